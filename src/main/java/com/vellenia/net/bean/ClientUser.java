/*
 * User profile as the server returns it, mapped into this bean the way the account tests do
 * through ReBean.getBean. Name, sex and birthday can be changed through setters, while contact
 * key, portrait and city can only be read here.
 */
package com.vellenia.net.bean;

import java.util.Date;

/**
 * 用户
 */
public class ClientUser extends BaseEntity {
    private String contactKey;
    private String name;
    private String portrait;
    private Integer sex;
    private Date birthday;
    private String city;

    public String getContactKey() {
        return contactKey;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPortrait() {
        return portrait;
    }

    public Integer getSex() {
        return sex;
    }

    public void setSex(Integer sex) {
        this.sex = sex;
    }

    public Date getBirthday() {
        return birthday;
    }

    public void setBirthday(Date birthday) {
        this.birthday = birthday;
    }

    public String getCity() {
        return city;
    }
}
