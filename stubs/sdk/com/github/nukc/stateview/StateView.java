// Stand-in for the StateView library (not served): a layer over a content view that shows the
// loading, empty or retry layout, or hides itself to show the content.
package com.github.nukc.stateview;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class StateView extends FrameLayout {

    public interface OnRetryClickListener {
        void onRetryClick();
    }

    private int mEmptyResource;
    private int mRetryResource;
    private int mLoadingResource;
    private OnRetryClickListener mRetryClickListener;
    /**
     * Each state layout is inflated once and shown again later, so views the caller found in it
     * stay the ones on screen.
     */
    private final SparseArray<View> mStateViews = new SparseArray<>();

    public StateView(Context context) {
        super(context);
        setVisibility(GONE);
    }

    /**
     * Lays the state view over the given view: inside it when it is a plain container, else
     * beside it in its parent.
     */
    public static StateView inject(View view) {
        ViewGroup container = view instanceof FrameLayout || !(view.getParent() instanceof ViewGroup)
                ? (ViewGroup) view : (ViewGroup) view.getParent();
        StateView stateView = new StateView(view.getContext());
        container.addView(stateView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return stateView;
    }

    public void setEmptyResource(int emptyResource) {
        mEmptyResource = emptyResource;
    }

    public void setRetryResource(int retryResource) {
        mRetryResource = retryResource;
    }

    public void setLoadingResource(int loadingResource) {
        mLoadingResource = loadingResource;
    }

    public void setOnRetryClickListener(OnRetryClickListener listener) {
        mRetryClickListener = listener;
    }

    public void showContent() {
        setVisibility(GONE);
    }

    public View showEmpty() {
        return show(mEmptyResource);
    }

    public void showLoading() {
        show(mLoadingResource);
    }

    public void showRetry() {
        View retry = show(mRetryResource);
        retry.setOnClickListener(v -> {
            if (mRetryClickListener != null) {
                showLoading();
                mRetryClickListener.onRetryClick();
            }
        });
    }

    private View show(int layout) {
        View view = mStateViews.get(layout);
        if (view == null) {
            view = LayoutInflater.from(getContext()).inflate(layout, this, false);
            mStateViews.put(layout, view);
            addView(view);
        }
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(getChildAt(i) == view ? VISIBLE : GONE);
        }
        setVisibility(VISIBLE);
        bringToFront();
        return view;
    }
}
