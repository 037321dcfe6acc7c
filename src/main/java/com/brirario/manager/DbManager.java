/*
 * Opens the greenDAO database once and hands out the DAOs of one shared session. init must run
 * before any getter, which AppContext.App does in onCreate; until then daoSession is null and
 * every getter throws NullPointerException.
 */
package com.brirario.manager;

import android.content.Context;

import com.brirario.dao.ContactDataItemDao;
import com.brirario.dao.DaoMaster;
import com.brirario.dao.DaoSession;
import com.brirario.dao.FlowDataItemDao;
import com.brirario.dao.RemindDataItemDao;

/**
 * The app's database and its one session.
 */
public class DbManager {

    static final String DB_NAME = "brirario.db";

    static DaoSession daoSession;

    public static void init(Context context) {
        // greenDAO's DevOpenHelper drops and recreates all tables when the schema version rises.
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(context, DB_NAME);
        daoSession = new DaoMaster(helper.getWritableDb()).newSession();
    }

    public static FlowDataItemDao getFlowDao() {
        return daoSession.getFlowDataItemDao();
    }

    public static RemindDataItemDao getRemindDao() {
        return daoSession.getRemindDataItemDao();
    }

    public static ContactDataItemDao getContactDao() {
        return daoSession.getContactDataItemDao();
    }

    /**
     * Empties every table, as logging out does.
     */
    public static void clearAll() {
        // Empties only these three tables; preferences are cleared separately through
        // PreferenceUtil.
        getFlowDao().deleteAll();
        getRemindDao().deleteAll();
        getContactDao().deleteAll();
    }
}
