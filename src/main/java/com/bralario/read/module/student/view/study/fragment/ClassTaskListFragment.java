/*
 * Shows one class's task articles in a list. handleBundle reads the class item from the arguments
 * and builds a cache file name from its class id, initViews sets up the RecyclerView and adapter,
 * and initData sends a single request for that class's tasks. On success the returned list is
 * first written to local cache under that file name and then handed to the adapter, which redraws
 * every row. handleBundle must run before initData, because both the request and the cache name
 * depend on mStudyClassItem.
 */
package com.bralario.read.module.student.view.study.fragment;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bralario.common.model.Response;
import com.bralario.read.module.student.R;
import com.bralario.read.module.student.model.api.StudentApi;
import com.bralario.read.module.student.model.entity.ClassTaskItem;
import com.bralario.read.module.student.model.entity.StudyClassItem;
import com.bralario.read.module.student.model.entity.rsp.ClassTaskData;
import com.bralario.read.module.student.view.study.adapter.ClassTaskListAdapter;
import com.bralario.reader.abs.fragment.AbsLazyFragment;
import com.bralario.reader.net.NetController;
import com.bralario.reader.util.CacheServerDataUtils;
import com.bralario.reader.widget.WrapContentLinearLayoutManager;

import java.util.List;

//未完成的班级任务文章列表管理
@Route(path = "/student/article/class/task/listun")
public class ClassTaskListFragment extends AbsLazyFragment {
    private int type;
    private RecyclerView mRecyclerView;
    private ClassTaskListAdapter classTaskListAdapter;
    private StudyClassItem mStudyClassItem;
    private String mCacheFileName;

    @Override
    protected void handleBundle(Bundle bundle) {
        type = bundle.getInt("ClassTaskItems");
        mStudyClassItem = (StudyClassItem) bundle.getSerializable("StudyClassItem");
        // The cache name is kept per class, so each class gets its own file: a class id of 42
        // gives "classTask42".
        mCacheFileName = "classTask" + mStudyClassItem.getClassId();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_class_task;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        mRecyclerView = mRootView.findViewById(R.id.recycler_view);
        // With nested scrolling off, the list moves with an enclosing scrolling parent instead of
        // scrolling on its own.
        mRecyclerView.setNestedScrollingEnabled(false);
        // The wrap-content layout manager lets the list size itself to its rows inside that
        // parent.
        mRecyclerView.setLayoutManager(new WrapContentLinearLayoutManager(getContext()));
        // The adapter is given an empty callback, so nothing happens when it fires.
        classTaskListAdapter = new ClassTaskListAdapter(getContext(), () -> {
        });
        mRecyclerView.setAdapter(classTaskListAdapter);
    }

    @Override
    public void initListeners() {
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        requestUn();
    }

    @Override
    public View getStateInjectView() {
        return null;
    }

    @Override
    public boolean isBindEventBus() {
        return false;
    }

    @Override
    public void onFirstUserInvisible() {
    }

    @Override
    public void onFirstUserVisible() {
    }

    @Override
    public void onUserInvisible() {
    }

    @Override
    public void onUserVisible() {
    }

    private void requestUn() {
        // Passing the fragment's composite disposable to NetController ties the request to that
        // container.
        new NetController<List<ClassTaskItem>>(mCompositeDisposable) {
            @Override
            public void success(Response<List<ClassTaskItem>> response) {
                handlerResult(() -> {
                    List<ClassTaskItem> data = response.getData();
                    //缓存对象数据到本地
                    CacheServerDataUtils.getCacheInstance().saveServerDataObjectToLocal(getContext(), data, mCacheFileName);
                    // The cache write comes before the adapter update, so the saved copy holds the
                    // same list that is shown.
                    setClassTaskData(data);
                });
            }
        }.request(StudentApi.getService().classTaskArticle(mStudyClassItem.getClassId(), 1));
    }

    /**
     * After the adapter takes the list, notifyDataSetChanged redraws every row rather than only
     * the changed ones.
     */
    private void setClassTaskData(List<ClassTaskItem> classTaskItems) {
        classTaskListAdapter.addDataList(classTaskItems);
        classTaskListAdapter.notifyDataSetChanged();
    }
}
