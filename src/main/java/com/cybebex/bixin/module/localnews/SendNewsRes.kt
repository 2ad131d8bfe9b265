/*
 * Standalone response holding code, msg, result and status itself, not extending NewsBasicRes.
 */
package com.cybebex.bixin.module.localnews

data class SendNewsRes(
    val code: Int,
    val msg: String,
    val result: Int,
    val status: String
)
