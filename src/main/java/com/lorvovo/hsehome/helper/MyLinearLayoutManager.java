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
    public void J1(RecyclerView recyclerView, RecyclerView.x state, int position) {
        RecyclerView.w smoothScroller = new androidx.recyclerview.widget.h(recyclerView.getContext()) {
            @Override
            protected int x(int dx) {
                // Scales the parent's result by 5, e.g. 40 becomes 200.
                return super.x(dx) * 5;
            }
        };
        // The target must be set before the scroller is handed to K1.
        smoothScroller.p(position);
        K1(smoothScroller);
    }

}
