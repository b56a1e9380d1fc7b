/*
 * Maps RadioEntity objects to and from rows of the RADIO_ENTITY table for greenDAO's AbstractDao,
 * which owns the prepared statements and cursors and calls these hooks. Properties fixes each
 * field's ordinal, and that one order runs through the CREATE TABLE column list, the 1-based bind
 * indexes in bindValues and the offset-relative cursor columns in readEntity. On insert,
 * AbstractDao binds the entity and runs the statement, then updateKeyAfterInsert copies the SQLite
 * row id back into the entity. Loads go through readKey and readEntity, starting at whatever
 * column offset the query's projection gives this table.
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

import com.feisu.greendao.radio.RadioEntity;

/**
 * DAO for table "RADIO_ENTITY", written as the greenDAO generator would.
 */
public class RadioEntityDao extends AbstractDao<RadioEntity, Long> {

    public static final String TABLENAME = "RADIO_ENTITY";

    /**
     * The ordinal is the column position: bindValues uses ordinal + 1 as the SQLite parameter
     * index and readEntity reads offset + ordinal, so reordering or inserting a property means
     * changing all three places and the table schema together.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Title = new Property(1, String.class, "title", false, "TITLE");
        public final static Property Description = new Property(2, String.class, "description", false, "DESCRIPTION");
        public final static Property Popularity = new Property(3, Integer.class, "popularity", false, "POPULARITY");
        public final static Property Update_time = new Property(4, String.class, "update_time", false, "UPDATE_TIME");
        /**
         * The primitive long type maps to an INTEGER NOT NULL column, so this value is always
         * bound and never read back as null; the boxed Id and Popularity columns may hold NULL.
         */
        public final static Property ParentId = new Property(5, long.class, "parentId", false, "PARENT_ID");
        public final static Property Small_thumb = new Property(6, String.class, "small_thumb", false, "SMALL_THUMB");
        public final static Property Medium_thumb = new Property(7, String.class, "medium_thumb", false, "MEDIUM_THUMB");
        public final static Property Large_thumb = new Property(8, String.class, "large_thumb", false, "LARGE_THUMB");
        /**
         * Booleans are stored as INTEGER 1 or 0 in NOT NULL columns.
         */
        public final static Property Collected = new Property(9, boolean.class, "collected", false, "COLLECTED");
        public final static Property Heard = new Property(10, boolean.class, "heard", false, "HEARD");
        public final static Property HeardTime = new Property(11, long.class, "heardTime", false, "HEARD_TIME");
    }

    public RadioEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, the table is created only when it is missing, so calling this on
        // an existing database does nothing instead of throwing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"RADIO_ENTITY\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," +
                "\"TITLE\" TEXT," +
                "\"DESCRIPTION\" TEXT," +
                "\"POPULARITY\" INTEGER," +
                "\"UPDATE_TIME\" TEXT," +
                "\"PARENT_ID\" INTEGER NOT NULL," +
                "\"SMALL_THUMB\" TEXT," +
                "\"MEDIUM_THUMB\" TEXT," +
                "\"LARGE_THUMB\" TEXT," +
                "\"COLLECTED\" INTEGER NOT NULL," +
                "\"HEARD\" INTEGER NOT NULL," +
                "\"HEARD_TIME\" INTEGER NOT NULL );");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"RADIO_ENTITY\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, RadioEntity entity) {
        // AbstractDao reuses the statement across entities, and clearing resets every parameter to
        // NULL; the null checks below then leave a null field as SQL NULL instead of carrying over
        // the previous entity's value.
        stmt.clearBindings();
        Long id = entity.getId();
        // A null id leaves _id as NULL, and because "_id INTEGER PRIMARY KEY" aliases the row id,
        // SQLite picks the next row id itself.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(3, description);
        }
        Integer popularity = entity.getPopularity();
        if (popularity != null) {
            // The boxed Integer is unboxed and widened to long; SQLite stores it in the INTEGER
            // column unchanged.
            stmt.bindLong(4, popularity);
        }
        String update_time = entity.getUpdate_time();
        if (update_time != null) {
            stmt.bindString(5, update_time);
        }
        // Bound without a null check because getParentId returns a primitive, matching the NOT
        // NULL column.
        stmt.bindLong(6, entity.getParentId());
        String small_thumb = entity.getSmall_thumb();
        if (small_thumb != null) {
            stmt.bindString(7, small_thumb);
        }
        String medium_thumb = entity.getMedium_thumb();
        if (medium_thumb != null) {
            stmt.bindString(8, medium_thumb);
        }
        String large_thumb = entity.getLarge_thumb();
        if (large_thumb != null) {
            stmt.bindString(9, large_thumb);
        }
        // For example, collected true binds 1 and false binds 0; readEntity turns any nonzero
        // value back into true.
        stmt.bindLong(10, entity.getCollected() ? 1L : 0L);
        stmt.bindLong(11, entity.getHeard() ? 1L : 0L);
        stmt.bindLong(12, entity.getHeardTime());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, RadioEntity entity) {
        // Wraps the raw Android statement so both overloads share the single binding routine
        // above.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Column offset + 0 is _id, the first column of this table within the cursor row; a NULL
        // id gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public RadioEntity readEntity(Cursor cursor, int offset) {
        // Builds an empty entity and fills it through the three-argument overload, so the column
        // mapping lives in one place.
        RadioEntity entity = new RadioEntity();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, RadioEntity entity, int offset) {
        // Each nullable column is checked with isNull first, because getLong or getInt on a NULL
        // column would yield 0 rather than null.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDescription(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPopularity(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setUpdate_time(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        // Read with no isNull check because PARENT_ID is NOT NULL in the schema.
        entity.setParentId(cursor.getLong(offset + 5));
        entity.setSmall_thumb(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setMedium_thumb(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setLarge_thumb(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        // The stored 0 or 1 is read as a short and compared with 0, so any nonzero value reads as
        // true.
        entity.setCollected(cursor.getShort(offset + 9) != 0);
        entity.setHeard(cursor.getShort(offset + 10) != 0);
        entity.setHeardTime(cursor.getLong(offset + 11));
    }

    @Override
    protected final Long updateKeyAfterInsert(RadioEntity entity, long rowId) {
        // rowId is the value SQLite assigned on insert; storing it lets later update or delete
        // calls find this row through getKey.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(RadioEntity entity) {
        // Returns null for a null entity as well as for an entity that has no id yet.
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(RadioEntity entity) {
        // Unlike getKey, this dereferences the entity, so callers pass a non-null object.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // True tells AbstractDao that the entity can be changed, so the generated row id is
        // written back into it after inserts.
        return true;
    }
}
