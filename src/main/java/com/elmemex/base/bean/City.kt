/*
 * Mutable holder; unset coordinates stay 0.0 and isLocate stays false until set.
 */
package com.elmemex.base.bean

/**
 * The located city; isLocate marks a result of the location lookup.
 */
class City {
    var name: String? = null
    var province: String? = null
    var affiliation: String? = null
    var latitude = 0.0
    var longitude = 0.0
    var isLocate = false
}
