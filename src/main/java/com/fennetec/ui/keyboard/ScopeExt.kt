package com.fennetec.ui.keyboard

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelChildren

/**
 * Cancels the scope's running requests when a widget leaves the window. Returns true when any
 * were running, so the widget loads again when it is attached again.
 */
internal fun CoroutineScope.cancelRunningChildren(): Boolean {
    val job = coroutineContext[Job]
    if (job?.children?.any() != true) return false
    job.cancelChildren()
    return true
}
