/*
 * Toggles whether a fast reply is collected. An uncollected reply is added under the category
 * title of the hosting FastReplyFragment, and a toast confirms it. A collected reply is removed.
 * The row is then redrawn from the final isCollect value, so a failed repository call redraws the
 * unchanged state.
 */
package com.lantavel.main.ui.expression

import com.chad.library.adapter.base.binder.QuickViewBindingItemBinder
import com.lantavel.main.MainSdk
import com.lantavel.main.databinding.MainItemFastReplySecondBinding
import com.lantavel.main.utils.toast

internal suspend fun FastReplySecondBinder.addOrRemoveFastReply(
    data: FastReplySecondData,
    holder: QuickViewBindingItemBinder.BinderVBHolder<MainItemFastReplySecondBinding>,
) {
    val repo = MainSdk.repo
    if (!repo.isFastReplyCollect(data)) {
        // The cast expects this binder's pageInterface to be a FastReplyFragment, and it also uses
        // that fragment's current title selection.
        val parentTitle = (this.pageInterface as FastReplyFragment).currentTitle()
        if (repo.addFastReply(classification = parentTitle, data = data)) {
            toast("添加成功，可在输入法-语弹内查看")
            data.isCollect = true
        }
    } else {
        if (repo.removeFastReply(data = data)) {
            data.isCollect = false
        }
    }
    renderingUseUI(holder.viewBinding, data.isCollect)
}
