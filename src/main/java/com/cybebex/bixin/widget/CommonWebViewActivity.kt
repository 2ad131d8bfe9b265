/*
 * Shows a titled web page whose source is chosen by the intentType extra, and reads the title and
 * the content from further extras. BaseActivity inflates the layout that getChildInflateLayout
 * returns.
 */
package com.cybebex.bixin.widget

import android.webkit.WebView

import com.cybebex.bixin.R
import com.cybebex.bixin.base.BaseActivity

class CommonWebViewActivity : BaseActivity() {

    companion object {
        const val IntentType = "intentType"
        const val LoadUrl = "loadUrl"
        const val LoadData = "loadData"
        const val TITLE = "title"
    }

    private var type = ""
    private var data = ""
    private var title = "比个心上门按摩"
    override fun initViews() {
        // Both extras are required, because a missing one makes !! throw. The default title is
        // replaced here.
        type = intent.getStringExtra(IntentType)!!
        title = intent.getStringExtra(TITLE)!!
        setTitleMiddleText(title)

        when (type) {
            LoadData -> {
                data = intent.getStringExtra(LoadData)!!
                // Renders the raw HTML string with no base URL.
                findViewById<WebView>(R.id.basic_webView).loadDataWithBaseURL(null, data, "text/html", "utf-8", null);

            }
            LoadUrl -> {
                data = intent.getStringExtra(LoadUrl)!!
            }

        }
    }

    override fun getChildInflateLayout() = R.layout.activity_common_web_view
}
