/*
 * Holds app-wide constants: the package name, notification ids, a date pattern and enums that map
 * choices to the codes passed around the app. MovieType, FriendStatus, ContentType and ReportType
 * each carry an explicit int or string code. The remaining enums carry nothing but their names.
 * NAVIGATE is the only mutable member, a static flag shared across the whole process.
 */
package com.rendalix.ammit.app.util;

public class ConstantUtil {

    /**
     * SessionManager opens its SharedPreferences file under this name, so changing it leaves
     * earlier stored session data unread.
     */
    public static final String APP_PACKAGE = "com.rendalix.ammit.app";
    public static final String DEVICE_ANDROID = "android";
    public static final String TOPIC_GLOBAL = "global";
    public static final String REGISTRATION_COMPLETE = "registrationComplete";
    public static final String PUSH_NOTIFICATION = "pushNotification";
    public static final int NOTIFICATION_ID = 100;
    public static final int NOTIFICATION_ID_BIG_IMAGE = 101;
    /**
     * The pattern gives a four-digit year, then a two-digit month and day, separated by hyphens.
     */
    public static final String DATE_FORMAT_1 = "yyyy-MM-dd";

    /**
     * The flag is not final, so any code can flip it, and it resets to false only when the process
     * restarts.
     */
    public static boolean NAVIGATE = false;



    /**
     * Movies type
     */
    public enum MovieType {
        MOVIE(1),
        TV_SHOW(2);

        /**
         * The code differs from the ordinal: MOVIE has ordinal 0 but code 1, so pass getMovieType
         * rather than ordinal() wherever the code is expected.
         */
        private int movieType;

        MovieType(int type) {
            movieType = type;
        }

        public int getMovieType() {
            return movieType;
        }
    }


    /**
     * Friendship status
     */
    public enum FriendStatus {
        NO_FRIEND(0),
        SENT(1),
        PENDING(2),
        FRIEND(3);

        private int friendStatus;

        FriendStatus(int status) {
            friendStatus = status;
        }

        public int getFriendStatus() {
            return friendStatus;
        }
    }

    /**
     * Content type
     */
    public enum ContentType {
        FORM_SUBMIT("form_submit"),
        FEED_LIKE("feeds_like"),
        FEED_COMMENT("feed_comment"),
        FEED_COMMENT_LIKE("feed_comments_likes"),
        POLL_LIKE("polls_like"),
        POLL_COMMENT("poll_comment"),
        POLL_COMMENT_LIKE("polls_comments_likes"),
        MOVIE_COMMENT_LIKE("movies_comment_like"),
        MOVIE_POLL_LIKE("movies_poll_like"),
        MOVIE_COMMENT_TAG("movies_comment_tagging"),
        MOVIE_REVIEW_TAG("movies_review_tagging"),
        SEND_REQUEST("send_request"),
        ACCEPT_REQUEST("accept_request");

        /**
         * These strings are not derived from the constant names, for example FEED_LIKE maps to
         * "feeds_like", so look the value up instead of building it from name().
         */
        private String contentType;

        ContentType(String type) {
            contentType = type;
        }

        public String getContentType() {
            return contentType;
        }
    }

    /**
     * Report item Type
     *
     */
    public enum ReportType{
        FEED("feeds"),
        POLL("polls"),
        MEDIA_POLL("media_polls"),
        MEDIA_COMMENT("media_comments"),
        FEED_COMMENT("feed_comments"),
        POLL_COMMENT("poll_comments"),
        MEDIA_POLL_COMMENT("media_polls_comments");

        private String reportType;

        ReportType(String type){
            reportType = type;
        }

        public String getReportType() {
            return reportType;
        }
    }

    /**
     * Comment Fragment call from
     */
    public enum CommentFrom {
        /**
         * CommentFrom and the enums below it carry no code, so anything stored or sent for them
         * depends on name() or ordinal(), and renaming or reordering the constants changes that
         * value.
         */
        FEED,
        POLL,
        MEDIA_POLL;
    }

    /**
     * Profile screen visits
     *
     */
    public enum ProfileView {
        REGISTER,
        SETTING;
    }

    /**
     * User data use for registration
     *
     */
    public enum SignupType {
        APP,
        SOCIAL;
    }

    /**
     * Feed screen Type
     */
    public enum FeedType {
        CREATE_POST,
        POST;
    }

    /**
     * Alert Dialog Type
     */
    public enum AlertType {
        FORGET_PASSWORD,
        FORGET_PASSWORD_ALERT,
        CHANGE_PASSWORD,
        REGISTER_SUCCESS,
        PROFILE_UPDATE;
    }

    /*
    Toolbar option
     */

    public enum ToolbarOption{
        NOTIFICATION,
        SETTING,
        PROFILE;
    }

    /**
     * SessionManager.getLanguage falls back to EN.name() lowercased, giving "en" when no language
     * has been saved.
     */
    public enum Lang {
        EN,
        AR;
    }
}
