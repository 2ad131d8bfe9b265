/*
 * Pairs a mutable position with a flag marking whether the item is an image.
 */
package com.cybebex.bixin.module.localnews

data class ShopImageItemBean(var pos: Int, val isImage: Boolean)
