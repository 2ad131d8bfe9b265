/*
 * Binds each FAQ item's title and content to a row and uses its isExpand flag to swap the arrow
 * icon and show or hide the content. The whole row is registered as a child click for the
 * adapter's listener.
 */
package com.cybebex.bixin.module.self.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cybebex.bixin.R
import com.cybebex.bixin.module.home.bean.FaqBean

class FaqAdapter(layoutId: Int, dataList: MutableList<FaqBean.Item>) : BaseQuickAdapter<FaqBean.Item, BaseViewHolder>(layoutId, dataList) {
    override fun convert(helper: BaseViewHolder?, item: FaqBean.Item?) {
        helper!!.addOnClickListener(R.id.faq_layout)//展开关闭
        helper.setText(R.id.faq_title, item!!.title)
        helper.setText(R.id.faq_content, item.content)
        if (item.isExpand) {
            helper.setImageResource(R.id.faq_img,R.mipmap.faq_right_unicon)
            helper.setVisible(R.id.faq_content,true)

        } else {
            helper.setImageResource(R.id.faq_img,R.mipmap.faq_right_icon)
            // Passing false to setGone makes the content GONE, so a collapsed row takes no space
            // for it.
            helper.setGone(R.id.faq_content,false)

        }
    }
}
