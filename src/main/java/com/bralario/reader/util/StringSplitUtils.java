/*
 * Cuts a string into consecutive fixed-length pieces; only the last piece may be shorter.
 */
package com.bralario.reader.util;

import java.util.ArrayList;

/**
 * 文字分段工具类
 */
public class StringSplitUtils {

    /**
     * 把文字按顺序切成每段不超过 maxLength 个字符的若干段
     */
    public static ArrayList<String> splitTextContextByMaxLength(String text, int maxLength) {
        ArrayList<String> pieces = new ArrayList<>();
        // For example, 10 characters with maxLength 4 give pieces of 4, 4 and 2, and an empty
        // string gives an empty list.
        for (int start = 0; start < text.length(); start += maxLength) {
            pieces.add(text.substring(start, Math.min(text.length(), start + maxLength)));
        }
        return pieces;
    }
}
