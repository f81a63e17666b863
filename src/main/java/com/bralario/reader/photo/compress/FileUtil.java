/*
 * Compresses an image on a new background thread and hands the resulting file back through a
 * Handler.
 */
package com.bralario.reader.photo.compress;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.File;

public class FileUtil {

    private static final String TAG = "FileUtil";

    public interface CompressCallback {
        void success(File file);
    }

    /**
     * 压缩图片
     */
    public static void compressImageCallback(final String imgPath, long size, final CompressCallback callback) {
        // The no-argument Handler binds to the calling thread's Looper, so the caller must run on
        // a thread with a Looper, and the callback runs on that thread.
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (null != callback) {
                    File file = (File) msg.obj;
                    callback.success(file);
                }
            }
        };
        new Thread(new Runnable() {
            @Override
            public void run() {
                Log.i(TAG, "===========================开启压缩图片，在子线程中压缩===========================================");
                File file = ImageCompressManager.compressImageToSD(imgPath, size);
                Message msg = new Message();
                msg.obj = file;
                // The message carries only the file in obj; no what code is set.
                handler.sendMessage(msg);
            }
        }).start();
    }
}
