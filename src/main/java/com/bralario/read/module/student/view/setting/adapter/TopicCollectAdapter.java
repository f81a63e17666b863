/*
 * Binds a sectioned list of collected topics to a RecyclerView, with header rows showing the
 * section's header text and item rows showing picture, title, category and a heart icon. Heart,
 * picture and title taps are registered as child clicks, so the hosting screen's item-child
 * listener decides what each one does.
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
import com.bralario.read.module.student.model.entity.TopicCollectItem;
import com.bralario.read.module.student.model.entity.TopicCollectSection;
import com.bralario.reader.event.HandlerManager;
import com.bralario.widget.richtext.FenJRichTextView;

import java.util.List;

public class TopicCollectAdapter extends BaseSectionQuickAdapter<TopicCollectSection, BaseViewHolder> {
    public TopicCollectAdapter(int layoutResId, int sectionHeadResId, List<TopicCollectSection> data) {
        super(layoutResId, sectionHeadResId, data);
    }

    private Handler mHandler = HandlerManager.getHandlerInstance();

    @Override
    protected void convertHead(BaseViewHolder helper, TopicCollectSection item) {
        helper.setText(R.id.ll_timer_list_tv, item.header);
    }

    @Override
    protected void convert(BaseViewHolder helper, TopicCollectSection item) {
        TopicCollectItem collectItem = item.t;
        // Binding is skipped when the section carries no item, leaving the recycled row's previous
        // content in place.
        if (ObjectUtils.isNotEmpty(collectItem)) {
            AppCompatImageView iv_selected_article = helper.getView(R.id.ic_collect_item_iv);
            Glide.with(iv_selected_article).load(collectItem.getTopicPicture()).into(iv_selected_article);
            FenJRichTextView tv_title = helper.getView(R.id.tv_collect_title);
            //只有选题类型是vip话题才会显示
            if (collectItem.isVIP()) {
                // The leading space keeps the VIP icon from touching the first character of the
                // title.
                tv_title.setIconText(" " + collectItem.getTopicTitle(), R.drawable.icon_vip_yellow_5,
                        25,12);
            } else {
                // Non-VIP titles are set as rich content with no icon, so a recycled row that
                // showed the VIP icon is overwritten here.
                tv_title.setRichContent(collectItem.getTopicTitle());
            }
            helper.setText(R.id.rl_mark_context_tv, collectItem.getCategoryName());
            AppCompatImageView likStateIv = helper.getView(R.id.iv_collect_heart);
            likStateIv.setClickable(false);
            // The heart reflects the collected flag stored on the section, not on the item, so a
            // screen toggling collection must update the section before refreshing.
            likStateIv.setImageResource(item.isCollected() ?
                    R.drawable.nav_icon_shouc_sld : R.drawable.nav_icon_shouc_dft_gray);
            RelativeLayout rl_collect_hearts_layout = helper.getView(R.id.rl_collect_hearts_layout);
            // Taps anywhere in the larger heart area are forwarded to the heart icon via
            // performClick, so they reach the same child-click handling as a tap on the icon
            // itself.
            rl_collect_hearts_layout.setOnClickListener((v) -> likStateIv.performClick());
            helper.addOnClickListener(R.id.iv_collect_heart);
            helper.addOnClickListener(R.id.ic_collect_item_iv);
            helper.addOnClickListener(R.id.tv_collect_title);
        }
    }
}
