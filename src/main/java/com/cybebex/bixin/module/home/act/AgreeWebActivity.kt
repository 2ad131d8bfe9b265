/*
 * Renders an HTML string from the launching intent's "content" extra in the layout's web view,
 * under a title taken from the "title" extra.
 */
package com.cybebex.bixin.module.home.act

import android.webkit.WebView
import com.cybebex.bixin.R
import com.cybebex.bixin.base.BaseActivity

class AgreeWebActivity :BaseActivity(){

    override fun initViews() {
        val title= intent.getStringExtra("title")
        val content= intent.getStringExtra("content")
        setTitleMiddleText(title)
        // The content is rendered as text/html decoded as UTF-8, with no base URL.
        findViewById<WebView>(R.id.common_webView).loadDataWithBaseURL(null,content, "text/html", "utf-8", null)

    }

    override fun getChildInflateLayout(): Int {
        return R.layout.activity_agree_web
    }



}
