/*
 * Gets an upload token through CommonApi, then on an io thread posts the file with a blocking
 * OkHttp call and posts the outcome to the main thread. Success gives progress 1 and then complete
 * true with the reply; a failed token request, a non-2xx status or a body code other than 200
 * gives complete false.
 */
package com.bralario.reader.util.upload;

import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import com.bralario.reader.config.ConstantConfig;
import com.bralario.reader.model.api.CommonApi;
import com.bralario.reader.net.ServerResponseFunc;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import io.reactivex.schedulers.Schedulers;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 七牛上传：先向应用服务器要上传凭证（getQiNiuToken），再把文件以表单（token、key、file）
 * 上传到文件存储的地址 ConstantConfig.QINIU_HOST；上传后文件的地址是 QINIU_HOST + key。
 */
public class QiNiuUploader {

    /**
     * One client per uploader instance; newInstance builds a fresh uploader on each call.
     */
    private final OkHttpClient mClient = new OkHttpClient();
    /**
     * Every listener call is posted through this handler, so all of them run on the main thread.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    public static QiNiuUploader newInstance() {
        return new QiNiuUploader();
    }

    /**
     * @param path 本地文件
     * @param key  存储空间中的文件名，如 avatar/uuid_时间
     */
    public void uploadPhoto(String path, String key, UploadChangeListener listener) {
        CommonApi.getService().getQiNiuToken()
                .subscribeOn(Schedulers.io())
                .map(new ServerResponseFunc<>())
                .subscribe(response -> {
                    try {
                        // Runs on the io thread that received the token, which keeps this blocking
                        // upload off the main thread.
                        String message = upload(path, key, response.getData());
                        mMainHandler.post(() -> {
                            // Progress is reported only once, as 1, after the upload has already
                            // finished.
                            listener.progress(key, 1);
                            listener.complete(key, true, message);
                        });
                    } catch (IOException e) {
                        mMainHandler.post(() -> listener.complete(key, false, e.getMessage()));
                    }
                }, e -> mMainHandler.post(() -> listener.complete(key, false, e.getMessage())));
    }

    private String upload(String path, String key, String token) throws IOException {
        FormBody body = new FormBody.Builder()
                .add("token", token)
                .add("key", key)
                .add("file", Base64.encodeToString(readFile(path), Base64.NO_WRAP))
                .build();
        Request request = new Request.Builder().url(ConstantConfig.QINIU_HOST).post(body).build();
        try (Response response = mClient.newCall(request).execute()) {
            String text = response.body() == null ? "" : response.body().string();
            // Success needs both a 2xx status and a JSON body whose code is 200; otherwise the
            // body text becomes the exception message.
            if (!response.isSuccessful() || JsonParser.parseString(text).getAsJsonObject().get("code").getAsInt() != 200) {
                throw new IOException("上传失败：" + text);
            }
            return text;
        }
    }

    /**
     * Loads the whole file into memory, and Base64 then adds a third, so a 3 MB photo becomes a 4
     * MB form field.
     */
    private static byte[] readFile(String path) throws IOException {
        try (InputStream in = new FileInputStream(path)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }
}
