/*
 * Shows a keyboard panel of emotion packs with two views: a paged grid of hot packs, and a pager
 * of collected packs chosen through a horizontal tab strip. Data comes only through the bound
 * Repo, so any load started before bindRepo returns without fetching. All loading runs in a
 * main-thread scope, so adapter updates happen on the UI thread. Collecting a hot pack moves it
 * from the hot grid to the front of both collected lists, which keeps tab and pager positions
 * aligned.
 */
package com.fennetec.ui.keyboard

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewpager2.widget.ViewPager2
import com.fennetec.R
import com.fennetec.databinding.LayoutEmotionPackBinding
import com.xiaofan.extension.delayClick
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class EmotionPackWidget @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : FrameLayout(context, attributeSet, defStyleAttr, defStyleRes) {

    interface Repo {
        suspend fun packDetail(packId: Int): List<EmotionData>
        suspend fun hotPackList(pageIndex: Int, pageSize: Int): List<HotPackData>
        suspend fun emotionPackWidgetData(): EmotionPackWidgetData
        suspend fun addHotPack(hotPackData: HotPackData): Boolean
        suspend fun removeHotPack(hotPackData: HotPackData): Boolean
    }

    interface Callback {
        fun onClickMore()
        fun onClickEmotion(emotionData: EmotionData)
    }

    private val mBinding = LayoutEmotionPackBinding.inflate(LayoutInflater.from(context), this, true)
    private val mainScope = CoroutineScope(Dispatchers.Main)
    /**
     * Set when detaching stopped running loads, so that the next attach reloads the widget data.
     */
    private var detachedSinceLoad = false
    private var repo: Repo? = null
    private var callback: Callback? = null

    private val spanCount = 4
    private val hotAdapter = HotAdapter()
    private val bottomAdapter = BottomAdapter()
    private val vp2Adapter = Vp2Adapter(spanCount)

    private val pageStart = 1
    private val pageSize = 20
    private var pageIndex = 1
    init {
        mBinding.rvHot.run {
            layoutManager = GridLayoutManager(context, spanCount)
            adapter = hotAdapter
        }

        hotAdapter.addChildClickViewIds(R.id.tvCollect)
        // Collecting a hot pack loads its emotions and moves it into the collected list
        hotAdapter.setOnItemChildClickListener { _, _, position ->
            val repo = repo ?: return@setOnItemChildClickListener
            val pack = hotAdapter.data[position]

            // The pack's emotions are fetched before addHotPack, so the pack inserted at index 0
            // of both collected adapters already carries its list; when addHotPack returns false
            // the pack stays in the hot grid.
            mainScope.launch {
                pack.list = repo.packDetail(pack.id)
                if (repo.addHotPack(pack)) {
                    hotAdapter.remove(pack)
                    bottomAdapter.addData(0, pack)
                    vp2Adapter.addData(0, pack)
                }
            }
        }

        hotAdapter.loadMoreModule.isEnableLoadMore = true
        hotAdapter.loadMoreModule.setOnLoadMoreListener { loadHotList(false) }

        mBinding.rvBottom.run {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            adapter = bottomAdapter
        }
        bottomAdapter.setOnItemClickListener { _, _, position ->
            switchCollect()
            // Tab index and pager page can share one position because both adapters receive the
            // same lists in the same order.
            bottomAdapter.notifySelectChanged(position)
            mBinding.vp2.setCurrentItem(position, false)
        }

        mBinding.vp2.adapter = vp2Adapter
        mBinding.vp2.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                // Keeps the tab highlight in step when the user swipes the pager instead of
                // tapping a tab.
                bottomAdapter.notifySelectChanged(position)
            }
        })

        // The hot icon is not one of the tabs, so selecting it clears the tab highlight.
        mBinding.ivHot.delayClick {
            switchHot()
            bottomAdapter.notifySelectNothing()
        }
        mBinding.tvMore.setOnClickListener { callback?.onClickMore() }

        // Starts on the hot grid; refreshData here returns at once because no repo is bound yet,
        // so the first load waits for bindRepo.
        switchHot()
        refreshData()
    }

    private fun loadHotList(isReset: Boolean) {
        val repo = repo ?: return

        if (isReset) {
            pageIndex = pageStart
            mainScope.launch {
                val packList = repo.hotPackList(pageIndex, pageSize)
                hotAdapter.setList(packList)
            }
        } else {
            // The page number advances before the fetch, so with pageStart 1 the first load-more
            // asks for page 2.
            pageIndex ++
            mainScope.launch {
                val packList = repo.hotPackList(pageIndex, pageSize)
                hotAdapter.addData(packList)

                // A short page means there is no more data: 12 items against a pageSize of 20 ends
                // paging, while exactly 20 items keeps load-more enabled.
                if (packList.size < pageSize) {
                    hotAdapter.loadMoreModule.loadMoreEnd()
                } else {
                    hotAdapter.loadMoreModule.loadMoreComplete()
                }
            }
        }
    }

    private fun refreshData() {
        val repo = repo ?: return
        mainScope.launch {
            val widgetData = repo.emotionPackWidgetData()

            // A null list leaves the matching adapter contents untouched rather than clearing
            // them.
            widgetData.hotList?.let { hotAdapter.setList(it) }
            widgetData.collectList?.let {
                bottomAdapter.refreshData(it)
                vp2Adapter.refreshData(it)
            }
        }
    }

    private fun switchHot() {
        mBinding.rvHot.visibility = View.VISIBLE
        mBinding.vp2.visibility = View.GONE
        mBinding.ivHot.isSelected = true
    }

    private fun switchCollect() {
        mBinding.rvHot.visibility = View.GONE
        mBinding.vp2.visibility = View.VISIBLE
        mBinding.ivHot.isSelected = false
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (detachedSinceLoad) {
            detachedSinceLoad = false
            refreshData()
        }
    }

    override fun onDetachedFromWindow() {
        // A reload is deferred to onAttachedToWindow only when cancelRunningChildren returns true.
        if (mainScope.cancelRunningChildren()) {
            detachedSinceLoad = true
        }
        super.onDetachedFromWindow()
    }

    /**
     * Later loads and collect actions use this repo, and the panel data is loaded right away.
     */
    fun bindRepo(repo: Repo) {
        this.repo = repo
        refreshData()
    }

    fun bindCallback(callback: Callback) {
        this.callback = callback
        vp2Adapter.setCallback { callback.onClickEmotion(it) }
    }
}
