/*
 * Narrows the shared confirm dialog to String content at construction; spanned content can come
 * later through setContentSb.
 */
package com.lorvovo.hsehome.view;

import android.content.Context;

/**
 * 确认对话框: 标题、内容与其下的第二行说明 (setContentSecondary), 取消与确定两个按钮 (BaseConfirmDialog)
 */
public class CommomSecondaryDialog extends BaseConfirmDialog<CommomSecondaryDialog> {

    public interface OnCloseListener extends BaseConfirmDialog.OnCloseListener {
    }

    public CommomSecondaryDialog(Context context, String content, OnCloseListener listener) {
        super(context, content, listener);
    }

    /**
     * Same as setContent, under the name callers use.
     */
    public CommomSecondaryDialog setContentSb(CharSequence content) {
        return setContent(content);
    }
}
