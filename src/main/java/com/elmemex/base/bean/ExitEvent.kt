package com.elmemex.base.bean

/**
 * Posted to quit the app; a true flag tears the playback services down.
 */
data class ExitEvent(
    var boolean: Boolean
)
