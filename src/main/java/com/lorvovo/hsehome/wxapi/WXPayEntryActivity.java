/*
 * Handles WeChat SDK callbacks for the pay entry point the same way WXEntryActivity does. An
 * incoming intent goes to MyApplication.wxApi.handleIntent, which calls onReq or onResp here.
 * onResp shows a toast for denied or cancelled commands, posts events on success and then finishes
 * the activity. A successful login posts code 108 with the auth code, and a successful pay posts
 * 111.
 */
package com.lorvovo.hsehome.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.orhanobut.logger.Logger;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.lorvovo.hsehome.MyApplication;
import com.lorvovo.hsehome.R;
import com.lorvovo.hsehome.event.EventMessage;
import com.lorvovo.hsehome.util.EventBus;
import com.lorvovo.hsehome.util.ToastUtils;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.e("onCreate");
        IWXAPI wxApi = MyApplication.wxApi;
        if (wxApi != null) {
            wxApi.handleIntent(getIntent(), this);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        Logger.e("onNewIntent");
        super.onNewIntent(intent);
        // Replacing the stored intent keeps getIntent in step with the latest callback delivered
        // to an already running instance.
        setIntent(intent);
        IWXAPI wxApi = MyApplication.wxApi;
        if (wxApi != null) {
            wxApi.handleIntent(intent, this);
        }
    }

    @Override
    public void onReq(BaseReq req) {
        Logger.e("onReq");
    }

    @Override
    public void onResp(BaseResp baseResp) {
        Logger.e("onResp");
        Logger.d("WXPayEntryActivity", "onResp:" + "------>");
        Logger.d("WXPayEntryActivity", "error_code:" + "---->" + baseResp.errCode);

        int type = baseResp.getType();

        // Any other error code matches no case and only finishes the activity.
        switch (baseResp.errCode) {
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                ToastUtils.showLong(this.getString(R.string.deny_permission_wx_login));
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                String msg = "";
                if (type == ConstantsAPI.COMMAND_SENDAUTH) {
                    msg = getString(R.string.cancel_wx_login);
                } else if (type == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {
                    msg = getString(R.string.cancel_wx_share);
                } else if (type == ConstantsAPI.COMMAND_PAY_BY_WX) {
                    msg = getString(R.string.cancel_wx_pay);
                }
                // msg stays empty if the cancelled command is not login, share or pay.
                ToastUtils.showLong(msg);
                break;
            case BaseResp.ErrCode.ERR_OK:
                if (type == ConstantsAPI.COMMAND_SENDAUTH) { //授权登录
                    String code = ((SendAuth.Resp) baseResp).code;
                    Logger.d("WXPayEntryActivity", "code:" + "------>" + code);
                    EventBus.post(new EventMessage(108, code));
                } else if (type == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) { //授权分享
                } else if (type == ConstantsAPI.COMMAND_PAY_BY_WX) {
                    // Pay success posts only the event code 111, with no payload.
                    EventBus.post(111);
                }
                break;
        }
        finish();
    }
}
