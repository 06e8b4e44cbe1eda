/*
 * Opens the greenDAO database at SCHEMA_VERSION and hands out DaoSessions built from the DAO
 * configs registered in the constructor, here only ViewRecorderDao's. DevOpenHelper creates the
 * ViewRecorder table on first open, and on a version change drops it and calls onCreate again.
 */
package cn.galvedex.caicube.greendao;

import android.content.Context;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * 数据库的入口：建表、删表，创建 DaoSession。
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed to both AbstractDaoMaster and DevOpenHelper; raising it makes onUpgrade run, which
     * drops and recreates the table.
     */
    public static final int SCHEMA_VERSION = 1;

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // Each registered DAO gets a DaoConfig in daoConfigMap, which DaoSession clones.
        registerDaoClass(ViewRecorderDao.class);
    }

    public DaoSession newSession() {
        // The Session identity scope caches entities per session, so the same row loads as the
        // same object within one session.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * 开发用：创建数据库时建好所有表；升级时删掉所有表再重建，原有数据不保留
     */
    public static class DevOpenHelper extends DatabaseOpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // false means no IF NOT EXISTS, which holds because onCreate runs only on a new
            // database or right after the drop in onUpgrade.
            ViewRecorderDao.createTable(db, false);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // true adds IF EXISTS, so the drop does not fail when the table is missing.
            ViewRecorderDao.dropTable(db, true);
            onCreate(db);
        }
    }
}
