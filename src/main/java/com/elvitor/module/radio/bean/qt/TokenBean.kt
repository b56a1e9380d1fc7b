/*
 * Holds access and refresh tokens, expiry and user id as the HttpResult payload of
 * QTService.getAccessToken.
 */
package com.elvitor.module.radio.bean.qt

class TokenBean {
    override fun toString(): String {
        return "TokenBean(access_token=$access_token, expires_in=$expires_in, refresh_token=$refresh_token, user_id=$user_id)"
    }

    var access_token: String? = null
    var expires_in = 0
    var refresh_token: String? = null
    var user_id: String? = null

}
