/*
 * A titled web page address; both fields can only be read and are filled from outside.
 */
package com.vellenia.net.bean;

/**
 * web页面
 */
public class Html extends BaseEntity {
    private String title;
    private String url;

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }
}
