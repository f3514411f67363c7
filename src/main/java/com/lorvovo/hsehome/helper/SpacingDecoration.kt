/*
 * Adds gaps around items in a RecyclerView laid out by a GridLayoutManager; the casts require that
 * manager and its LayoutParams. In a vertical grid, edgeSpacing is applied above the first row and
 * below every item, while spacing is shared out across columns. A horizontal grid swaps the axes
 * and roles: spacing sits along the scroll direction and edgeSpacing is split across rows.
 */
package com.lorvovo.hsehome.helper

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

class SpacingDecoration(
        private val spacing: Int,
        private val edgeSpacing: Int
) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val layoutManager = parent.layoutManager as GridLayoutManager
        val lp = view.layoutParams as GridLayoutManager.LayoutParams
        val childAdapterPosition = parent.getChildAdapterPosition(view)
        val spanCount = layoutManager.spanCount
        val isVertical = layoutManager.orientation == RecyclerView.VERTICAL

        if (isVertical) {
            // Only the first span group gets a top gap, so rows further down are separated by a
            // single bottom gap each.
            if (layoutManager.spanSizeLookup.getSpanGroupIndex(childAdapterPosition, spanCount) == 0) {
                outRect.top = edgeSpacing
            }
            outRect.bottom = edgeSpacing
            when {
                // When lp.spanSize equals spanCount, the item gets the full spacing on both sides.
                lp.spanSize == spanCount -> {
                    outRect.left = spacing
                    outRect.right = spacing
                }
                else -> {
                    // Each item's left and right sum to spacing × (spanCount+1)/spanCount, so the
                    // outer edges and the gaps between columns come out equal. For spanCount 3 and
                    // spacing 30, span index 0 gets 30/10, index 1 gets 20/20 and index 2 gets
                    // 10/30.
                    outRect.left = (((spanCount - lp.spanIndex) / spanCount.toFloat()) * spacing)
                            .toInt()
                    outRect.right = ((spacing.toFloat() * (spanCount + 1) / spanCount.toFloat())
                            - outRect.left)
                            .toInt()
                }
            }
        } else {
            if (layoutManager.spanSizeLookup.getSpanGroupIndex(childAdapterPosition, spanCount) == 0) {
                // Only the first column gets a left gap; every item gets a right gap.
                outRect.left = spacing
            }
            outRect.right = spacing

            when {
                lp.spanSize == spanCount -> {
                    outRect.top = edgeSpacing
                    outRect.bottom = edgeSpacing
                }
                else -> {
                    // The same split as the vertical case, with edgeSpacing. For spanCount 2 and
                    // edgeSpacing 20, span index 0 gets 20 top and 10 bottom, and index 1 gets 10
                    // and 20.
                    outRect.top = (((spanCount - lp.spanIndex) / spanCount.toFloat()) * edgeSpacing)
                            .toInt()
                    outRect.bottom = ((edgeSpacing.toFloat() * (spanCount + 1) / spanCount.toFloat())
                            - outRect.top).toInt()
                }
            }
        }
    }
}
