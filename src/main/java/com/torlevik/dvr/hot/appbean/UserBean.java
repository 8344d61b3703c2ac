/*
 * Holds the user's profile details from the setting query as plain fields with no checks.
 */
package com.torlevik.dvr.hot.appbean;

/**
 * The user's details in the setting query. sex is 0 for male and 1 for female; liveProvince and
 * liveCity are area codes.
 */
public class UserBean {
    /**
     * A primitive int, so an unset sex reads as 0, which is also the code for male. A missing
     * value therefore cannot be told apart from male.
     */
    private int sex;
    /**
     * The birthday is kept as text and is never parsed here.
     */
    private String birthday;
    private String email;
    private String address;
    /**
     * Both area codes read 0 when the reply leaves them unset.
     */
    private int liveProvince;
    private int liveCity;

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

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getLiveProvince() {
        return liveProvince;
    }

    public void setLiveProvince(int liveProvince) {
        this.liveProvince = liveProvince;
    }

    public int getLiveCity() {
        return liveCity;
    }

    public void setLiveCity(int liveCity) {
        this.liveCity = liveCity;
    }
}
