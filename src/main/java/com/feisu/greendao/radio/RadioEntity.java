/*
 * Holds one station's data and its stored flags; RadioEntityDao maps every field except position
 * to a RADIO_ENTITY column. Being Serializable, a whole instance can also travel through Java
 * serialization, position included.
 */
package com.feisu.greendao.radio;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Transient;

import java.io.Serializable;

/**
 * A radio station; stored rows keep the favourite (collected) and heard-history flags.
 */
@Entity
public class RadioEntity implements Serializable {
    /**
     * Fixing the serial version keeps objects serialized before a field change readable as long as
     * the change is compatible.
     */
    private static final long serialVersionUID = 1L;

    /**
     * No autoincrement, so an id set by the caller is stored as given, and a null id lets SQLite
     * choose the row id.
     */
    @Id
    private Long id;
    private String title;
    private String description;
    private Integer popularity;
    private String update_time;
    /**
     * Primitive and therefore never null; the DAO stores it in a NOT NULL column and 0 when unset.
     */
    private long parentId;
    private String small_thumb;
    private String medium_thumb;
    private String large_thumb;
    private boolean collected;
    private boolean heard;
    private long heardTime;
    @Transient
    private int position;

    public RadioEntity() {
    }

    /**
     * Sets only the id, title, description and small thumbnail; the flags stay false and the
     * numbers stay 0.
     */
    public RadioEntity(Long id, String title, String description, String small_thumb) {
        this.id = id;
        this.title = title;
        this.description = description;
        this.small_thumb = small_thumb;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Integer getPopularity() {
        return popularity;
    }

    public void setPopularity(Integer popularity) {
        this.popularity = popularity;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    public long getParentId() {
        return parentId;
    }

    public void setParentId(long parentId) {
        this.parentId = parentId;
    }

    public String getSmall_thumb() {
        return small_thumb;
    }

    public void setSmall_thumb(String small_thumb) {
        this.small_thumb = small_thumb;
    }

    public String getMedium_thumb() {
        return medium_thumb;
    }

    public void setMedium_thumb(String medium_thumb) {
        this.medium_thumb = medium_thumb;
    }

    public String getLarge_thumb() {
        return large_thumb;
    }

    public void setLarge_thumb(String large_thumb) {
        this.large_thumb = large_thumb;
    }

    /**
     * Named getCollected rather than isCollected; RadioEntityDao calls it by this name.
     */
    public boolean getCollected() {
        return collected;
    }

    public void setCollected(boolean collected) {
        this.collected = collected;
    }

    public boolean getHeard() {
        return heard;
    }

    public void setHeard(boolean heard) {
        this.heard = heard;
    }

    public long getHeardTime() {
        return heardTime;
    }

    public void setHeardTime(long heardTime) {
        this.heardTime = heardTime;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
