// Stand-in for FlycoTabLayout (com.flyco.tablayout.SegmentTabLayout): a segmented row of title tabs; a tap selects
// a segment and tells the OnTabSelectListener (TitleTabLayout).
package com.flyco.tablayout;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Arrays;

public class SegmentTabLayout extends TitleTabLayout {

    public SegmentTabLayout(Context context) {
        this(context, null);
    }

    public SegmentTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTabData(String[] titles) {
        setTitles(Arrays.asList(titles));
    }

    @Override
    protected void styleTab(TextView tab, int i, boolean selected) {
        tab.setTextColor(selected ? 0xFFFFFFFF : 0xFF29A777);
        tab.setBackgroundColor(selected ? 0xFF29A777 : 0xFFFFFFFF);
        tab.setTypeface(selected ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
    }
}
