/*
 * Stand-in for the Twitter Kit sign-in service (com.twitter.sdk.android.core), which no registry
 * serves: the members the app calls, written from its callers. authorize signs in, at once, the
 * account named by the Java system properties twitter.userId (a number), twitter.name,
 * twitter.email and twitter.pictureUrl, and fails when twitter.userId is not set.
 */
package com.twitter.sdk.android.core.identity;

import android.app.Activity;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.models.User;

public class TwitterAuthClient {

    public void authorize(Activity activity, Callback<TwitterSession> callback) {
        String userId = System.getProperty("twitter.userId");
        if (userId == null) {
            callback.failure(new TwitterException("No Twitter account set (system property twitter.userId)"));
            return;
        }
        User user = new User(System.getProperty("twitter.name"), System.getProperty("twitter.email"),
                System.getProperty("twitter.pictureUrl"));
        TwitterSession session = new TwitterSession(Long.parseLong(userId), user);
        TwitterCore.getInstance().setActiveSession(session);
        callback.success(new Result<TwitterSession>(session));
    }
}
