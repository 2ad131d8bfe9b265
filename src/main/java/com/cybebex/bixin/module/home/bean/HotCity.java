/*
 * Creates a City with an empty third field and the fixed label 热门城市.
 */
package com.cybebex.bixin.module.home.bean;

public class HotCity extends City {
    public HotCity(String name, String province, String code) {
        super(name, province, "", "热门城市", code);
    }
}
