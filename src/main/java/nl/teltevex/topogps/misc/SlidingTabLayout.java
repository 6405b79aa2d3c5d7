/*
 * Builds one TextView tab per adapter page each time setViewPager is called, and registers one
 * listener on that pager. The pager's scroll and selection events pass the position and offset to
 * TabStrip.setSelection, which stores them and redraws; TabStrip.onDraw then places the underline
 * between the current and next tab. At the same time scrollToTab keeps that point in view.
 * Settings that shape tabs (setDistributeEvenly) only take effect for tabs built afterwards, so
 * they must come before setViewPager.
 */
package nl.teltevex.topogps.misc;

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
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Tab strip for a ViewPager: one tab per page, titled by the adapter's page titles, with an
 * underline under the selected page that follows the pager while it scrolls. Tapping a tab shows
 * its page.
 */
public class SlidingTabLayout extends HorizontalScrollView implements View.OnClickListener {

    /**
     * Tab padding in density-independent units, turned into pixels when tabs are built; at density
     * 2 it is 24 px on every side.
     */
    private static final int TAB_PADDING_POINTS = 12;
    /**
     * Underline thickness in density-independent units; at density 3 it is 9 px.
     */
    private static final int INDICATOR_HEIGHT_POINTS = 3;

    private final TabStrip tabStrip;
    private ViewPager viewPager;
    /**
     * A single listener instance, so the same object can be removed from an old pager when another
     * is set.
     */
    private final PageChangeListener pageChangeListener = new PageChangeListener();
    private boolean distributeEvenly = false;
    /**
     * Remembered so that tabs built later get the colour set earlier.
     */
    private int textColor = Color.WHITE;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        // Lets evenly distributed tabs fill the whole width.
        setFillViewport(true);
        tabStrip = new TabStrip(context);
        addView(tabStrip, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    /**
     * Only read in populateTabStrip, so existing tabs keep their layout until setViewPager
     * rebuilds them.
     */
    public void setDistributeEvenly(boolean distributeEvenly) {
        this.distributeEvenly = distributeEvenly;
    }

    /**
     * The first colour is used for the underline of the selected tab.
     */
    public void setSelectedIndicatorColors(int... colors) {
        // An empty array changes nothing, and colours after the first are ignored.
        if (colors.length > 0) {
            tabStrip.indicatorPaint.setColor(colors[0]);
            tabStrip.invalidate();
        }
    }

    public void setTextColor(int color) {
        textColor = color;
        // The cast holds because populateTabStrip adds only TextViews to the strip.
        for (int i = 0; i < tabStrip.getChildCount(); i++) {
            ((TextView) tabStrip.getChildAt(i)).setTextColor(color);
        }
    }

    public void setViewPager(ViewPager viewPager) {
        // Old tabs are cleared first, so setting a pager again does not duplicate tabs; passing
        // null leaves the strip empty.
        tabStrip.removeAllViews();
        if (this.viewPager != null) {
            // Without this the previous pager would keep moving this strip's underline.
            this.viewPager.removeOnPageChangeListener(pageChangeListener);
        }
        this.viewPager = viewPager;
        if (viewPager != null) {
            viewPager.addOnPageChangeListener(pageChangeListener);
            populateTabStrip();
        }
    }

    private void populateTabStrip() {
        // The pager must already have its adapter when setViewPager is called, as getCount is
        // called on it directly.
        PagerAdapter adapter = viewPager.getAdapter();
        float density = getResources().getDisplayMetrics().density;
        int padding = Math.round(TAB_PADDING_POINTS * density);
        for (int i = 0; i < adapter.getCount(); i++) {
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setTypeface(Typeface.DEFAULT_BOLD);
            tab.setAllCaps(true);
            tab.setTextColor(textColor);
            tab.setPadding(padding, padding, padding, padding);
            // Width 0 with weight 1 shares the strip width equally among tabs, which fills the
            // screen because of setFillViewport; otherwise each tab is as wide as its text.
            LinearLayout.LayoutParams params = distributeEvenly
                    ? new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f)
                    : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            tab.setOnClickListener(this);
            tabStrip.addView(tab, params);
        }
        // Puts the underline under the pager's current page straight away, before any page event
        // arrives.
        tabStrip.setSelection(viewPager.getCurrentItem(), 0f);
    }

    @Override
    public void onClick(View v) {
        // A view that is not a tab of the strip gives -1 and is ignored.
        int index = tabStrip.indexOfChild(v);
        if (index >= 0 && viewPager != null) {
            viewPager.setCurrentItem(index);
        }
    }

    /**
     * Scrolls so that the tab at position, moved on by offset (0..1) towards the next tab, is in
     * view.
     */
    private void scrollToTab(int position, float offset) {
        View tab = tabStrip.getChildAt(position);
        if (tab == null) return;
        int x = tab.getLeft() + Math.round(offset * tab.getWidth());
        // Scrolls so that point sits a third of the view width from the left edge, never below 0;
        // tab left 600, width 200, offset 0.5 gives x = 700, and a 900 px view scrolls to 400.
        scrollTo(Math.max(0, x - getWidth() / 3), 0);
    }

    private class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Called repeatedly during a drag, with positionOffset the fraction of the way to the
            // next page.
            tabStrip.setSelection(position, positionOffset);
            scrollToTab(position, positionOffset);
        }

        @Override
        public void onPageSelected(int position) {
            // A zero offset puts the underline exactly under the chosen tab after a jump.
            tabStrip.setSelection(position, 0f);
            scrollToTab(position, 0f);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }

    /**
     * The row of tabs; it draws the underline itself.
     */
    private static class TabStrip extends LinearLayout {

        private final Paint indicatorPaint = new Paint();
        private final int indicatorHeight;
        private int selectedPosition;
        private float selectionOffset;

        TabStrip(Context context) {
            super(context);
            // A LinearLayout skips onDraw by default; this lets the underline be drawn.
            setWillNotDraw(false);
            setOrientation(HORIZONTAL);
            indicatorPaint.setColor(Color.WHITE);
            indicatorHeight = Math.round(INDICATOR_HEIGHT_POINTS * getResources().getDisplayMetrics().density);
        }

        void setSelection(int position, float offset) {
            selectedPosition = position;
            selectionOffset = offset;
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            View selected = getChildAt(selectedPosition);
            // With no tabs, or a position past the last tab, no underline is drawn.
            if (selected == null) return;
            float left = selected.getLeft();
            float right = selected.getRight();
            View next = getChildAt(selectedPosition + 1);
            // While the pager scrolls, the underline slides and stretches towards the next tab.
            if (selectionOffset > 0f && next != null) {
                // Tab left 0 and right 200, next tab from 200 to 350, offset 0.25: left becomes 50
                // and right 237.5.
                left += selectionOffset * (next.getLeft() - left);
                right += selectionOffset * (next.getRight() - right);
            }
            // The underline sits along the bottom edge of the strip, indicatorHeight pixels tall.
            canvas.drawRect(left, getHeight() - indicatorHeight, right, getHeight(), indicatorPaint);
        }
    }
}
