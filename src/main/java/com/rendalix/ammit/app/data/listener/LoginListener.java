package com.rendalix.ammit.app.data.listener;

/**
 * Login listener. Get notified when login succeeds or fails
 */
public interface LoginListener {
    /**
     * Success gets the token and user id as strings, while failure gets only a message.
     */
    void onLoginSuccess(String authToken, String userId);
    void onLoginFail(String message);
}
