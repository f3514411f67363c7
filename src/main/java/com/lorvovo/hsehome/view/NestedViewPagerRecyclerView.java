/*
 * Uses the last classified swipe to decide whether touches should stay with this list rather than
 * an enclosing ViewPager. dispatchTouchEvent records the down position and classifies the gesture
 * on release through getOrientation. It keeps the result in isHorizontal, which applies to every
 * later event until another qualifying swipe changes it. While it is set, each event asks the
 * ancestors below the nearest ViewPager not to intercept.
 */
package com.lorvovo.hsehome.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewParent;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.orhanobut.logger.Logger;

/**
 * ViewPager与RecyclerView滑动冲突
 */
public class NestedViewPagerRecyclerView extends RecyclerView {

    /**
     * Position of the last ACTION_DOWN, used as the start point of the swipe measured at
     * ACTION_UP.
     */
    private float downX;
    private float downY;
    private boolean isHorizontal = false;
    private boolean interceptTouch = true;

    public NestedViewPagerRecyclerView(Context context) {
        super(context);
    }

    public NestedViewPagerRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public NestedViewPagerRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    //确定上下左右哪个方向
    private int getOrientation(float distanceX, float distanceY) {
        Logger.e("========X轴距离差：" + distanceX);
        Logger.e("========Y轴距离差：" + distanceY);
        // The larger axis wins and ties count as vertical; e.g. dx=30, dy=-12 gives 'r', while
        // dx=10, dy=-12 gives 't'.
        if (Math.abs(distanceX) > Math.abs(distanceY)) {
            return (distanceX > 0) ? 'r' : 'l';
        } else {
            return (distanceY > 0) ? 'b' : 't';
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        if (!interceptTouch) {
            return super.dispatchTouchEvent(e);
        }
        float x = e.getX();
        float y = e.getY();
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = e.getX();//获取按下时的X值
                downY = e.getY();
                Logger.e("=======按下时X：" + x);
                Logger.d("Tag", "=======按下时Y：" + y);
                break;
            case MotionEvent.ACTION_UP:
                Logger.e("=======抬起时X：" + x);
                Logger.e("=======抬起时Y：" + y);

                float distanceX = x - downX;
                float distanceY = y - downY;
                // Both distances must exceed 8 pixels, so a straight swipe such as dx=40, dy=3 is
                // ignored and the previous isHorizontal value stays.
                if (Math.abs(distanceX) > 8 && Math.abs(distanceY) > 8) {
                    int moveDirection = getOrientation(distanceX, distanceY);
                    //根据top,bottom,left,right判断方向来设置父容器是否拦截都可以
                    switch (moveDirection) {
                        case 'r':
                            isHorizontal = true;
                            break;
                        case 'l':
                            isHorizontal = true;
                            break;
                        case 'b':
                            isHorizontal = false;
                            break;
                        case 't':
                            isHorizontal = false;
                            break;
                        default:
                    }
                }
                break;

        }
        // Runs on every event, not only ACTION_UP, so a direction set at the end of one gesture
        // governs the following ones.
        if (isHorizontal) {
            ViewParent parent = this;
            do {
                parent = parent.getParent();
                // The loop stops at the first ViewPager before calling it, so only the views
                // between this list and the ViewPager are told not to intercept.
                if (parent instanceof ViewPager) {
                    break;
                }
                parent.requestDisallowInterceptTouchEvent(true);
            } while (parent != null);
        }
        return super.dispatchTouchEvent(e);
    }

    /**
     * When false, the event is passed straight to the superclass and the direction handling is skipped.
     */
    public void setInterceptTouch(boolean interceptTouch) {
        this.interceptTouch = interceptTouch;
    }
}
