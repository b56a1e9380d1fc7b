package com.elmemex.base.bean

/**
 * Playback state for the home play button; image is the cover to show, if any.
 */
data class PlayEvent(
    var isPlaying: Boolean,
    var image: String?
)
