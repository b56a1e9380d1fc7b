/*
 * Callback taking any value; the adapters here pass a search key or a RadioEntity.
 */
package com.elvitor.module.radio.adapter

interface OnClickItemListener {
    fun onClick(any:Any)
}
