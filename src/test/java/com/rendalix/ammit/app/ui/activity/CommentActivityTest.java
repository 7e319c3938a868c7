/*
 * Exercises CommentActivity under Robolectric against the test server for feed posts, feed polls
 * and movie polls. It covers reading comments opened from a feed row, adding one with a picked
 * mention, refusing an empty one, and liking and reporting a comment. Set-up data goes straight to
 * the server through post(), acting as other users. Results are checked both on screen and by
 * asking the server for comments and notifications. The helpers at the end find list rows by their
 * text, flatten a view's text, read the snackbar and fake a finger tap on a list row.
 */
package com.rendalix.ammit.app.ui.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.rendalix.ammit.app.ServerTestBase;
import com.rendalix.ammit.app.R;
import com.rendalix.ammit.app.data.model.Profile;
import com.rendalix.ammit.app.ui.FragmentProvider;
import com.rendalix.ammit.app.util.ConstantUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSystemClock;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CommentActivityTest extends ServerTestBase {

    @Test
    public void readsTheCommentsOfAFeedPostOpenedFromTheFeed() throws Exception {
        Profile owner = newUser();
        Profile friend = newUser();
        // The signed-in viewer is a third user, neither the post's owner nor the commenter.
        signIn(newUser());
        String feedId = id(post("postFeeds", "lang", "en", "users_id", id(owner), "feeds_type", "0",
                "feeds_text", "Premiere night"));
        // The comment is posted in the JSON body form: a Text part, then a Mention part naming the
        // owner with mention_type users.
        post("addFeedsComments", "lang", "en", "users_id", id(friend), "feeds_id", feedId,
                "comment", "{\"body\": [{\"type\":\"Text\",\"text\":\"Great pick \"},{\"type\":\"Mention\",\"id\":\""
                        + id(owner) + "\",\"name\":\"" + owner.getName() + "\",\"mention_type\":\"users\"}]}");
        MainActivity main = openFeeds();

        Intent intent = openComments(main, "Premiere night");
        assertEquals(ConstantUtil.CommentFrom.FEED, intent.getSerializableExtra("comment_nav"));
        CommentActivity screen = open(CommentActivity.class, intent);
        // Comments load asynchronously, so the row is awaited before it is read.
        await(() -> row(screen, "Great pick") != null);

        View row = row(screen, "Great pick");
        String text = text(row);
        // The row shows the commenter's name, "just now" and a zero like count. The row's whole
        // text is passed as the failure message.
        assertTrue(text, text.contains(friend.getName()) && text.contains("just now") && text.contains("(0 Likes)"));
        TextView comment = row.findViewById(R.id.item_feed_tv_desc);
        Spanned spanned = (Spanned) comment.getText();
        // The mention is drawn as a ClickableSpan covering exactly the owner's name. Clicking it
        // starts ProfileActivity with that user's id in user_id.
        ClickableSpan[] mention = spanned.getSpans(0, spanned.length(), ClickableSpan.class);
        assertEquals(owner.getName(), spanned.subSequence(spanned.getSpanStart(mention[0]),
                spanned.getSpanEnd(mention[0])).toString());
        mention[0].onClick(comment);
        assertEquals(id(owner), awaitStarted(ProfileActivity.class).getStringExtra("user_id"));
    }

    @Test
    public void addsACommentWithAMentionAndTheFeedCountsIt() throws Exception {
        Profile owner = newUser();
        Profile friend = newUser();
        Profile me = signIn(newUser());
        // Me and friend become friends through a request and its acceptance before any screen
        // opens.
        post("SendfriendRequest", "lang", "en", "users_users_id", id(me), "friends_users_id", id(friend),
                "content_users_id", id(friend));
        post("AcceptfriendRequest", "lang", "en", "users_users_id", id(friend), "friends_users_id", id(me),
                "content_users_id", id(me));
        String feedId = id(post("postFeeds", "lang", "en", "users_id", id(owner), "feeds_type", "0",
                "feeds_text", "Who is coming tonight"));
        MainActivity main = openFeeds();
        Intent intent = openComments(main, "Who is coming tonight");
        CommentActivity screen = open(CommentActivity.class, intent);
        // Lets the screen's first load finish before the dialog is opened.
        settle();

        AlertDialog dialog = addCommentDialog(screen);
        EditText input = dialog.findViewById(R.id.et_add_comment_comment);
        input.setText("Me and @" + friend.getName());
        ShadowSystemClock.advanceBy(1, TimeUnit.SECONDS); // a second passes before the search answers
        // Runs the main-looper work that became due once the clock moved forward.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        RecyclerView suggestions = dialog.findViewById(R.id.mentions_list);
        await(() -> suggestions.isShown() && suggestions.getChildCount() > 0);
        // The suggestions list acts on touches, so a down and an up are dispatched at the first
        // row's centre. Picking it turns "@name" into the friend's name, as the check below shows.
        tap(suggestions, suggestions.getChildAt(0));
        input.append(" of course");
        dialog.findViewById(R.id.btn_add_comment_done).performClick();

        await(() -> row(screen, "of course") != null);
        // On screen the comment reads as plain text, without the @.
        assertEquals("Me and " + friend.getName() + " of course",
                ((TextView) row(screen, "of course").findViewById(R.id.item_feed_tv_desc)).getText().toString());
        // The server keeps comment as a JSON string whose body array holds a Text part and then
        // the Mention, so body.get(1) is the mention.
        JsonArray body = new JsonParser().parse(comments("showCommentsOnFeeds", "feeds_id", feedId, me)
                .get(0).getAsJsonObject().get("comment").getAsString()).getAsJsonObject().getAsJsonArray("body");
        JsonObject mention = body.get(1).getAsJsonObject();
        assertEquals("Mention", mention.get("type").getAsString());
        assertEquals(id(friend), mention.get("id").getAsString());
        assertEquals("users", mention.get("mention_type").getAsString());
        // The feed's owner gets a feed_comment notice and the mentioned friend one for the same
        // feed. lastNotice reads the first entry of each list.
        assertEquals("feed_comment", lastNotice(owner).get("content_type").getAsString());
        assertEquals(feedId, lastNotice(owner).get("content_id").getAsString());
        assertEquals(feedId, lastNotice(friend).get("content_id").getAsString());

        screen.onBackPressed();
        shadowOf(main).receiveResult(intent, Activity.RESULT_CANCELED, null);
        // After the back press and a canceled result, the feed row's comment count reads 1. text()
        // ends each TextView with a newline, hence "1\n".
        await(() -> text(row(main, "Who is coming tonight").findViewById(R.id.item_feed_tv_noOfcomment)).equals("1\n"));
    }

    @Test
    public void anEmptyCommentSendsNothing() throws Exception {
        Profile owner = newUser();
        signIn(newUser());
        String feedId = id(post("postFeeds", "lang", "en", "users_id", id(owner), "feeds_type", "0",
                "feeds_text", "Quiet post"));
        CommentActivity screen = open(CommentActivity.class, commentIntent(ConstantUtil.CommentFrom.FEED,
                "feed_id", feedId, owner));
        settle();

        AlertDialog dialog = addCommentDialog(screen);
        // Done is tapped with the comment field left empty.
        dialog.findViewById(R.id.btn_add_comment_done).performClick();
        settle();

        // The dialog closes, yet no comment is stored and the owner has no notice at all.
        assertFalse(dialog.isShowing());
        assertEquals(0, comments("showCommentsOnFeeds", "feeds_id", feedId, owner).size());
        assertNull(lastNotice(owner));
    }

    @Test
    public void likesAndReportsACommentOnAFeedPoll() throws Exception {
        Profile owner = newUser();
        Profile other = newUser();
        Profile me = signIn(newUser());
        String pollId = id(post("postPoll", "lang", "en", "users_id", id(owner), "poll", "Best snack?",
                "option_a", "Popcorn", "option_b", "Nachos", "option_c", "", "option_d", ""));
        // This comment is plain text rather than the JSON body form, and the list still shows it.
        post("addFeedsPollsComments", "lang", "en", "users_id", id(other), "polls_id", pollId,
                "comment", "Popcorn, always", "content_users_id", id(owner));
        CommentActivity screen = open(CommentActivity.class, commentIntent(ConstantUtil.CommentFrom.POLL,
                "feed_id", pollId, owner));
        await(() -> row(screen, "Popcorn, always") != null);

        row(screen, "Popcorn, always").findViewById(R.id.item_feed_iv_like).performClick();
        await(() -> text(row(screen, "Popcorn, always")).contains("(1 Likes)"));
        // A feed poll's comments are read through showCommentsOnFeeds, with feeds_id set to the
        // poll's id.
        JsonObject comment = comments("showCommentsOnFeeds", "feeds_id", pollId, me).get(0).getAsJsonObject();
        assertTrue(comment.get("liked_by_me").getAsBoolean());
        // A second like by the same user through the API is refused with a non-200 status, and the
        // count stays at 1.
        assertNotEquals(200, post("addLikesOnFeedsPollsComments", "lang", "en", "users_id", id(me),
                "comments_id", comment.get("comments_id").getAsString()).get("status_code").getAsInt());
        assertEquals(1, comments("showCommentsOnFeeds", "feeds_id", pollId, me).get(0).getAsJsonObject()
                .get("likes_count").getAsInt());

        row(screen, "Popcorn, always").findViewById(R.id.item_feed_report_section).performClick();
        // The report tap shows a dialog. The reason is typed and sent, and success shows
        // reported_success in a snackbar.
        AlertDialog report = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) report.findViewById(R.id.et_report)).setText("Off topic");
        report.findViewById(R.id.btn_report).performClick();
        await(() -> snackbar(screen).equals(screen.getString(R.string.reported_success)));
    }

    @Test
    public void commentsOnAMoviePollAndLikesTheComment() throws Exception {
        Profile owner = newUser();
        signIn(newUser());
        String pollId = id(post("addPollsMovies", "lang", "en", "users_id", id(owner), "movies_id", "1",
                "poll", "Sequel?", "option_a", "Yes", "option_b", "No"));
        // Movie polls pass their id in poll_id rather than feed_id.
        CommentActivity screen = open(CommentActivity.class, commentIntent(ConstantUtil.CommentFrom.MEDIA_POLL,
                "poll_id", pollId, owner));
        settle();

        AlertDialog dialog = addCommentDialog(screen);
        ((EditText) dialog.findViewById(R.id.et_add_comment_comment)).setText("Yes please");
        dialog.findViewById(R.id.btn_add_comment_done).performClick();
        await(() -> row(screen, "Yes please") != null);
        // Movie-poll comments are read through showPollsComments with no viewer, so no users_id is
        // sent.
        assertEquals(1, comments("showPollsComments", "polls_id", pollId, null).size());
        // Commenting on a movie poll notifies its owner with content_type poll_comment.
        assertEquals("poll_comment", lastNotice(owner).get("content_type").getAsString());

        row(screen, "Yes please").findViewById(R.id.item_feed_iv_like).performClick();
        await(() -> text(row(screen, "Yes please")).contains("(1 Likes)"));
        assertEquals(1, comments("showPollsComments", "polls_id", pollId, null).get(0).getAsJsonObject()
                .get("likes_count").getAsInt());
    }

    private static String id(Profile profile) {
        return String.valueOf(profile.getUserId());
    }

    /**
     * An answer with feeds_id gives that value. Any other answer must carry polls_id, or
     * getAsString fails on the null that get returns.
     */
    private static String id(JsonObject answer) {
        JsonObject item = answer.getAsJsonObject("response");
        return item.has("feeds_id") ? item.get("feeds_id").getAsString() : item.get("polls_id").getAsString();
    }

    /**
     * Builds the intent CommentActivity reads without going through the feed: the source, the
     * content id under idExtra, and the owner's id in user_id.
     */
    private static Intent commentIntent(ConstantUtil.CommentFrom from, String idExtra, String id, Profile owner) {
        Intent intent = new Intent();
        intent.putExtra("comment_nav", from);
        intent.putExtra(idExtra, id);
        intent.putExtra("user_id", id(owner));
        return intent;
    }

    private static MainActivity openFeeds() throws Exception {
        MainActivity main = open(MainActivity.class, new Intent());
        ((ViewPager) main.findViewById(R.id.viewpager)).setCurrentItem(FragmentProvider.FEEDS.ordinal());
        return main;
    }

    /** Taps the comment section of the feed row showing text; returns the intent it starts. */
    private static Intent openComments(MainActivity main, String text) throws Exception {
        await(() -> row(main, text) != null);
        row(main, text).findViewById(R.id.item_feed_comment_section).performClick();
        // The tap only starts the screen. The caller opens CommentActivity itself from the
        // returned intent and can later hand a result back to main.
        return awaitStarted(CommentActivity.class);
    }

    private static AlertDialog addCommentDialog(CommentActivity screen) {
        screen.findViewById(R.id.ll_comment_add_review).performClick();
        // The tap shows a dialog, taken as the latest one Robolectric has tracked.
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static JsonArray comments(String api, String idField, String id, Profile viewer) throws Exception {
        // A null viewer sends only lang and the id field; otherwise users_id goes first.
        return viewer == null ? post(api, "lang", "en", idField, id).getAsJsonArray("response")
                : post(api, "lang", "en", "users_id", id(viewer), idField, id).getAsJsonArray("response");
    }

    static JsonObject lastNotice(Profile profile) throws Exception {
        JsonArray notices = post("getNotification", "lang", "en", "content_users_id", id(profile))
                .getAsJsonArray("response");
        // Gives null when the user has no notifications, which is what the empty-comment case
        // asserts.
        return notices.size() == 0 ? null : notices.get(0).getAsJsonObject();
    }

    /** The row of a list on the screen whose text holds the given text, or null. */
    static View row(Activity activity, String text) {
        // Idles the looper first, so pending list updates are drawn before the search.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return row(activity.getWindow().getDecorView(), text);
    }

    private static View row(View view, String text) {
        // A row is a shown child of a RecyclerView whose flattened text contains the given text.
        // The search is depth-first, so the first match in view order wins. A view that is not a
        // row, or is hidden, is still searched through its children.
        if (view.getParent() instanceof RecyclerView && view.isShown() && text(view).contains(text)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = row(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static String text(View view) {
        if (view instanceof TextView) {
            // A TextView gives its text plus a newline, a group joins its children's text, and any
            // other view gives nothing. A row whose only text is "1" gives "1\n".
            return ((TextView) view).getText() + "\n";
        }
        StringBuilder text = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                text.append(text(((ViewGroup) view).getChildAt(i)));
            }
        }
        return text.toString();
    }

    static String snackbar(Activity activity) {
        shadowOf(android.os.Looper.getMainLooper()).idle();
        TextView view = activity.getWindow().getDecorView().findViewById(android.support.design.R.id.snackbar_text);
        // The snackbar's text view comes from the design support library's id. The result is an
        // empty string while no snackbar shows.
        return view == null ? "" : view.getText().toString();
    }

    /** A finger tap on a list row, as the suggestions list's touch listener reads it. */
    private static void tap(RecyclerView list, View child) {
        long now = SystemClock.uptimeMillis();
        // getLeft and getTop are relative to the list, so x and y are the child's centre in the
        // list's own coordinates.
        float x = child.getLeft() + child.getWidth() / 2f;
        float y = child.getTop() + child.getHeight() / 2f;
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up event is stamped 50 ms after the down, at the same point, and together they form
        // one tap.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }
}
