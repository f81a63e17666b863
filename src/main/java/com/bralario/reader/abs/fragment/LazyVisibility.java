/*
 * State machine shared by the lazy fragments. Flags record whether the view exists, whether the
 * first visible and first invisible callbacks have fired, and whether a resume has happened.
 * dispatchVisible and dispatchInvisible turn each event into either the first-time callback or the
 * repeat callback.
 */
package com.bralario.reader.abs.fragment;

/**
 * 懒加载碎片的可见性：页面第一次对用户可见时回调 onFirstUserVisible，之后每次可见或不可见时回调。
 * 放在 ViewPager 中时以 setUserVisibleHint 为准，单独显示时以视图创建和 onResume/onPause 为准。
 */
final class LazyVisibility {

    interface Callbacks {
        void onFirstUserVisible();

        void onUserVisible();

        void onFirstUserInvisible();

        void onUserInvisible();
    }

    private final Callbacks mCallbacks;
    private boolean mViewReady;
    private boolean mFirstVisibleDone;
    private boolean mFirstInvisibleDone;
    private boolean mResumedOnce;

    LazyVisibility(Callbacks callbacks) {
        mCallbacks = callbacks;
    }

    void onViewCreated(boolean visibleHint) {
        mViewReady = true;
        if (visibleHint) {
            dispatchVisible();
        }
    }

    void setUserVisibleHint(boolean isVisibleToUser) {
        // Hints that arrive before the view exists are dropped; onViewCreated reads the hint later
        // instead.
        if (!mViewReady) {
            return;
        }
        if (isVisibleToUser) {
            dispatchVisible();
        } else {
            dispatchInvisible();
        }
    }

    void onResume(boolean visibleHint) {
        // The first resume follows view creation, which has already dispatched. Later resumes
        // count as becoming visible again, but only for a page hinted visible that has had its
        // first load. This path calls onUserVisible directly.
        if (mResumedOnce && mFirstVisibleDone && visibleHint) {
            mCallbacks.onUserVisible();
        }
        mResumedOnce = true;
    }

    void onPause(boolean visibleHint) {
        // A page that was never shown fires no invisible callback on pause.
        if (mFirstVisibleDone && visibleHint) {
            dispatchInvisible();
        }
    }

    void onDestroyView() {
        // The first-visible flag is kept, so a recreated view gets onUserVisible rather than a
        // second onFirstUserVisible.
        mViewReady = false;
    }

    private void dispatchVisible() {
        if (mFirstVisibleDone) {
            mCallbacks.onUserVisible();
        } else {
            mFirstVisibleDone = true;
            mCallbacks.onFirstUserVisible();
        }
    }

    private void dispatchInvisible() {
        if (mFirstInvisibleDone) {
            mCallbacks.onUserInvisible();
        } else {
            mFirstInvisibleDone = true;
            mCallbacks.onFirstUserInvisible();
        }
    }
}
