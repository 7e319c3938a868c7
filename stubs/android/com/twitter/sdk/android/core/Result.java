/*
 * Stand-in for the Twitter Kit sign-in service (com.twitter.sdk.android.core), which no registry
 * serves: the members the app calls, written from its callers. The outcome of a successful call.
 */
package com.twitter.sdk.android.core;

public class Result<T> {

    public final T data;

    public Result(T data) {
        this.data = data;
    }
}
