/*
 * Holds a user's profile: id, numeric type, nickname, phone number, avatar url, rating count and
 * rating score. All fields are public and Serializable and start null or zero until set directly
 * or through the setters.
 */
package com.brirario.model;

import java.io.Serializable;

public class User implements Serializable {
    public String avatarUrl;
    public String nickName;
    public String phoneNumber;
    public long rateCount;
    /**
     * Stored as a double but written by setRateScore from a float, so it carries float precision
     * when set that way.
     */
    public double rateScore;
    public String userId;
    public int userType;

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getNickName() {
        return nickName;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public long getRateCount() {
        return rateCount;
    }

    public double getRateScore() {
        return rateScore;
    }

    public String getUserId() {
        return userId;
    }

    public int getUserType() {
        return userType;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setRateCount(long rateCount) {
        this.rateCount = rateCount;
    }

    /**
     * Takes a float and widens it into the double field. So 4.7f is stored as about 4.6999998, not
     * exactly 4.7, and getRateScore returns that widened value.
     */
    public void setRateScore(float rateScore) {
        this.rateScore = rateScore;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    @Override
    public String toString() {
        // Starts with userType and userId and ends with the rating score and count. Strings are
        // quoted, numbers bare.
        return "User{" +
                "userType=" + userType +
                ", userId='" + userId + '\'' +
                ", nickName='" + nickName + '\'' +
                ", phoneNumber='" + phoneNumber + '\'' +
                ", avatarUrl='" + avatarUrl + '\'' +
                ", rateScore=" + rateScore +
                ", rateCount=" + rateCount +
                '}';
    }
}
