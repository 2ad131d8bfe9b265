package com.cybebex.bixin.module.home.bean;

/**
 * A city row of the city picker; section is the pinyin initial or a header label.
 */
public class City {
    private String name;
    private String province;
    private String district;
    private String section;
    private String code;

    public City(String name, String province, String district, String section, String code) {
        this.name = name;
        this.province = province;
        this.district = district;
        this.section = section;
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public String getDistrict() {
        return district;
    }

    public String getSection() {
        return section;
    }
}
