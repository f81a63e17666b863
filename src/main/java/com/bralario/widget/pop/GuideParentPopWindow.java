/*
 * Shows a caller-supplied view as a focusable guide popup that does not take touches outside
 * itself. Both constructors route through initGuideParentPop, which sets size, content, touch
 * flags and a dismiss hook that notifies an optional listener. Helper methods dim or restore the
 * host activity's window and resize the popup for screens with a navigation bar. showAsDropDown
 * gets special sizing on API 24.
 */
package com.bralario.widget.pop;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.bralario.widget.util.PhoneNaigatBarUtils;

public class GuideParentPopWindow extends PopupWindow {

    private Context mContext;
    protected PopupDismissListener mPopupDismissListener;

    public interface PopupDismissListener {
        public void dismiss();
    }

    public GuideParentPopWindow(Context context, View popupView) {
        this(context, popupView, null);
    }

    /**
     * The two-argument constructor passes a null listener and fills the whole screen.
     */
    public GuideParentPopWindow(Context context, View popupView, PopupDismissListener listener) {
        super(context);
        mContext = context;
        initGuideParentPop(popupView, listener, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    public GuideParentPopWindow(Context context, View popupView, int width, int height) {
        super(context);
        mContext = context;
        // mPopupDismissListener is still null at this point, so this constructor starts without a
        // listener until setPopupDismissListener is called.
        initGuideParentPop(popupView, mPopupDismissListener, width, height);
    }

    private void initGuideParentPop(View popupView, PopupDismissListener listener, int width, int height) {
        // 设置窗口尺寸
        this.setWidth(width);
        this.setHeight(height);
        // 设置弹出窗口的布局
        this.setContentView(popupView);
        // 窗口以外的地方不可触摸
        this.setOutsideTouchable(false);
        // 设置空背景
        this.setBackgroundDrawable(new BitmapDrawable());
        // 设置窗口可得到焦点
        this.setFocusable(true);
        // 设置窗口可点击
        this.setTouchable(true);

        // Stored in a field rather than captured, so setPopupDismissListener can replace it later.
        mPopupDismissListener = listener;
        // 设置监听
        this.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                GuideParentPopWindow.this.dismiss();
                // Read at dismiss time, so the latest listener is the one notified.
                if (mPopupDismissListener != null) {
                    mPopupDismissListener.dismiss();
                }
            }
        });
    }


    /**
     * 设置窗口以外背景--变暗
     */
    public void setWindowsAlphaDark(Activity activity) {
        if (activity != null) {
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            // Alpha 0.3 dims the whole activity window behind the popup; setWindowsAlphaLight
            // restores it with 1.0, and nothing here restores it when the popup dismisses.
            lp.alpha = 0.3f;
            activity.getWindow().setAttributes(lp);
        }
    }

    /**
     * 设置窗口以外背景--变亮
     */
    public void setWindowsAlphaLight(Activity activity) {
        if (activity != null) {
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            lp.alpha = 1f;
            activity.getWindow().setAttributes(lp);
        }
    }

    /**
     * 适应带有虚拟导航栏的手机
     */
    public void adaptHasNaigationBarPhones(Activity windowActivity) {
        // A positive result from the utility is the exact popup height; zero or a negative value
        // falls back to MATCH_PARENT.
        int barHeight = PhoneNaigatBarUtils.getInstance().adaptAcitivityViewHeightWithBar(mContext,windowActivity);
        if (barHeight > 0) {
            this.setHeight(barHeight);
        } else {
            this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }


    /**
     * 适应带有虚拟导航栏的全屏手机
     */
    public void adaptHasNaigationBarFillScreenPhones(Activity windowActivity) {
        // Same fallback as above, using the utility's full-screen navigation bar measurement.
        int barHeight = PhoneNaigatBarUtils.getInstance().adaptAcitivityHeightWithNavigationBar(mContext,windowActivity);
        if (barHeight > 0) {
            this.setHeight(barHeight);
        } else {
            this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }


    public void setPopupDismissListener(PopupDismissListener popupDismissListener) {
        this.mPopupDismissListener = popupDismissListener;
    }

    @Override
    public void showAsDropDown(View anchor) {
        // On API 24 only, the height becomes the space below the anchor, e.g. a 1920 px screen
        // with anchor bottom at 300 gives 1620 px.
        if (Build.VERSION.SDK_INT == 24) {
            Rect rect = new Rect();
            anchor.getGlobalVisibleRect(rect);
            int h = anchor.getResources().getDisplayMetrics().heightPixels - rect.bottom;
            setHeight(h);
        }
        super.showAsDropDown(anchor);
    }
}
