/*
 * A titleless dialog that lists the given labels through a TimingAdapter.
 */
package com.elvitor.module.radio.widget

import android.app.Dialog
import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.Window
import android.widget.TextView
import com.elvitor.module.radio.R
import com.elvitor.module.radio.adapter.TimingAdapter

/**
 * Lists the timer labels; a tap hands the label to the presenter.
 */
class TimingDialog(context: Context, presenter: ItemClickPresenter<Any>, list: List<String>) :
    Dialog(context) {

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.radio_dialog_timing)
        val recycler = findViewById<RecyclerView>(R.id.timing_recycler)
        recycler.layoutManager = LinearLayoutManager(context)
        // The presenter goes to the adapter rather than the dialog, so taps reach it directly.
        val adapter = TimingAdapter(presenter)
        recycler.adapter = adapter
        adapter.setNewData(list)
    }

    /**
     * With no window title, setTitle writes into the layout's own title view.
     */
    override fun setTitle(title: CharSequence?) {
        findViewById<TextView>(R.id.timing_title).text = title
    }
}
