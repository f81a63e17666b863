/*
 * Shows the student's VIP screen: a header card, a carousel of featured topic articles, and entry
 * points to purchase, records, a web page and member comments. The header card switches between a
 * member view, with avatar, name and expiry date, and a join card. onResume starts a Timer whose
 * LooperThread posts the next page index to mHandler every two seconds, and mHandler moves the
 * pager on the main thread. onResume also refetches the student profile, and onPause and onDestroy
 * cancel the timer. initData gives mViewList and pageResuoucelist to VipSelectedAdapter and
 * requests the featured list, which refills both lists.
 */
package com.bralario.read.module.student.view.setting;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.ObjectUtils;
import com.bralario.common.model.Response;
import com.bralario.common.net.rx.HttpResponseFunc;
import com.bralario.common.net.rx.RxException;
import com.bralario.common.net.rx.RxSchedulers;
import com.bralario.read.module.student.R;
import com.bralario.read.module.student.model.api.StudentApi;
import com.bralario.read.module.student.model.entity.rsp.UserStudentData;
import com.bralario.read.module.student.utils.ScalePageTransformer;
import com.bralario.read.module.student.view.setting.adapter.VipSelectedAdapter;
import com.bralario.reader.abs.activity.AbsTitleBralaRioActivity;
import com.bralario.reader.model.entity.recommend.RecommendArticleFeedBean;
import com.bralario.reader.model.prefs.UserPreferences;
import com.bralario.reader.net.NetController;
import com.bralario.reader.net.ServerResponseFunc;
import com.bralario.reader.util.StringFormatUtils;
import com.bralario.widget.pop.GuideParentPopWindow;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

@Route(path = "/student/mine/my/member")
public class MyVipMemberActivity extends AbsTitleBralaRioActivity {
    private AppCompatImageView iv_vip_state_image;
    private ViewPager mSelectedViewPager;
    private VipSelectedAdapter mSelectedAdapter;
    private RelativeLayout mJoinVipCardLayout;
    private FrameLayout mVipStateLayout;
    /**
     * mViewList and pageResuoucelist are handed to VipSelectedAdapter by reference. Refilling them
     * and calling notifyDataSetChanged is how the carousel updates, and view i pairs with item i.
     */
    private ArrayList<View> mViewList = new ArrayList<>();
    private ArrayList<RecommendArticleFeedBean> pageResuoucelist = new ArrayList<>();
    private AppCompatButton mJoinVipMember;
    /**
     * Only LooperThread changes this index. Manual swipes leave it as it is, so the next tick
     * continues from the timer's own count.
     */
    private int currentPagerIndex;
    /**
     * Non-null only between onResume and onPause. The check in onResume stops a second timer from
     * being stacked.
     */
    private Timer mTimer;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // what 100 marks a carousel tick, and arg1 carries the target page.
            if (msg.what == 100) {
                mSelectedViewPager.setCurrentItem(msg.arg1);
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // With a delay of 0 the first tick fires at once, then one fires every 2000 ms.
        if (ObjectUtils.isEmpty(mTimer)) {
            mTimer = new Timer();
            mTimer.schedule(new LooperThread(), 0, 2000);
        }
        // Refetched on every resume, so the card reflects membership changes made elsewhere, such
        // as on the pay page this screen opens.
        getStudentMineUserVipInfo();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (ObjectUtils.isNotEmpty(mTimer)) {
            // A cancelled Timer cannot be scheduled again, so it is also set to null, letting
            // onResume create a fresh one.
            mTimer.cancel();
            mTimer = null;
        }
    }

    @Override
    protected int getTitleRightImageView() {
        return R.drawable.ic_vip_more;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_vip_member;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        setImmersionBar(R.color.trans, true, true);
        iv_vip_state_image = findView(R.id.iv_vip_state_image);
        mSelectedViewPager = findView(R.id.vp_vip_selected);
        mJoinVipCardLayout = findView(R.id.layout_vip_card);
        mVipStateLayout = findView(R.id.layout_vip_member_state);
        mJoinVipMember = findView(R.id.btn_join_vip_member);
        // The adapter receives the two lists while they are still empty;
        // getVipSelectedTopicPagerList fills them later.
        mSelectedAdapter = new VipSelectedAdapter(mViewList, pageResuoucelist);
        mSelectedViewPager.setAdapter(mSelectedAdapter);
        ScalePageTransformer scalePageTransformer = new ScalePageTransformer(true);
        mSelectedViewPager.setPageTransformer(true, scalePageTransformer);
        // setPageMargin takes pixels, so the gap between cards is 5px whatever the screen density.
        mSelectedViewPager.setPageMargin(5);
        initLayoutClickListener();
        // 精选专题文章
        getVipSelectedTopicPagerList();

    }

    @Override
    public void initListeners() {
        super.initListeners();
        // Opens the same VIP purchase route as the card and the join button.
        iv_vip_state_image.setOnClickListener(v -> launchActivity("/app/pay/vip/member"));
    }

    /**
     * 功能分布页面跳转事件
     */
    private void initLayoutClickListener() {
        // Each tap inflates and shows a new popup with entries for records, payment management and
        // cancel. Each entry dismisses the popup after acting.
        mBtnImageLayout.setOnClickListener(v -> {
            // 展示弹窗
            View contentView = View.inflate(getContext(), R.layout.layout_member_pop, null);
            GuideParentPopWindow mPopWindow = new GuideParentPopWindow(getContext(), contentView);
            mPopWindow.adaptHasNaigationBarPhones(getActivity());
            LinearLayout mPayRecord = contentView.findViewById(R.id.layout_pay_record);
            LinearLayout mPayManager = contentView.findViewById(R.id.layout_manage_pay);
            RelativeLayout mPayCanclete = contentView.findViewById(R.id.layout_cancle);
            mPayRecord.setOnClickListener(v1 -> {
                launchActivity("/student/mine/vip/record");
                mPopWindow.dismiss();
            });
            mPayManager.setOnClickListener(v1 -> {
                Bundle bundle = new Bundle();
                // Passes the page address to the web page route under the "Web_Url" key.
                bundle.putString("Web_Url", "https://about.vendor.example/automatic-renewal-android.html");
                launchActivity("/app/web/page", bundle);
                mPopWindow.dismiss();
            });
            mPayCanclete.setOnClickListener(v1 -> mPopWindow.dismiss());
            // Shown at the bottom of the window; the tapped view supplies the window to attach to.
            mPopWindow.showAtLocation(mBtnImageLayout, Gravity.BOTTOM, 0, 0);
        });
        // 会员说明
        findView(R.id.layout_vip_card).setOnClickListener(v -> launchActivity("/app/pay/vip/member"));
        // 我要加入
        mJoinVipMember.setOnClickListener(v -> launchActivity("/app/pay/vip/member"));
        findView(R.id.layout_comment_list).setOnClickListener(v -> launchActivity("/student/mine/member/comment"));
        // 轮播图片跳转
        mSelectedViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The adapter already makes every page, the first included, open its topic; a
                // selected page gets the same action here. position also indexes pageResuoucelist.
                mViewList.get(position).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The item is read from the list when the page is clicked, not when it is
                        // selected. The empty check skips a null entry.
                        RecommendArticleFeedBean index = pageResuoucelist.get(position);
                        if (ObjectUtils.isNotEmpty(index)) {
                            Bundle bundle = new Bundle();
                            bundle.putInt("Topic_Id", index.getTopicId());
                            launchActivity("/app/article/topic/detail", bundle);
                        }
                    }
                });
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

        });

    }

    /**
     * get学生个人信息
     */
    private void getStudentMineUserVipInfo() {
        // io_main runs the request off the main thread and delivers results on it. The error
        // handler is empty, so a failed fetch leaves the card as it was.
        Disposable disposable = StudentApi.getService().userStudentInfo()
                .compose(RxSchedulers.io_main())
                .map(new ServerResponseFunc<>())
                .onErrorResumeNext(new HttpResponseFunc<>())
                .subscribe(dataResponse -> handlerResult(() -> {
                    if (ObjectUtils.isNotEmpty(dataResponse.getData())) {
                        showVipStateLayoutData(dataResponse.getData());
                    }
                }), new RxException<>(exception -> {
                }));
        // Registered with the base activity's disposable collection, which holds the
        // subscription's lifetime.
        addDisposable(disposable);
    }

    /**
     * 展示会员详情
     */
    private void showVipStateLayoutData(UserStudentData userInfo) {
        // The isChineseVIP flag is saved before the layout check, even when the role object below
        // is empty.
        UserPreferences.saveKeyUserIsVipRole(userInfo.isChineseVIP());
        // 按会员状态切换显示
        if (ObjectUtils.isNotEmpty(userInfo.getChineseVIPRole())) {
            mVipStateLayout.setVisibility(View.VISIBLE);
            mJoinVipCardLayout.setVisibility(View.GONE);
            AppCompatImageView userHeader = findView(R.id.iv_user_header_img);
            AppCompatTextView userName = findView(R.id.tv_user_vip_name);
            AppCompatTextView vipDeadLine = findView(R.id.tv_vip_deadline);
            mImageLoader.loadImageHeader(userHeader, userInfo.getHeadPortraitUrl(), R.drawable.icon_header_default);
            // The nickname is preferred, with the real name as fallback.
            if (ObjectUtils.isNotEmpty(userInfo.getNickname())) {
                userName.setText(userInfo.getNickname());
            } else {
                userName.setText(userInfo.getRealName());
            }
            // The expiry timestamp is formatted with the pattern yyyy-MM-dd, and the expiry suffix
            // follows it.
            String endTime = StringFormatUtils.timeStampToDate(userInfo.getChineseVIPRole().getExpireTime(), "yyyy-MM-dd");
            vipDeadLine.setText(endTime + " 到期");
            // The button reads "renew" for members and "join now" otherwise; both open the same
            // pay route.
            mJoinVipMember.setText("续费");
        } else {
            mVipStateLayout.setVisibility(View.GONE);
            mJoinVipCardLayout.setVisibility(View.VISIBLE);
            mJoinVipMember.setText("立即加入");
        }
    }

    /**
     * get精选专栏文章
     */
    private void getVipSelectedTopicPagerList() {
        // Tied to mDisposable, so the request belongs to the activity's disposables.
        new NetController<List<RecommendArticleFeedBean>>(mDisposable) {
            @Override
            public void success(Response<List<RecommendArticleFeedBean>> response) {
                handlerResult(() -> {
                    List<RecommendArticleFeedBean> data = response.getData();
                    // An empty response leaves the current pages untouched. After the loop both
                    // lists hold data.size() entries, with view i matching item i.
                    if (ObjectUtils.isNotEmpty(data) && data.size() > 0) {
                        mViewList.clear();
                        for (int i = 0; i < data.size(); i++) {
                            View view = View.inflate(getContext(), R.layout.layout_vip_selected_article, null);
                            pageResuoucelist.clear();
                            pageResuoucelist.addAll(data);
                            mViewList.add(view);
                        }
                        mSelectedAdapter.notifyDataSetChanged();
                    }
                });
            }

            @Override
            public void failure(Throwable throwable) {

            }
        }.request(StudentApi.getService().topicArticleListOfFeed(16, 1, 10));
    }

    // 自动轮播任务
    public class LooperThread extends TimerTask {
        @Override
        public void run() {
            // Wraps to 0 when the index reaches or passes the page count. With 3 pages the sequence is 1, 2,
            // 0, 1…, and because the first tick is immediate, page 1 shows right after resume.
            // With no pages the index stays at 0.
            currentPagerIndex++;
            if (currentPagerIndex >= pageResuoucelist.size()) {
                currentPagerIndex = 0;
            }
            Message msg = new Message();
            // 100 matches the check in mHandler.handleMessage.
            msg.what = 100;
            msg.arg1 = currentPagerIndex;
            mHandler.sendMessage(msg);
        }
    }

    @Override
    public boolean isBindEventBus() {
        return false;
    }

    @Override
    public boolean isSwipeBackAble() {
        return true;
    }

    @Override
    protected String getTitleRightString() {
        return null;
    }

    @Override
    protected String getTitleString() {
        return "我的会员";
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // onPause normally cancels the timer already; this covers a timer that is still set here.
        if (ObjectUtils.isNotEmpty(mTimer)) {
            mTimer.cancel();
            mTimer = null;
        }
        // Passing null drops every queued carousel tick, so none reaches the pager after the
        // activity is destroyed.
        mHandler.removeCallbacksAndMessages(null);
    }
}
