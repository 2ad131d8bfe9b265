/*
 * Reply of the city request: full list and hot list, both of CityBean, beside BaseResponse's
 * fields.
 */
package com.cybebex.bixin.module.home.bean;

import com.cybebex.bixin.base.BaseResponse;

import java.util.List;

public class CityResult extends BaseResponse {
    private List<CityBean> list;
    private List<CityBean> hot;

    public List<CityBean> getList() {
        return list;
    }

    public List<CityBean> getHot() {
        return hot;
    }
}
