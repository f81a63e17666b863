/*
 * Builds one shared Retrofit on first use; its OkHttp client gives connect, read and write the
 * same ConstantConfig.HTTP_TIME seconds timeout, replies are parsed with Gson, and calls can be
 * returned as RxJava 2 types.
 */
package com.bralario.reader.net;

import com.bralario.reader.config.ConstantConfig;
import com.bralario.reader.net.interceptor.HttpParamsInterceptor;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 全局 Retrofit：服务器地址取 ConstantConfig.SERVER_HOST_URL，每个请求经 HttpParamsInterceptor 带上 token。
 */
public class RetrofitFactory {

    private static Retrofit mRetrofit;

    /**
     * synchronized so that two threads arriving together cannot both see null and build two
     * clients; every later call returns the cached instance.
     */
    public static synchronized Retrofit getInstance() {
        if (mRetrofit == null) {
            OkHttpClient client = new OkHttpClient.Builder()
                    .addInterceptor(new HttpParamsInterceptor())
                    .connectTimeout(ConstantConfig.HTTP_TIME, TimeUnit.SECONDS)
                    .readTimeout(ConstantConfig.HTTP_TIME, TimeUnit.SECONDS)
                    .writeTimeout(ConstantConfig.HTTP_TIME, TimeUnit.SECONDS)
                    .build();
            // Retrofit rejects a base URL whose path does not end in '/', so SERVER_HOST_URL must
            // end with one.
            mRetrofit = new Retrofit.Builder()
                    .baseUrl(ConstantConfig.SERVER_HOST_URL)
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
        }
        return mRetrofit;
    }
}
