/*
 * Holds one saved address as the server sends it; MyAddressAdapter shows uname, contact_way and
 * di_zhi + where + location, and builds a save request from the rest.
 */
package com.cybebex.bixin.module.self.model;

import java.io.Serializable;

/**
 * A saved delivery address. Serializable because it travels in an Intent extra.
 */
public class AddressBean implements Serializable {
    /**
     * The address id is a String with no setter; MyAddressAdapter sends it when deleting or
     * resubmitting.
     */
    private String w_id;
    private String province;
    private String city;
    private String area;
    private String where;
    private String uname;
    private String contact_way;
    /**
     * Combined address text, which MyAddressAdapter strips of the province, city and area names
     * before resubmitting it.
     */
    private String di_zhi;
    private String location;
    /**
     * 1 marks the default address; like location and w_id, it has no setter.
     */
    private int is_default;

    public String getW_id() {
        return w_id;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getWhere() {
        return where;
    }

    public void setWhere(String where) {
        this.where = where;
    }

    public String getUname() {
        return uname;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }

    public String getContact_way() {
        return contact_way;
    }

    public void setContact_way(String contact_way) {
        this.contact_way = contact_way;
    }

    public String getDi_zhi() {
        return di_zhi;
    }

    public void setDi_zhi(String di_zhi) {
        this.di_zhi = di_zhi;
    }

    public String getLocation() {
        return location;
    }

    public int getIs_default() {
        return is_default;
    }
}
