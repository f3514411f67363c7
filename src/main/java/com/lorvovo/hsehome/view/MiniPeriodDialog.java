/*
 * Shows a dialog where the user edits a period value and reports the outcome through
 * OnCloseListener. The constructor only stores the initial text, the two totals and the listener.
 * onCreate inflates the layout before initView binds the views. A text watcher cuts input to one
 * decimal digit, and submit checks the number against periodNum before passing it on.
 */
package com.lorvovo.hsehome.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lorvovo.hsehome.R;
import com.lorvovo.hsehome.util.ToastUtils;

public class MiniPeriodDialog extends Dialog implements View.OnClickListener {

    private final Context mContext;
    private final OnCloseListener listener;
    private final String period;
    private final String courseNum;
    private final String periodNum;
    private EditText etPeriod;
    private TextView tvAllPeriod;

    public MiniPeriodDialog(Context mContext, String period,String courseNum,String periodNum,
                            OnCloseListener listener) {
        super(mContext, R.style.dialogWithSoftInput);
        this.mContext = mContext;
        this.period = period;
        this.courseNum = courseNum;
        this.periodNum = periodNum;
        this.listener = listener;
    }

    public interface OnCloseListener {
        /**
         * isConfirm is false with an empty string on cancel, and true with the checked,
         * zero-trimmed text on submit.
         */
        void onClick(boolean isConfirm, String period);
    }

    private void initView() {
        findViewById(R.id.submit).setOnClickListener(this);
        findViewById(R.id.cancel).setOnClickListener(this);
        etPeriod = findViewById(R.id.etPeriod);
        tvAllPeriod = findViewById(R.id.tvAllPeriod);
        etPeriod.setText(period);
        etPeriod.setSelection(period.length());
        tvAllPeriod.setText(mContext.getString(R.string.all_period, courseNum, periodNum));
        etPeriod.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String sBefore = s.toString();
                int posDot = sBefore.indexOf(".");
                // No dot (index -1) or a leading dot (index 0) leaves the text as it is, so ".55"
                // is not trimmed.
                if (posDot <= 0) return;
                // Counts the digits after the dot; for "1.25" that is 4-1-1 = 2, so the character
                // at index 3 is deleted, leaving "1.2".
                if (sBefore.length() - posDot - 1 > 1) {
                    //只能输入一位小数
                    s.delete(posDot + 1 + 1, posDot + 1 + 2);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel:
                if (listener != null) {
                    listener.onClick(false, "");
                }
                dismiss();
                break;
            case R.id.submit:
                // With no listener the submit button does nothing and the dialog stays open.
                if (listener != null) {
                    // Unparseable text fails the second check because parseOrZero yields 0, as
                    // does zero or less; the value also must not exceed periodNum, e.g. with
                    // periodNum "4" the input "4.5" is rejected.
                    if (!etPeriod.getText().toString().isEmpty() &&
                            parseOrZero(etPeriod.getText().toString())>0&&
                            parseOrZero(etPeriod.getText().toString())<=Float.parseFloat(periodNum)){
                        // Leading zeros are dropped only when another digit follows, so "007.5"
                        // becomes "7.5" and "00.5" becomes "0.5".
                        listener.onClick(true, etPeriod.getText().toString().replaceAll("^0+(?=\\d)", ""));
                        dismiss();
                    }else {
                        ToastUtils.showShort("请输入有效学时");
                    }
                }
                break;
            default:
        }
    }

    private static float parseOrZero(String s) {
        try {
            return Float.parseFloat(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_mini_period);
        setCanceledOnTouchOutside(false);
        setCancelable(true);
        initView();
    }

}
