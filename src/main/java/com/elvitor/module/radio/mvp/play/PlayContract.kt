/*
 * The play screen's MVP contract, made of three empty marker interfaces.
 */
package com.elvitor.module.radio.mvp.play

interface PlayContract {
    interface View

    interface Mode

    interface ModeCallBack
}
