/*
 * Binds each ReadClubBean to a list row: the club picture, title, description, the leader's name
 * prefixed with 领读人：, and a join/leave button whose colours, label and action follow isJoined.
 * Taps on the leader name and on the button go to a ListenerOnClick, which is given to the
 * constructor or set later; with none set, taps do nothing. The adapter never changes joined
 * itself, so the caller must update the item and refresh the row for the button to flip.
 */
package com.bralario.read.module.student.view.club.adapter;

import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import com.blankj.utilcode.util.ObjectUtils;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bralario.common.util.ImageLoader;
import com.bralario.read.module.student.R;
import com.bralario.read.module.student.view.club.model.ReadClubBean;
import com.bralario.reader.abs.adpter.BaseRecyclerViewAdapter;

import java.util.List;

public class ReadClubAdapter extends BaseRecyclerViewAdapter<ReadClubBean> {

  private ListenerOnClick mListenerOnClick;

  public ReadClubAdapter(int layoutResId, @Nullable List<ReadClubBean> data,
      ListenerOnClick listenerOnClick) {
    this(layoutResId, data);
    this.mListenerOnClick = listenerOnClick;
  }

  public ReadClubAdapter(int layoutResId, @Nullable List<ReadClubBean> data) {
    super(layoutResId, data);
  }

  @Override
  protected void convert(BaseViewHolder helper, ReadClubBean item) {
    AppCompatImageView imageView = helper.getView(R.id.img_read_club);
    // bg_feed is passed as the default drawable alongside the club picture URL.
    ImageLoader.newInstance().loadImage(
        imageView,
        item.getClubPicUrl(),
        R.drawable.bg_feed
    );
    AppCompatTextView leadReadingNameView = helper.getView(R.id.tv_lead_reading_name);

    helper.setText(R.id.tv_read_club_title, item.getClubName());

    helper.setText(R.id.tv_read_club_des, item.getClubDesc());

    leadReadingNameView.setText("领读人：" + item.getLeaderName());

    // 加入或離開
    setJoinStatus(helper, item);

    // 点击名字 显示领读人
    leadReadingNameView.setOnClickListener(v -> {
      if (ObjectUtils.isNotEmpty(mListenerOnClick)) {
        // The position is looked up at tap time rather than captured at bind time, so it follows
        // later inserts and removals; it is -1 if the item is no longer in mData.
        int position = mData.indexOf(item);
        mListenerOnClick.showLeadReadingView(item, position, leadReadingNameView);
      }
    });
  }

  private void setJoinStatus(BaseViewHolder helper, ReadClubBean item) {
    AppCompatTextView joinTextView = helper.getView(R.id.tv_join_read_club);
    // A club not yet joined shows a green 加入 button with white text; a joined one shows a
    // grey-backed 退出 button with black_99 text.
    if (!item.isJoined()) {
      joinTextView.setBackgroundResource(R.drawable.bg_green_9c_solid_r45);
      joinTextView.setText("加入");
      joinTextView.setTextColor(getColor_(R.color.white));
    } else {
      joinTextView.setBackgroundResource(R.drawable.bg_grey_bfbfbf_solid_r45);
      joinTextView.setText("退出");
      joinTextView.setTextColor(getColor_(R.color.black_99));
    }

    joinTextView.setOnClickListener(v -> {
      if (mListenerOnClick != null) {
        int position = mData.indexOf(item);
        // The joined flag is read again at tap time, so the callback chosen follows the item's
        // current state even if the row has not been rebound.
        if (item.isJoined()) {
          mListenerOnClick.leftReadClub(item, position);
        } else {
          mListenerOnClick.joinReadClub(item, position);
        }
      }
    });
  }


  public void setListenerOnClick(
      ListenerOnClick listenerOnClick) {
    this.mListenerOnClick = listenerOnClick;
  }

  public interface ListenerOnClick {

    // 显示领读人
    void showLeadReadingView(ReadClubBean item, int position, View targetView);

    // 加入俱乐部
    void joinReadClub(ReadClubBean item, int position);

    // 退出俱乐部
    void leftReadClub(ReadClubBean item, int position);

  }

}
