/*
 * Shows a topic's detail card and a paged list of its articles inside the host
 * TopicArticleActivity. handlerBundle reads the topic id, and initData adds the detail header and
 * starts the host's progress spinner. requestServerData fetches the topic detail, fills this
 * fragment's header views and the host's title and image, and then asks for one page of articles
 * in the current sort order. requestTopicListArticleList replaces or appends that page and adds a
 * second header holding the article count and a sort toggle. topicDetailData and currentSortType
 * are shared between these steps, so the detail request must succeed before the article list is
 * filled.
 */
package com.gallabex.youthtoutiao.article.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.blankj.utilcode.util.ObjectUtils;
import com.bralario.common.model.Response;
import com.bralario.common.util.ImageLoader;
import com.bralario.reader.abs.adpter.BaseRecyclerViewAdapter;
import com.bralario.reader.abs.fragment.BaseListFragment;
import com.bralario.reader.model.api.CommonApi;
import com.bralario.reader.model.entity.TopicArticleItem;
import com.bralario.reader.model.entity.rsp.TopicDetailData;
import com.bralario.reader.net.NetController;
import com.gallabex.youthtoutiao.R;
import com.gallabex.youthtoutiao.article.TopicArticleActivity;
import com.gallabex.youthtoutiao.article.adapter.TopicArticleAdapter;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 作品详情
 */

public class TopicArticleListFragment extends BaseListFragment<TopicArticleItem> {


    private View mHeadView;
    private AppCompatTextView tv_ta_num;//共多少篇
    private AppCompatImageView img_sort;
    private AppCompatTextView mTopicCategoryView;

    private AppCompatTextView mTopicBestLevelView;

    private AppCompatTextView mTopicSubTitleView;


    private AppCompatTextView mTopicDescView;

    private AppCompatTextView mAuthDescView;

    private AppCompatImageView img_author_header;
    private AppCompatTextView tv_author_name;

    /**
     * Sort values passed as the sort argument of the article-list request.
     */
    private final String SORT_ASC = "asc";
    private final String SORT_DESC = "desc";
    /**
     * Page size sent with every article-list request.
     */
    private int summaryCount = 10;//文章页大小
    /**
     * Holds -1 when the bundle has no "Topic_Id" entry.
     */
    private int mTopicId;//作品ID
    /**
     * Read when the detail response triggers an article request, changed by the sort toggle, and
     * rewritten by each article request.
     */
    private String currentSortType = SORT_ASC;
    /**
     * Set to true when an article request starts; set back to false on success or failure.
     */
    private boolean isLoadingArticleList = false;
    /**
     * Last topic detail received. getSpannableString and the article-list success handler read it,
     * so neither works before a detail response has arrived.
     */
    private TopicDetailData topicDetailData;

    @Override
    protected void handlerBundle(Bundle bundle) {
        super.handlerBundle(bundle);
        mTopicId = bundle.getInt("Topic_Id", -1);
    }

    @Override
    protected BaseRecyclerViewAdapter<TopicArticleItem> getRecyclerViewAdapter() {
        return new TopicArticleAdapter(R.layout.layout_item_article_topic);
    }

    @Override
    public void initListeners() {
        super.initListeners();
        // Opens the article detail route, passing the clicked item's summaryId under "Article_Id".
        mRecyclerViewAdapter.setOnItemClickListener((adapter, view, position) -> {
            List<TopicArticleItem> data = mRecyclerViewAdapter.getData();
            Bundle bundle = new Bundle();
            bundle.putInt("Article_Id", data.get(position).getSummaryId());
            launchActivity("/app/article/detail", bundle);
        });

    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        // Turns off pull-down refresh for this list.
        mRefreshContainer.setEnableRefresh(false);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // The header must exist before the detail response arrives, because the success handler
        // writes to the views it binds.
        addHeaderCardView();
        if (ObjectUtils.isNotEmpty(mTopicId)) {
            getTopicArticleActivity().mHeadProgressBar.spin();
        }
    }

    private TopicArticleActivity getTopicArticleActivity() {
        return ((TopicArticleActivity) getActivity());
    }

    @Override
    public void requestServerData(int nextPage, boolean showDialog) {
        // The detail request comes first; its success handler forwards nextPage to the article
        // request, so every page load also refetches the detail.
        NetController<TopicDetailData> controller = new NetController<TopicDetailData>(mCompositeDisposable) {
            @Override
            public void success(Response<TopicDetailData> response) {
                // Returns early when the fragment has no activity, for example after detaching, so
                // no views are touched.
                if (ObjectUtils.isEmpty(getTopicArticleActivity())) {
                    return;
                }
                if (ObjectUtils.isNotEmpty(getTopicArticleActivity().mHeadProgressBar)) {
                    getTopicArticleActivity().mHeadProgressBar.stopSpinning();
                }

                loadComplete();
                topicDetailData = response.getData();
                // Gives the host a callback that returns the detail just received.
                if (ObjectUtils.isNotEmpty(getActivity())) {

                    ((TopicArticleActivity) getActivity()).setOnCompleteArticleRequest(() -> topicDetailData);
                }
                // A detail response with no data shows the empty state and skips the article
                // request.
                if (ObjectUtils.isNotEmpty(topicDetailData)) {
                    ((TopicArticleAdapter) mRecyclerViewAdapter).setVIPFlag(topicDetailData.isVIP());
                    getTopicArticleActivity().getHeadTitleView().setText(topicDetailData.getAuthorName());
                    ImageLoader.newInstance().loadImage(getTopicArticleActivity().mZoomImageView, topicDetailData.getPictureUrl(), R.drawable.bg_feed);
                    mTopicCategoryView.setText(topicDetailData.getCategoryName());//品类

                    mTopicBestLevelView.setText(getSpannableString());
                    tv_author_name.setText(topicDetailData.getAuthorName());//作者

                    ImageLoader.newInstance().loadImageHeader(img_author_header, topicDetailData.getAuthorAvatar(), R.drawable.icon_header_default);//作者头像
                    mTopicSubTitleView.setText(topicDetailData.getTopicHigh());


                    mTopicDescView.setText(topicDetailData.getTopicDesc());

                    // Joins the name and the bio with a comma, e.g. "name" and "bio" become
                    // "name,bio".
                    String authorsDescription = topicDetailData.getAuthorName() + ","
                            + topicDetailData.getAuthorDesc();//作者简介

                    mAuthDescView.setText(authorsDescription);
                    // The first load is ascending (currentSortType starts so); later pages keep the chosen order.
                    requestTopicListArticleList(nextPage, currentSortType, summaryCount);
                    // Broadcasts the detail object to any EventBus subscribers.
                    EventBus.getDefault().post(topicDetailData);

                    mStateView.showContent();

                } else {
                    mStateView.showEmpty();
                }
            }
        };
        controller.request(CommonApi.getService().topicDetail(mTopicId));
    }

    private SpannableString getSpannableString() {
        // Fills the best_level format string with the min and max level, each converted to a
        // string by appending "". The formatted text must be at least 5 characters long, or
        // setSpan throws.
        String text = String.format(getString(R.string.best_level), topicDetailData.getLevelMin() + "", topicDetailData.getLevelMax() + "");
        SpannableString spannableString = new SpannableString(text);
        // Characters 0–3 are grey, character 4 keeps the default colour, and characters 5 to the
        // end are teal. For a 12-character text, that is indices 0–3 grey and 5–11 teal.
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#999999")), 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#01AAA0")), 5, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    private void requestTopicListArticleList(int nextPager, String sort, int summaryCount) {
        // Storing the sort here keeps later pages in the order used for the first page.
        currentSortType = sort;
        isLoadingArticleList = true;
        NetController<List<TopicArticleItem>> controller = new NetController<List<TopicArticleItem>>(mCompositeDisposable) {
            @Override
            public void success(Response<List<TopicArticleItem>> response) {
                handlerResult(() -> {
                    isLoadingArticleList = false;
                    getTopicArticleActivity().mHeadProgressBar.stopSpinning();
                    loadComplete();
                    List<TopicArticleItem> mData = response.getData();
                    // An empty page leaves the list and the count header unchanged.
                    if (ObjectUtils.isNotEmpty(mData)) {
                        // Adds the count and sort header on the first non-empty page; later calls
                        // do nothing.
                        addHeaderCardViewTitle();
                        // The total comes from the topic detail, not from the number of items
                        // loaded.
                        tv_ta_num.setText("共" + topicDetailData.getSummaryCount() + "篇");
                        // Page 1 replaces the whole list, and later pages append. For example,
                        // with 10 rows shown and a 10-row page, notifyItemRangeInserted(curSize,
                        // 10) runs, where curSize is the adapter's count taken before adding.
                        if (nextPager == 1) {
                            mRecyclerViewAdapter.getData().clear();
                            mRecyclerViewAdapter.getData().addAll(mData);
                            mRecyclerViewAdapter.notifyDataSetChanged();
                        } else {
                            int curSize = mRecyclerViewAdapter.getItemCount();
                            mRecyclerViewAdapter.getData().addAll(mData);
                            mRecyclerViewAdapter.notifyItemRangeInserted(curSize, mData.size());
                        }
                        mStateView.showContent();
                    }
                });
            }

            @Override
            public void failure(Throwable t) {
                // Lets the base controller handle the error first, then clears the loading flag.
                super.failure(t);
                isLoadingArticleList = false;
            }
        };
        // Sends the topic id, sort order, page number and page size.
        controller.request(CommonApi.getService().topicArticleList(mTopicId, sort, nextPager, summaryCount));
    }


    /**
     * 作品介绍
     */

    protected void addHeaderCardView() {
        // Inflates against the host's root view only to get layout params; the view is not
        // attached to that root but handed to the adapter as a header.
        View mHeaderView = getLayoutInflater().inflate(R.layout.layout_topic_head_info, getTopicArticleActivity().mRootView, false);
        //加在上层view
        mRecyclerViewAdapter.addHeaderView(mHeaderView);
        //作品品类
        mTopicCategoryView = mHeaderView.findViewById(R.id.tv_topic_category);


        mTopicBestLevelView = mHeaderView.findViewById(R.id.tv_best_level);


        mTopicSubTitleView = mHeaderView.findViewById(R.id.tv_topic_sub_title);


        mTopicDescView = mHeaderView.findViewById(R.id.tv_topic_desc);


        mAuthDescView = mHeaderView.findViewById(R.id.tv_author_desc);
        img_author_header = mHeaderView.findViewById(R.id.img_author_header);
        tv_author_name = mHeaderView.findViewById(R.id.tv_author_name);


    }


    /**
     * 文章篇数与排序切换
     */

    private void addHeaderCardViewTitle() {
        // Guards against a second header, since this runs on every non-empty page.
        if (ObjectUtils.isEmpty(mHeadView)) {
            mHeadView = getLayoutInflater().inflate(R.layout.layout_topic_head_prompt_view, getTopicArticleActivity().mRootView, false);
            //加在上层view
            mRecyclerViewAdapter.addHeaderView(mHeadView);
            tv_ta_num = mHeadView.findViewById(R.id.tv_ta_num);
            img_sort = mHeadView.findViewById(R.id.img_sort);
            img_sort.setOnClickListener(view -> {
                // Flips between ascending and descending and swaps the icon to match;
                // pullOperation from the base list then takes over with the new order.
                if (currentSortType.compareTo(SORT_ASC) == 0) {
                    currentSortType = SORT_DESC;
                    img_sort.setImageResource(R.drawable.icon_sort_top);
                } else {
                    currentSortType = SORT_ASC;
                    img_sort.setImageResource(R.drawable.icon_sort_bottom);
                }
                pullOperation();
            });
        }

    }


}
