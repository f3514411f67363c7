/*
 * A confirmation dialog that passes null as the parent's second argument and then sets its title
 * from the credits_exchange string resource; its listener type only narrows the parent's.
 */
package com.lorvovo.hsehome.view;

import android.content.Context;

import com.lorvovo.hsehome.R;

/**
 * 积分兑换确认对话框: 标题"积分兑换"、说明文字, 取消与确定两个按钮 (BaseConfirmDialog)
 */
public class CreditsExchangeDialog extends BaseConfirmDialog<CreditsExchangeDialog> {

    public interface OnCloseListener extends BaseConfirmDialog.OnCloseListener {
    }

    public CreditsExchangeDialog(Context context, OnCloseListener listener) {
        super(context, null, listener);
        setTitle(context.getString(R.string.credits_exchange));
    }
}
