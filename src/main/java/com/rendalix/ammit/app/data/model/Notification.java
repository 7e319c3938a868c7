package com.rendalix.ammit.app.data.model;

import com.google.gson.annotations.SerializedName;

/**
 * One notification row. contentType is one of the ConstantUtil.ContentType codes, and contentId is
 * the feed or movie it is about. The texts may hold HTML.
 */
public class Notification {
    @SerializedName("content_type")
    private String contentType;

    @SerializedName("content_id")
    private Long contentId;

    /**
     * The user who acted.
     */
    @SerializedName("users_id")
    private Long userId;

    @SerializedName("username")
    private String username;

    @SerializedName("content_text")
    private String contentText;

    @SerializedName("ar_content_text")
    private String contentTextAr;

    @SerializedName("post_time")
    private String time;

    public String getContentType() {
        return contentType;
    }

    public Long getContentId() {
        return contentId;
    }

    public Long getUserId() {
        return userId;
    }

    public String getUsername() {
        return username;
    }

    public String getContentText() {
        return contentText;
    }

    public String getContentTextAr() {
        return contentTextAr;
    }

    public String getTime() {
        return time;
    }
}
