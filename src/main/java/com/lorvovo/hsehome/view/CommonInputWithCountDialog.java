package com.lorvovo.hsehome.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.lorvovo.hsehome.R;

/**
 * 带多行输入框和字数统计的对话框. 确认时不自动关闭: 交出输入的文字和提示用的 TextView, 由调用方校验后关闭;
 * 取消时关闭. getContentText() 读出当前输入
 */
public class CommonInputWithCountDialog extends Dialog implements View.OnClickListener, TextWatcher {

    public interface OnCloseWithHintListener {
        void onClick(Dialog dialog, boolean confirm, String content, TextView tvToast);
    }

    private final OnCloseWithHintListener listener;
    private String content;
    private String title;
    private String contentHint;
    private String positiveName;
    private int maxLength = -1;
    private int minHeight = -1;
    private int maxHeight = -1;

    private TextView tvTitle;
    private EditText etContent;
    private TextView tvCount;
    private TextView tvToast;
    private TextView tvSubmit;

    public CommonInputWithCountDialog(Context context, String content, OnCloseWithHintListener listener) {
        super(context);
        this.content = content == null ? "" : content;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_common_input_with_count);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        tvTitle = findViewById(R.id.tvTitle);
        etContent = findViewById(R.id.etContent);
        tvCount = findViewById(R.id.tvCount);
        tvToast = findViewById(R.id.tvToast);
        tvSubmit = findViewById(R.id.tvSubmit);
        tvSubmit.setOnClickListener(this);
        findViewById(R.id.tvCancel).setOnClickListener(this);
        etContent.addTextChangedListener(this);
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
        if (minHeight > 0) {
            etContent.setMinHeight(minHeight);
        }
        if (maxHeight > 0) {
            etContent.setMaxHeight(maxHeight);
        }
        if (positiveName != null && !positiveName.isEmpty()) {
            tvSubmit.setText(positiveName);
        }
        if (!content.equals(etContent.getText().toString())) {
            etContent.setText(content);
            etContent.setSelection(etContent.getText().length());
        }
        showCount();
    }

    private void showCount() {
        int length = etContent.getText().length();
        tvCount.setText(maxLength > 0 ? length + "/" + maxLength : String.valueOf(length));
    }

    public CommonInputWithCountDialog setTitle(String title) {
        this.title = title;
        bind();
        return this;
    }

    public CommonInputWithCountDialog setContent(String content) {
        this.content = content == null ? "" : content;
        bind();
        return this;
    }

    public CommonInputWithCountDialog setContentHint(String hint) {
        this.contentHint = hint;
        bind();
        return this;
    }

    public CommonInputWithCountDialog setContentMaxLength(int maxLength) {
        this.maxLength = maxLength;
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

    public CommonInputWithCountDialog setPositiveButton(String name) {
        this.positiveName = name;
        bind();
        return this;
    }

    public String getContentText() {
        return content;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        content = s.toString();
        tvToast.setText("");
        showCount();
    }

    @Override
    public void onClick(View v) {
        boolean confirm = v.getId() == R.id.tvSubmit;
        if (!confirm) {
            dismiss();
        }
        if (listener != null) {
            listener.onClick(this, confirm, content, tvToast);
        }
    }
}
