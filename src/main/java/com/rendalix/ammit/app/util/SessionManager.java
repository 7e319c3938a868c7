package com.rendalix.ammit.app.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.rendalix.ammit.app.data.model.Profile;
import com.google.gson.Gson;

/**
 * Wraps one private SharedPreferences file named after the app package. Every setter commits
 * synchronously before returning.
 */
public class SessionManager {

    private Context mContext;
    private SharedPreferences sharedPreferences;
    /**
     * One editor is reused for all writes. Each commit also flushes anything else put on it since
     * the last commit.
     */
    private SharedPreferences.Editor editor;

    public SessionManager(Context context){
        mContext = context;
        initPrefs();
    }

    private void initPrefs() {
        sharedPreferences = mContext.getSharedPreferences(ConstantUtil.APP_PACKAGE, Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
    }

    /**
     * Store user profile data
     *
     * @param profile
     */
    public void setProfile(Profile profile){
        String profileJsonString = new Gson().toJson(profile);
        editor.putString(Tag.PROFILE, profileJsonString);
        editor.commit();
    }

    /**
     * Return a stored profile
     *
     * @return Profile
     */
    public Profile getProfile(){
        // Yields null when nothing is stored, including after clearSession. Putting a null string
        // removes the key.
        String profileString = sharedPreferences.getString(Tag.PROFILE, null);
        if (profileString != null) return new Gson().fromJson(profileString, Profile.class);
        return null;
    }

    /**
     * Store notification count
     *
     * @param count
     */
    public void setNotificationCount(int count){
        // The count defaults to 0 when never set, and clearSession resets it to 0.
        editor.putInt(Tag.NOTIF_COUNT, count);
        editor.commit();
    }

    /**
     * Return a notification count
     *
     * @return
     */
    public int getNotificationCount(){
        return sharedPreferences.getInt(Tag.NOTIF_COUNT, 0);
    }


    /**
     * Store user push notification token
     *
     * @param token
     */
    public void setUserToken(String token){
        editor.putString(Tag.DEVICE_TOKEN, token);
        editor.commit();
    }

    /**
     * Return a stored device token
     *
     * @return String
     */
    public String getUserToken(){
        return sharedPreferences.getString(Tag.DEVICE_TOKEN, null);
    }

    /**
     * Store a flag if device_token sent to server
     *
     * @param sent
     */
    public void setTokenSentToServer(boolean sent){
        editor.putBoolean(Tag.DEVICE_TOKEN_SENT, sent);
        editor.commit();
    }

    /**
     * Return a sent device_token to server flag
     *
     * @return
     */
    public boolean isTokenSentToServer(){
        return sharedPreferences.getBoolean(Tag.DEVICE_TOKEN_SENT, false);
    }


    /**
     * set a flag if user login
     *
     * @param login
     */
    public void setUserLogin(boolean login){
        editor.putBoolean(Tag.IS_LOGIN, login);
        editor.commit();
    }

    /**
     * Return a flag if user is login
     *
     * @return
     */
    public boolean isUserLogin(){
        return sharedPreferences.getBoolean(Tag.IS_LOGIN, false);
    }

    /**
     * Return saved language
     *
     * @return
     */
    public String getLanguage(){
        // Defaults to EN when unset. The result is always lower-cased, so "AR" reads back as "ar".
        return sharedPreferences.getString(Tag.LANGUAGE, ConstantUtil.Lang.EN.name()).toLowerCase();
    }

    /**
     * Store preferred language
     *
     * @param lang
     */
    public void setLanguage(String lang){
        editor.putString(Tag.LANGUAGE, lang);
        editor.commit();
    }

    /**
     * Return a flag if app restart application
     *
     * @return
     */
    public boolean isAppRestart(){
        return sharedPreferences.getBoolean(Tag.APP_RESTART, false);
    }

    /**
     * Set a flag for app restart
     *
     * @param isRestart
     */
    public void setIsAppRestart(boolean isRestart){
        editor.putBoolean(Tag.APP_RESTART, isRestart);
        editor.commit();
    }

    /**
     * Store Sign_Up source
     *
     * @param signUpType
     */
    public void setSignUpType(String signUpType){
        editor.putString(Tag.SIGN_UP_TYPE, signUpType);
        editor.commit();
    }

    /**
     * Return a sign_up source
     *
     * @return
     */
    public String getSignUpType(){
        return sharedPreferences.getString(Tag.SIGN_UP_TYPE, null);
    }


    /**
     * Remove all session prefs
     */
    public void clearSession(){
        // Clears profile, login, sign-up type, count and the token-sent flag. The device token,
        // language and restart flag are kept.
        editor.putString(Tag.PROFILE, null);
        editor.putBoolean(Tag.IS_LOGIN, false);
        editor.putString(Tag.SIGN_UP_TYPE, null);
        editor.putInt(Tag.NOTIF_COUNT, 0);
        editor.putBoolean(Tag.DEVICE_TOKEN_SENT, false);

        editor.commit();
    }
}
