/*
 * Holds the essay list fragment passed to its constructor; its request method takes an offset and
 * a refresh flag.
 */
package com.gallabex.youthtoutiao.essay;

public class FragmentEssayHelper {
    private FragmentListArticleInformalEssay mInformalEssay;

    public FragmentEssayHelper(FragmentListArticleInformalEssay essay) {
        this.mInformalEssay = essay;
    }

    public void requestEssayCommentOfSummaryIdList(final int offset, final boolean refresh) {
    }
}
