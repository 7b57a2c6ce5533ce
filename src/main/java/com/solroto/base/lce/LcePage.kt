package com.solroto.base.lce

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.xiaofan.adapter.AppAdapter

/** What a list page (activity or fragment) tells its [LceDelegate]. */
interface LcePage {
    /** Adds the page's item binders. */
    fun onAppAdapterCreated(adapter: AppAdapter)

    fun requireRecyclerView(): RecyclerView

    fun onCreateLayoutManager(context: Context): RecyclerView.LayoutManager = LinearLayoutManager(context)

    /** A decoration added to the list, if any. */
    fun onCreateItemDecoration(context: Context): RecyclerView.ItemDecoration? = null

    /** Whether the list pages on when scrolled to its end. */
    fun enableLoadMore(): Boolean = false

    /** The first page's index. */
    fun pageStart(): Int = 1

    /** The page a fresh load asks for (the first). */
    fun pageIndex(): Int = pageStart()

    fun pageSize(): Int = 20
}

internal fun <T> LiveData<T>.observeNonNull(owner: androidx.lifecycle.LifecycleOwner, block: (T) -> Unit) {
    observe(owner) { if (it != null) block(it) }
}
