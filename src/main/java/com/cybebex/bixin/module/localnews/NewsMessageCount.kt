/*
 * Wraps a single mutable integer count as a NewsBasicRes response.
 */
package com.cybebex.bixin.module.localnews

data class NewsMessageCount(
    var data: Int,
) : NewsBasicRes()
