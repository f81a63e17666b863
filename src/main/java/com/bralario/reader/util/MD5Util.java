/*
 * Computes an MD5 digest and writes it as lowercase hexadecimal, two characters per byte with the
 * high nibble first.
 */
package com.bralario.reader.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 工具类
 */
public class MD5Util {

    private static final char[] HEX_DIGITS = "0123456789abcdef".toCharArray();

    /**
     * 数据的 MD5 摘要，32 位小写十六进制
     */
    public static String getMessageDigest(byte[] buffer) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(buffer);
            char[] chars = new char[digest.length * 2];
            for (int i = 0; i < digest.length; i++) {
                // Bytes are signed, so >>> on a negative byte shifts a sign-extended int, and &
                // 0x0f keeps only the nibble; for example, 0xA5 gives 'a' and then '5'.
                chars[i * 2] = HEX_DIGITS[(digest[i] >>> 4) & 0x0f];
                chars[i * 2 + 1] = HEX_DIGITS[digest[i] & 0x0f];
            }
            return new String(chars);
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
    }
}
