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
 * Holds one DAO per entity, written as the greenDAO generator would.
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig categoryBeanDaoConfig;
    private final DaoConfig radioEntityDaoConfig;
    private final DaoConfig searchHistoryEntityDaoConfig;
    private final DaoConfig userTokenEntityDaoConfig;

    private final CategoryBeanDao categoryBeanDao;
    private final RadioEntityDao radioEntityDao;
    private final SearchHistoryEntityDao searchHistoryEntityDao;
    private final UserTokenEntityDao userTokenEntityDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        categoryBeanDaoConfig = daoConfigMap.get(CategoryBeanDao.class).clone();
        categoryBeanDaoConfig.initIdentityScope(type);

        radioEntityDaoConfig = daoConfigMap.get(RadioEntityDao.class).clone();
        radioEntityDaoConfig.initIdentityScope(type);

        searchHistoryEntityDaoConfig = daoConfigMap.get(SearchHistoryEntityDao.class).clone();
        searchHistoryEntityDaoConfig.initIdentityScope(type);

        userTokenEntityDaoConfig = daoConfigMap.get(UserTokenEntityDao.class).clone();
        userTokenEntityDaoConfig.initIdentityScope(type);

        categoryBeanDao = new CategoryBeanDao(categoryBeanDaoConfig, this);
        radioEntityDao = new RadioEntityDao(radioEntityDaoConfig, this);
        searchHistoryEntityDao = new SearchHistoryEntityDao(searchHistoryEntityDaoConfig, this);
        userTokenEntityDao = new UserTokenEntityDao(userTokenEntityDaoConfig, this);

        registerDao(CategoryBean.class, categoryBeanDao);
        registerDao(RadioEntity.class, radioEntityDao);
        registerDao(SearchHistoryEntity.class, searchHistoryEntityDao);
        registerDao(UserTokenEntity.class, userTokenEntityDao);
    }

    public void clear() {
        categoryBeanDaoConfig.clearIdentityScope();
        radioEntityDaoConfig.clearIdentityScope();
        searchHistoryEntityDaoConfig.clearIdentityScope();
        userTokenEntityDaoConfig.clearIdentityScope();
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
