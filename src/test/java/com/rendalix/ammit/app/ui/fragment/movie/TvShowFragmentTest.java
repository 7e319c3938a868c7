/*
 * Robolectric test of the TV shows tab, built on the movie test's helpers: it checks the first
 * load, a genre filter, opening a show's detail screen by a grid click and by a search suggestion,
 * and setting a heart.
 */
package com.rendalix.ammit.app.ui.fragment.movie;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.Spinner;

import com.rendalix.ammit.app.ServerTestBase;
import com.rendalix.ammit.app.R;
import com.rendalix.ammit.app.ui.FragmentProvider;
import com.rendalix.ammit.app.ui.activity.MainActivity;

import org.junit.Test;

import java.util.Arrays;
import java.util.HashSet;

import static com.rendalix.ammit.app.ui.fragment.movie.MovieFragmentTest.assertDetail;
import static com.rendalix.ammit.app.ui.fragment.movie.MovieFragmentTest.cell;
import static com.rendalix.ammit.app.ui.fragment.movie.MovieFragmentTest.chooseSuggestion;
import static com.rendalix.ammit.app.ui.fragment.movie.MovieFragmentTest.heart;
import static com.rendalix.ammit.app.ui.fragment.movie.MovieFragmentTest.hearted;
import static com.rendalix.ammit.app.ui.fragment.movie.MovieFragmentTest.openTab;
import static com.rendalix.ammit.app.ui.fragment.movie.MovieFragmentTest.titles;
import static org.junit.Assert.assertEquals;

public class TvShowFragmentTest extends ServerTestBase {

    @Test
    public void tvShowsGridFilterSearchAndHeart() throws Exception {
        signIn(newUser());
        View tab = openTab(open(MainActivity.class, new Intent()), FragmentProvider.TV_SHOWS.ordinal(), TvShowFragment.class);
        GridView grid = tab.findViewById(R.id.grid_view);

        assertEquals(new HashSet<>(Arrays.asList("Harbor Lights", "Robot Friends", "City of Secrets", "Space Cadets")),
                new HashSet<>(titles(grid)));
        ((Spinner) tab.findViewById(R.id.movie_spinner_genre)).setSelection(3);
        // Set equality is used because the filter fixes which shows stay, not their order.
        await(() -> new HashSet<>(titles(grid)).equals(new HashSet<>(Arrays.asList("Robot Friends", "Space Cadets"))));

        int cadets = titles(grid).indexOf("Space Cadets");
        grid.performItemClick(grid.getChildAt(cadets), cadets, 0);
        // TV shows open the detail screen with movie_type 2, where movies pass 1.
        assertDetail("8", 2);
        chooseSuggestion(tab.findViewById(R.id.search_auto_complete), "harb", "Harbor Lights");
        // The suggestion is tapped on the filtered tab, and "harb" still finds a show that genre 3
        // hides from the grid.
        assertDetail("5", 2);

        heart(cell(grid, "Robot Friends")).performClick();
        // Only the heart shown in the grid is checked here; the server's favourite list is not
        // read.
        await(() -> hearted(cell(grid, "Robot Friends")));
    }
}
