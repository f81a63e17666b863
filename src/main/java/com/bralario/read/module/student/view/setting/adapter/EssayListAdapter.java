/*
 * Binds a sectioned list of essays. Header rows show the section's header text. Each item row
 * fills in the avatar, cover image, author name, creation date, summary title, essay description,
 * the optional note box and a VIP mark from its NoteEssayItem. Clicks on the menu area, the note
 * content and the article block are registered as child clicks for the adapter's owner.
 */
package com.bralario.read.module.student.view.setting.adapter;

import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.widget.ImageView;

import com.blankj.utilcode.util.ObjectUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bralario.common.util.DateUtils;
import com.bralario.common.util.ImageLoader;
import com.bralario.read.module.student.R;
import com.bralario.read.module.student.model.entity.NoteEssayItem;
import com.bralario.read.module.student.model.entity.NoteEssaySection;
import com.bralario.widget.richtext.FenJRichTextView;

import java.util.List;

public class EssayListAdapter extends BaseSectionQuickAdapter<NoteEssaySection, BaseViewHolder> {


    public EssayListAdapter(int layoutResId, int sectionHeadResId, List<NoteEssaySection> data) {
        super(layoutResId, sectionHeadResId, data);

    }

    @Override
    protected void convertHead(BaseViewHolder holder, NoteEssaySection item) {
        holder.setText(R.id.ll_timer_list_tv, item.header);
    }

    @Override
    protected void convert(BaseViewHolder holder, NoteEssaySection item) {
        if (ObjectUtils.isNotEmpty(item)) {
            NoteEssayItem heartItem = item.t;


            // The empty-string test runs first and cannot throw on null, so the null check after
            // it still decides the outcome; the avatar loads only for a non-empty URL, and the
            // loader is given a default header drawable.
            if (!"".equals(heartItem.getHeadPortraitUrl()) && heartItem.getHeadPortraitUrl() != null) {
                ImageView ivHeader = holder.getView(R.id.head_portrait_iv);
                ImageLoader.newInstance().loadImageHeader(ivHeader, heartItem.getHeadPortraitUrl(), R.drawable.icon_header_default);
            }
            if (!"".equals(heartItem.getSummaryPictureUrl()) && heartItem.getSummaryPictureUrl() != null) {
                ImageView ivContent = holder.getView(R.id.rl_article_title_iv);
                Glide.with(mContext).load(heartItem.getSummaryPictureUrl()).into(ivContent);
            }
            // Falls back to the essay maker's name when the nickname is null or empty.
            if (!"".equals(heartItem.getNickname()) && heartItem.getNickname() != null) {
                holder.setText(R.id.tv_user_name, heartItem.getNickname());
            } else {
                holder.setText(R.id.tv_user_name, heartItem.getEssayMakerName());
            }
            // Formats the creation timestamp as year.month.day, with dots between the parts.
            holder.setText(R.id.tv_mark_timer, DateUtils.longToString(heartItem.getCreatedTime(), "yyyy.MM.dd"));
            holder.setText(R.id.rl_article_summary_tv, heartItem.getSummaryTitle());
            holder.addOnClickListener(R.id.ll_three_dot_rl);
            holder.addOnClickListener(R.id.tv_maker_pen_content);
            holder.addOnClickListener(R.id.rl_article_content_layout);

            FenJRichTextView richTextView = holder.getView(R.id.ll_comment_context_tv);
            richTextView.setRichContent(heartItem.getEssayDesc());
            // The note box is hidden when the essay content is empty and shown otherwise; both
            // branches set visibility, so a reused row does not keep its previous item's state.
            if (ObjectUtils.isEmpty(heartItem.getEssayContent())) {
                // 隐藏"我的笔记框"
                holder.getView(R.id.rl_marker_pen_content).setVisibility(View.GONE);
            } else {
                holder.getView(R.id.rl_marker_pen_content).setVisibility(View.VISIBLE);
            }
            FenJRichTextView richEssayInfoView = holder.getView(R.id.tv_maker_pen_content);
            richEssayInfoView.setRichContent(heartItem.getEssayContent());

            AppCompatImageView appCompatImageView = holder.getView(R.id.iv_isVip);
            // Vip标识
            if (heartItem.isVip()) {
                appCompatImageView.setVisibility(View.VISIBLE);
                appCompatImageView.setImageResource(R.drawable.ic_vip_state);
            } else {
                appCompatImageView.setVisibility(View.GONE);
            }

        }
    }
}
