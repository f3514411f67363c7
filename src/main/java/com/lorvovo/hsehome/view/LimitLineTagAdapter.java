package com.lorvovo.hsehome.view;

import com.zhy.view.flowlayout.TagAdapter;

import java.util.List;

/**
 * The data of a LimitLineTagFlowLayout: a TagAdapter that takes a list of any subtype of T.
 */
public abstract class LimitLineTagAdapter<T> extends TagAdapter<T> {

    @SuppressWarnings("unchecked")
    public LimitLineTagAdapter(List<? extends T> datas) {
        super((List<T>) datas);
    }
}
