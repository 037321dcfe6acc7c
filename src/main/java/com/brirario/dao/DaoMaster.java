/*
 * Builds and manages the three-table schema at version 1. createAllTables and dropAllTables call
 * each DAO's static table methods, and the open helpers call them when Android creates or upgrades
 * the database file. The constructor registers the three DAO classes so newSession can pass their
 * configurations to a DaoSession. A DAO class left out of registration has no entry in
 * daoConfigMap, and DaoSession fails when it looks that entry up.
 */
package com.brirario.dao;

import android.content.Context;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/** Master of DAO (schema version 1): knows all DAOs. */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed to the open helper as the database version; raising it makes onUpgrade run on a
     * database created with a lower number.
     */
    public static final int SCHEMA_VERSION = 1;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        ContactDataItemDao.createTable(db, ifNotExists);
        FlowDataItemDao.createTable(db, ifNotExists);
        RemindDataItemDao.createTable(db, ifNotExists);
    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        ContactDataItemDao.dropTable(db, ifExists);
        FlowDataItemDao.dropTable(db, ifExists);
        RemindDataItemDao.dropTable(db, ifExists);
    }
    
    public static abstract class OpenHelper extends org.greenrobot.greendao.database.DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(org.greenrobot.greendao.database.Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // Passing false gives a plain CREATE TABLE, which works here because onCreate runs on
            // a fresh database that has none of these tables.
            createAllTables(db, false);
        }
    }
    
    /** WARNING: Drops all tables on upgrade! */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        @Override
        public void onUpgrade(org.greenrobot.greendao.database.Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // Every row in all three tables is lost at this step; onCreate then rebuilds the
            // tables empty for the new version.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    public DaoMaster(org.greenrobot.greendao.database.Database db) {
        super(db, SCHEMA_VERSION);

		registerDaoClass(ContactDataItemDao.class);
		registerDaoClass(FlowDataItemDao.class);
		registerDaoClass(RemindDataItemDao.class);
    }

    public DaoSession newSession() {
        // A session-wide identity scope caches loaded entities, so loading the same key twice in
        // one session returns the same object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }
}
