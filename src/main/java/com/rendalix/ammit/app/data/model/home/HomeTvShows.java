/*
 * Maps the "ended" and "onair" arrays of the "tvshows" object into lists that reuse the Movie
 * type, so each entry is read with the same keys as a movie, such as "movies_id" and "poster".
 */
package com.rendalix.ammit.app.data.model.home;

import com.rendalix.ammit.app.data.model.movie.Movie;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class HomeTvShows {
    @SerializedName("ended")
    private List<Movie> endedMovieList;

    @SerializedName("onair")
    private List<Movie> onAirMovieList;

    public List<Movie> getOnAirMovieList() {
        return onAirMovieList;
    }

    public void setOnAirMovieList(List<Movie> onAirMovieList) {
        this.onAirMovieList = onAirMovieList;
    }

    public List<Movie> getEndedMovieList() {
        return endedMovieList;
    }

    public void setEndedMovieList(List<Movie> endedMovieList) {
        this.endedMovieList = endedMovieList;
    }
}
