/*
 * Checks the home page of the main screen against the test server's data. It covers the trending
 * banner, the movie and TV rows that switch by label, the unread badge, taps that open title
 * details, and the banner's self-advancing timer. Timer threads are counted by the "Timer-" prefix
 * that java.util.Timer gives its threads by default, so a banner timer starting or stopping shows
 * up as a change in that count. trendingIds reads the trending ids straight from the server's home
 * answer, and titles reads the text of each laid-out row.
 */
package com.rendalix.ammit.app.ui.fragment;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.rendalix.ammit.app.ServerTestBase;
import com.rendalix.ammit.app.R;
import com.rendalix.ammit.app.data.model.Profile;
import com.rendalix.ammit.app.ui.FragmentProvider;
import com.rendalix.ammit.app.ui.activity.MainActivity;
import com.rendalix.ammit.app.ui.activity.MovieDetailActivity;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class HomeFragmentTest extends ServerTestBase {

    @Test
    public void homeShowsBannersListsByLabelAndUnreadCount() throws Exception {
        Profile me = newUser();
        Profile other = newUser();
        // Only the two user ids are sent, unlike the hub test, and the badge must still read 1.
        post("SendfriendRequest", "lang", "en", "users_users_id", String.valueOf(other.getUserId()),
                "friends_users_id", String.valueOf(me.getUserId()));
        signIn(me);
        MainActivity main = open(MainActivity.class, new Intent());
        RecyclerView movies = main.findViewById(R.id.home_rv_movie);
        RecyclerView shows = main.findViewById(R.id.home_rv_tv_show);
        ViewPager banner = main.findViewById(R.id.home_vp_banner);
        // Both adapters being set is taken as the sign that the home answer has reached the page.
        await(() -> movies.getAdapter() != null && shows.getAdapter() != null);

        assertEquals("1", main.badge.getText().toString());
        // There must be one banner page per trending title the server reports.
        assertEquals(trendingIds(me).size(), banner.getAdapter().getCount());
        // Child 0 is the first page the pager laid out, and its movie_id only has to be among the
        // trending ids.
        banner.getChildAt(0).performClick();
        assertTrue(trendingIds(me).contains(awaitStarted(MovieDetailActivity.class).getStringExtra("movie_id")));

        assertEquals(Arrays.asList("The Last Horizon", "Desert Wind"), titles(movies));
        assertEquals(Arrays.asList("Robot Friends", "City of Secrets"), titles(shows));
        // upcoming switches the movie row and onAir switches the TV row. Both clicks happen before
        // a single settle.
        main.findViewById(R.id.home_tv_upcoming).performClick();
        main.findViewById(R.id.home_tv_onAir).performClick();
        settle();
        assertEquals(Arrays.asList("Laugh Factory", "Midnight Signal"), titles(movies));
        assertEquals(Arrays.asList("Harbor Lights", "Space Cadets"), titles(shows));

        shows.getChildAt(1).performClick();
        Intent detail = awaitStarted(MovieDetailActivity.class);
        // The on-air TV row's second item opens id 8 with movie_type 2, while the upcoming movie
        // row's first item opens id 3 with type 1, so the type follows the row the tap came from.
        assertEquals("8", detail.getStringExtra("movie_id"));
        assertEquals(2, detail.getIntExtra("movie_type", 0));
        movies.getChildAt(0).performClick();
        detail = awaitStarted(MovieDetailActivity.class);
        assertEquals("3", detail.getStringExtra("movie_id"));
        assertEquals(1, detail.getIntExtra("movie_type", 0));
    }

    @Test
    public void bannerAdvancesByItself() throws Exception {
        signIn(newUser());
        MainActivity main = open(MainActivity.class, new Intent());
        ViewPager banner = main.findViewById(R.id.home_vp_banner);
        // At least two pages are required, or the current item could never change.
        await(() -> banner.getAdapter() != null && banner.getAdapter().getCount() > 1);
        int first = banner.getCurrentItem();

        await(() -> banner.getCurrentItem() != first);
    }

    @Test
    public void labelsTappedBeforeTheListsLoadChangeNothing() throws Exception {
        signIn(newUser());
        MainActivity main;
        // Every label is tapped while the store object's monitor is held, which, if the server's
        // handlers lock it too, is before the lists load. Afterwards the rows must show the same
        // titles as an untouched page, so the early taps changed nothing.
        synchronized (serverField(server, "store")) {
            main = open(MainActivity.class, new Intent());
            for (int label : new int[]{R.id.home_tv_now_show, R.id.home_tv_upcoming, R.id.home_tv_onAir, R.id.home_tv_ended}) {
                main.findViewById(label).performClick();
            }
        }
        RecyclerView movies = main.findViewById(R.id.home_rv_movie);
        RecyclerView shows = main.findViewById(R.id.home_rv_tv_show);
        await(() -> movies.getChildCount() > 0 && shows.getChildCount() > 0);
        assertEquals(Arrays.asList("The Last Horizon", "Desert Wind"), titles(movies));
        assertEquals(Arrays.asList("Robot Friends", "City of Secrets"), titles(shows));
    }

    @Test
    public void bannerTimerStopsWithItsViewAndStartsWithTheNextOne() throws Exception {
        signIn(newUser());
        MainActivity main = open(MainActivity.class, new Intent());
        ViewPager pages = main.findViewById(R.id.viewpager);
        await(() -> ((ViewPager) main.findViewById(R.id.home_vp_banner)).getAdapter() != null);
        long timers = timerThreads();

        // Moving the main pager to page 3 must end one timer thread. Going back to HOME must
        // restore the count, and the new banner must advance again.
        pages.setCurrentItem(3, false);
        await(() -> timerThreads() == timers - 1);
        pages.setCurrentItem(FragmentProvider.HOME.ordinal(), false);
        ViewPager banner = main.findViewById(R.id.home_vp_banner);
        int first = banner.getCurrentItem();
        await(() -> timerThreads() == timers && banner.getCurrentItem() != first);
    }

    private static long timerThreads() {
        // The whole JVM's live threads are counted, so other timers running at the same time would
        // shift this number.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().startsWith("Timer-")).count();
    }

    @Test
    public void trendingAreTheTitlesMostFavouredAndRated() throws Exception {
        Profile me = newUser();
        // Four new users favour title 7 and the signed-in user rates it 9, which should put it
        // among the trending titles.
        for (int i = 0; i < 4; i++) {
            post("markFavourates", "lang", "en", "users_id", String.valueOf(newUser().getUserId()), "movies_id", "7");
        }
        post("addMovieReviews", "lang", "en", "users_id", String.valueOf(me.getUserId()), "movies_id", "7",
                "reviews", "", "rating", "9");

        List<String> trending = trendingIds(me);

        assertTrue(trending.contains("7"));
        // The trending list must hold at most five entries.
        assertTrue(trending.size() <= 5);
    }

    private static List<String> trendingIds(Profile me) throws Exception {
        JsonObject home = post("home", "lang", "en", "users_id", String.valueOf(me.getUserId()));
        List<String> ids = new ArrayList<>();
        // Each entry's movies_id is read as a string, the same form as the movie_id extra carried
        // by a banner tap.
        for (JsonElement e : home.getAsJsonObject("response").getAsJsonArray("trending")) {
            ids.add(e.getAsJsonObject().get("movies_id").getAsString());
        }
        return ids;
    }

    private static List<String> titles(RecyclerView row) {
        List<String> titles = new ArrayList<>();
        // Only laid-out children are read, so the list gives what is on screen, not the adapter's
        // full data.
        for (int i = 0; i < row.getChildCount(); i++) {
            titles.add(((TextView) row.getChildAt(i).findViewById(R.id.cv_simple_tv_title)).getText().toString());
        }
        return titles;
    }
}
