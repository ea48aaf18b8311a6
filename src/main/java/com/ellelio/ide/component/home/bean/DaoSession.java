/*
 * Builds a greenDAO session over one Database. It copies ProjectBeanDao's configuration from the
 * shared map and gives the copy an identity scope of the requested type. It then creates the DAO
 * and registers it for ProjectBean, so the session's generic entity calls reach this DAO.
 */
package com.ellelio.ide.component.home.bean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

/**
 * greenDAO's session: hands out the DAOs.
 */
public class DaoSession extends AbstractDaoSession {
    private final ProjectBeanDao projectBeanDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);
        // Cloned so that the identity scope set next belongs to this session only. A map with no
        // ProjectBeanDao entry makes this line throw.
        DaoConfig projectBeanDaoConfig = daoConfigMap.get(ProjectBeanDao.class).clone();
        projectBeanDaoConfig.initIdentityScope(type);
        projectBeanDao = new ProjectBeanDao(projectBeanDaoConfig, this);
        registerDao(ProjectBean.class, projectBeanDao);
    }

    public ProjectBeanDao getProjectBeanDao() {
        return projectBeanDao;
    }
}
