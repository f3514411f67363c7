/*
 * Stores each option in a field and copies the fields into the views in bind. Until onCreate has
 * found the views, bind only returns the dialog, so setters called before show, including those in
 * subclass constructors, take effect when onCreate calls bind.
 */
package com.lorvovo.hsehome.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.lorvovo.hsehome.R;

/**
 * 确认对话框的共同部分 (CommomDialog, ComNoTitleDialog, CommomSecondaryDialog, CreditsExchangeDialog): dialog_commom 的
 * 标题、内容、第二行说明 (为空时不显示)、取消与确定两个按钮, 点击按钮后关闭并回调 OnCloseListener. T 为子类, 使链式调用返回子类
 */
public abstract class BaseConfirmDialog<T extends BaseConfirmDialog<T>> extends Dialog implements View.OnClickListener {

    /**
     * confirm is true only for the submit button; the dialog has already been dismissed when this
     * runs.
     */
    public interface OnCloseListener {
        void onClick(Dialog dialog, boolean confirm);
    }

    private final OnCloseListener listener;
    private CharSequence content;
    private CharSequence contentSecondary;
    /**
     * The layout's own title and button texts stay in place while these fields are null or empty.
     */
    private String title;
    private String positiveName;
    private String negativeName;
    private int contentGravity = Gravity.CENTER;
    private int contentSecondaryGravity = Gravity.CENTER;
    private boolean hideTitle = false;
    private boolean hideNegative = false;
    private boolean linkContent = false;

    private TextView tvTitle;
    private TextView tvContent;
    private TextView tvContentSecondary;
    private TextView tvSubmit;
    private TextView tvCancel;

    /**
     * The listener may be null; a click then only dismisses the dialog.
     */
    protected BaseConfirmDialog(Context context, CharSequence content, OnCloseListener listener) {
        super(context);
        this.content = content;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_commom);
        Window window = getWindow();
        if (window != null) {
            // Makes the window background transparent, so only the layout's own background shows.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        tvTitle = findViewById(R.id.tvTitle);
        tvContent = findViewById(R.id.tvContent);
        tvContentSecondary = findViewById(R.id.tvContentSecondary);
        tvSubmit = findViewById(R.id.tvSubmit);
        tvCancel = findViewById(R.id.tvCancel);
        tvSubmit.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
        // Applies whatever the setters stored before the dialog was created.
        bind();
    }

    @SuppressWarnings("unchecked")
    private T bind() {
        // The views are not looked up yet; the values wait in the fields until onCreate.
        if (tvContent == null) {
            return (T) this;
        }
        // callers hand HTML (font colours, <br/>) as a String; its plain line breaks stay breaks
        tvContent.setText(content instanceof String ? Html.fromHtml(((String) content).replace("\n", "<br/>")) : content);
        tvContent.setGravity(contentGravity);
        // Needed for ClickableSpan text to react to taps; the transparent highlight keeps a tapped
        // link from being tinted.
        if (linkContent) {
            tvContent.setMovementMethod(LinkMovementMethod.getInstance());
            tvContent.setHighlightColor(Color.TRANSPARENT);
        }
        if (!TextUtils.isEmpty(title)) {
            tvTitle.setText(title);
        }
        // Visibility is set again on every bind, so passing false later shows the title again.
        tvTitle.setVisibility(hideTitle ? View.GONE : View.VISIBLE);
        tvContentSecondary.setText(contentSecondary);
        tvContentSecondary.setGravity(contentSecondaryGravity);
        // A null or empty second line takes no space.
        tvContentSecondary.setVisibility(TextUtils.isEmpty(contentSecondary) ? View.GONE : View.VISIBLE);
        if (!TextUtils.isEmpty(positiveName)) {
            tvSubmit.setText(positiveName);
        }
        if (!TextUtils.isEmpty(negativeName)) {
            tvCancel.setText(negativeName);
        }
        tvCancel.setVisibility(hideNegative ? View.GONE : View.VISIBLE);
        return (T) this;
    }

    public T setTitle(String title) {
        this.title = title;
        return bind();
    }

    public T setContent(CharSequence content) {
        this.content = content;
        return bind();
    }

    public CharSequence getContent() {
        return content;
    }

    /**
     * 内容中带可点击的文字
     */
    public T setSpan(CharSequence content) {
        // Stays on once set, so later setContent calls keep the links active.
        this.linkContent = true;
        return setContent(content);
    }

    /**
     * 内容下的第二行说明
     */
    public T setContentSecondary(CharSequence contentSecondary) {
        this.contentSecondary = contentSecondary;
        return bind();
    }

    public T setPositiveButton(String name) {
        this.positiveName = name;
        return bind();
    }

    public T setNegativeButton(String name) {
        this.negativeName = name;
        return bind();
    }

    /**
     * The negative button, for callers that count down on it (department and position deletion).
     */
    public TextView getCancelTxt() {
        // Null until onCreate has run.
        return tvCancel;
    }

    public T setContentGravity(int gravity) {
        this.contentGravity = gravity;
        return bind();
    }

    public T setContentSecondaryGravity(int gravity) {
        this.contentSecondaryGravity = gravity;
        return bind();
    }

    /**
     * hide 为 true 时不显示标题
     */
    public T setTitleHint(boolean hide) {
        this.hideTitle = hide;
        return bind();
    }

    /**
     * hide 为 true 时只留确定按钮
     */
    public T setNegativeButtonHint(boolean hide) {
        this.hideNegative = hide;
        return bind();
    }

    @Override
    public void onClick(View v) {
        // Any other view, that is the cancel button, counts as not confirmed.
        boolean confirm = v.getId() == R.id.tvSubmit;
        // Dismissed before the callback, so the listener sees the dialog already closed.
        dismiss();
        if (listener != null) {
            listener.onClick(this, confirm);
        }
    }
}
