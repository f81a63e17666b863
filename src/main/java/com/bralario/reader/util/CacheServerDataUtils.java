package com.bralario.reader.util;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * 服务器数据的本地缓存：对象序列化保存在缓存目录，按 key 读取；超过有效期需要重新请求。
 */
public class CacheServerDataUtils {

    private static final String CACHE_DIR = "server_data";
    /**
     * A cached answer younger than this is shown without asking the server again.
     */
    private static final long VALID_TIME = 5 * 60 * 1000;

    private static CacheServerDataUtils instance;

    public static synchronized CacheServerDataUtils getCacheInstance() {
        if (instance == null) {
            instance = new CacheServerDataUtils();
        }
        return instance;
    }

    public void saveServerDataObjectToLocal(Context context, Object data, String key) {
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file(context, key)))) {
            out.writeObject(data);
        } catch (IOException e) {
            file(context, key).delete();
        }
    }

    /**
     * The object saved under the key, or null when there is none or it cannot be read.
     */
    public Object getLocalFileToDataObject(Context context, String key) {
        File file = file(context, key);
        if (!file.exists()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            return in.readObject();
        } catch (IOException | ClassNotFoundException e) {
            return null;
        }
    }

    /**
     * True when nothing is saved under the key or it is older than the valid time.
     */
    public boolean isNeedRefreshLocalCacheData(Context context, String key) {
        File file = file(context, key);
        return !file.exists() || System.currentTimeMillis() - file.lastModified() > VALID_TIME;
    }

    private static File file(Context context, String key) {
        File dir = new File(context.getCacheDir(), CACHE_DIR);
        dir.mkdirs();
        return new File(dir, key);
    }
}
