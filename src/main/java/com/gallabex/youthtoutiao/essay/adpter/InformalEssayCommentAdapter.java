/*
 * Binds essay comments to list rows and splits them into the current user's own comments and
 * everyone else's. A row counts as the user's own when its essayId matches an entry in the list
 * given to setPositionMyEssayComment. Own rows can show an expand or collapse arrow, chosen by
 * isOnePage and by that list's last entry. Every row shows a name, date, avatar, like icon and
 * count, a description and optional rich content. Taps are passed to the Listener only when one is
 * set; the adapter changes no data itself.
 */
package com.gallabex.youthtoutiao.essay.adpter;

import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.view.ViewGroup;

import com.blankj.utilcode.util.ObjectUtils;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bralario.common.util.DateUtils;
import com.bralario.common.util.ImageLoader;
import com.bralario.reader.abs.adpter.BaseRecyclerViewAdapter;
import com.bralario.reader.model.entity.rsp.EssayCommentOfSummaryIdRsp;
import com.bralario.widget.richtext.FenJRichTextView;
import com.gallabex.youthtoutiao.R;

import java.util.List;

public class InformalEssayCommentAdapter extends BaseRecyclerViewAdapter<EssayCommentOfSummaryIdRsp> {

    private Listener mListener;

    /**
     * The user's own comments, matched to rows by essayId; when null or empty, every row is drawn
     * as another user's.
     */
    private List<EssayCommentOfSummaryIdRsp> myEssayCommentList;

    /**
     * True by default; while true, each own row shows a down arrow, and once false only the row
     * matching the last own comment shows an up arrow.
     */
    private boolean isOnePage = true;

    public InformalEssayCommentAdapter(int layoutResId, @Nullable List<EssayCommentOfSummaryIdRsp> data, Listener listener) {
        this(layoutResId, data);
        this.mListener = listener;
    }

    public InformalEssayCommentAdapter(int layoutResId, @Nullable List<EssayCommentOfSummaryIdRsp> data) {
        super(layoutResId, data);
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    protected void convert(BaseViewHolder helper, EssayCommentOfSummaryIdRsp item) {
        helper.setText(R.id.tv_name, showName(item));

        AppCompatTextView tvAppre = helper.getView(R.id.tv_appreciate_essay);
        helper.setText(R.id.tv_time, DateUtils.longToString(item.getCreatedTime(), "yyyy.MM.dd"));
        AppCompatImageView img_Header = helper.getView(R.id.img_header);
        int width = img_Header.getWidth();
        int height = img_Header.getHeight();
        ImageLoader.newInstance().loadImageHeader(img_Header, item.getHeadPortraitUrl(), R.drawable.icon_header_default, width, height);

        // The own-or-other branch sets every view whose state differs between the two kinds, so a
        // reused row never keeps state from its previous item.
        if (ObjectUtils.isNotEmpty(myEssayCommentList) && isMyEssayComment(item)) {
            handleOneselfEssay(helper, item);
        } else {
            handleOtherEssay(helper, item);
        }

        // getAppreciateIcon sets the drawable bounds, which setCompoundDrawables needs before it
        // can draw the icon.
        tvAppre.setCompoundDrawables(item.isDoAppreciate() ? getAppreciateIcon(R.drawable.suibi_icon_dianzan_sele) : getAppreciateIcon(R.drawable.suibi_icon_dianzan_default), null, null, null);
        tvAppre.setText(getAppreciateNum(item));
        AppCompatTextView descTv = helper.getView(R.id.tv_maker_pen_des);
        descTv.setText(item.getEssayDesc());
    }

    private String getAppreciateNum(EssayCommentOfSummaryIdRsp item) {
        // Example: 0 likes shows "赞一下", and 12 likes shows "12赞".
        return item.getAppreciateCounts() == 0 ? "赞一下" : String.valueOf(item.getAppreciateCounts() + "赞");
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }

    private Drawable getAppreciateIcon(int mipmap) {
        // Bounds are set to the drawable's minimum size because setCompoundDrawables uses the
        // bounds as given.
        Drawable drawableTop = mContext.getResources().getDrawable(mipmap);
        drawableTop.setBounds(0, 0, drawableTop.getMinimumWidth(), drawableTop.getMinimumHeight());
        return drawableTop;
    }


    public void setPositionMyEssayComment(List<EssayCommentOfSummaryIdRsp> myEssayCommentList) {
        this.myEssayCommentList = myEssayCommentList;
    }

    /**
     * Linear scan over the own-comment list; the first essayId match makes the row an own row.
     */
    private boolean isMyEssayComment(EssayCommentOfSummaryIdRsp essayCommentOfSummaryIdRsp) {
        if (ObjectUtils.isNotEmpty(myEssayCommentList)) {
            for (int index = 0; index < myEssayCommentList.size(); index++) {
                if (myEssayCommentList.get(index).getEssayId() == essayCommentOfSummaryIdRsp.getEssayId())
                    return true;
            }
            return false;
        } else {
            return false;
        }
    }

    /**
     * Compares only with the list's last entry. Example: for own ids [5, 9], only the row with
     * essayId 9 passes.
     */
    private boolean isLastMyEssayComment(EssayCommentOfSummaryIdRsp essayCommentOfSummaryIdRsp) {
        if (ObjectUtils.isNotEmpty(myEssayCommentList)) {
            int last = myEssayCommentList.size() - 1;
            return myEssayCommentList.get(last).getEssayId() == essayCommentOfSummaryIdRsp.getEssayId();
        } else {
            return false;
        }
    }

    public void setOnePage(boolean onePage) {
        isOnePage = onePage;
    }


    public boolean isOnePage() {
        return isOnePage;
    }


    /**
     * Falls back to the essay maker name when the nickname is null or empty.
     */
    private String showName(EssayCommentOfSummaryIdRsp item) {
        String nickname = item.getNickname();

        return ObjectUtils.isEmpty(nickname) ? item.getEssayMakerName() : nickname;
    }


    private void handleOneselfEssay(BaseViewHolder holder, EssayCommentOfSummaryIdRsp item) {
        AppCompatTextView tvRelationship = holder.getView(R.id.tv_relationship);
        AppCompatImageView imgVip = holder.getView(R.id.img_vip_flag);
        AppCompatImageView imgAddMore = holder.getView(R.id.img_add_more);

        AppCompatTextView tvAppre = holder.getView(R.id.tv_appreciate_essay);

        ViewGroup vGroupMakerPenContent = holder.getView(R.id.rl_marker_pen_content);
        FenJRichTextView makerPenContent = holder.getView(R.id.tv_maker_pen_content);

        AppCompatTextView makerPenDes = holder.getView(R.id.tv_maker_pen_des);

        tvRelationship.setVisibility(View.GONE);

        imgVip.setVisibility(item.isvIP() ? View.VISIBLE : View.GONE);

        // Example: with three own comments and isOnePage true, every own row shows the down arrow;
        // with isOnePage false, only the row for the last own comment shows the up arrow. With a
        // single own comment, no arrow shows.
        if (isOnePage && myEssayCommentList.size() > 1) {
            imgAddMore.setImageResource(R.drawable.ic_arrow_down);
            imgAddMore.setVisibility(View.VISIBLE);
        } else if (isLastMyEssayComment(item) && myEssayCommentList.size() > 1) {
            imgAddMore.setImageResource(R.drawable.ic_arrow_up);
            imgAddMore.setVisibility(View.VISIBLE);
        } else {
            imgAddMore.setVisibility(View.GONE);
        }

        // The click follows the same rule as the arrow choice: a one-page state asks for more
        // data, and otherwise only the last own row asks to collapse.
        imgAddMore.setOnClickListener(v -> {
            if (ObjectUtils.isNotEmpty(mListener)) {
                if (isOnePage) {
                    mListener.downEssayCommentData();
                } else if (isLastMyEssayComment(item)) {
                    mListener.upMyEssayCommentData();
                }
            }
        });

        // Own rows fire appreciateEssay first and then likeOneself, both on the same item.
        tvAppre.setOnClickListener(v -> {
            likeEssay(item);
            if (ObjectUtils.isNotEmpty(mListener)) mListener.likeOneself(item);
        });

        // Recycled rows may still hold an earlier listener on the description, so it is cleared
        // and made unclickable whenever rich content takes the click.
        if (ObjectUtils.isNotEmpty(item.getEssayContent())) {
            vGroupMakerPenContent.setVisibility(View.VISIBLE);
            makerPenContent.setRichContent(item.getEssayContent());
            makerPenContent.setOnClickListener(v -> {
                if (ObjectUtils.isNotEmpty(mListener)) mListener.makerPenContent(item, vGroupMakerPenContent, false);
            });
            makerPenDes.setOnClickListener(null);
            makerPenDes.setClickable(false);
        } else {
            vGroupMakerPenContent.setVisibility(View.GONE);

            // setOnClickListener makes the description clickable again, undoing the
            // setClickable(false) from an earlier binding.
            makerPenDes.setOnClickListener(v -> {
                if (ObjectUtils.isNotEmpty(mListener)) mListener.makerPenContent(item, makerPenDes, false);
            });
        }
    }

    private void handleOtherEssay(BaseViewHolder holder, EssayCommentOfSummaryIdRsp item) {
        AppCompatImageView imgVip = holder.getView(R.id.img_vip_flag);
        AppCompatTextView tvRelationship = holder.getView(R.id.tv_relationship);
        AppCompatImageView imgAddMore = holder.getView(R.id.img_add_more);
        AppCompatTextView tvAppreciate = holder.getView(R.id.tv_appreciate_essay);

        ViewGroup vGroupMakerPenContent = holder.getView(R.id.rl_marker_pen_content);

        FenJRichTextView makerPenContent = holder.getView(R.id.tv_maker_pen_content);

        AppCompatTextView makerPenDes = holder.getView(R.id.tv_maker_pen_des);

        // Other users' rows never show the expand arrow; the relationship label gets its text but
        // stays hidden.
        imgAddMore.setVisibility(View.GONE);

        tvRelationship.setVisibility(View.GONE);

        tvRelationship.setText("同城");

        imgVip.setVisibility(item.isvIP() ? View.VISIBLE : View.GONE);

        // Unlike own rows, a like here fires only appreciateEssay and not likeOneself.
        tvAppreciate.setOnClickListener(v -> likeEssay(item));

        // Same content-versus-description pattern as own rows, but isShowDialog is passed as true.
        if (ObjectUtils.isNotEmpty(item.getEssayContent())) {
            vGroupMakerPenContent.setVisibility(View.VISIBLE);
            makerPenContent.setRichContent(item.getEssayContent());
            makerPenContent.setOnClickListener(v -> {
                if (ObjectUtils.isNotEmpty(mListener)) mListener.makerPenContent(item, vGroupMakerPenContent, true);
            });
            makerPenDes.setOnClickListener(null);
            makerPenDes.setClickable(false);
        } else {
            vGroupMakerPenContent.setVisibility(View.GONE);

            makerPenDes.setOnClickListener(v -> {
                if (ObjectUtils.isNotEmpty(mListener)) mListener.makerPenContent(item, makerPenDes, true);
            });
        }
    }

    /**
     * Single entry point for like taps; nothing happens when no listener is set.
     */
    private void likeEssay(EssayCommentOfSummaryIdRsp essayCommentOfSummaryIdRsp) {
        if (ObjectUtils.isNotEmpty(mListener)) mListener.appreciateEssay(essayCommentOfSummaryIdRsp);
    }

    /**
     * Callbacks raised by the adapter; each call site checks that a listener is set before calling
     * it.
     */
    public interface Listener {
        void upMyEssayCommentData();

        void downEssayCommentData();

        void loadMyEssayCommentData();

        /**
         * view is the rich-content group when the item has content and the description text
         * otherwise; isShowDialog is false for own rows and true for others.
         */
        void makerPenContent(EssayCommentOfSummaryIdRsp essayCommentOfSummaryIdRsp, View view, boolean isShowDialog);

        void likeOneself(EssayCommentOfSummaryIdRsp essayCommentOfSummaryIdRsp);

        void appreciateEssay(EssayCommentOfSummaryIdRsp essayCommentOfSummaryIdRsp);
    }
}
