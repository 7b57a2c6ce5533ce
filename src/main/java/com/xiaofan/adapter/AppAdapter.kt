package com.xiaofan.adapter

import com.chad.library.adapter.base.BaseBinderAdapter
import com.chad.library.adapter.base.module.LoadMoreModule

/**
 * A multi-type list adapter (one [AppBinder] per data class) with a load-more footer. Its binders
 * reach the page that shows the list through [pageInterface].
 */
open class AppAdapter(val pageInterface: Any? = null) : BaseBinderAdapter(), LoadMoreModule {

    /** The view type the adapter gives to items of [clazz]. */
    fun itemType(clazz: Class<*>): Int = findViewType(clazz)
}
