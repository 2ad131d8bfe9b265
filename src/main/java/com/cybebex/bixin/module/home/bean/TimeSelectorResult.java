/*
 * Extends BaseResponse with a list of TimeSelectorBean entries; the list is stored and returned as
 * given, without copying.
 */
package com.cybebex.bixin.module.home.bean;

import com.cybebex.bixin.base.BaseResponse;

import java.util.List;

public class TimeSelectorResult extends BaseResponse {
    private List<TimeSelectorBean> timeSelector;

    public List<TimeSelectorBean> getTimeSelector() {
        return timeSelector;
    }

    public void setTimeSelector(List<TimeSelectorBean> timeSelector) {
        this.timeSelector = timeSelector;
    }
}
