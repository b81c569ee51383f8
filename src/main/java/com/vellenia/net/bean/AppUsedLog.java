/*
 * One app usage record: product id, start and end time, location as latitude and longitude
 * strings, region names and app version. The fields can only be set here, with no getters.
 * UseLogUtil fills one record per session and keeps unsent records as a JSON list in local
 * storage.
 */
package com.vellenia.net.bean;

import java.util.Date;

/**
 * app使用记录
 */
public class AppUsedLog extends BaseEntity {
    private String productId;
    private Date startTime;
    private Date endTime;
    /**
     * Left null, like the four region fields, when UseLogUtil has no location to copy.
     */
    private String lat;
    private String lng;
    private String country;
    private String province;
    private String city;
    private String district;
    private String version;

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setStartTime(Date startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(Date endTime) {
        this.endTime = endTime;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
