/*
 * Shows one text field between a title and two buttons. Setters store a value and call bind, which
 * returns early until onCreate has found the views and is called again at its end. Plain mode
 * writes the initial text once in onCreate; counted mode instead copies content into the field in
 * bind and back through the text watcher, which also clears tvHint and refreshes the count. Which
 * listener is non-null decides how a click closes the dialog.
 */
package com.lorvovo.hsehome.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.lorvovo.hsehome.R;

/**
 * 带一个输入框的对话框. OnCloseListener: 点击后关闭并交出输入的文字;
 * OnCloseWithHintListener: 确认时不自动关闭, 交出提示用的 TextView, 由调用方校验后关闭.
 * counted (CommonInputWithCountDialog): 多行输入, 显示字数 tvCount, 输入时清空提示, setContent 改写输入框
 */
public class CommonInputDialog extends Dialog implements View.OnClickListener, TextWatcher {

    public interface OnCloseListener {
        void onClick(Dialog dialog, boolean confirm, String content);
    }

    public interface OnCloseWithHintListener {
        void onClick(Dialog dialog, boolean confirm, String content, TextView tvHint);
    }

    /**
     * Fixed at construction; only the package-private constructor can set it to true.
     */
    private final boolean counted;
    /**
     * Not final, because the public constructor sets it after delegating.
     */
    private OnCloseListener listener;
    private final OnCloseWithHintListener hintListener;
    /**
     * Never null; package-private like the two heights, so code in the same package can set it
     * before show.
     */
    String content;
    private String title;
    private String contentHint;
    private String positiveName;
    /**
     * -1, or any value of 0 or less, installs no length filter; the heights below likewise apply
     * only when positive, in pixels.
     */
    private int maxLength = -1;
    int minHeight = -1;
    int maxHeight = -1;

    private TextView tvTitle;
    private EditText etContent;
    private TextView tvCount;
    private TextView tvHint;
    private TextView tvSubmit;

    public CommonInputDialog(Context context, OnCloseListener listener) {
        this(context, "", listener);
    }

    public CommonInputDialog(Context context, String content, OnCloseListener listener) {
        this(context, false, content, null);
        // Set after this(...) because the delegated constructor takes only the hint listener.
        this.listener = listener;
    }

    public CommonInputDialog(Context context, String content, OnCloseWithHintListener listener) {
        this(context, false, content, listener);
    }

    CommonInputDialog(Context context, boolean counted, String content, OnCloseWithHintListener listener) {
        super(context);
        this.counted = counted;
        // Null becomes "", so the equals check in bind cannot fail on null.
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
        // Counted mode turns the single-line field into a growing multi-line box at least three
        // lines tall.
        if (counted) {
            etContent.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            etContent.setGravity(Gravity.TOP | Gravity.START);
            etContent.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
            etContent.setMaxLines(Integer.MAX_VALUE);
            etContent.setMinLines(3);
            tvCount = findViewById(R.id.tvCount);
            tvCount.setVisibility(View.VISIBLE);
            // Registered before bind, so the setText in bind also runs afterTextChanged.
            etContent.addTextChangedListener(this);
        } else {
            // Written once, with the cursor at the end; later setters leave the text alone in this
            // mode.
            etContent.setText(content);
            etContent.setSelection(etContent.getText().length());
        }
        bind();
    }

    void bind() {
        // Nothing to update before onCreate, which calls bind again.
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
            // Replaces every filter on the field with this one length limit.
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
        // Rewrites the field only when its text differs, which keeps the cursor where it is.
        if (tvCount != null && !content.equals(etContent.getText().toString())) {
            etContent.setText(content);
            etContent.setSelection(etContent.getText().length());
        }
        showCount();
    }

    private void showCount() {
        if (tvCount != null) {
            int length = etContent.getText().length();
            // E.g. 12 characters with maxLength 200 shows "12/200"; without a limit just "12".
            tvCount.setText(maxLength > 0 ? length + "/" + maxLength : String.valueOf(length));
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
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Only counted mode registers this watcher, so content follows typing only there.
        content = s.toString();
        // Editing clears any message a hint listener wrote after a failed confirm.
        tvHint.setText("");
        showCount();
    }

    @Override
    public void onClick(View v) {
        boolean confirm = v.getId() == R.id.tvSubmit;
        // Read from the field, so both modes report the text that is shown, not the content field.
        String text = etContent.getText().toString();
        if (hintListener != null) {
            // Cancel closes at once; confirm leaves the dialog open for the listener to check the
            // text, write to tvHint and dismiss it.
            if (!confirm) {
                dismiss();
            }
            hintListener.onClick(this, confirm, text, tvHint);
            return;
        }
        // With the plain listener the dialog closes before the callback, and a null listener only
        // closes it.
        dismiss();
        if (listener != null) {
            listener.onClick(this, confirm, text);
        }
    }
}
