/*
 * Shows the layout R.layout.zhizhao under a fixed title, with no other behaviour or state.
 */
package com.cybebex.bixin.module.self.act

import com.cybebex.bixin.R
import com.cybebex.bixin.base.BaseActivity

class ZhiZhaoAct : BaseActivity() {

    override fun getChildInflateLayout(): Int {
        return R.layout.zhizhao
    }

    override fun initViews() {

        setTitleMiddleText("营业执照")
    }

}
