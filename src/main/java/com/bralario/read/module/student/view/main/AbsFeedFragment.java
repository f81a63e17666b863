/*
 * Base for the home feed list fragments. When a TabRefreshEvent names this fragment's channel, it
 * scrolls the list to the top and starts a pull-to-refresh, and it spins the bottom tab icon if
 * the event came from the home tab. Subclasses must assign mRefreshContainer, mComRecyclerView and
 * mChannelId before initListeners runs or events arrive. They receive the per-screen item count
 * through setItemNumOfScreen and should call postRefreshCompletedEvent when loading ends.
 */
package com.bralario.read.module.student.view.main;

import android.view.animation.Animation;
import android.view.animation.RotateAnimation;

import com.blankj.utilcode.util.ObjectUtils;
import com.bralario.common.event.RefreshMsg;
import com.bralario.read.module.student.R;
import com.bralario.read.module.student.model.event.TabRefreshCompletedEvent;
import com.bralario.read.module.student.model.event.TabRefreshEvent;
import com.bralario.reader.abs.fragment.AbsLazyFragment;
import com.bralario.widget.bar.BottomBarItem;
import com.bralario.widget.view.ComRecyclerView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 首页分栏列表 Fragment 的基类
 *
 */
public abstract class AbsFeedFragment extends AbsLazyFragment {

  protected SmartRefreshLayout mRefreshContainer;
  protected int mChannelId;
  protected RotateAnimation mRotateAnimation;
  protected ComRecyclerView mComRecyclerView;

  /**
   * 每屏显示条目数量
   */
  protected abstract void setItemNumOfScreen(int i);

  protected void postRefreshCompletedEvent() {
    // 刷新完成
    EventBus.getDefault().post(new TabRefreshCompletedEvent());
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onRefreshEvent(TabRefreshEvent event) {
    // Any running spin is cancelled on every event, even one meant for another channel.
    if (ObjectUtils.isNotEmpty(mRotateAnimation)) {
      mRotateAnimation.cancel();
    }
    // Events for other channels, or events that arrive while a refresh is running, are ignored so
    // repeated taps don't stack refreshes.
    if (event.getChannelCode() == mChannelId && !mRefreshContainer.isRefreshing()) {
      if (event.isHomeTab()) {
        BottomBarItem bottomBarItem = event.getBottomBarItem();
        bottomBarItem.setIconSelectedResourceId(R.drawable.ic_tab_loading);
        bottomBarItem.setStatus(true);
        if (null == mRotateAnimation) {
          // The animation is built once and then reused. One turn about the icon's centre takes
          // 800 ms, and a repeat count of 3 gives four turns, about 3.2 s unless cancelled.
          mRotateAnimation = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f,
              Animation.RELATIVE_TO_SELF, 0.5f);
          mRotateAnimation.setDuration(800);
          mRotateAnimation.setRepeatCount(3);

        }
        bottomBarItem.getImageView().startAnimation(mRotateAnimation);
      }
      mComRecyclerView.scrollToPosition(0);
      mRefreshContainer.autoRefresh();
    }
  }

  @Override
  public void initListeners() {
    mComRecyclerView.setListenerScroll(new ComRecyclerView.ListenerScroll() {
      @Override
      public void once(int deviceItemNum) {
        setItemNumOfScreen(deviceItemNum);
      }

      @Override
      public void scrollBottom() {
        // Reaching the bottom posts code 515 and reaching the top posts 514, so any receiver must
        // match these exact values.
        EventBus.getDefault().post(new RefreshMsg(515));
      }

      @Override
      public void scrollTop() {
        EventBus.getDefault().post(new RefreshMsg(514));
      }

    });

  }
}
