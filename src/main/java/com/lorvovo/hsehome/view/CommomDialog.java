/*
 * Constructor overloads over the shared confirm dialog that differ in content, listener, title and
 * whether it can be cancelled.
 */
package com.lorvovo.hsehome.view;

import android.content.Context;

/**
 * 通用的确认对话框: 标题、内容、取消与确定两个按钮, 点击按钮后关闭并回调 OnCloseListener (BaseConfirmDialog)
 */
public class CommomDialog extends BaseConfirmDialog<CommomDialog> {

    public interface OnCloseListener extends BaseConfirmDialog.OnCloseListener {
    }

    public CommomDialog(Context context, OnCloseListener listener) {
        // Empty content until setContent is called.
        this(context, "", listener);
    }

    public CommomDialog(Context context, String content) {
        // The cast picks the listener overload over the (String, String) one, which a bare null
        // would make ambiguous.
        this(context, content, (OnCloseListener) null);
    }

    /**
     * cancelable 为 false 时, 返回键与点击外部都不能关闭
     */
    public CommomDialog(Context context, boolean cancelable, OnCloseListener listener) {
        this(context, "", listener);
        setCancelable(cancelable);
        setCanceledOnTouchOutside(cancelable);
    }

    public CommomDialog(Context context, CharSequence content, OnCloseListener listener) {
        super(context, content, listener);
    }

    public CommomDialog(Context context, String content, String title) {
        this(context, content, (OnCloseListener) null);
        // The title is set after the content constructor and shows once onCreate binds.
        setTitle(title);
    }
}
