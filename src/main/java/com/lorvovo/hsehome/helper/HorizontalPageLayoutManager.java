/*
 * Lays items out as a horizontally paged grid. onLayoutChildren splits the padded area into
 * rowCount by columnCount cells, measures the items and stores each one's content-space rect in
 * childRects, with page p shifted right by p available widths. fillVisibleChildren attaches only
 * items whose rect meets the window at scrollOffset, and scrollHorizontallyBy clamps scrollOffset
 * before refilling. rowCount, columnCount and itemsPerPage are divisors, so they must be set
 * before the first layout.
 */
package com.lorvovo.hsehome.helper;

import android.graphics.Rect;
import android.util.SparseArray;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class HorizontalPageLayoutManager extends RecyclerView.LayoutManager {

    /**
     * Keyed by adapter position; Rect objects from earlier layouts are reused and overwritten in
     * place.
     */
    private SparseArray<Rect> childRects = new SparseArray<>();
    int rowCount;
    int columnCount;
    /**
     * pageCount divides by this, and positions are numbered page * itemsPerPage + row *
     * columnCount + column, so it should equal rowCount * columnCount.
     */
    int itemsPerPage;

    int itemWidth;
    int itemHeight;
    /**
     * Space reported as used when measuring a child: with width 1000, no padding and 4 columns,
     * itemWidth is 250 and usedWidth 750, so the child is measured against the remaining 250.
     */
    int usedWidth;
    int usedHeight;

    int scrollOffset;
    int maxScrollOffset;
    int pageCount;
    /**
     * Width and height are both split evenly across columns and rows in onLayoutChildren, so each must stay
     * positive.
     */
    private int getAvailableHeight() {
        return getHeight() - getPaddingTop() - getPaddingBottom();
    }

    private int getAvailableWidth() {
        return getWidth() - getPaddingLeft() - getPaddingRight();
    }

    private void fillVisibleChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (state.isPreLayout()) return;
        Rect displayRect = new Rect(getPaddingLeft() + scrollOffset,
                getPaddingTop(),
                getWidth() - getPaddingLeft() - getPaddingRight() + scrollOffset,
                getHeight() - getPaddingTop() - getPaddingBottom() );

        Rect childRect = new Rect();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            childRect.left = getDecoratedLeft(child);
            childRect.top = getDecoratedTop(child);
            childRect.right = getDecoratedRight(child);
            childRect.bottom = getDecoratedBottom(child);
            // Attached children whose bounds no longer meet the shifted display rect are removed and
            // recycled.
            if (!Rect.intersects(displayRect, childRect)) {
                removeAndRecycleView(child, recycler);
            }
        }
        // Reads childRects for every position 0..getItemCount()-1, so it relies on onLayoutChildren having stored a rect
        // for each one first.
        for ( int i = 0; i < getItemCount(); i++) {
            if (Rect.intersects(displayRect, childRects.get(i))) {
                View view = recycler.getViewForPosition(i);
                addView(view);
                measureChildWithMargins(view, usedWidth, usedHeight);
                Rect rect = childRects.get(i);
                // Rects are in content space, so subtracting scrollOffset gives the screen
                // position: a rect at left 1200 with scrollOffset 1000 is laid out at 200.
                layoutDecoratedWithMargins(view, rect.left - scrollOffset, rect.top,
                        rect.right - scrollOffset, rect.bottom);
            }
        }
    }
    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(view, recycler);
        // Starting from offset 0 again means a reattached view opens on the first page.
        scrollOffset = 0;
    }
    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return null;
    }
    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // An empty adapter clears all views and returns before any division, leaving childRects
        // and the page values from the last layout.
        if (getItemCount() == 0) {
            removeAndRecycleAllViews(recycler);
            return;
        }
        if (state.isPreLayout()) return;
        itemWidth = getAvailableWidth() / columnCount;
        itemHeight = getAvailableHeight() / rowCount;

        usedWidth = itemWidth * (columnCount - 1);
        usedHeight = itemHeight * (rowCount - 1);

        // Ceiling division: 10 items at 4 per page give 2 full pages plus 1 partial, so 3.
        pageCount = getItemCount() / itemsPerPage + (getItemCount() % itemsPerPage == 0 ? 0 : 1);
        // With 3 pages the furthest offset is 2 * getWidth().
        maxScrollOffset = (pageCount - 1) * getWidth();

        detachAndScrapAttachedViews(recycler);
        int recyclerViewItemCount = getItemCount();
        for (int page = 0; page < pageCount; page++) {
            for (int row = 0; row < rowCount; row++) {
                for (int column = 0; column < columnCount; column++) {
                    int curPosition = page * itemsPerPage + row * columnCount + column;
                    if (curPosition == recyclerViewItemCount) {
                        // all items placed: finish this page and stop
                        row = rowCount;
                        page = pageCount;
                        break;
                    }

                    View view = recycler.getViewForPosition(curPosition);
                    addView(view);
                    measureChildWithMargins(view, usedWidth, usedHeight);
                    int decoratedMeasuredWidth = getDecoratedMeasuredWidth(view);
                    int decoratedMeasuredHeight = getDecoratedMeasuredHeight(view);

                    Rect rect = childRects.get(curPosition);
                    if (rect == null) {
                        rect = new Rect();
                    }
                    // Example: itemWidth 250, available width 1000, page 2, column 1 gives left
                    // 250 + 2000 = 2250.
                    int left = column * itemWidth + page * getAvailableWidth();
                    int top = row * itemHeight;
                    // The rect takes the measured decorated size, not the cell size, so a smaller
                    // child leaves a gap in its cell.
                    rect.set(left, top,
                            left + decoratedMeasuredWidth,
                            top + decoratedMeasuredHeight);

                    childRects.put(curPosition, rect);
                }
            }
            // Views are attached here only for measuring and are recycled after each page; the
            // break leaves only the column loop, so the last page is recycled too and
            // fillVisibleChildren re-adds what is visible.
            removeAndRecycleAllViews(recycler);
        }

        fillVisibleChildren(recycler, state);
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        detachAndScrapAttachedViews(recycler);
        // Clamps the step: at scrollOffset 1800 with maxScrollOffset 2000, a dx of 500 becomes
        // 200; returning that smaller value tells RecyclerView the edge was reached.
        if (scrollOffset + dx > maxScrollOffset) dx = maxScrollOffset - scrollOffset;
        else if (scrollOffset + dx < 0) dx = 0 - scrollOffset;
        scrollOffset += dx;
        offsetChildrenHorizontal(-dx);
        fillVisibleChildren(recycler, state);
        return dx;
    }

    @Override
    public boolean canScrollHorizontally() {
        return true;
    }
}
