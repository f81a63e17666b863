/*
 * Maps KeyValueEntity to the KEY_VALUE_ENTITY table for greenDAO: static helpers create or drop
 * the table, the two bindValues methods write id, key and value into statement slots 1 to 3, and
 * the readers rebuild entities from cursor columns offset, offset + 1 and offset + 2. The column
 * order in Properties, the CREATE statement, the binding and the reading must agree; an insert
 * without an id gets the row id written back by updateKeyAfterInsert.
 */
package com.gallabex.youthtoutiao.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.gallabex.youthtoutiao.greendao.entity.KeyValueEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "KEY_VALUE_ENTITY", as greenDAO's generator writes it for KeyValueEntity.
 */
public class KeyValueEntityDao extends AbstractDao<KeyValueEntity, Long> {

    public static final String TABLENAME = "KEY_VALUE_ENTITY";

    public static class Properties {
        /**
         * Ordinal 0 is the primary key in the _id column; each ordinal is its bind slot minus one
         * and its offset from the cursor start.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Key = new Property(1, String.class, "key", false, "KEY");
        public final static Property Value = new Property(2, String.class, "value", false, "VALUE");
    }

    public KeyValueEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        // true adds IF NOT EXISTS so repeated calls do not fail; DaoMaster.OpenHelper passes
        // false.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // KEY is UNIQUE, so a plain insert of an existing key fails with a constraint error,
        // though SQLite still allows several NULL keys; VALUE may be NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"KEY_VALUE_ENTITY\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "\"KEY\" TEXT UNIQUE ," +
                "\"VALUE\" TEXT);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"KEY_VALUE_ENTITY\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, KeyValueEntity entity) {
        // Clears earlier bindings first: a null field is simply not bound, and without clearing it
        // would keep the previous entity's value instead of NULL.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            // A null id leaves slot 1 NULL, so SQLite assigns the next autoincrement id.
            stmt.bindLong(1, id);
        }
        String key = entity.getKey();
        if (key != null) {
            stmt.bindString(2, key);
        }
        String value = entity.getValue();
        if (value != null) {
            stmt.bindString(3, value);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, KeyValueEntity entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String key = entity.getKey();
        if (key != null) {
            stmt.bindString(2, key);
        }
        String value = entity.getValue();
        if (value != null) {
            stmt.bindString(3, value);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the id column at offset; NULL becomes a null Long.
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public KeyValueEntity readEntity(Cursor cursor, int offset) {
        // The offset lets the same reader work when these columns start later in a row, e.g.
        // offset 3 reads id, key and value from columns 3, 4 and 5.
        return new KeyValueEntity(
                cursor.isNull(offset) ? null : cursor.getLong(offset),
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
    }

    @Override
    public void readEntity(Cursor cursor, KeyValueEntity entity, int offset) {
        // Refreshes an existing object in place with the same column layout.
        entity.setId(cursor.isNull(offset) ? null : cursor.getLong(offset));
        entity.setKey(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setValue(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
    }

    @Override
    protected final Long updateKeyAfterInsert(KeyValueEntity entity, long rowId) {
        // Stores the row id in the entity, so one inserted with a null id has it set afterwards.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(KeyValueEntity entity) {
        // A null entity gives a null key rather than throwing, unlike hasKey.
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(KeyValueEntity entity) {
        // True once an insert or a load has set the id.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
