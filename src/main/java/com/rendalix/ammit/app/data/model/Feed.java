/*
 * Feed entry that mixes data parsed from JSON with state the app sets afterwards. The annotated
 * fields are filled by Gson. The like count and liked flag can be changed locally through setters.
 * The poll and the click listeners are attached by callers so a list row can read everything it
 * needs from one object.
 */
package com.rendalix.ammit.app.data.model;

import android.view.View;

import com.google.gson.annotations.SerializedName;

public class Feed {
    @SerializedName("feeds_id")
    private Long feedId;

    @SerializedName("users_id")
    private Long userId;

    @SerializedName("username")
    private String username;

    @SerializedName("profile_picture")
    private String profilePic;

    @SerializedName("feeds_media")
    private String feedMedia;

    @SerializedName("feeds_text")
    private String feedDesc;

    /**
     * Kept as a raw int; nothing here checks its range.
     */
    @SerializedName("feeds_type")
    private int feedType;

    @SerializedName("comments")
    private int noOfComments;

    @SerializedName("likes_count")
    private int noOfLikes;

    @SerializedName("liked_by_me")
    private boolean isLiked;

    /**
     * Stored as the server's text and never parsed here.
     */
    @SerializedName("post_time")
    private String postTime;

    /**
     * Has no serialized name, so with Gson defaults it would be matched by the field name itself;
     * otherwise it is set through setPoll.
     */
    private Poll poll;

    // Click listeners
    private View.OnClickListener onClickListener;
    /**
     * These listeners carry no serialized names and are not parsed data; each stays null until a
     * caller sets it.
     */
    private View.OnClickListener likeBtnClickListener;
    private View.OnClickListener commentBtnClickListener;
    private View.OnClickListener favBtnClickListener;
    private View.OnClickListener reportBtnClickListener;

    public Long getFeedId() {
        return feedId;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getProfilePic() {
        return profilePic;
    }

    public String getFeedMedia() {
        return feedMedia;
    }

    public String getFeedDesc() {
        return feedDesc;
    }

    public int getFeedType() {
        return feedType;
    }

    public int getNoOfComments() {
        return noOfComments;
    }

    public int getNoOfLikes() {
        return noOfLikes;
    }

    /**
     * Changing the count does not touch isLiked; a caller toggling a like must update both to keep
     * them in step.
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

    public Poll getPoll() {
        return poll;
    }

    public void setPoll(Poll poll) {
        this.poll = poll;
    }

    public String getPostTime() {
        return postTime;
    }

    public View.OnClickListener getOnClickListener() {
        return onClickListener;
    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public View.OnClickListener getLikeBtnClickListener() {
        return likeBtnClickListener;
    }

    public void setLikeBtnClickListener(View.OnClickListener likeBtnClickListener) {
        this.likeBtnClickListener = likeBtnClickListener;
    }

    public View.OnClickListener getCommentBtnClickListener() {
        return commentBtnClickListener;
    }

    public void setCommentBtnClickListener(View.OnClickListener commentBtnClickListener) {
        this.commentBtnClickListener = commentBtnClickListener;
    }

    public View.OnClickListener getFavBtnClickListener() {
        return favBtnClickListener;
    }

    public void setFavBtnClickListener(View.OnClickListener favBtnClickListener) {
        this.favBtnClickListener = favBtnClickListener;
    }

    public View.OnClickListener getReportBtnClickListener() {
        return reportBtnClickListener;
    }

    public void setReportBtnClickListener(View.OnClickListener reportBtnClickListener) {
        this.reportBtnClickListener = reportBtnClickListener;
    }
}
