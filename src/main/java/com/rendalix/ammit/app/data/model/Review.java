/*
 * Read-only Gson model of one review row, filled from the keys in the SerializedName annotations;
 * it has no setters.
 */
package com.rendalix.ammit.app.data.model;

import com.google.gson.annotations.SerializedName;

/**
 * A review of a movie or a multiplex. desc is null for a rating-only review.
 */
public class Review {
    @SerializedName("users_id")
    private Long userId;

    @SerializedName("username")
    private String userName;

    @SerializedName("profile_picture")
    private String profilePic;

    @SerializedName("post_time")
    private String time;

    @SerializedName("reviews")
    private String desc;

    /**
     * An int, so a missing key gives 0.
     */
    @SerializedName("rating")
    private int rate;

    public Long getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getProfilePic() {
        return profilePic;
    }

    public String getTime() {
        return time;
    }

    public String getDesc() {
        return desc;
    }

    public int getRate() {
        return rate;
    }
}
