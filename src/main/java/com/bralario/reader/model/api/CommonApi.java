/*
 * Creates the CommApiService from RetrofitFactory on the first getService call, then returns that
 * same instance to later callers.
 */
package com.bralario.reader.model.api;

import com.bralario.reader.net.RetrofitFactory;

public class CommonApi {
    private static CommApiService mApiService;

    public static CommApiService getService() {
        if (null == mApiService) {
            mApiService = RetrofitFactory.getInstance().create(CommApiService.class);
        }
        return mApiService;
    }
}
