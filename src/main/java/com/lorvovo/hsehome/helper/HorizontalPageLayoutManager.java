package com.lorvovo.hsehome.helper;

import android.graphics.Rect;
import android.util.SparseArray;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class HorizontalPageLayoutManager extends RecyclerView.m {

    private SparseArray<Rect> childRects;
    int rowCount;
    int columnCount;
    int itemsPerPage;

    int itemWidth;
    int itemHeight;
    int usedWidth;
    int usedHeight;

    int scrollOffset;
    int maxScrollOffset;
    int pageCount;
    /**
     * Width and height are both split evenly across columns and rows in Y0, so each must stay
     * positive.
     */
    private int getAvailableHeight() {
        return W() - g0() - d0();
    }

    private int getAvailableWidth() {
        return o0() - e0() - f0();
    }

    /**
     * childRects holds unscrolled positions, so the display rect is moved right by scrollOffset to
     * compare in the same space.
     */
    private void fillVisibleChildren(RecyclerView.t recycler, RecyclerView.x state) {
        if (state.e()) return;
        Rect displayRect = new Rect(e0() + scrollOffset,
                g0(),
                o0() - e0() - f0() + scrollOffset,
                W() - g0() - d0() );

        Rect childRect = new Rect();
        for (int i = 0; i < J(); i++) {
            View child = I(i);
            childRect.left = Q(child);
            childRect.top = U(child);
            childRect.right = T(child);
            childRect.bottom = O(child);
            // Attached children whose bounds no longer meet the shifted display rect go to n1 with
            // the recycler.
            if (!Rect.intersects(displayRect, childRect)) {
                n1(child, recycler);
            }
        }
        // Reads childRects for every position 0..Y()-1, so it relies on Y0 having stored a rect
        // for each one first.
        for ( int i = 0; i < Y(); i++) {
            if (Rect.intersects(displayRect, childRects.get(i))) {
                View view = recycler.o(i);
                d(view);
                B0(view, usedWidth, usedHeight);
                Rect rect = childRects.get(i);
                // Stored rects are unscrolled; subtracting scrollOffset puts them on screen, e.g.
                // left 2100 at offset 1800 lands at 300.
                z0(view, rect.left - scrollOffset, rect.top,
                        rect.right - scrollOffset, rect.bottom);
            }
        }
    }
    @Override
    public void J0(RecyclerView view, RecyclerView.t recycler) {
        super.J0(view, recycler);
        // A later layout starts again from offset 0.
        scrollOffset = 0;
    }
    @Override
    public RecyclerView.n D() {
        return null;
    }
    @Override
    public void Y0(RecyclerView.t recycler, RecyclerView.x state) {
        if (Y() == 0) {
            l1(recycler);
            return;
        }
        if (state.e()) return;
        // columnCount, rowCount and itemsPerPage must be positive, or these divisions throw.
        itemWidth = getAvailableWidth() / columnCount;
        itemHeight = getAvailableHeight() / rowCount;

        // E.g. 900 wide with 3 columns gives itemWidth 300 and usedWidth 600.
        usedWidth = itemWidth * (columnCount - 1);
        usedHeight = itemHeight * (rowCount - 1);

        // Rounds up: 13 items at 6 per page gives 2 + 1 = 3 pages.
        pageCount = Y() / itemsPerPage + (Y() % itemsPerPage == 0 ? 0 : 1);
        // With 3 pages the furthest offset is 2 * o0().
        maxScrollOffset = (pageCount - 1) * o0();

        w(recycler);
        int recyclerViewItemCount = Y();
        for (int page = 0; page < pageCount; page++) {
            for (int row = 0; row < rowCount; row++) {
                for (int column = 0; column < columnCount; column++) {
                    // E.g. itemsPerPage 6, columnCount 3: page 1, row 1, column 2 is 6 + 3 + 2 =
                    // 11.
                    int curPosition = page * itemsPerPage + row * columnCount + column;
                    if (curPosition == recyclerViewItemCount) {
                        // all items placed: finish this page and stop
                        row = rowCount;
                        page = pageCount;
                        break;
                    }

                    View view = recycler.o(curPosition);
                    d(view);
                    B0(view, usedWidth, usedHeight);
                    int decoratedMeasuredWidth = S(view);
                    int decoratedMeasuredHeight = R(view);

                    Rect rect = childRects.get(curPosition);
                    if (rect == null) {
                        rect = new Rect();
                    }
                    // Pages sit side by side: with available width 900, page 2 column 1 starts at
                    // 300 + 1800 = 2100.
                    int left = column * itemWidth + page * getAvailableWidth();
                    int top = row * itemHeight;
                    rect.set(left, top,
                            left + decoratedMeasuredWidth,
                            top + decoratedMeasuredHeight);

                    childRects.put(curPosition, rect);
                }
            }
            l1(recycler);
        }

        fillVisibleChildren(recycler, state);
    }

    @Override
    public int x1(int dx, RecyclerView.t recycler, RecyclerView.x state) {
        w(recycler);
        // Clamps dx so scrollOffset stays within 0..maxScrollOffset; at 1700 of 1800, dx 300
        // becomes 100.
        if (scrollOffset + dx > maxScrollOffset) dx = maxScrollOffset - scrollOffset;
        else if (scrollOffset + dx < 0) dx = 0 - scrollOffset;
        scrollOffset += dx;
        D0(-dx);
        fillVisibleChildren(recycler, state);
        // Returns the clamped amount, not the requested one.
        return dx;
    }

    @Override
    public boolean k() {
        return true;
    }
}
