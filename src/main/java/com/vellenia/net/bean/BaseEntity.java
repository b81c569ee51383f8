/*
 * Base for entity beans: a nullable Long id shared by every subclass, with a fixed
 * serialVersionUID for Java serialization.
 */
package com.vellenia.net.bean;

import java.io.Serializable;

/**
 * 实体基类
 */
public class BaseEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    private Long id;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
