/*
 * Pretty-prints a JSON string by a single character scan rather than by parsing. Braces and
 * brackets open a new indented line, closers return to the outer level, and commas break lines,
 * all only while outside a quoted string. printJson sends the result to standard output.
 */
package com.bralario.common.util;

public final class FormatUtils {


    //格式化json字符串，直接打印
    public static void printJson(String json) {
        System.out.println(formatJson(json));
    }
    /**
     * String字符串格式化成json字符串
     *
     * @return 格式化后的json字符串
     */
    public static String formatJson(String jsonStr) {


        // Null or empty input yields an empty string.
        if (null == jsonStr || "".equals(jsonStr)) return "";
        StringBuilder sb = new StringBuilder();
        char last = '\0';
        char current = '\0';
        int indent = 0;
        boolean isInQuotationMarks = false;
        // Input whitespace is copied as is. For example, {"a":[1,2]} becomes {, then tab "a":[,
        // then two tabs 1, then two tabs 2, then tab ], then }, each on its own line.
        for (int i = 0; i < jsonStr.length(); i++) {
            last = current;
            current = jsonStr.charAt(i);
            switch (current) {
                case '"':
                    if (last != '\\'){
                        // A quote preceded by a backslash counts as escaped and does not toggle
                        // the in-string flag, so braces and commas inside string values are copied
                        // unchanged.
                        isInQuotationMarks = !isInQuotationMarks;
                    }
                    sb.append(current);
                    break;
                case '{':

                case '[':
                    sb.append(current);
                    if (!isInQuotationMarks) {
                        sb.append('\n');
                        indent++;
                        addIndentBlank(sb, indent);
                    }
                    break;
                case '}':

                case ']':
                    if (!isInQuotationMarks) {
                        sb.append('\n');
                        // Extra closers can drive indent below zero; addIndentBlank then writes no
                        // tabs.
                        indent--;
                        addIndentBlank(sb, indent);
                    }
                    sb.append(current);
                    break;
                case ',':
                    sb.append(current);
                    if (last != '\\' && !isInQuotationMarks) {
                        sb.append('\n');
                        addIndentBlank(sb, indent);
                    }
                    break;
                default:
                    sb.append(current);
            }
        }

        return sb.toString();
    }

    /**
     * 添加缩进
     */
    private static void addIndentBlank(StringBuilder sb, int indent) {
        for (int i = 0; i < indent; i++) {
            sb.append('\t');
        }
    }
}
