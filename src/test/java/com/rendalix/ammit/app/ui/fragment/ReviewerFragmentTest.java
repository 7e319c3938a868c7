/*
 * Tests the top-reviewers tab of the main screen. It covers the ranking built from review and
 * rating posts, the gold, silver and bronze marks on the first three rows, tapping a photo, an
 * answer arriving after the tab's fragment is gone, and a reused row for a reviewer without a
 * photo. The main activity is kept in a field so that list, name and marks can find the reviewer
 * list on demand. list gives null while no ReviewerFragment has a view.
 */
package com.rendalix.ammit.app.ui.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;

import com.rendalix.ammit.app.ServerTestBase;
import com.rendalix.ammit.app.R;
import com.rendalix.ammit.app.data.adapter.ReviewerAdapter;
import com.rendalix.ammit.app.data.model.Profile;
import com.rendalix.ammit.app.data.model.Reviewer;
import com.rendalix.ammit.app.ui.FragmentProvider;
import com.rendalix.ammit.app.ui.activity.MainActivity;
import com.rendalix.ammit.app.ui.activity.ProfileActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** The top reviewers tab of the main screen. */
public class ReviewerFragmentTest extends ServerTestBase {

    private MainActivity main;

    @Test
    public void anAnswerThatComesAfterTheTabIsGoneIsLeftAlone() throws Exception {
        signIn(newUser());
        main = Robolectric.buildActivity(MainActivity.class).setup().get();

        // The tab is shown and its fragment removed while the store object's monitor is held, so,
        // if the server's handlers share that lock, the reviewer answer can only come after the
        // removal. After settle, no reviewer fragment may have a view.
        synchronized (serverField(server, "store")) {
            ((ViewPager) main.findViewById(R.id.viewpager)).setCurrentItem(FragmentProvider.REVIEWER.ordinal());
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                if (f instanceof ReviewerFragment) {
                    main.getSupportFragmentManager().beginTransaction().remove(f).commitNow();
                }
            }
        }
        settle();

        assertEquals(null, list());
    }

    @Test
    public void reviewsAndRatingsRankTheReviewersAndTheFirstThreeGetMarks() throws Exception {
        Profile first = newUser();
        Profile second = newUser();
        // first writes 40 posts rated 8: 20 with text and 20 rating-only, because odd i gives
        // empty text. second writes 39 texts rated 0. The expected order still puts first above
        // second.
        for (int i = 0; i < 40; i++) {
            write(first, i % 2 == 0 ? "Good seats " + i : "", "8");
            if (i < 39) {
                write(second, "Clean hall " + i, "0");
            }
        }
        signIn(newUser());
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewPager) main.findViewById(R.id.viewpager)).setCurrentItem(FragmentProvider.REVIEWER.ordinal());

        // At least four rows are needed so the fourth can be checked for having no mark.
        await(() -> list() != null && list().getChildCount() >= 4);
        assertEquals(first.getName() + " gold", name(0) + marks(0));
        assertEquals(second.getName() + " silver", name(1) + marks(1));
        // Only row 2's mark is checked, not whose row it is.
        assertEquals(" bronze", marks(2));
        assertEquals("", marks(3));

        // Tapping the photo in row 0 must open that reviewer's profile.
        list().getChildAt(0).findViewById(R.id.item_reviewer_iv_profile_pic).performClick();
        assertEquals(String.valueOf(first.getUserId()),
                awaitStarted(ProfileActivity.class).getStringExtra("user_id"));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void reusedRowShowsTheDefaultPhotoOfAReviewerWithoutOne() throws Exception {
        signIn(newUser());
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewPager) main.findViewById(R.id.viewpager)).setCurrentItem(FragmentProvider.REVIEWER.ordinal());
        await(() -> list() != null);
        Gson gson = new Gson();
        // A standalone adapter holds two reviewers, the second without a picture, and both are
        // bound in turn to one holder to act like a RecyclerView reusing a row.
        RecyclerView.Adapter adapter = new ReviewerAdapter(main, Arrays.asList(
                gson.fromJson("{\"username\":\"Ann\",\"profile_picture\":\"http://127.0.0.1/a.png\"}", Reviewer.class),
                gson.fromJson("{\"username\":\"Bob\"}", Reviewer.class)));
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(list(), 0);

        adapter.onBindViewHolder(holder, 0);
        adapter.onBindViewHolder(holder, 1);

        ImageView photo = holder.itemView.findViewById(R.id.item_reviewer_iv_profile_pic);
        assertNotNull(photo.getDrawable());
        // The photo must now come from user_default rather than keep the first reviewer's picture
        // in the reused view.
        assertEquals(R.drawable.user_default, shadowOf(photo.getDrawable()).getCreatedFromResId());
    }

    /** A review of the second cinema; an empty text makes it a rating only. */
    private static void write(Profile author, String text, String rating) throws Exception {
        post("giveMultiplexReviews", "lang", "en", "users_id", String.valueOf(author.getUserId()),
                "multiplexes_id", "2", "reviews", text, "rating", rating);
    }

    private RecyclerView list() {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            // A fragment without a view is skipped, like the one removed in the first test.
            if (f instanceof ReviewerFragment && f.getView() != null) {
                return f.getView().findViewById(R.id.rv_reviewer_list);
            }
        }
        return null;
    }

    private String name(int position) {
        return ((TextView) list().getChildAt(position).findViewById(R.id.item_reviewer_tv_profile_name)).getText().toString();
    }

    /** The marks a row shows. */
    private String marks(int position) {
        View row = list().getChildAt(position);
        StringBuilder text = new StringBuilder();
        // The marks are read in gold, silver, bronze order, and each visible one adds its name.
        // For example, a row showing only silver gives " silver", and a row with none gives the
        // empty string.
        int[] marks = {R.id.item_reviewer_iv_gold, R.id.item_reviewer_iv_silver, R.id.item_reviewer_iv_bronze};
        String[] names = {" gold", " silver", " bronze"};
        for (int i = 0; i < marks.length; i++) {
            if (row.findViewById(marks[i]).getVisibility() == View.VISIBLE) {
                text.append(names[i]);
            }
        }
        return text.toString();
    }
}
