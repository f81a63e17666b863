/*
 * Stores itself in a static field during onCreate and creates the single DaoManager there, so code
 * without a Context can reach both; getInstance returns null until onCreate has run.
 */
package com.bralario.common.abs.application;

import android.app.Application;

import com.bralario.common.dao.impl.DaoManager;

/**
 * 应用基类：保存全局实例和本地数据库的 DAO 管理器。
 */
public class AbsApplication extends Application {

    private static AbsApplication instance;

    private DaoManager mDaoManager;

    public static AbsApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        mDaoManager = new DaoManager();
    }

    public DaoManager getDaoManager() {
        return mDaoManager;
    }
}
