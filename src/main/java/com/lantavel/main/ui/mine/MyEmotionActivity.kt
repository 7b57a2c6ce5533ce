/*
 * Hosts the tabbed pages of the user's saved expressions and owns their shared edit mode. The
 * toolbar's right-hand text flips mIsEditMode and pushes the new mode to every page. The delete
 * button forwards to the page currently shown. Pages read the mode and request exit through this
 * activity as IEditable. Pages are found by their fragment tags, so a page that has not been
 * created yet is skipped.
 */
package com.lantavel.main.ui.mine

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.lantavel.main.R
import com.lantavel.main.databinding.MainActivityMyEmotionBinding
import com.solroto.base.base.fm
import com.solroto.base.binding.BindingActivity
import com.solroto.base.toolbar.baseToolbar
import com.xiaofan.extension.delayClick
import com.xiaofan.extension.dp

class MyEmotionActivity : BindingActivity<MainActivityMyEmotionBinding>(), IEditable {

    /**
     * Pages come from MyEmotionRepo.getTabList(); the adapter is built when onCreate first reads
     * it.
     */
    private val vpAdapter by lazy { MyEmotionVpAdapter(fm, MyEmotionRepo.getTabList()) }
    /**
     * Built lazily when createToolbar first adds it. Its initial label is taken from mIsEditMode
     * at that moment.
     */
    private val rightTv by lazy {
        TextView(this).apply {
            textSize = 16f
            setTextColor(0xFF333333.toInt())
            text = rightText()
            val dp = 16.dp
            setPadding(dp, dp, dp, dp)
            delayClick {
                mIsEditMode = !mIsEditMode
                onEditModeChanged(mIsEditMode)
            }
        }
    }

    override fun createToolbar(): View {
        return baseToolbar {
            back.delayClick { onBackPressed() }
            title.text = "我的表情"
            // Pins the toggle to the toolbar's right end, centred vertically.
            root.addView(rightTv, FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                gravity = Gravity.CENTER_VERTICAL or Gravity.END
            })
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding.vp.adapter = vpAdapter
        // Tab titles and selection follow the pager.
        binding.tabLayout.setupWithViewPager(binding.vp)
        binding.tvDelete.delayClick { delete() }
    }

    private fun rightText(): String {
        // Shows the cancel label while editing and the edit label otherwise.
        return if (mIsEditMode) "取消" else "编辑"
    }

    /**
     * Only changed by the toolbar toggle and by exitEditMode.
     */
    var mIsEditMode = false

    override fun isEditMode(): Boolean {
        return mIsEditMode
    }

    override fun onEditModeChanged(isEditMode: Boolean) {
        rightTv.text = rightText()
        binding.tvDelete.visibility = if (isEditMode) View.VISIBLE else View.GONE
        // Visits every page, not only the current one, so pages kept off screen match the new
        // mode.
        for (i in 0 until vpAdapter.count) {
            getSubEditable(i)?.onEditModeChanged(isEditMode)
        }
    }

    override fun selectList(): List<Any>? {
        // orEmpty turns a missing page into an empty list.
        return getSubEditable(binding.vp.currentItem)?.selectList().orEmpty()
    }

    override fun delete() {
        // Only the visible page's checked items are deleted.
        getSubEditable(binding.vp.currentItem)?.delete()
    }

    override fun exitEditMode() {
        // Cleared before onEditModeChanged so rightText already reads false when the label is
        // updated.
        mIsEditMode = false
        onEditModeChanged(false)
    }

    // Looks up the page fragment by the tag the ViewPager's fragment adapter assigns to it
    private fun getSubEditable(index: Int): IEditable? {
        return try {
            supportFragmentManager.findFragmentByTag("android:switcher:${R.id.vp}:$index") as? IEditable
        } catch (e: Throwable) {
            null
        }
    }

}
