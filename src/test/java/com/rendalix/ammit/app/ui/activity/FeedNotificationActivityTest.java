/*
 * Tests the screen that opens a single post or poll from a notification, against the test server.
 * Each test seeds content through server API calls, with a second user as commenter. It opens
 * FeedNotificationActivity either by tapping the notification row or with the intent built by
 * notified, waits for rows to load, then acts on them and checks the results both on screen and on
 * the server. The video tests upload a multipart post through postVideo and follow the player
 * through pause, resume, full screen and recreation. One test hosts FeedNotificationFragment
 * directly, to check that a fragment removed at once does not disturb the one shown afterwards.
 */
package com.rendalix.ammit.app.ui.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.rendalix.ammit.app.ServerTestBase;
import com.rendalix.ammit.app.R;
import com.rendalix.ammit.app.data.model.Profile;
import com.rendalix.ammit.app.ui.fragment.feed.FeedNotificationFragment;
import com.rendalix.ammit.app.util.ConstantUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

import static com.rendalix.ammit.app.ui.activity.CommentActivityTest.row;
import static com.rendalix.ammit.app.ui.activity.CommentActivityTest.snackbar;
import static com.rendalix.ammit.app.ui.activity.CommentActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FeedNotificationActivityTest extends ServerTestBase {

    @Test
    public void aNotifiedPostShowsItsCommentsWhichCanBeLikedAndReported() throws Exception {
        Profile me = signIn(newUser());
        Profile other = newUser();
        // feeds_text is a JSON body made of a Text part and a Mention part; the screen is expected
        // to render it as plain text ending with the mentioned user's name, as asserted below.
        String feedId = post("postFeeds", "lang", "en", "users_id", id(me), "feeds_type", "0", "feeds_text",
                "{\"body\": [{\"type\":\"Text\",\"text\":\"Movie night with \"},{\"type\":\"Mention\",\"id\":\""
                        + id(other) + "\",\"name\":\"" + other.getName() + "\",\"mention_type\":\"users\"}]}")
                .getAsJsonObject("response").get("feeds_id").getAsString();
        // The comment is added as the other user, with content_users_id set to the post's author,
        // and the author's notification list must then show it as "commented on your post".
        post("addFeedsComments", "lang", "en", "users_id", id(other), "feeds_id", feedId, "comment", "Count me in",
                "content_users_id", id(me));
        UserActivity notifications = open(UserActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                UserActivity.class).putExtra("toolbar_option", ConstantUtil.ToolbarOption.NOTIFICATION));
        // Notification rows load asynchronously, so the test waits for the row before clicking it.
        await(() -> row(notifications, "commented on your post") != null);
        row(notifications, "commented on your post").performClick();
        // The activity is opened with the intent the notification row started, so it gets the same
        // extras a real tap sends.
        FeedNotificationActivity screen = open(FeedNotificationActivity.class,
                awaitStarted(FeedNotificationActivity.class));

        await(() -> row(screen, "Count me in") != null);
        String shown = visibleText(screen);
        // The expected lines are the author's name, the relative time "just now" and the rendered
        // body; passing shown as the message prints the whole screen text if the check fails.
        assertTrue(shown, shown.contains(me.getName() + "\njust now\nMovie night with " + other.getName()));
        // The comment count in the post header must match the single comment added above.
        assertEquals("1", ((TextView) screen.findViewById(R.id.item_feed_tv_noOfcomment)).getText().toString());
        row(screen, "Count me in").findViewById(R.id.item_feed_iv_like).performClick();
        // The like is confirmed twice: the row text gains "(1 Likes)", and the server's
        // likes_count for the first listed comment becomes 1.
        await(() -> text(row(screen, "Count me in")).contains("(1 Likes)"));
        assertEquals(1, post("showCommentsOnFeeds", "lang", "en", "users_id", id(me), "feeds_id", feedId)
                .getAsJsonArray("response").get(0).getAsJsonObject().get("likes_count").getAsInt());
        row(screen, "Count me in").findViewById(R.id.item_feed_report_section).performClick();
        // The report dialog is the latest alert dialog after the report tap; it is filled and
        // submitted, and success is judged by the snackbar text.
        AlertDialog report = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) report.findViewById(R.id.et_report)).setText("Spam");
        report.findViewById(R.id.btn_report).performClick();
        await(() -> snackbar(screen).equals(screen.getString(R.string.reported_success)));

        // Back from a screen opened by a notification must start MainActivity and finish this
        // screen.
        screen.onBackPressed();
        awaitStarted(MainActivity.class);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aNotifiedFeedPollShowsItsQuestionOptionsAndItsCommentsAreLikedAndReportedAsPollComments() throws Exception {
        Profile me = signIn(newUser());
        Profile other = newUser();
        // option_c and option_d are sent empty, so the poll carries two options; the asserted text
        // runs from the question straight through A and B.
        String pollId = post("postPoll", "lang", "en", "users_id", id(me), "poll", "Best snack?",
                "option_a", "Popcorn", "option_b", "Nachos", "option_c", "", "option_d", "")
                .getAsJsonObject("response").get("feeds_id").getAsString();
        // Poll comments use their own endpoint keyed by polls_id, given the feeds_id that postPoll
        // returned.
        post("addFeedsPollsComments", "lang", "en", "users_id", id(other), "polls_id", pollId,
                "comment", "Nachos for sure", "content_users_id", id(me));

        FeedNotificationActivity screen = open(FeedNotificationActivity.class, notified(pollId));

        await(() -> row(screen, "Nachos for sure") != null);
        String shown = visibleText(screen);
        assertTrue(shown, shown.contains("Question: Best snack?\nA:    Popcorn\nB:    Nachos"));
        row(screen, "Nachos for sure").findViewById(R.id.item_feed_iv_like).performClick();
        await(() -> text(row(screen, "Nachos for sure")).contains("(1 Likes)"));
        row(screen, "Nachos for sure").findViewById(R.id.item_feed_report_section).performClick();
        AlertDialog report = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) report.findViewById(R.id.et_report)).setText("Spam");
        report.findViewById(R.id.btn_report).performClick();
        await(() -> snackbar(screen).equals(screen.getString(R.string.reported_success)));
        // Reaches the server's store and its reports list through serverField; the last report
        // recorded must have type "poll_comments", which tells it apart from a report on a plain
        // post comment.
        List<?> reports = (List<?>) serverField(serverField(server, "store"), "reports");
        assertEquals("poll_comments", serverField(reports.get(reports.size() - 1), "type"));
    }

    @Test
    public void aNotifiedVideoPostPlaysFullScreen() throws Exception {
        Profile me = signIn(newUser());
        JsonObject video = postVideo(me);

        // The controller is kept so the test can drive pause, stop, restart and resume by hand
        // later.
        ActivityController<FeedNotificationActivity> controller = Robolectric.buildActivity(
                FeedNotificationActivity.class, notified(video.get("feeds_id").getAsString())).setup();
        FeedNotificationActivity screen = controller.get();

        // A video post must show the video container and hide the image container; waiting on
        // isShown covers the time the post takes to load.
        await(() -> screen.findViewById(R.id.item_feed_media_container_video).isShown());
        assertEquals(View.GONE, screen.findViewById(R.id.item_feed_media_container_image).getVisibility());
        View player = screen.findViewById(R.id.player);
        player.performClick();
        screen.findViewById(R.id.btn_full_screen).performClick();
        Intent fullScreen = awaitStarted(VideoActivity.class);
        // The full-screen screen must receive the stored media URL as its "video" extra.
        assertEquals(video.get("feeds_media").getAsString(), fullScreen.getStringExtra("video"));
        // text(player) is the player's visible text; after stop it must end with "Paused", and
        // after restart and resume it must end with "Playing".
        controller.pause().stop();
        assertTrue(text(player).endsWith("Paused\n"));
        controller.restart().resume();
        assertTrue(text(player).endsWith("Playing\n"));

        // VideoActivity is built from the exact intent that was started. Its full-screen button is
        // pressed once, the activity is recreated, and the button is pressed again; the requested
        // orientation must then be portrait.
        ActivityController<VideoActivity> full = Robolectric.buildActivity(VideoActivity.class, fullScreen).setup();
        full.get().findViewById(R.id.btn_full_screen).performClick();
        full.recreate();
        // Idling the main looper runs work posted during recreation before the second press.
        shadowOf(Looper.getMainLooper()).idle();
        full.get().findViewById(R.id.btn_full_screen).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, full.get().getRequestedOrientation());
    }

    @Test
    public void theNotifiedPostFragmentLeftEarlyStaysQuietAndItsVideoStopsWhenLeft() throws Exception {
        Profile me = signIn(newUser());
        String feedId = postVideo(me).get("feeds_id").getAsString();
        ActivityController<FeedNotificationActivity> host =
                Robolectric.buildActivity(FeedNotificationActivity.class, notified(feedId)).setup();
        // The first fragment for the feed is added and then removed right away, each step with
        // commitNow. A second fragment for the same feed must still load and play normally.
        FeedNotificationFragment left = fragment(feedId);
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, left).commitNow();
        host.get().getSupportFragmentManager().beginTransaction().remove(left).commitNow();
        FeedNotificationFragment shown = fragment(feedId);
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, shown).commitNow();
        ViewGroup player = shown.getView().findViewById(R.id.player);
        // The player having children and showing "Paused" means the video has loaded but is not
        // yet playing.
        await(() -> player.getChildCount() > 0 && text(player).contains("\nPaused"));

        player.performClick();
        assertTrue(text(player).contains("\nPlaying"));
        // Pausing and stopping the host activity must pause the fragment's player, and starting
        // and resuming the host must make it play again.
        host.pause().stop();
        assertTrue(text(player).contains("\nPaused"));
        host.start().resume();
        assertTrue(text(player).contains("\nPlaying"));
    }

    private static FeedNotificationFragment fragment(String feedId) {
        // Only the notif_feed_id argument is set, under the same key that notified puts on the
        // activity intent.
        Bundle arguments = new Bundle();
        arguments.putString("notif_feed_id", feedId);
        FeedNotificationFragment fragment = new FeedNotificationFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    private static String id(Profile profile) {
        return String.valueOf(profile.getUserId());
    }

    /** The intent the notifications list opens a post with. */
    private static Intent notified(String feedId) {
        // nav_notif marks the screen as opened from a notification, the same extra the back test
        // in MovieDetailActivityTest uses to expect a return to MainActivity.
        return new Intent().putExtra("notif_feed_id", feedId).putExtra("nav_notif", true);
    }

    /** Posts a video to the feed as the composer does (multipart with the file) and returns the post. */
    private static JsonObject postVideo(Profile author) throws Exception {
        // nanoTime makes a boundary string that does not occur in the field values or in the short
        // file body.
        String boundary = "b" + System.nanoTime();
        StringBuilder body = new StringBuilder();
        String[] fields = {"lang", "en", "users_id", id(author), "feeds_type", "2", "feeds_text", "Trailer cut"};
        // fields holds name and value pairs, so the loop steps by two and writes one form-data
        // part for each pair.
        for (int i = 0; i < fields.length; i += 2) {
            body.append("--").append(boundary).append("\r\nContent-Disposition: form-data; name=\"")
                    .append(fields[i]).append("\"\r\n\r\n").append(fields[i + 1]).append("\r\n");
        }
        // The file part is the literal text "clip" declared as video/mp4; the closing boundary is
        // the usual one with a trailing "--".
        body.append("--").append(boundary).append("\r\nContent-Disposition: form-data; name=\"feeds_media\";")
                .append(" filename=\"clip.mp4\"\r\nContent-Type: video/mp4\r\n\r\nclip\r\n--").append(boundary).append("--\r\n");
        // The upload goes straight to postFeeds under public/api on the test server, because it
        // needs a file part.
        HttpURLConnection connection = (HttpURLConnection) new URL(server.baseUrl() + "public/api/postFeeds").openConnection();
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        // Reading the input stream sends the request and throws for an error status; the
        // "response" object returned holds the feeds_id and feeds_media used by the tests.
        try (InputStreamReader in = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
            return new Gson().fromJson(in, JsonObject.class).getAsJsonObject("response");
        }
    }
}
