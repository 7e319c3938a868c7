/*
 * Read-only banner record filled from JSON by Gson through the serialized names. It has no
 * setters, so values come only from parsing. It keeps both language titles, and callers pick one.
 */
package com.rendalix.ammit.app.data.model;

import com.google.gson.annotations.SerializedName;

public class Banner {

    @SerializedName("movies_id")
    private Long movieId;

    @SerializedName("poster")
    private String poster;

    @SerializedName("en_movies_name")
    private String titleEn;

    @SerializedName("ar_movies_name")
    private String titleAr;

    /**
     * Kept as the raw JSON string, not a boolean, so callers must compare its text.
     */
    @SerializedName("favorite_by_me")
    private String isFav;

    public Long getMovieId() {
        return movieId;
    }

    public String getPoster() {
        return poster;
    }

    public String getTitleEn() {
        return titleEn;
    }

    public String getTitleAr() {
        return titleAr;
    }

    public String getIsFav() {
        return isFav;
    }
}
