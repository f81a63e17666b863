/*
 * Lazily creates a ParentApiService from the shared Retrofit factory on the first getService call,
 * then returns that same instance to every later caller.
 */
package com.bralario.read.module.parent.model.api;

import com.bralario.reader.net.RetrofitFactory;

public class ParentApi {
    private static ParentApiService mApiService;

    public static ParentApiService getService() {
        if (mApiService == null) {
            mApiService = RetrofitFactory.getInstance().create(ParentApiService.class);
        }
        return mApiService;
    }
}
