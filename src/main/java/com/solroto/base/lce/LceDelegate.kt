package com.solroto.base.lce

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import com.quatatec.babycare.vm_action.R
import com.xiaofan.adapter.AppAdapter
import com.xiaofan.vm_action.loadable.DefaultLceRequest
import com.xiaofan.vm_action.loadable.LceRequest

/**
 * Joins a list page's RecyclerView, its [AppAdapter] and its [LceViewModel]: a first page
 * replaces the items, a later one is appended, a short page ends load-more, an empty first page
 * shows an empty note and a failed first page an error note that reloads on tap.
 */
class LceDelegate(
    private val owner: LifecycleOwner,
    private val viewModel: LceViewModel,
    val recyclerView: RecyclerView,
    val adapter: AppAdapter,
    private val enableLoadMore: Boolean,
) {
    var lastRequest: LceRequest? = null
        private set

    /** The page the next load-more asks for. */
    var nextPage: Int = 0
        private set

    init {
        recyclerView.adapter = adapter
        adapter.loadMoreModule.isEnableLoadMore = false
        adapter.loadMoreModule.setOnLoadMoreListener {
            val last = lastRequest ?: return@setOnLoadMoreListener
            load(DefaultLceRequest(nextPage, last.pageSize(), last.pageStart(), supportLoadMore = true))
        }
        viewModel.result.observe(owner) { show(it) }
    }

    fun load(request: LceRequest) {
        lastRequest = request
        if (!request.isLoadMore() && !request.loadCache()) adapter.setList(null)
        viewModel.request(request)
    }

    private fun show(result: LceResult) {
        val request = result.request
        val loadMore = request.isLoadMore()
        if (loadMore && request !== lastRequest) return
        if (result.error != null) {
            if (loadMore) adapter.loadMoreModule.loadMoreFail()
            else showNote(R.layout.__vm_error_view, "加载失败，点击重试") { load(request) }
            return
        }
        if (loadMore) adapter.addData(result.items) else adapter.setList(result.items)
        nextPage = request.pageIndex() + 1
        val pages = enableLoadMore && request.supportLoadMore()
        adapter.loadMoreModule.isEnableLoadMore = pages
        if (pages) {
            if (result.items.size < request.pageSize()) adapter.loadMoreModule.loadMoreEnd(!loadMore)
            else adapter.loadMoreModule.loadMoreComplete()
        }
        if (!loadMore && result.items.isEmpty()) showNote(R.layout.__vm_error_view, "暂无内容") { load(request) }
    }

    private fun showNote(layout: Int, text: String, onClick: () -> Unit) {
        val view = LayoutInflater.from(recyclerView.context).inflate(layout, recyclerView, false)
        view.findViewById<TextView?>(R.id.tv_error)?.text = text
        view.setOnClickListener { onClick() }
        adapter.setEmptyView(view)
    }

    /** The note shown instead of an empty list, if any. */
    val emptyView: View? get() = if (adapter.hasEmptyView()) adapter.emptyLayout else null
}
