/*
 * Stand-in for the Twitter Kit sign-in service (com.twitter.sdk.android.core), which no registry
 * serves: the members the app calls, written from its callers. Why a sign-in or a call failed.
 */
package com.twitter.sdk.android.core;

public class TwitterException extends RuntimeException {

    public TwitterException(String message) {
        super(message);
    }

    public TwitterException(String message, Throwable cause) {
        super(message, cause);
    }
}
