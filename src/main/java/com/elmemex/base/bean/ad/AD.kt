/*
 * Only a namespace for the two enums; OriginBean.origin holds an AdOrigin.
 */
package com.elmemex.base.bean.ad

/**
 * Ad kinds and the platforms that serve them.
 */
class AD {
    enum class AdType { SPLASH, BANNER }

    enum class AdOrigin { google, bd, toutiao }
}
