/*
 * Shows a keyboard panel with two DouTuData grids: a collected list and a paged hot list, where
 * the two icons choose which grid is visible. bindRepo starts refreshData, which fills the
 * collected grid and then reloads the hot list from its first page. Scrolling to the end of the
 * hot grid appends further pages. Taps are forwarded to the bound Callback, and loads interrupted
 * by a detach are redone on the next attach.
 */
package com.fennetec.ui.keyboard

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.recyclerview.widget.GridLayoutManager
import com.fennetec.databinding.LayoutDoutuBinding
import com.xiaofan.extension.delayClick
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class DouTuWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) :
    FrameLayout(context, attrs, defStyleAttr, defStyleRes) {

    interface Repo {
        suspend fun collectList(): List<DouTuData>
        suspend fun hotList(pageIndex: Int, pageSize: Int): List<DouTuData>
    }

    interface Callback {
        fun isEmotionBrainSwitchEnable(): Boolean

        fun onClickDouTu(douTuData: DouTuData)
        fun onClickMore()

        fun onClickEmotionBrainSwitch()
    }

    private lateinit var binding: LayoutDoutuBinding
    private var repo: Repo? = null
    private var callback: Callback? = null

    /**
     * Every load runs in this main-dispatcher scope, so adapter updates happen on the main thread.
     * Its running children are stopped only in onDetachedFromWindow.
     */
    private val mainScope = CoroutineScope(Dispatchers.Main)
    /**
     * Set when a detach interrupted running loads, so that the following attach repeats
     * refreshData once.
     */
    private var reloadOnAttach = false
    private val spanCount = 4
    private val pageStart = 1
    private val pageSize = 20
    /**
     * Last hot page requested. A reset load sets it back to pageStart, and it goes up by one
     * before each next-page request.
     */
    private var pageIndex = pageStart

    private val collectAdapter by lazy {
        DouTuAdapter().also { ret ->
            ret.setOnItemClickListener { _, _, position ->
                val douTu = ret.data[position]
                callback?.onClickDouTu(douTu)
            }
        }
    }
    private val hotAdapter by lazy {
        DouTuAdapter().also { ret ->
            ret.loadMoreModule.isEnableLoadMore = true
            ret.loadMoreModule.setOnLoadMoreListener {
                loadHotList(false)
            }
            ret.setOnItemClickListener { _, _, position ->
                val douTu = ret.data[position]
                callback?.onClickDouTu(douTu)
            }
        }
    }

    init {
        binding = LayoutDoutuBinding.inflate(LayoutInflater.from(context), this, true)
        binding.run {
            rvCollect.layoutManager = GridLayoutManager(context, spanCount)
            rvCollect.adapter = collectAdapter

            rvHot.layoutManager = GridLayoutManager(context, spanCount)
            rvHot.adapter = hotAdapter

            ivDouTuCollect.delayClick {
                switchCollect()
            }

            ivHot.delayClick {
                switchHot()
            }

            tvMore.delayClick {
                callback?.onClickMore()
            }

            layoutEmotionBrainSwitch.delayClick {
                callback?.onClickEmotionBrainSwitch()
                // Reads the state again after the callback may have toggled it, so the icon
                // matches the new value.
                renderingLayoutEmotionBrainSwitchUI()
            }
        }

        switchCollect()
    }

    fun renderingLayoutEmotionBrainSwitchUI() {
        // Falls back to true when no callback is bound, so before bindCallback runs the icon stays
        // VISIBLE.
        val enable = callback?.isEmotionBrainSwitchEnable() ?: true
        binding.run {
            ivEmotionBrainSwitch.visibility = if (!enable) INVISIBLE else VISIBLE
        }
    }

    private fun switchCollect() {
        binding.rvCollect.visibility = VISIBLE
        binding.rvHot.visibility = GONE

        binding.ivDouTuCollect.isSelected = true
        binding.ivHot.isSelected = false
    }

    private fun switchHot() {
        binding.rvCollect.visibility = GONE
        binding.rvHot.visibility = VISIBLE

        binding.ivDouTuCollect.isSelected = false
        binding.ivHot.isSelected = true
    }

    /**
     * Does nothing while no repo is bound. A reset replaces the list with page pageStart.
     * Otherwise the next page is appended and load-more is marked complete. A short page ends
     * paging: with pageSize 20, a page of 15 items calls loadMoreEnd.
     */
    private fun loadHotList(reset: Boolean) {
        repo?.let {
            if (reset) {
                pageIndex = pageStart
                mainScope.launch {
                    val newList = it.hotList(pageIndex, pageSize)
                    hotAdapter.setList(newList)
                }
            } else {
                pageIndex += 1
                mainScope.launch {
                    val newList = it.hotList(pageIndex, pageSize)
                    hotAdapter.addData(newList)
                    hotAdapter.loadMoreModule.loadMoreComplete()
                    if (newList.size < pageSize) {
                        hotAdapter.loadMoreModule.loadMoreEnd()
                    }
                }
            }
        }
    }

    fun refreshData() {
        repo?.let {
            mainScope.launch {
                val collectList = it.collectList()
                collectAdapter.setList(collectList)
                // Starts only after collectList has returned and the collected grid has been set.
                loadHotList(true)
            }
        }
    }

    fun bindRepo(repo: Repo) {
        this.repo = repo
        refreshData()
    }

    fun bindCallback(callback: Callback) {
        this.callback = callback
        renderingLayoutEmotionBrainSwitchUI()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (reloadOnAttach) {
            reloadOnAttach = false
            refreshData()
        }
    }

    override fun onDetachedFromWindow() {
        // If cancelRunningChildren reports true, reloadOnAttach makes the next attach run
        // refreshData again.
        if (mainScope.cancelRunningChildren()) {
            reloadOnAttach = true
        }
        super.onDetachedFromWindow()
    }

}
