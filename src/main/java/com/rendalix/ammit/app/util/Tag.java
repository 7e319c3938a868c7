/*
 * Holds shared string keys. The interface fields are implicitly public static final constants.
 * SessionManager stores its session values in SharedPreferences under several of them, so changing
 * one of those values leaves data saved under the old key unread.
 */
package com.rendalix.ammit.app.util;

public interface Tag {

    /**
     * PROFILE, NOTIF_COUNT, DEVICE_TOKEN, DEVICE_TOKEN_SENT, IS_LOGIN, LANGUAGE, APP_RESTART and
     * SIGN_UP_TYPE are the SharedPreferences keys used by SessionManager.
     */
    String PROFILE = "profile";
    String USER_ID = "user_id";
    String USER_NAME = "user_name";
    String NOTIF_COUNT = "notif_count";
    String DEVICE_TOKEN = "device_token";
    String DEVICE_TOKEN_SENT = "device_token_sent";
    String IS_LOGIN = "is_login";
    String LANGUAGE = "language";
    String APP_RESTART = "app_restart";
    String SIGN_UP_TYPE = "sign_up_type";
    String SEARCH_DATA = "search_data";
    String IMAGE = "image";
    String VIDEO = "video";
    String MOVIE_TRAILER = "movie_trailer";
    String COMMENT_NAV = "comment_nav";
    String VIEW_TYPE = "view_type";
    String MOVIE_TYPE = "movie_type";
    String IS_FRIEND = "is_friend";
    String USER_IMAGE = "user_image";
    String ALERT_TYPE = "alert_type";
    String MOVIE_ID = "movie_id";
    String MULTIPLEX_ID = "multiplex_id";
    String NAV_NOTIF = "nav_notif";
    String NOTIFICATION_DATA = "notification_data";
    String NOTIFICATION_FEED_ID = "notif_feed_id";
    String TOOLBAR_OPTION = "toolbar_option";
    String POLL_ID = "poll_id";
    String FEED_ID = "feed_id";
    String CALL_PROFILE = "call_profile";


}
