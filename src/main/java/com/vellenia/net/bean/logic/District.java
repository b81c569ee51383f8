/*
 * Region names for a coordinate, from country down to district; they can only be read, and
 * UseLogUtil copies each of the four names into a usage record.
 */
package com.vellenia.net.bean.logic;

import java.io.Serializable;

/**
 * 地区（经纬度所在的国家、省、市、区县）
 */
public class District implements Serializable {
    private String country;
    private String province;
    private String city;
    private String district;

    public String getCountry() {
        return country;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }
}
