/*
 * Maps ProjectBean to the PROJECT_BEAN table for greenDAO. Properties gives each column its
 * ordinal, bindValues writes an entity into a statement at those ordinals plus one, and readEntity
 * reads a cursor row at offset plus the ordinal. The three numberings must stay in step; for
 * example, CreateTime is ordinal 3, bind index 4 and cursor column offset + 3. After an insert,
 * updateKeyAfterInsert copies the new row id into the entity.
 */
package com.ellelio.ide.component.home.bean;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * greenDAO's DAO of the PROJECT_BEAN table.
 */
public class ProjectBeanDao extends AbstractDao<ProjectBean, Long> {
    public static final String TABLENAME = "PROJECT_BEAN";

    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Path = new Property(2, String.class, "path", false, "PATH");
        public final static Property CreateTime = new Property(3, long.class, "createTime", false, "CREATE_TIME");
        public final static Property ModifyTime = new Property(4, long.class, "modifyTime", false, "MODIFY_TIME");
        public final static Property RecentlyOpenFileJsonList = new Property(5, String.class, "recentlyOpenFileJsonList", false, "RECENTLY_OPEN_FILE_JSON_LIST");
    }

    public ProjectBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * CREATE_TIME and MODIFY_TIME are NOT NULL because they hold primitive longs, which are always
     * bound; the three text columns may be NULL.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "\"PROJECT_BEAN\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ,\"NAME\" TEXT,\"PATH\" TEXT," +
                "\"CREATE_TIME\" INTEGER NOT NULL ,\"MODIFY_TIME\" INTEGER NOT NULL ,\"RECENTLY_OPEN_FILE_JSON_LIST\" TEXT);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PROJECT_BEAN\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ProjectBean entity) {
        // Cleared first because the statement is reused. A null field is simply not bound and must
        // read as NULL, not as the previous entity's value.
        stmt.clearBindings();
        // A null id leaves _id unbound, so SQLite assigns the next AUTOINCREMENT value.
        if (entity.getId() != null) stmt.bindLong(1, entity.getId());
        if (entity.getName() != null) stmt.bindString(2, entity.getName());
        if (entity.getPath() != null) stmt.bindString(3, entity.getPath());
        stmt.bindLong(4, entity.getCreateTime());
        stmt.bindLong(5, entity.getModifyTime());
        if (entity.getRecentlyOpenFileJsonList() != null) stmt.bindString(6, entity.getRecentlyOpenFileJsonList());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ProjectBean entity) {
        // The raw SQLite overload wraps the statement so that both overloads share one binding
        // order.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public ProjectBean readEntity(Cursor cursor, int offset) {
        ProjectBean entity = new ProjectBean();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ProjectBean entity, int offset) {
        // Each nullable column is checked with isNull first; the two time columns are read
        // directly because they are NOT NULL.
        entity.setId(cursor.isNull(offset) ? null : cursor.getLong(offset));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPath(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCreateTime(cursor.getLong(offset + 3));
        entity.setModifyTime(cursor.getLong(offset + 4));
        entity.setRecentlyOpenFileJsonList(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
    }

    @Override
    protected final Long updateKeyAfterInsert(ProjectBean entity, long rowId) {
        // Stores SQLite's row id as the id, so an inserted bean knows its key afterwards.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ProjectBean entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(ProjectBean entity) {
        // False for a bean that was never inserted, because its id is still null.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // True, so existing rows may be updated and not only inserted and deleted.
        return true;
    }
}
