/*
 * Robolectric tests of the movies tab on the main screen, plus two requests sent straight to the
 * test server to check how it filters and orders the movie list. Each screen test signs in a new
 * user, opens the tab through openTab and then reads the grid through titles, cell, heart and
 * hearted, which find cells by the title text they show. Checks that depend on a load are passed
 * to await as conditions rather than asserted at once. The static helpers here are also used by
 * the TV show tab's test.
 */
package com.rendalix.ammit.app.ui.fragment.movie;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.Spinner;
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
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MovieFragmentTest extends ServerTestBase {

    /**
     * Covers the grid's first load, opening a detail screen by a grid click and by a search
     * suggestion, and a pull to refresh that picks up a favourite set on the server.
     */
    @Test
    public void moviesGridSearchAndRefresh() throws Exception {
        Profile me = signIn(newUser());
        View tab = openTab(open(MainActivity.class, new Intent()), FragmentProvider.MOVIES.ordinal(), MovieFragment.class);
        GridView grid = tab.findViewById(R.id.grid_view);

        // Only the set of titles is compared, so the order the grid shows them in is not part of
        // the check.
        assertEquals(new HashSet<>(Arrays.asList("The Last Horizon", "Desert Wind", "Laugh Factory", "Midnight Signal")),
                new HashSet<>(titles(grid)));
        // The index of a title in titles is also its child index and its position, because titles
        // reads the children in order.
        int desert = titles(grid).indexOf("Desert Wind");
        grid.performItemClick(grid.getChildAt(desert), desert, 0);
        assertDetail("2", 1);

        AutoCompleteTextView search = tab.findViewById(R.id.search_auto_complete);
        chooseSuggestion(search, "horiz", "The Last Horizon");
        assertDetail("1", 1);

        // The favourite is set on the server directly, so the grid keeps its old heart until it
        // reloads, which the next assert relies on.
        post("markFavourates", "lang", "en", "users_id", String.valueOf(me.getUserId()), "movies_id", "2");
        assertFalse(hearted(cell(grid, "Desert Wind")));
        SwipeRefreshLayout swipe = tab.findViewById(R.id.swipeContainer);
        pullToRefresh(swipe);
        // Both conditions are needed: the heart alone could be checked while the spinner is still
        // up, and pullToRefresh has just set the spinner on.
        await(() -> !swipe.isRefreshing() && hearted(cell(grid, "Desert Wind")));
    }

    /**
     * Genre 4 leaves two movies, and sorts 1 and 2 put them in opposite orders; choosing genre 0
     * afterwards must leave the grid as it was.
     */
    @Test
    public void genreFiltersAndSortOrdersHintSendsNothing() throws Exception {
        signIn(newUser());
        View tab = openTab(open(MainActivity.class, new Intent()), FragmentProvider.MOVIES.ordinal(), MovieFragment.class);
        GridView grid = tab.findViewById(R.id.grid_view);
        Spinner genre = tab.findViewById(R.id.movie_spinner_genre);
        Spinner sort = tab.findViewById(R.id.movie_spinner_sort);

        List<String> ascending = Arrays.asList("Midnight Signal", "The Last Horizon");
        List<String> descending = Arrays.asList("The Last Horizon", "Midnight Signal");

        genre.setSelection(4);
        await(() -> titles(grid).size() == 2);
        assertEquals(new HashSet<>(ascending), new HashSet<>(titles(grid)));
        sort.setSelection(1);
        await(() -> titles(grid).equals(ascending));
        sort.setSelection(2);
        await(() -> titles(grid).equals(descending));

        genre.setSelection(0);
        // This is a plain assert after settle, not an await, because nothing should change: a
        // reload here would be the failure.
        settle();
        assertEquals(descending, titles(grid));
    }

    /**
     * Sent without any screen: an Arabic category name matches movies 1 and 4, and the "Popular"
     * sort with no category returns all four ids in id order.
     */
    @Test
    public void serverMatchesArabicCategoryAndKeepsOrderForOtherSort() throws Exception {
        String me = String.valueOf(newUser().getUserId());

        assertEquals(Arrays.asList("1", "4"), ids(post("getMoviesList", "lang", "ar", "movie_type", "1",
                "users_id", me, "category", "خيال علمي", "sort", "")));
        assertEquals(Arrays.asList("1", "2", "3", "4"), ids(post("getMoviesList", "lang", "en", "movie_type", "1",
                "users_id", me, "category", "", "sort", "Popular")));
    }

    /**
     * Two clicks on the same heart: the first must add movie 3 to the user's favourites on the
     * server and the second must remove it.
     */
    @Test
    public void heartMarksAndUnmarksFavourite() throws Exception {
        Profile me = signIn(newUser());
        View tab = openTab(open(MainActivity.class, new Intent()), FragmentProvider.MOVIES.ordinal(), MovieFragment.class);
        GridView grid = tab.findViewById(R.id.grid_view);

        heart(cell(grid, "Laugh Factory")).performClick();
        await(() -> hearted(cell(grid, "Laugh Factory")));
        assertTrue(favouriteIds(me).contains("3"));

        heart(cell(grid, "Laugh Factory")).performClick();
        await(() -> !hearted(cell(grid, "Laugh Factory")));
        assertFalse(favouriteIds(me).contains("3"));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void refreshAfterAFirstLoadTheServerRefusedFillsTheGrid() throws Exception {
        Profile me = signIn(newUser());
        // The user's account is taken out of the server's store so that the tab's first load is
        // refused; the map is changed under the store's monitor.
        Object store = serverField(server, "store");
        Map<Object, Object> users = (Map<Object, Object>) serverField(store, "users");
        Object account;
        synchronized (store) {
            account = users.remove(me.getUserId());
        }
        // The tab is opened without openTab, because openTab waits for a filled grid and a refused
        // load never fills it.
        MainActivity main = open(MainActivity.class, new Intent());
        ((ViewPager) main.findViewById(R.id.viewpager)).setCurrentItem(FragmentProvider.MOVIES.ordinal());
        settle();
        synchronized (store) {
            // The account is put back before the refresh, so only the first load is refused.
            users.put(me.getUserId(), account);
        }

        View tab = null;
        // No wait is needed here; settle has already run, and the last MovieFragment in the list
        // gives the view.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            tab = f instanceof MovieFragment ? f.getView() : tab;
        }
        GridView grid = tab.findViewById(R.id.grid_view);
        SwipeRefreshLayout swipe = tab.findViewById(R.id.swipeContainer);
        // Zero children shows that the refused load put nothing in the grid.
        assertEquals(0, grid.getChildCount());
        pullToRefresh(swipe);
        await(() -> !swipe.isRefreshing() && titles(grid).size() == 4);
    }

    /** Swipes to a page of MainActivity and waits for its grid to fill; returns the page's view. */
    static View openTab(MainActivity main, int page, Class<? extends Fragment> screen) throws Exception {
        ((ViewPager) main.findViewById(R.id.viewpager)).setCurrentItem(page);
        // A one-element array holds the result because the lambda cannot assign a local variable.
        View[] view = new View[1];
        await(() -> {
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                // The class must match exactly, and the view is null until the fragment has
                // created it, so the loop may run several times inside await.
                if (f.getClass() == screen && f.getView() != null) {
                    view[0] = f.getView();
                }
            }
            // Waiting for at least one child means that a page whose first load is empty never
            // returns from here.
            return view[0] != null && ((GridView) view[0].findViewById(R.id.grid_view)).getChildCount() > 0;
        });
        return view[0];
    }

    /**
     * Only children the grid has laid out are read, in child order.
     */
    static List<String> titles(GridView grid) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            titles.add(((TextView) grid.getChildAt(i).findViewById(R.id.tv_item_grid_title)).getText().toString());
        }
        return titles;
    }

    /**
     * A missing title gives index -1, and getChildAt returns null for an index out of range, so
     * the result is null rather than an exception.
     */
    static View cell(GridView grid, String title) {
        return grid.getChildAt(titles(grid).indexOf(title));
    }

    static ImageView heart(View cell) {
        return cell.findViewById(R.id.iv_item_grid_heart);
    }

    /**
     * The heart counts as set when its drawable shares a constant state with R.drawable.ic_heart;
     * a null cell gives false, so an await on it keeps polling.
     */
    static boolean hearted(View cell) {
        return cell != null && heart(cell).getDrawable().getConstantState()
                == cell.getResources().getDrawable(R.drawable.ic_heart).getConstantState();
    }

    /**
     * Types into the search box and taps the first suggestion. Robolectric's window reports itself
     * gone and lays out no pop-up, so the box's list is opened and laid out here.
     */
    static void chooseSuggestion(AutoCompleteTextView search, String typed, String title) throws Exception {
        search.requestFocus();
        search.setText(typed);
        // Suggestions are filtered after the text changes, so the adapter may still be empty right
        // after setText.
        await(() -> search.getAdapter().getCount() > 0);
        assertEquals(title, search.getAdapter().getItem(0).toString());
        search.showDropDown();
        ListPopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestListPopupWindow();
        ListView list = popup.getListView();
        // The list is measured 320 wide and at most 400 high, then laid out, so that row 0 exists
        // as a child when the click goes to it.
        list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, list.getMeasuredWidth(), list.getMeasuredHeight());
        popup.performItemClick(0);
    }

    /**
     * awaitStarted supplies the intent that was started; getIntExtra defaults to 0, so a missing
     * movie_type fails against the expected 1 or 2.
     */
    static void assertDetail(String movieId, int movieType) throws Exception {
        Intent detail = awaitStarted(MovieDetailActivity.class);
        assertEquals(movieId, detail.getStringExtra("movie_id"));
        assertEquals(movieType, detail.getIntExtra("movie_type", 0));
    }

    /**
     * What the refresh layout does when a pull is let go: its spinner settles in an animation that
     * Robolectric never draws, so the listener the screen set is called here.
     */
    static void pullToRefresh(SwipeRefreshLayout swipe) throws Exception {
        // mListener is the private field of SwipeRefreshLayout that holds the listener set by the
        // screen, read here by reflection.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        // The spinner is turned on first so that a later wait on !isRefreshing only passes once
        // the screen has turned it off after its reload.
        swipe.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
    }

    /**
     * Lists the ids of the user's favourites of type 1, as the server reports them.
     */
    private static List<String> favouriteIds(Profile me) throws Exception {
        return ids(post("showFavourates", "lang", "en", "users_id", String.valueOf(me.getUserId()), "movies_type", "1"));
    }

    /**
     * Reads movies_id from each element of the "response" array in order, as a string.
     */
    private static List<String> ids(JsonObject answer) {
        List<String> ids = new ArrayList<>();
        for (JsonElement e : answer.getAsJsonArray("response")) {
            ids.add(e.getAsJsonObject().get("movies_id").getAsString());
        }
        return ids;
    }
}
