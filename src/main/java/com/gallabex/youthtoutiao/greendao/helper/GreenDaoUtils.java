package com.gallabex.youthtoutiao.greendao.helper;

import android.content.Context;

import com.gallabex.youthtoutiao.greendao.gen.DaoMaster;
import com.gallabex.youthtoutiao.greendao.gen.DaoSession;

/**
 * greenDAO 数据库（youth_reader.db）的全局会话。
 */
public class GreenDaoUtils {

    private static final String DB_NAME = "youth_reader.db";
    private static DaoSession sDaoSession;

    public static synchronized DaoSession getDaoInstance(Context context) {
        if (sDaoSession == null) {
            DaoMaster.OpenHelper helper = new DaoMaster.OpenHelper(context.getApplicationContext(), DB_NAME);
            sDaoSession = new DaoMaster(helper.getWritableDb()).newSession();
        }
        return sDaoSession;
    }
}
