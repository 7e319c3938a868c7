/*
 * Holds one parsed response that groups a "movies" block, a "tvshows" block, a "trending" list of
 * Banner entries and a notification count. Gson fills each field from its key, and every getter
 * and setter passes the reference or value through unchanged with no checks.
 */
package com.rendalix.ammit.app.data.model.home;

import com.rendalix.ammit.app.data.model.Banner;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class HomeData {

    @SerializedName("movies")
    private HomeMovies homeMovies;

    @SerializedName("tvshows")
    private HomeTvShows homeTvShows;

    /**
     * An int, so a response without "notification_count" leaves it at 0 rather than null.
     */
    @SerializedName("notification_count")
    private int notificationCount;

    /**
     * Read from the "trending" key even though the field is named bannerList; an absent key leaves
     * it null.
     */
    @SerializedName("trending")
    private List<Banner> bannerList;

    public List<Banner> getBannerList() {
        return bannerList;
    }

    public void setBannerList(List<Banner> bannerList) {
        this.bannerList = bannerList;
    }

    public HomeMovies getHomeMovies() {
        return homeMovies;
    }

    public void setHomeMovies(HomeMovies homeMovies) {
        this.homeMovies = homeMovies;
    }

    public HomeTvShows getHomeTvShows() {
        return homeTvShows;
    }

    public void setHomeTvShows(HomeTvShows homeTvShows) {
        this.homeTvShows = homeTvShows;
    }

    public int getNotificationCount() {
        return notificationCount;
    }

    public void setNotificationCount(int notificationCount) {
        this.notificationCount = notificationCount;
    }
}
