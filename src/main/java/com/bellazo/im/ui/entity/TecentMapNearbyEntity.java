/*
 * Read-only model of the Tencent map reverse-geocoding answer. It has only getters, so Gson fills
 * the fields by reflection, matching each JSON key to a field name. The root holds one ResultBean.
 * That bean holds the location, address text, formatted addresses, city info and a list of pois,
 * and each poi reuses LocationBean and AdInfoBean. Any key missing from the JSON leaves its field
 * null, or 0.0 for coordinates.
 */
package com.bellazo.im.ui.entity;

import java.util.List;

/**
 * Answer of the Tencent map nearby (reverse geocoding with pois) request, read by Gson.
 */
public class TecentMapNearbyEntity {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {

        private LocationBean location;
        private String address;
        /**
         * These snake_case field names are the JSON keys themselves. Renaming one makes Gson leave
         * the value null after parsing.
         */
        private FormattedAddressesBean formatted_addresses;
        private AddressComponentBean address_component;
        private AdInfoBean ad_info;
        /**
         * pois is null when the answer carries no pois key, so callers that iterate it must check
         * for null first.
         */
        private List<PoisBean> pois;

        public LocationBean getLocation() {
            return location;
        }

        public String getAddress() {
            return address;
        }

        public FormattedAddressesBean getFormatted_addresses() {
            return formatted_addresses;
        }

        public AddressComponentBean getAddress_component() {
            return address_component;
        }

        public AdInfoBean getAd_info() {
            return ad_info;
        }

        public List<PoisBean> getPois() {
            return pois;
        }

        /**
         * Shared by the result and by each poi. lat and lng default to 0.0 when missing, and 0.0
         * is a valid coordinate, so a missing location cannot be told apart from 0,0.
         */
        public static class LocationBean {

            private double lat;
            private double lng;

            public double getLat() {
                return lat;
            }

            public double getLng() {
                return lng;
            }
        }

        public static class FormattedAddressesBean {

            private String recommend;
            private String rough;

            public String getRecommend() {
                return recommend;
            }

            public String getRough() {
                return rough;
            }
        }

        /**
         * AddressComponentBean and AdInfoBean are separate types, mapped from different JSON
         * objects, even though each exposes only a city.
         */
        public static class AddressComponentBean {

            private String city;

            public String getCity() {
                return city;
            }
        }

        public static class AdInfoBean {

            private String city;

            public String getCity() {
                return city;
            }
        }

        public static class PoisBean {

            private String id;
            private String title;
            private String address;
            private String category;
            private LocationBean location;
            private AdInfoBean ad_info;

            public String getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getAddress() {
                return address;
            }

            public String getCategory() {
                return category;
            }

            public LocationBean getLocation() {
                return location;
            }

            public AdInfoBean getAd_info() {
                return ad_info;
            }
        }
    }
}
