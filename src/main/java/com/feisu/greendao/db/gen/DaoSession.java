/*
 * Builds one DAO per entity for a single session, each from its own copy of the master's config.
 * The DAOs are registered by entity class for the base session's generic methods, and the getters
 * give direct typed access.
 */
package com.feisu.greendao.db.gen;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import com.feisu.greendao.radio.CategoryBean;
import com.feisu.greendao.radio.RadioEntity;
import com.feisu.greendao.radio.SearchHistoryEntity;
import com.feisu.greendao.radio.UserTokenEntity;

/**
 * Holds one DAO per entity.
 */
public class DaoSession extends AbstractDaoSession {

    private final CategoryBeanDao categoryBeanDao;
    private final RadioEntityDao radioEntityDao;
    private final SearchHistoryEntityDao searchHistoryEntityDao;
    private final UserTokenEntityDao userTokenEntityDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        categoryBeanDao = new CategoryBeanDao(config(daoConfigMap, CategoryBeanDao.class, type), this);
        radioEntityDao = new RadioEntityDao(config(daoConfigMap, RadioEntityDao.class, type), this);
        searchHistoryEntityDao = new SearchHistoryEntityDao(config(daoConfigMap, SearchHistoryEntityDao.class, type), this);
        userTokenEntityDao = new UserTokenEntityDao(config(daoConfigMap, UserTokenEntityDao.class, type), this);

        // Registering by entity class is what routes a call such as insert(entity) to the matching
        // DAO.
        registerDao(CategoryBean.class, categoryBeanDao);
        registerDao(RadioEntity.class, radioEntityDao);
        registerDao(SearchHistoryEntity.class, searchHistoryEntityDao);
        registerDao(UserTokenEntity.class, userTokenEntityDao);
    }

    /** This session's copy of the master's config for one DAO. */
    private static DaoConfig config(Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> map, Class<?> dao,
            IdentityScopeType type) {
        // Cloning gives each session its own identity cache instead of a shared one. For a DAO
        // class that DaoMaster did not register, map.get returns null and clone then fails.
        DaoConfig config = map.get(dao).clone();
        // Sets up the cache kind for this session; e.g. IdentityScopeType.None leaves entities
        // uncached.
        config.initIdentityScope(type);
        return config;
    }

    public CategoryBeanDao getCategoryBeanDao() {
        return categoryBeanDao;
    }

    public RadioEntityDao getRadioEntityDao() {
        return radioEntityDao;
    }

    public SearchHistoryEntityDao getSearchHistoryEntityDao() {
        return searchHistoryEntityDao;
    }

    public UserTokenEntityDao getUserTokenEntityDao() {
        return userTokenEntityDao;
    }
}
