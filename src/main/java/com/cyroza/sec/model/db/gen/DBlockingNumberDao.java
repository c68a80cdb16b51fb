/*
 * Maps BlockingNumber objects to the three-column DBLOCKING_NUMBER table: _id, PHONE and DATA. The
 * Properties ordinals, the cursor indexes and the bind indexes minus one all share that order, so
 * any change to the columns must touch each method together. DaoMaster calls the static DDL
 * methods, and each DaoSession holds one instance.
 */
package com.cyroza.sec.model.db.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.cyroza.sec.model.db.BlockingNumber;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** Data Access Object for the DBLOCKING_NUMBER table. */
public class DBlockingNumberDao extends AbstractDao {

    /**
     * Gives the ordinal, type, field, primary-key flag and column name for each field. The
     * ordinals match the cursor indexes.
     */
    public static class Properties {
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        public final static Property phone = new Property(1, String.class, "phone", false, "PHONE");
        public final static Property data = new Property(2, String.class, "data", false, "DATA");
    };

    public static final String TABLENAME = "DBLOCKING_NUMBER";

    /** Creates the underlying database table. */
    public static void createTable(Database db) {
        // There is no IF NOT EXISTS guard, so this must run only on a database that lacks the
        // table.
        db.execSQL(new StringBuilder("CREATE TABLE ").append("")
                .append("\"DBLOCKING_NUMBER\" (" +
                        "\"_id\" INTEGER PRIMARY KEY ," +
                        "\"PHONE\" TEXT," +
                        "\"DATA\" TEXT);")
                .toString());
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db) {
        db.execSQL("DROP TABLE IF EXISTS \"DBLOCKING_NUMBER\"");
    }

    public DBlockingNumberDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Returns null for a null entity or for one that has no id yet.
     */
    @Override
    public final Object getKey(Object entity) {
        BlockingNumber t = (BlockingNumber) entity;
        return t != null ? t.id : null;
    }

    /**
     * Reads columns 0 to 2; a NULL PHONE or DATA becomes a null field.
     */
    @Override
    public final Object readEntity(Cursor cursor, int offset) {
        return new BlockingNumber(cursor.isNull(0) ? null : Long.valueOf(cursor.getLong(0)),
                cursor.isNull(1) ? null : cursor.getString(1),
                !cursor.isNull(2) ? cursor.getString(2) : null);
    }

    @Override
    public final Object readKey(Cursor c, int offset) {
        return c.isNull(0) ? null : c.getLong(0);
    }

    /**
     * Copies the row id SQLite assigned into the entity and returns it as the key. For example,
     * rowId 7 sets id to 7.
     */
    @Override
    public final Object updateKeyAfterInsert(Object entity, long rowId) {
        ((BlockingNumber) entity).id = rowId;
        return rowId;
    }

    /**
     * Refreshes an existing object from the row, using the same indexes.
     */
    @Override
    public final void readEntity(Cursor cursor, Object entityObject, int offset) {
        BlockingNumber entity = (BlockingNumber) entityObject;
        entity.id = cursor.isNull(0) ? null : cursor.getLong(0);
        entity.phone = cursor.isNull(1) ? null : cursor.getString(1);
        entity.data = cursor.isNull(2) ? null : cursor.getString(2);
    }

    /**
     * True once an id is set, whether by the caller or by updateKeyAfterInsert.
     */
    @Override
    public final boolean hasKey(Object entity) {
        return ((BlockingNumber) entity).id != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /**
     * Binds id, phone and data at indexes 1 to 3. Clearing first makes each null field SQL NULL,
     * and an unbound id lets SQLite choose one.
     */
    @Override
    public final void bindValues(SQLiteStatement stmt, Object entityObject) {
        BlockingNumber entity = (BlockingNumber) entityObject;
        stmt.clearBindings();

        Long id = entity.id;
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String phone = entity.phone;
        if (phone != null) {
            stmt.bindString(2, phone);
        }

        String data = entity.data;
        if (data != null) {
            stmt.bindString(3, data);
        }
    }

    /**
     * Mirror of the overload above for greenDAO's statement wrapper; both must bind in the same
     * order.
     */
    @Override
    public final void bindValues(DatabaseStatement stmt, Object entityObject) {
        BlockingNumber entity = (BlockingNumber) entityObject;
        stmt.clearBindings();

        Long id = entity.id;
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String phone = entity.phone;
        if (phone != null) {
            stmt.bindString(2, phone);
        }

        String data = entity.data;
        if (data != null) {
            stmt.bindString(3, data);
        }
    }
}
