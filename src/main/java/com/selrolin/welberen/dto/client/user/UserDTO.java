/*
 * Carries one user's profile, account state, disk quota and presence as plain fields with getters
 * and setters, on top of BaseDTO. No setter checks its input, so the value ranges named in the
 * class comment hold only if whoever fills the DTO keeps them. The identity fields entId and
 * userId are primitive longs and read 0 when unset, while optional numbers such as deptId, age and
 * createUserId are boxed and read null. Date getters hand back the stored Date object itself, so a
 * caller that mutates it changes this DTO.
 */
package com.selrolin.welberen.dto.client.user;

import com.selrolin.welberen.dto.client.BaseDTO;
import java.util.Date;

/**
 * 用户DTO. gender is "m" or "f"; userType 2 is the super administrator and 3 an administrator;
 * onlineStatus is one of online, busy, corbet, offline, leave, logout.
 */
public class UserDTO extends BaseDTO {

    private static final long serialVersionUID = 1L;
    /**
     * Primitive, so an unset entId or userId reads 0 and cannot be told apart from an explicit 0.
     */
    private long entId;
    private long userId;
    /**
     * Boxed Long, so an unset department reads null; a caller unboxing it into a long must check
     * for null first or get a NullPointerException.
     */
    private Long deptId;
    private String userName;
    private String realName;
    /**
     * Plain int with no check; values other than 2 and 3 pass through unchanged, and an unset type
     * reads 0.
     */
    private int userType;
    private String empNum;
    private String jobTitle;
    private String mail;
    private String phone;
    private String mobile;
    /**
     * Stored exactly as given; setGender does not normalise case or reject values other than "m"
     * and "f".
     */
    private String gender;
    /**
     * Integer, so an unknown age is null; it is held apart from birthday and is not computed from
     * it.
     */
    private Integer age;
    /**
     * Set and returned as the same Date instance, with no copy in either direction.
     */
    private Date birthday;
    private String city;
    private String major;
    private String hobby;
    private String icon;
    private String signature;
    /**
     * diskEnabled, diskSize and diskUsed are independent fields; nothing here keeps diskUsed
     * within diskSize or zeroes them when the disk is disabled.
     */
    private boolean diskEnabled;
    private long diskSize;
    private long diskUsed;
    private boolean personalLinkEnabled;
    /**
     * A free-form string held separately from onlineStatus; the two are set by different setters
     * and nothing keeps them in agreement.
     */
    private String userStatus;
    /**
     * locked and blocked are separate flags, both false by default.
     */
    private boolean locked;
    private boolean blocked;
    /**
     * joinTime and lastLoginTime are nullable Dates passed through as the same object.
     */
    private Date joinTime;
    /**
     * createUserId is boxed and may be null; createUserName is a separate string and is not looked
     * up from the id here.
     */
    private Long createUserId;
    private String createUserName;
    private Date lastLoginTime;
    /**
     * Plain int that reads 0 when unset; no setter restricts its range.
     */
    private int contactDisplay;
    private String onlineStatus;
    /**
     * Named like the agent field that UserStatusDTO carries alongside a status.
     */
    private String agent;
    /**
     * usualContact, mailAuthed and mobileAuthed are primitive booleans that read false unless set.
     */
    private boolean usualContact;
    private boolean mailAuthed;
    private boolean mobileAuthed;

    public long getEntId() {
        return entId;
    }

    public void setEntId(long entId) {
        this.entId = entId;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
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

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public String getEmpNum() {
        return empNum;
    }

    public void setEmpNum(String empNum) {
        this.empNum = empNum;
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

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public Integer getAge() {
        return age;
    }

    public void setAge(Integer age) {
        this.age = age;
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

    public void setCity(String city) {
        this.city = city;
    }

    public String getMajor() {
        return major;
    }

    public void setMajor(String major) {
        this.major = major;
    }

    public String getHobby() {
        return hobby;
    }

    public void setHobby(String hobby) {
        this.hobby = hobby;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public boolean isDiskEnabled() {
        return diskEnabled;
    }

    public void setDiskEnabled(boolean diskEnabled) {
        this.diskEnabled = diskEnabled;
    }

    public long getDiskSize() {
        return diskSize;
    }

    public void setDiskSize(long diskSize) {
        this.diskSize = diskSize;
    }

    public long getDiskUsed() {
        return diskUsed;
    }

    public void setDiskUsed(long diskUsed) {
        this.diskUsed = diskUsed;
    }

    public boolean isPersonalLinkEnabled() {
        return personalLinkEnabled;
    }

    public void setPersonalLinkEnabled(boolean personalLinkEnabled) {
        this.personalLinkEnabled = personalLinkEnabled;
    }

    public String getUserStatus() {
        return userStatus;
    }

    public void setUserStatus(String userStatus) {
        this.userStatus = userStatus;
    }

    public boolean isLocked() {
        return locked;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public boolean isBlocked() {
        return blocked;
    }

    public void setBlocked(boolean blocked) {
        this.blocked = blocked;
    }

    public Date getJoinTime() {
        return joinTime;
    }

    public void setJoinTime(Date joinTime) {
        this.joinTime = joinTime;
    }

    public Long getCreateUserId() {
        return createUserId;
    }

    public void setCreateUserId(Long createUserId) {
        this.createUserId = createUserId;
    }

    public String getCreateUserName() {
        return createUserName;
    }

    public void setCreateUserName(String createUserName) {
        this.createUserName = createUserName;
    }

    public Date getLastLoginTime() {
        return lastLoginTime;
    }

    public void setLastLoginTime(Date lastLoginTime) {
        this.lastLoginTime = lastLoginTime;
    }

    public int getContactDisplay() {
        return contactDisplay;
    }

    public void setContactDisplay(int contactDisplay) {
        this.contactDisplay = contactDisplay;
    }

    public String getOnlineStatus() {
        return onlineStatus;
    }

    public void setOnlineStatus(String onlineStatus) {
        this.onlineStatus = onlineStatus;
    }

    public String getAgent() {
        return agent;
    }

    public void setAgent(String agent) {
        this.agent = agent;
    }

    public boolean isUsualContact() {
        return usualContact;
    }

    public void setUsualContact(boolean usualContact) {
        this.usualContact = usualContact;
    }

    public boolean isMailAuthed() {
        return mailAuthed;
    }

    public void setMailAuthed(boolean mailAuthed) {
        this.mailAuthed = mailAuthed;
    }

    public boolean isMobileAuthed() {
        return mobileAuthed;
    }

    public void setMobileAuthed(boolean mobileAuthed) {
        this.mobileAuthed = mobileAuthed;
    }
}
