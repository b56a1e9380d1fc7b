package com.elvitor.module.radio.bean.qt

/**
 * A live station, in the same form as one entry of RadioListByCategory.
 */
class DetailBean {
    var data: RadioListByCategory.DataBean? = null
}
