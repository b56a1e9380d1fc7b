package com.elmemex.base.bean

/**
 * Radio control: 0 stop, 1 start, 2 pause, 100 next, -100 previous.
 */
data class StopRadioEvent(
    var status: Int
)
