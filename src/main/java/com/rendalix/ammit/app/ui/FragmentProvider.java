/*
 * Lists the app's top-level screens, pairing each title string resource with the Fragment class
 * shown for it. COUNT holds the number of constants.
 */
package com.rendalix.ammit.app.ui;

import android.content.Context;
import android.content.res.Resources;
import android.support.v4.app.Fragment;

import com.rendalix.ammit.app.R;
import com.rendalix.ammit.app.ui.fragment.HomeFragment;
import com.rendalix.ammit.app.ui.fragment.ReviewerFragment;
import com.rendalix.ammit.app.ui.fragment.feed.FeedFragment;
import com.rendalix.ammit.app.ui.fragment.movie.MovieFragment;
import com.rendalix.ammit.app.ui.fragment.movie.TvShowFragment;
import com.rendalix.ammit.app.ui.fragment.multiplex.MultiplexFragment;

public enum FragmentProvider {
    HOME(R.string.home, HomeFragment.class),
    FEEDS(R.string.feeds, FeedFragment.class),
    MOVIES(R.string.movies, MovieFragment.class),
    TV_SHOWS(R.string.tv_shows, TvShowFragment.class),
    REVIEWER(R.string.reviewer, ReviewerFragment.class),
    MULTIPLEX(R.string.multiplex, MultiplexFragment.class);

    /**
     * Set once when the enum class initializes, from values(). It is public and not final, so it
     * can be reassigned.
     */
    public static int COUNT = values().length;
    public final Class<? extends Fragment> clazz;
    public final int titleResId;

    FragmentProvider(int titleResId, Class<? extends Fragment> clazz) {
        this.titleResId = titleResId;
        this.clazz = clazz;
    }

    /**
     * Returns the whole tabs_heading array regardless of which constant it is called on, and does
     * not use titleResId.
     */
    public String[] tabs(Context context) {
        Resources res = context.getResources();
        return res.getStringArray(R.array.tabs_heading);
    }
}
