/*
 * Open base with nullable response status fields, all null by default.
 */
package com.cybebex.bixin.module.localnews

open class NewsBasicRes {

    val code: Int? = null
    val msg: String? = null
    val status: String? = null
    val result: Int? = null
}
