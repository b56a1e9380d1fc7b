/*
 * Defines the channel screen's model, view and callback roles: the model loads a channel page and
 * reports a suggest list, a radio list or an error.
 */
package com.elvitor.module.radio.mvp.channel

import com.feisu.greendao.radio.RadioEntity

interface ChannelContract {

    interface Mode {
        fun getRadioList(callBack: ModeCallBack, channelId: String, page: String)

    }

    interface View {
        fun showRadioList(list: List<RadioEntity>)
        fun showSuggestList(list: List<RadioEntity>)
        fun onError(e: Throwable)
    }

    interface ModeCallBack {
        fun showRadioList(list: List<RadioEntity>)
        fun showSuggestList(list: List<RadioEntity>)
        fun onError(e: Throwable)
    }
}
