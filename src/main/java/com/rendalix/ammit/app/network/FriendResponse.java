package com.rendalix.ammit.app.network;

import com.google.gson.annotations.SerializedName;
import com.rendalix.ammit.app.data.model.Friend;

import java.util.List;

/**
 * Holder for the bundled friend sample of the shape {"friends": [...]}.
 */
public class FriendResponse {

    @SerializedName("friends")
    private List<Friend> friendList;

    public List<Friend> getFriendList() {
        return friendList;
    }
}
