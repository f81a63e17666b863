/*
 * Guide screen shown before login: a three-page image pager that advances on its own every two
 * seconds, plus buttons that route to login and register. The page indicator and slogan text
 * follow whichever page is selected. A Timer thread computes the next index and sends it as a
 * Message to a main-thread handler, which moves the pager. currentPagerIndex is shared between
 * that thread and the page-selection callback under a lock on the activity. The timer runs only
 * between onResume and onPause, and runtime permissions are requested when data is initialised.
 */
package com.gallabex.youthtoutiao.main;

import android.Manifest;
import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.ObjectUtils;
import com.bralario.common.event.ExitMsg;
import com.bralario.reader.abs.activity.AbsFenJActivity;
import com.bralario.reader.event.HandlerManager;
import com.bralario.reader.widget.PreviewIndicator;
import com.gallabex.youthtoutiao.R;
import com.sina.weibo.sdk.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/app/welcome")
public class WelcomeActivity extends AbsFenJActivity {

	private ViewPager mPreviewViewPager;
	private List<View> mViewList = new ArrayList<>();
	/**
	 * One pager page is built per entry, and LooperThread wraps the index at this array's length.
	 */
	private int[] mImageResIds = {R.mipmap.guide_one, R.mipmap.guide_two, R.mipmap.guide_three};
	private AppCompatTextView mGuideLoginTitle, mGuideLoginContext;
	private PreviewIndicator mPreviewIndicator;
	/**
	 * Created during construction on the main thread, so the default Handler constructor binds it
	 * to the main looper and pager changes run there.
	 */
	private RotateViewPagerHandler mHandler = new RotateViewPagerHandler();
	private AppCompatButton mLoginBtn, mSignUpBtn;
	private Timer mTimer;
	private int currentPagerIndex;

	@Override
	public void initViews(Bundle savedInstanceState) {
		mPreviewViewPager = (ViewPager) findView(R.id.vp_preview_introduce);
		mGuideLoginTitle = (AppCompatTextView) findView(R.id.tv_guide_logen_title);
		mGuideLoginContext = (AppCompatTextView) findView(R.id.tv_guide_logen_context);
		mPreviewIndicator = (PreviewIndicator) findView(R.id.indicator_preview);
		mLoginBtn = (AppCompatButton) findView(R.id.btn_login);
		mSignUpBtn = (AppCompatButton) findView(R.id.btn_sign_up);
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		setImmersionBar(R.color.trans, true, true);
		// Each image gets its own ImageView, kept in the list that the adapter adds to and removes
		// from the container.
		for (int mImageResId : mImageResIds) {
			ImageView mImageView = new ImageView(this);
			mImageView.setScaleType(ImageView.ScaleType.FIT_XY);
			mImageView.setImageResource(mImageResId);
			mViewList.add(mImageView);
		}
		CustomPagerAdapter mAdapter = new CustomPagerAdapter(mViewList);
		mPreviewViewPager.setAdapter(mAdapter);
		initAppPermission();
	}

	@Override
	public void initListeners() {
		mPreviewViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(final int position) {
				mPreviewIndicator.setSelected(position);
				changeGuideSlogenTextByIndex(position);
				// Manual swipes also move the rotation point, so the next timer tick continues
				// from the page the user chose.
				synchronized (WelcomeActivity.this) {
					currentPagerIndex = position;
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		mLoginBtn.setOnClickListener(v -> launchActivity("/app/user/login"));
		mSignUpBtn.setOnClickListener(v -> launchActivity("/app/user/register"));
	}


	private void changeGuideSlogenTextByIndex(int index) {
		// Indices other than 0 to 2 fall to default and leave the text unchanged.
		HandlerManager.getHandlerInstance().post(() -> {
			switch (index) {
				case 0:
					mGuideLoginTitle.setText("阅读够精准");
					mGuideLoginContext.setText("匹配适合你的内容 快速提升阅读力");
					break;
				case 1:
					mGuideLoginTitle.setText("阅读好习惯");
					mGuideLoginContext.setText("长按唤醒马克笔 储存你的阅读灵感");
					break;
				case 2:
					mGuideLoginTitle.setText("阅读有人带");
					mGuideLoginContext.setText("加入俱乐部 知名大V零距离领读");
					break;
				default:
					break;
			}
		});
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Ends the whole process after the normal back handling has finished this activity.
		System.exit(0);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	@Override
	public void onMsgExitApp(ExitMsg mExitMsg) {
		// Only these two exit message types close this screen; any other type is ignored.
		if (mExitMsg.getType() == 36
				|| mExitMsg.getType() == 37) {
			this.finish();
		}
	}

	protected void initAppPermission() {
		// Runtime permissions are only requested on Android 6.0 and above
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			// The result arrives in onRequestPermissionsResult under request code 123, where it is
			// only logged.
			ActivityCompat.requestPermissions(this, new String[]{
					Manifest.permission.ACCESS_NETWORK_STATE,
					Manifest.permission.WRITE_EXTERNAL_STORAGE,
					Manifest.permission.ACCESS_COARSE_LOCATION,
					Manifest.permission.ACCESS_FINE_LOCATION,
					Manifest.permission.READ_EXTERNAL_STORAGE,
					Manifest.permission.WRITE_SETTINGS,
					Manifest.permission.READ_PHONE_STATE,
					Manifest.permission.VIBRATE}, 123);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		LogUtil.e(">>>>>>>>>>>", "permissions:" + permissions.toString() + "grantResults:" + grantResults);
	}

	public class LooperThread extends TimerTask {

		@Override
		public void run() {
			Message msg = new Message();
			// Increment, wrap and read happen under the same lock as onPageSelected. For example,
			// with three images, index 2 becomes 3, equals the length and wraps to 0, so arg1 is 0
			// and the pager returns to the first page.
			synchronized (WelcomeActivity.this) {
				currentPagerIndex++;
				if (currentPagerIndex == mImageResIds.length) {
					currentPagerIndex = 0;
				}
				msg.arg1 = currentPagerIndex;
			}
			msg.what = 100;
			mHandler.sendMessage(msg);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Only one timer is started at a time; with zero initial delay the first tick runs at
		// once, so the pager advances one page on each resume.
		if (ObjectUtils.isEmpty(mTimer)) {
			mTimer = new Timer();
			mTimer.schedule(new LooperThread(), 0, 2000);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// A cancelled Timer cannot schedule again, so the field is cleared to let onResume build a
		// new one.
		if (ObjectUtils.isNotEmpty(mTimer)) {
			mTimer.cancel();
			mTimer = null;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (ObjectUtils.isNotEmpty(mTimer)) {
			mTimer.cancel();
			mTimer = null;
		}
		// Drops any page-change messages still queued so none reach the pager after destruction.
		mHandler.removeCallbacksAndMessages(null);
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_welcome;
	}

	@Override
	public boolean isSwipeBackAble() {
		return false;
	}

	@Override
	public boolean isBindEventBus() {
		return true;
	}

	@SuppressLint("HandlerLeak")
	private class RotateViewPagerHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 100) {
				mPreviewViewPager.setCurrentItem(msg.arg1);
			}
		}
	}

	public static class CustomPagerAdapter extends PagerAdapter {
		private List<View> mViewList;

		CustomPagerAdapter(List<View> mViewList) {
			this.mViewList = mViewList;
		}

		@Override
		public int getCount() {
			return mViewList.size();
		}

		@Override
		public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
			return view == object;
		}

		@Override
		public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
			// Removes the stored view rather than the passed object; both are the same instance,
			// so the view can be added again when the page is re-instantiated.
			container.removeView(mViewList.get(position));
		}

		@Override
		@NonNull
		public Object instantiateItem(@NonNull ViewGroup container, int position) {
			container.addView(mViewList.get(position));
			return mViewList.get(position);
		}

	}
}
