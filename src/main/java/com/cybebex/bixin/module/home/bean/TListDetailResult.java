/*
 * Reply for one detail entry: title and content strings, beside BaseResponse's fields.
 */
package com.cybebex.bixin.module.home.bean;

import com.cybebex.bixin.base.BaseResponse;

public class TListDetailResult extends BaseResponse {
    private String title;
    private String content;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
