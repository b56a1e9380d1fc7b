/*
 * A FrameLayout whose child can be dragged to the right by a ViewDragHelper, which receives every
 * touch through intercept and onTouchEvent.
 */
package com.elvitor.module.radio.widget

import android.content.Context
import android.support.v4.view.ViewCompat
import android.support.v4.widget.ViewDragHelper
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout

/**
 * Its content follows a drag to the right; released past half the width it fires onReleased,
 * otherwise it slides back.
 */
class SlideRightViewDragHelper(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    interface OnReleasedListener {
        fun onReleased()
    }

    private var listener: OnReleasedListener? = null

    private val dragHelper = ViewDragHelper.create(this, 1f, object : ViewDragHelper.Callback() {
        override fun tryCaptureView(child: View, pointerId: Int) = true

        // Clamping at 0 stops the child from being dragged left of its start.
        override fun clampViewPositionHorizontal(child: View, left: Int, dx: Int) = Math.max(0, left)

        // A nonzero range lets the helper intercept horizontal drags that start on clickable
        // children.
        override fun getViewHorizontalDragRange(child: View) = width

        override fun onViewReleased(releasedChild: View, xvel: Float, yvel: Float) {
            // E.g. with width 1080, a release at left 541 fires the listener and a release at 540
            // slides back. When the listener fires, the child stays where it was released.
            if (releasedChild.left > width / 2) {
                listener?.onReleased()
            } else {
                settleBack(releasedChild)
            }
        }
    })

    private fun settleBack(child: View) {
        dragHelper.settleCapturedViewAt(0, child.top)
        // computeScroll finishes the settle frame by frame, and this redraw starts it.
        invalidate()
    }

    fun setOnReleasedListener(listener: OnReleasedListener) {
        this.listener = listener
    }

    override fun onInterceptTouchEvent(ev: MotionEvent) = dragHelper.shouldInterceptTouchEvent(ev)

    override fun onTouchEvent(event: MotionEvent): Boolean {
        dragHelper.processTouchEvent(event)
        return true
    }

    override fun computeScroll() {
        if (dragHelper.continueSettling(true)) ViewCompat.postInvalidateOnAnimation(this)
    }
}
