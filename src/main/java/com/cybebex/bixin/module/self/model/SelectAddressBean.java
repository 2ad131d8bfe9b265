/*
 * Immutable value carrying a place picked on the map: the constructor sets all seven fields once
 * and only getters expose them. Implementing LiveEvent lets it be posted through the live event
 * bus.
 */
package com.cybebex.bixin.module.self.model;

import com.jeremyliao.liveeventbus.core.LiveEvent;

/**
 * A place picked on the map, posted to the address form.
 */
public class SelectAddressBean implements LiveEvent {
    private String province;
    private String city;
    private String area;
    private String street;
    private String detail;
    private String longitude;
    private String latitude;

    /**
     * Argument order matters because all seven are Strings: province, city, area, street, detail,
     * then longitude before latitude; swapping any two still compiles.
     */
    public SelectAddressBean(String province, String city, String area, String street, String detail, String longitude, String latitude) {
        this.province = province;
        this.city = city;
        this.area = area;
        this.street = street;
        this.detail = detail;
        this.longitude = longitude;
        this.latitude = latitude;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getArea() {
        return area;
    }

    public String getStreet() {
        return street;
    }

    public String getDetail() {
        return detail;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getLatitude() {
        return latitude;
    }
}
