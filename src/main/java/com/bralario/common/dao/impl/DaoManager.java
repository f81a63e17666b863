/*
 * Creates each DAO on its first request and returns the same instance afterwards; both getters are
 * synchronized on the manager, so concurrent first calls build one DAO, not two. The DAOs take the
 * application context from AbsApplication, so they cannot be requested before its onCreate has
 * run.
 */
package com.bralario.common.dao.impl;

import com.bralario.common.abs.application.AbsApplication;
import com.bralario.common.dao.HistoryDao;
import com.bralario.common.dao.UserProfileDao;

/**
 * Hands out the DAOs of the app database (MDMDatabaseUtils), built on the application context.
 */
public class DaoManager {

    private UserProfileDao mUserProfileDao;
    private HistoryDao mHistoryDao;

    public synchronized UserProfileDao getUserProfileDao() {
        if (mUserProfileDao == null) {
            mUserProfileDao = new UserProfileDao(AbsApplication.getInstance().getApplicationContext());
        }
        return mUserProfileDao;
    }

    public synchronized HistoryDao getHistoryDao() {
        if (mHistoryDao == null) {
            mHistoryDao = new HistoryDao(AbsApplication.getInstance().getApplicationContext());
        }
        return mHistoryDao;
    }
}
