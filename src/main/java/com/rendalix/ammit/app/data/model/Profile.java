/*
 * Gson model of a user profile, filled from the JSON keys in the SerializedName annotations.
 * Fields the user can edit have setters, so a profile can be changed in memory and stored again.
 * userId, email, the email-verified flag and friendshipStatus have getters only, so they change
 * only when new JSON is parsed. Username has a setter but no getter.
 */
package com.rendalix.ammit.app.data.model;

import com.google.gson.annotations.SerializedName;

/**
 * The signed-in user, or another user's profile. SessionManager stores it as Gson JSON, so it
 * holds no listeners. The is_* flags are kept as 0/1 ints, as the screens compare them.
 */
public class Profile {
    /**
     * A Long, so it is null when the key is missing, and callers that turn it into a string or
     * number must expect that.
     */
    @SerializedName("users_id")
    private Long userId;

    @SerializedName("username")
    private String username;

    @SerializedName("name")
    private String name;

    @SerializedName("email")
    private String email;

    @SerializedName("contact_no")
    private String contactNo;

    @SerializedName("country")
    private String country;

    @SerializedName("country_code")
    private String countryCode;

    @SerializedName("profile_picture")
    private String profilePic;

    @SerializedName("profile_cover_photo")
    private String profileBanner;

    /**
     * The flags are ints rather than booleans, so a missing key leaves 0, and any other number the
     * server sends is kept as it is.
     */
    @SerializedName("is_public_email")
    private int isPublicEmail;

    @SerializedName("is_public_contact")
    private int isPublicPhone;

    @SerializedName("is_email_verified")
    private int isEmailVerified;

    /**
     * Like the other is_* flags, this is 0 when missing; setIsProfileSetupComplete lets it be
     * updated in memory without parsing again.
     */
    @SerializedName("is_profile_setup_complete")
    private int isProfileSetupComplete;

    /**
     * One of the ConstantUtil.FriendStatus codes, as seen by the user who asked for this profile.
     */
    @SerializedName("friendship_status")
    private int friendshipStatus;

    public Long getUserId() {
        return userId;
    }

    /**
     * The only setter with no matching getter; the value set here comes back out only through Gson
     * serialisation.
     */
    public void setUsername(String username) {
        this.username = username;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public String getContactNo() {
        return contactNo;
    }

    public void setContactNo(String contactNo) {
        this.contactNo = contactNo;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getProfilePic() {
        return profilePic;
    }

    public void setProfilePic(String profilePic) {
        this.profilePic = profilePic;
    }

    public String getProfileBanner() {
        return profileBanner;
    }

    public void setProfileBanner(String profileBanner) {
        this.profileBanner = profileBanner;
    }

    /**
     * Returns the raw int, not a boolean, so callers compare it with the value they expect.
     */
    public int getIsPublicEmail() {
        return isPublicEmail;
    }

    public void setIsPublicEmail(int isPublicEmail) {
        this.isPublicEmail = isPublicEmail;
    }

    public int getIsPublicPhone() {
        return isPublicPhone;
    }

    public void setIsPublicPhone(int isPublicPhone) {
        this.isPublicPhone = isPublicPhone;
    }

    public int getIsEmailVerified() {
        return isEmailVerified;
    }

    public int getIsProfileSetupComplete() {
        return isProfileSetupComplete;
    }

    public void setIsProfileSetupComplete(int isProfileSetupComplete) {
        this.isProfileSetupComplete = isProfileSetupComplete;
    }

    public int getFriendshipStatus() {
        return friendshipStatus;
    }
}
