package com.cybebex.bixin.module.home.adapter;

import com.cybebex.bixin.module.home.bean.City;

/**
 * Callbacks from the city list: a request to locate, and the choice of a city.
 */
public interface InnerListener {

    /**
     * 定位
     */
    void locate();

    /**
     * 选中
     * @param pos
     * @param data
     */
    void dismiss(int pos, City data);
}
