/*
 * Carries the full record for one movie as Gson reads it: names, categories and descriptions in
 * English and Arabic, poster and trailer strings, running time, status, post time, a rating, a
 * favourite flag and a spoiler marker. Every field has a plain getter and setter with no
 * validation, so values stay exactly as the server sent them, and keys missing from the JSON leave
 * fields at Java defaults.
 */
package com.rendalix.ammit.app.data.model.movie;

import com.google.gson.annotations.SerializedName;

public class MovieDetail {

    /**
     * Uses the same "movies_id" key as Movie, so a detail record and a list entry carry the same
     * id; as a Long it is null when the key is absent.
     */
    @SerializedName("movies_id")
    private Long movieId;

    @SerializedName("en_movies_name")
    private String movieTitleEn;

    @SerializedName("en_movies_category")
    private String movieCategoryEn;

    @SerializedName("en_movies_description")
    private String movieDescEn;

    /**
     * The ar_ keys mirror the en_ ones above; each language is kept in its own field, and nothing
     * here falls back from one to the other.
     */
    @SerializedName("ar_movies_name")
    private String movieTitleAr;

    @SerializedName("ar_movies_category")
    private String movieCategoryAr;

    @SerializedName("ar_movies_description")
    private String movieDescAr;

    @SerializedName("poster")
    private String moviePoster;

    @SerializedName("trailer")
    private String movieTrailer;

    /**
     * Kept as text, so any unit or format is whatever the server sends; nothing here parses it
     * into a number.
     */
    @SerializedName("movies_running_time")
    private String movieRunningTime;

    @SerializedName("status")
    private String movieStatus;

    /**
     * Stored as a raw string; no date parsing happens in this class.
     */
    @SerializedName("post_time")
    private String postTime;

    /**
     * Plain int, so a missing "ammit_rating" reads as 0 and cannot be told apart from a real 0.
     */
    @SerializedName("ammit_rating")
    private int ammitRating;

    @SerializedName("favorite_by_me")
    private boolean isFav;

    /**
     * Read as an int rather than a boolean, so callers compare the number themselves; getIsSpoiler
     * returns it unchanged.
     */
    @SerializedName("is_spoiler")
    private int isSpoiler;

    public Long getMovieId() {
        return movieId;
    }

    public void setMovieId(Long movieId) {
        this.movieId = movieId;
    }

    public String getMovieTitleEn() {
        return movieTitleEn;
    }

    public void setMovieTitleEn(String movieTitleEn) {
        this.movieTitleEn = movieTitleEn;
    }

    public String getMovieCategoryEn() {
        return movieCategoryEn;
    }

    public void setMovieCategoryEn(String movieCategoryEn) {
        this.movieCategoryEn = movieCategoryEn;
    }

    public String getMovieDescEn() {
        return movieDescEn;
    }

    public void setMovieDescEn(String movieDescEn) {
        this.movieDescEn = movieDescEn;
    }

    public String getMovieTitleAr() {
        return movieTitleAr;
    }

    public void setMovieTitleAr(String movieTitleAr) {
        this.movieTitleAr = movieTitleAr;
    }

    public String getMovieCategoryAr() {
        return movieCategoryAr;
    }

    public void setMovieCategoryAr(String movieCategoryAr) {
        this.movieCategoryAr = movieCategoryAr;
    }

    public String getMovieDescAr() {
        return movieDescAr;
    }

    public void setMovieDescAr(String movieDescAr) {
        this.movieDescAr = movieDescAr;
    }

    public String getMoviePoster() {
        return moviePoster;
    }

    public void setMoviePoster(String moviePoster) {
        this.moviePoster = moviePoster;
    }

    public String getMovieTrailer() {
        return movieTrailer;
    }

    public void setMovieTrailer(String movieTrailer) {
        this.movieTrailer = movieTrailer;
    }

    public String getMovieRunningTime() {
        return movieRunningTime;
    }

    public void setMovieRunningTime(String movieRunningTime) {
        this.movieRunningTime = movieRunningTime;
    }

    public String getMovieStatus() {
        return movieStatus;
    }

    public void setMovieStatus(String movieStatus) {
        this.movieStatus = movieStatus;
    }

    public String getPostTime() {
        return postTime;
    }

    public void setPostTime(String postTime) {
        this.postTime = postTime;
    }

    public int getAmmitRating() {
        return ammitRating;
    }

    public void setAmmitRating(int ammitRating) {
        this.ammitRating = ammitRating;
    }

    public boolean isFav() {
        return isFav;
    }

    public void setFav(boolean fav) {
        isFav = fav;
    }

    public int getIsSpoiler() {
        return isSpoiler;
    }

    public void setIsSpoiler(int isSpoiler) {
        this.isSpoiler = isSpoiler;
    }
}
