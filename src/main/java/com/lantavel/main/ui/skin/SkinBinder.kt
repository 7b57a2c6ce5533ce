/*
 * Renders each SkinData cell with its preview, title, an in-use tag and an edit-mode check icon. A
 * click on a cell behaves in one of two ways. While the host page is an IEditable in edit mode,
 * the click flips the item's checked state. Otherwise it opens SkinDetailActivity, whose callback
 * asks the host page, cast to StatefulView, to refresh. The in-use tag depends on inUseSkinId,
 * which updateInUseSkinId replaces before redrawing every cell.
 */
package com.lantavel.main.ui.skin

import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.binder.QuickViewBindingItemBinder
import com.lantavel.main.R
import com.lantavel.main.databinding.MainItemSkinBinding
import com.lantavel.main.ui.mine.IEditable
import com.lantavel.main.utils.clipRoundCorner
import com.solroto.base.base.BaseView
import com.xiaofan.adapter.AppBinder
import com.xiaofan.extension.delayClick
import com.xiaofan.extension.dp
import com.xiaofan.extension.loadUrl
import com.xiaofan.vm_action.stateful.StatefulView

class SkinBinder : AppBinder<SkinData, MainItemSkinBinding>() {
    /**
     * The tag shows only on the item whose id equals this value. Its initial -1 holds until
     * updateInUseSkinId is called.
     */
    private var inUseSkinId: Int? = -1
    override fun convert(holder: QuickViewBindingItemBinder.BinderVBHolder<MainItemSkinBinding>, data: SkinData) {
        val viewBinding = holder.viewBinding
        viewBinding.run {
            ivPreview.loadUrl(data.previewPic)
            ivPreview.clipRoundCorner(10.dp)
            tvTitle.text = data.title
            tvUseFlag.visibility = if (inUseSkinId == data.id) View.VISIBLE else View.GONE
            // The icon is redrawn on every bind because cells are reused. The checked state lives
            // on the data object, not the view.
            renderingCheckUI(ivCheckStatus, data.isChecked)
            root.delayClick {

                (pageInterface as? IEditable)?.let {
                    if (it.isEditMode()) {
                        // The toggle is written to data, so it survives rebinding. The return
                        // keeps edit-mode clicks from also opening the detail screen.
                        data.isChecked = !data.isChecked
                        renderingCheckUI(ivCheckStatus, data.isChecked)
                        return@delayClick
                    }
                }

                // The host must be a BaseView here, and a StatefulView inside the callback.
                SkinDetailActivity.launcher(pageInterface as BaseView, data) {
                    (pageInterface as StatefulView).onRefreshViewPulled()
                }

            }
        }
    }

    private fun renderingCheckUI(ivCheckStatus: ImageView, isChecked: Boolean) {
        // A host that is not IEditable gives null, and null fails the check just as false does, so
        // the icon stays hidden.
        if ((pageInterface as? IEditable)?.isEditMode() != true) {
            ivCheckStatus.visibility = View.GONE
            return
        }

        ivCheckStatus.visibility = View.VISIBLE
        val check =
            if (isChecked) R.drawable.__main_ic_edit_checked else R.drawable.__main_ic_edit_un_checked
        ivCheckStatus.setImageResource(check)
    }

    fun updateInUseSkinId(skinId: Int?) {
        inUseSkinId = skinId
        // Every row is redrawn because the positions of the old and new in-use items are not
        // tracked.
        adapter.notifyDataSetChanged()
    }
}
