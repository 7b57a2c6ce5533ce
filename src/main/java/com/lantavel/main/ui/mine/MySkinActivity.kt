/*
 * Lists the user's skins in a two-column grid fed by the Lce base adapter, with a toolbar text
 * button that toggles an edit mode. Toggling flips one boolean, relabels the button, shows or
 * hides the delete bar and rebinds every item. Deleting walks the checked SkinData items, removes
 * each from the repository and then from the adapter, clears the in-use skin if it was among them,
 * and finally leaves edit mode. The view model's in-use skin is forwarded to the shared SkinBinder
 * so that it knows which skin id is active.
 */
package com.lantavel.main.ui.mine

import android.content.Context
import android.graphics.Rect
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.lantavel.main.MainSdk
import com.lantavel.main.databinding.MainActivityMySkinBinding
import com.lantavel.main.ui.skin.SkinBinder
import com.lantavel.main.ui.skin.SkinData
import com.solroto.base.lce.LceActivity
import com.solroto.base.toolbar.baseToolbar
import com.xiaofan.adapter.AppAdapter
import com.xiaofan.extension.delayClick
import com.xiaofan.extension.getDp
import com.xiaofan.vm_action.loadable.DefaultLceRequest
import kotlinx.coroutines.launch

/**
 * @description 我的皮肤
 */
class MySkinActivity : LceActivity<MySkinVM, MainActivityMySkinBinding>(), IEditable {
    /**
     * Built on first access, which happens when createToolbar adds it. Its first label comes from
     * rightText. On click, the flag is flipped before onEditModeChanged runs, so the new label
     * read from rightText matches the new mode.
     */
    private val rightTv: TextView by lazy {
        TextView(this@MySkinActivity).apply {
            textSize = 16f
            setTextColor(0xff333333.toInt())
            text = rightText()
            val dp16 = getDp(16)
            setPadding(dp16, dp16, dp16, dp16)
            delayClick {
                mIsEditMode = !mIsEditMode
                onEditModeChanged(mIsEditMode)
            }
        }
    }

    /**
     * The same binder instance is registered with the adapter and updated by the in-use observer,
     * so that update reaches the binder that draws the items.
     */
    private val skinBinder by lazy {
        SkinBinder()
    }

    /**
     * This is the only record of edit mode. isEditMode, rightText and the toggle all read or write
     * it.
     */
    private var mIsEditMode = false

    override fun onAppAdapterCreated(adapter: AppAdapter) {
        adapter.addItemBinder(SkinData::class.java, skinBinder, null)
    }

    override fun requireRecyclerView(): RecyclerView {
        return binding.rvSKin
    }

    /**
     * Each skin takes 1 of the 2 spans, while the load-more footer takes spanCount (2). With 5
     * skins the rows are 2, 2, 1, and the footer cannot fit beside the fifth skin, so it drops
     * onto its own full-width row.
     */
    override fun onCreateLayoutManager(context: Context): RecyclerView.LayoutManager {
        val layoutManager = GridLayoutManager(this, 2)
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                return if (lceDelegate.adapter.getItemViewType(position) == BaseQuickAdapter.LOAD_MORE_VIEW) {
                    layoutManager.spanCount
                } else {
                    1
                }
            }
        }
        return layoutManager
    }

    override fun createToolbar(): View {
        return baseToolbar {
            back.delayClick { finish() }
            title.text = "我的皮肤"
            val lp = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
            )
            lp.gravity = Gravity.CENTER_VERTICAL or Gravity.END
            root.addView(rightTv, lp)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Each item gets 8dp on every side, so neighbouring cells end up 16dp apart while the
        // grid's outer edges get 8dp.
        binding.rvSKin.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                val space = getDp(8)
                outRect.set(space, space, space, space)
            }
        })
        binding.tvDelete.delayClick {
            delete()
        }
        loadData(
            DefaultLceRequest(pageIndex(), pageSize(), pageStart(), false, true, false)
        )
    }

    override fun initViewModel() {
        super.initViewModel()
        // A null in-use skin passes a null id to the binder.
        observe(viewModel.inUseSkinData) {
            skinBinder.updateInUseSkinId(it?.id)
        }
    }

    private fun rightText(): String {
        return if (mIsEditMode) "取消" else "编辑"
    }

    override fun isEditMode(): Boolean {
        return mIsEditMode
    }

    /**
     * notifyDataSetChanged rebinds every item so that each one is redrawn for the new mode.
     */
    override fun onEditModeChanged(isEditMode: Boolean) {
        rightTv.text = rightText()
        binding.tvDelete.visibility = if (isEditMode) View.VISIBLE else View.GONE
        lceDelegate.adapter.notifyDataSetChanged()
    }

    /**
     * Items of other types are skipped. The result is a new list, and it is empty when nothing is
     * checked.
     */
    override fun selectList(): List<SkinData> {
        return lceDelegate.adapter.data.filterIsInstance<SkinData>()
            .filter { it.isChecked }
    }

    /**
     * The in-use skin is read once before the loop. The loop runs over the list that selectList
     * returned, so removing items from the adapter does not disturb it. An item leaves the screen
     * only if the repository reports it removed. Edit mode is exited even when nothing was
     * deleted.
     */
    override fun delete() {
        lifecycleScope.launch {
            val inUseSkinData = MainSdk.repo.currentUseSkin()
            val activity = this@MySkinActivity
            activity.selectList().forEach {  skinData ->
                if (MainSdk.repo.removeSkinData(skinData)) {
                    activity.lceDelegate.adapter.remove(skinData)
                    if (inUseSkinData?.id == skinData.id) {
                        MainSdk.repo.updateUseSkin(null)
                    }
                }
            }
            exitEditMode()
        }
    }

    /**
     * The flag is cleared before onEditModeChanged, so rightText produces the non-edit label.
     */
    override fun exitEditMode() {
        mIsEditMode = false
        onEditModeChanged(false)
    }
}
