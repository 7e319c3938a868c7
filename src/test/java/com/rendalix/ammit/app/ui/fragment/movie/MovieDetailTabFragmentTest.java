/*
 * Tests the tabs of MovieDetailActivity for movie 4 against the test server, indexing reviews as
 * tab 3, polls as tab 2 and comments as tab 1. Each test signs in a user, opens a loaded detail
 * screen through MovieDetailActivityTest's helpers, drives dialogs taken from ShadowDialog, and
 * checks rows with list, row and text. Mentions are typed with typeMention and followed with
 * followMention, and report waits for the success snackbar. The last test binds the poll, comment
 * and review adapters directly to check row reuse.
 */
package com.rendalix.ammit.app.ui.fragment.movie;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import com.google.gson.Gson;

import com.rendalix.ammit.app.ServerTestBase;
import com.rendalix.ammit.app.R;
import com.rendalix.ammit.app.data.adapter.CommentNotificationAdapter;
import com.rendalix.ammit.app.data.adapter.PollAdapter;
import com.rendalix.ammit.app.data.adapter.ReviewAdapter;
import com.rendalix.ammit.app.data.model.Comment;
import com.rendalix.ammit.app.data.model.Poll;
import com.rendalix.ammit.app.data.model.Profile;
import com.rendalix.ammit.app.data.model.Review;
import com.rendalix.ammit.app.ui.activity.CommentActivity;
import com.rendalix.ammit.app.ui.activity.MovieDetailActivity;
import com.rendalix.ammit.app.ui.activity.ProfileActivity;
import com.rendalix.ammit.app.util.ConstantUtil;

import com.whinc.widget.ratingbar.RatingBar;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import static com.rendalix.ammit.app.ui.activity.MovieDetailActivityTest.detail;
import static com.rendalix.ammit.app.ui.activity.MovieDetailActivityTest.openLoaded;
import static com.rendalix.ammit.app.ui.activity.MovieDetailActivityTest.row;
import static com.rendalix.ammit.app.ui.activity.MovieDetailActivityTest.tab;
import static com.rendalix.ammit.app.ui.activity.MovieDetailActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MovieDetailTabFragmentTest extends ServerTestBase {

    private static String id(Profile p) {
        return String.valueOf(p.getUserId());
    }

    /**
     * Makes a and b friends: a sends the request and b accepts it.
     */
    private static void befriend(Profile a, Profile b) throws Exception {
        post("SendfriendRequest", "lang", "en", "users_users_id", id(a), "friends_users_id", id(b));
        post("AcceptfriendRequest", "lang", "en", "users_users_id", id(b), "friends_users_id", id(a));
    }

    /**
     * Returns the tab's list only once it has an adapter.
     */
    private static RecyclerView list(MovieDetailActivity activity, int tabIndex) throws Exception {
        RecyclerView list = tab(activity, tabIndex).getView().findViewById(R.id.rv_item_movie_tab);
        await(() -> list.getAdapter() != null);
        return list;
    }

    /** A finger's tap on a row of a list. */
    private static void tap(RecyclerView list, View child) {
        // Centre of the child in the list's coordinates, with the up event 50 ms after the down
        // event.
        float x = child.getLeft() + child.getWidth() / 2f;
        float y = child.getTop() + child.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** The shown TextView under root whose text starts with prefix, or null. */
    private static TextView find(View root, String prefix) {
        // Depth-first search that returns the first match; views not shown are skipped, so text
        // inside a hidden section never matches.
        if (root instanceof TextView && root.isShown() && ((TextView) root).getText().toString().startsWith(prefix)) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = find(((ViewGroup) root).getChildAt(i), prefix);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Types "@name" after text and picks the one suggestion the server offers. */
    private static void typeMention(Dialog dialog, EditText field, String text, String name) throws Exception {
        // The whole text is set at once, and the server must offer exactly one suggestion, whose
        // name is checked before it is tapped.
        field.setText(text + "@" + name);
        RecyclerView suggestions = dialog.findViewById(R.id.mentions_list);
        await(() -> suggestions.isShown() && suggestions.getChildCount() == 1);
        assertEquals(name, text(suggestions.getChildAt(0), R.id.user_full_name));
        tap(suggestions, suggestions.getChildAt(0));
        // Picking the suggestion drops the @ and leaves the plain name after the text.
        assertEquals(text + name, field.getText().toString());
    }

    /** Taps the mention link in a shown text and returns the screen it opens. */
    private static Intent followMention(TextView shown) {
        ClickableSpan[] links = ((Spanned) shown.getText()).getSpans(0, shown.length(), ClickableSpan.class);
        // The text must hold exactly one link, the mention.
        assertEquals(1, links.length);
        links[0].onClick(shown);
        return nextStartedActivity();
    }

    /**
     * Submits a report with the reason spam and waits for the reported_success text in the
     * activity's snackbar.
     */
    private static void report(Activity activity, View reportSection) throws Exception {
        reportSection.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_report)).setText("spam");
        dialog.findViewById(R.id.btn_report).performClick();
        await(() -> {
            TextView bar = activity.getWindow().getDecorView().findViewById(android.support.design.R.id.snackbar_text);
            return bar != null && bar.getText().toString().equals(activity.getString(R.string.reported_success));
        });
    }

    private static void addPoll(MovieDetailActivity activity, String question, String a, String b) {
        // The poll tab's add row opens the create-poll dialog, which is filled and confirmed at
        // once.
        tab(activity, 2).getView().findViewById(R.id.ll_item_movie_poll).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_create_poll_question)).setText(question);
        ((EditText) dialog.findViewById(R.id.et_create_poll_option_a)).setText(a);
        ((EditText) dialog.findViewById(R.id.et_create_poll_option_b)).setText(b);
        dialog.findViewById(R.id.btn_create_poll_done).performClick();
    }

    /** Taps a tab of the detail's tab strip and lets the pager scroll there (Robolectric draws no frames). */
    private static void showTab(MovieDetailActivity activity, int position) {
        // The first child of the tab strip holds one view per tab, in tab order.
        ViewGroup strip = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.movie_viewpagertab)).getChildAt(0);
        strip.getChildAt(position).performClick();
        ViewPager pager = activity.findViewById(R.id.m_detail_viewpager);
        // Twenty steps of 50 ms advance the clock by one second in total, and computeScroll moves
        // the pager along its scroll at each step.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
            pager.computeScroll();
        }
    }

    @Test
    public void reviewWithAMentionIsListedWithItsLinkAndOfferedToOtherApps() throws Exception {
        Profile friend = newUser();
        Profile me = signIn(newUser());
        befriend(me, friend);
        MovieDetailActivity activity = openLoaded(detail("4", 1));
        RecyclerView reviews = list(activity, 3);
        // Counted before adding, so the new review is expected at index before.
        int before = reviews.getAdapter().getItemCount();

        tab(activity, 3).getView().findViewById(R.id.ll_item_movie_add_review).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        typeMention(dialog, dialog.findViewById(R.id.et_add_review_rating_comment), "Watch it with ", friend.getName());
        ((Switch) dialog.findViewById(R.id.shareSwitch)).setChecked(true);
        dialog.findViewById(R.id.btn_add_review_rating_done).performClick();

        Intent chooser = nextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The shared text is a fixed prefix followed by the review as typed, with the mention as a
        // plain name.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("My review for the Movie is: Watch it with " + friend.getName()));

        await(() -> reviews.getAdapter().getItemCount() == before + 1);
        View row = row(reviews, before);
        assertEquals(me.getName(), text(row, R.id.item_review_tv_profile_name));
        // A review saved without a rating hides its rating section.
        assertFalse(row.findViewById(R.id.item_review_rating_section).isShown());
        TextView shown = row.findViewById(R.id.item_review_tv_desc);
        assertEquals("Watch it with " + friend.getName(), shown.getText().toString());
        Intent profile = followMention(shown);
        assertEquals(ProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(id(friend), profile.getStringExtra("user_id"));
    }

    @Test
    public void mentionSuggestionsWaitForTheSearchAnswer() throws Exception {
        Profile friend = newUser();
        Profile me = signIn(newUser());
        befriend(me, friend);
        MovieDetailActivity activity = openLoaded(detail("4", 1));
        list(activity, 3);
        tab(activity, 3).getView().findViewById(R.id.ll_item_movie_add_review).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();

        // While the test holds the monitor of the server's store, the text is typed and a second
        // of main-looper time passes; suggestions are checked only after the block ends, so they
        // must appear once the delayed answer arrives.
        synchronized (serverField(server, "store")) {
            ((EditText) dialog.findViewById(R.id.et_add_review_rating_comment)).setText("@" + friend.getName());
            shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        }

        RecyclerView suggestions = dialog.findViewById(R.id.mentions_list);
        await(() -> suggestions.isShown() && suggestions.getChildCount() == 1);
    }

    @Test
    public void ratingAndCommentSwitchEventsLeaveTheOtherTabsAlone() throws Exception {
        signIn(newUser());
        MovieDetailActivity activity = openLoaded(detail("4", 1));
        RecyclerView reviews = list(activity, 3);
        RecyclerView polls = list(activity, 2);
        int before = reviews.getAdapter().getItemCount();

        // A ShowComment(false) event must not hide the review or poll lists.
        EventBus.getDefault().post(new com.rendalix.ammit.app.data.bus.CommentEvents.ShowComment(false));
        assertTrue(reviews.isShown() && polls.isShown());

        // The activity's rate button opens the rating dialog; a count of 7 is set and saved, which
        // adds one review row.
        activity.findViewById(R.id.m_rate).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((RatingBar) dialog.findViewById(R.id.item_add_review_rating_rb_rating)).setCount(7);
        dialog.findViewById(R.id.btn_add_review_rating_done).performClick();
        await(() -> reviews.getAdapter().getItemCount() == before + 1);
        // The EventBus tag must log no errors while these events are handled.
        assertTrue(ShadowLog.getLogsForTag("EventBus").stream().noneMatch(log -> log.type == Log.ERROR));
    }

    @Test
    public void aPollIsAddedVotedLikedReportedAndOpensItsCommentsAndItsOwner() throws Exception {
        Profile me = signIn(newUser());
        MovieDetailActivity activity = openLoaded(detail("4", 1));
        RecyclerView polls = list(activity, 2);
        // nanoTime keeps this question apart from polls that other tests add to movie 4.
        String question = "Best scene? " + System.nanoTime();

        addPoll(activity, question, "Opening", "Ending");
        // The new poll is expected in row 0.
        await(() -> find(row(polls, 0), "Question: " + question) != null);
        find(row(polls, 0), "A:    Opening").performClick();
        await(() -> find(row(polls, 0), "1 Votes") != null && find(row(polls, 0), "0 Votes") != null);
        // Once a vote is cast, the other option no longer takes clicks, so a second vote cannot be
        // made from the screen.
        assertFalse(find(row(polls, 0), "B:    Ending").hasOnClickListeners());

        row(polls, 0).findViewById(R.id.item_poll_iv_like).performClick();
        await(() -> text(row(polls, 0), R.id.item_poll_tv_noOfLikes).equals("(1 Likes)"));
        report(activity, row(polls, 0).findViewById(R.id.item_poll_report_section));

        row(polls, 0).findViewById(R.id.item_poll_comment_section).performClick();
        Intent comments = nextStartedActivity();
        assertEquals(CommentActivity.class.getName(), comments.getComponent().getClassName());
        assertEquals(ConstantUtil.CommentFrom.MEDIA_POLL, comments.getSerializableExtra("comment_nav"));
        // The poll id passed to the comment screen must match the first poll the server lists for
        // movie 4.
        assertEquals(post("showPollsOnMovies", "lang", "en", "users_id", id(me), "movies_id", "4")
                .getAsJsonArray("response").get(0).getAsJsonObject().get("polls_id").getAsString(),
                comments.getStringExtra("poll_id"));
        row(polls, 0).findViewById(R.id.item_poll_iv_profile_pic).performClick();
        Intent profile = nextStartedActivity();
        assertEquals(ProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(id(me), profile.getStringExtra("user_id"));
    }

    @Test
    public void aPollNeedsTwoOptionsAndShowsVotesOnceVotedOnce() throws Exception {
        Profile owner = newUser();
        // Another user's poll is seeded with one vote for B; the signed-in user has not voted, so
        // no counts may show yet.
        String pollId = post("addPollsMovies", "lang", "en", "users_id", id(owner), "movies_id", "4",
                "poll", "Sequel?", "option_a", "Yes", "option_b", "No")
                .getAsJsonObject("response").get("polls_id").getAsString();
        post("addPollsAnswers", "lang", "en", "users_id", id(newUser()), "polls_id", pollId, "option", "B");
        Profile me = signIn(newUser());
        MovieDetailActivity activity = openLoaded(detail("4", 1));
        RecyclerView polls = list(activity, 2);
        assertNull(find(row(polls, 0), "1 Votes"));

        // Without option B the poll is not added, so row 0 still shows the seeded question.
        addPoll(activity, "Prequel?", "Yes", "");
        settle();
        assertEquals("Question: Sequel?", text(row(polls, 0), R.id.item_poll_tv_poll_question));

        post("addPollsAnswers", "lang", "en", "users_id", id(me), "polls_id", pollId, "option", "A");
        // A second answer from the same user is refused with status 409.
        assertEquals(409, post("addPollsAnswers", "lang", "en", "users_id", id(me), "polls_id", pollId,
                "option", "B").get("status_code").getAsInt());
        // Reopening the screen loads fresh data, where A and B now have one vote each; the count
        // is the second child of each option group.
        ViewGroup options = row(list(openLoaded(detail("4", 1)), 2), 0).findViewById(R.id.item_poll_container_poll);
        assertEquals("1 Votes", ((TextView) ((ViewGroup) options.getChildAt(0)).getChildAt(1)).getText().toString());
        assertEquals("1 Votes", ((TextView) ((ViewGroup) options.getChildAt(1)).getChildAt(1)).getText().toString());
    }

    @Test
    public void commentsShowAfterTheSpoilerWarningAndAreAddedLikedAndReported() throws Exception {
        Profile friend = newUser();
        post("addCommentsMovies", "lang", "en", "users_id", id(friend), "movies_id", "4", "comment", "What a twist");
        Profile me = signIn(newUser());
        befriend(me, friend);
        MovieDetailActivity activity = openLoaded(detail("4", 1));
        ViewPager pager = activity.findViewById(R.id.m_detail_viewpager);

        // Tapping strip position 2 shows the spoiler warning, and cancelling it returns the pager
        // to page 0.
        showTab(activity, 2);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_comment_spoiler_cancel).performClick();
        settle();
        assertEquals(0, pager.getCurrentItem());

        showTab(activity, 2);
        RecyclerView comments = tab(activity, 1).getView().findViewById(R.id.rv_item_movie_tab);
        // The comment list stays hidden until the warning is accepted.
        assertFalse(comments.isShown());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_comment_spoiler_done).performClick();
        await(() -> comments.isShown() && comments.getAdapter() != null);
        int count = comments.getAdapter().getItemCount();
        // The seeded comment is expected in the last row.
        View last = row(comments, count - 1);
        assertEquals("What a twist", text(last, R.id.item_feed_tv_desc));

        last.findViewById(R.id.item_feed_iv_like).performClick();
        await(() -> text(row(comments, count - 1), R.id.item_feed_tv_noOfLikes).equals("(1 Likes)"));
        report(activity, row(comments, count - 1).findViewById(R.id.item_feed_report_section));

        // The new comment is expected at index count, right after the seeded one.
        tab(activity, 1).getView().findViewById(R.id.ll_item_movie_add_comment).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        typeMention(dialog, dialog.findViewById(R.id.et_add_comment_comment), "Ask ", friend.getName());
        dialog.findViewById(R.id.btn_add_comment_done).performClick();
        await(() -> comments.getAdapter().getItemCount() == count + 1);
        View mine = row(comments, count);
        assertEquals(me.getName(), text(mine, R.id.item_feed_tv_profile_name));
        TextView shown = mine.findViewById(R.id.item_feed_tv_desc);
        assertEquals("Ask " + friend.getName(), shown.getText().toString());
        assertEquals(id(friend), followMention(shown).getStringExtra("user_id"));
    }

    @Test
    public void reusedPollCommentAndReviewRowsShowTheirOwnPhotoAndLike() throws Exception {
        signIn(newUser());
        MovieDetailActivity activity = openLoaded(detail("4", 1));
        RecyclerView parent = list(activity, 2);
        Gson gson = new Gson();
        String photo = "\"profile_picture\":\"http://127.0.0.1/a.png\"";
        // The first item of the poll and comment adapters sets this flag when liked; after
        // rebinding to the second item, a like click must not reach that listener.
        boolean[] liked = new boolean[1];
        Poll poll = gson.fromJson("{\"polls_id\":1,\"options\":[]," + photo + "}", Poll.class);
        poll.setLikeClickListener(v -> liked[0] = true);
        Comment comment = gson.fromJson("{\"comments_id\":1," + photo + "}", Comment.class);
        comment.setLikeClickListener(v -> liked[0] = true);
        Comment likedComment = gson.fromJson("{\"comments_id\":2,\"liked_by_me\":true}", Comment.class);

        View pollRow = reused(new PollAdapter(activity, Arrays.asList(poll,
                gson.fromJson("{\"polls_id\":2,\"options\":[],\"liked_by_me\":true}", Poll.class))), parent);
        View commentRow = reused(new CommentNotificationAdapter(activity, Arrays.asList(comment, likedComment)), parent);
        View reviewRow = reused(new ReviewAdapter(activity, Arrays.asList(
                gson.fromJson("{\"reviews\":\"Good\"," + photo + "}", Review.class),
                gson.fromJson("{\"reviews\":\"Fine\"}", Review.class))), parent);

        assertDefaultPhoto(pollRow.findViewById(R.id.item_poll_iv_profile_pic));
        assertDefaultPhoto(commentRow.findViewById(R.id.item_feed_iv_profile_pic));
        assertDefaultPhoto(reviewRow.findViewById(R.id.item_review_iv_profile_pic));
        pollRow.findViewById(R.id.item_poll_iv_like).performClick();
        commentRow.findViewById(R.id.item_feed_iv_like).performClick();
        assertFalse(liked[0]);
        // Liked comment first, then an unliked one, whose like icon must lose the tint after
        // reuse.
        View unlikedRow = reused(new CommentNotificationAdapter(activity, Arrays.asList(likedComment, comment)), parent);
        assertNull(((ImageView) unlikedRow.findViewById(R.id.item_feed_iv_like)).getColorFilter());
    }

    /** The row of a holder bound to the adapter's first item, then reused for its second. */
    @SuppressWarnings("unchecked")
    private static View reused(RecyclerView.Adapter adapter, ViewGroup parent) {
        // View type 0 is used for every adapter passed here.
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(parent, 0);
        adapter.onBindViewHolder(holder, 0);
        adapter.onBindViewHolder(holder, 1);
        return holder.itemView;
    }

    private static void assertDefaultPhoto(ImageView photo) {
        assertNotNull(photo.getDrawable());
        // The shadow records which resource made the drawable, and it must be user_default.
        assertEquals(R.drawable.user_default, shadowOf(photo.getDrawable()).getCreatedFromResId());
    }
}
