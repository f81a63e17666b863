/*
 * Shows a word-cloud screen whose content depends on the noTags flag. With tags, it inflates the
 * word-collect layout, binds the tag cloud, the collect-words panel, the scroll view, the rocket
 * icon and the share button, and seeds the panel with words. Without tags, it inflates the
 * empty-state layout and uses only the shared header views. getLayoutId, initViews, initData and
 * initListeners all read the flag, so every step that touches the tag-cloud views sits behind the
 * same !noTags check. The rules button opens a popup that dims the window until it is dismissed.
 */
package com.bralario.read.module.student.view.setting;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatImageButton;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.view.Gravity;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.ToastUtils;
import com.bralario.read.module.student.R;
import com.bralario.read.module.student.model.entity.WordEnergy;
import com.bralario.read.module.student.view.setting.adapter.TagCloudAdapter;
import com.bralario.read.module.student.widget.CollectRulePop;
import com.bralario.read.module.student.widget.CollectWordsLayout;
import com.bralario.read.module.student.widget.tagcloudview.TagCloudView;
import com.bralario.reader.abs.activity.AbsFenJActivity;
import com.bralario.reader.util.ShareUtils;
import com.bralario.reader.widget.RecyclerScrollview;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/student/mine/word/collect")
public class WordCollectActivity extends AbsFenJActivity {

    // 分享
    private AppCompatTextView mTvShareWeb;
    // 词云规则
    private AppCompatButton mBtnSave;
    // 标题
    private AppCompatTextView mTvHeadTitle;
    // 返回
    private AppCompatImageButton mBtnLeftBack;
    // 词云
    private TagCloudView mTagCloudView;
    private RelativeLayout mTagCloudTitle;
    // 词云的数据
    private TagCloudAdapter mTextTagsAdapter;
    private RecyclerScrollview mScrollView;
    private AppCompatImageView mIvRocket;
    // 解释界面的规则
    private RelativeLayout mRightLayout;

    private RelativeLayout mCollectWordRoot;
    // 汇集界面GUI
    private CollectWordsLayout mCollectWordsLayout;
    // 是否没有词云
    private boolean noTags = false;


    @Override
    public int getLayoutId() {
        return noTags ? R.layout.activity_no_tags_earth : R.layout.activity_word_collect;
    }

    @Override
    public boolean isBindEventBus() {
        return false;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        setImmersionBar(R.color.trans, true, true);

        /** 有词云的时候的合法view */
        if (!noTags) {
            mTvShareWeb = findView(R.id.tv_share_web);
            mScrollView = findView(R.id.rsl_scroll_view);
            mIvRocket = findView(R.id.iv_promotion_rocket);
            mTagCloudView = findView(R.id.tcv_tag_cloud_view);
            mCollectWordRoot = findView(R.id.rl_collect_words_root);
            mCollectWordsLayout = findView(R.id.cwl_collect_words_layout);
        }

        // These views are looked up in both layouts, so both layouts must contain these ids.
        mBtnSave = findView(R.id.btn_save);
        mTvHeadTitle = findView(R.id.tv_head_title);
        mBtnLeftBack = findView(R.id.ibtn_head_back);
        mRightLayout = findView(R.id.btn_save_layout);
        mTagCloudTitle = findView(R.id.layout_tag_cloud_title);
    }

    @Override
    public void initData(Bundle savedInstanceState) {

        /** 有词云的时候的数据初始化 */
        if (!noTags) {

            // The adapter starts with a one-element array whose only entry is null; words arrive
            // later through onAddCollectWordsToTagCloud.
            mTextTagsAdapter = new TagCloudAdapter(getContext(), new String[1]);
            mTagCloudView.setAdapter(mTextTagsAdapter);

            // Needs mCollectWordsLayout, so it runs only in the tag branch, after initViews has
            // bound that view.
            addWordsEnergyToScore();

        }
        mBtnSave.setText("规则");
        // The text button itself is not clickable; taps are handled by the listener on the
        // surrounding mRightLayout in initListeners.
        mBtnSave.setClickable(false);
        mTvHeadTitle.setText("词云养成");
        mBtnSave.setTextColor(Color.WHITE);
        mTvHeadTitle.setTextColor(Color.WHITE);
        mBtnLeftBack.setImageResource(R.drawable.picture_back);
        // A transparent title bar lets the screen background show behind the white header text and
        // icon.
        mTagCloudTitle.setBackgroundColor(Color.parseColor("#00000000"));


    }

    /**
     * 初次加载已有的单词
     */
    private void addWordsEnergyToScore() {
        // Seeds the panel with 18 entries, each the same word with value 1, and a starting total
        // score of 0.
        ArrayList<WordEnergy> wordEnergyItems = new ArrayList<>();
        for (int i = 0; i < 18; i++) {
            wordEnergyItems.add(new WordEnergy("凤毛麟角", 1));
        }
        mCollectWordsLayout.setWordsEnergyAndTotalScore(wordEnergyItems, 0);
    }


    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void initListeners() {
        /** 有词云的时候的合法监听 */
        if (!noTags) {
            // The panel reports two events. A close request is answered by animating the panel
            // shut, and a list of collected words is passed to the tag-cloud adapter to be shown.
            mCollectWordsLayout.setOnAnimationCloseLayout(new CollectWordsLayout.OnAnimationCloseListener() {
                @Override
                public void onAnimationClose() {
                    mCollectWordsLayout.animateCloseLayout(mCollectWordsLayout);

                }

                @Override
                public void onAddCollectWordsToTagCloud(List<String> tagsCloud) {
                    mTextTagsAdapter.updataTagsCloudToShow(tagsCloud);
                }
            });

            // 飞火箭的提示
            mIvRocket.setOnClickListener(v -> {
                // Places the custom toast at the bottom, raised by 52dp, before showing the rocket
                // tip layout.
                ToastUtils.setGravity(Gravity.BOTTOM, 0, dp2px(52));
                ToastUtils.showCustomLong(R.layout.layout_rocket_tips);
            });

            mTvShareWeb.setOnClickListener(v -> {
                ShareUtils shareInstance = ShareUtils.getShareInstance(getContext());
                // Captures the image path of the word-collect root view before opening the share
                // popup, which uses mBtnSave as its anchor.
                shareInstance.getShareImagePath(mCollectWordRoot);
                shareInstance.shareNormalUrlBySharePop("少年头条",
                        "分享一下好玩的3D词云",
                        "https://www.baidu.com",
                        mBtnSave, getActivity(), true);
            });

            // Hands the scroll view to the tag cloud so the two can coordinate scrolling.
            mTagCloudView.setScrollViewCanScrolled(mScrollView);
        }

        // 返回按钮
        mBtnLeftBack.setOnClickListener(v -> finish());
        // 规则按钮和弹出框
        mRightLayout.setOnClickListener(v -> {
            CollectRulePop collectRulePop = new CollectRulePop(getContext());
            collectRulePop.showAtLocation(mRightLayout, Gravity.CENTER, 0, 0);
            // Dims the window while the rules popup is shown; the dismiss listener restores it, so
            // each show is paired with one restore.
            setWindowsAlphaDark();
            collectRulePop.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    setWindowsAlphaLight();
                }
            });
        });

    }


    @Override
    public boolean isSwipeBackAble() {
        return true;
    }
}
