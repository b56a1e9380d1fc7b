/*
 * One search history row, as mapped by SearchHistoryEntityDao: the generated id, the searched key
 * and a time value.
 */
package com.feisu.greendao.radio;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Unique;

/**
 * One searched keyword; saving the same key again replaces its row with the newer time.
 */
@Entity
public class SearchHistoryEntity {
    /**
     * Null until the row is inserted; AUTOINCREMENT then assigns an id that is never reused.
     */
    @Id(autoincrement = true)
    private Long id;
    /**
     * Unique becomes a UNIQUE constraint on the KEY column, so two rows cannot share one non-null
     * key.
     */
    @Unique
    private String key;
    /**
     * A primitive stored in a NOT NULL column, so it defaults to 0 when unset.
     */
    private long time;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
