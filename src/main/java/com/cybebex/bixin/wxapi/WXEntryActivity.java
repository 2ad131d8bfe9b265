/*
 * Activity that WeChat opens with the result of an authorization request. onCreate and onNewIntent
 * pass the intent to the SDK, which calls onResp. For a SendAuth answer, onResp posts a WXCode
 * event on LiveEventBus that carries the code on success and an empty string otherwise, then
 * closes the screen.
 */
package com.cybebex.bixin.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.cybebex.bixin.config.WXCode;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * WeChat returns the answer of LoginActivity's SendAuth request here; the code (empty when the
 * user refused or cancelled) is posted as WXCode.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, "WX_APP_ID_PLACEHOLDER", true);
        // If the SDK cannot handle the intent, the screen closes at once instead of staying open
        // empty.
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stored as the current intent so that later getIntent calls return it.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp instanceof SendAuth.Resp) {
            LiveEventBus.get(WXCode.class).post(new WXCode(resp.errCode == BaseResp.ErrCode.ERR_OK ? ((SendAuth.Resp) resp).code : ""));
        }
        // Finishes after every response type, not only SendAuth.
        finish();
    }
}
