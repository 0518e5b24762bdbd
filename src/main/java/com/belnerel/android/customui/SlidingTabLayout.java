/*
 * A horizontally scrolling tab bar linked to a ViewPager. setViewPager creates one bold white
 * TextView per page title inside an inner TabStrip, makes each tab select its page on click, and
 * registers a page listener. As the pager scrolls, the listener passes position and offset to
 * TabStrip, which redraws an underline placed between the current and next tab. The listener also
 * scrolls the bar to follow, and the underline colour comes from an optional TabColorizer.
 */
package com.belnerel.android.customui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A strip of tabs, one for each page title of a ViewPager's adapter. A tap on a tab selects its
 * page, and the selected tab is underlined in the colour the TabColorizer gives for it.
 */
public class SlidingTabLayout extends HorizontalScrollView {

    /**
     * Gives the underline colour for the tab at a position; it is asked on every draw.
     */
    public interface TabColorizer {
        int getIndicatorColor(int position);
    }

    private final TabStrip tabStrip;
    /**
     * Read only while tabs are built, so it must be set before setViewPager to take effect.
     */
    private boolean distributeEvenly = false;
    private ViewPager viewPager;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        // Fill viewport lets the strip stretch to the full width when its tabs are narrower than
        // the view, which evenly spread tabs need.
        setFillViewport(true);
        tabStrip = new TabStrip(context);
        addView(tabStrip, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    public void setDistributeEvenly(boolean distributeEvenly) {
        this.distributeEvenly = distributeEvenly;
    }

    public void setCustomTabColorizer(TabColorizer tabColorizer) {
        tabStrip.tabColorizer = tabColorizer;
        tabStrip.invalidate();
    }

    /**
     * Builds the tabs from the pager's current adapter, so the adapter must be set first.
     */
    public void setViewPager(ViewPager pager) {
        // Calling again rebuilds the tabs from scratch for the new pager.
        tabStrip.removeAllViews();
        viewPager = pager;
        PagerAdapter adapter = pager.getAdapter();
        float density = getResources().getDisplayMetrics().density;
        for (int i = 0; i < adapter.getCount(); i++) {
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setTextColor(Color.WHITE);
            tab.setTypeface(Typeface.DEFAULT_BOLD);
            // Padding of 12 dp; at density 2 this is 24 pixels on each side.
            int padding = (int) (12 * density);
            tab.setPadding(padding, padding, padding, padding);
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(position);
                }
            });
            // Even mode gives each tab width 0 and weight 1 so all share the width equally;
            // otherwise each tab is as wide as its text.
            LinearLayout.LayoutParams params = distributeEvenly
                    ? new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f)
                    : new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            tabStrip.addView(tab, params);
        }
        // Marks the pager's current page at once, before any scroll event arrives.
        tabStrip.select(pager.getCurrentItem(), 0f);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                tabStrip.select(position, positionOffset);
                View tab = tabStrip.getChildAt(position);
                if (tab != null) {
                    // Scrolls so the left edge follows the drag: for a tab at left 200 with width
                    // 100, offset 0.5 scrolls to 250.
                    smoothScrollTo(tab.getLeft() + (int) (positionOffset * tab.getWidth()), 0);
                }
            }

            @Override
            public void onPageSelected(int position) {
                tabStrip.select(position, 0f);
            }
        });
    }

    /**
     * The row of tabs. It draws the underline below the selected tab, sliding toward the next one
     * while the pager is dragged.
     */
    private static class TabStrip extends LinearLayout {
        private final Paint indicatorPaint = new Paint();
        private final int indicatorHeight;
        private TabColorizer tabColorizer;
        private int selectedPosition;
        private float selectionOffset;

        TabStrip(Context context) {
            super(context);
            // LinearLayout skips onDraw by default; this turns drawing on so the underline
            // appears.
            setWillNotDraw(false);
            indicatorHeight = (int) (3 * getResources().getDisplayMetrics().density);
        }

        void select(int position, float offset) {
            selectedPosition = position;
            selectionOffset = offset;
            for (int i = 0; i < getChildCount(); i++) {
                // Only the tab at position is marked selected; all others are cleared.
                getChildAt(i).setSelected(i == position);
            }
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            View selected = getChildAt(selectedPosition);
            // With no tab at the position, for example before setViewPager or with an empty
            // adapter, nothing is drawn.
            if (selected == null) {
                return;
            }
            int left = selected.getLeft();
            int right = selected.getRight();
            View next = getChildAt(selectedPosition + 1);
            if (selectionOffset > 0f && next != null) {
                // Moves each edge part way to the next tab: with left 0, right 100, the next tab
                // at 100 to 220 and offset 0.5, the bar spans 50 to 160.
                left = (int) (left + selectionOffset * (next.getLeft() - left));
                right = (int) (right + selectionOffset * (next.getRight() - right));
            }
            indicatorPaint.setColor(tabColorizer != null
                    ? tabColorizer.getIndicatorColor(selectedPosition) : Color.WHITE);
            // Drawn as a band indicatorHeight (3 dp) tall along the strip's bottom edge.
            canvas.drawRect(left, getHeight() - indicatorHeight, right, getHeight(), indicatorPaint);
        }
    }
}
