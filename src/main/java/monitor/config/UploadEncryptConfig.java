package monitor.config;

/**
 * The server's RSA public key (base64 X.509) and its id, with which the base-info upload wraps its
 * AES key. The strategy reply hands them out; until then both are null and the upload is skipped.
 */
public final class UploadEncryptConfig {
    private static final UploadEncryptConfig INSTANCE = new UploadEncryptConfig();

    private volatile String keyId;
    private volatile String publicKey;

    public static UploadEncryptConfig getInstance() {
        return INSTANCE;
    }

    private UploadEncryptConfig() {
    }

    public String getKeyId() {
        return keyId;
    }

    public String getPublicKey() {
        return publicKey;
    }

    public void update(String keyId, String publicKey) {
        this.keyId = keyId;
        this.publicKey = publicKey;
    }
}
