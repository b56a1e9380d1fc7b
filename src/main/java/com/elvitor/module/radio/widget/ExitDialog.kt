/*
 * A titleless confirm-exit dialog built entirely in its init block.
 */
package com.elvitor.module.radio.widget

import android.app.Activity
import android.app.Dialog
import android.view.Window
import android.widget.TextView
import com.elmemex.base.bean.ExitEvent
import com.elvitor.module.radio.R
import org.greenrobot.eventbus.EventBus

/**
 * Confirm stops the services (ExitEvent) and closes the activity; cancel only closes the dialog.
 */
class ExitDialog(private val activity: Activity) : Dialog(activity) {

    init {
        // This must come before setContentView, because Android rejects window features requested
        // after content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.radio_dialog_exit)
        findViewById<TextView>(R.id.exit_confirm).setOnClickListener {
            EventBus.getDefault().post(ExitEvent(true))
            // Dismissing before finish keeps the dialog from outliving its activity's window.
            dismiss()
            activity.finish()
        }
        findViewById<TextView>(R.id.exit_cancel).setOnClickListener { dismiss() }
    }
}
