/*
 * Holds one instance of each of the three DAOs for a single session, built from the configurations
 * that DaoMaster registered. For each DAO, the constructor copies its configuration, gives the
 * copy its own identity scope of the requested type, creates the DAO on it and registers the DAO
 * under its entity class. clearIdentityScopes empties those per-session caches, and the getters
 * return the same DAO objects for the whole life of the session.
 */
package com.brirario.dao;

import com.brirario.model.ContactDataItem;
import com.brirario.model.FlowDataItem;
import com.brirario.model.RemindDataItem;

import java.util.Map;

import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Session holding the DAOs of this schema.
 * 
 * @see AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final ContactDataItemDao contactDataItemDao;
    private final FlowDataItemDao flowDataItemDao;
    private final RemindDataItemDao remindDataItemDao;

    private final org.greenrobot.greendao.internal.DaoConfig contactDataItemDaoConfig;
    private final org.greenrobot.greendao.internal.DaoConfig flowDataItemDaoConfig;
    private final org.greenrobot.greendao.internal.DaoConfig remindDataItemDaoConfig;

    public DaoSession(org.greenrobot.greendao.database.Database db, IdentityScopeType type, Map<Class<? extends org.greenrobot.greendao.AbstractDao<?, ?>>, org.greenrobot.greendao.internal.DaoConfig>
            daoConfigMap) {
        super(db);

        // The configuration is cloned so this session's identity scope is not shared with the
        // master map or with other sessions. If the DAO class was not registered in DaoMaster, get
        // returns null and this line throws.
        contactDataItemDaoConfig = daoConfigMap.get(ContactDataItemDao.class).clone();
        contactDataItemDaoConfig.initIdentityScope(type);

        flowDataItemDaoConfig = daoConfigMap.get(FlowDataItemDao.class).clone();
        flowDataItemDaoConfig.initIdentityScope(type);

        remindDataItemDaoConfig = daoConfigMap.get(RemindDataItemDao.class).clone();
        remindDataItemDaoConfig.initIdentityScope(type);

        // Each DAO receives this session's cloned configuration, so its cache is the one that
        // clearIdentityScopes empties.
        contactDataItemDao = new ContactDataItemDao(contactDataItemDaoConfig, this);
        flowDataItemDao = new FlowDataItemDao(flowDataItemDaoConfig, this);
        remindDataItemDao = new RemindDataItemDao(remindDataItemDaoConfig, this);

        // Mapping the entity class to its DAO lets generic session calls such as insert(entity)
        // reach the right table.
        registerDao(ContactDataItem.class, contactDataItemDao);
        registerDao(FlowDataItem.class, flowDataItemDao);
        registerDao(RemindDataItem.class, remindDataItemDao);
    }
    
    /**
     * Only cached objects are dropped and rows are untouched; later loads read the database again
     * and return new objects.
     */
    public void clearIdentityScopes() {
        contactDataItemDaoConfig.clearIdentityScope();
        flowDataItemDaoConfig.clearIdentityScope();
        remindDataItemDaoConfig.clearIdentityScope();
    }

    public ContactDataItemDao getContactDataItemDao() {
        return contactDataItemDao;
    }

    public FlowDataItemDao getFlowDataItemDao() {
        return flowDataItemDao;
    }

    public RemindDataItemDao getRemindDataItemDao() {
        return remindDataItemDao;
    }

}
