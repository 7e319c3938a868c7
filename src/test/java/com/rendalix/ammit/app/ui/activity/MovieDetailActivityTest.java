/*
 * Tests the movie detail screen against fixed titles on the test server. The checks cover the
 * header fields, the rating computed from reviews, the favourite heart and its state on the
 * server, the error view for an unknown id, back navigation and trailer playback. They also cover
 * the spoiler prompt on the comments tab and a new rating in the reviews tab. The public static
 * helpers detail, openLoaded, text, tab and row build the detail intent, wait for a loaded title,
 * and find views in tabs and lists. A last test checks BlurScrollView on its own.
 */
package com.rendalix.ammit.app.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.rendalix.ammit.app.ServerTestBase;
import com.rendalix.ammit.app.R;
import com.rendalix.ammit.app.data.model.Profile;
import com.rendalix.ammit.app.util.lib.blurscroll.BlurScrollView;
import com.whinc.widget.ratingbar.RatingBar;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MovieDetailActivityTest extends ServerTestBase {

    /** The intent the grids and the home screen open a title with. */
    public static Intent detail(String movieId, int movieType) {
        // movie_id is a string and movie_type an int; the tests open title 7 with type 2, and the
        // others with type 1.
        return new Intent(RuntimeEnvironment.getApplication(), MovieDetailActivity.class)
                .putExtra("movie_id", movieId).putExtra("movie_type", movieType);
    }

    public static MovieDetailActivity openLoaded(Intent intent) throws Exception {
        MovieDetailActivity activity = open(MovieDetailActivity.class, intent);
        TextView title = activity.findViewById(R.id.m_detail_tv_title);
        // A non-empty title shows that the server's detail response has been bound to the screen.
        await(() -> title.getText().length() > 0);
        return activity;
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Rounded mean of the non-zero ratings the server lists for a title. */
    private static int meanRating(String movieId) throws Exception {
        // Zero ratings are added to the sum but not counted. For example, ratings 8, 0 and 7 give
        // 15 / 2 = 7.5, which Math.round makes 8; a list with no positive rating gives 0 instead
        // of dividing by zero.
        int sum = 0;
        int count = 0;
        for (JsonElement e : post("showMoviesReviews", "lang", "en", "movies_id", movieId).getAsJsonArray("response")) {
            int rating = e.getAsJsonObject().get("rating").getAsInt();
            sum += rating;
            count += rating > 0 ? 1 : 0;
        }
        return count == 0 ? 0 : Math.round((float) sum / count);
    }

    private static int heart(MovieDetailActivity activity) {
        // Returns the resource id the heart drawable was created from, read through Robolectric's
        // shadow, so tests can tell ic_heart from ic_heart_empty.
        return shadowOf(((android.widget.ImageView) activity.findViewById(R.id.toolbar_heart)).getDrawable())
                .getCreatedFromResId();
    }

    private static boolean isFavourite(Profile me, String movieId) throws Exception {
        // Lists the user's favourites with movies_type "2", the type title 7 is opened with in the
        // heart test, and looks for the given id.
        for (JsonElement e : post("showFavourates", "lang", "en", "users_id", String.valueOf(me.getUserId()),
                "movies_type", "2").getAsJsonArray("response")) {
            if (e.getAsJsonObject().get("movies_id").getAsString().equals(movieId)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void detailShowsTheTitleAndTheHeartMarksAndUnmarksIt() throws Exception {
        Profile me = signIn(newUser());
        MovieDetailActivity activity = openLoaded(detail("7", 2));
        View root = activity.getWindow().getDecorView();

        assertEquals("City of Secrets", text(root, R.id.m_detail_tv_title));
        assertEquals("Thriller", text(root, R.id.m_detail_tv_category));
        assertEquals("A detective follows a trail of coded letters.", text(root, R.id.m_detail_tv_desc));
        assertEquals("50 min", text(root, R.id.m_detail_tv_length));
        // The shown rating must equal meanRating computed from the same server reviews.
        assertEquals(String.valueOf(meanRating("7")), text(root, R.id.m_detail_tv_ammit_rating));
        assertEquals(R.drawable.ic_heart_empty, heart(activity));

        activity.findViewById(R.id.header_heart).performClick();
        // The icon changes only after a server round trip, so the test waits for the filled heart
        // and then confirms the favourite on the server; a second tap must undo both.
        await(() -> heart(activity) == R.drawable.ic_heart);
        assertTrue(isFavourite(me, "7"));

        activity.findViewById(R.id.header_heart).performClick();
        await(() -> heart(activity) == R.drawable.ic_heart_empty);
        assertFalse(isFavourite(me, "7"));
    }

    @Test
    public void unknownTitleShowsTheServersMessage() throws Exception {
        signIn(newUser());
        MovieDetailActivity activity = open(MovieDetailActivity.class, detail("9999", 1));
        TextView error = activity.findViewById(R.id.tv_errorView);

        // Waits until the error view is both visible and showing the server's "Movie not found"
        // message, then checks that the content list is hidden.
        await(() -> error.isShown() && error.getText().toString().equals("Movie not found"));
        assertEquals(View.GONE, activity.findViewById(R.id.list).getVisibility());
    }

    @Test
    public void backReturnsToMainOnlyWhenOpenedFromANotification() throws Exception {
        signIn(newUser());
        MovieDetailActivity fromGrid = openLoaded(detail("1", 1));
        fromGrid.findViewById(R.id.header_back).performClick();
        // Opened from a grid, back only finishes the screen and starts nothing; with nav_notif set
        // to true it must also start MainActivity.
        assertTrue(fromGrid.isFinishing());
        assertNull(nextStartedActivity());

        MovieDetailActivity fromNotice = openLoaded(new Intent(RuntimeEnvironment.getApplication(),
                MovieDetailActivity.class).putExtra("movie_id", "1").putExtra("nav_notif", true));
        fromNotice.onBackPressed();
        assertTrue(fromNotice.isFinishing());
        awaitStarted(MainActivity.class);
    }

    @Test
    public void playCuesTheTrailersVideo() throws Exception {
        signIn(newUser());
        MovieDetailActivity activity = openLoaded(detail("2", 1));

        activity.findViewById(R.id.m_detail_play).performClick();

        QuickPlayActivity player = open(QuickPlayActivity.class, awaitStarted(QuickPlayActivity.class));
        // The player view's text is the video id. The detail play button and a full watch URL with
        // an extra t parameter must both give the same id.
        assertEquals("aaaaaaaaaa2", text(player.getWindow().getDecorView(), R.id.player));
        QuickPlayActivity fromStart = open(QuickPlayActivity.class,
                new Intent().putExtra("movie_trailer", "https://www.youtube.com/watch?v=aaaaaaaaaa2&t=42s"));
        assertEquals("aaaaaaaaaa2", text(fromStart.getWindow().getDecorView(), R.id.player));
    }

    @Test
    public void theCommentsTabAsksAboutSpoilersOnce() throws Exception {
        signIn(newUser());
        MovieDetailActivity activity = openLoaded(detail("1", 1));
        ViewPager pager = activity.findViewById(R.id.m_detail_viewpager);

        // Jumps to page 2 without animation, then fake-drags in four steps of 20 pixels; after
        // settling, exactly one spoiler prompt may be showing.
        pager.setCurrentItem(2, false);
        pager.beginFakeDrag();
        for (int i = 0; i < 4; i++) {
            pager.fakeDragBy(-20);
        }
        pager.endFakeDrag();
        settle();

        int asked = 0;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // Only dialogs still showing that contain the spoiler done button are counted, so
            // dismissed or unrelated dialogs are ignored.
            asked += dialog.isShowing() && dialog.findViewById(R.id.btn_comment_spoiler_done) != null ? 1 : 0;
        }
        assertEquals(1, asked);
    }

    @Test
    public void aRatingAppearsInTheReviewsTabWithItsStars() throws Exception {
        Profile me = signIn(newUser());
        MovieDetailActivity activity = openLoaded(detail("3", 1));
        // Tab index 3 is the reviews fragment, found through its arguments; its adapter is set
        // only after loading, so the test waits for it before counting rows.
        RecyclerView reviews = tab(activity, 3).getView().findViewById(R.id.rv_item_movie_tab);
        await(() -> reviews.getAdapter() != null);
        int before = reviews.getAdapter().getItemCount();

        activity.findViewById(R.id.m_rate).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((RatingBar) dialog.findViewById(R.id.item_add_review_rating_rb_rating)).setCount(9);
        dialog.findViewById(R.id.btn_add_review_rating_done).performClick();

        await(() -> reviews.getAdapter().getItemCount() == before + 1);
        View row = row(reviews, before);
        assertEquals(me.getName(), text(row, R.id.item_review_tv_profile_name));
        assertEquals("9", text(row, R.id.item_review_tv_rating));
        // A review with only a rating shows its rating section and hides the description.
        assertTrue(row.findViewById(R.id.item_review_rating_section).isShown());
        assertFalse(row.findViewById(R.id.item_review_tv_desc).isShown());
        // A freshly opened detail screen must show the mean recalculated with the new rating of 9.
        assertEquals(String.valueOf(meanRating("3")),
                text(openLoaded(detail("3", 1)).getWindow().getDecorView(), R.id.m_detail_tv_ammit_rating));
    }

    @Test
    public void theDetailsScrollViewScrollsBeforeItHasAListener() {
        // A 100 by 100 scroll view holding content 2000 pixels high has room to scroll, so
        // scrollTo(0, 50) must move it even though no scroll listener is set.
        BlurScrollView scroll = new BlurScrollView(RuntimeEnvironment.getApplication());
        View content = new View(RuntimeEnvironment.getApplication());
        content.setMinimumHeight(2000);
        scroll.addView(content);
        scroll.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        scroll.layout(0, 0, 100, 100);

        scroll.scrollTo(0, 50);

        assertEquals(50, scroll.getScrollY());
    }

    /** The detail tab fragment with the given tab_index (1 comments, 2 polls, 3 reviews). */
    public static Fragment tab(MovieDetailActivity activity, int tabIndex) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // Matches on the TAB_INDEX argument, so it finds a tab's fragment whether or not its
            // page is current; fragments without arguments are skipped.
            if (f.getArguments() != null && f.getArguments().getInt(MovieDetailActivity.TAB_INDEX) == tabIndex) {
                return f;
            }
        }
        throw new AssertionError("no tab " + tabIndex);
    }

    /** The row a list shows at a position, scrolled into view. */
    public static View row(RecyclerView list, int position) {
        // scrollToPosition only requests the move; the explicit measure and layout at 1080 by 1920
        // make the list bind rows, so findViewByPosition can return the wanted row.
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.getLayoutManager().findViewByPosition(position);
    }
}
