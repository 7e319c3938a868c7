/*
 * Poll record parsed from JSON by Gson, holding the question, counts, the owner's details and a
 * list of Option objects. Setters on every field let the app change likes, votes and options in
 * place after a user action. The click listeners are attached by callers for the view that shows
 * the poll.
 */
package com.rendalix.ammit.app.data.model;

import android.view.View;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Poll {
    @SerializedName("polls_id")
    private Long pollId;

    @SerializedName("movies_id")
    private Long movieId;

    @SerializedName("users_id")
    private Long userId;

    @SerializedName("profile_picture")
    private String profilePic;

    @SerializedName("poll")
    private String question;

    @SerializedName("polls_comments")
    private int noOfComment;

    @SerializedName("polls_likes")
    private int noOfLikes;

    @SerializedName("liked_by_me")
    private boolean isLiked;

    /**
     * Poll-wide vote flag; each Option also has its own voted flag, and this class does not sync
     * them.
     */
    @SerializedName("vote_by_me")
    private boolean isVoted;

    @SerializedName("username")
    private String userName;

    /**
     * No serialized name, so it is filled only by an exact key match or by setTime.
     */
    private String time;

    /**
     * Stays null if the JSON has no options key, so callers should check before iterating.
     */
    @SerializedName("options")
    private List<Option> option;

    /**
     * Both listeners are app-set and start as null.
     */
    private View.OnClickListener likeClickListener;
    private View.OnClickListener reportBtnClickListener;

    public Long getPollId() {
        return pollId;
    }

    public void setPollId(Long pollId) {
        this.pollId = pollId;
    }

    public Long getMovieId() {
        return movieId;
    }

    public void setMovieId(Long movieId) {
        this.movieId = movieId;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public int getNoOfComment() {
        return noOfComment;
    }

    public void setNoOfComment(int noOfComment) {
        this.noOfComment = noOfComment;
    }

    public int getNoOfLikes() {
        return noOfLikes;
    }

    /**
     * Independent of isLiked; callers updating a like must set both.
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

    public boolean isVoted() {
        return isVoted;
    }

    public void setVoted(boolean voted) {
        isVoted = voted;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public String getProfilePic() {
        return profilePic;
    }

    public void setProfilePic(String profilePic) {
        this.profilePic = profilePic;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    /**
     * Returns the stored list itself, so changes made through it change this poll.
     */
    public List<Option> getOption() {
        return option;
    }

    public void setOption(List<Option> option) {
        this.option = option;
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
