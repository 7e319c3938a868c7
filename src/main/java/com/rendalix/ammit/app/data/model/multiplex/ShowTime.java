/*
 * Describes one screening entry as Gson reads it: which cinema and multiplex, the movie's id,
 * type, names, category, description and length, a list of timing strings, and trailer, poster,
 * status and rate values. It exposes getters only, so outside code can read these fields but never
 * edit them once they are deserialized.
 */
package com.rendalix.ammit.app.data.model.multiplex;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ShowTime {
    @SerializedName("showtimes_id")
    private Long showTimeId;

    @SerializedName("en_cinema_name")
    private String cinemaNameEn;

    @SerializedName("ar_cinema_name")
    private String cinemaNameAr;

    /**
     * Boxed Long, like showTimeId and movieId, so a missing key yields null rather than 0.
     */
    @SerializedName("multiplexes_id")
    private Long multiplexId;

    @SerializedName("movies_id")
    private Long movieId;

    @SerializedName("movies_type")
    private int movieType;

    @SerializedName("en_movies_category")
    private String movieCategoryEn;

    @SerializedName("ar_movies_category")
    private String movieCategoryAr;

    @SerializedName("en_movies_name")
    private String movieNameEn;

    @SerializedName("ar_movies_name")
    private String movieNameAr;

    @SerializedName("en_movies_description")
    private String movieDescEn;

    @SerializedName("movies_running_time")
    private String movieLength;

    /**
     * Each timing stays a plain string in the order the array was sent; nothing here sorts or
     * parses them.
     */
    @SerializedName("show_timings")
    private List<String> showTimes;

    /**
     * Mapped from the "trailer" key even though the field name differs.
     */
    @SerializedName("trailer")
    private String trailer_link;
    private String poster;
    private String status;
    private int rate;


    public Long getMultiplexId() {
        return multiplexId;
    }

    public Long getShowTimeId() {
        return showTimeId;
    }

    public String getCinemaNameEn() {
        return cinemaNameEn;
    }

    public String getCinemaNameAr() {
        return cinemaNameAr;
    }

    public Long getMovieId() {
        return movieId;
    }

    public int getMovieType() {
        return movieType;
    }

    public String getPoster() {
        return poster;
    }

    public String getMovieCategoryEn() {
        return movieCategoryEn;
    }

    public String getMovieCategoryAr() {
        return movieCategoryAr;
    }

    public String getMovieNameEn() {
        return movieNameEn;
    }

    public String getMovieNameAr() {
        return movieNameAr;
    }

    public String getMovieDescEn() {
        return movieDescEn;
    }

    public String getMovieLength() {
        return movieLength;
    }

    public String getTrailer_link() {
        return trailer_link;
    }

    public String getStatus() {
        return status;
    }

    public int getRate() {
        return rate;
    }

    public List<String> getShowTimes() {
        return showTimes;
    }
}
