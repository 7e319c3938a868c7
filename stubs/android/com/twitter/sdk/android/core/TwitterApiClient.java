/*
 * Stand-in for the Twitter Kit sign-in service (com.twitter.sdk.android.core), which no registry
 * serves: the members the app calls, written from its callers. The API client of one session (null
 * when no account is signed in).
 */
package com.twitter.sdk.android.core;

public class TwitterApiClient {

    private final TwitterSession session;

    TwitterApiClient(TwitterSession session) {
        this.session = session;
    }

    public AccountService getAccountService() {
        return new AccountService(session);
    }
}
