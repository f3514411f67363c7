// Stand-in for FlycoTabLayout (com.flyco.tablayout.CommonTabLayout): a row of tabs made from CustomTabEntity
// items (title and selected / unselected icon); a tap selects a tab and tells the OnTabSelectListener (TitleTabLayout).
package com.flyco.tablayout;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.flyco.tablayout.listener.CustomTabEntity;

import java.util.ArrayList;

public class CommonTabLayout extends TitleTabLayout {
    private ArrayList<CustomTabEntity> mTabEntitys = new ArrayList<>();

    public CommonTabLayout(Context context) {
        this(context, null);
    }

    public CommonTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTabData(ArrayList<CustomTabEntity> tabEntitys) {
        mTabEntitys = tabEntitys == null ? new ArrayList<>() : tabEntitys;
        ArrayList<String> titles = new ArrayList<>();
        for (CustomTabEntity entity : mTabEntitys) titles.add(entity.getTabTitle());
        setTitles(titles);
    }

    public TextView getTitleView(int tab) {
        return (TextView) getChildAt(tab);
    }

    @Override
    protected void styleTab(TextView tab, int i, boolean selected) {
        CustomTabEntity entity = mTabEntitys.get(i);
        int icon = selected ? entity.getTabSelectedIcon() : entity.getTabUnselectedIcon();
        tab.setCompoundDrawablesWithIntrinsicBounds(0, icon, 0, 0);
        // Text colors are fixed in this stub, unlike the library, which takes the selected and
        // unselected text colors from its tl_ attributes.
        tab.setTextColor(selected ? 0xFF333333 : 0xFF999999);
        tab.setTypeface(selected ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
    }
}
