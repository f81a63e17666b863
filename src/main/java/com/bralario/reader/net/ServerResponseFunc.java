/*
 * Checks the code of each server Response inside an RxJava map. Code 200 and SERVER_CONGESTION
 * pass through unchanged, and every other code becomes a ServerException carrying the code and
 * message. The token error codes also clear FJReaderCache and delete the push alias before
 * throwing.
 */
package com.bralario.reader.net;

import com.bralario.common.model.Response;
import com.bralario.common.net.rx.ServerException;
import com.bralario.reader.model.cache.FJReaderCache;
import com.bralario.reader.util.UmengPushManager;

import io.reactivex.functions.Function;

/**
 *http响应判断器
 */

public class ServerResponseFunc<T> implements Function<Response<T>, Response<T>> {

    private static final int RESULT_OK = 200;


    private static final int SERVER_CONGESTION = 9999;

    private static final int ERROR_EMPTY_TOKEN = 91000;


    private static final int ERROR_NO_TOKEN = 91001;


    private static final int ERROR_TOKEN = 91002;

    /**
     * 频繁操作
     */
    private static final int FREQUENTLY_OPT = 90008;

    public static final int QUIT_CLASS = 91003;



    @Override
    public Response<T> apply(Response<T> response) throws Exception {

        if (response.code != RESULT_OK) {
            switch (response.code) {
                // FREQUENTLY_OPT has no side effect here but still reaches the throw below.
                case FREQUENTLY_OPT:
                    break;
                case SERVER_CONGESTION:
                    // passed on so the caller can report it as a failure
                    return response;
                case ERROR_EMPTY_TOKEN:
                case ERROR_NO_TOKEN:
                case ERROR_TOKEN:
                    // The cache is cleared before the throw, so it is already empty by the time
                    // the error reaches a subscriber.
                    FJReaderCache.clear();
                    UmengPushManager.deletePushAlias();
                    break;
            }
            throw new ServerException(response.code, response.message);
        }
        return response;
    }

}
