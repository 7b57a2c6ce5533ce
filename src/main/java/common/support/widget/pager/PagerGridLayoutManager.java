/*
 * Keeps one horizontal scroll offset in pixels. On each layout or scroll it lays out again only
 * the items whose cell overlaps the visible width, and each cell gets an equal share of a page.
 * Items fill a page row by row, and each page starts one page width to the right of the one before
 * it. The offset is clamped between zero and the start of the last page. After layouts and when
 * scrolling stops, the listener hears only about changes to the page count or the nearest page;
 * PagerGridSnapHelper reads the same offset, page width and page size.
 */
package common.support.widget.pager;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Lays items out in pages of rows x columns, the pages side by side, scrolled horizontally (with
 * {@link PagerGridSnapHelper} a fling turns one page). Tells its {@link PageListener} the page count and the page
 * shown.
 */
public class PagerGridLayoutManager extends RecyclerView.LayoutManager {

    /**
     * Only HORIZONTAL lets the grid scroll; pages are laid out side by side with either value.
     */
    public static final int VERTICAL = 0;
    public static final int HORIZONTAL = 1;

    public interface PageListener {
        void onPageSizeChanged(int pageSize);

        void onPageSelect(int pageIndex);
    }

    /**
     * Both are kept at 1 or more, so the page size used as a divisor is never zero.
     */
    private int rows;
    private int columns;
    private final int orientation;
    /**
     * Pixels scrolled from the start of the first page; page p starts at p times the page width.
     */
    private int offsetX;
    /**
     * Start at -1, so the first notifyPages call always reports both the count and the page.
     */
    private int pageCount = -1;
    private int currentPage = -1;
    private PageListener pageListener;

    public PagerGridLayoutManager(int rows, int columns, int orientation) {
        this.rows = Math.max(1, rows);
        this.columns = Math.max(1, columns);
        this.orientation = orientation;
    }

    public void setPageListener(PageListener listener) {
        this.pageListener = listener;
    }

    /** Changes the grid of a page to rows x columns and lays the items out again from the first page. */
    public void setColumnAndRow(int rows, int columns) {
        this.rows = Math.max(1, rows);
        this.columns = Math.max(1, columns);
        offsetX = 0;
        requestLayout();
    }

    public int getOnePageSize() {
        return rows * columns;
    }

    public int getPageWidth() {
        return getWidth() - getPaddingLeft() - getPaddingRight();
    }

    public int getOffsetX() {
        return offsetX;
    }

    public int getPageCount() {
        int count = getItemCount();
        // Ceiling division: 10 items in a 2 x 4 grid give (10 + 7) / 8 = 2 pages.
        return count == 0 ? 0 : (count + getOnePageSize() - 1) / getOnePageSize();
    }

    /** The page whose start is nearest the scroll position. */
    public int findNearestPage() {
        int width = getPageWidth();
        // Rounds to the nearest page start: with a width of 1000, an offset of 600 gives page 1
        // and an offset of 400 gives page 0.
        return width <= 0 ? 0 : Math.round(offsetX / (float) width);
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean canScrollHorizontally() {
        return orientation == HORIZONTAL;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (getItemCount() == 0) {
            removeAndRecycleAllViews(recycler);
            offsetX = 0;
            notifyPages();
            return;
        }
        // Pulls the offset back after items were removed or the grid grew, so the view never rests
        // past the last page.
        offsetX = Math.min(offsetX, maxOffset());
        fill(recycler);
        notifyPages();
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int target = Math.max(0, Math.min(maxOffset(), offsetX + dx));
        // Returning less than dx tells RecyclerView the edge was reached; an offset of 900, dx of
        // 300 and maximum of 1000 consume only 100.
        int consumed = target - offsetX;
        offsetX = target;
        fill(recycler);
        return consumed;
    }

    @Override
    public void scrollToPosition(int position) {
        // Jumps to the start of the page holding the position: position 9 with a page size of 8
        // gives page 1, one page width in.
        offsetX = Math.min(maxOffset(), position / getOnePageSize() * getPageWidth());
        requestLayout();
    }

    @Override
    public void onScrollStateChanged(int state) {
        if (state == RecyclerView.SCROLL_STATE_IDLE) {
            // Page changes are reported here once a scroll settles, because scrolling itself lays
            // out without notifying.
            notifyPages();
        }
    }

    @Override
    public int computeHorizontalScrollOffset(RecyclerView.State state) {
        return offsetX;
    }

    @Override
    public int computeHorizontalScrollExtent(RecyclerView.State state) {
        return getPageWidth();
    }

    @Override
    public int computeHorizontalScrollRange(RecyclerView.State state) {
        return getPageCount() * getPageWidth();
    }

    private int maxOffset() {
        // The start of the last page; 0 when there are no items or only one page.
        return Math.max(0, (getPageCount() - 1) * getPageWidth());
    }

    private void fill(RecyclerView.Recycler recycler) {
        // Every attached view is scrapped, and those still on screen are taken back from the
        // recycler, so each pass rebuilds the visible set.
        detachAndScrapAttachedViews(recycler);
        int pageWidth = getPageWidth();
        // Integer division: a 1003-pixel page with 4 columns gives 250-pixel cells and leaves 3
        // pixels unused at the right.
        int itemWidth = pageWidth / columns;
        int itemHeight = (getHeight() - getPaddingTop() - getPaddingBottom()) / rows;
        for (int i = 0; i < getItemCount(); i++) {
            int page = i / getOnePageSize();
            int index = i % getOnePageSize();
            // Item 9 in a 2 x 4 grid is on page 1 at index 1, which is column 1, row 0, so its
            // left edge is paddingLeft + pageWidth + itemWidth - offsetX.
            int left = getPaddingLeft() + page * pageWidth + (index % columns) * itemWidth - offsetX;
            int top = getPaddingTop() + (index / columns) * itemHeight;
            // Skips cells lying wholly left of 0 or starting at or past the view width; the loop
            // still visits every item.
            if (left + itemWidth <= 0 || left >= getWidth()) {
                continue;
            }
            View child = recycler.getViewForPosition(i);
            addView(child);
            int widthSpec = View.MeasureSpec.makeMeasureSpec(itemWidth, View.MeasureSpec.EXACTLY);
            int heightSpec = View.MeasureSpec.makeMeasureSpec(itemHeight, View.MeasureSpec.EXACTLY);
            child.measure(widthSpec, heightSpec);
            layoutDecorated(child, left, top, left + itemWidth, top + itemHeight);
        }
    }

    private void notifyPages() {
        if (pageListener == null) {
            return;
        }
        int count = getPageCount();
        if (count != pageCount) {
            pageCount = count;
            pageListener.onPageSizeChanged(count);
        }
        // Clamped to the last page, and to 0 when there are no pages.
        int page = Math.min(findNearestPage(), Math.max(0, count - 1));
        if (page != currentPage) {
            currentPage = page;
            pageListener.onPageSelect(page);
        }
    }
}
