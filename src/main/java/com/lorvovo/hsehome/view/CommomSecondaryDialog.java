package com.lorvovo.hsehome.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.lorvovo.hsehome.R;

/**
 * 确认对话框: 标题、内容与其下的第二行说明, 取消与确定两个按钮, 点击按钮后关闭并回调 OnCloseListener
 */
public class CommomSecondaryDialog extends Dialog implements View.OnClickListener {

    public interface OnCloseListener {
        void onClick(Dialog dialog, boolean confirm);
    }

    private final OnCloseListener listener;
    private CharSequence content;
    private CharSequence contentSecondary;
    private String title;
    private int contentGravity = Gravity.CENTER;
    private int contentSecondaryGravity = Gravity.CENTER;

    private TextView tvTitle;
    private TextView tvContent;
    private TextView tvContentSecondary;

    public CommomSecondaryDialog(Context context, String content, OnCloseListener listener) {
        super(context);
        this.content = content;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_commom_secondary);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        tvTitle = findViewById(R.id.tvTitle);
        tvContent = findViewById(R.id.tvContent);
        tvContentSecondary = findViewById(R.id.tvContentSecondary);
        findViewById(R.id.tvSubmit).setOnClickListener(this);
        findViewById(R.id.tvCancel).setOnClickListener(this);
        bind();
    }

    private void bind() {
        if (tvContent == null) {
            return;
        }
        if (title != null && !title.isEmpty()) {
            tvTitle.setText(title);
        }
        tvContent.setText(content);
        tvContent.setGravity(contentGravity);
        tvContentSecondary.setText(contentSecondary);
        tvContentSecondary.setGravity(contentSecondaryGravity);
        tvContentSecondary.setVisibility(contentSecondary == null || contentSecondary.length() == 0 ? View.GONE : View.VISIBLE);
    }

    public CommomSecondaryDialog setTitle(String title) {
        this.title = title;
        bind();
        return this;
    }

    public CommomSecondaryDialog setContentSb(CharSequence content) {
        this.content = content;
        bind();
        return this;
    }

    public CommomSecondaryDialog setContentSecondary(CharSequence contentSecondary) {
        this.contentSecondary = contentSecondary;
        bind();
        return this;
    }

    public CommomSecondaryDialog setContentGravity(int gravity) {
        this.contentGravity = gravity;
        bind();
        return this;
    }

    public CommomSecondaryDialog setContentSecondaryGravity(int gravity) {
        this.contentSecondaryGravity = gravity;
        bind();
        return this;
    }

    @Override
    public void onClick(View v) {
        boolean confirm = v.getId() == R.id.tvSubmit;
        dismiss();
        if (listener != null) {
            listener.onClick(this, confirm);
        }
    }
}
