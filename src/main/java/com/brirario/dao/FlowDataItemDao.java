/*
 * Maps FlowDataItem objects to FLOW_DATA_ITEM, a table with an auto-assigned numeric id and two
 * free text columns, type and data. bindValues writes the fields into statement slots 1 to 3, and
 * readEntity and readKey read them back at cursor offset + 0 to + 2. updateKeyAfterInsert copies
 * the row id that SQLite assigns onto the entity. FlowDataUtil filters its deletes and queries on
 * the type column.
 */
package com.brirario.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.brirario.model.FlowDataItem;

import org.greenrobot.greendao.Property;

/** 
 * DAO for table "FLOW_DATA_ITEM".
*/
public class FlowDataItemDao extends org.greenrobot.greendao.AbstractDao<FlowDataItem, Long> {

    public static final String TABLENAME = "FLOW_DATA_ITEM";

    /**
     * Properties of entity FlowDataItem.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The column is named _id rather than ID, and together with INTEGER PRIMARY KEY it makes
         * this SQLite's rowid alias.
         */
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        public final static Property type = new Property(1, String.class, "type", false, "TYPE");
        public final static Property data = new Property(2, String.class, "data", false, "DATA");
    }


    public FlowDataItemDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Because _id is INTEGER PRIMARY KEY, inserting a row with a NULL id makes SQLite choose
        // the next free rowid.
        db.execSQL("CREATE TABLE " + constraint + "\"FLOW_DATA_ITEM\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"TYPE\" TEXT," + // 1: type
                "\"DATA\" TEXT);"); // 2: data
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"FLOW_DATA_ITEM\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, FlowDataItem entity) {
        // Clearing is needed because a null id, type or data skips its bind; otherwise the reused
        // statement would keep the previous entity's value. A null id left unbound this way is
        // what lets SQLite assign one.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(2, type);
        }
 
        String data = entity.getData();
        if (data != null) {
            stmt.bindString(3, data);
        }
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(org.greenrobot.greendao.database.DatabaseStatement stmt, FlowDataItem entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(2, type);
        }
 
        String data = entity.getData();
        if (data != null) {
            stmt.bindString(3, data);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Returns the _id column as a Long, or null when the cell is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public FlowDataItem readEntity(Cursor cursor, int offset) {
        FlowDataItem entity = new FlowDataItem(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // type
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // data
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, FlowDataItem entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setType(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setData(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    public boolean hasKey(FlowDataItem entity) {
        return entity.getId() != null;
    }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(FlowDataItem entity, long rowId) {
        // Writes the row id back so that later updates or deletes by key find the row. For
        // example, inserting an item whose id is null and which SQLite stores as row 12 makes
        // getId() return 12, and 12 is also the return value.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(FlowDataItem entity) {
        if(entity != null) {
            return entity.getId();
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
