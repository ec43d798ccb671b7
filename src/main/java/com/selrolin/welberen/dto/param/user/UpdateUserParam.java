/*
 * Holds a user's own profile edit: real name, signature, gender, birthday, hobby, job title, city,
 * major, mail, phone, mobile and onlineStatus. Every field is an object reference that stays null
 * until set, so a field left out can be told apart from one set to a value, though nothing here
 * decides how that difference is used.
 */
package com.selrolin.welberen.dto.param.user;

import com.selrolin.welberen.dto.param.BaseParam;
import java.util.Date;

/**
 * 修改个人信息: the profile fields the profile and status screens edit.
 */
public class UpdateUserParam extends BaseParam {
    private String realName;
    private String signature;
    private String gender;
    /**
     * java.util.Date is mutable and the getter and setter pass the same object through, so
     * changing a Date after setBirthday also changes this param.
     */
    private Date birthday;
    private String hobby;
    private String jobTitle;
    private String city;
    private String major;
    private String mail;
    /**
     * phone and mobile are separate fields; setting one leaves the other as it was.
     */
    private String phone;
    private String mobile;
    /**
     * A String, like the status in ChangeUserStatusParam, not an enum.
     */
    private String onlineStatus;

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public Date getBirthday() {
        return birthday;
    }

    public void setBirthday(Date birthday) {
        this.birthday = birthday;
    }

    public String getHobby() {
        return hobby;
    }

    public void setHobby(String hobby) {
        this.hobby = hobby;
    }

    public String getJobTitle() {
        return jobTitle;
    }

    public void setJobTitle(String jobTitle) {
        this.jobTitle = jobTitle;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getMajor() {
        return major;
    }

    public void setMajor(String major) {
        this.major = major;
    }

    public String getMail() {
        return mail;
    }

    public void setMail(String mail) {
        this.mail = mail;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getOnlineStatus() {
        return onlineStatus;
    }

    public void setOnlineStatus(String onlineStatus) {
        this.onlineStatus = onlineStatus;
    }
}
