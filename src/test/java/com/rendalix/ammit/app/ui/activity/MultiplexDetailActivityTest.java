/*
 * Drives the cinema detail screen against a test server. Each test signs in a fresh user, opens a
 * cinema by id through openCinema, and acts on the views of the screen field or of the latest
 * dialog. The review and rating tests first read the server's review count. They then submit
 * through the add-review dialog with sharing switched on, check the chooser's text through
 * sharedText, and use lastReview to wait for the list heading to show one more review. The
 * remaining tests cover an unknown id and the toolbar shortcuts.
 */
package com.rendalix.ammit.app.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.rendalix.ammit.app.ServerTestBase;
import com.rendalix.ammit.app.R;
import com.rendalix.ammit.app.util.ConstantUtil;
import com.whinc.widget.ratingbar.RatingBar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** A cinema's detail, its reviews and ratings, and its toolbar shortcuts. */
public class MultiplexDetailActivityTest extends ServerTestBase {

    /**
     * Set by openCinema, which every test calls before it touches any view.
     */
    private MultiplexDetailActivity screen;

    @Before
    public void signInNewUser() throws Exception {
        // Every test runs as a newly created, signed-in user, so the screens act for that account.
        signIn(newUser());
    }

    /** Runs what a failed test left queued, such as the re-enabling of clicks after a tap. */
    @After
    public void runQueuedTasks() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void reviewWithMentionIsSharedAndShownWithItsLink() throws Exception {
        // Counted on the server before the review is added, so lastReview can wait for exactly one
        // more. With 3 reviews before, it waits for the heading ending in "(4)".
        int before = reviewCount();
        openCinema("1");
        // The header joins name, phone and address with line breaks. Waiting for it means the
        // cinema's data is shown before the add-review button is used.
        await(() -> visibleText(screen).contains("Star Cinemas\n+97140000001\nMarina Mall, Dubai\n"));

        screen.findViewById(R.id.ll_item_movie_add_review).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_add_review_rating_comment)).setText("Loved @Desert");
        ShadowSystemClock.advanceBy(1, TimeUnit.SECONDS); // a second passes before the search answers
        // Idling runs the main-looper tasks that came due during the advanced second.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView suggestions = dialog.findViewById(R.id.mentions_list);
        // A row must have a non-zero height, because tap aims at the centre computed from the
        // row's bounds.
        await(() -> suggestions.getChildCount() > 0 && suggestions.getChildAt(0).getHeight() > 0);
        // A real touch on the first suggestion. Picking it replaces "@Desert" with the full title,
        // as the next assertion checks.
        tap(suggestions, suggestions.getChildAt(0));
        assertEquals("Loved Desert Wind",
                ((EditText) dialog.findViewById(R.id.et_add_review_rating_comment)).getText().toString());
        // With sharing on, the done button hands the text to a share chooser, which sharedText
        // reads back.
        dialog.findViewById(R.id.shareSwitch).performClick();
        dialog.findViewById(R.id.btn_add_review_rating_done).performClick();

        assertEquals("My review for the Multiplex is: Loved Desert Wind\r\n \r\n"
                + "https://app.example/public/web/multiplex_share?multiplexes_id=1&lang=en", sharedText());
        TextView review = (TextView) lastReview(before + 1).findViewById(R.id.item_review_tv_desc);
        assertEquals("Loved Desert Wind", review.getText().toString());
        // "Loved " is 6 characters and "Desert Wind" is 11, so offsets 6 to 17 cover exactly the
        // mention's span.
        ClickableSpan[] mention = ((Spanned) review.getText()).getSpans(6, 17, ClickableSpan.class);
        // Clicking the span must open the mentioned movie, whose id the test expects as "2".
        mention[0].onClick(review);
        assertEquals("2", awaitStarted(MovieDetailActivity.class).getStringExtra("movie_id"));
    }

    @Test
    public void sharedRatingLinksToTheCinema() throws Exception {
        int before = reviewCount();
        openCinema("1");

        screen.findViewById(R.id.m_rate).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((RatingBar) dialog.findViewById(R.id.item_add_review_rating_rb_rating)).setCount(7);
        dialog.findViewById(R.id.shareSwitch).performClick();
        dialog.findViewById(R.id.btn_add_review_rating_done).performClick();

        // The rating is shown as a count out of 10, so setCount(7) yields "7/10".
        assertEquals("My rating for the Multiplex is: 7/10\r\n \r\n"
                + "https://cinemashare.example/public/web/multiplex_share?multiplexes_id=1&lang=en", sharedText());
        // Only the wait matters here: the heading must reach before + 1 and the last row must
        // bind.
        lastReview(before + 1);
    }

    @Test
    public void unknownCinemaShowsTheServersMessage() throws Exception {
        openCinema("424242");

        // The error text comes from the server's reply, and the whole detail container must stay
        // hidden.
        await(() -> visibleText(screen).contains("Multiplex not found"));
        assertEquals(View.GONE, screen.findViewById(R.id.mp_multiplex_container).getVisibility());
    }

    @Test
    public void toolbarShortcutsOpenTheUserScreen() throws Exception {
        openCinema("1");
        // ids and options are paired by index, so each shortcut must start UserActivity with the
        // option at the same position.
        int[] ids = {R.id.toolbar_profile, R.id.toolbar_setting, R.id.toolbar_notification};
        ConstantUtil.ToolbarOption[] options = {ConstantUtil.ToolbarOption.PROFILE,
                ConstantUtil.ToolbarOption.SETTING, ConstantUtil.ToolbarOption.NOTIFICATION};
        for (int i = 0; i < ids.length; i++) {
            screen.findViewById(ids[i]).performClick();
            assertEquals(options[i], awaitStarted(UserActivity.class).getSerializableExtra("toolbar_option"));
        }
    }

    private void openCinema(String id) throws Exception {
        screen = open(MultiplexDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MultiplexDetailActivity.class)
                        .putExtra("multiplex_id", id));
        settle();
    }

    private static int reviewCount() throws Exception {
        // Reads multiplex 1 only, the same cinema the review and rating tests open.
        return post("showMultiplexReviews", "lang", "en", "multiplexes_id", "1").getAsJsonArray("response").size();
    }

    /** The text offered to other apps through the share chooser. */
    private static String sharedText() {
        Intent chooser = nextStartedActivity();
        // Fails unless the next started activity is a chooser. The shared text sits in the intent
        // it wraps under EXTRA_INTENT.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
    }

    /** Waits for the heading to count the reviews and returns the row of the last one. */
    private View lastReview(int count) throws Exception {
        RecyclerView list = screen.findViewById(R.id.mp_review_list);
        // For a count of 4 the heading must equal the reviews string followed by "(4)", so a stale
        // count keeps the wait going.
        String heading = screen.getString(R.string.reviews) + "(" + count + ")";
        await(() -> heading.equals(((TextView) screen.findViewById(R.id.mp_tv_reviews)).getText().toString()));
        // RecyclerView binds only rows near the visible area, so it scrolls to the last position
        // first. findViewHolderForAdapterPosition returns null until that row is bound.
        list.scrollToPosition(count - 1);
        await(() -> list.findViewHolderForAdapterPosition(count - 1) != null);
        return list.findViewHolderForAdapterPosition(count - 1).itemView;
    }

    /** A finger's tap on a row of a list. */
    private static void tap(RecyclerView list, View row) {
        // The centre is in the list's own coordinates, because getLeft and getTop are relative to
        // the parent list.
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // Down and up land on one point, with event times 50 ms apart.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }
}
