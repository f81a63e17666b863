/*
 * Shows a popup holding a ViewPager of five share posters with the user's reading time, word count
 * and praise count, passed in at construction. Each page is inflated and then filled by the same
 * routine, which repoints the shared text-view fields at that page, so any step that reads those
 * fields must run right after its own page is filled. Tapping a share button first checks whether
 * the selected page is allowed for the user's VIP state. It then screenshots the current page to a
 * file, wraps the file in a ShareItem and hands it to ShareUtils for the chosen platform. Pages 0
 * and 1 are open to everyone, and pages 2 to 4 need VIP.
 */
package com.bralario.read.module.student.widget;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import com.blankj.utilcode.util.ObjectUtils;
import com.bralario.common.util.ImageLoader;
import com.bralario.read.module.student.R;
import com.bralario.read.module.student.utils.ScalePageTransformer;
import com.bralario.read.module.student.view.setting.adapter.SharePagerAdapter;
import com.bralario.reader.model.ShareItem;
import com.bralario.reader.model.prefs.UserPreferences;
import com.bralario.reader.util.ScreenShotUtil;
import com.bralario.reader.util.ShareUtils;
import com.bralario.reader.util.SystemUtil;
import com.bralario.reader.util.ViewClickUtils;
import com.bralario.widget.pop.GuideParentPopWindow;

import io.reactivex.disposables.CompositeDisposable;

import java.io.File;
import java.util.ArrayList;

public class StudyPanelSharePop extends GuideParentPopWindow {

    private Context mContext;
    private Activity mActivity;
    /**
     * Raw reading time in seconds. The poster shows it as hours with one decimal, and the
     * description buckets it by whole hours.
     */
    private int mTotalReadSeconds;
    /**
     * Raw word count, shown in units of ten thousand once it reaches 10000.
     */
    private int mTotalWords;
    private int mTotalPraise;
    private CompositeDisposable mDisposable;
    private ViewPager mViewPager;
    /**
     *
     * 用来装载分享页面的集合
     */
    private ArrayList<View> mPagerList;
    /**
     * These four fields point at the views of whichever page initStudySharePop filled last, which
     * after construction is the last page added.
     */
    private AppCompatTextView mReadPraise;
    private AppCompatTextView mTotalWordsUnit;
    private AppCompatTextView mReadTotalWords;
    private AppCompatTextView mReadHoursView;
    /**
     * Position last reported by onPageSelected. It starts at 0, the pager's first page, and drives
     * the VIP gate.
     */
    private int mSelectedPosition;
    /**
     * Read once while the layout is built, so a change in VIP state while the popup exists is not
     * seen.
     */
    private boolean mKeyUserIsVipRole;
    /**
     * pager 为 非VIP 提示开通VIP
     */
    private CheckUserVipListener mNotVipListener;

    /**
     *
     * @param context
     * @param activity
     * @param shareParam 各种需要分享的数据统一为 初始化的时候传递进来
     */
    public StudyPanelSharePop(Context context, Activity activity, int... shareParam) {
        super(context, null);
        mContext = context;
        mActivity = activity;
        // shareParam must hold at least three values in this order: seconds, words, praise. Fewer
        // values throw ArrayIndexOutOfBoundsException.
        mTotalReadSeconds = shareParam[0];
        mTotalWords = shareParam[1];
        mTotalPraise = shareParam[2];
        mDisposable = new CompositeDisposable();
        initLayoutView();
    }

    private void initLayoutView() {
        View view = View.inflate(mContext, R.layout.layout_study_share_pop, null);
        // Must be assigned before initPopListener runs, because that method registers the
        // page-change listener on it.
        mViewPager = view.findViewById(R.id.rv_recycler_view);

        initPopListener(view);
        mPagerList = new ArrayList<>();
        //判断用户是否为VIP
        mKeyUserIsVipRole = UserPreferences.getKeyUserIsVipRole();
        // Insertion order fixes the page positions: 0 and 1 are the non-VIP posters and 2 to 4 are
        // the VIP posters. Both checkUserIsVipRole and getSharePictureUrl rely on these indices.
        mPagerList.add(getNotVipSharePopOne());
        mPagerList.add(getNotVipSharePopTwo());

        mPagerList.add(getFristSharePop());
        mPagerList.add(getMiddleSharePop());
        mPagerList.add(getThereSharePop());

        SharePagerAdapter adapter = new SharePagerAdapter(mContext, mPagerList);

        adaptHasNaigationBarFillScreenPhones(mActivity);
        //设置界面间隔
        mViewPager.setPageMargin(23); // 设置页面之间的间距（像素值）
        mViewPager.setPageMarginDrawable(R.color.trans); // 设置页面间的drawable

        // Keeps up to three pages on each side of the current one attached, so from the middle
        // page all five stay alive.
        mViewPager.setOffscreenPageLimit(3);
        mViewPager.setAdapter(adapter);
        //第一个参数表示是否反转绘制顺序，false表示正序
        ScalePageTransformer scalePageTransformer = new ScalePageTransformer(true );
        mViewPager.setPageTransformer(false, scalePageTransformer);
        setContentView(view);
    }



    /**
     * pager1 ： 非VIP分享页面一
     */
    private View getNotVipSharePopOne(){
        // Each page getter inflates its own layout and fills it through initStudySharePop. Only
        // the middle VIP page also repositions its number backgrounds.
        View sharePopView = View.inflate(mContext, R.layout.layout_unvip_share_one, null);
        initStudySharePop(sharePopView);
        return sharePopView;
    }

    /**
     * pager2 ： 非VIP分享页面二
     */
    private View getNotVipSharePopTwo(){
        View sharePopView = View.inflate(mContext, R.layout.layout_unvip_share_two, null);
        initStudySharePop(sharePopView);
        return sharePopView;
    }

    /**
     * pager3 ： VIP分享页面一
     */
    private View getFristSharePop(){
        View sharePopView = View.inflate(mContext, R.layout.layout_vip_share_one, null);
        initStudySharePop(sharePopView);
        return sharePopView;
    }

    /**
     * pager4 ： VIP分享页面二，需适配数字背景
     */
    private View getMiddleSharePop(){
        View sharePopView = View.inflate(mContext, R.layout.layout_vip_share_two, null);
        initStudySharePop(sharePopView);
        // Must follow initStudySharePop on this same page. It measures the text just written into
        // the shared fields, which at this moment belong to this page.
        adaptShareParamBackground(sharePopView);

        return sharePopView;
    }

    /**
     * pager5 ： VIP分享页面三
     */
    private View getThereSharePop(){
        View sharePopView = View.inflate(mContext, R.layout.layout_vip_share_there, null);
        initStudySharePop(sharePopView);
        return sharePopView;
    }


    /**
     * 根据数字长度适配数字背景的位置
     * @param sharePopView
     */
    private void adaptShareParamBackground(View sharePopView){
        AppCompatImageView shareReadingTimeBg = sharePopView.findViewById(R.id.tv_share_time_bg);
        AppCompatImageView shareReadingWordsBg = sharePopView.findViewById(R.id.tv_share_words_bg);
        AppCompatImageView shareReadingPraiseBg = sharePopView.findViewById(R.id.tv_share_praise_bg);

        //做判断设置位置
        String shareTimeText = mReadHoursView.getText().toString().trim();
        String shareWordsText = mReadTotalWords.getText().toString().trim();
        String sharePraiseText = mReadPraise.getText().toString().trim();

        shareReadingTimeBg.setLayoutParams(getParamByTextLenght(shareTimeText.length()));
        shareReadingWordsBg.setLayoutParams(getParamByTextLenght(shareWordsText.length()));
        shareReadingPraiseBg.setLayoutParams(getParamByTextLenght(sharePraiseText.length()));
    }

    /**
     * 根据文字长度设置背景的布局
     * @param length
     */
    private FrameLayout.LayoutParams getParamByTextLenght(int length){
        // Every background is 60×20 dp with a 12 dp top margin, and only the left margin follows
        // the text length: 43 dp above 5 chars, 37 dp for 5, 30 dp for 4, 15 dp for 3 and 0 dp for
        // shorter text. "12.3" therefore gets a 30 dp left margin.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(SystemUtil.dp2px(mContext, 60), SystemUtil.dp2px(mContext, 20));
        if(length > 5){
            layoutParams.leftMargin = SystemUtil.dp2px(mContext, 43);
            layoutParams.topMargin = SystemUtil.dp2px(mContext, 12);
        }else if(length == 5){
            layoutParams.leftMargin = SystemUtil.dp2px(mContext, 37);
            layoutParams.topMargin = SystemUtil.dp2px(mContext, 12);
        }else if(length == 4){
            layoutParams.leftMargin = SystemUtil.dp2px(mContext, 30);
            layoutParams.topMargin = SystemUtil.dp2px(mContext, 12);
        }else if(length == 3){
            layoutParams.leftMargin = SystemUtil.dp2px(mContext, 15);
            layoutParams.topMargin = SystemUtil.dp2px(mContext, 12);
        }else {
            layoutParams.leftMargin = SystemUtil.dp2px(mContext, 0);
            layoutParams.topMargin = SystemUtil.dp2px(mContext, 12);
        }

        return layoutParams;
    }

    private void initPopListener(View view) {
        // Looked up once and shared by all five share buttons; each tap replaces its platform data
        // before sharing.
        ShareUtils shareInstance = ShareUtils.getShareInstance(mContext);
        view.findViewById(R.id.rl_register_close).setOnClickListener(clickView -> {
            dismiss();
            setWindowsAlphaLight(mActivity);
        });

        // Every share button follows the same steps: check the VIP gate, rebuild the ShareItem
        // from a fresh screenshot of the current page, start the platform share, then pass the
        // clicked view and 2000 to ViewClickUtils. A denied tap skips all of these steps.
        view.findViewById(R.id.iv_share_weixin).setOnClickListener(clickView -> {
            if(checkUserIsVipRole()){
                shareInstance.setSharePlatformData(initSharePictureData());
                shareInstance.shareWeiChatPlatform();
                ViewClickUtils.setViewDelaySecondsClickAble(clickView, 2000);
            }


        });

        view.findViewById(R.id.iv_share_moments).setOnClickListener(clickView -> {
            if(checkUserIsVipRole()){
                shareInstance.setSharePlatformData(initSharePictureData());
                shareInstance.shareWeiChatMoment();
                ViewClickUtils.setViewDelaySecondsClickAble(clickView, 2000);
            }

        });

        view.findViewById(R.id.iv_share_qq).setOnClickListener(clickView -> {
            if(checkUserIsVipRole()) {
                shareInstance.setSharePlatformData(initSharePictureData());
                shareInstance.shareQqPlatform();
                ViewClickUtils.setViewDelaySecondsClickAble(clickView, 2000);
            }

        });

        view.findViewById(R.id.iv_share_qq_zone).setOnClickListener(clickView -> {
            if(checkUserIsVipRole()) {
                shareInstance.setSharePlatformData(initSharePictureData());
                shareInstance.shareQQZonePlatform();
                ViewClickUtils.setViewDelaySecondsClickAble(clickView, 2000);
            }

        });

        view.findViewById(R.id.iv_share_sina).setOnClickListener(clickView -> {
            if(checkUserIsVipRole()) {
                shareInstance.setSharePlatformData(initSharePictureData());
                shareInstance.shareSinaPlatform();
                ViewClickUtils.setViewDelaySecondsClickAble(clickView, 2000);
            }

        });

        // Restores the activity window's alpha on every dismiss, including the dismiss() called
        // from the close button.
        setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowsAlphaLight(mActivity);
            }
        });

        //记录当前选中的页面，用于判断是否需要VIP
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                mSelectedPosition = position;
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }

        });
    }

    /**
     * 检测用户是否为VIP
     */
    private boolean checkUserIsVipRole(){
        //只有右三个 && not vip 时候会是false，
        if(mSelectedPosition >= 2 && !mKeyUserIsVipRole){
            // The listener is optional. Without one, a denied share returns false with no
            // feedback.
            if(ObjectUtils.isNotEmpty(mNotVipListener)){
                mNotVipListener.onUserIsNotVip();
            }
            return false;
        }else if(mKeyUserIsVipRole){
            return true;
        }
        // Reached only for a non-VIP user on page 0 or 1, which stay shareable.
        return true;
    }

    /**
     * Receives the callback fired when a non-VIP user tries to share from pages 2 to 4.
     */
    public void setOnUserIsNotVipListener(CheckUserVipListener listener){
        mNotVipListener = listener;
    }


    /**
     * 分享图片海报;
     */
    private ShareItem initSharePictureData() {
        // The item carries only the screenshot file; no text or link is set here.
        ShareItem item = new ShareItem();
        item.setImageFile(getSharePictureUrl());
        return item;
    }
    /**
     * 根据当前页面截图获取要分享的海报
     */
    private File getSharePictureUrl() {
        // Uses the pager's current item rather than mSelectedPosition. Both index mPagerList,
        // whose order matches the pages.
        int sharePosition = mViewPager.getCurrentItem();

        View shareView = mPagerList.get(sharePosition);
        // The returned path is checked for a local file, which decides between returning a File
        // and returning null.
        String sharePictureStoragePath = ScreenShotUtil.getScreenShotImagePath(mContext, shareView);

        boolean pictureExitOnLocal = ScreenShotUtil.isPictureExitOnLocal(sharePictureStoragePath);
        if (pictureExitOnLocal) {
            File shareFile = new File(sharePictureStoragePath);
            return shareFile;
        } else {
            // A null here becomes the ShareItem's image file.
            return null;
        }
    }

    private void setReadTotalHours(){
        // Float division keeps the fraction: 5400 s gives 1.5 and shows as "1.5", while 100 s
        // shows as "0.0".
        float totalHours = (mTotalReadSeconds / 3600.0f);
        mReadHoursView.setText(String.format("%.1f", totalHours));
    }

    private void setReadTotalWords(){
        // From 10000 words the count switches to units of ten thousand with one decimal. 12345
        // shows as "1.2" with 万字, while 9999 shows as "9999" with 字.
        if(mTotalWords >= 10000){
            float totalW = (mTotalWords / 10000.0f);
            mTotalWordsUnit.setText("万字");
            mReadTotalWords.setText(String.format("%.1f", totalW));
        }else{
            mTotalWordsUnit.setText("字");
            mReadTotalWords.setText(String.valueOf(mTotalWords));
        }
    }

    private void setReadTotalPraise(){
        mReadPraise.setText(String.valueOf(mTotalPraise));
    }

    private void initStudySharePop(View sharePopView) {
        AppCompatImageView sharedUserHeader = sharePopView.findViewById(R.id.share_user_header);
        AppCompatTextView sharedUserName = sharePopView.findViewById(R.id.tv_shared_user_name);

        // Overwrites the shared fields with this page's views, so the three setters below and
        // adaptShareParamBackground act on this page.
        mReadHoursView = sharePopView.findViewById(R.id.share_reading_time);
        mReadTotalWords = sharePopView.findViewById(R.id.share_reading_words);
        mTotalWordsUnit = sharePopView.findViewById(R.id.tv_total_words_unit);
        mReadPraise = sharePopView.findViewById(R.id.share_reading_praise);

        AppCompatTextView readingWordsWorth = sharePopView.findViewById(R.id.reading_words_des);
        AppCompatTextView readingTimesWorth = sharePopView.findViewById(R.id.reading_time_des);
        AppCompatTextView readingPraiseWorth = sharePopView.findViewById(R.id.reading_praise_des);
        //设置阅读字数、时长和点赞数
        setReadTotalWords();
        setReadTotalHours();
        setReadTotalPraise();

        String nickname = UserPreferences.getKeyUserNickname();
        String userNameKey = UserPreferences.getKeyUserName();
        String headUrl = UserPreferences.getKeyUserHeaderUrl();
        // With no header URL, the header view keeps whatever image its layout gives it.
        if(ObjectUtils.isNotEmpty(headUrl)){
            ImageLoader.newInstance().loadImageHeader(sharedUserHeader, headUrl, R.drawable.icon_header_default);
        }

        // Falls back to the account name when the nickname is empty.
        if (ObjectUtils.isNotEmpty(nickname)) {
            sharedUserName.setText(nickname);
        } else {
            sharedUserName.setText(userNameKey);
        }
        readingWordsWorth.setText(getReadDescByReadingWords());
        // Integer division truncates to whole hours. 5400 s passes 1, so the description uses the
        // under-2 band while the poster shows 1.5.
        readingTimesWorth.setText(getReadDescByReadingTimes(mTotalReadSeconds / 3600));
        readingPraiseWorth.setText(getPraiseDesByPraiseNumber(mTotalPraise));
    }

    /**
     * 点赞获取描述
     *
     * @param praiseNumber
     */
    private String getPraiseDesByPraiseNumber(int praiseNumber) {
        // The default equals the 10–99 text, so counts below 10, including 0 and negatives, get
        // the same description. For example, 250 falls in the 100–999 band.
        String praiseDes = "已经有一个班的人暗恋";
        if (10 <= praiseNumber && praiseNumber < 100) {
            praiseDes = "已经有一个班的人暗恋";
        } else if (100 <= praiseNumber && praiseNumber < 1000) {
            praiseDes = "一个年级的人暗恋";
        } else if (1000 <= praiseNumber && praiseNumber < 10000) {
            praiseDes = "一个学校的人暗恋你";
        } else if (praiseNumber >= 10000) {
            praiseDes = "众星捧月";
        }

        return praiseDes;
    }

    /**
     * 根据阅读字数返回阅读文字备注
     */
    private String getReadDescByReadingWords() {
        // Bands are in units of ten thousand words, so 123456 words gives 12.3456, which falls in
        // [5,20). Below 1, that is fewer than 10000 words, the default equals the [1,5) text.
        float readingWords = (mTotalWords / 10000.0f);
        String readDescByReadingWords = "一篇专业论文";
        //[1,5)
        if (1 <= readingWords && readingWords < 5) {
            readDescByReadingWords = "一篇专业论文";
        } else if (5 <= readingWords && readingWords < 20) {
            readDescByReadingWords = "一部小说";
        } else if (20 <= readingWords && readingWords < 40) {
            readDescByReadingWords = "一部长篇小说";
        } else if (40 <= readingWords && readingWords < 80) {
            readDescByReadingWords = "一学期阅读量";
        } else if (80 <= readingWords && readingWords < 100) {
            readDescByReadingWords = "一部史记";
        } else if (100 <= readingWords && readingWords < 200) {
            readDescByReadingWords = "一个作家写两年";
        } else if (200 <= readingWords && readingWords < 300) {
            readDescByReadingWords = "一部资治通鉴";
        } else if (300 <= readingWords && readingWords < 500) {
            readDescByReadingWords = "四大名著总字数";
        } else if (500 <= readingWords && readingWords < 1000) {
            readDescByReadingWords = "鲁迅毕生写作字数";
        } else if (1000 <= readingWords && readingWords < 2000) {
            readDescByReadingWords = "雍正皇帝在位13年批示字数";
        } else if (2000 <= readingWords && readingWords < 3000) {
            readDescByReadingWords = "清史主体的字数";
        } else if (3000 <= readingWords && readingWords < 4000) {
            readDescByReadingWords = "二十四史";
        } else if (readingWords >= 4000) {
            readDescByReadingWords = "移动图书馆";
        }
        return readDescByReadingWords;
    }

    /**
     * 根据阅读时长返回阅读时长备注
     */
    private String getReadDescByReadingTimes(int readingTimes) {
        // The thresholds apply to the raw argument. The caller passes mTotalReadSeconds divided by 3600,
        // in whole hours, matching the time the poster shows. Negative values keep the default.
        String readDescByReadingTimes = "看一次电影";
        if (readingTimes >= 0 && readingTimes < 2) {
            readDescByReadingTimes = "看一次电影";
        } else if (2 <= readingTimes && readingTimes < 10) {
            readDescByReadingTimes = "乘坐一次高铁";
        } else if (10 <= readingTimes && readingTimes < 20) {
            readDescByReadingTimes = "一趟出国旅行";
        } else if (20 <= readingTimes && readingTimes < 50) {
            readDescByReadingTimes = "25张试卷";
        } else if (50 <= readingTimes && readingTimes < 100) {
            readDescByReadingTimes = "北京骑车到上海";
        } else if (100 <= readingTimes && readingTimes < 200) {
            readDescByReadingTimes = "火车开过全程西伯利亚铁路";
        } else if (200 <= readingTimes && readingTimes < 500) {
            readDescByReadingTimes = "5000首歌曲";
        } else if (500 <= readingTimes && readingTimes < 1000) {
            readDescByReadingTimes = "2000局游戏";
        } else if (1000 <= readingTimes && readingTimes < 2000) {
            readDescByReadingTimes = "游泳横跨太平洋";
        } else if (2000 <= readingTimes && readingTimes < 5000) {
            readDescByReadingTimes = "坐飞船从地球到火星";
        } else if (5000 <= readingTimes && readingTimes < 10000) {
            readDescByReadingTimes = "生活1年的时间";
        } else if (readingTimes >= 10000) {
            readDescByReadingTimes = "黑洞中读书1分钟";
        }
        return readDescByReadingTimes;
    }

    public interface CheckUserVipListener{

        void onUserIsNotVip();
    }
}
