/*
 * Shows a modal dialog where the user edits a shopping-cart quantity in a text field with minus
 * and plus buttons, then confirms or cancels. Chained setters and constructors store the title,
 * button texts, colors and starting quantity in fields. onCreate inflates the layout, and initView
 * reads those fields once, so they must be set before the dialog is first shown. A TextWatcher on
 * the field keeps each button's enabled state and opacity in step with the value, clamped between
 * 1 and 9999. Both buttons report the trimmed text to OnCloseListener, and only cancel also
 * dismisses.
 */
package com.lorvovo.hsehome.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lorvovo.hsehome.R;
import com.lorvovo.hsehome.util.KeyboardUtils;

public class ShoppingCarEditDialog extends Dialog implements View.OnClickListener{
    private final Context mContext;
    private String title;
    private String content;
    private String contentHint;
    private int contentMaxLength;
    /**
     * Passed to setCancelable in onCreate; it is false unless the boolean constructor is used, so
     * by default Back does not close the dialog.
     */
    private boolean cancelable;
    /**
     * When true, initView hides the cancel button and its divider line, leaving only the submit
     * button.
     */
    private boolean negativeHint;
    //取消按钮文本颜色
    private int cancelTextColor = 0;
    //确定按钮文本颜色
    private int sureTextColor = 0;
    private String positiveName;
    private String negativeName;
    private TextView submitTxt;
    private TextView cancelTxt;
    private EditText inputText;
    private TextView titleTxt;

    /**
     * May be null; then submit does nothing and cancel only dismisses.
     */
    private OnCloseListener listener;


    public ShoppingCarEditDialog(Context mContext) {
        super(mContext, R.style.dialog);
        this.mContext = mContext;
    }

    /**
     * 0 means not set: initView then keeps the layout's color, so the value 0 itself cannot be
     * chosen. setSureTextColor follows the same rule.
     */
    public ShoppingCarEditDialog setCancelTextColor(int cancelTextColor) {
        this.cancelTextColor = cancelTextColor;
        return this;
    }

    /**
     *
     * @param text 左边按钮的文字
     */
    public ShoppingCarEditDialog setNegativeButton(String text){
        this.negativeName =text;
        return this;
    }

    public ShoppingCarEditDialog setNegativeButtonHint(Boolean b){
        this.negativeHint =b;
        return this;
    }

    /**
     *
     * @param text 右边按钮的文字
     */
    public ShoppingCarEditDialog setPositiveButton(String text){
        this.positiveName =text;
        return this;
    }

    public ShoppingCarEditDialog setSureTextColor(int sureTextColor) {
        this.sureTextColor = sureTextColor;
        return this;
    }

    public ShoppingCarEditDialog setTitle(String title) {

        this.title=title;
        return this;
    }

    /**
     * Constructors without a theme use R.style.dialog. Those without content leave the field
     * unset, so the watcher does not run at start.
     */
    public ShoppingCarEditDialog(Context context, String content, OnCloseListener listener) {
        super(context, R.style.dialog);
        this.mContext = context;
        this.content = content;
        this.listener = listener;
    }

    public ShoppingCarEditDialog(Context mContext, int themeResId, String content) {
        super(mContext, themeResId);
        this.mContext = mContext;
        this.content = content;
    }

    public ShoppingCarEditDialog(Context context, OnCloseListener listener) {
        super(context, R.style.dialog);
        this.mContext = context;
        this.listener = listener;
    }

    public ShoppingCarEditDialog(Context mContext, int themeResId, String content, OnCloseListener listener) {
        super(mContext, themeResId);
        this.mContext = mContext;
        this.content = content;
        this.listener = listener;
    }

    public ShoppingCarEditDialog(Context context, boolean cancelable, OnCloseListener listener) {
        super(context, R.style.dialog);
        this.cancelable = cancelable;
        this.mContext = context;
        this.listener = listener;
    }

    /**
     * 数量--
     */
    private void decreaseCount(View view) {
        // Empty text is ignored. The floor of 1 holds because only values above 1 are decremented,
        // so 1 stays 1.
        String countStr = inputText.getText().toString().trim();
        if (countStr.isEmpty()) {
            return;
        }
        int count = Integer.parseInt(countStr);
        if (count > 1) {
            inputText.setText("" + (count - 1));

        }

    }

    /**
     * 数量++
     */
    private void increaseCount(View view) {
        String countStr = inputText.getText().toString().trim();
        if (countStr.isEmpty()) {
            return;
        }
        int count = Integer.parseInt(countStr);
        // The ceiling is 9999: 9998 becomes 9999, and 9999 stays unchanged.
        if (count < 9999) {
            inputText.setText("" + (count + 1));
        }
    }

    private void initView() {
        inputText = findViewById(R.id.inputText);

        View reduceView = findViewById(R.id.btnSub);
        View addView = findViewById(R.id.btnAdd);
        titleTxt = findViewById(R.id.title);
        submitTxt = findViewById(R.id.submit);
        submitTxt.setOnClickListener(this);
        cancelTxt = findViewById(R.id.cancel);
        cancelTxt.setOnClickListener(this);

        // Fires on every change, including setText calls made by this class, so button states
        // follow both typed and programmatic edits.
        inputText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only the minus button changes here; the plus button keeps whatever state it had
                // before.
                if (s.toString().isEmpty()) {
                    // 输入框为空，禁用数量+-
                    reduceView.setAlpha(0.3f);
                    reduceView.setEnabled(false);

                } else {
                    int num = Integer.parseInt(s.toString());
                    if (num == 0) {
                        // Replaces 0 with 1. This setText fires the watcher again, which then
                        // takes the num == 1 branch.
                        inputText.setText("1");
                    } else if (num == 1) {
                        // 数量为1，禁用-
                        reduceView.setAlpha(0.3f);
                        reduceView.setEnabled(false);
                        addView.setAlpha(1f);
                        addView.setEnabled(true);
                    } else if (num == 9999) {
                        // 数量为9999，禁用+
                        addView.setAlpha(0.3f);
                        addView.setEnabled(false);
                        reduceView.setAlpha(1f);
                        reduceView.setEnabled(true);
                    } else {
                        // 启用数量+-
                        addView.setAlpha(1f);
                        addView.setEnabled(true);
                        reduceView.setAlpha(1f);
                        reduceView.setEnabled(true);
                    }
                }
                // setText does not leave the cursor after the digits, so this makes further typing
                // append to the current value.
                inputText.setSelection(inputText.getText().length()); //将EditText的光标形置于文字最后
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
// The watcher is registered first, so setting the initial content also sets the button states.
// With empty content, the layout's default states remain.
if(!TextUtils.isEmpty(content)){
    inputText.setText(content);
}
        KeyboardUtils.showKeyboard(inputText);


        reduceView.setOnClickListener((view) -> decreaseCount(view));
        addView.setOnClickListener((view) -> increaseCount(view));

        if (negativeHint) {
            cancelTxt.setVisibility(View.GONE);
            findViewById(R.id.verticalLineView).setVisibility(View.GONE);

        }

        if (!TextUtils.isEmpty(positiveName)) {
            submitTxt.setText(positiveName);
        }
        if (!TextUtils.isEmpty(negativeName)) {
            cancelTxt.setText(negativeName);
        }
        if (!TextUtils.isEmpty(title)) {
            titleTxt.setText(title);

        }

        if(cancelTextColor !=0)
            cancelTxt.setTextColor(cancelTextColor);
        if(sureTextColor!=0)
            submitTxt.setTextColor(sureTextColor);


    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.submit:
                // Submit passes confirm = true but does not dismiss; closing is left to the
                // listener through the Dialog it receives.
                if (listener != null) {
                    listener.onClick(this, true,inputText.getText().toString().trim());
                }
                break;
            case R.id.cancel:
                if (listener != null) {
                    listener.onClick(this, false,inputText.getText().toString().trim());
                }
                // Cancel dismisses whether or not a listener is set.
                dismiss();
                break;

            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_shopping_car_edit);
        // Touching outside never closes the dialog, and Back closes it only when cancelable is
        // true.
        setCanceledOnTouchOutside(false);
        setCancelable(cancelable);
        // Must run after setContentView, because it looks up views in the inflated layout.
        initView();
    }

    //点击确定、取消按钮回调接口
    public interface OnCloseListener {
        /**
         * confirm is true for submit and false for cancel; count is the trimmed field text and may
         * be empty.
         */
        void onClick(Dialog dialog, boolean confirm,String count);
    }
}
