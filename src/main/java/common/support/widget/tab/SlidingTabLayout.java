/*
 * Fills a weighted row of text tabs inside a horizontal scroller and keeps two pieces of pager
 * state in step with a ViewPager. The page and fraction being scrolled let onDraw slide the
 * indicator between tabs, and the selected page decides the title colours. Nothing shows until
 * setViewPager is called, and calling it again drops the previous pager's listener and rebuilds
 * the tabs.
 */
package common.support.widget.tab;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

/**
 * A row of tab titles over a {@link ViewPager}: tapping a title shows its page, and an indicator line under the
 * titles follows the pages as they are swiped.
 */
public class SlidingTabLayout extends HorizontalScrollView {

    private final LinearLayout tabsContainer;
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int indicatorHeight;
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener pageChangeListener;
    private int currentPosition;
    private float currentOffset;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Stretches the tab row to the scroller's width, so the weighted tabs share it evenly.
        setFillViewport(true);
        // A ViewGroup skips onDraw unless this flag is cleared, and the indicator is drawn there.
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        tabsContainer = new LinearLayout(context);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // 2dp converted to pixels and truncated.
        indicatorHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());
        indicatorPaint.setColor(Color.parseColor("#FF7A3D"));
    }

    /** Shows one tab per title (with the icon of the same index, -1 for none) for the pages of {@code pager}. */
    public void setViewPager(ViewPager pager, String[] titles, Integer[] icons) {
        if (viewPager != null && pageChangeListener != null) {
            // Without this, the old pager would keep moving the indicator and changing the
            // selection.
            viewPager.removeOnPageChangeListener(pageChangeListener);
        }
        this.viewPager = pager;
        tabsContainer.removeAllViews();
        for (int i = 0; i < titles.length; i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(titles[i]);
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            // An icon is drawn left of the title only for a positive resource id; null, -1 or a
            // missing entry leaves the tab with text only.
            if (icons != null && i < icons.length && icons[i] != null && icons[i] > 0) {
                tab.setCompoundDrawablesWithIntrinsicBounds(icons[i], 0, 0, 0);
            }
            tab.setOnClickListener(v -> pager.setCurrentItem(position));
            // Equal weights give every tab the same width.
            tabsContainer.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
        pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                currentPosition = position;
                // The fraction of the way from this page to the next; onDraw blends the two tabs'
                // edges by it.
                currentOffset = positionOffset;
                invalidate();
            }

            @Override
            public void onPageSelected(int position) {
                updateSelection(position);
            }
        };
        pager.addOnPageChangeListener(pageChangeListener);
        currentPosition = pager.getCurrentItem();
        // Colours the tab of the pager's current page at once, instead of waiting for a page
        // change.
        updateSelection(currentPosition);
    }

    private void updateSelection(int position) {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            // Every child is a TextView, because setViewPager adds only those.
            TextView tab = (TextView) tabsContainer.getChildAt(i);
            tab.setSelected(i == position);
            tab.setTextColor(i == position ? Color.parseColor("#333333") : Color.parseColor("#999999"));
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (tabsContainer.getChildCount() == 0) {
            return;
        }
        // Clamped so that a pager with more pages than titles draws the indicator under the last
        // tab.
        View current = tabsContainer.getChildAt(Math.min(currentPosition, tabsContainer.getChildCount() - 1));
        float left = current.getLeft();
        float right = current.getRight();
        if (currentOffset > 0 && currentPosition < tabsContainer.getChildCount() - 1) {
            View next = tabsContainer.getChildAt(currentPosition + 1);
            // Linear blend: position 1 at offset 0.25, with tab 1 at 200..400 and tab 2 at
            // 400..600, gives an indicator from 250 to 450.
            left += (next.getLeft() - left) * currentOffset;
            right += (next.getRight() - right) * currentOffset;
        }
        // Drawn across the bottom indicatorHeight pixels of the view.
        canvas.drawRect(left, getHeight() - indicatorHeight, right, getHeight(), indicatorPaint);
    }
}
