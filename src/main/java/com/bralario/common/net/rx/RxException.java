package com.bralario.common.net.rx;

import com.blankj.utilcode.util.LogUtils;

import io.reactivex.functions.Consumer;

/**
 * 请求失败的统一入口：记录日志后交给调用方。
 */
public class RxException<T extends Throwable> implements Consumer<T> {

    /**
     * Not generic, so callers' lambdas see a Throwable whether or not they give a type argument.
     */
    public interface OnError {
        void onError(Throwable e);
    }

    private final OnError mOnError;

    public RxException(OnError onError) {
        mOnError = onError;
    }

    @Override
    public void accept(T e) {
        LogUtils.e(String.valueOf(e));
        mOnError.onError(e);
    }
}
