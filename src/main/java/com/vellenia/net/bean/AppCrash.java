/*
 * Crash record with a product id and text content; the class offers setters only, no getters.
 */
package com.vellenia.net.bean;

/**
 * app崩溃日志
 */
public class AppCrash extends BaseEntity {
    private String productId;
    private String content;

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
