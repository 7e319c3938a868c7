/*
 * Gson model of a comment row, filled from the JSON keys in the SerializedName annotations. The
 * like count and liked flag are the only parsed fields with setters, so a row can reflect a like
 * without parsing it again. The two listeners match no JSON key and stay null until they are set.
 */
package com.rendalix.ammit.app.data.model;

import android.view.View;

import com.google.gson.annotations.SerializedName;

/**
 * One comment of a movie, feed item or poll. The comment text is a string, either plain text or
 * the {"body": [...]} JSON written by TextParser.
 */
public class Comment {
    @SerializedName("comments_id")
    private Long commentId;

    @SerializedName("users_id")
    private Long userId;

    @SerializedName("username")
    private String userName;

    @SerializedName("profile_picture")
    private String profilePicture;

    @SerializedName("comment")
    private String comment;

    @SerializedName("post_time")
    private String commentTime;

    /**
     * An int, so a missing key leaves 0.
     */
    @SerializedName("likes_count")
    private int noOfLikes;

    /**
     * A missing key leaves false.
     */
    @SerializedName("liked_by_me")
    private boolean isLiked;

    // Click listeners, set by the screen after parsing
    private View.OnClickListener likeClickListener;
    private View.OnClickListener reportBtnClickListener;

    public Long getCommentId() {
        return commentId;
    }

    public Long getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getProfilePicture() {
        return profilePicture;
    }

    public String getComment() {
        return comment;
    }

    public String getCommentTime() {
        return commentTime;
    }

    public int getNoOfLikes() {
        return noOfLikes;
    }

    /**
     * Together with setLiked, this is how the row's like state changes after parsing.
     */
    public void setNoOfLikes(int noOfLikes) {
        this.noOfLikes = noOfLikes;
    }

    public boolean isLiked() {
        return isLiked;
    }

    public void setLiked(boolean liked) {
        isLiked = liked;
    }

    public View.OnClickListener getLikeClickListener() {
        return likeClickListener;
    }

    public void setLikeClickListener(View.OnClickListener likeClickListener) {
        this.likeClickListener = likeClickListener;
    }

    public View.OnClickListener getReportBtnClickListener() {
        return reportBtnClickListener;
    }

    public void setReportBtnClickListener(View.OnClickListener reportBtnClickListener) {
        this.reportBtnClickListener = reportBtnClickListener;
    }
}
