/*
 * Mutable data holder that pairs a display title with a shown-or-hidden flag.
 */
package com.cybebex.bixin.module.shop.model

data class TestCouponBean(var isShow: Boolean, var title: String)
