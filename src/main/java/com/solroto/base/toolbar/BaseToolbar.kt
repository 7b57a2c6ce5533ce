package com.solroto.base.toolbar

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.solroto.base.R

/** The views of the standard toolbar (layout __base_toolbar) that a builder block may change. */
class BaseToolbarViews(val view: View) {
    val back: ImageView = view.findViewById(R.id.back)!!
    val title: TextView = view.findViewById(R.id.title)!!
    val divider: View = view.findViewById(R.id.divider)!!

    /** The bar itself (a FrameLayout) where extra views such as a right button go. */
    val root: FrameLayout = back.parent as FrameLayout
}

/**
 * Builds the standard toolbar: [title] in the middle, a back arrow that closes the activity
 * ([block] may replace it), and a divider below.
 */
fun baseToolbar(
    context: Context,
    title: String = "",
    block: BaseToolbarViews.() -> Unit = {}
): View {
    val view = LayoutInflater.from(context).inflate(R.layout.__base_toolbar, null, false)
    val views = BaseToolbarViews(view)
    views.title.text = title
    views.back.setOnClickListener {
        (context as? Activity)?.onBackPressed()
    }
    views.block()
    return view
}

/** [baseToolbar] for this context. */
@JvmName("baseToolbarOf")
fun Context.baseToolbar(title: String = "", block: BaseToolbarViews.() -> Unit = {}): View =
    baseToolbar(this, title, block)
