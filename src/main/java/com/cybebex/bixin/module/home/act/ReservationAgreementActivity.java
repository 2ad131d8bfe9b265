/*
 * Shows the reservation service agreement. The URL passed in the "url" intent extra is logged and
 * then loaded into a WebView bound by ButterKnife.
 */
package com.cybebex.bixin.module.home.act;

import android.webkit.WebView;

import butterknife.BindView;

import com.cybebex.bixin.R;
import com.cybebex.bixin.base.BaseActivity;
import com.cybebex.bixin.utils.klog.L;

public class ReservationAgreementActivity extends BaseActivity {

    @BindView(R.id.web_view)
    WebView web_view;
    @Override
    protected int getChildInflateLayout() {
        return R.layout.activity_reservation_agreement;
    }

    @Override
    protected void initViews() {
        setTitleMiddleText("预约服务协议");
        String url=getIntent().getStringExtra("url");
        L.e(TAG,url);
        web_view.loadUrl(url);
    }
}
