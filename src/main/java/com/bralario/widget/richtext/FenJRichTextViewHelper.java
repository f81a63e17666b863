/*
 * Builds HTML snippets, an img tag and a background-colored span, for input to
 * FenJRichTextView.setRichContent; the values are inserted without escaping.
 */
package com.bralario.widget.richtext;

public class FenJRichTextViewHelper {
    public String getImgLabel(String src) {
        return "<img src=\"" + src + "\"/>";
    }

    public String getTextMarker(int color, String text) {
        // Alpha is masked off and six hex digits are formatted: 0xFFFBFAB7 becomes #FBFAB7.
        return "<span style=\"background:" + String.format("#%06X", 0xFFFFFF & color) + ";\">" + text
                + "</span>";
    }

    public String getTextMarker(String color, String text) {
        return "<span style=\"background:" + color + ";\">" + text
                + "</span>";
    }
}
