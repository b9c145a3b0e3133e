package monitor.util;

import android.util.Base64;

import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.NoSuchPaddingException;

public final class RsaEncryptor {
    private RsaEncryptor() {
    }

    /**
     * Base64 of the data encrypted with the public key (base64 X.509), or null on failure or when
     * there is no key.
     */
    public static String encrypt(byte[] data, String publicKey, String algorithm) {
        if (data == null || publicKey == null || publicKey.isEmpty()) return null;
        try {
            PublicKey key = KeyFactory.getInstance("RSA")
                    .generatePublic(new X509EncodedKeySpec(Base64.decode(publicKey, Base64.DEFAULT)));
            javax.crypto.Cipher cipher;
            try {
                cipher = javax.crypto.Cipher.getInstance(algorithm);
            } catch (NoSuchAlgorithmException | NoSuchPaddingException e) {
                // "RSA/None/..." is Android's name; the JDK names the same transformation "RSA/ECB/...".
                cipher = javax.crypto.Cipher.getInstance(algorithm.replace("/None/", "/ECB/"));
            }
            cipher.init(javax.crypto.Cipher.ENCRYPT_MODE, key);
            return Base64.encodeToString(cipher.doFinal(data), Base64.NO_WRAP);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            Logger.e("Monitor.Rsa", e, "encrypt");
            return null;
        }
    }
}
