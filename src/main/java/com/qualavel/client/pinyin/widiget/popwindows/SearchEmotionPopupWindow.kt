/*
 * Builds a non-focusable popup sized to the input area's width and the candidate height, with no
 * background or animation. Its only control, the cancel text, dismisses it. The dismiss listener
 * cancels an IO coroutine scope tied to this popup.
 */
package com.qualavel.client.pinyin.widiget.popwindows

import android.content.Context
import android.view.LayoutInflater

import com.brinotia.inputmethod.databinding.LayoutSearchEmotionBinding
import com.xiaofan.extension.delayClick

import common.support.base.BasePopupWindow

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel

/**
 * 表情搜索候选区弹窗
 */
class SearchEmotionPopupWindow(
    context: Context,
    val inputAreaWidth: Int,
    val candidateHeight: Int,
    val inputAreaHeight: Int
) : BasePopupWindow(context) {

    private val binding = LayoutSearchEmotionBinding.inflate(LayoutInflater.from(context))

    /**
     * Cancelled on dismiss, and a cancelled scope does not start new coroutines.
     */
    private val ioScope = CoroutineScope(Dispatchers.IO)

    init {
        contentView = binding.root
        width = inputAreaWidth
        height = candidateHeight
        setBackgroundDrawable(null)
        setAnimationStyle(0)
        isOutsideTouchable = false
        // Not focusable, so the popup does not take key focus from the window beneath it.
        isFocusable = false
        isTouchable = true
        initView()
        setOnDismissListener {
            ioScope.cancel()
        }
    }

    private fun initView() {
        // The search layout gets the same height as the popup itself.
        binding.layoutSearch.layoutParams.height = candidateHeight
        binding.tvCancel.delayClick {
            dismiss()
        }
    }

}
