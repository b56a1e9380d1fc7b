/*
 * Entry point to the database schema. It creates or drops all four tables and registers their DAO
 * classes, so sessions can be built from the collected configs. DevOpenHelper creates the tables
 * on first open, and on any version change it wipes and recreates them.
 */
package com.feisu.greendao.db.gen;

import android.content.Context;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 1).
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Raising this triggers onUpgrade on existing databases, which deletes all stored data.
     */
    public static final int SCHEMA_VERSION = 1;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        CategoryBeanDao.createTable(db, ifNotExists);
        RadioEntityDao.createTable(db, ifNotExists);
        SearchHistoryEntityDao.createTable(db, ifNotExists);
        UserTokenEntityDao.createTable(db, ifNotExists);
    }

    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        CategoryBeanDao.dropTable(db, ifExists);
        RadioEntityDao.dropTable(db, ifExists);
        SearchHistoryEntityDao.dropTable(db, ifExists);
        UserTokenEntityDao.dropTable(db, ifExists);
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // Each registration adds that DAO's config to daoConfigMap. DaoSession looks up all four,
        // so every one must be registered here.
        registerDaoClass(CategoryBeanDao.class);
        registerDaoClass(RadioEntityDao.class);
        registerDaoClass(SearchHistoryEntityDao.class);
        registerDaoClass(UserTokenEntityDao.class);
    }

    public DaoSession newSession() {
        // The default Session scope caches loaded entities per session, so reading the same key
        // twice yields the same object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /** Creates the tables; an upgrade drops and recreates them. */
    public static class DevOpenHelper extends DatabaseOpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            createAllTables(db, false);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // E.g. an upgrade from version 1 to 2 drops all four tables with IF EXISTS and
            // recreates them empty.
            dropAllTables(db, true);
            onCreate(db);
        }
    }
}
