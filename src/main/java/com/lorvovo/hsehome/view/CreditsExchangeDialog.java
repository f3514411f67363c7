package com.lorvovo.hsehome.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.lorvovo.hsehome.R;

/**
 * 积分兑换确认对话框: 说明文字, 取消与兑换两个按钮, 点击按钮后关闭并回调 OnCloseListener
 */
public class CreditsExchangeDialog extends Dialog implements View.OnClickListener {

    public interface OnCloseListener {
        void onClick(Dialog dialog, boolean confirm);
    }

    private final OnCloseListener listener;
    private String content;
    private TextView tvContent;

    public CreditsExchangeDialog(Context context, OnCloseListener listener) {
        super(context);
        this.listener = listener;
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
        ((TextView) findViewById(R.id.tvTitle)).setText(R.string.credits_exchange);
        tvContent = findViewById(R.id.tvContent);
        tvContent.setText(content);
        findViewById(R.id.tvSubmit).setOnClickListener(this);
        findViewById(R.id.tvCancel).setOnClickListener(this);
    }

    public CreditsExchangeDialog setContent(String content) {
        this.content = content;
        if (tvContent != null) {
            tvContent.setText(content);
        }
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
