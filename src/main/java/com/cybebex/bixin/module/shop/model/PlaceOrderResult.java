/*
 * Carries the data of the order form in a reply that extends BaseResponse: top-level texts and
 * flags, plus three nested holders for the shop, the good and the address. It has no setters and
 * no constructor of its own, so its fields can only be filled reflectively, as Gson does when
 * VolleyUtil parses a reply into a class. Readers get the values back only through the getters.
 */
package com.cybebex.bixin.module.shop.model;

import com.cybebex.bixin.base.BaseResponse;

/**
 * What the booking form needs: the shop and good, texts, coupon and points state and the
 * default address. vip "0" means not a member; price and points_prompt are numeric strings.
 */
public class PlaceOrderResult extends BaseResponse {
    private String shop_desc;
    private String shop_service;
    private String agreement;
    private String agreement_bx;
    private String agreement_bz;
    private String agreement_fare;
    private ShopBean shop;
    private GoodBean good;
    /**
     * An int, so if a Gson-parsed reply leaves this key out it reads as 0, the same as an explicit
     * 0.
     */
    private int is_coupon;
    private int coupon_count;
    private String vip;
    private int score;
    private String score_use;
    /**
     * Kept as a string, so a caller that needs the number must parse it and handle a null or
     * non-numeric value itself.
     */
    private String points_prompt;
    private String dd_money;
    /**
     * A nested object that Gson leaves null when the reply omits it or sends null, so callers of
     * getAddress must check it before reading its fields.
     */
    private AddressInfoBean address;

    public String getShop_desc() {
        return shop_desc;
    }

    public String getShop_service() {
        return shop_service;
    }

    public String getAgreement() {
        return agreement;
    }

    public String getAgreement_bx() {
        return agreement_bx;
    }

    public String getAgreement_bz() {
        return agreement_bz;
    }

    public String getAgreement_fare() {
        return agreement_fare;
    }

    public ShopBean getShop() {
        return shop;
    }

    public GoodBean getGood() {
        return good;
    }

    public int getIs_coupon() {
        return is_coupon;
    }

    public int getCoupon_count() {
        return coupon_count;
    }

    public String getVip() {
        return vip;
    }

    public int getScore() {
        return score;
    }

    public String getScore_use() {
        return score_use;
    }

    public String getPoints_prompt() {
        return points_prompt;
    }

    public String getDd_money() {
        return dd_money;
    }

    public AddressInfoBean getAddress() {
        return address;
    }

    public static class ShopBean {
        private String cover_img;
        private String name;
        private String f_name;

        public String getCover_img() {
            return cover_img;
        }

        public String getName() {
            return name;
        }

        public String getF_name() {
            return f_name;
        }
    }

    /**
     * price and first_money arrive as strings, so any sum or comparison of them needs parsing
     * first.
     */
    public static class GoodBean {
        private String price;
        private String first_money;

        public String getPrice() {
            return price;
        }

        public String getFirst_money() {
            return first_money;
        }
    }

    /**
     * Each part of the address, including province, city and area, is a separate string; nothing
     * here combines them.
     */
    public static class AddressInfoBean {
        private String id;
        private String address;
        private String ssq;
        private String province;
        private String city;
        private String area;
        private String u_name;
        private String phone;
        private String location;

        public String getId() {
            return id;
        }

        public String getAddress() {
            return address;
        }

        public String getSsq() {
            return ssq;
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

        public String getU_name() {
            return u_name;
        }

        public String getPhone() {
            return phone;
        }

        public String getLocation() {
            return location;
        }
    }
}
