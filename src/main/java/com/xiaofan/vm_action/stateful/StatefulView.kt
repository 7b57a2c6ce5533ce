package com.xiaofan.vm_action.stateful

/** A page that reloads its data when asked (pull to refresh, or data changed elsewhere). */
interface StatefulView {
    fun onRefreshViewPulled()
}
