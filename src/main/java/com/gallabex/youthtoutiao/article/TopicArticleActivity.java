/*
 * Topic detail screen that hosts TopicArticleListFragment under a collapsing app bar and fades the
 * header as the bar collapses. Topic-specific controls stay inactive until
 * setOnCompleteArticleRequest receives a listener. That method pulls the TopicDetailData once,
 * then wires the follow button, double-tap follow, share and the open-VIP prompt to that same
 * object. Follow and cancel requests update its collect flag (100 followed, 101 not) only after
 * the server succeeds, and announce the change with RefreshCollect on EventBus. The activity also
 * subscribes to TopicDetailData events to show the author avatar, and pairs page-start and
 * page-end analytics in onResume and onPause.
 */
package com.gallabex.youthtoutiao.article;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.AppCompatImageButton;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.Toolbar;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bralario.common.model.Response;
import com.bralario.read.module.student.model.RefreshCollect;
import com.bralario.reader.abs.activity.AbsFenJActivity;
import com.bralario.reader.config.ConstantConfig;
import com.bralario.reader.model.ShareItem;
import com.bralario.reader.model.api.CommonApi;
import com.bralario.reader.model.entity.rsp.TopicDetailData;
import com.bralario.reader.net.NetController;
import com.bralario.reader.util.ShareUtils;
import com.bralario.widget.progress.RoundProgressBar;
import com.bralario.widget.richtext.FenJRichTextView;
import com.gallabex.youthtoutiao.R;
import com.gallabex.youthtoutiao.article.fragment.TopicArticleListFragment;
import com.umeng.socialize.UMShareAPI;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/app/article/topic/detail")
public class TopicArticleActivity extends AbsFenJActivity {

    public RoundProgressBar mHeadProgressBar;
    private AppCompatImageButton mHeadBackBtn;
    private AppCompatTextView mHeadTitleView;
    private FenJRichTextView mTopicTitleView;
    private AppCompatTextView tv_prompt_follow_num;
    private AppCompatImageView img_header_url;
    private AppCompatTextView tv_pay_vip;
    private AppCompatImageButton ibtn_head_play_video;
    private AppCompatImageButton mFollowBtn;
    private AppCompatImageButton mShareBtn;
    public ViewGroup mRootView;
    public AppCompatImageView mZoomImageView;
    private Toolbar toolbar;
    private RelativeLayout mBackLayout;
    private View rl_head_title_container;
    private TopicArticleListFragment listFragment;
    /**
     * Kept from setOnCompleteArticleRequest; its result is read once there, not on each click.
     */
    private OnCompleteRequestListener mCompleteRequestListener;

    @Override
    public int getLayoutId() {
        return R.layout.activity_article_topic;
    }

    @Override
    public void initViews(Bundle mSavedInstanceState) {
        tv_pay_vip = findView(R.id.tv_pay_vip);
        toolbar = findView(R.id.toolbar);
        ibtn_head_play_video = findView(R.id.ibtn_head_play_video);
        mTopicTitleView = findView(R.id.tv_topic_title);
        tv_prompt_follow_num = findView(R.id.tv_prompt_follow_num);
        img_header_url = findView(R.id.img_header_url);
        mFollowBtn = findView(R.id.ibtn_head_follow);
        mRootView = findView(R.id.constraint_container_layout);
        mZoomImageView = findView(R.id.iv_zoom_header_picture);
        mShareBtn = findView(R.id.ibtn_head_share);
        mHeadBackBtn = findView(R.id.ibtn_head_back);
        mBackLayout = findView(R.id.layout_head_back);
        mHeadTitleView = findView(R.id.tv_head_article_title);
        mHeadProgressBar = findView(R.id.rpb_head_progress);
        tv_pay_vip.setVisibility(View.GONE);

        mHeadTitleView.setTextColor(getColor_(R.color.white));
        mHeadTitleView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        // The share, play and follow visibilities come from fixed helpers: share and follow
        // visible, play hidden.
        mShareBtn.setVisibility(getShareVisible());
        toolbar.setBackgroundColor(getColor_(R.color.color_31));
        ibtn_head_play_video.setVisibility(getPlayVisible());
        mFollowBtn.setVisibility(getFollowVisible());

        rl_head_title_container = findView(R.id.rl_head_title_container);
        resetStatusBarHeight(rl_head_title_container);

        FragmentManager fragmentManager = getSupportFragmentManager();
        // Reusing the fragment found by its class-name tag stops a recreated activity from adding
        // a second copy; a new one gets mBundle as its arguments.
        listFragment = (TopicArticleListFragment) fragmentManager.findFragmentByTag(TopicArticleListFragment.class.getName());
        if (listFragment == null) {
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            listFragment = (TopicArticleListFragment) Fragment.instantiate(this, TopicArticleListFragment.class.getName(), mBundle);
            fragmentTransaction.add(R.id.frame_layout_content, listFragment, listFragment.getClass().getName());
            fragmentTransaction.commit();
        }
    }


    private int getFollowVisible() {
        return View.VISIBLE;
    }

    private int getPlayVisible() {
        return View.GONE;
    }

    private int getShareVisible() {
        return View.VISIBLE;
    }

    @Override
    public void initData(Bundle mSavedInstanceState) {
        setImmersionBar(R.color.trans, false, true);
    }


    @Override
    protected void onResume() {
        super.onResume();
        mobclickAgentOnPageStart("专栏详情");
    }

    @Override
    protected void onPause() {
        super.onPause();
        mobclickAgentOnPageEnd("专栏详情");
    }

    @Override
    public void initListeners() {
        ((AppBarLayout) findView(R.id.appbar_layout))
                .addOnOffsetChangedListener((layout, verticalOffset) -> {
                    // Collapse ratio: 0 fully expanded, 1 fully collapsed; e.g. offset -150 with a
                    // scroll range of 300 gives 0.5, which selects mode 0 with alpha 0.5.
                    float alpha = Math.abs(verticalOffset) / (float) layout.getTotalScrollRange();
                    if (mHeadTitleView != null) {
                        mHeadTitleView.setAlpha(alpha);
                        img_header_url.setAlpha(alpha);
                        // The two ends switch the immersion bar setting once each (mode 1
                        // expanded, mode 2 collapsed), while in-between offsets only fade the back
                        // button.
                        if (alpha == 0.0f) {
                            groupChange(1.0f, 1);
                        } else if (alpha == 1.0f) {
                            groupChange(1.0f, 2);
                        } else {
                            groupChange(alpha, 0);
                        }
                    }
                });
        mBackLayout.setOnClickListener(v -> finish());
        /** 开通Vip */
        tv_pay_vip.setOnClickListener(v -> {
            Bundle bundle = new Bundle();
            bundle.putString("Web_Url", ConstantConfig.PAY_HOST_URL);
            launchActivity("/app/web/page", bundle);
        });
    }


    private void showShareTopicArticle(TopicDetailData topicDetailData) {
        // Sharing silently does nothing without data or a topic id.
        if (ObjectUtils.isEmpty(topicDetailData) || ObjectUtils.isEmpty(topicDetailData.getTopicId())) {
            return;
        }
        ShareItem shareItem = new ShareItem();
        shareItem.setShareUrl(ConstantConfig.SHARE_HOST_URL + "special-download.html?" + "topicId=" + topicDetailData.getTopicId());
        shareItem.setShareImgUrl(topicDetailData.getPictureUrl());
        shareItem.setShareTitle(topicDetailData.getTopicTitle());
        String topicDesc = topicDetailData.getTopicDesc();
        // The share text is cut to the first 20 characters; a 30-character description keeps
        // characters 0 to 19, and one of 20 or fewer is used whole.
        if (topicDesc.length() > 20) {
            shareItem.setShareContent(topicDesc.substring(0, 20));
        } else {
            shareItem.setShareContent(topicDesc);
        }
        ShareUtils.getShareInstance(getContext()).shareNormalUrlBySharePop(shareItem, mShareBtn, this);
    }

    /**
     * i selects the mode: 0 only fades, 1 and 2 also reapply the immersion bar with the second
     * flag false or true; every mode sets the same white back and share icons.
     */
    public void groupChange(float alpha, int i) {
        mHeadBackBtn.setAlpha(alpha);
        switch (i) {
            case 0:
                mHeadBackBtn.setImageResource(R.drawable.nav_icon_back_white);
                mShareBtn.setImageResource(R.drawable.ic_share_white);
                break;
            case 1:
                setImmersionBar(R.color.trans, false, true);
                mHeadBackBtn.setImageResource(R.drawable.nav_icon_back_white);
                mShareBtn.setImageResource(R.drawable.ic_share_white);
                break;
            case 2:
                setImmersionBar(R.color.trans, true, true);
                mHeadBackBtn.setImageResource(R.drawable.nav_icon_back_white);
                mShareBtn.setImageResource(R.drawable.ic_share_white);
                break;
            default:
                break;
        }
    }

    public AppCompatTextView getHeadTitleView() {
        return mHeadTitleView;
    }

    public void setOnCompleteArticleRequest(OnCompleteRequestListener listener) {
        this.mCompleteRequestListener = listener;
        // The listener is called right away and only once; this single object is captured by every
        // handler below, so the flag changed by follow or cancel is what the next click or double
        // tap reads.
        TopicDetailData topicDetailData = mCompleteRequestListener.onRequestComplete();
        resetFollowBtn(topicDetailData);
        resetTitle(topicDetailData);
        mTopicTitleView.setVisibility(View.VISIBLE);
        mFollowBtn.setOnClickListener(view -> {
            if (isCollectFlag(topicDetailData)) {
                cancelTopic(topicDetailData);
            } else {
                followTopic(topicDetailData);
            }
        });

        // 双击关注
        GestureDetector mGestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (isCollectFlag(topicDetailData)) {
                    cancelTopic(topicDetailData);
                } else {
                    followTopic(topicDetailData);
                }
                return super.onDoubleTap(e);
            }
        });

        // Every touch on the root view goes to the gesture detector and is consumed by returning
        // true, so a double tap anywhere on it toggles follow the same way as the button.
        mRootView.setOnTouchListener((v, event) -> {
            // 点击屏幕时，会依次响应Down事件，Up事件
            mGestureDetector.onTouchEvent(event);
            return true;
        });
        mShareBtn.setOnClickListener(view -> showShareTopicArticle(topicDetailData));
        boolean showOpenVip = isShowOpenVip(topicDetailData);
        // The open-VIP entry stays hidden from initViews until this decides it, using
        // isShowOpenVip.
        tv_pay_vip.setVisibility(showOpenVip ? View.VISIBLE : View.GONE);
    }

    private void resetTitle(TopicDetailData detailData) {
        boolean vip = isVip(detailData);
        if (vip) {
            // A VIP-flagged topic shows an icon before the title; the leading space separates the
            // icon from the text.
            mTopicTitleView.setIconText(" " + detailData.getTopicTitle(), R.drawable.icon_vip_yellow_5, 39, 16);
        } else {
            mTopicTitleView.setText(detailData.getTopicTitle());
        }
    }

    private boolean isShowOpenVip(TopicDetailData detailData) {
        // Shown only for a VIP topic that is not also flagged isChineseVIP.
        return detailData.isVIP() && !detailData.isChineseVIP();
    }

    private boolean isVip(TopicDetailData detailData) {
        // Only the value 101 marks a VIP topic; every other value falls back to the plain title.
        return detailData.getVipFlag() == 101;
    }

    private void resetFollowBtn(TopicDetailData detailData) {
        if (isCollectFlag(detailData)) {
            mFollowBtn.setImageResource(R.drawable.nav_icon_shouc_sld);
        } else {
            mFollowBtn.setImageResource(R.drawable.nav_icon_shouc_dft_white);
        }
    }

    private void followTopic(TopicDetailData topicDetailData) {
        new NetController<Object>(mDisposable) {
            @Override
            public void success(Response<Object> response) {
                // The flag and icon change only after the server succeeds, and only following
                // shows a toast; RefreshCollect lets other screens update their collected state.
                topicDetailData.setTopicCollectFlag(100);
                resetFollowBtn(topicDetailData);
                showFollowSuccess("收藏成功");
                EventBus.getDefault().post(new RefreshCollect(topicDetailData.getTopicId(), true, 1));
            }
        }.request(CommonApi.getService().followTopic(topicDetailData.getTopicId()));
    }

    private void cancelTopic(TopicDetailData topicDetailData) {
        new NetController<Object>(mDisposable) {
            @Override
            public void success(Response<Object> response) {
                // 101 is written as the not-collected value; isCollectFlag treats anything other
                // than 100 as not collected.
                topicDetailData.setTopicCollectFlag(101);
                resetFollowBtn(topicDetailData);
                EventBus.getDefault().post(new RefreshCollect(topicDetailData.getTopicId(), false, 1));
            }
        }.request(CommonApi.getService().cancelTopic(topicDetailData.getTopicId()));
    }

    private boolean isCollectFlag(TopicDetailData listStrBean) {
        return listStrBean.getTopicCollectFlag() == 100;
    }

    @Override
    public boolean isBindEventBus() {
        return true;
    }

    /**
     * TopicDetailData posted on EventBus is delivered on the main thread; it reveals the header
     * avatar view and loads the author avatar, with a default image as the placeholder.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void resetHeaderView(TopicDetailData listBean) {
        img_header_url.setVisibility(View.VISIBLE);
        mImageLoader.loadImageHeader(img_header_url, listBean.getAuthorAvatar(), R.drawable.icon_header_default);
    }

    private void showFollowSuccess(String successTxt) {
        // Centers the toast and inflates a custom layout whose tv_prompt text is replaced by the
        // given message.
        ToastUtils.setGravity(Gravity.CENTER, 0, 0);
        View view = ToastUtils.showCustomShort(R.layout.toast_layout_follow);
        AppCompatTextView tv = view.findViewById(R.id.tv_prompt);
        tv.setText(successTxt);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Callback that supplies the loaded topic; it must return non-null data, because
     * setOnCompleteArticleRequest reads its fields directly.
     */
    public interface OnCompleteRequestListener {
        TopicDetailData onRequestComplete();
    }

    @Override
    public boolean isSwipeBackAble() {
        return true;
    }
}
