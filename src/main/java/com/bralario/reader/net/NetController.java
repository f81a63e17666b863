/*
 * Runs RxJava requests that emit Response objects, so subclasses only implement success and may
 * override failure. request passes the call through RxSchedulers.io_main, ServerResponseFunc and
 * HttpResponseFunc, sends each emitted response to success or failure, and adds the subscription
 * to the CompositeDisposable given at construction. cancelRequest disposes that container.
 */
package com.bralario.reader.net;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.bralario.common.model.Response;
import com.bralario.common.net.rx.HttpResponseFunc;
import com.bralario.common.net.rx.RxException;
import com.bralario.common.net.rx.RxSchedulers;

import io.reactivex.Observable;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * @description:
 *  Based on RxJava.
 *  This class make controller work as a disposer.
 **/
public  abstract class NetController<T>{

    private final int SYS_BLOCK_UP=9999;
    protected CompositeDisposable mDisposable;

    public NetController(CompositeDisposable disposable){
        mDisposable=disposable;
    }

    /**
     *
     * 将Disposable添加至容器，统一release
     * @param disposable disposable
     */
    private void addDisposable(@NonNull Disposable disposable){
        mDisposable.add(disposable);
    }


    /**
     *Response  为Observable的数据类型和 触发Disposable实现的数据类型一致.
     *mDisposable 能在后续被解除
     */
    @SuppressWarnings({"UnnecessaryLocalVariable", "unchecked"})
    public Disposable request(Observable<Response<T>> call){
        // ServerResponseFunc throws for non-200 codes other than 9999, so those errors take the
        // RxException path into failure, while a 9999 response still reaches the consumer below.
        Disposable disposable=call.compose(RxSchedulers.io_main())
                .map(new ServerResponseFunc<>())
                .onErrorResumeNext(new HttpResponseFunc<>())
                .subscribe((response) -> {
                        if (ObjectUtils.isEmpty(response))
                            return;
                        // SYS_BLOCK_UP equals ServerResponseFunc's SERVER_CONGESTION, which that
                        // class returns instead of throwing; turning it into a failure here keeps
                        // it from reaching success.
                        if (response.getCode()==SYS_BLOCK_UP){
                            failure(new Throwable(response.getMessage()));
                            return;
                         }
                        success(response);
                        },
                new RxException((e)->{
                    failure(e);
                }));
         addDisposable(disposable);
        return disposable;
    }


    /**
     * 取消任务
     */
    public void  cancelRequest(){
        // Disposing a CompositeDisposable cancels every subscription in it and, in RxJava,
        // disposes any added afterwards, so later calls to request on this container are dropped
        // at once.
        if (ObjectUtils.isNotEmpty(mDisposable)) {
            mDisposable.dispose();
         }
    }


    /**
     * Http请求成功，在此接收
     * @param response 返回数据类型
     */
    public abstract void success(Response<T> response);


    /**
     * 请求失败在此接收
     * @param e Throwable e
     */

    public  void  failure(Throwable e){
       // The default only logs a non-empty message; a subclass that overrides this decides what a
       // failure does.
       if (ObjectUtils.isEmpty(e))
           return;
           String message= e.getMessage();
       if (ObjectUtils.isNotEmpty(message))
           LogUtils.e(message);
    }




}
