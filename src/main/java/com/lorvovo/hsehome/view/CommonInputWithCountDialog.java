/*
 * Wraps CommonInputDialog, passing true as its second constructor argument. Each setter stores a
 * value in a parent field and then calls the parent's bind(), and it returns this dialog so calls
 * can be chained.
 */
package com.lorvovo.hsehome.view;

import android.content.Context;

/**
 * 带多行输入框和字数统计的对话框 (CommonInputDialog 以 counted). 确认时不自动关闭:
 * 交出输入的文字和提示用的 TextView, 由调用方校验后关闭; 取消时关闭. getContentText() 读出当前输入
 */
public class CommonInputWithCountDialog extends CommonInputDialog {

    public interface OnCloseWithHintListener extends CommonInputDialog.OnCloseWithHintListener {
    }

    public CommonInputWithCountDialog(Context context, String content, OnCloseWithHintListener listener) {
        super(context, true, content, listener);
    }

    public CommonInputWithCountDialog setContent(String content) {
        // A null argument is stored as an empty string.
        this.content = content == null ? "" : content;
        bind();
        return this;
    }

    public CommonInputWithCountDialog setMinHeight(int px) {
        this.minHeight = px;
        bind();
        return this;
    }

    public CommonInputWithCountDialog setMaxHeight(int px) {
        this.maxHeight = px;
        bind();
        return this;
    }

    /**
     * Returns the parent's content field, which is the value last stored by setContent or by the
     * parent.
     */
    public String getContentText() {
        return content;
    }
}
