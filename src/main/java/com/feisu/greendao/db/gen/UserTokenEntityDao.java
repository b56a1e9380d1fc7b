/*
 * Persists UserTokenEntity rows in USER_TOKEN_ENTITY through greenDAO's AbstractDao, with one
 * column for each of the entity's eight fields. The Properties ordinal of each field is also its
 * schema position, its 1-based bind index minus one, and its cursor column relative to the offset.
 * Inserts run bindValues and then updateKeyAfterInsert, which gives the entity its new row id.
 * Queries rebuild entities through readEntity, and getKey and hasKey tell AbstractDao whether an
 * entity already has a row.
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

import com.feisu.greendao.radio.UserTokenEntity;

/**
 * DAO for table "USER_TOKEN_ENTITY", written as the greenDAO generator would.
 */
public class UserTokenEntityDao extends AbstractDao<UserTokenEntity, Long> {

    public static final String TABLENAME = "USER_TOKEN_ENTITY";

    /**
     * Only MExpiresTime has a primitive type, so it alone maps to a NOT NULL column; every other
     * field besides the id is nullable TEXT.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property MAccessToken = new Property(1, String.class, "mAccessToken", false, "M_ACCESS_TOKEN");
        public final static Property MExpiresIn = new Property(2, String.class, "mExpiresIn", false, "M_EXPIRES_IN");
        public final static Property MExpiresTime = new Property(3, long.class, "mExpiresTime", false, "M_EXPIRES_TIME");
        public final static Property MRefreshToken = new Property(4, String.class, "mRefreshToken", false, "M_REFRESH_TOKEN");
        public final static Property MUserId = new Property(5, String.class, "mUserId", false, "M_USER_ID");
        public final static Property NickName = new Property(6, String.class, "nickName", false, "NICK_NAME");
        public final static Property MTokenType = new Property(7, String.class, "mTokenType", false, "M_TOKEN_TYPE");
    }

    public UserTokenEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // AUTOINCREMENT keeps ids increasing and never reuses the id of a deleted row; a missing
        // id on insert is filled in by SQLite.
        db.execSQL("CREATE TABLE " + constraint + "\"USER_TOKEN_ENTITY\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "\"M_ACCESS_TOKEN\" TEXT," +
                "\"M_EXPIRES_IN\" TEXT," +
                "\"M_EXPIRES_TIME\" INTEGER NOT NULL," +
                "\"M_REFRESH_TOKEN\" TEXT," +
                "\"M_USER_ID\" TEXT," +
                "\"NICK_NAME\" TEXT," +
                "\"M_TOKEN_TYPE\" TEXT );");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER_TOKEN_ENTITY\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UserTokenEntity entity) {
        // Clearing first matters because the statement is reused: a null field in this entity must
        // become NULL, not the value bound for the previous row.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String mAccessToken = entity.getMAccessToken();
        if (mAccessToken != null) {
            stmt.bindString(2, mAccessToken);
        }
        String mExpiresIn = entity.getMExpiresIn();
        if (mExpiresIn != null) {
            stmt.bindString(3, mExpiresIn);
        }
        // Always bound, because the getter returns a primitive and the column is NOT NULL; an
        // unset value is stored as 0.
        stmt.bindLong(4, entity.getMExpiresTime());
        String mRefreshToken = entity.getMRefreshToken();
        if (mRefreshToken != null) {
            stmt.bindString(5, mRefreshToken);
        }
        String mUserId = entity.getMUserId();
        if (mUserId != null) {
            stmt.bindString(6, mUserId);
        }
        String nickName = entity.getNickName();
        if (nickName != null) {
            stmt.bindString(7, nickName);
        }
        String mTokenType = entity.getMTokenType();
        if (mTokenType != null) {
            // Index 8 is the last column, which matches ordinal 7 of MTokenType.
            stmt.bindString(8, mTokenType);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, UserTokenEntity entity) {
        // Delegates to the DatabaseStatement overload so both statement types share one binding
        // path.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads _id at offset + 0; a NULL value means the row has no key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public UserTokenEntity readEntity(Cursor cursor, int offset) {
        UserTokenEntity entity = new UserTokenEntity();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, UserTokenEntity entity, int offset) {
        // For each nullable column, isNull is checked before reading, so absent values come back
        // as null instead of empty or zero values.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMAccessToken(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setMExpiresIn(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        // Read without a null check because M_EXPIRES_TIME is NOT NULL.
        entity.setMExpiresTime(cursor.getLong(offset + 3));
        entity.setMRefreshToken(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setMUserId(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setNickName(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setMTokenType(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
    }

    @Override
    protected final Long updateKeyAfterInsert(UserTokenEntity entity, long rowId) {
        // Stores the row id that SQLite assigned, so the same object can later be updated or
        // deleted by key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(UserTokenEntity entity) {
        // Returns null when either the entity or its id is missing.
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(UserTokenEntity entity) {
        // Expects a non-null entity; only the id is checked.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Marks the entity as changeable, so AbstractDao writes generated ids back after inserts.
        return true;
    }
}
