package com.lorvovo.hsehome.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.lorvovo.hsehome.R;

/**
 * 通用的确认对话框: 标题、内容、取消与确定两个按钮, 点击按钮后关闭并回调 OnCloseListener
 */
public class CommomDialog extends Dialog implements View.OnClickListener {

    public interface OnCloseListener {
        void onClick(Dialog dialog, boolean confirm);
    }

    private final OnCloseListener listener;
    private CharSequence content;
    private String title;
    private String positiveName;
    private String negativeName;
    private int contentGravity = Gravity.CENTER;
    private boolean hideTitle = false;
    private boolean hideNegative = false;
    private boolean linkContent = false;

    private TextView tvTitle;
    private TextView tvContent;
    private TextView tvSubmit;
    private TextView tvCancel;

    public CommomDialog(Context context, OnCloseListener listener) {
        this(context, "", listener);
    }

    public CommomDialog(Context context, String content) {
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
        super(context);
        this.content = content;
        this.listener = listener;
    }

    public CommomDialog(Context context, String content, String title) {
        this(context, content, (OnCloseListener) null);
        this.title = title;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_commom);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        tvTitle = findViewById(R.id.tvTitle);
        tvContent = findViewById(R.id.tvContent);
        tvSubmit = findViewById(R.id.tvSubmit);
        tvCancel = findViewById(R.id.tvCancel);
        tvSubmit.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
        bind();
    }

    private void bind() {
        if (tvContent == null) {
            return;
        }
        tvContent.setText(content);
        tvContent.setGravity(contentGravity);
        if (linkContent) {
            tvContent.setMovementMethod(LinkMovementMethod.getInstance());
            tvContent.setHighlightColor(Color.TRANSPARENT);
        }
        if (title != null && !title.isEmpty()) {
            tvTitle.setText(title);
        }
        tvTitle.setVisibility(hideTitle ? View.GONE : View.VISIBLE);
        if (positiveName != null && !positiveName.isEmpty()) {
            tvSubmit.setText(positiveName);
        }
        if (negativeName != null && !negativeName.isEmpty()) {
            tvCancel.setText(negativeName);
        }
        tvCancel.setVisibility(hideNegative ? View.GONE : View.VISIBLE);
    }

    public CommomDialog setTitle(String title) {
        this.title = title;
        bind();
        return this;
    }

    public CommomDialog setContent(CharSequence content) {
        this.content = content;
        bind();
        return this;
    }

    /**
     * 内容中带可点击的文字
     */
    public CommomDialog setSpan(CharSequence content) {
        this.content = content;
        this.linkContent = true;
        bind();
        return this;
    }

    public CommomDialog setPositiveButton(String name) {
        this.positiveName = name;
        bind();
        return this;
    }

    /**
     * The negative button, for callers that count down on it (department and position deletion).
     */
    public TextView getCancelTxt() {
        return tvCancel;
    }

    public CommomDialog setNegativeButton(String name) {
        this.negativeName = name;
        bind();
        return this;
    }

    public CommomDialog setContentGravity(int gravity) {
        this.contentGravity = gravity;
        bind();
        return this;
    }

    /**
     * hide 为 true 时不显示标题
     */
    public CommomDialog setTitleHint(boolean hide) {
        this.hideTitle = hide;
        bind();
        return this;
    }

    /**
     * hide 为 true 时只留确定按钮
     */
    public CommomDialog setNegativeButtonHint(boolean hide) {
        this.hideNegative = hide;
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
