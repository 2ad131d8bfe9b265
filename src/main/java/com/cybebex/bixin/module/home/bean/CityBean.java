/*
 * One city entry of a reply, read-only: city and firstpy.
 */
package com.cybebex.bixin.module.home.bean;

public class CityBean {
    private String city;
    private String firstpy;

    public String getCity() {
        return city;
    }

    public String getFirstpy() {
        return firstpy;
    }
}
