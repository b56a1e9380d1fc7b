/*
 * Data class wrapping one City, held in a reassignable var.
 */
package com.elvitor.module.radio.bean.event

import com.elmemex.base.bean.City

data class LocateEvent(var city: City)
