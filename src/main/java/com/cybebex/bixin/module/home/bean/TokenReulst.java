/*
 * Reply carrying one token string beside BaseResponse's fields.
 */
package com.cybebex.bixin.module.home.bean;

import com.cybebex.bixin.base.BaseResponse;

public class TokenReulst extends BaseResponse {
    private String token;

    public String getToken() {
        return token;
    }
}
