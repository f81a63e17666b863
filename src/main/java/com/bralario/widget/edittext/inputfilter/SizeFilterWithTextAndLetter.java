/*
 * Input filter that limits text by weight: each Han character weighs maxLetters / maxChinese,
 * every other char weighs 1, and the whole text may weigh at most maxLetters.
 */
package com.bralario.widget.edittext.inputfilter;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * 长度限制：最多 maxLetters 个字母数字，或 maxChinese 个汉字，混合时按比例折算。
 */
public class SizeFilterWithTextAndLetter implements InputFilter {

    private final int mMaxLetters;
    private final double mChineseWeight;

    public SizeFilterWithTextAndLetter(int maxLetters, int maxChinese) {
        mMaxLetters = maxLetters;
        mChineseWeight = (double) maxLetters / maxChinese;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        double kept = weight(dest, 0, dstart) + weight(dest, dend, dest.length());
        int i = start;
        // Keeps source chars in order and stops at the first one that would pass the cap. With
        // maxLetters 20 and maxChinese 10, Han weighs 2; with 19 letters already kept, inserting
        // 你a yields an empty result.
        while (i < end && kept + weight(source, i, i + 1) <= mMaxLetters) {
            kept += weight(source, i, i + 1);
            i++;
        }
        // Returning null tells the framework to accept the source unchanged; otherwise only the
        // fitting prefix is inserted.
        return i == end ? null : source.subSequence(start, i);
    }

    private double weight(CharSequence text, int from, int to) {
        double weight = 0;
        for (int i = from; i < to; i++) {
            weight += Character.UnicodeScript.of(text.charAt(i)) == Character.UnicodeScript.HAN ? mChineseWeight : 1;
        }
        return weight;
    }
}
