/*
 * Feedback entry holding a text in context, a product id and contact details; unlike the other
 * beans, its productId is a Long, not a String.
 */
package com.vellenia.net.bean;

/**
 * 意见反馈
 */
public class Feedback extends BaseEntity {
    private String context;
    private Long productId;
    private String contacts;

    public String getContext() {
        return context;
    }

    public void setContext(String context) {
        this.context = context;
    }

    public Long getProductId() {
        return productId;
    }

    public void setProductId(Long productId) {
        this.productId = productId;
    }

    public String getContacts() {
        return contacts;
    }

    public void setContacts(String contacts) {
        this.contacts = contacts;
    }
}
