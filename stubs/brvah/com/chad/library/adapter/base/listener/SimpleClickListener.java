// Stand-in for BaseRecyclerViewAdapterHelper 2.9.x (listener.SimpleClickListener): a RecyclerView touch listener
// that reports taps and long presses on items and on their registered child views.
package com.chad.library.adapter.base.listener;

import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public abstract class SimpleClickListener implements RecyclerView.OnItemTouchListener {
    private GestureDetector gestureDetector;
    private RecyclerView recyclerView;

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        if (recyclerView != rv || gestureDetector == null) {
            recyclerView = rv;
            gestureDetector = new GestureDetector(rv.getContext(), new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent ev) {
                    return dispatch(ev, false);
                }

                @Override
                public void onLongPress(MotionEvent ev) {
                    dispatch(ev, true);
                }
            });
        }
        gestureDetector.onTouchEvent(e);
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        gestureDetector.onTouchEvent(e);
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    private boolean dispatch(MotionEvent e, boolean longPress) {
        View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
        if (child == null || !(recyclerView.getAdapter() instanceof BaseQuickAdapter)) return false;
        BaseQuickAdapter adapter = (BaseQuickAdapter) recyclerView.getAdapter();
        RecyclerView.ViewHolder vh = recyclerView.getChildViewHolder(child);
        int type = vh.getItemViewType();
        if (type == BaseQuickAdapter.HEADER_VIEW || type == BaseQuickAdapter.FOOTER_VIEW
                || type == BaseQuickAdapter.EMPTY_VIEW || type == BaseQuickAdapter.LOADING_VIEW) return false;
        int position = vh.getLayoutPosition();
        if (position == RecyclerView.NO_POSITION) return false;
        position -= adapter.getHeaderLayoutCount();
        if (vh instanceof BaseViewHolder) {
            // Long presses also go through the ids registered by addOnClickListener, whereas the
            // library checks a separate long-click id set for them.
            for (Integer id : ((BaseViewHolder) vh).getChildClickViewIds()) {
                View view = child.findViewById(id);
                if (view != null && view.isShown() && hit(view, e)) {
                    if (longPress) onItemChildLongClick(adapter, view, position);
                    else onItemChildClick(adapter, view, position);
                    return true;
                }
            }
        }
        if (longPress) onItemLongClick(adapter, child, position);
        else onItemClick(adapter, child, position);
        return true;
    }

    private boolean hit(View view, MotionEvent e) {
        int[] loc = new int[2];
        int[] rvLoc = new int[2];
        view.getLocationOnScreen(loc);
        recyclerView.getLocationOnScreen(rvLoc);
        Rect rect = new Rect(loc[0], loc[1], loc[0] + view.getWidth(), loc[1] + view.getHeight());
        return rect.contains(rvLoc[0] + (int) e.getX(), rvLoc[1] + (int) e.getY());
    }

    public abstract void onItemClick(BaseQuickAdapter adapter, View view, int position);

    public abstract void onItemLongClick(BaseQuickAdapter adapter, View view, int position);

    public abstract void onItemChildClick(BaseQuickAdapter adapter, View view, int position);

    public abstract void onItemChildLongClick(BaseQuickAdapter adapter, View view, int position);
}
