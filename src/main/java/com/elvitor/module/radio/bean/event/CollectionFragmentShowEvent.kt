/*
 * Data class holding one Boolean visibility flag, compared and hashed by value.
 */
package com.elvitor.module.radio.bean.event

data class CollectionFragmentShowEvent(val isShow: Boolean)
