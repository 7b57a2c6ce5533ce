/*
 * Turns RecyclerView's snap callbacks into page arithmetic on a PagerGridLayoutManager, using its
 * offset, page width and page size. A page is identified by the position of its first item. With
 * any other layout manager it returns a zero distance, no view and NO_POSITION.
 */
package common.support.widget.pager;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

/** Makes a {@link PagerGridLayoutManager} stop on whole pages: a fling turns at most one page. */
public class PagerGridSnapHelper extends SnapHelper {

    @Override
    public int[] calculateDistanceToFinalSnap(RecyclerView.LayoutManager layoutManager, View targetView) {
        int[] out = new int[2];
        if (layoutManager instanceof PagerGridLayoutManager) {
            PagerGridLayoutManager manager = (PagerGridLayoutManager) layoutManager;
            int page = manager.getPosition(targetView) / manager.getOnePageSize();
            // The distance from the offset to the start of the target's page: position 9, page
            // size 8, width 1000 and offset 1300 give 1000 - 1300 = -300. The vertical distance
            // stays 0.
            out[0] = page * manager.getPageWidth() - manager.getOffsetX();
        }
        return out;
    }

    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        if (!(layoutManager instanceof PagerGridLayoutManager)) {
            return null;
        }
        PagerGridLayoutManager manager = (PagerGridLayoutManager) layoutManager;
        int first = manager.findNearestPage() * manager.getOnePageSize();
        return manager.findViewByPosition(first);
    }

    @Override
    public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
        if (!(layoutManager instanceof PagerGridLayoutManager)) {
            return RecyclerView.NO_POSITION;
        }
        PagerGridLayoutManager manager = (PagerGridLayoutManager) layoutManager;
        int width = manager.getPageWidth();
        if (width <= 0 || manager.getPageCount() == 0) {
            return RecyclerView.NO_POSITION;
        }
        // Floors the offset to whole pages, so a fling with zero or negative velocity lands on the
        // page starting at or left of the current position. A positive velocity moves one page
        // right, capped at the last page.
        int page = manager.getOffsetX() / width;
        if (velocityX > 0) {
            page = Math.min(page + 1, manager.getPageCount() - 1);
        }
        return page * manager.getOnePageSize();
    }
}
