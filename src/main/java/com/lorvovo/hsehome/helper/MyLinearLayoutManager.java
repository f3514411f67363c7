/*
 * A LinearLayoutManager whose smoothScrollToPosition builds a LinearSmoothScroller that takes five
 * times the usual time, so programmatic smooth scrolls move slower; the four-argument constructor
 * is the one used when the manager is named in layout XML.
 */
package com.lorvovo.hsehome.helper;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class MyLinearLayoutManager extends LinearLayoutManager {

    public MyLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        RecyclerView.SmoothScroller smoothScroller = new androidx.recyclerview.widget.LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            protected int calculateTimeForScrolling(int dx) {
                // A step estimated at 100 ms takes 500 ms.
                return super.calculateTimeForScrolling(dx) * 5;
            }
        };
        // The target must be set before the scroller is handed to startSmoothScroll.
        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);
    }

}
