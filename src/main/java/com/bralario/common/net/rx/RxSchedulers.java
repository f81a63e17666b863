/*
 * Supplies one transformer for compose(): subscribeOn moves the upstream work onto the IO pool,
 * and observeOn delivers every event, errors included, on the Android main thread.
 */
package com.bralario.common.net.rx;

import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 请求在 IO 线程执行，结果回到主线程。
 */
public class RxSchedulers {

    public static <T> ObservableTransformer<T, T> io_main() {
        return upstream -> upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
