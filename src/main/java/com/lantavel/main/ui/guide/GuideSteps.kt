package com.lantavel.main.ui.guide

import android.content.Intent
import com.lantavel.main.utils.KeyboardUtils
import kotlinx.coroutines.delay

/**
 * Step 1 sends the user to the system's input-method list. This waits (polling every 300 ms, as
 * long as the caller's scope lives) until the keyboard is enabled there, then brings the guide
 * back to the front for step 2.
 */
suspend fun runStep1Flow(activity: GuideActivity) {
    while (!KeyboardUtils.isInputEnabled(activity)) {
        delay(300L)
    }
    activity.startActivity(
        Intent(activity, GuideActivity::class.java)
            .addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT or Intent.FLAG_ACTIVITY_SINGLE_TOP)
    )
}
