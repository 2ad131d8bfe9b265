/*
 * Reply shape of a service detail, flat rather than wrapped in result and data: ids, title,
 * prices, unit, volume, go_time, coupon state, a photo list and two HTML texts. Photos are objects
 * with a path, not plain strings, so a list of addresses has to be built from getPath.
 */
package com.cybebex.bixin.module.technician.model;

import java.util.List;

/**
 * A service's detail page. details and agreement_ydxz are HTML; is_coupon 0 means no coupons.
 */
public class ServiceGoodsBean {
    private String id;
    private String sid;
    private String title;
    private String price;
    private String dis_price;
    private String unit;
    private String volume;
    private String go_time;
    /**
     * An absent key also parses to 0 under Gson, so a missing value reads as no coupons.
     */
    private int is_coupon;
    /**
     * A list of names, kept apart from the single coupon string below.
     */
    private List<String> coupon_name;
    private String coupon;
    private List<PhotosBean> photos;
    private String details;
    private String agreement_ydxz;

    public String getId() {
        return id;
    }

    public String getSid() {
        return sid;
    }

    public String getTitle() {
        return title;
    }

    public String getPrice() {
        return price;
    }

    public String getDis_price() {
        return dis_price;
    }

    public String getUnit() {
        return unit;
    }

    public String getVolume() {
        return volume;
    }

    public String getGo_time() {
        return go_time;
    }

    public int getIs_coupon() {
        return is_coupon;
    }

    public List<String> getCoupon_name() {
        return coupon_name;
    }

    public String getCoupon() {
        return coupon;
    }

    public List<PhotosBean> getPhotos() {
        return photos;
    }

    public String getDetails() {
        return details;
    }

    public String getAgreement_ydxz() {
        return agreement_ydxz;
    }

    public static class PhotosBean {
        private String path;

        public String getPath() {
            return path;
        }
    }
}
