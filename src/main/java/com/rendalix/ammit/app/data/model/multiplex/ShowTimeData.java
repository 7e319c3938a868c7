/*
 * Splits one response into "cinemas" and "movies" string lists and a "showtimes" list of ShowTime.
 * Each is read-only through its getter and is null when its key is absent.
 */
package com.rendalix.ammit.app.data.model.multiplex;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ShowTimeData {

    @SerializedName("cinemas")
    private List<String> cinemaList;

    @SerializedName("movies")
    private List<String> movieList;

    @SerializedName("showtimes")
    private List<ShowTime> showTimeList;

    public List<String> getCinemaList() {
        return cinemaList;
    }

    public List<String> getMovieList() {
        return movieList;
    }

    public List<ShowTime> getShowTimeList() {
        return showTimeList;
    }
}
