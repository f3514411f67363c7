package com.lorvovo.hsehome.helper;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView Item decoration in order to add spacing between items.
 */
public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

    private final int spacing;
    private final int spanCount;
    private final boolean includeEdge;

    /**
     * Instantiates a new GridSpacingItemDecoration object.
     *
     * @param spanCount   The amount of columns in the RecyclerView to be used to calculate the offset.
     * @param spacing     The value of the spacing between the items inside the RecyclerView.
     * @param includeEdge Determines whether there should be spacing on the outer edges of the RecyclerView.
     */
    public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                               RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view); // item position
        // spanCount must be positive, or the modulo throws.
        int column = position % spanCount; // item column

        if (includeEdge) {
            // Integer division keeps every gap at spacing. With spacing 10 and 3 columns: left 10,
            // 7, 4 and right 3, 6, 10, so neighbours add to 3+7 and 6+4.
            outRect.left = spacing - column * spacing / spanCount;
            outRect.right = (column + 1) * spacing / spanCount;

            // Only the first row gets a top edge; each row gets a bottom gap below it.
            if (position < spanCount) { // 关心 top 白边
                outRect.top = spacing;
            }
            outRect.bottom = spacing; // item bottom
        } else {
            // Without edges: left 0, 3, 6 and right 7, 4, 0 for spacing 10 and 3 columns, so outer
            // edges stay 0 and inner gaps still sum to 10.
            outRect.left = column * spacing / spanCount;
            outRect.right = spacing - (column + 1) * spacing / spanCount;
            // Every row but the first gets its gap above, so none appears above row one or below
            // the last.
            if (position >= spanCount) {
                outRect.top = spacing; // item top
            }
        }
    }

}
