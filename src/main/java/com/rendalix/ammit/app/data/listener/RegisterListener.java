/*
 * Reports registration success with token, id and name, or failure.
 */
package com.rendalix.ammit.app.data.listener;

public interface RegisterListener {
    void onRegisterSuccess(String authToken, String userId, String username);
    void onRegisterFail(String error);
}
