package com.lorvovo.hsehome.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.lorvovo.hsehome.R;

/**
 * 带一个输入框的对话框. OnCloseListener: 点击后关闭并交出输入的文字;
 * OnCloseWithHintListener: 不自动关闭, 交出提示用的 TextView, 由调用方校验后关闭
 */
public class CommonInputDialog extends Dialog implements View.OnClickListener {

    public interface OnCloseListener {
        void onClick(Dialog dialog, boolean confirm, String content);
    }

    public interface OnCloseWithHintListener {
        void onClick(Dialog dialog, boolean confirm, String content, TextView tvHint);
    }

    private OnCloseListener listener;
    private OnCloseWithHintListener hintListener;
    private String content = "";
    private String title;
    private String contentHint;
    private String positiveName;
    private int maxLength = -1;

    private TextView tvTitle;
    private EditText etContent;
    private TextView tvHint;
    private TextView tvSubmit;

    public CommonInputDialog(Context context, OnCloseListener listener) {
        this(context, "", listener);
    }

    public CommonInputDialog(Context context, String content, OnCloseListener listener) {
        super(context);
        this.content = content == null ? "" : content;
        this.listener = listener;
    }

    public CommonInputDialog(Context context, String content, OnCloseWithHintListener listener) {
        super(context);
        this.content = content == null ? "" : content;
        this.hintListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_common_input);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        tvTitle = findViewById(R.id.tvTitle);
        etContent = findViewById(R.id.etContent);
        tvHint = findViewById(R.id.tvHint);
        tvSubmit = findViewById(R.id.tvSubmit);
        tvSubmit.setOnClickListener(this);
        findViewById(R.id.tvCancel).setOnClickListener(this);
        etContent.setText(content);
        etContent.setSelection(etContent.getText().length());
        bind();
    }

    private void bind() {
        if (etContent == null) {
            return;
        }
        if (title != null) {
            tvTitle.setText(title);
        }
        if (contentHint != null) {
            etContent.setHint(contentHint);
        }
        if (maxLength > 0) {
            etContent.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        }
        if (positiveName != null && !positiveName.isEmpty()) {
            tvSubmit.setText(positiveName);
        }
    }

    public CommonInputDialog setTitle(String title) {
        this.title = title;
        bind();
        return this;
    }

    public CommonInputDialog setContentHint(String hint) {
        this.contentHint = hint;
        bind();
        return this;
    }

    public CommonInputDialog setContentMaxLength(int maxLength) {
        this.maxLength = maxLength;
        bind();
        return this;
    }

    public CommonInputDialog setPositiveButton(String name) {
        this.positiveName = name;
        bind();
        return this;
    }

    @Override
    public void onClick(View v) {
        boolean confirm = v.getId() == R.id.tvSubmit;
        String text = etContent.getText().toString();
        if (hintListener != null) {
            if (!confirm) {
                dismiss();
            }
            hintListener.onClick(this, confirm, text, tvHint);
            return;
        }
        dismiss();
        if (listener != null) {
            listener.onClick(this, confirm, text);
        }
    }
}
