package com.xiaofan.util_kit.keyboard

import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver

/**
 * Watches whether the soft keyboard covers part of [root]'s window (the visible frame shrinks by
 * more than a fifth of the root's height) and reports each change to [onChanged].
 */
class SoftKeyBoardWatcher(private val root: View, private val onChanged: (shown: Boolean) -> Unit = {}) {

    private var watched: View? = null
    var isShown = false
        private set

    private val listener = ViewTreeObserver.OnGlobalLayoutListener {
        val view = watched ?: return@OnGlobalLayoutListener
        val frame = Rect()
        view.getWindowVisibleDisplayFrame(frame)
        val covered = view.rootView.height - frame.bottom
        val shown = covered > view.rootView.height / 5
        if (shown != isShown) {
            isShown = shown
            onChanged(shown)
        }
    }

    fun watch(view: View = root) {
        unWatch()
        watched = view
        view.viewTreeObserver.addOnGlobalLayoutListener(listener)
    }

    fun unWatch() {
        watched?.viewTreeObserver?.removeOnGlobalLayoutListener(listener)
        watched = null
    }
}
