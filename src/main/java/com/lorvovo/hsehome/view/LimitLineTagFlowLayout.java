package com.lorvovo.hsehome.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.zhy.view.flowlayout.TagFlowLayout;

/**
 * A TagFlowLayout (of tags made by a LimitLineTagAdapter) that shows only its first LIMIT_LINES lines while the line
 * limit is on (the default) and every line once it is off.
 */
public class LimitLineTagFlowLayout extends TagFlowLayout {
    private static final int LIMIT_LINES = 2;
    private boolean mIsLimitLine = true;

    public LimitLineTagFlowLayout(Context context) {
        this(context, null);
    }

    public LimitLineTagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The TagFlowLayout listener under this layout's name. */
    public interface OnSelectListener extends TagFlowLayout.OnSelectListener {
    }

    /** true shows only the first lines, false shows all of them. */
    public void setIsLimitLine(boolean isLimitLine) {
        mIsLimitLine = isLimitLine;
        requestLayout();
    }

    /** Measures every tag, then cuts the height after the first LIMIT_LINES lines while the limit is on. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (!mIsLimitLine) return;
        int maxRight = getMeasuredWidth() - getPaddingRight();
        int left = getPaddingLeft(), top = getPaddingTop(), lineHeight = 0, lines = 1;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int cw = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int ch = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            if (left + cw > maxRight && left > getPaddingLeft()) {
                if (lines == LIMIT_LINES) break;
                lines++;
                left = getPaddingLeft();
                top += lineHeight;
                lineHeight = 0;
            }
            left += cw;
            lineHeight = Math.max(lineHeight, ch);
        }
        int height = top + lineHeight + getPaddingBottom();
        if (height < getMeasuredHeight()) setMeasuredDimension(getMeasuredWidth(), height);
    }
}
