/*
 * Encryption runs through one shared instance. Each call builds its own Cipher, so the
 * SecureRandom is the only state calls share, and a receiver reads the first 16 bytes of the
 * result as the IV.
 */
package app.tracking.core;

import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/CBC/PKCS5Padding of upload batches with the payload key; the random 16-byte IV goes first.
 */
public final class PayloadEncryptor {
    public static final PayloadEncryptor instance = new PayloadEncryptor();

    private final SecureRandom random = new SecureRandom();

    private PayloadEncryptor() {
    }

    public byte[] encrypt(byte[] data, byte[] key) throws GeneralSecurityException {
        // A fresh IV for each call, so two equal batches encrypt to different bytes.
        byte[] iv = new byte[16];
        random.nextBytes(iv);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        // The key must be 16, 24 or 32 bytes; any other length makes init throw, which the caller
        // gets as a GeneralSecurityException.
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
        byte[] encrypted = cipher.doFinal(data);
        // Padding adds 1 to 16 bytes: 20 data bytes encrypt to 32, so out is 48 bytes, and 16 data
        // bytes also give 32.
        byte[] out = new byte[iv.length + encrypted.length];
        System.arraycopy(iv, 0, out, 0, iv.length);
        System.arraycopy(encrypted, 0, out, iv.length, encrypted.length);
        return out;
    }
}
