/*
 * Gson maps the "nowshowing" and "upcoming" arrays of the "movies" object into two lists of Movie;
 * a key missing from the JSON leaves its list null, so callers should check before iterating.
 */
package com.rendalix.ammit.app.data.model.home;

import com.rendalix.ammit.app.data.model.movie.Movie;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class HomeMovies {
    @SerializedName("nowshowing")
    private List<Movie> nowShowingMovieList;

    @SerializedName("upcoming")
    private List<Movie> upcomingMovieList;

    public List<Movie> getNowShowingMovieList() {
        return nowShowingMovieList;
    }

    public void setNowShowingMovieList(List<Movie> nowShowingMovieList) {
        this.nowShowingMovieList = nowShowingMovieList;
    }

    public List<Movie> getUpcomingMovieList() {
        return upcomingMovieList;
    }

    public void setUpcomingMovieList(List<Movie> upcomingMovieList) {
        this.upcomingMovieList = upcomingMovieList;
    }
}
