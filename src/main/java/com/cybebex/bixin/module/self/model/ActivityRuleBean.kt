/*
 * Holds a response with an integer result and nested text content.
 */
package com.cybebex.bixin.module.self.model

data class ActivityRuleBean(
    val `data`: Data,
    val result: Int
){
    data class Data(
        val content: String
    )
}
