package com.lantavel.main.ui.mine

import android.view.View
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.chad.library.adapter.base.binder.QuickViewBindingItemBinder
import com.lantavel.main.R
import com.lantavel.main.databinding.MainItemMyEmotionBinding
import com.lantavel.main.databinding.MainItemMyFastReplyBinding
import com.lantavel.main.ui.expression.EmotionHotPackData
import com.lantavel.main.ui.expression.EmotionHotPackDetailActivity
import com.lantavel.main.ui.expression.FastReplyDetailActivity
import com.lantavel.main.ui.expression.FastReplySecondData
import com.lantavel.main.utils.clipRoundCorner
import com.lantavel.main.utils.loadUrl
import com.solroto.base.base.BaseView
import com.xiaofan.adapter.AppBinder
import com.xiaofan.extension.delayClick
import com.xiaofan.extension.dp

/** A page of "my emotions": its tab title and how to make its fragment. */
class MyEmotionTab(val title: String, val create: () -> Fragment)

/** The pages of "my emotions": packs, dou-tu, fast replies. */
object MyEmotionRepo {
    fun getTabList(): List<MyEmotionTab> = listOf(
        MyEmotionTab("表情包") { MyEmotionTabFragment() },
        MyEmotionTab("斗图") { MyDouTuTabFragment() },
        MyEmotionTab("语弹") { MyFastReplyTabFragment() },
    )
}

/** The "my emotions" pager (its fragments get the ViewPager's standard tags). */
class MyEmotionVpAdapter(fm: FragmentManager, private val tabs: List<MyEmotionTab>) :
    FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
    override fun getCount(): Int = tabs.size
    override fun getItem(position: Int): Fragment = tabs[position].create()
    override fun getPageTitle(position: Int): CharSequence = tabs[position].title
}

/** Shows the tick of an item in edit mode (hidden otherwise). */
private fun Any?.renderCheck(iv: ImageView, isChecked: Boolean) {
    val editing = (this as? IEditable)?.isEditMode() == true
    iv.visibility = if (editing) View.VISIBLE else View.GONE
    if (editing) iv.setImageResource(if (isChecked) R.drawable.__main_ic_edit_checked else R.drawable.__main_ic_edit_un_checked)
}

/** A pack I added: in edit mode a tap ticks it, otherwise it opens the pack. */
class MyEmotionTabBinder : AppBinder<EmotionHotPackData, MainItemMyEmotionBinding>() {
    override fun convert(holder: QuickViewBindingItemBinder.BinderVBHolder<MainItemMyEmotionBinding>, data: EmotionHotPackData) {
        holder.viewBinding.run {
            ivCover.clipRoundCorner(10.dp)
            ivCover.loadUrl(data.cover)
            tvTitle.text = data.title
            tvDesc.text = data.desc
            pageInterface.renderCheck(ivCheckStatus, data.isChecked)
            root.delayClick {
                if ((pageInterface as? IEditable)?.isEditMode() == true) {
                    data.isChecked = !data.isChecked
                    pageInterface.renderCheck(ivCheckStatus, data.isChecked)
                } else {
                    EmotionHotPackDetailActivity.launcher(pageInterface as BaseView, data) {
                        adapter.notifyDataSetChanged()
                    }
                }
            }
        }
    }
}

/** A reply group I added: in edit mode a tap ticks it, otherwise it opens the group. */
class MyFastReplyTabBinder : AppBinder<FastReplySecondData, MainItemMyFastReplyBinding>() {
    override fun convert(holder: QuickViewBindingItemBinder.BinderVBHolder<MainItemMyFastReplyBinding>, data: FastReplySecondData) {
        holder.viewBinding.run {
            tvTitle.text = data.title
            tvDesc.text = data.desc
            pageInterface.renderCheck(ivCheckStatus, data.isChecked)
            root.delayClick {
                if ((pageInterface as? IEditable)?.isEditMode() == true) {
                    data.isChecked = !data.isChecked
                    pageInterface.renderCheck(ivCheckStatus, data.isChecked)
                } else {
                    val page = pageInterface
                    val classification = (page as? MyFastReplyTabFragment)?.classification(data) ?: ""
                    FastReplyDetailActivity.launcher(page as BaseView, classification, data)
                }
            }
        }
    }
}
