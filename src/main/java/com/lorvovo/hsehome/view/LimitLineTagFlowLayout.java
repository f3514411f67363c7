package com.lorvovo.hsehome.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagView;

import java.util.HashSet;
import java.util.Set;

/**
 * A flow layout of tags made by a LimitLineTagAdapter that shows only its first LIMIT_LINES lines while the line
 * limit is on (the default) and every line once it is off. A tap selects or unselects a tag (at most maxSelectCount,
 * -1 = no limit; with 1 a tap moves the selection) and reports the selected positions to the OnSelectListener.
 */
public class LimitLineTagFlowLayout extends FlowLayout {
    private static final int LIMIT_LINES = 2;
    private LimitLineTagAdapter mTagAdapter;
    private int mSelectedMax = -1;
    private boolean mIsLimitLine = true;
    private final Set<Integer> mSelectedView = new HashSet<>();
    private OnSelectListener mOnSelectListener;

    public LimitLineTagFlowLayout(Context context) {
        this(context, null);
    }

    public LimitLineTagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface OnSelectListener {
        void onSelected(Set<Integer> selectSet);
    }

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        mOnSelectListener = onSelectListener;
    }

    public void setMaxSelectCount(int count) {
        mSelectedMax = count;
    }

    /** true shows only the first lines, false shows all of them. */
    public void setIsLimitLine(boolean isLimitLine) {
        mIsLimitLine = isLimitLine;
        requestLayout();
    }

    public void setAdapter(LimitLineTagAdapter adapter) {
        mTagAdapter = adapter;
        mTagAdapter.setOnDataChangedListener(() -> {
            mSelectedView.clear();
            changeAdapter();
        });
        mSelectedView.clear();
        changeAdapter();
    }

    public LimitLineTagAdapter getAdapter() {
        return mTagAdapter;
    }

    @SuppressWarnings("unchecked")
    private void changeAdapter() {
        removeAllViews();
        LimitLineTagAdapter adapter = mTagAdapter;
        Set<Integer> preCheckedList = adapter.getPreCheckedList();
        for (int i = 0; i < adapter.getCount(); i++) {
            View tagView = adapter.getView(this, i, adapter.getItem(i));
            TagView tagViewContainer = new TagView(getContext());
            tagView.setDuplicateParentStateEnabled(true);
            ViewGroup.LayoutParams lp = tagView.getLayoutParams();
            if (lp != null) {
                tagViewContainer.setLayoutParams(lp);
            } else {
                MarginLayoutParams mlp = new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                int margin = (int) (5 * getResources().getDisplayMetrics().density);
                mlp.setMargins(margin, margin, margin, margin);
                tagViewContainer.setLayoutParams(mlp);
            }
            tagView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            tagViewContainer.addView(tagView);
            addView(tagViewContainer);
            if (preCheckedList.contains(i)) {
                tagViewContainer.setChecked(true);
                mSelectedView.add(i);
            }
            tagView.setClickable(false);
            final int position = i;
            tagViewContainer.setOnClickListener(v -> doSelect(tagViewContainer, position));
        }
    }

    private void doSelect(TagView child, int position) {
        if (!child.isChecked()) {
            if (mSelectedMax == 1 && mSelectedView.size() == 1) {
                Integer pre = mSelectedView.iterator().next();
                ((TagView) getChildAt(pre)).setChecked(false);
                mSelectedView.remove(pre);
            } else if (mSelectedMax > 0 && mSelectedView.size() >= mSelectedMax) {
                return;
            }
            child.setChecked(true);
            mSelectedView.add(position);
        } else {
            child.setChecked(false);
            mSelectedView.remove(position);
        }
        if (mOnSelectListener != null) mOnSelectListener.onSelected(new HashSet<>(mSelectedView));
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
