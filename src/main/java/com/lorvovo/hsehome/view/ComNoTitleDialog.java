/*
 * Presets a hidden title and start-aligned content on the shared confirm dialog; both setters only
 * store their values until onCreate.
 */
package com.lorvovo.hsehome.view;

import android.content.Context;
import android.view.Gravity;

/**
 * 没有标题的确认对话框: 一段内容 (默认靠左) 与取消、确定两个按钮, 点击按钮后关闭并回调 OnCloseListener (BaseConfirmDialog)
 */
public class ComNoTitleDialog extends BaseConfirmDialog<ComNoTitleDialog> {

    /**
     * Adds nothing; it lets callers name the listener through this class.
     */
    public interface OnCloseListener extends BaseConfirmDialog.OnCloseListener {
    }

    public ComNoTitleDialog(Context context, CharSequence content, OnCloseListener listener) {
        super(context, content, listener);
        setTitleHint(true);
        setContentGravity(Gravity.START);
    }

    /** The content comes later, through setContent. */
    public ComNoTitleDialog(Context context, OnCloseListener listener) {
        // Passes null content, which shows as empty text.
        this(context, null, listener);
    }

    /**
     * 内容居中显示
     */
    public ComNoTitleDialog setTitleCenter() {
        return setContentGravity(Gravity.CENTER);
    }
}
