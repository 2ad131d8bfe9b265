/*
 * Declares a reply type with nothing beyond what BaseResponse provides.
 */
package com.cybebex.bixin.module.self.model;

import com.cybebex.bixin.base.BaseResponse;

public class ResonResult extends BaseResponse {
}
