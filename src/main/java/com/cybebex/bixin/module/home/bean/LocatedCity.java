/*
 * Creates a City for a located place, tagged with the fixed label 定位城市.
 */
package com.cybebex.bixin.module.home.bean;

public class LocatedCity extends City {
    public LocatedCity(String name, String province, String district, String code) {
        super(name, province, district, "定位城市", code);
    }
}
