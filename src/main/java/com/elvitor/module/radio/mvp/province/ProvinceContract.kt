/*
 * Groups the province screen's View, Mode and ModeCallBack interfaces, none of which declares
 * members.
 */
package com.elvitor.module.radio.mvp.province

class ProvinceContract {
    interface View

    interface Mode

    interface ModeCallBack
}
