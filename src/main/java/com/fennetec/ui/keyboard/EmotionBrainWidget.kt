/*
 * Shows a horizontal list of EmotionBrainData, fetched page by page from a bound Repo using the
 * keyword that the bound Callback supplies. Taps on items, on the close icon and on the switch
 * layout go to the Callback. bindRepo starts a reset load right away, so bindCallback must come
 * first for that load to use the callback's keyword. Loads run in a main-dispatcher scope that is
 * cancelled on detach and refreshed on the next attach.
 */
package com.fennetec.ui.keyboard

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.fennetec.databinding.LayoutEmotionBrainBinding
import com.xiaofan.extension.delayClick
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch

class EmotionBrainWidget @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0
) :
    FrameLayout(context, attrs, defStyleAttr, defStyleRes) {

    interface Repo {
        suspend fun emotionBrainList(
            keyword: String, pageIndex: Int, pageSize: Int
        ): List<EmotionBrainData>
    }

    interface Callback {
        fun keyword(): String

        fun onClickEmotionBrain(emotionBrainData: EmotionBrainData)

        fun onClickClose()

        fun onClickSwitch()
    }

    private lateinit var binding: LayoutEmotionBrainBinding
    private var repo: Repo? = null
    private var callback: Callback? = null
    private val mainScope = CoroutineScope(Dispatchers.Main)
    private var reloadOnAttach = false
    private val mAdapter by lazy {
        EmotionBrainAdapter().also { ret ->
            ret.setOnItemClickListener { _, _, position ->
                callback?.onClickEmotionBrain(ret.data[position])
            }
        }
    }
    private val pageStart = 1
    private val pageSize = 20
    private var pageIndex = pageStart

    init {
        binding = LayoutEmotionBrainBinding.inflate(LayoutInflater.from(context), this, true).apply {
            rv.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            rv.adapter = mAdapter

            ivCloseEmotionBrain.delayClick {
                callback?.onClickClose()
            }

            layoutEmotionBrainSwitch.delayClick {
                callback?.onClickSwitch()
            }

        }
    }

    /**
     * Does nothing while no repo is bound. The keyword is read once, before the launch, so the
     * request uses the value current at call time.
     */
    private fun loadEmotionBrainData(reset: Boolean) {
        repo?.let {
            val keyword = callback?.keyword() ?: ""
            if (reset) {
                // A reset cancels any earlier load still running, so a slower response, such as
                // one for an older keyword, cannot overwrite the new list.
                mainScope.coroutineContext.cancelChildren()
            }
            mainScope.launch {
                if (reset) {
                    pageIndex = pageStart
                    val newList = it.emotionBrainList(keyword, pageIndex, pageSize)
                    mAdapter.setList(newList)
                } else {
                    pageIndex += 1
                    val newList = it.emotionBrainList(keyword, pageIndex, pageSize)
                    mAdapter.addData(newList)
                    mAdapter.loadMoreModule.loadMoreComplete()
                    if (newList.size < pageSize) {
                        mAdapter.loadMoreModule.loadMoreEnd(true)
                    }
                }
            }
        }
    }

    fun refreshData() {
        loadEmotionBrainData(true)
    }

    fun clearData() {
        // Empties the list without resetting pageIndex or cancelling loads, so a load already
        // running can still fill it again.
        mAdapter.setList(listOf())
    }

    fun bindRepo(repo: Repo) {
        this.repo = repo
        refreshData()
    }

    fun bindCallback(callback: Callback) {
        this.callback = callback
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (reloadOnAttach) {
            reloadOnAttach = false
            refreshData()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // When cancelRunningChildren reports true, the next attach calls refreshData once.
        if (mainScope.cancelRunningChildren()) {
            reloadOnAttach = true
        }
    }

}
