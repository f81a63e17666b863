/*
 * Checks a user name against a length budget and returns the name or a trimmed prefix; it never
 * rejects one. regexUserNameIsValiable drives the work. It first tries whole-string tests with
 * checkNameChese and isContainChinese. It then walks the characters, skips those found by
 * isIllegalString in patternStr, weighs the rest with isChineseChar and isEnglish, and cuts the
 * name once the weight passes 12.
 */
package com.bralario.reader.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 用户名校验工具类
 *
 */

public class CheckUserNameUtils {
    /**
     * Characters listed here add no weight in regexUserNameIsValiable; isIllegalString compares
     * against them one by one.
     */
    private static String patternStr = "`~!#%^&*=+\\|{};:'\",<>/?○●★☆☉♀♂※¤╬の〆";

    /**
     * 规则：3-6汉字或,6-12字母（汉字代表2个字母）
     * 超过此数的不予录取
     *
     * @param nameStr
     * @return
     */

    public static String regexUserNameIsValiable(String nameStr) {
        // A null name throws NullPointerException inside checkNameChese. An empty name passes that
        // check and comes back unchanged.
        if (checkNameChese(nameStr)) {
            //如果是纯汉字则最多可以输入6个
            if (nameStr.length() > 6) {
                return nameStr.substring(0, 6);
            }
            return nameStr;
        }
        //如果输入的中英混合且不超过6个，则直接通过
        if (isContainChinese(nameStr) && nameStr.length() <= 6) {
            return nameStr;
        }
        // Weight rules: each non-ASCII char outside patternStr adds 2, each ASCII letter adds 1,
        // and digits and other chars add 0. Every char, counted or not, is still copied into the
        // builder.
        int count = 0;
        char[] chars = nameStr.toCharArray();
        StringBuilder nameStrBuilder = new StringBuilder();
        //3.如果是英文则最多可以输入12个,如果输入中英混合则最多可以输入6个
        for (char c : chars) {
            // 非法字符不计数
            if (!isIllegalString(String.valueOf(c))) {
                if (isChineseChar(c)) {
                    //汉字
                    count += 2;
                } else {
                    if (isEnglish(String.valueOf(c))) {
                        //字母
                        count += 1;
                    }
                }
            }
            nameStrBuilder.append(c);
            if (count > 12) {
                // With only letters the weight equals the builder length, so it first passes 12 at
                // exactly 13 and the first 12 letters come back; 14 letters give the first 12.
                if (isEnglish(nameStrBuilder.toString()) && !isContainChinese(nameStrBuilder.toString())) {
                    //如果卡点在12的时候，那么就予以放过
                    if (count == 13) {
                        return nameStrBuilder.substring(0, 12);
                    }
                } else {
                    //否则有汉字出现，那么许输入到6个字符
                    if (isContainChinese(nameStrBuilder.toString()) && count == 12) {
                        return nameStrBuilder.toString();
                    } else {
                        // Example: "abc" followed by six ideographs reaches weight 13 at the 8th
                        // char, so the builder holds 8 chars and its first 6 (abc plus three
                        // ideographs) are returned.
                        if (nameStrBuilder.length() > 6) {
                            return nameStrBuilder.substring(0, 6);
                        } else {
                            return nameStrBuilder.toString();
                        }

                    }

                }

            }
        }
        // Reached when the weight stays at 12 or below. The caller gets the whole input here.
        return nameStrBuilder.toString();
    }

    //zhengze:含有中文字符u4e00-u9fa5   
    public static boolean isContainChinese(String str) {
        // Matches one char in the block U+4E00 to U+9FA5; find() succeeds if such a char appears
        // anywhere in str.
        String zhengze = "[\u4E00-\u9fa5]";
        Pattern pattern = Pattern.compile(zhengze);
        Matcher matcher = pattern.matcher(str);
        if (matcher.find()) {
            return true;
        }
        return false;
    }

    /**
     * 判断字符是否为汉字
     *
     * @param c char字符
     * @return true：汉字，false：字母、数字和其它字符
     */
    public static boolean isChineseChar(char c) {
        try {
            // True when the char's UTF-8 form takes more than 1 byte, so accented letters and the
            // non-ASCII symbols in patternStr count as well as ideographs.
            return String.valueOf(c).getBytes("UTF-8").length > 1;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    //判断是不是纯汉语
    public static boolean checkNameChese(String name) {
        char[] chars = name.toCharArray();
        boolean check = true;
        // Returns false at the first char that isChineseChar rejects; an empty name skips the loop
        // and yields true.
        for (int i = 0; i < name.length(); i++) {
            if (!isChineseChar(chars[i])) {
                check = false;
                return check;
            } else {
                check = true;
            }
        }
        //判断输入是纯汉字
        return check;
    }

    //判断是不是纯英文
    public static boolean isEnglish(String str) {
        // matches() needs the whole string to fit, and the * lets an empty string return true.
        return str.matches("^[a-zA-Z]*");
    }


    public static boolean isIllegalString(String str) {
        loop:
        for (int i = 0; i < str.length(); i++) {
            char c = 't';
            for (int j = 0; j < patternStr.length(); j++) {
                if (str.charAt(i) == patternStr.charAt(j)) {
                    c = str.charAt(i);
                    continue loop;
                }
            }
            // The String "t" never equals the boxed char c, so this returns false at the first
            // char not in patternStr; only an empty string or one made entirely of patternStr
            // chars reaches true.
            return "t".equals(c);
        }
        return true;
    }

}
