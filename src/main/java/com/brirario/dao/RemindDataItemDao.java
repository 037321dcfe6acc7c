/*
 * Maps RemindDataItem objects to REMIND_DATA_ITEM, a five-column table with no primary key, so the
 * DAO's key type is Void. bindValues writes the four text fields and the date into statement slots
 * 1 to 5, and the readEntity methods read them back from cursor offset + 0 to + 4. Every key
 * method returns null or false, so rows are written and read as whole records and key-based
 * lookups have no key to use.
 */
package com.brirario.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.brirario.model.RemindDataItem;

import org.greenrobot.greendao.Property;

/** 
 * DAO for table "REMIND_DATA_ITEM".
*/
public class RemindDataItemDao extends org.greenrobot.greendao.AbstractDao<RemindDataItem, Void> {

    public static final String TABLENAME = "REMIND_DATA_ITEM";

    /**
     * Properties of entity RemindDataItem.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The fourth argument is false for every property here, so none is a primary key, matching
         * the table definition.
         */
        public final static Property rateDataId = new Property(0, String.class, "rateDataId", false, "RATE_DATA_ID");
        public final static Property tipOwner = new Property(1, String.class, "tipOwner", false, "TIP_OWNER");
        public final static Property tipAvaterUrl = new Property(2, String.class, "tipAvaterUrl", false, "TIP_AVATER_URL");
        public final static Property tipContent = new Property(3, String.class, "tipContent", false, "TIP_CONTENT");
        /**
         * A primitive long, so its column is NOT NULL and its value is always bound.
         */
        public final static Property tipDate = new Property(4, long.class, "tipDate", false, "TIP_DATE");
    }


    public RemindDataItemDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // With no PRIMARY KEY or UNIQUE clause, SQLite's hidden rowid is the only row identity,
        // and identical values may appear in several rows.
        db.execSQL("CREATE TABLE " + constraint + "\"REMIND_DATA_ITEM\" (" +
                "\"RATE_DATA_ID\" TEXT," + // 0: rateDataId
                "\"TIP_OWNER\" TEXT," + // 1: tipOwner
                "\"TIP_AVATER_URL\" TEXT," + // 2: tipAvaterUrl
                "\"TIP_CONTENT\" TEXT," + // 3: tipContent
                "\"TIP_DATE\" INTEGER NOT NULL );"); // 4: tipDate
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"REMIND_DATA_ITEM\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, RemindDataItem entity) {
        // Clearing first makes any skipped null text field bind as NULL rather than the previous
        // entity's value left in the reused statement.
        stmt.clearBindings();
 
        String rateDataId = entity.getRateDataId();
        if (rateDataId != null) {
            stmt.bindString(1, rateDataId);
        }
 
        String tipOwner = entity.getTipOwner();
        if (tipOwner != null) {
            stmt.bindString(2, tipOwner);
        }
 
        String tipAvaterUrl = entity.getTipAvaterUrl();
        if (tipAvaterUrl != null) {
            stmt.bindString(3, tipAvaterUrl);
        }
 
        String tipContent = entity.getTipContent();
        if (tipContent != null) {
            stmt.bindString(4, tipContent);
        }
        // tipDate has no null case, so it is bound without a check into slot 5, matching TIP_DATE
        // INTEGER NOT NULL.
        stmt.bindLong(5, entity.getTipDate());
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(org.greenrobot.greendao.database.DatabaseStatement stmt, RemindDataItem entity) {
        // Mirrors the SQLiteStatement overload for greenDAO's statement wrapper, so a column
        // change must go into both methods.
        stmt.clearBindings();
 
        String rateDataId = entity.getRateDataId();
        if (rateDataId != null) {
            stmt.bindString(1, rateDataId);
        }
 
        String tipOwner = entity.getTipOwner();
        if (tipOwner != null) {
            stmt.bindString(2, tipOwner);
        }
 
        String tipAvaterUrl = entity.getTipAvaterUrl();
        if (tipAvaterUrl != null) {
            stmt.bindString(3, tipAvaterUrl);
        }
 
        String tipContent = entity.getTipContent();
        if (tipContent != null) {
            stmt.bindString(4, tipContent);
        }
        stmt.bindLong(5, entity.getTipDate());
    }

    /** @inheritdoc */
    @Override
    public Void readKey(Cursor cursor, int offset) {
        // There is no key column to read, so offset is not used.
        return null;
    }    

    /** @inheritdoc */
    @Override
    public RemindDataItem readEntity(Cursor cursor, int offset) {
        // The argument order must follow the table's column order: offsets 0 to 3 are the four
        // text fields and offset 4 is the date.
        RemindDataItem entity = new RemindDataItem(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // rateDataId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // tipOwner
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // tipAvaterUrl
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // tipContent
            cursor.getLong(offset + 4) // tipDate
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, RemindDataItem entity, int offset) {
        entity.setRateDataId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setTipOwner(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTipAvaterUrl(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTipContent(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        // No null check is needed because TIP_DATE is NOT NULL, so every stored row has a number
        // here.
        entity.setTipDate(cursor.getLong(offset + 4));
     }
    
    /** @inheritdoc */
    @Override
    public boolean hasKey(RemindDataItem entity) {
        // No key column, so no entity has a key.
        return false;
    }
    
    /** @inheritdoc */
    @Override
    protected final Void updateKeyAfterInsert(RemindDataItem entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }
    
    /** @inheritdoc */
    @Override
    public Void getKey(RemindDataItem entity) {
        // Returns null for every entity, including a null one, because the table has no column to
        // take a key from.
        return null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
