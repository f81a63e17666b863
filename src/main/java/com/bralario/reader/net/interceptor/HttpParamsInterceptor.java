/*
 * Adds the stored login token to outgoing requests before they continue down the OkHttp chain. GET
 * requests get it as a query parameter, and POST requests with a form body get it as the first
 * form field. Other methods, and POST bodies that are not forms, pass through unchanged.
 */
package com.bralario.reader.net.interceptor;

import com.blankj.utilcode.util.ObjectUtils;
import com.bralario.reader.config.ConstantConfig;
import com.bralario.reader.model.cache.TokenManager;

import java.io.IOException;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;

/**
 * @Description: OKHttp全局统一参数
 */
public class HttpParamsInterceptor implements Interceptor {
    @Override
    public okhttp3.Response intercept(Chain chain) throws IOException {
        okhttp3.Request request = chain.request();
        okhttp3.Request.Builder builder = request.newBuilder();

        if ("GET".equalsIgnoreCase(request.method())) {
            HttpUrl.Builder urlBuilder = request.url().newBuilder();

            // The token is read on every request, so a changed token takes effect on the next
            // call; a null or empty token leaves the URL as it was.
            String token = TokenManager.getInstance().getToken();
            if (ObjectUtils.isNotEmpty(token)) {
                // addQueryParameter appends rather than replaces, so a URL that already carries
                // this key is sent with both values.
                urlBuilder.addQueryParameter(ConstantConfig.SERVER_TOKEN_KEY, token);
            }

            builder.url(urlBuilder.build());
        } else if ("POST".equalsIgnoreCase(request.method())) {
            // JSON, multipart and other non-form bodies are not rewritten.
            if (request.body() instanceof FormBody) {
                FormBody.Builder formBuilder = new FormBody.Builder();

                // The token is added before the copied fields, so it appears first in the encoded
                // body.
                String token = TokenManager.getInstance().getToken();
                if (ObjectUtils.isNotEmpty(token)) {
                    formBuilder.add(ConstantConfig.SERVER_TOKEN_KEY, token);
                }

                FormBody formBody = (FormBody) request.body();
                // The original fields are copied in their original order after the token.
                int bodySize = formBody != null ? formBody.size() : 0;
                for (int i = 0; i < bodySize; i++) {
                    formBuilder.add(formBody.name(i), formBody.value(i));
                }

                builder.post(formBuilder.build());
            }
        }

        // For any branch that changed nothing, the builder rebuilds an equivalent request.
        return chain.proceed(builder.build());
    }
}
