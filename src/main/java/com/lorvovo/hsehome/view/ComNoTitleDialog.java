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
 * 没有标题的确认对话框: 一段内容与取消、确定两个按钮, 点击按钮后关闭并回调 OnCloseListener
 */
public class ComNoTitleDialog extends Dialog implements View.OnClickListener {

    public interface OnCloseListener {
        void onClick(Dialog dialog, boolean confirm);
    }

    private final OnCloseListener listener;
    private CharSequence content;
    private String positiveName;
    private String negativeName;
    private int contentGravity = Gravity.START;
    private boolean hideNegative = false;

    private TextView tvContent;
    private TextView tvSubmit;
    private TextView tvCancel;

    public ComNoTitleDialog(Context context, CharSequence content, OnCloseListener listener) {
        super(context);
        this.content = content;
        this.listener = listener;
    }

    /** The content comes later, through setContent. */
    public ComNoTitleDialog(Context context, OnCloseListener listener) {
        this(context, null, listener);
    }

    public CharSequence getContent() {
        return content;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_com_no_title);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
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
        if (positiveName != null && !positiveName.isEmpty()) {
            tvSubmit.setText(positiveName);
        }
        if (negativeName != null && !negativeName.isEmpty()) {
            tvCancel.setText(negativeName);
        }
        tvCancel.setVisibility(hideNegative ? View.GONE : View.VISIBLE);
    }

    public ComNoTitleDialog setContent(CharSequence content) {
        this.content = content;
        bind();
        return this;
    }

    public ComNoTitleDialog setPositiveButton(String name) {
        this.positiveName = name;
        bind();
        return this;
    }

    public ComNoTitleDialog setNegativeButton(String name) {
        this.negativeName = name;
        bind();
        return this;
    }

    public ComNoTitleDialog setContentGravity(int gravity) {
        this.contentGravity = gravity;
        bind();
        return this;
    }

    /**
     * 内容居中显示
     */
    public ComNoTitleDialog setTitleCenter() {
        return setContentGravity(Gravity.CENTER);
    }

    /**
     * hide 为 true 时只留确定按钮
     */
    public ComNoTitleDialog setNegativeButtonHint(boolean hide) {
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
