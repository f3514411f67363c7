/*
 * Receives the WeChat SDK's callback intents and turns each response into user feedback and app
 * events. onCreate or onNewIntent passes the intent to the shared MyApplication.wxApi, whose
 * handleIntent calls back onReq or onResp on this activity. onResp switches on the error code and
 * then on the command type. Denial and cancellation show a toast, and success posts an event for
 * login, share or pay. Only onResp calls finish.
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

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.e("onCreate");
        // With a null wxApi no callback is dispatched, so onResp and its finish do not run for
        // this intent.
        IWXAPI wxApi = MyApplication.wxApi;
        if (wxApi != null) {
            wxApi.handleIntent(getIntent(), this);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        Logger.e("onNewIntent");
        super.onNewIntent(intent);
        // setIntent makes getIntent return this newer intent instead of the one that first created
        // the activity.
        setIntent(intent);
        IWXAPI wxApi = MyApplication.wxApi;
        if (wxApi != null) {
            wxApi.handleIntent(intent, this);
        }
    }

    @Override
    public void onReq(BaseReq baseReq) {
        Logger.e("onReq");
    }

    @Override
    public void onResp(BaseResp baseResp) {
        Logger.e("onResp");
        Logger.d("WXEntryActivity", "onResp:" + "------>");
        Logger.d("WXEntryActivity", "error_code:" + "---->" + baseResp.errCode);

        int type = baseResp.getType();

        // Error codes other than these three show nothing and go straight to finish.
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
                // If the cancelled command is of another type, msg is still the empty string when
                // it reaches the toast.
                ToastUtils.showLong(msg);
                break;
            case BaseResp.ErrCode.ERR_OK:

                if (type == ConstantsAPI.COMMAND_SENDAUTH) {//授权登录
                    String code = ((SendAuth.Resp) baseResp).code;
                    Logger.d("WXEntryActivity", "code:" + "------>" + code);
                    // The auth code is posted together with event code 108 inside an EventMessage.
                    EventBus.post(new EventMessage(108, code));
                } else if (type == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {//授权分享
                    Logger.e("微信分享回调成功");
                    EventBus.post(2006);
                    ToastUtils.showLong(this.getString(R.string.share_suc));
                } else if (type == ConstantsAPI.COMMAND_PAY_BY_WX) {//微信支付
                    EventBus.post(111);
                }
                break;
        }
        finish();
    }
}
