/*
 * Builds a share card popup for a level. The card shows the article's summary picture, the level
 * title and up to 200 characters of its text, the stored user name, a random quote and a fixed QR
 * image. The constructor stores the article and level data, then calls initData to fill the views
 * found in initView. Each share icon captures the scroll container as an image file when it is
 * clicked, hands it to the shared ShareUtils and targets one platform. A successful share
 * dismisses the popup.
 */
package com.bralario.reader.widget.popup;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.ScrollView;

import com.bralario.common.util.ImageLoader;
import com.bralario.reader.R;
import com.bralario.reader.config.ConstantConfig;
import com.bralario.reader.model.ShareItem;
import com.bralario.reader.model.entity.req.articlebean.ArticleDetailData;
import com.bralario.reader.model.entity.req.articlebean.LevelItem;
import com.bralario.reader.model.prefs.UserPreferences;
import com.bralario.reader.util.ScreenShotUtil;
import com.bralario.reader.util.ShareUtils;
import com.bralario.reader.util.ViewClickUtils;
import com.bralario.widget.pop.BasePopupWindow;

import java.io.File;
import java.util.Random;

/**
 * 特级分享
 */
public class PopShareVipArt extends BasePopupWindow {

	/**
	 * This container is captured as the share image, so whatever it shows at click time is what
	 * gets shared.
	 */
	private ScrollView nes_layout;

	private AppCompatImageView img_close;

	private AppCompatImageView iv_share_weixin;
	private AppCompatImageView iv_share_qq;
	private AppCompatImageView iv_share_qq_zone;
	private AppCompatImageView iv_share_moments;
	private AppCompatImageView iv_share_sina;
	private AppCompatImageView img_article_bg;
	private AppCompatImageView img_qr_code;

	private AppCompatTextView tv_article_title;
	private AppCompatTextView tv_user_name;
	private AppCompatTextView tv_article_content;

	private AppCompatTextView tv_saying;
	private AppCompatTextView tv_saying_author;


	/**
	 * 数据
	 */
	private ArticleDetailData mArticleDetailData;
	private LevelItem mLevelItem;

	/**
	 * Both data fields are set before initData because it reads them; the dismiss listener goes
	 * into the base class field.
	 */
	public PopShareVipArt(Context context, int width, int height, ArticleDetailData articleDetailData, LevelItem levelItem, PopupDismissListener listener) {
		super(context, width, height);

		this.mArticleDetailData = articleDetailData;
		this.mLevelItem = levelItem;
		this.mPopupDismissListener = listener;

		initData();

	}


	@Override
	public int getLayoutId() {
		return R.layout.share_vip_article_view;
	}

	@Override
	public void initView(View view) {

		nes_layout = findView(R.id.nes_layout);

		img_close = findView(R.id.img_close);

		iv_share_weixin = findView(R.id.iv_share_weixin);
		iv_share_qq = findView(R.id.iv_share_qq);
		iv_share_moments = findView(R.id.iv_share_moments);
		iv_share_qq_zone = findView(R.id.iv_share_qq_zone);
		iv_share_sina = findView(R.id.iv_share_sina);

		img_article_bg = findView(R.id.img_article_bg);
		img_qr_code = findView(R.id.img_qr_code);

		tv_article_title = findView(R.id.tv_article_title);
		tv_user_name = findView(R.id.tv_user_name);
		tv_article_content = findView(R.id.tv_article_content);

		tv_saying = findView(R.id.tv_saying);
		tv_saying_author = findView(R.id.tv_saying_author);

	}


	protected void initData() {

		// 图片背景
		ImageLoader.newInstance().loadImage(
				img_article_bg, mArticleDetailData.getSummaryPictureUrl());

		// 等级名称
		tv_article_title.setText(mLevelItem.getLevelTitle());

		// 用户名
		String userName = UserPreferences.getKeyUserName();
		tv_user_name.setText(userName + "在");

		// 简介内容
		String originContent = mLevelItem.getLevelContent();
		StringBuilder stringBuilder = new StringBuilder();
		// Text longer than 200 characters is cut to its first 200, and the "... ..." tail is added
		// either way. For example, 350 characters give 200 plus "... ...", and a 50-character text
		// still gets the tail.
		if (originContent.length() > 200) {
			stringBuilder.append(originContent.substring(0 ,200));
		} else {
			stringBuilder.append(originContent);
		}
		tv_article_content.setText(stringBuilder.append("... ...").toString());

		// 名言
		String[] saying = getSaying();
		tv_saying.setText(saying[0]);
		// Index 1 exists only when the chosen entry contains the "——" separator.
		tv_saying_author.setText(" —— " + saying[1]);

		// 二维码
		img_qr_code.setImageResource(getQRCodeResId());

	}


	@Override
	public void initListener() {

		img_close.setOnClickListener(v -> dismiss());


		// One ShareUtils instance serves all five buttons, so this success listener covers
		// whichever platform was used.
		ShareUtils mShareUtils = ShareUtils.getShareInstance(mContext);
		mShareUtils.setOnShareSuccessListener(() -> {
			dismiss();
		});

		// The share data is rebuilt on every click so the screenshot matches the current contents.
		// The button then stays unclickable for 2000 ms so repeat taps don't start a second share.
		iv_share_weixin.setOnClickListener(v -> {
			mShareUtils.setSharePlatformData(initSharePictureData());
			mShareUtils.shareWeiChatPlatform();
			ViewClickUtils.setViewDelaySecondsClickAble(v, 2000);
		});

		iv_share_qq.setOnClickListener(v -> {
			mShareUtils.setSharePlatformData(initSharePictureData());
			mShareUtils.shareQqPlatform();
			ViewClickUtils.setViewDelaySecondsClickAble(v, 2000);
		});

		iv_share_moments.setOnClickListener(v -> {
			mShareUtils.setSharePlatformData(initSharePictureData());
			mShareUtils.shareWeiChatMoment();
			ViewClickUtils.setViewDelaySecondsClickAble(v, 2000);
		});

		iv_share_qq_zone.setOnClickListener(v -> {
			mShareUtils.setSharePlatformData(initSharePictureData());
			mShareUtils.shareQQZonePlatform();
			ViewClickUtils.setViewDelaySecondsClickAble(v, 2000);
		});

		iv_share_sina.setOnClickListener(v -> {
			mShareUtils.setSharePlatformData(initSharePictureData());
			mShareUtils.shareSinaPlatform();
			ViewClickUtils.setViewDelaySecondsClickAble(v, 2000);
		});

	}


	/**
	 * 获取等级名人名言
	 * @return 数组元素：0：为名言
	 *                 1：名言人名
	 */
	private String[] getSaying() {
		String[] sayingArray = mContext.getResources().getStringArray(R.array.saying_array);
		// nextInt(length) gives an index from 0 to length-1; an empty array would throw here.
		int selector = new Random().nextInt(sayingArray.length);
        // Splits the entry into quote and author; an entry without the separator gives a single
        // element.
        return sayingArray[selector].split("——");
	}


	/**
	 * 获取分享截图 url
	 */
	private ShareItem initSharePictureData() {
		ShareItem shareItem = new ShareItem();
		shareItem.setImageFile(getSharePictureUrl());
		return shareItem;

	}


	private File getSharePictureUrl() {

		// Renders nes_layout to a local image, using "#fff9ea" as its fill colour, and returns the
		// path.
		String sharePictureUrl = ScreenShotUtil.getScreenShotImagePath(mContext, nes_layout, "#fff9ea");
		// Returns null when the path does not point to an existing local file, which leaves the
		// ShareItem without an image.
		if (ScreenShotUtil.isPictureExitOnLocal(sharePictureUrl)) {
			return new File(sharePictureUrl);
		}
		return null;
	}

	/**
	 * 获取二维码资源文件id
	 */
	private int getQRCodeResId() {
		// The same resource is used for every level.
		return ConstantConfig.IMG_VIP_GUIDE_QRCODE;
	}

}
