/*
 * A single-method callback that receives one event value of type T.
 */
package com.elvitor.module.radio.service

interface EventCallback<T> {
    fun onEvent(t: T)
}
