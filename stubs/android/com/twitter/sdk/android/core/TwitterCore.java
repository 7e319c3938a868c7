/*
 * Stand-in for the Twitter Kit sign-in service (com.twitter.sdk.android.core), which no registry
 * serves: the members the app calls, written from its callers. Keeps the session signed in last
 * and gives the API client for it.
 */
package com.twitter.sdk.android.core;

public class TwitterCore {

    private static final TwitterCore INSTANCE = new TwitterCore();

    private TwitterSession activeSession;

    public static TwitterCore getInstance() {
        return INSTANCE;
    }

    /** Called by the sign-in client once an account is signed in. */
    public void setActiveSession(TwitterSession session) {
        activeSession = session;
    }

    public TwitterApiClient getApiClient() {
        return new TwitterApiClient(activeSession);
    }
}
