/*
 * Holds the DAOs for one database connection, here only the KeyValueEntity DAO, built from a clone
 * of the master's config with its own identity scope.
 */
package com.gallabex.youthtoutiao.greendao.gen;

import com.gallabex.youthtoutiao.greendao.entity.KeyValueEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

/**
 * The DAOs of one database, as greenDAO's generator writes them.
 */
public class DaoSession extends AbstractDaoSession {

    private final KeyValueEntityDao keyValueEntityDao;

    public DaoSession(Database db, IdentityScopeType type,
                      Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);
        // Cloned so each session gets its own identity scope instead of sharing the master's
        // config; a missing registration would throw NullPointerException here.
        DaoConfig keyValueEntityDaoConfig = daoConfigMap.get(KeyValueEntityDao.class).clone();
        keyValueEntityDaoConfig.initIdentityScope(type);
        keyValueEntityDao = new KeyValueEntityDao(keyValueEntityDaoConfig, this);
        // Registering by entity class lets the session's generic insert and load calls find this
        // DAO.
        registerDao(KeyValueEntity.class, keyValueEntityDao);
    }

    public KeyValueEntityDao getKeyValueEntityDao() {
        return keyValueEntityDao;
    }
}
