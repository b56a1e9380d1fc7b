/*
 * Token data kept as a single row shape by UserTokenEntityDao, where each field maps to the column
 * of the same position.
 */
package com.feisu.greendao.radio;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * The signed-in user's token; mExpiresTime is the expiry in epoch milliseconds.
 */
@Entity
public class UserTokenEntity {
    /**
     * Null until inserted; UserTokenEntityDao then fills in the row id SQLite generated.
     */
    @Id(autoincrement = true)
    private Long id;
    private String mAccessToken;
    /**
     * This field is text while mExpiresTime is a long; they are separate columns and nothing in
     * this class derives one from the other.
     */
    private String mExpiresIn;
    /**
     * The only primitive field besides none other, so it is never null and defaults to 0.
     */
    private long mExpiresTime;
    private String mRefreshToken;
    private String mUserId;
    private String nickName;
    private String mTokenType;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getMAccessToken() {
        return mAccessToken;
    }

    public void setMAccessToken(String mAccessToken) {
        this.mAccessToken = mAccessToken;
    }

    public String getMExpiresIn() {
        return mExpiresIn;
    }

    public void setMExpiresIn(String mExpiresIn) {
        this.mExpiresIn = mExpiresIn;
    }

    public long getMExpiresTime() {
        return mExpiresTime;
    }

    public void setMExpiresTime(long mExpiresTime) {
        this.mExpiresTime = mExpiresTime;
    }

    public String getMRefreshToken() {
        return mRefreshToken;
    }

    public void setMRefreshToken(String mRefreshToken) {
        this.mRefreshToken = mRefreshToken;
    }

    public String getMUserId() {
        return mUserId;
    }

    public void setMUserId(String mUserId) {
        this.mUserId = mUserId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getMTokenType() {
        return mTokenType;
    }

    public void setMTokenType(String mTokenType) {
        this.mTokenType = mTokenType;
    }
}
