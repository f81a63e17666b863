/*
 * Holds one shared UserProfileDao, created lazily by getInstance under a class lock with a second
 * null check so that concurrent first calls build it once.
 */
package com.bralario.reader.util;

import com.bralario.common.dao.UserProfileDao;
import com.bralario.common.dao.impl.DaoManager;

public class SQLifeDatabaseUtils {
    private static UserProfileDao instance;

    private SQLifeDatabaseUtils() {
    }

    public static UserProfileDao getInstance() {
        if (instance == null) {
            synchronized (SQLifeDatabaseUtils.class) {
                if (instance == null) {
                    instance = new DaoManager().getUserProfileDao();
                }
            }
        }
        return instance;
    }

    public void saveDataToDbByKey(String key, String paramName) {
        // Writes through the static dao field, which only getInstance sets, so getInstance must
        // have run first.
        instance.insertKey(key, paramName);
    }

}
