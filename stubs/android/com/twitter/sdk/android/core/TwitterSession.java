/*
 * Stand-in for the Twitter Kit sign-in service (com.twitter.sdk.android.core), which no registry
 * serves: the members the app calls, written from its callers. A signed-in account: its id and its
 * user details.
 */
package com.twitter.sdk.android.core;

import com.twitter.sdk.android.core.models.User;

public class TwitterSession {

    private final long userId;
    private final User user;

    public TwitterSession(long userId, User user) {
        this.userId = userId;
        this.user = user;
    }

    public long getUserId() {
        return userId;
    }

    User getUser() {
        return user;
    }

    @Override
    public String toString() {
        return "TwitterSession{userId=" + userId + ", name=" + user.name + "}";
    }
}
