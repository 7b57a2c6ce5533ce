/*
 * Binds a section title row and sets its "more" link to open a list screen chosen by the row's
 * type.
 */
package com.lantavel.main.ui.expression

import android.content.Intent
import com.chad.library.adapter.base.binder.QuickViewBindingItemBinder
import com.lantavel.main.databinding.MainItemEmotionTitleBinding
import com.solroto.base.base.BaseView
import com.solroto.base.base.getActivity
import com.solroto.base.base.go2Next
import com.xiaofan.adapter.AppBinder
import com.xiaofan.extension.delayClick
import androidx.core.os.bundleOf

internal class EmotionTitleBinder :
    AppBinder<EmotionTitleData, MainItemEmotionTitleBinding>() {

    override fun convert(
        holder: QuickViewBindingItemBinder.BinderVBHolder<MainItemEmotionTitleBinding>,
        data: EmotionTitleData
    ) {
        holder.viewBinding.run {
            tvTitle.text = data.title
            tvMore.delayClick {
                // The page owner must be a BaseView, or this cast throws when the link is clicked.
                val baseView = pageInterface as BaseView
                // Type 0 opens EmotionDouTuActivity and type 1 opens EmotionHotPackActivity. Any
                // other type makes the click do nothing.
                when (data.type) {
                    0 -> {
                        val intent = Intent(baseView.getActivity(), EmotionDouTuActivity::class.java)
                        // The screen is opened with no extras and no result callback.
                        intent.putExtras(bundleOf())
                        baseView.go2Next(intent, null)
                    }

                    1 -> {
                        val intent = Intent(baseView.getActivity(), EmotionHotPackActivity::class.java)
                        intent.putExtras(bundleOf())
                        baseView.go2Next(intent, null)
                    }
                }
            }


        }
    }

}
