/*
 * Tests the notifications page of the user hub, with notifications created by server calls from a
 * second account. It checks row text and order, the relative time, Arabic text, the reset of the
 * unread count and where a tap leads. openNotifications starts the hub the way the toolbar icon
 * does and returns the list once it holds exactly the expected number of rows. row reads one text
 * view of a row. The last test adds the detail fragment by hand and counts Timer threads to see
 * its timer start with the view and end when the fragment is removed.
 */
package com.rendalix.ammit.app.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.rendalix.ammit.app.ServerTestBase;
import com.rendalix.ammit.app.R;
import com.rendalix.ammit.app.data.model.Profile;
import com.rendalix.ammit.app.ui.activity.FeedNotificationActivity;
import com.rendalix.ammit.app.ui.activity.MainActivity;
import com.rendalix.ammit.app.ui.activity.MovieDetailActivity;
import com.rendalix.ammit.app.ui.activity.ProfileActivity;
import com.rendalix.ammit.app.ui.activity.UserActivity;
import com.rendalix.ammit.app.util.ConstantUtil;
import com.rendalix.ammit.app.util.SessionManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class NotificationFragmentTest extends ServerTestBase {

    private static String id(Profile p) {
        return String.valueOf(p.getUserId());
    }

    /** Opens the notifications page as the toolbar icon does and waits for the rows. */
    private static RecyclerView openNotifications(int rows) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserActivity.class)
                .putExtra("toolbar_option", ConstantUtil.ToolbarOption.NOTIFICATION);
        UserActivity activity = open(UserActivity.class, intent);
        RecyclerView list = activity.findViewById(R.id.rvNotificationList);
        // The exact count is required, so extra or missing notifications keep this wait from
        // passing.
        await(() -> list.getAdapter() != null && list.getChildCount() == rows);
        return list;
    }

    private static String row(RecyclerView list, int i, int view) {
        return ((TextView) list.getChildAt(i).findViewById(view)).getText().toString();
    }

    @Test
    public void othersActionsAreListedNewestFirstAndOpenTheProfile() throws Exception {
        Profile me = signIn(newUser());
        Profile other = newUser();
        // The post belongs to me, so the like from other notifies me. Its feeds_id comes from the
        // server's answer.
        String feedId = post("postFeeds", "lang", "en", "users_id", id(me), "feeds_text", "hello", "feeds_type", "0")
                .getAsJsonObject("response").get("feeds_id").getAsString();
        post("addFeedsLikes", "lang", "en", "users_id", id(other), "feeds_id", feedId, "content_users_id", id(me));
        post("SendfriendRequest", "lang", "en", "users_users_id", id(other), "friends_users_id", id(me));

        MainActivity main = open(MainActivity.class, new Intent());
        // The like plus the friend request make an unread count of 2 before anything is opened.
        await(() -> main.badge.isShown() && main.badge.getText().toString().equals("2"));
        main.findViewById(R.id.toolbar_notification).performClick();
        // The toolbar click must ask for the NOTIFICATION option. The list itself is then opened
        // with a new intent of the same kind.
        assertEquals(ConstantUtil.ToolbarOption.NOTIFICATION,
                awaitStarted(UserActivity.class).getSerializableExtra("toolbar_option"));

        RecyclerView list = openNotifications(2);
        // Newest first: the friend request was sent after the like, so it is row 0.
        assertEquals(other.getName() + " sent you a friend request", row(list, 0, R.id.tv_notif_title));
        assertEquals(other.getName() + " liked your post", row(list, 1, R.id.tv_notif_title));
        assertEquals("just now", row(list, 1, R.id.tv_notif_time));
        // Once the list has been shown, the server's unread count for me is 0.
        assertEquals(0, post("home", "lang", "en", "users_id", id(me))
                .getAsJsonObject("response").get("notification_count").getAsInt());

        list.getChildAt(0).performClick();
        Intent profile = awaitStarted(ProfileActivity.class);
        assertEquals(id(other), profile.getStringExtra("user_id"));
        // The tap opens the sender's profile with nav_notif set, and the opened profile shows the
        // sender's name.
        assertTrue(profile.getBooleanExtra("nav_notif", false));
        ProfileActivity shown = open(ProfileActivity.class, profile);
        await(() -> visibleText(shown).contains(other.getName()));
    }

    @Test
    public void arabicLanguageShowsTheArabicText() throws Exception {
        Profile me = signIn(newUser());
        Profile other = newUser();
        post("SendfriendRequest", "lang", "en", "users_users_id", id(other), "friends_users_id", id(me));
        // The language is stored as AR before the hub opens, so both the title text and the
        // relative time are expected in Arabic.
        new SessionManager(RuntimeEnvironment.getApplication()).setLanguage("AR");

        RecyclerView list = openNotifications(1);

        assertEquals(other.getName() + " أرسل لك طلب صداقة", row(list, 0, R.id.tv_notif_title));
        assertEquals("الآن", row(list, 0, R.id.tv_notif_time));
    }

    @Test
    public void aTapOpensThePostOrTheTitleByContentType() throws Exception {
        Profile me = signIn(newUser());
        Profile other = newUser();
        String feedId = post("postFeeds", "lang", "en", "users_id", id(me), "feeds_text", "hi", "feeds_type", "0")
                .getAsJsonObject("response").get("feeds_id").getAsString();
        post("addFeedsComments", "lang", "en", "users_id", id(other), "feeds_id", feedId,
                "content_users_id", id(me), "comment", "nice");
        // This movie comment's body mentions me by id, which notifies me. It is posted after the
        // feed comment, so it sits in row 0.
        post("addCommentsMovies", "lang", "en", "users_id", id(other), "movies_id", "2", "comment",
                "{\"body\":[{\"type\":\"Mention\",\"mention_type\":\"users\",\"id\":\"" + id(me) + "\",\"name\":\"x\"}]}");

        RecyclerView list = openNotifications(2);

        list.getChildAt(0).performClick();
        Intent movie = awaitStarted(MovieDetailActivity.class);
        assertEquals("2", movie.getStringExtra("movie_id"));
        assertTrue(movie.getBooleanExtra("nav_notif", false));
        // Row 1 is the comment on my post, and it opens the feed notification screen with that
        // post's id.
        list.getChildAt(1).performClick();
        Intent feed = awaitStarted(FeedNotificationActivity.class);
        assertEquals(feedId, feed.getStringExtra("notif_feed_id"));
        assertTrue(feed.getBooleanExtra("nav_notif", false));
    }

    @Test
    public void theDetailsBannerTimerEndsWithItsView() throws Exception {
        signIn(newUser());
        UserActivity activity = open(UserActivity.class, new Intent(RuntimeEnvironment.getApplication(), UserActivity.class)
                .putExtra("toolbar_option", ConstantUtil.ToolbarOption.NOTIFICATION));
        NotificationDetailFragment detail = new NotificationDetailFragment();
        Bundle args = new Bundle();
        // The notification reaches the fragment as a JSON string under NotificationFragment's key,
        // carrying only a user name and a text.
        args.putString(NotificationFragment.NOTIFICATION_OBJ, "{\"username\":\"Sara\",\"content_text\":\"liked your post\"}");
        detail.setArguments(args);
        long timers = timerThreads();

        // commitNow adds the fragment, and later removes it, at once. Creating and tearing down
        // its view must each change the Timer thread count by exactly one.
        activity.getSupportFragmentManager().beginTransaction().add(R.id.frameLayout, detail).commitNow();
        await(() -> timerThreads() == timers + 1);
        activity.getSupportFragmentManager().beginTransaction().remove(detail).commitNow();
        await(() -> timerThreads() == timers);
    }

    private static long timerThreads() {
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().startsWith("Timer-")).count();
    }
}
