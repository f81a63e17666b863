/*
 * Bottom popup for reading settings: font size, screen brightness and one of four page
 * backgrounds. The font-size seek bar runs from 0 to 100 and snaps to five stops mapped to 15–19
 * sp; the size is saved to preferences and reported through EyeModeChangeListener. The brightness
 * seek bar writes the system brightness setting while it is dragged, and first sends the user to
 * the write-settings screen if permission is missing. The background rows move the selection dot
 * via resetBgColor and report a BG_* constant. initView fills the controls from stored values, and
 * initListener wires them.
 */
package com.bralario.reader.widget.popup;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.ColorRes;
import android.support.v7.widget.AppCompatSeekBar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.blankj.utilcode.util.ObjectUtils;
import com.bralario.reader.R;
import com.bralario.reader.model.cache.FJReaderCache;
import com.bralario.reader.model.prefs.UserPreferences;
import com.bralario.reader.util.BrightnessTools;
import com.bralario.widget.pop.BasePopupWindow;

/**
 * 护眼模式的底部弹窗视图
 */
public class PopupArticleSetting extends BasePopupWindow {


    // 记录当前选中的背景
    private View currentSelectView;

    /**
     * 定义四种阅读页面的背景颜色标识
     */
    public static final int BG_WHITE = 0;
    /**
     * These are the indices sent to onTxtBg. currentColorId holds a colour resource id instead, so
     * the two are matched up only in the click handlers.
     */
    public static final int BG_GREEN_C9EBC9 = 1;
    public static final int BG_COLOR_EBE6D7 = 2;
    public static final int BG_BLACK_181B21 = 3;

    /**
     * One selection dot per background row; at most one is visible at a time, tracked through
     * currentSelectView.
     */
    private View img_selected;
    private View img_selected_1;
    private View img_selected_2;
    private View img_selected_3;

    /**
     * The colour resource id of the active background (for example R.color.white), not a BG_*
     * index.
     */
    private int currentColorId;

    private Context mContext;
    private Activity mActivity;

    /**
     * 调整字体大小的进度条
     */
    private AppCompatSeekBar mSeekBarTextControl;

    /**
     * 亮度调整进度条
     */
    private AppCompatSeekBar mSeekBarView;


    // white
    private View rl_white;
    // green
    private View rl_green;
    // 2
    private View rl_2;
    // black
    private View rl_black;

    private LinearLayout mLlSetting;

    // Whether the write-settings screen has been opened during the current brightness drag
    private boolean mWriteSettingsRequested;

    /**
     * 护眼模式的改变监听
     */
    public interface EyeModeChangeListener {
        /**
         * 字体大小改变
         *
         * @param textSize 字体大小 sp
         */
        void onTxtSizeChange(float textSize);

        /**
         * 阅读页背景改变
         *
         * @param currentMode mode取值范围
         *                    PopupArticleSetting 下面四个常量标识
         *                    BG_WHITE = 0;
         *                    BG_GREEN_C9EBC9 = 1;
         *                    BG_COLOR_EBE6D7 = 2;
         *                    BG_BLACK_181B21 = 3;
         *                    <p>
         *                    根据这四个常量切换界面背景
         */
        void onTxtBg(int currentMode);

        /**
         * 屏幕亮度改变
         */
        void onTxtLightChange(boolean isDark);
    }


    /**
     * Optional: every callback is guarded by a null/empty check, so size and brightness values are
     * still saved when no listener is set.
     */
    private EyeModeChangeListener mModeChangeListener;


    public void setEyeModeChangeListener(EyeModeChangeListener listener) {
        mModeChangeListener = listener;
    }


    /**
     * bgColorId must be one of the four colour resource ids for a dot to show; any other value
     * leaves all dots hidden. resetBgColor needs the dot views to be bound already.
     */
    public PopupArticleSetting(Activity activity, Context context, int width, int height, int bgColorId) {

        super(context, width, height);

        mContext = context;
        mActivity = activity;
        this.currentColorId = bgColorId;
        resetBgColor(currentColorId);
    }


    @Override
    public int getLayoutId() {
        return R.layout.dialog_switch_mode;
    }

    @Override
    public void initView(View view) {

        mSeekBarTextControl = view.findViewById(R.id.seek_bar_text_size);
        mSeekBarView = view.findViewById(R.id.sb_text_size);

        rl_white = view.findViewById(R.id.rl_white);
        rl_green = view.findViewById(R.id.rl_green);
        rl_2 = view.findViewById(R.id.rl_2);
        rl_black = view.findViewById(R.id.rl_black);

        mLlSetting = view.findViewById(R.id.ll_setting);

        img_selected = view.findViewById(R.id.img_selected);
        img_selected_1 = view.findViewById(R.id.img_selected_1);
        img_selected_2 = view.findViewById(R.id.img_selected_2);
        img_selected_3 = view.findViewById(R.id.img_selected_3);
        // All dots start hidden; resetBgColor later shows one.
        img_selected.setVisibility(View.INVISIBLE);
        img_selected_1.setVisibility(View.INVISIBLE);
        img_selected_2.setVisibility(View.INVISIBLE);
        img_selected_3.setVisibility(View.INVISIBLE);

        initSeekBarProgressByTextSize();

        initProgressBySystemBrightness();


    }


    /**
     * 根据系统亮度设置 seekbar 的初始进度
     */
    private void initProgressBySystemBrightness() {
        int systemBrightness = UserPreferences.getSystemBrightness();
        // A stored 0 counts as nothing saved, so a saved progress of 0 also falls back to reading
        // the current system value.
        if (systemBrightness > 0) {
            // 有保存则用保存的值
            mSeekBarView.setProgress(systemBrightness);
        } else {
            // 第一次自己获取当前的亮度值
            int sysBrightness = BrightnessTools.getScreenBrightness(mActivity);
            // Converts system brightness to progress by dividing by 2.25, the inverse of the scale
            // used when writing. For example, 180 becomes 80.
            mSeekBarView.setProgress((int) (sysBrightness / 2.25));
        }
    }


    /**
     * 根据调整字体进度条的结果调整字体大小
     * 调整字体同时保存字体大小值
     */
    private void adjustArticleTestSizeByProgress(SeekBar seekBar) {

        float level;

        int progress = seekBar.getProgress();
        // Snaps to the nearest of five stops spaced 25 apart. For example, progress 40 falls in
        // 38–62, jumps to 50 and gives 17 sp.
        if (0 <= progress && progress < 13) {
            seekBar.setProgress(0);
            level = 15;
        } else if (13 <= progress && progress < 38) {
            seekBar.setProgress(25);
            level = 16;
        } else if (38 <= progress && progress < 63) {
            seekBar.setProgress(50);
            level = 17;
        } else if (63 <= progress && progress < 88) {
            seekBar.setProgress(75);
            level = 18;
        } else if (88 <= progress && progress <= 100) {
            seekBar.setProgress(100);
            level = 19;
        } else {
            // A progress outside 0–100 leaves the bar where it is, and 0 is saved and reported.
            level = 0;
        }

        UserPreferences.saveEyeSize(level);

        if (ObjectUtils.isNotEmpty(mModeChangeListener)) {
            mModeChangeListener.onTxtSizeChange(level);
        }

    }


    /**
     * 根据调整亮度seekbar进度调整系统亮度
     *
     * @param progress 0-100
     */
    private void adjustSystemLightnessByProgress(int progress) {
        // Scales 0–100 to 0–225; for example, progress 40 gives 90.
        int newBrightness = (int) (progress * 2.25);
        // 6.0进行动态申请权限
        if (Build.VERSION.SDK_INT >= 23) {
            if (!Settings.System.canWrite(mContext)) {
                // The flag is reset in onStartTrackingTouch, so the permission screen opens at
                // most once per drag even though this runs on every progress change.
                if (!mWriteSettingsRequested) {
                    mWriteSettingsRequested = true;
                    Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                    intent.setData(Uri.parse("package:" + mContext.getPackageName()));
                    // NEW_TASK lets the start succeed even when mContext is not an Activity
                    // context.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);
                }
            } else {
                // When automatic brightness is on, this step only turns it off; the value itself
                // is written on the next progress change.
                if (BrightnessTools.isAutoBrightness(mContext.getContentResolver())) {
                    BrightnessTools.stopAutoBrightness(mActivity);
                } else {
                    Uri uri = Settings.System.getUriFor(Settings.System.SCREEN_BRIGHTNESS);
                    Settings.System.putInt(mContext.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, newBrightness);
                    // Notifies observers of the brightness setting URI so they pick up the new
                    // value.
                    mActivity.getContentResolver().notifyChange(uri, null);
                }
                // Progress is saved whenever permission is held, including the step that only
                // turned off automatic mode.
                UserPreferences.saveSystemBrightness(progress);
            }
        }

    }


    /**
     * 用户保存的字体大小设置seekbar的进度
     */
    private void initSeekBarProgressByTextSize() {

        float eyeSize = FJReaderCache.getPrefEyeSize();
        // Only exact sizes 15–19 move the bar; any other stored size leaves its current progress.
        if (eyeSize == 15) {
            mSeekBarTextControl.setProgress(0);
        } else if (eyeSize == 16) {
            mSeekBarTextControl.setProgress(25);
        } else if (eyeSize == 17) {
            mSeekBarTextControl.setProgress(50);
        } else if (eyeSize == 18) {
            mSeekBarTextControl.setProgress(75);
        } else if (eyeSize == 19) {
            mSeekBarTextControl.setProgress(100);
        }
    }


    @Override
    public void initListener() {

        /*
         * adjust eye size
         */
        mSeekBarTextControl.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Applied only when the finger lifts, so the size changes once per drag rather
                // than on every step.
                adjustArticleTestSizeByProgress(seekBar);
            }
        });


        /*
         * adjust system lightness
         */
        mSeekBarView.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Runs on every progress step, so the brightness follows the drag live.
                adjustSystemLightnessByProgress(progress);
            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                mWriteSettingsRequested = false;

            }
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });


        // 背景色改变
        rl_white.setOnClickListener(v -> {
            // Tapping the background already in use does nothing and fires no callback; the other
            // three rows follow the same pattern.
            if (currentColorId == R.color.white)
                return;

            currentColorId = R.color.white;
            if (ObjectUtils.isNotEmpty(mModeChangeListener)) {
                mModeChangeListener.onTxtBg(BG_WHITE);
            }
            // The mode is reported before the dot moves.
            resetBgColor(currentColorId);
        });

        rl_green.setOnClickListener(v -> {

            if (currentColorId == R.color.green_c9ebc9)
                return;

            currentColorId = R.color.green_c9ebc9;
            if (ObjectUtils.isNotEmpty(mModeChangeListener)) {
                mModeChangeListener.onTxtBg(BG_GREEN_C9EBC9);
            }
            resetBgColor(currentColorId);

        });

        rl_2.setOnClickListener(v -> {

            if (currentColorId == R.color.color_ebe6d7)
                return;

            currentColorId = R.color.color_ebe6d7;
            if (ObjectUtils.isNotEmpty(mModeChangeListener)) {
                mModeChangeListener.onTxtBg(BG_COLOR_EBE6D7);
            }
            resetBgColor(currentColorId);

        });


        rl_black.setOnClickListener(v -> {

            if (currentColorId == R.color.black_181b21)
                return;

            currentColorId = R.color.black_181b21;
            if (ObjectUtils.isNotEmpty(mModeChangeListener)) {
                mModeChangeListener.onTxtBg(BG_BLACK_181B21);
            }
            resetBgColor(currentColorId);

        });
    }

    public LinearLayout getLlSetting() {
        return mLlSetting;
    }


    /**
     * 设置选中背景颜色的圆点
     *
     * @param colorId 选中的背景颜色
     */
    private void resetBgColor(@ColorRes int colorId) {

        // Hides the previous dot first so only one stays visible; it is null on the first call.
        if (null != currentSelectView) {
            currentSelectView.setVisibility(View.INVISIBLE);
        }


        // For an unknown id, the previous dot is hidden and currentSelectView keeps pointing at
        // that now-hidden view.
        if (colorId == R.color.white) {
            img_selected.setVisibility(View.VISIBLE);
            currentSelectView = img_selected;
        } else if (colorId == R.color.green_c9ebc9) {
            img_selected_1.setVisibility(View.VISIBLE);
            currentSelectView = img_selected_1;
        } else if (colorId == R.color.color_ebe6d7) {
            img_selected_2.setVisibility(View.VISIBLE);
            currentSelectView = img_selected_2;
        } else if (colorId == R.color.black_181b21) {
            img_selected_3.setVisibility(View.VISIBLE);
            currentSelectView = img_selected_3;
        }
    }

}
