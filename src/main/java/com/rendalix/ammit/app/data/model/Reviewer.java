/*
 * Reviewer profile parsed from JSON by Gson, with id, name, picture, country code and three medal
 * flags. Every field has a setter, so the object can also be built or edited by hand.
 */
package com.rendalix.ammit.app.data.model;

import com.google.gson.annotations.SerializedName;

public class Reviewer {
    @SerializedName("users_id")
    private Long userId;

    @SerializedName("username")
    private String userName;

    @SerializedName("profile_picture")
    private String profilePic;

    /**
     * Stored as sent, with no format check.
     */
    @SerializedName("country_code")
    private String countryCode;

    /**
     * The three medal flags are separate booleans; nothing here stops more than one from being
     * true, so display code must choose an order.
     */
    @SerializedName("is_gold")
    private boolean isGold;

    @SerializedName("is_silver")
    private boolean isSilver;

    @SerializedName("is_bronze")
    private boolean isBronze;

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getProfilePic() {
        return profilePic;
    }

    public void setProfilePic(String profilePic) {
        this.profilePic = profilePic;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public boolean isGold() {
        return isGold;
    }

    public void setGold(boolean gold) {
        isGold = gold;
    }

    public boolean isSilver() {
        return isSilver;
    }

    public void setSilver(boolean silver) {
        isSilver = silver;
    }

    public boolean isBronze() {
        return isBronze;
    }

    public void setBronze(boolean bronze) {
        isBronze = bronze;
    }
}
