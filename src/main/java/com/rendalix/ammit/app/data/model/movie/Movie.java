/*
 * Describes one list entry as Gson reads it: id, type, poster, English and Arabic titles and a
 * favourite flag, plus a View.OnClickListener slot that code fills through its setter.
 */
package com.rendalix.ammit.app.data.model.movie;

import android.view.View;

import com.google.gson.annotations.SerializedName;

public class Movie {

    /**
     * Boxed Long, so an absent "movies_id" reads as null, and unboxing it into a long would throw.
     */
    @SerializedName("movies_id")
    private Long movieId;

    @SerializedName("movies_type")
    private int movieType;

    @SerializedName("poster")
    private String moviePoster;

    @SerializedName("en_movies_name")
    private String movieTitleEn;

    @SerializedName("ar_movies_name")
    private String movieTitleAr;

    /**
     * Filled from "favorite_by_me"; setFav lets code change it later without touching the other
     * fields.
     */
    @SerializedName("favorite_by_me")
    private boolean isFav;

    private View.OnClickListener favClickListener;

    public Long getMovieId() {
        return movieId;
    }

    public void setMovieId(Long movieId) {
        this.movieId = movieId;
    }

    public int getMovieType() {
        return movieType;
    }

    public void setMovieType(int movieType) {
        this.movieType = movieType;
    }

    public String getMovieTitleEn() {
        return movieTitleEn;
    }

    public void setMovieTitleEn(String movieTitleEn) {
        this.movieTitleEn = movieTitleEn;
    }

    public String getMovieTitleAr() {
        return movieTitleAr;
    }

    public void setMovieTitleAr(String movieTitleAr) {
        this.movieTitleAr = movieTitleAr;
    }

    public String getMoviePoster() {
        return moviePoster;
    }

    public void setMoviePoster(String moviePoster) {
        this.moviePoster = moviePoster;
    }

    public boolean isFav() {
        return isFav;
    }

    public void setFav(boolean fav) {
        isFav = fav;
    }

    public View.OnClickListener getFavClickListener() {
        return favClickListener;
    }

    public void setFavClickListener(View.OnClickListener favClickListener) {
        this.favClickListener = favClickListener;
    }

    /**
     * Returns the English title, so string conversion shows that name and returns null when
     * "en_movies_name" was absent.
     */
    @Override
    public String toString() {
        return getMovieTitleEn();
    }
}
