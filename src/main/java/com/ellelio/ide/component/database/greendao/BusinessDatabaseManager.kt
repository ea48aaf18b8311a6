/*
 * Holds a greenDAO session on the writable IDE_DB database, reached through a lazily built shared
 * instance, and uses it to find a project by name and path or insert a new one.
 */
package com.ellelio.ide.component.database.greendao

import com.ellelio.ide.component.home.bean.DaoMaster
import com.ellelio.ide.component.home.bean.DaoSession
import com.ellelio.ide.component.home.bean.ProjectBean
import com.ellelio.ide.component.home.bean.ProjectBeanDao
import ide.core.app.data.db.helper.IdeOpenHelper
import app.base.AppContextHolder

class BusinessDatabaseManager {
    lateinit var daoSession: DaoSession

    init {
        val helper = IdeOpenHelper(AppContextHolder.instance, "IDE_DB")
        val database = helper.writableDb
        val daoMaster = DaoMaster(database)
        daoSession = daoMaster.newSession()
    }

    companion object {
        /**
         * Synchronized lazy init lets concurrent first accesses share one manager, so the database
         * is opened only once through this instance.
         */
        val instance: BusinessDatabaseManager by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            BusinessDatabaseManager()
        }
    }

    fun findProject(name: String, path: String): ProjectBean? {
        val list = daoSession.projectBeanDao.queryBuilder()
            .where(ProjectBeanDao.Properties.Name.eq(name), ProjectBeanDao.Properties.Path.eq(path))
            .list()
        // If several rows match both name and path, the first returned row wins; an empty result
        // yields null.
        if (list != null && !list.isEmpty()) {
            return list[0]
        }
        return null
    }

    fun insertProject(projectBean: ProjectBean) {
        daoSession.projectBeanDao.insert(projectBean)
    }

}
