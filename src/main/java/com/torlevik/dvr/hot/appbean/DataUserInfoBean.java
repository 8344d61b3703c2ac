/*
 * Data holder for the signed-in user's profile: account and contact fields, personal details, two
 * flags and the counters. Because it is stored as JSON and read back, a renamed field loses its
 * saved value.
 */
package com.torlevik.dvr.hot.appbean;

/**
 * The signed-in user's profile (data of JsonUserInfoBean), kept as JSON in the "vox_app_info"
 * preferences. sex is 0 for male and 1 for female; province and city are area codes; the total
 * counters feed the "me" page.
 */
public class DataUserInfoBean {
    private String account;
    private String phone;
    /**
     * nickename and name are separate fields; their accessors keep the nickename spelling.
     */
    private String nickename;
    private String name;
    private String headpath;
    /**
     * Primitive int, so a profile that never set sex reads 0, the same value as male.
     */
    private int sex;
    /**
     * Plain text; no date format is enforced here.
     */
    private String birthday;
    /**
     * Area codes default to 0 when never set.
     */
    private int province;
    private int city;
    private String address;
    /**
     * Primitive flags default to false when never set.
     */
    private boolean bindPhone;
    /**
     * Accessed through getIsDiyihh and setIsDiyihh.
     */
    private boolean isDiyihh;
    /**
     * Plain counters that default to 0. Nothing here keeps them in step with the lists they count,
     * so they change only when a new profile is stored.
     */
    private int totalFollowCount;
    private int totalBeFollowCount;
    private int totalIssueCount;
    private int totalUserComment;
    private int totalUserLike;

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getNickename() {
        return nickename;
    }

    public void setNickename(String nickename) {
        this.nickename = nickename;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHeadpath() {
        return headpath;
    }

    public void setHeadpath(String headpath) {
        this.headpath = headpath;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public int getProvince() {
        return province;
    }

    public void setProvince(int province) {
        this.province = province;
    }

    public int getCity() {
        return city;
    }

    public void setCity(int city) {
        this.city = city;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public boolean isBindPhone() {
        return bindPhone;
    }

    public void setBindPhone(boolean bindPhone) {
        this.bindPhone = bindPhone;
    }

    public boolean getIsDiyihh() {
        return isDiyihh;
    }

    public void setIsDiyihh(boolean isDiyihh) {
        this.isDiyihh = isDiyihh;
    }

    public int getTotalFollowCount() {
        return totalFollowCount;
    }

    public void setTotalFollowCount(int totalFollowCount) {
        this.totalFollowCount = totalFollowCount;
    }

    public int getTotalBeFollowCount() {
        return totalBeFollowCount;
    }

    public void setTotalBeFollowCount(int totalBeFollowCount) {
        this.totalBeFollowCount = totalBeFollowCount;
    }

    public int getTotalIssueCount() {
        return totalIssueCount;
    }

    public void setTotalIssueCount(int totalIssueCount) {
        this.totalIssueCount = totalIssueCount;
    }

    public int getTotalUserComment() {
        return totalUserComment;
    }

    public void setTotalUserComment(int totalUserComment) {
        this.totalUserComment = totalUserComment;
    }

    public int getTotalUserLike() {
        return totalUserLike;
    }

    public void setTotalUserLike(int totalUserLike) {
        this.totalUserLike = totalUserLike;
    }
}
