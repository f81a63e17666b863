/*
 * Sends two kinds of article requests through NetController: a reading-behaviour report and a
 * follow request. Each call builds a new NetController tied to the shared CompositeDisposable and
 * keeps it in a field, so cancelRequest can cancel the latest request of each kind. Read-valid
 * results go to a callback passed per call, or to the one set with setNetCallBackReadValid. A flag
 * lets only one follow request run at a time.
 */
package com.gallabex.youthtoutiao.article.net.controller;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bralario.common.model.Response;
import com.bralario.reader.event.BehaviorData;
import com.bralario.reader.model.api.CommonApi;
import com.bralario.reader.model.entity.rsp.ReadValidData;
import com.bralario.reader.net.NetController;

import io.reactivex.disposables.CompositeDisposable;

public class ArticleNetController {

    /**
     * Each request method overwrites its field, so cancelRequest reaches only the most recent
     * controller of each kind.
     */
    private NetController mNetControllerReadValid;
    private NetController mNetControllerFollowArticle;

    private CompositeDisposable mDisposable;
    /**
     * Set before a follow request is sent and cleared in both its success and failure handlers.
     */
    private boolean isRequestFollow;

    private NetCallBackReadValid mNetCallBackReadValid;

    public ArticleNetController(CompositeDisposable disposable) {
        this.mDisposable = disposable;
    }

    /**
     * 提交浏览时长
     */
    @SuppressWarnings("unchecked")
    public void requestReadValid(BehaviorData behaviorData, final NetCallBackReadValid netCallBackReadValid) {
        // The callback passed to this call takes priority over the stored one. The choice is made
        // once here, so a later setNetCallBackReadValid does not change the callback of a request
        // already sent.
        final NetCallBackReadValid callBack = ObjectUtils.isNotEmpty(netCallBackReadValid)
                ? netCallBackReadValid : mNetCallBackReadValid;
        mNetControllerReadValid = new NetController<ReadValidData>(mDisposable) {
            @Override
            public void success(Response<ReadValidData> ret) {

                // If neither callback exists, the response is dropped.
                if (ObjectUtils.isEmpty(callBack)) {
                    return;
                }

                ReadValidData data = ret.getData();
                callBack.successReadValidData(data);


            }

            @Override
            public void failure(Throwable t) {
                // The error is logged, and callers get only failure() with no throwable.
                LogUtils.i(t.toString());
                if (ObjectUtils.isNotEmpty(callBack)) {
                    callBack.failure();
                }
            }
        };

        // The request body is behaviorData's toString output.
        mNetControllerReadValid.request(CommonApi.getService()
                .submitReadValid(behaviorData.toString()));


    }

    public void followArticle(int summaryId, int collectId,int articleId, final NetCallBackFollowArticle followArticle) {

        // A follow request made while another is in flight returns without calling followArticle.
        if(isRequestFollow){
            return;
        }

        isRequestFollow = true;

        // The JSON is built by concatenation, and articleId goes under the key levelId. For
        // example, summaryId 3, collectId 5 and articleId 7 give {"collectId":5,"summaryId":3,
        // "levelId":7 }.
        final String  request  = "{\"collectId\":" + collectId + ",\"summaryId\":"+summaryId+
                ", \"levelId\":" +articleId + " }";

        mNetControllerFollowArticle = new NetController<Object>(mDisposable) {
            @Override
            public void success(Response<Object> resp) {
                isRequestFollow = false;
                if (ObjectUtils.isNotEmpty(followArticle)) {
                    followArticle.success();
                }
            }

            @Override
            public void failure(Throwable e) {
                // On failure, followArticle is not called. Only a non-empty error message is shown
                // as a short toast.
                isRequestFollow = false;
                if (ObjectUtils.isNotEmpty(e) && ObjectUtils.isNotEmpty(e.getMessage())) {
                    ToastUtils.showShort(e.getMessage());
                }
            }
        };
        mNetControllerFollowArticle.request(CommonApi.getService()
                .followArticle(request));


    }

    public void setNetCallBackReadValid(NetCallBackReadValid netCallBackReadValid) {
        mNetCallBackReadValid = netCallBackReadValid;
    }

    /**
     * The null checks cover the state before the first request, when neither controller exists.
     */
    public void cancelRequest() {
        if (ObjectUtils.isNotEmpty(mNetControllerReadValid)) {
            mNetControllerReadValid.cancelRequest();
        }
        if (ObjectUtils.isNotEmpty(mNetControllerFollowArticle)) {
            mNetControllerFollowArticle.cancelRequest();
        }
    }


    /**
     * Receives the read-valid result. failure() is called only when a callback was resolved for
     * that request.
     */
    public interface NetCallBackReadValid {
        void successReadValidData(ReadValidData readValidData);

        void failure();
    }



    public interface NetCallBackFollowArticle {
        void success();
    }
}
