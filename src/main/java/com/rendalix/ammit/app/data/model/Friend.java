package com.rendalix.ammit.app.data.model;

import com.google.gson.annotations.SerializedName;

/**
 * A user row of the friend, request, search and tag lists. For a tag-search hit userId is the id
 * of the tagged entity and mentionType says what it is (users, movies, tv_shows, multiplexes).
 */
public class Friend {
    @SerializedName("users_id")
    private Long userId;

    /**
     * The friend's own id on rows whose status is FRIEND.
     */
    @SerializedName("friends_users_id")
    private Long friendUserId;

    @SerializedName("username")
    private String userName;

    @SerializedName("profile_picture")
    private String profilePic;

    /**
     * One of the ConstantUtil.FriendStatus codes, relative to the current user.
     */
    @SerializedName("status")
    private int status;

    @SerializedName("friend_since")
    private String friendSince;

    @SerializedName("mention_type")
    private String mentionType;

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public Long getFriendUserId() {
        return friendUserId;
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

    public int getStatus() {
        return status;
    }

    public String getFriendSince() {
        return friendSince;
    }

    public String getMentionType() {
        return mentionType;
    }

    /**
     * The user name, which an AutoCompleteTextView puts into its box when a row is picked.
     */
    @Override
    public String toString() {
        return userName;
    }
}
