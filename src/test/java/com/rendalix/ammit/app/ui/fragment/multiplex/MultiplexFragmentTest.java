/*
 * Robolectric tests of the cinemas tab. Before each test a new user signs in, MainActivity is
 * built, the view pager moves to the cinemas page and the list is awaited with both cinemas. Tests
 * then change the country and city spinners and wait for the names shown in the list, joined with
 * ", ". The tab's view is looked up on each call, because the fragment is created after the page
 * change.
 */
package com.rendalix.ammit.app.ui.fragment.multiplex;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.rendalix.ammit.app.ServerTestBase;
import com.rendalix.ammit.app.R;
import com.rendalix.ammit.app.ui.FragmentProvider;
import com.rendalix.ammit.app.ui.activity.MainActivity;
import com.rendalix.ammit.app.ui.activity.MultiplexDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The cinemas tab of the main screen, its three filters and the way into a cinema. */
public class MultiplexFragmentTest extends ServerTestBase {

    /**
     * Set in openCinemasTab before each test and read by tab() for the fragment lookup.
     */
    private MainActivity main;

    @Before
    public void openCinemasTab() throws Exception {
        signIn(newUser());
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewPager) main.findViewById(R.id.viewpager)).setCurrentItem(FragmentProvider.MULTIPLEX.ordinal());
        awaitNames("Star Cinemas, Nile Screens");
    }

    @Test
    public void filterByCountryAndOpenTheCinemaByItsLogo() throws Exception {
        // Country 2 leaves only Nile Screens, whose row must show the Zamalek, Cairo address.
        spinner(R.id.mp_spinner_country).setSelection(2);
        awaitNames("Nile Screens");
        assertEquals("Zamalek, Cairo", text(list().getChildAt(0), R.id.item_multiplex_address));

        // The click goes to the row's logo image, and the detail screen must get multiplex_id "2".
        list().getChildAt(0).findViewById(R.id.item_multiplex_image).performClick();

        Intent intent = awaitStarted(MultiplexDetailActivity.class);
        assertEquals("2", intent.getStringExtra("multiplex_id"));
    }

    @Test
    public void noMatchGivesAnEmptyListAndHintItemsDropTheirFilter() throws Exception {
        // Country 1 gives Star Cinemas and city 2 then matches nothing; setting either spinner
        // back to 0 must drop that filter again.
        spinner(R.id.mp_spinner_country).setSelection(1);
        awaitNames("Star Cinemas");
        spinner(R.id.mp_spinner_city).setSelection(2);
        awaitNames("");

        spinner(R.id.mp_spinner_city).setSelection(0);
        awaitNames("Star Cinemas");
        spinner(R.id.mp_spinner_country).setSelection(0);
        awaitNames("Star Cinemas, Nile Screens");
    }

    @Test
    public void overlappingRequestsEachCloseTheirOwnDialog() throws Exception {
        // Both selections are made while this test holds the store's monitor, and the main looper
        // is idled after each so its listener runs; the two requests therefore overlap.
        synchronized (serverField(server, "store")) {
            spinner(R.id.mp_spinner_country).setSelection(1);
            shadowOf(Looper.getMainLooper()).idle();
            spinner(R.id.mp_spinner_city).setSelection(2);
            shadowOf(Looper.getMainLooper()).idle();
        }

        // Passes only once no dialog shown so far is still showing, so each request has to close
        // the dialog it opened.
        await(() -> ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
    }

    /**
     * Returns null while the cinemas fragment has not been created yet.
     */
    private View tab() {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MultiplexFragment) {
                return f.getView();
            }
        }
        return null;
    }

    private Spinner spinner(int id) {
        return tab().findViewById(id);
    }

    private RecyclerView list() {
        return tab().findViewById(R.id.rv_multiplex_list);
    }

    /**
     * Rows are compared only when the child count equals the adapter's item count, so a
     * half-laid-out list is not judged; an expected "" matches zero rows.
     */
    private void awaitNames(String names) throws Exception {
        await(() -> {
            if (tab() == null || list().getAdapter() == null
                    || list().getChildCount() != list().getAdapter().getItemCount()) {
                return false;
            }
            StringBuilder shown = new StringBuilder();
            for (int i = 0; i < list().getChildCount(); i++) {
                shown.append(i == 0 ? "" : ", ").append(text(list().getChildAt(i), R.id.item_multiplex_name));
            }
            return shown.toString().equals(names);
        });
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
