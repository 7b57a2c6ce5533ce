package com.brinotia.jb.makeexpression.ui;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.brinotia.jb.makeexpression.util.DensityUtil;

/** Spacing of the album grid: a thin gap on the right and bottom of every cell. */
public class PhotoAlbumDecoration extends RecyclerView.ItemDecoration {

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int gap = DensityUtil.dip2px(view.getContext(), 2);
        outRect.set(0, 0, gap, gap);
    }
}
