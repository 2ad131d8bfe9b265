/*
 * Like response whose data holds num and type, both kept as strings.
 */
package com.cybebex.bixin.module.localnews

data class newsLikeRes(var data: NewsLikeBean) : NewsBasicRes() {
    data class NewsLikeBean(
        var num: String,
        var type: String
    )
}
