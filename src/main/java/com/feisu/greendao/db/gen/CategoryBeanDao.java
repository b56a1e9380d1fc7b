/*
 * Maps CategoryBean objects to the CATEGORY_BEAN table for greenDAO. It creates and drops the
 * table, binds entity fields into insert and update statements, and reads cursor rows back into
 * entities. Column positions are shared by the Properties ordinals, the bindValues indexes (one
 * higher) and the readEntity offsets, so any column change must update all three together.
 */
package com.feisu.greendao.db.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import com.feisu.greendao.radio.CategoryBean;

/**
 * DAO for table "CATEGORY_BEAN", written as the greenDAO generator would.
 */
public class CategoryBeanDao extends AbstractDao<CategoryBean, Long> {

    public static final String TABLENAME = "CATEGORY_BEAN";

    public static class Properties {
        /**
         * The Long key maps to the _id column; a null id means the row has not been inserted yet.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ChannelId = new Property(1, int.class, "channelId", false, "CHANNEL_ID");
        public final static Property Title = new Property(2, String.class, "title", false, "TITLE");
        public final static Property Image = new Property(3, int.class, "image", false, "IMAGE");
    }

    public CategoryBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // AUTOINCREMENT on _id lets SQLite pick the key when none is bound. The int fields are NOT
        // NULL, while the title may be null.
        db.execSQL("CREATE TABLE " + constraint + "\"CATEGORY_BEAN\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "\"CHANNEL_ID\" INTEGER NOT NULL," +
                "\"TITLE\" TEXT," +
                "\"IMAGE\" INTEGER NOT NULL );");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CATEGORY_BEAN\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CategoryBean entity) {
        // Clearing first matters because the statement is reused. An unbound parameter is NULL, so
        // a null id or title must not inherit the previous entity's value.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getChannelId());
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }
        stmt.bindLong(4, entity.getImage());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, CategoryBean entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset lets the key be read from a cursor in which this entity's columns do not start at
        // 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public CategoryBean readEntity(Cursor cursor, int offset) {
        CategoryBean entity = new CategoryBean();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, CategoryBean entity, int offset) {
        // Columns 0 and 2 are null-checked; columns 1 and 3 are NOT NULL and read directly as int.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setChannelId(cursor.getInt(offset + 1));
        entity.setTitle(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setImage(cursor.getInt(offset + 3));
    }

    @Override
    protected final Long updateKeyAfterInsert(CategoryBean entity, long rowId) {
        // Copies SQLite's new rowid back, so the entity holds the key the table gave it.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(CategoryBean entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(CategoryBean entity) {
        // Unlike getKey, this expects a non-null entity.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
