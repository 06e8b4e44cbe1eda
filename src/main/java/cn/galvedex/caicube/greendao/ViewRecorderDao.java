/*
 * Maps ViewRecorder objects to the VIEW_RECORDER SQLite table for greenDAO's AbstractDao. The
 * static createTable and dropTable build and remove the schema, and bindValues writes an entity
 * into an insert or update statement. readKey and readEntity rebuild values from a cursor starting
 * at a column offset, and updateKeyAfterInsert copies the generated row id back into the entity.
 * Every part relies on one column order: index 0 is _id and index 1 is newRecid.
 */
package cn.galvedex.caicube.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * 一个实体的DAO。提供对你的实体持续运行创造、删除、加载、更新的操作。
 */
public class ViewRecorderDao extends AbstractDao<ViewRecorder, Long> {

    public static final String TABLENAME = "VIEW_RECORDER";


    /**
     * 属性将映射到表column
     */
    public static class Properties {
        /**
         * Ordinals 0 and 1 must match the cursor offsets and bind positions below; the true flag
         * marks Id as the primary key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property NewRecid = new Property(1, int.class, "newRecid", false, "newRecid");
    }

    public ViewRecorderDao(DaoConfig config) {
        super(config);
    }

    public ViewRecorderDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * 创建表"VIEW_RECORDER"
     *
     * @param db               使用SQLite数据库。
     * @param ifNotExists 假如存在，确保该表不创建。
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the SQL becomes CREATE TABLE IF NOT EXISTS "VIEW_RECORDER" (...),
        // so running it against an existing table is not an error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"VIEW_RECORDER\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"newRecid\" INTEGER NOT NULL );"); // 1: newRecid
    }


    /**
     * 删除表"VIEW_RECORDER"
     *
     * @param db        使用SQLite数据库。
     * @param ifExists 为true时仅在该表存在时删除。
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"VIEW_RECORDER\"";
        db.execSQL(sql);
    }


    @Override
    protected final void bindValues(DatabaseStatement stmt, ViewRecorder entity) {
        // Clearing first stops a reused statement from keeping an earlier entity's id. A null id
        // leaves parameter 1 as NULL, and SQLite then assigns the INTEGER PRIMARY KEY itself.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getNewRecid());
    }


    @Override
    protected final void bindValues(SQLiteStatement stmt, ViewRecorder entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getNewRecid());
    }


    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor, e.g. 0 for a plain query on
        // this table; a NULL _id yields null rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }


    /**
     * @inheritdoc
     */
    @Override
    public ViewRecorder readEntity(Cursor cursor, int offset) {
        ViewRecorder entity = new ViewRecorder( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.getInt(offset + 1) // newRecid
        );
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, ViewRecorder entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setNewRecid(cursor.getInt(offset + 1));
    }


    @Override
    protected final Long updateKeyAfterInsert(ViewRecorder entity, long rowId) {
        // rowId is the value SQLite gave _id, written into the entity so later updates and deletes
        // can find the row.
        entity.setId(rowId);
        return rowId;
    }


    @Override
    public Long getKey(ViewRecorder entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }


    /**
     * @inheritdoc
     */
    @Override
    public boolean hasKey(ViewRecorder entity) {
        return entity.getId() != null;
    }


    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }


}
