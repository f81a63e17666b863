/*
 * Binds a sectioned list of collected articles. Header rows show the section's header text. Item
 * rows show a cover image, a title with a VIP icon when flagged, a category name, and a heart
 * whose image reflects whether the entry is collected. Taps on the heart, the cover and the title
 * are registered as child clicks for the adapter's owner to handle.
 */
package com.bralario.read.module.student.view.setting.adapter;

import android.os.Handler;
import android.support.v7.widget.AppCompatImageView;
import android.widget.RelativeLayout;

import com.blankj.utilcode.util.ObjectUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bralario.read.module.student.R;
import com.bralario.read.module.student.model.entity.NoteCollectItem;
import com.bralario.read.module.student.model.entity.NoteCollectSection;
import com.bralario.reader.event.HandlerManager;
import com.bralario.widget.richtext.FenJRichTextView;

import java.util.List;

public class ArticleCollectAdapter extends BaseSectionQuickAdapter<NoteCollectSection, BaseViewHolder> {
    private Handler mHandler;


    public ArticleCollectAdapter(int layoutResId, int sectionHeadResId, List<NoteCollectSection> data) {
        super(layoutResId, sectionHeadResId, data);
        mHandler = HandlerManager.getHandlerInstance();
    }

    @Override
    protected void convertHead(BaseViewHolder holder, NoteCollectSection item) {
        holder.setText(R.id.ll_timer_list_tv, item.header);
    }

    @Override
    protected void convert(BaseViewHolder holder, NoteCollectSection item) {
        // Item rows carry their article in t; when it is empty, nothing on the row is rebound.
        NoteCollectItem heartItem = item.t;

        if (ObjectUtils.isNotEmpty(heartItem)) {
            AppCompatImageView mArticleTitleImageView = holder.getView(R.id.ic_collect_item_iv);
            Glide.with(mArticleTitleImageView)
                    .load(heartItem.getSummaryPictureUrl())
                    .into(mArticleTitleImageView);
            FenJRichTextView collectTitle = holder.getView(R.id.tv_collect_title);
            if (heartItem.isVIP()) {
                // VIP titles get a leading space so the icon drawn by setIconText sits apart from
                // the text.
                collectTitle.setIconText(" " + heartItem.getSummaryTitle(), R.drawable.icon_vip_yellow_5, 25, 12);
            } else {
                collectTitle.setRichContent(heartItem.getSummaryTitle());
            }
            holder.setText(R.id.rl_mark_context_tv, heartItem.getCategoryName());
            AppCompatImageView collectHearts = holder.getView(R.id.iv_collect_heart);
            collectHearts.setClickable(false);
            collectHearts.setImageResource(
                    item.isCollected() ?
                            R.drawable.nav_icon_shouc_sld :
                            R.drawable.nav_icon_shouc_dft_gray
            );
            RelativeLayout collectHeartsLayout = holder.getView(R.id.rl_collect_hearts_layout);
            // The wrapper is larger than the heart icon; forwarding its taps through performClick
            // lets them reach the heart's own click handling, which is registered below.
            collectHeartsLayout.setOnClickListener(v -> {
                // 点击外部区域,触发子控件内部的点击事件
                collectHearts.performClick();
            });
            holder.addOnClickListener(R.id.iv_collect_heart);
            holder.addOnClickListener(R.id.ic_collect_item_iv);
            holder.addOnClickListener(R.id.tv_collect_title);
        }
    }
}
