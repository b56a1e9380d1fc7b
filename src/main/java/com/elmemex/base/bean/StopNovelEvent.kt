package com.elmemex.base.bean

/**
 * Posted when radio playback starts, so the novel player stops.
 */
data class StopNovelEvent(
    var boolean: Boolean
)
