/*
 * Chooses the next onboarding screen from stored keyboard settings and the current input-method
 * state, starts it, and finishes the calling activity. check tests its conditions in a fixed
 * priority order: user mode, then whether the keyboard is enabled and default, then layout, then
 * the pending welcome, and only then the main screen.
 */
package com.lantavel.main.ui.guide

import android.content.Intent
import androidx.core.os.bundleOf
import com.lantavel.main.MainSdk
import com.lantavel.main.ui.main.MainActivity
import com.lantavel.main.utils.KeyBoardSettings
import com.lantavel.main.utils.KeyboardUtils
import com.solroto.base.base.BaseActivity
import com.solroto.base.base.getActivity
import com.solroto.base.base.go2Next

object GuideFlow {
    fun go(activity: BaseActivity) {
        // Every status opens exactly one activity with an empty extras bundle, and no transition
        // options are passed.
        when (check(activity)) {
            Status.Guide -> activity.go2Next(
                Intent(activity.getActivity(), GuideActivity::class.java).apply { putExtras(bundleOf()) },
                null
            )
            Status.Layout -> activity.go2Next(
                Intent(activity.getActivity(), LayoutActivity::class.java).apply { putExtras(bundleOf()) },
                null
            )
            Status.Mode -> activity.go2Next(
                Intent(activity.getActivity(), ModeActivity::class.java).apply { putExtras(bundleOf()) },
                null
            )
            Status.Welcome -> activity.go2Next(
                Intent(activity.getActivity(), WelcomeActivity::class.java).apply { putExtras(bundleOf()) },
                null
            )
            Status.Done -> activity.go2Next(
                Intent(activity.getActivity(), MainActivity::class.java).apply { putExtras(bundleOf()) },
                null
            )
        }
        // Runs after every branch, so the caller never stays in the back stack.
        activity.finish()
    }

    private fun check(activity: BaseActivity): Status {
        // The order sets priority. For example, a user mode still at its default returns Mode even
        // when the keyboard is not enabled yet, and Layout is only reached once the keyboard is
        // both enabled and default.
        return if (KeyBoardSettings.userMode == KeyBoardSettings.userModeDefault) {
            Status.Mode
        } else if (!KeyboardUtils.isInputEnabled(activity) || !KeyboardUtils.isDefaultInput(
                activity
            )
        ) {
            Status.Guide
        } else if (MainSdk.repo.currentLayout() == KeyBoardSettings.layoutDefault) {
            Status.Layout
        } else if (KeyBoardSettings.welcomePending) {
            Status.Welcome
        } else {
            Status.Done
        }
    }

    enum class Status {
        Guide, Layout, Mode, Welcome, Done
    }
}
