/*
 * Binds the header row of the recommendation feed (type 2) into a TextViewSwitcher that rolls
 * through today's news titles with their read counts. convert turns the bean's list into a padded
 * list, and both the rolling adapter and the click listener map a shown position p to index 2p in
 * that list. The switcher from the latest bind is kept in a field that initRollingText then
 * configures, so the two must run in that order.
 */
package com.bralario.read.module.student.view.main.adapter.provider;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.bralario.read.module.student.R;
import com.bralario.read.module.student.view.main.adapter.FeedRecommendAdapter;
import com.bralario.read.module.student.view.study.adapter.RollingTextAdapter;
import com.bralario.read.module.student.widget.TextViewSwitcher;
import com.bralario.reader.model.entity.recommend.AbsRecommendBean;
import com.bralario.reader.model.entity.recommend.ListTodaySpecialNewsBean;
import com.bralario.reader.model.entity.recommend.TodaySpecialNewsBean;

import java.util.ArrayList;
import java.util.List;

/**
 * description: 推荐首页的头部
 */
public class ItemRecommendFirstProvider extends BaseItemProvider<AbsRecommendBean, BaseViewHolder> {

    @Override
    public int viewType() {
        return FeedRecommendAdapter.TYPE_RECOMMEND_FIRST;
    }

    @Override
    public int layout() {
        return R.layout.item_recommend_first_view;
    }

    /**
     * Shared between convert and initRollingText; it holds the switcher of the most recently bound
     * header row.
     */
    private TextViewSwitcher rollingText;


    @Override
    public void convert(BaseViewHolder helper, AbsRecommendBean item, int position) {
        ListTodaySpecialNewsBean b = (ListTodaySpecialNewsBean) item;
        rollingText = helper.getView(R.id.roll_text);
        initRollingText(getInstallListData(b));
    }

    private void initRollingText(List<TodaySpecialNewsBean> data) {
        // Reads the listener at tap time, and maps position p to data index 2p, which is always a
        // real bean and never a padding entry.
        rollingText.setOnItemClickListener((position) -> {
            if (ObjectUtils.isNotEmpty(mListenerTodayNews)) {
                mListenerTodayNews.onClick(data.get(position * 2));
            }
        });
        rollingText.setAdapter(new RollingTextAdapter() {
            @Override
            public int getCount() {
                // Half the padded size equals the number of real news items: 3 items give 6
                // entries and a count of 3, and an empty list gives 0.
                int size = data.size() / 2;
                LogUtils.e(" 动画：" + size);
                return size;
            }

            @Override
            public View getView(Context context, View convertView, int position) {
                // Inflates a new view every time without reusing convertView, and takes the bean
                // at index 2p; with news a, b, c, position 1 reads index 2, which is b.
                View view = View.inflate(context, R.layout.item_today_news_view, null);
                TodaySpecialNewsBean todaySpecialNewsBean = data.get(position * 2);
                TextView tvTitle = view.findViewById(R.id.tv_title);
                tvTitle.setText(todaySpecialNewsBean.getSummaryTitle());
                TextView tv_read_num = view.findViewById(R.id.tv_read_num);
                tv_read_num.setText(todaySpecialNewsBean.getSummaryBrowseCount() + "阅读");
                return view;
            }
        });
    }

    /**
     * Puts an empty TodaySpecialNewsBean after each real one, so the real beans sit at even
     * indices and the list is twice as long: [a, b] becomes [a, empty, b, empty].
     */
    private List<TodaySpecialNewsBean> getInstallListData(ListTodaySpecialNewsBean b) {
        List<TodaySpecialNewsBean> data = new ArrayList<>();
        for (TodaySpecialNewsBean t : b.getList()
                ) {
            data.add(t);
            data.add(new TodaySpecialNewsBean());
        }
        return data;
    }

    private ListenerTodayNews mListenerTodayNews;

    public void setListenerTodayNews(ListenerTodayNews listenerTodayNews) {
        mListenerTodayNews = listenerTodayNews;
    }

    public interface ListenerTodayNews {
        void onClick(TodaySpecialNewsBean item);
    }
}
