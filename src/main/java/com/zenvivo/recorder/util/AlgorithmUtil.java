/*
 * Computes an HMAC-SHA1 signature of a text under a key and returns it as Base64. Both strings are
 * encoded as UTF-8 before use. Any failure in key setup or hashing yields an empty string instead
 * of an exception, so callers must treat "" as a failed signature.
 */
package com.zenvivo.recorder.util;

import android.util.Base64;

import kotlin.jvm.internal.Intrinsics;

import java.nio.charset.Charset;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public final class AlgorithmUtil {
    public static final AlgorithmUtil INSTANCE = new AlgorithmUtil();

    public final String hmacSha1(String key, String source) {
        Intrinsics.checkNotNullParameter(key, "key");
        Intrinsics.checkNotNullParameter(source, "source");
        String result;
        try {
            Charset keyCharset = Charset.forName("UTF-8");
            Intrinsics.checkNotNullExpressionValue(keyCharset, "Charset.forName(charsetName)");
            byte[] keyBytes = key.getBytes(keyCharset);
            Intrinsics.checkNotNullExpressionValue(keyBytes, "(this as java.lang.String).getBytes(charset)");
            // The key bytes go straight into the spec; HMAC hashes keys longer than its 64-byte
            // block and pads shorter ones.
            SecretKeySpec keySpec = new SecretKeySpec(keyBytes, "HmacSHA1");
            Mac mac = Mac.getInstance("HmacSHA1");
            Intrinsics.checkNotNullExpressionValue(mac, "getInstance(\"HmacSHA1\")");
            mac.init(keySpec);
            Charset sourceCharset = Charset.forName("UTF-8");
            Intrinsics.checkNotNullExpressionValue(sourceCharset, "Charset.forName(charsetName)");
            byte[] sourceBytes = source.getBytes(sourceCharset);
            Intrinsics.checkNotNullExpressionValue(sourceBytes, "(this as java.lang.String).getBytes(charset)");
            byte[] digest = mac.doFinal(sourceBytes);
            Intrinsics.checkNotNullExpressionValue(digest, "mac.doFinal(text)");
            // The 20-byte SHA-1 MAC always encodes to 28 Base64 characters, and NO_WRAP keeps them
            // on one line with no trailing newline.
            result = Base64.encodeToString(digest, Base64.NO_WRAP);
            Intrinsics.checkNotNullExpressionValue(result, "encodeToString(text1, Base64.NO_WRAP)");
        } catch (Exception e) {
            result = "";
        }

        return result;
    }

    private AlgorithmUtil() {
    }
}
