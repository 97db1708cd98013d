package com.soltavia.apac.dpb.utils

import android.view.ViewTreeObserver
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.soltavia.apac.dpb.extensions.ActivityExtKt

/**
 * Reports the soft keyboard showing or hiding, with the height of the visible window frame, to
 * callback. It listens to layout changes of the activity's content view, reports only changes of
 * visibility, and stops listening when the activity pauses.
 */
class KeyboardEventListener(
    private val activity: AppCompatActivity,
    private val callback: (isVisible: Boolean, height: Int) -> Unit
) : DefaultLifecycleObserver {

    private var lastVisible: Boolean? = null

    private val layoutListener = ViewTreeObserver.OnGlobalLayoutListener {
        val isVisible = ActivityExtKt.isKeyboardVisible(activity)
        if (isVisible != lastVisible) {
            lastVisible = isVisible
            callback(isVisible, ActivityExtKt.getVisibleFrameHeight(activity))
        }
    }

    init {
        ActivityExtKt.getContentView(activity).viewTreeObserver.addOnGlobalLayoutListener(layoutListener)
        activity.lifecycle.addObserver(this)
    }

    override fun onPause(owner: LifecycleOwner) {
        ActivityExtKt.getContentView(activity).viewTreeObserver.removeOnGlobalLayoutListener(layoutListener)
        owner.lifecycle.removeObserver(this)
    }
}
