/*
 * A RichEditor whose WebView client is replaced by LinkWebViewClient, so loads of ordinary links
 * go to the listener instead of the editor.
 */
package com.lorvovo.hsehome.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import jp.wasabeef.richeditor.RichEditor;

/**
 * 富文本显示: 点击内容中的链接时交给 OnJump2OtherWebListener, 而不是在编辑器内打开
 */
public class LinkRichEditor extends RichEditor {

    public interface OnJump2OtherWebListener {
        void onJump(String url);
    }

    private OnJump2OtherWebListener jumpListener;

    public LinkRichEditor(Context context) {
        super(context);
    }

    public LinkRichEditor(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LinkRichEditor(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnJump2OtherWebListener(OnJump2OtherWebListener listener) {
        this.jumpListener = listener;
    }

    /**
     * Overriding this factory is what puts LinkWebViewClient in place of the editor's default
     * client.
     */
    @Override
    protected EditorWebViewClient createWebviewClient() {
        return new LinkWebViewClient();
    }

    protected class LinkWebViewClient extends EditorWebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // The editor's own callback and state urls keep their handling.
            if (jumpListener != null && url != null
                    && !url.startsWith("re-callback://") && !url.startsWith("re-state://")) {
                // Returning true marks the load as handled, so the editor's page stays in place.
                jumpListener.onJump(url);
                return true;
            }
            // With no listener, or with a null url, the editor's default handling applies.
            return super.shouldOverrideUrlLoading(view, url);
        }
    }
}
