/*
 * A dialog that collects two whole-number bounds and reports them to OnCloseListener as an ordered
 * maximum and minimum with a formatted range label. The constructor keeps the preset bounds, and
 * onCreate inflates the layout before initView binds the buttons, the warning text and both
 * fields. initView also attaches watchers and fills in the presets. Cancel reports false with
 * zeros and closes. Submit shows the warning and stays open when a field is empty or both values
 * are zero; otherwise it sorts the values so the larger is passed first, builds the label and
 * closes.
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
 * Function: 自定义最高最低价
 */

public class RewardDialog extends Dialog implements View.OnClickListener {

    private TextView tvWarn;
    private final Context mContext;
    private final OnCloseListener listener;
    private EditText etAmount;
    private EditText etAmount1;
    private final int minAmount;
    private final int maxAmount;

    public RewardDialog(Context context, int maxAmount,int minAmount,OnCloseListener listener) {
        super(context, R.style.dialogWithSoftInput);
        this.mContext=context;
        this.maxAmount=maxAmount;
        this.minAmount=minAmount;
        this.listener=listener;
    }

    private void initView(){
        TextView submitTv = findViewById(R.id.submit);
        submitTv.setOnClickListener(this);
        TextView cancelTv = findViewById(R.id.cancel);
        cancelTv.setOnClickListener(this);
        tvWarn=findViewById(R.id.tvWarn);
        etAmount = findViewById(R.id.etAmount);
        etAmount1 = findViewById(R.id.etAmount1);
        DecimalInputWatcher watcher=new DecimalInputWatcher(etAmount, 6,0);
        DecimalInputWatcher watcher1=new DecimalInputWatcher(etAmount1, 6,0);
        // Both fields are filled in if either preset is nonzero, so min 0 with max 500 shows "0"
        // and "500", while two zero presets leave both fields empty.
        if (minAmount!=0||maxAmount!=0) {
            // The first field gets the minimum preset and the second the maximum, but submit
            // treats the two fields alike and sorts them afterwards.
            etAmount.setText(String.valueOf(minAmount));
            etAmount1.setText(String.valueOf(maxAmount));
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.cancel:
                if (listener!=null) {
                    listener.onClick(false,0,0,"");
                }
                dismiss();
                break;
            case R.id.submit:
                if (listener!=null) {
                    String amountText=etAmount.getText().toString();
                    String amountText1=etAmount1.getText().toString();
                    // Either field being empty makes tvWarn visible and keeps the dialog open
                    // without calling the listener.
                    if (amountText.isEmpty()||amountText1.isEmpty()){
                        tvWarn.setVisibility(View.VISIBLE);
                        return;
                    }
                    String amountText2=amountText.replace(",","");
                    String amountText3=amountText1.replace(",","");
                    int amount=Integer.parseInt(amountText2);
                    int amount1=Integer.parseInt(amountText3);
                    // Only a pair of zeros is rejected; "0" and "300" is accepted and yields the
                    // range 0 to 300.
                    if (amount==0&&amount1==0){
                        tvWarn.setVisibility(View.VISIBLE);
                        return;
                    }

                    StringBuilder builder = new StringBuilder();
                    // With entries 800 and 200, the label is rmb_s of 200, a hyphen and rmb_s of
                    // 800 inside full-width parentheses, and the listener receives max 800 and min
                    // 200.
                    if (amount>amount1){
                        builder.append("（").append(mContext.getString(R.string.rmb_s,String.valueOf(amount1))).append("-").append(mContext.getString(R.string.rmb_s,String.valueOf(amount))).append("）");
                        listener.onClick(true,amount,amount1,builder.toString());
                    }else{
                        builder.append("（").append(mContext.getString(R.string.rmb_s,String.valueOf(amount))).append("-").append(mContext.getString(R.string.rmb_s,String.valueOf(amount1))).append("）");
                        listener.onClick(true,amount1,amount,builder.toString());
                    }
                    dismiss();
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_reward);
        setCanceledOnTouchOutside(false);
        setCancelable(true);
        initView();
    }

    public interface OnCloseListener{
        /**
         * Parameter order is maximum then minimum; bReward is false only from cancel, and
         * rewardStr is empty then.
         */
        void onClick(boolean bReward, int maxAmount,int minAmount,String rewardStr);
    }
}
