/*
 * Constants for the QingTing API: the host, the relative endpoint paths used by QTService, and the
 * client credentials.
 */
package com.elvitor.module.radio.api

object QTUrl {
    const val HOST = "https://open.staging.qingting.fm"
    const val TOKEN = "/auth/v7/access"
    const val CATEGORY_LIST = "/media/v7/channellives"
    const val Channel_DETAIL = "/media/v7/channellives/{channel_id}"
    const val Channel_PROGRAMS = "/media/v7/channellives/{channel_id}/programs"
    const val MEDIA = "/media/v7/channelondemands/{channel_id}/programs"
    const val SUBSCRIPTIONS="/pay/v7/subscriptions"
    const val SEARCH = "/media/v7/search"

    const val GRANT_TYPE = "authorization_code"
    const val CLIENT_ID = "ZGQxZjZhODYtMDI5My0xMWU5LTkyM2YtMDAxNjNlMDAyMGFk"
    /**
     * CLIENT_ID and CLIENT_SECRET supply the default client_id and client_secret of
     * AccessBodyBean.
     */
    const val CLIENT_SECRET = "YTn9IWOzUJfdKBnrTP4xQkGzTQygTcNcXULmCnH2NgBaXrCt"
}
