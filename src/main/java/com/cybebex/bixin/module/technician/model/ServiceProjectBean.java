/*
 * Reply shape of a shop's service page: a result code plus data with address_info and goods_list.
 * address_info holds the shop's photos as objects with a path, plus its shop_uid and jd_status.
 * Each goods_list entry holds one service's id, image, label, price, o_price, unit and volume, all
 * strings.
 */
package com.cybebex.bixin.module.technician.model;

import java.util.List;

/**
 * A shop's photos and its services.
 */
public class ServiceProjectBean {
    private int result;
    private DataBean data;

    public int getResult() {
        return result;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private AddressInfoBean address_info;
        /**
         * Null rather than empty when the key is absent under Gson parsing, so callers must check
         * it before iterating.
         */
        private List<GoodsListBean> goods_list;

        public AddressInfoBean getAddress_info() {
            return address_info;
        }

        public List<GoodsListBean> getGoods_list() {
            return goods_list;
        }

        public static class AddressInfoBean {
            private List<PhotosBean> photos;
            private String shop_uid;
            private String jd_status;

            public List<PhotosBean> getPhotos() {
                return photos;
            }

            public String getShop_uid() {
                return shop_uid;
            }

            public String getJd_status() {
                return jd_status;
            }

            /**
             * Declared apart from ServiceGoodsBean.PhotosBean although both hold only a path, so
             * lists of the two types can't be mixed without mapping.
             */
            public static class PhotosBean {
                private String path;

                public String getPath() {
                    return path;
                }
            }
        }

        public static class GoodsListBean {
            private String id;
            private String img;
            private String label;
            private String price;
            private String unit;
            private String o_price;
            private String volume;

            public String getId() {
                return id;
            }

            public String getImg() {
                return img;
            }

            public String getLabel() {
                return label;
            }

            public String getPrice() {
                return price;
            }

            public String getUnit() {
                return unit;
            }

            public String getO_price() {
                return o_price;
            }

            public String getVolume() {
                return volume;
            }
        }
    }
}
