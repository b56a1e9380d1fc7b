/*
 * Mutable result model: errcode and errmsg report status, while the nested DataBean carries access
 * and refresh tokens, expiry and user id.
 */
package com.elvitor.module.radio.bean.qt

class QTAuthorizationResult {
    /**
     * Stays null until assigned, so read it null-safely.
     */
    var data: DataBean? = null
    var errcode = 0
    var errmsg: String? = null
    override fun toString(): String {
        return "QTAuthorizationResult(data=$data, errcode=$errcode, errmsg=$errmsg)"
    }

    class DataBean {
        var access_token: String? = null
        var expires_in = 0
        var refresh_token: String? = null
        var user_id: String? = null
        override fun toString(): String {
            return "RadioEntity(access_token=$access_token, expires_in=$expires_in, refresh_token=$refresh_token, user_id=$user_id)"
        }
    }
}
