/*
 * Holds an administrator's edit of another user: which user, the department, and the fields user
 * name, real name, empNum, gender, job title, mail and mobile, each stored as given.
 */
package com.selrolin.welberen.dto.param.user;

import com.selrolin.welberen.dto.param.BaseParam;

/**
 * 修改用户信息 (by an administrator)
 */
public class ResetUserParam extends BaseParam {
    /**
     * A primitive long, so an unset id reads 0 rather than null; a missing id cannot be told apart
     * from an id of 0.
     */
    private long resetUserId;
    /**
     * A Long, unlike resetUserId, so it can be null when no department is given.
     */
    private Long deptId;
    private String userName;
    private String realName;
    private String empNum;
    /**
     * gender is a free String here, not an enum, so any text passes through unchecked.
     */
    private String gender;
    private String jobTitle;
    private String mail;
    private String mobile;

    public long getResetUserId() {
        return resetUserId;
    }

    public void setResetUserId(long resetUserId) {
        this.resetUserId = resetUserId;
    }

    public Long getDeptId() {
        return deptId;
    }

    public void setDeptId(Long deptId) {
        this.deptId = deptId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getEmpNum() {
        return empNum;
    }

    public void setEmpNum(String empNum) {
        this.empNum = empNum;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getJobTitle() {
        return jobTitle;
    }

    public void setJobTitle(String jobTitle) {
        this.jobTitle = jobTitle;
    }

    public String getMail() {
        return mail;
    }

    public void setMail(String mail) {
        this.mail = mail;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
