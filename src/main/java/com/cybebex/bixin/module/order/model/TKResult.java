package com.cybebex.bixin.module.order.model;

import com.cybebex.bixin.base.BaseResponse;

/**
 * Reply of the refund-instructions request; only its success is read.
 */
public class TKResult extends BaseResponse {
}
