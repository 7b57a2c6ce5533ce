package com.xiaofan.toolbar.attach

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout

/**
 * How a page's toolbar sits on its content: [linear] puts it above the content, [overlay] draws it on top of the
 * content (the content starts under it).
 */
enum class ToolbarAttachStyle {
    linear,
    overlay;

    /** Joins [toolbar] and [content] into one root view in this style. */
    fun attach(toolbar: View, content: View): ViewGroup {
        val context = content.context
        return when (this) {
            linear -> LinearLayout(context).apply {
                orientation = LinearLayout.VERTICAL
                addView(toolbar, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
                addView(content, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
            }
            overlay -> FrameLayout(context).apply {
                addView(content, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
                addView(toolbar, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            }
        }
    }
}
