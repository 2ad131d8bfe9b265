package com.cybebex.bixin.map;

/**
 * 文件：LocationCallBack
 * <p/>
 * 描述：百度定位成功回调
 */
public interface LocationCallBack {
    /**
     * Called on every fix that is not a server error, even when coordinates are out of range or
     * the city is null; the bean carries those raw values.
     */
    void success(LocationBean bean);
}
