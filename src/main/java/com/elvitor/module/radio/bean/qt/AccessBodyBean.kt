/*
 * Body for QTService.getAccessToken; defaults supply grant type client_credentials and the QTUrl
 * client credentials.
 */
package com.elvitor.module.radio.bean.qt

import com.elvitor.module.radio.api.QTUrl

data class AccessBodyBean (
    var grant_type: String = "client_credentials",
    var client_id: String = QTUrl.CLIENT_ID,
    var client_secret: String = QTUrl.CLIENT_SECRET
)
