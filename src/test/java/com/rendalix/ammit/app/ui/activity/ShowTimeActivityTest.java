/*
 * Tests the show-times screen of cinema 1, reached the way a user reaches it. @Before opens the
 * cinema detail, clicks its show-time entry and opens ShowTimeActivity with the intent that click
 * started. Each test then changes the cinema spinner, the movie spinner or the week calendar, and
 * awaitRows compares the list with an expected "cinema: movie" string. rows builds that string
 * only from bound rows, which is why the tall screen from @Config is needed to keep every row laid
 * out.
 */
package com.rendalix.ammit.app.ui.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.rendalix.ammit.app.ServerTestBase;
import com.rendalix.ammit.app.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;

/** The show times of a cinema, reached from its detail, and their three filters (on a tall screen, to see all rows). */
@Config(qualifiers = "h1600dp")
public class ShowTimeActivityTest extends ServerTestBase {

    private ShowTimeActivity screen;

    @Before
    public void openShowTimesOfTheFirstCinema() throws Exception {
        signIn(newUser());
        MultiplexDetailActivity detail = open(MultiplexDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MultiplexDetailActivity.class)
                        .putExtra("multiplex_id", "1"));
        // Waits until the detail's content is visible, so the show-time entry is there to click.
        await(() -> detail.findViewById(R.id.mp_multiplex_container).getVisibility() == View.VISIBLE);
        detail.findViewById(R.id.mp_ll_show_time).performClick();
        screen = open(ShowTimeActivity.class, awaitStarted(ShowTimeActivity.class));
        // The unfiltered start, one row per show in the list's order.
        awaitRows("Star Marina: The Last Horizon, Star Downtown: Desert Wind");
    }

    @Test
    public void spinnersFilterAndRowsOpenTheMovieAndItsTrailer() throws Exception {
        Spinner cinemas = screen.findViewById(R.id.st_spinner_cinema);
        // Position 0 is the "Cinema" hint, not a cinema, so cinemas start at 1 and Star Downtown
        // is at 2.
        assertEquals("Cinema", cinemas.getItemAtPosition(0));
        assertEquals("Star Downtown", cinemas.getItemAtPosition(2));
        cinemas.setSelection(2);
        awaitRows("Star Downtown: Desert Wind, Star Downtown: The Last Horizon");
        ((Spinner) screen.findViewById(R.id.st_spinner_movie)).setSelection(1);
        // Movie position 1 narrows the Downtown rows to one.
        awaitRows("Star Downtown: The Last Horizon");

        View row = list().getChildAt(0);
        row.findViewById(R.id.item_show_time_iv_movie_pic).performClick();
        // The row's picture opens the movie with id "1", and its trailer icon opens the player
        // with the trailer link.
        assertEquals("1", awaitStarted(MovieDetailActivity.class).getStringExtra("movie_id"));
        row.findViewById(R.id.item_show_time_iv_trailer).performClick();
        assertEquals("https://www.youtube.com/watch?v=aaaaaaaaaa1",
                awaitStarted(QuickPlayActivity.class).getStringExtra("movie_trailer"));
    }

    @Test
    public void calendarFiltersByDayAndHintItemDropsTheCinema() throws Exception {
        Spinner cinemas = screen.findViewById(R.id.st_spinner_cinema);
        cinemas.setSelection(2);
        awaitRows("Star Downtown: Desert Wind, Star Downtown: The Last Horizon");
        // Two days from today leaves only one of the Downtown shows.
        tapDay(2);
        awaitRows("Star Downtown: The Last Horizon");

        // Picking the hint removes the cinema filter while the day filter still holds. The single
        // row stays until another day is tapped.
        cinemas.setSelection(0);
        settle();
        assertEquals("Star Downtown: The Last Horizon", rows());
        tapDay(1);
        // Only the start of the string is checked for day one; it shows that Star Marina rows are
        // back.
        await(() -> rows().startsWith("Star Marina: Desert Wind"));
        tapDay(3);
        // There is no show on the third day, so the awaited string is empty.
        awaitRows("");
    }

    private RecyclerView list() {
        return screen.findViewById(R.id.st_rv_list);
    }

    /** "cinema: movie" of every row shown. */
    private String rows() {
        StringBuilder shown = new StringBuilder();
        // Reads only bound children, which is why awaitRows also compares the child count with the
        // adapter's item count.
        for (int i = 0; i < list().getChildCount(); i++) {
            View row = list().getChildAt(i);
            shown.append(i == 0 ? "" : ", ")
                    .append(text(row, R.id.item_show_time_tv_cinema_title).replace(" " + screen.getString(R.string.cinema), ""))
                    .append(": ").append(text(row, R.id.item_show_time_tv_movie_name));
        }
        return shown.toString();
    }

    private void awaitRows(String expected) throws Exception {
        // The adapter check guards getItemCount before the list is set up. Equal counts mean every
        // item is bound, so rows sees the whole list.
        await(() -> list().getAdapter() != null && list().getChildCount() == list().getAdapter().getItemCount()
                && rows().equals(expected));
    }

    /** Taps the day so many days from today on the week calendar (which starts a month back). */
    private void tapDay(int fromToday) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.MONTH, -1);
        Calendar target = Calendar.getInstance();
        target.add(Calendar.DAY_OF_MONTH, fromToday);
        int index = 0;
        // Counts days from the first shown day to the target, comparing year and day-of-year so
        // that month and year ends are crossed. From 15 February to 17 March, with a 28-day
        // February, index is 30.
        while (day.get(Calendar.YEAR) != target.get(Calendar.YEAR)
                || day.get(Calendar.DAY_OF_YEAR) != target.get(Calendar.DAY_OF_YEAR)) {
            day.add(Calendar.DAY_OF_MONTH, 1);
            index++;
        }
        // The calendar's first child holds one view per day, and index picks the target among
        // them.
        ViewGroup calendar = screen.findViewById(R.id.st_week_calendar);
        ((ViewGroup) calendar.getChildAt(0)).getChildAt(index).performClick();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
