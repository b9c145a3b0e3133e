/*
 * Encrypts bytes with AES under a text key and returns the result as unwrapped base64. It returns
 * null when the data or key is missing, or when the cipher rejects the key, algorithm or data.
 */
package monitor.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class AesEncryptor {
    private AesEncryptor() {
    }

    /**
     * Base64 of the data encrypted with the key (its UTF-8 bytes, also the IV for CBC), or null on
     * failure.
     */
    public static String encrypt(byte[] data, String key, String algorithm) {
        if (data == null || key == null) return null;
        try {
            byte[] keyBytes = key.getBytes(StandardCharsets.UTF_8);
            javax.crypto.Cipher cipher = javax.crypto.Cipher.getInstance(algorithm);
            SecretKeySpec spec = new SecretKeySpec(keyBytes, "AES");
            // A CBC transformation needs an IV, and the first 16 key bytes serve as it. A key
            // shorter than 16 UTF-8 bytes makes IvParameterSpec throw IllegalArgumentException,
            // which the catch turns into a null result.
            if (algorithm.contains("/CBC/")) {
                cipher.init(javax.crypto.Cipher.ENCRYPT_MODE, spec, new IvParameterSpec(keyBytes, 0, 16));
            } else {
                cipher.init(javax.crypto.Cipher.ENCRYPT_MODE, spec);
            }
            return Base64.encodeToString(cipher.doFinal(data), Base64.NO_WRAP);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            Logger.e("Monitor.Aes", e, "encrypt");
            return null;
        }
    }
}
