package com.xiaofan.vm_action.loadable

/**
 * One request for a page of a list: [pageIndex] the page asked for (pages count from
 * [pageStart]), [pageSize] items a page.
 */
interface LceRequest {
    fun pageIndex(): Int
    fun pageSize(): Int
    fun pageStart(): Int

    /** Keep the items already shown while the page loads. */
    fun loadCache(): Boolean

    /** The list pages on with a load-more footer. */
    fun supportLoadMore(): Boolean

    /** True when this asks for the page after the ones shown. */
    fun isLoadMore(): Boolean = pageIndex() > pageStart()
}

data class DefaultLceRequest(
    val pageIndex: Int,
    val pageSize: Int,
    val pageStart: Int,
    val loadCache: Boolean = false,
    val supportLoadMore: Boolean = false,
    val reqMore: Boolean = false,
    val enableLoadMore: Boolean = false,
    val showLoading: Boolean = false,
    val showEmptyContent: Boolean = false,
    val refresh: Boolean = false,
) : LceRequest {
    override fun pageIndex(): Int = pageIndex
    override fun pageSize(): Int = pageSize
    override fun pageStart(): Int = pageStart
    override fun loadCache(): Boolean = loadCache
    override fun supportLoadMore(): Boolean = supportLoadMore || reqMore || enableLoadMore
}

/** How a stateful page shows a load: [showLoading] puts up the loading state first. */
class StatefulRequest private constructor(val showLoading: Boolean) {
    companion object {
        /** Shows the loading state, then the data (or the error state). */
        val showDataLoading = StatefulRequest(true)

        /** Reloads quietly, keeping what is shown until the data arrives. */
        val silent = StatefulRequest(false)
    }
}
