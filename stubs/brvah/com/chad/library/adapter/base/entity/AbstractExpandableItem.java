// Stand-in for BaseRecyclerViewAdapterHelper 2.9.x (entity.AbstractExpandableItem): keeps the expanded flag and sub items.
package com.chad.library.adapter.base.entity;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractExpandableItem<T> implements IExpandable<T> {
    protected boolean mExpandable = false;
    protected List<T> mSubItems;

    @Override
    public boolean isExpanded() {
        return mExpandable;
    }

    @Override
    public void setExpanded(boolean expanded) {
        mExpandable = expanded;
    }

    @Override
    public List<T> getSubItems() {
        return mSubItems;
    }

    public T getSubItem(int position) {
        List<T> items = getSubItems();
        return items != null && position >= 0 && position < items.size() ? items.get(position) : null;
    }

    public int getSubItemPosition(T subItem) {
        List<T> items = getSubItems();
        return items != null ? items.indexOf(subItem) : -1;
    }

    public void addSubItem(T subItem) {
        if (mSubItems == null) mSubItems = new ArrayList<>();
        mSubItems.add(subItem);
    }
}
