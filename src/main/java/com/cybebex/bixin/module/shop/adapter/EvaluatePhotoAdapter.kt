/*
 * Quick adapter over a mutable list of strings that inflates the given row layout for each item.
 */
package com.cybebex.bixin.module.shop.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class EvaluatePhotoAdapter(layoutId: Int, list: MutableList<String>) :
        BaseQuickAdapter<String, BaseViewHolder>(layoutId, list) {
    override fun convert(helper: BaseViewHolder?, item: String?) {
    }
}
