/*
 * Holds the greenDAO session for one entity type, ViewRecorder. The constructor clones that DAO's
 * config, gives it an identity scope of the requested type, builds the ViewRecorderDao and
 * registers it. clear() empties only that scope's cache.
 */
package cn.galvedex.caicube.greendao;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * 管理注册了的DAO对象的顶级类。
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig viewRecorderDaoConfig;

    private final ViewRecorderDao viewRecorderDao;


    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>,
            DaoConfig>daoConfigMap) {
        super(db);

        // Cloning keeps this session's identity scope apart from the shared map entry. If the map
        // has no ViewRecorderDao key, get returns null and this line throws.
        viewRecorderDaoConfig = daoConfigMap.get(ViewRecorderDao.class).clone();
        viewRecorderDaoConfig.initIdentityScope(type);

        viewRecorderDao = new ViewRecorderDao(viewRecorderDaoConfig, this);

        // Registering maps the entity class to this DAO, so AbstractDaoSession's generic entity
        // calls for ViewRecorder are routed here.
        registerDao(ViewRecorder.class, viewRecorderDao);
    }

    public void clear() {
        viewRecorderDaoConfig.clearIdentityScope();
    }

    public ViewRecorderDao getViewRecorderDao() {
        return viewRecorderDao;
    }

}
