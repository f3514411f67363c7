/*
 * A single-amount entry dialog that opens with the given amount filled in when it is nonzero, and
 * reports the result through OnCloseListener. onCreate inflates the layout before initView,
 * because the findViewById calls in initView need the inflated views. Cancel reports false with
 * zero and empty text, then closes. Submit strips commas, parses the text, and only for a nonzero
 * value reports true with both the parsed number and the raw text before closing.
 */
package com.lorvovo.hsehome.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lorvovo.hsehome.R;
import com.lorvovo.hsehome.util.DecimalInputWatcher;

/**
 * Function: 自定义输入金额的报价弹框
 */

public class PriceDialog extends Dialog implements View.OnClickListener {

    private final Context mContext;
    private final OnCloseListener listener;
    private EditText etAmount;
    private final double amount;

    public PriceDialog(Context context, double amount1, OnCloseListener listener) {
        super(context, R.style.dialogWithSoftInput);
        this.mContext=context;
        this.amount=amount1;
        this.listener=listener;
    }

    private void initView(){
        TextView submitTv = findViewById(R.id.submit);
        submitTv.setOnClickListener(this);
        TextView cancelTv = findViewById(R.id.cancel);
        cancelTv.setOnClickListener(this);
        etAmount = findViewById(R.id.etAmount);
        DecimalInputWatcher watcher=new DecimalInputWatcher(etAmount, 5,2);
        // Zero counts as no preset, so the field stays empty instead of showing "0.0"; a preset of
        // 12.5 shows as "12.5".
        if (amount!=0) {
            etAmount.setText(String.valueOf(amount));
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.cancel:
                if (listener!=null) {
                    listener.onClick(false,0,"");
                }
                dismiss();
                break;
            case R.id.submit:
                // Without a listener, submit does nothing and the dialog stays open.
                if (listener!=null) {
                    String amountText=etAmount.getText().toString();
                    if (amountText.isEmpty()){
                        return;
                    }
                    // Commas are removed only for parsing, so "1,234.5" becomes 1234.5 while the
                    // listener still gets "1,234.5" as amountStr.
                    double amount=Double.parseDouble(amountText.replace(",",""));
                    // A zero entry such as "0.00" keeps the dialog open with no message.
                    if (amount!=0){
                        listener.onClick(true,amount,amountText);
                        dismiss();
                    }
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_price);
        setCanceledOnTouchOutside(false);
        // The back key can still close the dialog, and in that case the listener is not called.
        setCancelable(true);
        initView();
    }

    public interface OnCloseListener{
        void onClick(boolean bReward, double amount,String amountStr);
    }
}
