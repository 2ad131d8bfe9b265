package com.cybebex.bixin.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.cybebex.bixin.app.App;
import com.cybebex.bixin.config.ConfigServerInterface;
import com.cybebex.bixin.utils.wxpay.WXPayHealper;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * WeChat calls this screen with the answer of a payment. When it was paid: for a tip (App.wxPayType
 * "0") payS becomes 1, which ExceptionalTechnician reads in onResume and sets back to 0; for VIP
 * ("1") ConfigServerInterface.isPay is set and "weChatPayVip" posted, both awaited by Vip2PayAty.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    public static int payS = 0;

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, WXPayHealper.APP_ID);
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            if ("1".equals(App.wxPayType)) { // VIP (Vip2PayAty); "0" is a tip (ExceptionalTechnician)
                ConfigServerInterface.isPay = true;
                LiveEventBus.get("weChatPayVip").post("");
            } else {
                payS = 1;
            }
        }
        finish();
    }
}
