/*
 * Binds one EmotionDouTuData cell. It loads thumbUrl and shows a check icon only when the hosting
 * page reports edit mode through IEditable. A click either flips isChecked in place in edit mode,
 * or opens EmotionDouTuDetailActivity and redraws the whole adapter through the launcher callback.
 * Selection lives on the data object, not the view, so it survives recycling.
 */
package com.lantavel.main.ui.expression

import android.view.View
import android.widget.ImageView

import com.chad.library.adapter.base.binder.QuickViewBindingItemBinder
import com.lantavel.main.R
import com.lantavel.main.databinding.MainItemEmotionDouTuBinding
import com.lantavel.main.ui.mine.IEditable
import com.lantavel.main.utils.clipRoundCorner
import com.lantavel.main.utils.loadUrl
import com.solroto.base.base.BaseView
import com.xiaofan.adapter.AppBinder
import com.xiaofan.extension.dp
import com.xiaofan.extension.delayClick

class EmotionDouTuBinder : AppBinder<EmotionDouTuData, MainItemEmotionDouTuBinding>() {
    override fun convert(
        holder: QuickViewBindingItemBinder.BinderVBHolder<MainItemEmotionDouTuBinding>,
        data: EmotionDouTuData
    ) {
        holder.viewBinding.run {
            (iv).clipRoundCorner(10.dp)
            iv.loadUrl(data.thumbUrl)
            renderingCheckUI(ivCheckStatus, data.isChecked)

            root.delayClick {
                // A host that is not IEditable counts as never being in edit mode.
                val isEditMode = (pageInterface as? IEditable)?.isEditMode() ?: false
                if (isEditMode) {
                    // Mutating the model itself means a rebind of this item shows the same check
                    // state.
                    data.isChecked = !data.isChecked
                    renderingCheckUI(this.ivCheckStatus, data.isChecked)
                } else {
                    // This cast is unchecked, so pageInterface must be a BaseView here or a
                    // ClassCastException is thrown.
                    EmotionDouTuDetailActivity.launcher(pageInterface as BaseView, data) {
                        // Every item is redrawn whenever the detail launch invokes its callback.
                        adapter.notifyDataSetChanged()
                    }
                }
            }

        }
    }

    private fun renderingCheckUI(ivCheckStatus: ImageView, isChecked: Boolean) {
        val isEditMode = (pageInterface as? IEditable)?.isEditMode() ?: false
        // Outside edit mode the icon is hidden and isChecked is ignored.
        ivCheckStatus.visibility = if (isEditMode) View.VISIBLE else View.GONE
        if (!isEditMode) {
            return
        }
        val checkSrc = if (isChecked) {
            R.drawable.__main_ic_edit_checked
        } else {
            R.drawable.__main_ic_edit_un_checked
        }
        ivCheckStatus.setImageResource(checkSrc)
    }
}
