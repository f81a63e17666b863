/*
 * Runs a full-screen dialog where the user picks interest channels in a ChannelView that holds a
 * selected group and an unselected group. initData first fills the view from the local cache, then
 * asks the server and fills it again with the reply, saving that reply back to the cache. Each
 * change in the selection goes through changeSubmitBtnStatus, which enables submit only at four or
 * more channels. The close button hands the selection to the CusOnDismissListener only at that
 * same count. The back key is swallowed, and show is overridden so the dialog can be added through
 * a state-loss-tolerant transaction.
 */
package com.bralario.read.module.student.view.main;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatImageButton;
import android.view.KeyEvent;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bralario.common.model.Response;
import com.bralario.read.module.student.R;
import com.bralario.read.module.student.model.api.StudentApi;
import com.bralario.read.module.student.widget.ChannelView;
import com.bralario.reader.abs.AbsFenJDialogFragment;
import com.bralario.reader.model.cache.FJReaderCache;
import com.bralario.reader.model.entity.ChannelItemBean;
import com.bralario.reader.model.entity.rsp.ChannelData;
import com.bralario.reader.net.NetController;

import java.lang.reflect.Field;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 类：选择兴趣分栏-课程ChannelDialogFragmentNew
 *
 */
@Route(path = "/student/home/channelnew")
public class ChannelDialogFragmentNew extends AbsFenJDialogFragment {
    /**
     * Holds the two channel groups; getMyChannel on it yields the current selection that is passed
     * to done.
     */
    private ChannelView channelView;
    private String TAG = this.getClass().getSimpleName();
    private CusOnDismissListener mOnDismissListener;
    private AppCompatImageButton mHeadCloseBtn;
    private AppCompatButton mSubmitBtn;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // STYLE_NORMAL with a no-title black theme makes the dialog fill the screen rather than
        // float.
        setStyle(STYLE_NORMAL, android.R.style.Theme_Black_NoTitleBar);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_channel_view;
    }

    @Override
    public void initViews(Bundle saveInstanceState) {
        channelView = findViewById(R.id.channelView);
        mHeadCloseBtn = findViewById(R.id.ibtn_head_close);
        mSubmitBtn = findViewById(R.id.btn_submit);
    }

    @Override
    public void initData(Bundle saveInstanceState) {
        // The cache is read before the post, so the cached data shown is the data saved by an
        // earlier successful request.
        ChannelData channelData = FJReaderCache.getChannelData();
        // The posted block runs once the view is attached, drawing cached channels first and then
        // replacing them if the server reply is non-empty.
        channelView.post(() -> {
            if (ObjectUtils.isNotEmpty(channelData)) {
                init(channelData);
            }
            requestServerChannel();
        });
    }

    @Override
    public void initListeners() {
        mHeadCloseBtn.setOnClickListener(v -> {
            List<ChannelItemBean> list = getSelectChannels();
            // Close is ignored below four selected channels, and it also does nothing when no
            // listener is set; e.g. with three chosen, a tap leaves the dialog open.
            if (ObjectUtils.isEmpty(list) || list.size() < 4) {
                return;
            }
            if (ObjectUtils.isNotEmpty(mOnDismissListener)) {
                mOnDismissListener.done(getSelectChannels());
                dismiss();
            }
        });
        // Submit does not count the channels itself; it relies on changeSubmitBtnStatus keeping
        // the button disabled below four.
        mSubmitBtn.setOnClickListener(v -> {
            if (ObjectUtils.isNotEmpty(mOnDismissListener)) {
                mOnDismissListener.done(getSelectChannels());
                dismiss();
            }
        });
        if (ObjectUtils.isNotEmpty(getDialog())) {
            // Returning true for KEYCODE_BACK consumes both its down and up events, so the dialog
            // cannot be left by back; other keys return false and pass on.
            getDialog().setOnKeyListener((dialog, keyCode, event) -> keyCode == KeyEvent.KEYCODE_BACK); // 禁止返回键事件
        }
    }

    private List<ChannelItemBean> getSelectChannels() {
        return channelView.getMyChannel();
    }

    /** 使用接口回调的方式监听窗口消失**/
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Callers receive done before dismiss, then this onDismiss, so one listener sees both the
        // chosen list and the close.
        if (ObjectUtils.isNotEmpty(mOnDismissListener)) {
            mOnDismissListener.onDismiss(dialog);
        }
    }

    private void init(ChannelData channelData) {
        List<ChannelItemBean> channelList = channelData.getSelectCategories();
        List<ChannelItemBean> otherChannel = channelData.getUnselectCategories();
        // A LinkedHashMap keeps insertion order, so the selected group is handed to the view
        // before the unselected one.
        Map<String, List<ChannelItemBean>> channels = new LinkedHashMap<>();
        channels.put(getString(R.string.my_channel), channelList);
        channels.put(getString(R.string.other_channel), otherChannel);
        channelView.setFixedChannel(0); // 设置固定频道

        channelView.setChannels(channels); // 设置数据源到控件
        channelView.setMyChannelBelong(1, 2);
        channelView.setMyChannelBelong(1, 3);
        channelView.setMyChannelBelong(5, 4);
        channelView.setMyChannelBelong(7, 3);
        channelView.setMyChannelBelong(0, 2);

        // 点击回调，按已选频道数量更新提交按钮
        channelView.setOnChannelItemClickListener(data -> changeSubmitBtnStatus(data.size()));

        // The button state starts from the selected list size; e.g. two selected gives a disabled
        // button with the tip_channel_good text.
        changeSubmitBtnStatus(channelList.size());
    }

    /**
     * Sizes 0 and 1 share the error text, 2 and 3 each get their own hint, all four disabled; any
     * size of 4 or more takes default and enables the button.
     */
    protected void changeSubmitBtnStatus(int size) {
        switch (size) {
            case 0:
                mSubmitBtn.setEnabled(false);
                mSubmitBtn.setText(getString(R.string.tip_channel_error));
                return;
            case 1:
                mSubmitBtn.setEnabled(false);
                mSubmitBtn.setText(getString(R.string.tip_channel_error));
                return;
            case 2:
                mSubmitBtn.setEnabled(false);
                mSubmitBtn.setText(getString(R.string.tip_channel_good));
                return;
            case 3:
                mSubmitBtn.setEnabled(false);
                mSubmitBtn.setText(getString(R.string.tip_channel_best));
                return;
            default:
                mSubmitBtn.setEnabled(true);
                mSubmitBtn.setText(getString(R.string.tip_channel_ok));
        }
    }

    protected void requestServerChannel() {
        new NetController<ChannelData>(mDisposable) {
            @Override
            public void success(Response<ChannelData> response) {
                ChannelData channelData = response.getData();
                if (ObjectUtils.isNotEmpty(channelData)) {
                    init(channelData);
                    // Saving after init means the next opening of the dialog can draw this reply
                    // at once from the cache.
                    FJReaderCache.saveChannelData(channelData);
                    // The submit button is made visible only here, after a non-empty server reply.
                    // failure leaves a cached view and the button as they were.
                    mSubmitBtn.setVisibility(View.VISIBLE);
                } else {
                    // An empty reply is only logged; any cached channels and the hidden submit
                    // button stay as they were.
                    LogUtils.e("容错Log", "获取兴趣分栏数据成功，但数据列表为空");
                }
            }

            @Override
            public void failure(Throwable e) {
                // The failure message is toasted whether or not cached data exists.
                ToastUtils.showShort(e.getMessage());
                // With no cached channels the dialog is empty, and neither back nor close lets it go.
                if (ObjectUtils.isEmpty(FJReaderCache.getChannelData())) {
                    dismiss();
                }
            }
        }.request(StudentApi.getService().channel());
    }

    /**
     * 窗口消失监听
     */
    public interface CusOnDismissListener extends DialogInterface.OnDismissListener {
        /**
         * Called with the selected channels just before the dialog dismisses itself from submit or
         * close.
         */
        void done(List<ChannelItemBean> list);
    }

    @Override
    public boolean isBindEventBus() {
        return false;
    }

    /**
     * 设置窗口消失监听
     */
    public void setOnDismissListener(CusOnDismissListener onDismissListener) {
        // Without a listener, neither submit nor close dismisses the dialog, and back is blocked
        // too.
        this.mOnDismissListener = onDismissListener;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The page name here matches the one in onPause, so each start is paired with an end.
        mobclickAgentOnPageStart("选择兴趣页");
    }

    @Override
    public void onPause() {
        super.onPause();
        mobclickAgentOnPageEnd("选择兴趣页");
    }

    /**
     * 解决使用FragmentManager调用show()方法出现IllegalStateException的问题
     * 通过反射修改 mDismissed，mShownByMe 的值，并以允许状态丢失的方式提交事务
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            // The support DialogFragment private fields are set by reflection before adding; any
            // exception is only printed and the add still goes ahead.
            final String fragmentClassName = "android.support.v4.app.DialogFragment";
            Class<?> dialogFragment = Class.forName(fragmentClassName);
            Object fragment = this;
            Field mDismissed = dialogFragment.getDeclaredField("mDismissed");
            mDismissed.setAccessible(true);
            mDismissed.set(fragment, false);
            Field mShownByMe = dialogFragment.getDeclaredField("mShownByMe");
            mShownByMe.setAccessible(true);
            mShownByMe.set(fragment, false);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // commitAllowingStateLoss lets the add run even after the host has saved its state, where
        // a plain commit would throw IllegalStateException.
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        ft.commitAllowingStateLoss();
    }

    @Override
    public View getStateInjectView() {
        // No view is given for state injection in this dialog.
        return null;
    }
}
