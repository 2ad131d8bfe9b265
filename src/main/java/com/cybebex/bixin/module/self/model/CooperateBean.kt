/*
 * Holds a response's code, result, status, message and untyped data list.
 */
package com.cybebex.bixin.module.self.model

data class CooperateBean(
    val code: Int,
    val `data`: List<Any>,
    val msg: String,
    val result: Int,
    val status: String
)
