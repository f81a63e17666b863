/*
 * Full-screen dialog for arranging interest channels in a three-column grid built from
 * ChannelData: a 我的选择 header, the selected channels, a 所有主题 header, then the unselected channels.
 * The cached data is shown first, then replaced and re-cached by the server's answer. Drag
 * callbacks reorder mDataSource through HandlerManager's handler and pass header-adjusted
 * positions to OnChannelListener, while the submit button reflects how many channels are selected.
 * The shown code dismisses the dialog only from the close or submit button, which first hand the
 * selected channels to CusOnDismissListener.done; the back key is swallowed.
 */
package com.bralario.read.module.student.view.main;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatImageButton;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.KeyEvent;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bralario.common.model.Response;
import com.bralario.read.module.student.R;
import com.bralario.read.module.student.model.api.StudentApi;
import com.bralario.read.module.student.view.main.adapter.ChannelAdapter;
import com.bralario.read.module.student.view.main.impl.ItemDragHelperCallBack;
import com.bralario.read.module.student.view.main.impl.OnChannelDragListener;
import com.bralario.read.module.student.view.main.impl.OnChannelListener;
import com.bralario.reader.abs.AbsFenJDialogFragment;
import com.bralario.reader.event.HandlerManager;
import com.bralario.reader.model.cache.FJReaderCache;
import com.bralario.reader.model.entity.ChannelItemBean;
import com.bralario.reader.model.entity.rsp.ChannelData;
import com.bralario.reader.net.NetController;
import com.bralario.widget.TipView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 频道集合（频道管理、频道列表的Dialog）
 * @deprecated
 */
@Deprecated
@Route(path = "/student/home/channel")
public class ChannelDialogFragment extends AbsFenJDialogFragment implements OnChannelDragListener {

  private RecyclerView mRecyclerView;
  private ChannelAdapter mChannelAdapter;
  private AppCompatImageButton mHeadCloseBtn;
  private AppCompatButton mSubmitBtn;
  private CusOnDismissListener mOnDismissListener;
  private ItemTouchHelper mHelper;
  private OnChannelListener mOnChannelListener;
  /**
   * This list is shared with ChannelAdapter, in the order header, selected channels, header,
   * unselected channels; drag changes to it are posted through HandlerManager's handler.
   */
  private volatile List<ChannelItemBean> mDataSource = new ArrayList<>();
  private TipView tip_view;

  public void setOnChannelListener(OnChannelListener onChannelListener) {
    this.mOnChannelListener = onChannelListener;
  }

  public void setOnDismissListener(CusOnDismissListener dismissListener) {
    this.mOnDismissListener = dismissListener;
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Black_NoTitleBar);
  }

  @Override
  public void onResume() {
    super.onResume();
    mobclickAgentOnPageStart("选择兴趣页");
  }

  @Override
  public void onPause() {
    super.onPause();
    mobclickAgentOnPageEnd("选择兴趣页");
  }

  @Override
  public int getLayoutResId() {
    return R.layout.fragment_channel_select;
  }

  @Override
  public void initViews(Bundle savedInstanceState) {
    tip_view = findViewById(R.id.tip_view);
    mRecyclerView = findViewById(R.id.rv_channel_view);
    mHeadCloseBtn = findViewById(R.id.ibtn_head_close);
    mSubmitBtn = findViewById(R.id.btn_submit);
  }

  @Override
  public void initData(Bundle savedInstanceState) {
    ChannelData channelData = FJReaderCache.getChannelData();
    // Grid setup runs from the RecyclerView's queue, and the server request starts only after the
    // cached grid is built.
    mRecyclerView.post(() -> {
      initGridView(channelData);
      requestServerChannel();
    });
  }

  /**
   * Each call clears mDataSource and builds a new adapter and a new ItemTouchHelper. Null or empty
   * data returns early and leaves the current grid as it is.
   */
  private void initGridView(ChannelData channelData) {
    if (ObjectUtils.isEmpty(channelData)) {
      return;
    }
    mDataSource.clear();
    // With two selected and three unselected channels, the positions are 0 header, 1–2 selected, 3
    // header and 4–6 unselected; the drag offsets below rely on this layout.
    mDataSource.add(new ChannelItemBean(ChannelItemBean.TYPE_MY,
        -1,
        "我的选择"));
    List<ChannelItemBean> selectCategories = channelData.getSelectCategories();
    List<ChannelItemBean> unselectCategories = channelData.getUnselectCategories();
    if (ObjectUtils.isNotEmpty(selectCategories)) {
      setDataType(selectCategories, ChannelItemBean.TYPE_MY_CHANNEL);
      mDataSource.addAll(selectCategories);
    }
    mDataSource.add(new ChannelItemBean(ChannelItemBean.TYPE_OTHER, 0,
        "所有主题"));
    if (ObjectUtils.isNotEmpty(unselectCategories)) {
      setDataType(unselectCategories, ChannelItemBean.TYPE_OTHER_CHANNEL);
      mDataSource.addAll(unselectCategories);
    }

    mChannelAdapter = new ChannelAdapter(mDataSource);
    GridLayoutManager manager = new GridLayoutManager(getActivity(), 3);
    mRecyclerView.setLayoutManager(manager);
    mRecyclerView.setAdapter(mChannelAdapter);
    manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
      @Override
      public int getSpanSize(int position) {
        int viewType = mChannelAdapter.getItemViewType(position);
        // Channel items take one of three columns, so three fit in a row; headers and any other
        // type fill the whole row.
        return viewType == ChannelItemBean.TYPE_MY_CHANNEL
            || viewType == ChannelItemBean.TYPE_OTHER_CHANNEL ? 1 : 3;
      }
    });
    //拖拽
    ItemDragHelperCallBack callBack = new ItemDragHelperCallBack(this);
    mHelper = new ItemTouchHelper(callBack);
    mChannelAdapter.setOnChannelDragListener(this);
    mHelper.attachToRecyclerView(mRecyclerView);

    changeSubmitBtnStatus(mChannelAdapter.getMyChannelSize());

  }

  @Override
  public void initListeners() {
    mHeadCloseBtn.setOnClickListener(v -> {
      if (ObjectUtils.isEmpty(mChannelAdapter)) {
        return;
      }
      // Closing is ignored until at least four channels are selected, which is the same count at
      // which changeSubmitBtnStatus enables submit.
      if (mChannelAdapter.getMyChannelSize() < 4) {
        return;
      }
      // Without a dismiss listener, neither button dismisses the dialog.
      if (ObjectUtils.isNotEmpty(mOnDismissListener)) {
        mOnDismissListener.done(getSelectChannels());
        dismiss();
      }
    });
    mSubmitBtn.setOnClickListener(v -> {
      if (ObjectUtils.isNotEmpty(mOnDismissListener)) {
        mOnDismissListener.done(getSelectChannels());
        dismiss();
      }
    });
    if (ObjectUtils.isNotEmpty(getDialog())) {
      // Returning true for the back key consumes it, so back cannot dismiss the dialog; other keys
      // pass through.
      getDialog().setOnKeyListener((dialog, keyCode, event) -> keyCode == KeyEvent.KEYCODE_BACK);
    }
  }

  private void setDataType(List<ChannelItemBean> data, int dataType) {
    for (int i = 0; i < data.size(); i++) {
      if (ObjectUtils.isNotEmpty(data.get(i))) {
        data.get(i).setItemType(dataType);
      } else {
        // Removing at i shifts the next element into slot i, so i-- makes the loop check that slot
        // again: [a, null, b] loses the null at 1 and then checks b at 1.
        data.remove(i);
        i--;
      }
    }
  }

  @Override
  public void onDismiss(DialogInterface dialog) {
    super.onDismiss(dialog);
    if (ObjectUtils.isNotEmpty(mOnDismissListener)) {
      mOnDismissListener.onDismiss(dialog);
    }
  }

  @Override
  public boolean isBindEventBus() {
    return false;
  }

  @Override
  public void onStarDrag(BaseViewHolder baseViewHolder) {
    mHelper.startDrag(baseViewHolder);
  }

  @Override
  public void onItemMove(int starPos, int endPos) {
    HandlerManager.getHandlerInstance().post(() -> {
      // A move from position 2 or later onto position 1, the first slot after the top header, is
      // dropped without touching the list or the listener.
      if (starPos >= 2 && endPos == 1) {
        return;
      }
      if (ObjectUtils.isNotEmpty(mOnChannelListener)) {
        // The listener's positions leave out the top header, so adapter position 3 is reported as
        // 2.
        mOnChannelListener.onItemMove(starPos - 1, endPos - 1);
      }
      onMove(starPos, endPos);
    });
  }


  private void onMove(int starPos, int endPos) {
    if (starPos < 0 || endPos < 0) {
      return;
    }
    // This is posted again, so the list changes one handler turn after the caller's own post.
    HandlerManager.getHandlerInstance().post(() -> {
      //得到当前拖拽的ItemBean
      ChannelItemBean channelItem = mDataSource.get(starPos);
      // An end position past the list only redraws the grid. Otherwise the item is removed and
      // reinserted at endPos, so moving 4 to 2 in [H, a, b, H, c] gives [H, a, c, b, H].
      if (endPos >= mDataSource.size() || endPos < 0) {
        mChannelAdapter.notifyDataSetChanged();
      } else {
        //从数据集合中移除它
        mDataSource.remove(starPos);
        //把它添加到指定的item下
        mDataSource.add(endPos, channelItem);
        //Adapter更新数据
        mChannelAdapter.notifyItemMoved(starPos, endPos);
      }
    });
  }

  @Override
  public void onMoveToMyChannel(int starPos, int endPos) {
    HandlerManager.getHandlerInstance().post(() -> {
      onMove(starPos, endPos);
      // mySize is read before the onMove just posted has run.
      int mySize = 0;
      if (ObjectUtils.isNotEmpty(mChannelAdapter)) {
        mySize = mChannelAdapter.getMyChannelSize();
      }
      if (ObjectUtils.isNotEmpty(mOnChannelListener)) {
        // The start position drops the top header and the selected count, while the end drops only
        // the top header: with mySize 3, a move from 6 to 4 is reported as 2 to 3.
        mOnChannelListener.onMoveToMyChannel(starPos - 1 - mySize, endPos - 1);
      }
      changeSubmitBtnStatus(mySize);
    });
  }

  @Override
  public void onMoveToOtherChannel(int starPos, int endPos) {
    HandlerManager.getHandlerInstance().post(() -> {
      onMove(starPos, endPos);
      int mySize = 0;
      if (ObjectUtils.isNotEmpty(mChannelAdapter)) {
        mySize = mChannelAdapter.getMyChannelSize();
      }
      if (ObjectUtils.isNotEmpty(mOnChannelListener)) {
        // The start position drops the top header, while the end drops both headers and the
        // selected count: with mySize 2, a move from 2 to 5 is reported as 1 to 1.
        mOnChannelListener.onMoveToOtherChannel(starPos - 1, endPos - 2 - mySize);
      }
      changeSubmitBtnStatus(mySize);
    });
  }

  protected void changeSubmitBtnStatus(int mySize) {
    // Counts 0 and 1 show the error tip, 2 the good tip and 3 the best tip, all with the button
    // disabled; any other count, including 4 or more, enables the button with the ok text.
    switch (mySize) {
      case 0:
        mSubmitBtn.setEnabled(false);
        mSubmitBtn.setText(getString(R.string.tip_channel_error));
        break;
      case 1:
        mSubmitBtn.setEnabled(false);
        mSubmitBtn.setText(getString(R.string.tip_channel_error));
        break;
      case 2:
        mSubmitBtn.setEnabled(false);
        mSubmitBtn.setText(getString(R.string.tip_channel_good));
        break;
      case 3:
        mSubmitBtn.setEnabled(false);
        mSubmitBtn.setText(getString(R.string.tip_channel_best));
        break;
      default:
        mSubmitBtn.setEnabled(true);
        mSubmitBtn.setText(getString(R.string.tip_channel_ok));
        break;
    }
  }

  protected void requestServerChannel() {

    // The request is tied to mDisposable. A non-empty answer rebuilds the grid, is cached and
    // reveals submit; an empty one is only logged and leaves the cached grid; a failure shows its
    // message in tip_view.
    new NetController<ChannelData>(mDisposable) {
      @Override
      public void success(Response<ChannelData> response) {
        if (ObjectUtils.isNotEmpty(response.getData())) {
          initGridView(response.getData());
          //保存本地缓存
          FJReaderCache.saveChannelData(response.getData());
          mSubmitBtn.setVisibility(View.VISIBLE);
        } else {
          LogUtils.e("容错Log", "获取兴趣分栏数据成功，但数据列表为空");
        }
      }

      @Override
      public void failure(Throwable throwable) {
        tip_view.show(throwable.getMessage());
      }
    }.request(StudentApi.getService().channel());
  }

  /**
   * Items are picked by type in their current list order, so the dragged order is kept and headers
   * are left out.
   */
  private List<ChannelItemBean> getSelectChannels() {
    List<ChannelItemBean> itemBeans = new ArrayList<>();
    for (ChannelItemBean bean : mDataSource) {
      if (bean.getItemType() == ChannelItemBean.TYPE_MY_CHANNEL) {
        itemBeans.add(bean);
      }
    }
    return itemBeans;
  }

  @Override
  public View getStateInjectView() {
    return null;
  }

  @Override
  public void show(FragmentManager manager, String tag) {
    // super.show is not called, so the support DialogFragment's private mDismissed and mShownByMe
    // flags are both set to false here by reflection. If the fields cannot be found, the exception
    // is printed and the dialog is still added.
    try {
      Class<?> dialogFragmentClazz = Class.forName("android.support.v4.app.DialogFragment");
      Object dialogFragmentObject = this;
      Field fieldDismissed = dialogFragmentClazz.getDeclaredField("mDismissed");
      fieldDismissed.setAccessible(true);
      fieldDismissed.set(dialogFragmentObject, false);
      Field fieldShownByMe = dialogFragmentClazz.getDeclaredField("mShownByMe");
      fieldShownByMe.setAccessible(true);
      fieldShownByMe.set(dialogFragmentObject, false);
    } catch (Exception e) {
      e.printStackTrace();
    }

    FragmentTransaction ft = manager.beginTransaction();
    ft.add(this, tag);
    // Unlike commit, this does not throw if the host's state was already saved, though the
    // transaction can then be lost on restore.
    ft.commitAllowingStateLoss();
  }


  /**
   * done receives the selected channels just before dismiss, and onDismiss is forwarded from this
   * fragment's own onDismiss.
   */
  public interface CusOnDismissListener extends DialogInterface.OnDismissListener {

    void done(List<ChannelItemBean> itemBeans);
  }
}
