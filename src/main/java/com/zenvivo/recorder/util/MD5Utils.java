/*
 * Computes MD5 digests of strings, byte arrays and files. getFileMD5 and getMD5FromBytes render
 * the digest as lowercase two-digit hex through bytesToHexString, while strToMd5By32 builds the
 * same hex inline and strToMd5By16 takes the middle 16 characters of it. getPartFileMD5 hashes
 * only the first block of a file and renders it in base 32 through BigInteger. On failure or empty
 * input, the methods return "" or null depending on the method.
 */
package com.zenvivo.recorder.util;

import java.io.File;
import java.io.FileInputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 处理字符及文件等转md5的工具助手类
 */
public class MD5Utils {

    public static final String TAG = "MD5Utils";

    /**
     * Each byte is masked with 0xFF so negative bytes print as two digits (byte -1 gives "ff"),
     * and single digits are zero-padded (0x0A gives "0a"); null or empty input returns null.
     */
    private static String bytesToHexString(byte[] binArray) {
        StringBuilder builder = new StringBuilder();

        if (binArray != null && binArray.length > 0) {
            for (int i = 0; i < binArray.length; i++) {
                String temp = Integer.toHexString(0xFF & binArray[i]);
                if (temp.length() < 2) {
                    builder.append(0);
                }
                builder.append(temp);
            }
        } else {
            return null;
        }
        return builder.toString();
    }

    /**
     * 512K字节，计算文件md5时的读取缓冲区大小
     */
    public static final int DEFAULT_FILE_MD5_BUFFER_SIZE = 1024 * 512;

    public static String getFileMD5(File file) {
        return getFileMD5(file, DEFAULT_FILE_MD5_BUFFER_SIZE);
    }

    /**
     * 获取bytes数组的Md5
     */
    public static String getMD5FromBytes(byte[] bytes) {
        // Null or empty input returns "" without hashing, so "" is also what an empty array
        // yields.
        if (bytes == null || bytes.length <= 0) {
            return "";
        }
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(bytes);
            String md5 = bytesToHexString(md.digest());
            return md5;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 获取文件的某部分内容的md5
     *
     * @param blockSize 最大读取多少字节的文件内容前面内容.
     */
    public static String getPartFileMD5(File file, int blockSize) {
        long start = System.currentTimeMillis();
        if (!file.isFile()) {
            return null;
        }
        MessageDigest digest;
        byte[] bytes = new byte[blockSize];
        int len;
        try {
            digest = MessageDigest.getInstance("MD5");
            try (FileInputStream in = new FileInputStream(file)) {
                // A single read call may return fewer than blockSize bytes, and only the bytes it
                // returns are hashed. Any exception, including a failed update, returns null.
                len = in.read(bytes, 0, blockSize);
                digest.update(bytes, 0, len);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        BigInteger bi = new BigInteger(1, digest.digest());
        Log.d(TAG, "getFileMD5.blockSize= " + blockSize + "costTime=" + (System.currentTimeMillis()
                - start) + "ms");
        // Radix 32 with BigInteger drops leading zeros, so this text differs in alphabet and
        // length from the hex produced by getFileMD5 for the same bytes.
        String md5 = bi.toString(32);
        return md5;
    }

    /**
     * @param str 要计算md5的字符串
     * @return String 当前str的md5值
     * @Title: strToMd5By16
     * @Description: 将str转为16位的md5值
     */
    public static String strToMd5By16(String str) {
        String reStr = strToMd5By32(str);
        if (reStr != null) {
            // Characters 8 through 23 of the 32-character hex form the 16-character result.
            reStr = reStr.substring(8, 24);
        }
        return reStr;
    }

    /**
     * @param str 要计算md5的字符串
     * @return String 当前str的md5值
     * @Title: strToMd5By32
     * @Description: 将str转为32位的md5值
     */
    public static String strToMd5By32(String str) {
        String reStr = "";
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            // getBytes() uses the platform default charset, so non-ASCII input hashes according to
            // that charset.
            byte[] bytes = md5.digest(str.getBytes());
            StringBuffer stringBuffer = new StringBuffer();
            for (byte b : bytes) {
                int bt = b & 0xff;
                if (bt < 16) {
                    stringBuffer.append(0);
                }
                stringBuffer.append(Integer.toHexString(bt));
            }
            reStr = stringBuffer.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return reStr;
    }

    /**
     * 计算文件的MD5
     */
    public static String getFileMD5(File file, int blockSize) {
        long start = System.currentTimeMillis();
        // A non-positive block size falls back to the 512 KB default rather than failing when the
        // buffer is allocated.
        if (blockSize <= 0) {
            blockSize = DEFAULT_FILE_MD5_BUFFER_SIZE;
        }
        if (file == null || !file.isFile()) {
            return "";
        }
        byte[] buffer = new byte[blockSize];
        int len;
        MessageDigest digest;
        try {
            digest = MessageDigest.getInstance("MD5");
            FileInputStream in = new FileInputStream(file);
            // Reads the whole file in buffer-sized chunks until end of stream; any read error
            // returns "" as well.
            while ((len = in.read(buffer)) != -1) {
                digest.update(buffer, 0, len);
            }
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
        Log.d(TAG, "getFileMD5.costTime=" + (System.currentTimeMillis()
                - start) + "ms");
        String md5 = bytesToHexString(digest.digest());
        return md5;
    }
}
