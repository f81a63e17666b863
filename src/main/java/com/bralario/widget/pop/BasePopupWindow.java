/*
 * Base class for popups that inflate a subclass-supplied layout into a focusable PopupWindow. The
 * main constructor sets the size, inflates getLayoutId(), installs the content and then calls
 * initView and initListener. Because these hooks run inside the base constructor, subclass fields
 * assigned in their own constructors or field initializers are not set yet when they run.
 * Dismissal is forwarded to an optional PopupDismissListener.
 */
package com.bralario.widget.pop;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

public abstract class BasePopupWindow extends PopupWindow {

    protected Context mContext;
    public View mMenuView;
    protected PopupDismissListener mPopupDismissListener;

    /**
     * Height defaults to WRAP_CONTENT and, through the next constructors, the background flag
     * defaults to true.
     */
    public BasePopupWindow(Context context, int width) {
        this(context, width, LinearLayout.LayoutParams.WRAP_CONTENT);
    }

    public BasePopupWindow(Context context, int width, boolean isShowBg) {
        this(context, width, ViewGroup.LayoutParams.WRAP_CONTENT, isShowBg);
    }


    public BasePopupWindow(Context context, int width, int height) {
        this(context, width, height, true);
    }

    /**
     * Hook order is fixed: getLayoutId before inflation, then initView with the inflated root,
     * then initListener, so listeners can use views found in initView.
     */
    public BasePopupWindow(final Context context, int width, int height, boolean isShowBg) {
        super(context);
        mContext = context;
        //加载布局
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // 设置弹出窗体的尺寸和View
        this.setWidth(width);
        this.setHeight(height);
        // Inflated with no parent, so the popup's size comes from the width and height set above,
        // not from the layout root.
        mMenuView = inflater.inflate(getLayoutId(), null);
        this.setContentView(mMenuView);
        // 设置弹出窗体可获得焦点
        this.setFocusable(true);
        // ARGB 0 gives a fully transparent background; with isShowBg false no background drawable
        // is set here.
        if (isShowBg) {
            // 设置弹出窗体的透明背景
            ColorDrawable dw = new ColorDrawable(0);
            this.setBackgroundDrawable(dw);
        }
        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        //消失时回调
        this.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                // The listener is read when the dismiss happens, so one set after construction is
                // still used.
                if (mPopupDismissListener != null) {
                    mPopupDismissListener.dismiss();
                }
            }
        });
        //初始化view
        initView(mMenuView);
        //初始化listener
        initListener();
    }

    public void setPopupDismissListener(PopupDismissListener popupDismissListener) {
        this.mPopupDismissListener = popupDismissListener;
    }

    public interface PopupDismissListener {
        public void dismiss();
    }

    /**
     * Converts with the display density and truncates, e.g. 16 dp at density 2.0 gives 32 px and 5
     * dp at 1.5 gives 7 px.
     */
    public int dp2px(int dpValue) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dpValue, mContext.getResources().getDisplayMetrics());
    }

    /**
     * Searches only the inflated root, so it works from initView onward.
     */
    protected <T extends View> T findView(int id) {
        return mMenuView.findViewById(id);
    }

    public abstract void initView(View view);

    public abstract void initListener();

    public abstract int getLayoutId();

}
