/*
 * Lazily opens youth_reader.db once per process and reuses one DaoSession for every caller;
 * getValue looks up a single KeyValueEntity by key through that session.
 */
package com.gallabex.youthtoutiao.greendao.helper;

import android.content.Context;

import com.gallabex.youthtoutiao.greendao.gen.DaoMaster;
import com.gallabex.youthtoutiao.greendao.entity.KeyValueEntity;
import com.gallabex.youthtoutiao.greendao.gen.DaoSession;
import com.gallabex.youthtoutiao.greendao.gen.KeyValueEntityDao;

/**
 * greenDAO 数据库（youth_reader.db）的全局会话。
 */
public class GreenDaoUtils {

    private static final String DB_NAME = "youth_reader.db";
    private static DaoSession sDaoSession;

    /**
     * synchronized so two first callers cannot open two helpers; the application context is passed
     * on, so an activity given here is not kept by the static session.
     */
    public static synchronized DaoSession getDaoInstance(Context context) {
        if (sDaoSession == null) {
            DaoMaster.OpenHelper helper = new DaoMaster.OpenHelper(context.getApplicationContext(), DB_NAME);
            sDaoSession = new DaoMaster(helper.getWritableDb()).newSession();
        }
        return sDaoSession;
    }

    /** 这个 key 最后写入的 value，没有时为 null。 */
    public static String getValue(Context context, String key) {
        // unique() expects at most one match, which the UNIQUE key column ensures; an absent key
        // gives null.
        KeyValueEntity entity = getDaoInstance(context).getKeyValueEntityDao().queryBuilder()
                .where(KeyValueEntityDao.Properties.Key.eq(key)).unique();
        return entity == null ? null : entity.getValue();
    }
}
