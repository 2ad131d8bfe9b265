package com.cybebex.bixin.utils;

/**
 * Answer of a permission request: all granted, refused, or refused with "don't ask again".
 */
public interface RxPermissionListener {
    void accept();

    void refuse();

    void noAsk();
}
