/*
 * Maps ContactDataItem objects to rows of the CONTACT_DATA_ITEM table for greenDAO, keyed by the
 * phone number text. createTable and dropTable shape the table, the bindValues methods write an
 * entity's four fields into a prepared statement, and the readEntity and readKey methods rebuild
 * objects from a cursor row. All of them share one column order: 0 is the phone number, 1 the
 * name, 2 the target id and 3 the upload flag. The Properties ordinals, the SQL column order, the
 * 1-based bind slots and the cursor offsets must therefore change together.
 */
package com.brirario.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.brirario.model.ContactDataItem;

import org.greenrobot.greendao.Property;

/** 
 * DAO for table "CONTACT_DATA_ITEM".
*/
public class ContactDataItemDao extends org.greenrobot.greendao.AbstractDao<ContactDataItem, String> {

    public static final String TABLENAME = "CONTACT_DATA_ITEM";

    /**
     * Properties of entity ContactDataItem.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Only this property passes true as its primary-key flag, matching PHONE_NUMBER TEXT
         * PRIMARY KEY in createTable, so it is the value that getKey and hasKey read.
         */
        public final static Property phoneNumber = new Property(0, String.class, "phoneNumber", true, "PHONE_NUMBER");
        public final static Property phoneName = new Property(1, String.class, "phoneName", false, "PHONE_NAME");
        public final static Property targetId = new Property(2, String.class, "targetId", false, "TARGET_ID");
        /**
         * Stored as INTEGER NOT NULL: bindValues writes 1 or 0, and the read methods turn any
         * nonzero value back into true.
         */
        public final static Property isUpload = new Property(3, boolean.class, "isUpload", false, "IS_UPLOAD");
    }


    public ContactDataItemDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // With ifNotExists true the statement reads CREATE TABLE IF NOT EXISTS and does nothing
        // when the table already exists; with false it fails on an existing table.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"CONTACT_DATA_ITEM\" (" +
                "\"PHONE_NUMBER\" TEXT PRIMARY KEY NOT NULL ," + // 0: phoneNumber
                "\"PHONE_NAME\" TEXT," + // 1: phoneName
                "\"TARGET_ID\" TEXT," + // 2: targetId
                "\"IS_UPLOAD\" INTEGER NOT NULL );"); // 3: isUpload
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CONTACT_DATA_ITEM\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ContactDataItem entity) {
        // Clearing first matters because the statement is reused and a null field skips its bind.
        // Without it, that slot would keep the previous entity's value instead of becoming NULL;
        // binding an item with a null name right after one named "x" would write "x" again.
        stmt.clearBindings();
 
        String phoneNumber = entity.getPhoneNumber();
        if (phoneNumber != null) {
            stmt.bindString(1, phoneNumber);
        }
 
        String phoneName = entity.getPhoneName();
        if (phoneName != null) {
            stmt.bindString(2, phoneName);
        }
 
        String targetId = entity.getTargetId();
        if (targetId != null) {
            stmt.bindString(3, targetId);
        }
        // The primitive boolean has no null case, so it is always bound: true becomes 1 and false
        // becomes 0.
        stmt.bindLong(4, entity.getIsUpload() ? 1L: 0L);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(org.greenrobot.greendao.database.DatabaseStatement stmt, ContactDataItem entity) {
        // Same binding as the SQLiteStatement overload above, but through greenDAO's statement
        // wrapper, so a column change must go into both methods.
        stmt.clearBindings();
 
        String phoneNumber = entity.getPhoneNumber();
        if (phoneNumber != null) {
            stmt.bindString(1, phoneNumber);
        }
 
        String phoneName = entity.getPhoneName();
        if (phoneName != null) {
            stmt.bindString(2, phoneName);
        }
 
        String targetId = entity.getTargetId();
        if (targetId != null) {
            stmt.bindString(3, targetId);
        }
        stmt.bindLong(4, entity.getIsUpload() ? 1L: 0L);
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor, so offset + 0 is the phone
        // number; a NULL cell yields a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ContactDataItem readEntity(Cursor cursor, int offset) {
        ContactDataItem entity = new ContactDataItem(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // phoneNumber
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // phoneName
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // targetId
            cursor.getShort(offset + 3) != 0 // isUpload
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ContactDataItem entity, int offset) {
        entity.setPhoneNumber(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setPhoneName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTargetId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        // getShort(...) != 0 turns a stored 1 back into true and a stored 0 into false.
        entity.setIsUpload(cursor.getShort(offset + 3) != 0);
     }
    
    /** @inheritdoc */
    @Override
    public boolean hasKey(ContactDataItem entity) {
        // A null phone number means no key, and because PHONE_NUMBER is NOT NULL, inserting such
        // an entity fails at the database.
        return entity.getPhoneNumber() != null;
    }
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(ContactDataItem entity, long rowId) {
        // The key is the phone number text the caller set, not SQLite's row id, so rowId is
        // ignored and the entity is left unchanged.
        return entity.getPhoneNumber();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(ContactDataItem entity) {
        if(entity != null) {
            return entity.getPhoneNumber();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
