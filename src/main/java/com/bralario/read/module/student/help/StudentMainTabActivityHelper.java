package com.bralario.read.module.student.help;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.bralario.common.net.rx.HttpResponseFunc;
import com.bralario.common.net.rx.RxException;
import com.bralario.common.net.rx.RxSchedulers;
import com.bralario.read.module.student.model.api.StudentApi;
import com.bralario.read.module.student.model.entity.rsp.UserStudentData;
import com.bralario.read.module.student.view.StudentMainTabActivity;
import com.bralario.reader.model.api.CommonApi;
import com.bralario.reader.net.ServerResponseFunc;

public class StudentMainTabActivityHelper {

    private ListenerNet mListenerNet;
    private StudentMainTabActivity mTabActivity;

    public StudentMainTabActivityHelper(StudentMainTabActivity activity) {
        this.mTabActivity = activity;
    }

    public void getUserTaskUnReadNumber() {
        // Each request is registered through the activity's addDisposable, which ties the
        // subscription to that activity.
        mTabActivity.addDisposable(StudentApi.getService()
                .getStudentUnreadNumber()
                .compose(RxSchedulers.io_main())
                .map(new ServerResponseFunc<Integer>())
                .onErrorResumeNext(new HttpResponseFunc<>())
                .subscribe(response -> {
                    // isNotEmpty works as a null check here. getData() is not checked, so the
                    // listener must accept a null Integer.
                    if (ObjectUtils.isNotEmpty(mListenerNet) && ObjectUtils.isNotEmpty(response)) {
                        mListenerNet.getStudentUnreadNumber(response.getData());
                    }
                }, new RxException<Throwable>(error -> {
                    LogUtils.e(error.getMessage());
                })));
    }

    /**
     * app第一次打开
     */
    public void onAppFirstOpenRequest() {
        // Sends the app version code. Both the result and any error are ignored.
        mTabActivity.addDisposable(CommonApi.getService()
                .onAppFirstOpen(AppUtils.getAppVersionCode())
                .compose(RxSchedulers.io_main())
                .map(new ServerResponseFunc<>())
                .onErrorResumeNext(new HttpResponseFunc<>())
                .subscribe(o -> {
                }, new RxException<>(error -> {
                })));
    }

    /**
     * 获取学生个人信息
     */
    public void getStudentMineInfo() {
        mTabActivity.addDisposable(StudentApi.getService()
                .userStudentInfo()
                .compose(RxSchedulers.io_main())
                .map(new ServerResponseFunc<UserStudentData>())
                .onErrorResumeNext(new HttpResponseFunc<>())
                .subscribe(response -> {
                    // Errors end in an empty handler, so a failed request leaves the listener
                    // uncalled and logs nothing.
                    if (ObjectUtils.isNotEmpty(mListenerNet) && ObjectUtils.isNotEmpty(response)) {
                        mListenerNet.userStudentInfo(response.getData());
                    }
                }, new RxException<>(error -> {
                })));
    }

    public void onAppCloseRequest(){
        mTabActivity.addDisposable(CommonApi.getService()
                .onAppKilled()
                .compose(RxSchedulers.io_main())
                .map(new ServerResponseFunc<>())
                .onErrorResumeNext(new HttpResponseFunc<>())
                .subscribe(response->{
                },new RxException<>(error -> {
                    LogUtils.e(error.getMessage());
                })));
    }


    /**
     * May be set after requests start. A response that arrives while no listener is set is
     * dropped.
     */
    public void setListenerNet(ListenerNet listenerNet) {
        this.mListenerNet = listenerNet;
    }

    public interface ListenerNet {

        void getStudentUnreadNumber(Integer number);

        void userStudentInfo(UserStudentData data);
    }
}
