/*
 * Lazily creates one shared Retrofit implementation of StudentApiService and returns the same
 * instance on every later call.
 */
package com.bralario.read.module.student.model.api;

import com.bralario.reader.net.RetrofitFactory;

public class StudentApi {
    private static StudentApiService mApiService;

    public static StudentApiService getService() {
        if (null == mApiService) {
            mApiService = RetrofitFactory.getInstance().create(StudentApiService.class);
        }
        return mApiService;
    }
}
