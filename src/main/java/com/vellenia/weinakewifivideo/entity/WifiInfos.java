/*
 * Plain holder for the last connection record; uuid, lat and lng can only be set, while phoneUuid
 * and productId can also be read back.
 */
package com.vellenia.weinakewifivideo.entity;

/**
 * 上次连接设备时记录的信息：设备 MAC（uuid）、位置、本机安装的 UUID、产品 id
 */
public class WifiInfos {
    private String uuid;
    private String lat;
    private String lng;
    private String phoneUuid;
    private String productId;

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public String getPhoneUuid() {
        return phoneUuid;
    }

    public void setPhoneUuid(String phoneUuid) {
        this.phoneUuid = phoneUuid;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }
}
