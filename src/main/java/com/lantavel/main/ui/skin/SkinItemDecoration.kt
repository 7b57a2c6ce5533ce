package com.lantavel.main.ui.skin

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.xiaofan.extension.dp

/** 8dp around each skin card, so neighbours are 16dp apart. */
class SkinItemDecoration : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val space = 8.dp
        outRect.set(space, space, space, space)
    }
}
