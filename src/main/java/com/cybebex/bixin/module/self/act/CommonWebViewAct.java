package com.cybebex.bixin.module.self.act;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import com.android.volley.VolleyError;
import com.cybebex.bixin.R;
import com.cybebex.bixin.base.BaseActivity;
import com.cybebex.bixin.module.self.factory.SelfDataTool;
import com.cybebex.bixin.module.self.model.AgreementBean;
import com.cybebex.bixin.net.VolleyCallBack;
import com.cybebex.bixin.utils.PreferenceHelper;
import com.cybebex.bixin.utils.StringUtils;
import com.cybebex.bixin.utils.klog.L;
import com.cybebex.bixin.widget.customwebview.ProgressWebView;
import com.cybebex.bixin.widget.customwebview.UpdateWebViewTitle;

/**
 * Description：通用网页展示界面
 */

public class CommonWebViewAct extends BaseActivity {


    @BindView(R.id.webView)
    ProgressWebView webView;

    /**
     * Intent extra keys read in initViews.
     */
    public static String TITLE = "title";
    public static String Url = "url";


    private String mUrl; //2 是用户使用协议 3 是隐私政策，其余为网页地址
    private String title = "比个心上门按摩";

    @Override
    protected void initViews() {
        mUrl = getIntent().getStringExtra(Url);
        title = getIntent().getStringExtra(TITLE);
        L.e(TAG,mUrl);
        init();
        // For "2", the else branch of the "3" check below also runs, so the agreements are
        // requested even after a stored address was loaded.
        if (mUrl.equals("2") || mUrl.equals("3")) {
            if(mUrl.equals("2")&&StringUtils.isNotEmpty(PreferenceHelper.getString("userAgreement", ""))){
                loadUrl(PreferenceHelper.getString("userAgreement", ""));
                setTitleMiddleText("用户使用协议");
            }
            if(mUrl.equals("3")&&StringUtils.isNotEmpty(PreferenceHelper.getString("pwdAgreement", ""))){
                loadUrl(PreferenceHelper.getString("pwdAgreement", ""));
                setTitleMiddleText("隐私政策");
            }else{
                // The reply stores both addresses in preferences and then loads the one matching
                // mUrl.
                getAgreeMent();
            }
        } else {
            if (!TextUtils.isEmpty(mUrl)&&!mUrl.startsWith("http")){
                mUrl = "http://"+mUrl;
            }
            setTitleMiddleText(TextUtils.isEmpty(title) ? "比个心上门按摩" : title);
            webView.loadUrl(mUrl);
        }
    }

    @Override
    protected int getChildInflateLayout() {
        return R.layout.act_common_webview;
    }

    private void init() {
        // On back with page history the page steps back. Without history the key is not consumed,
        // so the screen closes.
        webView.setOnKeyListener((v, keyCode, event) -> {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
                    webView.goBack();
                    return true;
                }
            }
            return false;
        });
    }

    public void onEventMainThread(UpdateWebViewTitle event) {
        String title = event.getTitle();
        if (!TextUtils.isEmpty(title)) {
            // Event titles apply only when no title came in the intent, so a title that was passed
            // in is not replaced here.
            if (TextUtils.isEmpty(this.title)) {
                setTitleMiddleText(event.getTitle());
            }
        }
    }
    public void getAgreeMent(){
        SelfDataTool.getInstance().getAgreement(true, this, new VolleyCallBack<AgreementBean>() {
            @Override
            public void loadSucceed(AgreementBean result) {
                // A failed reply stores and loads nothing.
                if(result.isSucc()){
                    PreferenceHelper.putString("userAgreement",result.getData().getUser());
                    PreferenceHelper.putString("pwdAgreement",result.getData().getPwd());
                    if(mUrl.equals("2")){
                        setTitleMiddleText("用户使用协议");
                        loadUrl(result.getData().getUser());
                    }else if(mUrl.equals("3")){
                        setTitleMiddleText("隐私政策");
                        loadUrl(result.getData().getPwd());
                    }
                }
            }

            @Override
            public void loadFailed(VolleyError error) {

            }
        });
    }

    private void loadUrl(String url){
        // JavaScript is turned on only for the agreement pages; ordinary addresses from initViews
        // load with the WebView's default settings.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(url);
        // The client is attached after loadUrl. It loads each followed link inside this same
        // WebView.
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url){
                //使用WebView加载显示url
                view.loadUrl(url);
                return super.shouldOverrideUrlLoading(view,url);
            }
        });

    }
}
