/*
 * Drives the signed-in user's own profile screen, a UserActivity opened with the PROFILE toolbar
 * option, against the test server from ServerTestBase. Data is seeded through post calls, and the
 * tests then act on the views. The first test checks the header and a server-seeded post, likes
 * that post, and follows the comment and edit buttons to the activities they start. The second
 * mentions a friend and creates a poll. The third checks which feeds_type the server records for
 * picture, video and text-only posts. The helpers attach and send work on a given hub, and an
 * attachment belongs to the hub it was made on.
 */
package com.rendalix.ammit.app.ui.fragment.profile;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.rendalix.ammit.app.ServerTestBase;
import com.rendalix.ammit.app.R;
import com.rendalix.ammit.app.data.model.Profile;
import com.rendalix.ammit.app.ui.activity.CommentActivity;
import com.rendalix.ammit.app.ui.activity.EditProfileActivity;
import com.rendalix.ammit.app.ui.activity.UserActivity;
import com.rendalix.ammit.app.util.ConstantUtil;

import net.alhazmy13.mediapicker.PickerActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ProfileFragmentTest extends ServerTestBase {

    @Test
    public void myProfileShowsHeaderAndMyPostsToLikeCommentAndEdit() throws Exception {
        Profile me = newUser();
        // The post is created on the server before the screen opens, with feeds_type "0", and its
        // response supplies the feeds_id that is checked against the comment screen later.
        JsonObject posted = post("postFeeds", "lang", "en", "users_id", id(me), "feeds_text", "First day here",
                "feeds_type", "0").getAsJsonObject("response");
        // Cleared on the local profile before signIn; the check below then expects the email to be
        // absent from the header text.
        me.setIsPublicEmail(0);
        signIn(me);
        UserActivity hub = openMyProfile();
        RecyclerView feed = hub.findViewById(R.id.feed_list);
        // Waiting on the seeded post's text means the assertions below read the screen only after
        // the feed has arrived.
        await(() -> visibleText(hub).contains("First day here"));
        String text = visibleText(hub);
        assertTrue(text.contains(me.getName()));
        assertTrue(text.contains("501234567"));
        assertFalse(text.contains(me.getEmail()));

        // Row 0 is the only post, the seeded one, and one tap on its like section is expected to
        // make its like count read "1".
        feed.getChildAt(0).findViewById(R.id.item_feed_like_section).performClick();
        await(() -> ((TextView) feed.getChildAt(0).findViewById(R.id.item_feed_tv_noOfLikes)).getText().toString().equals("1"));

        feed.getChildAt(0).findViewById(R.id.item_feed_comment_section).performClick();
        // The comment screen must receive the server's feeds_id as its feed_id extra, which ties
        // the row back to the seeded post.
        assertEquals(posted.get("feeds_id").getAsString(), awaitStarted(CommentActivity.class).getStringExtra("feed_id"));

        hub.findViewById(R.id.profile_edit).performClick();
        assertEquals(ConstantUtil.ProfileView.SETTING,
                awaitStarted(EditProfileActivity.class).getSerializableExtra("call_profile"));
    }

    @Test
    public void postWithAMentionAndCreateAPollFromMyProfile() throws Exception {
        Profile me = newUser();
        Profile friend = newUser();
        // Me sends the request and the friend accepts it, so the two are friends before signIn,
        // and the mention list below is expected to offer that friend.
        post("SendfriendRequest", "lang", "en", "users_users_id", id(me), "friends_users_id", id(friend), "content_users_id", id(friend));
        post("AcceptfriendRequest", "lang", "en", "users_users_id", id(friend), "friends_users_id", id(me), "content_users_id", id(me));
        signIn(me);
        UserActivity hub = openMyProfile();
        RecyclerView feed = hub.findViewById(R.id.feed_list);
        await(() -> feed.getAdapter() != null);

        EditText box = hub.findViewById(R.id.comment_box);
        // The text ends in "@" plus the friend's name, which is the input the mentions list below
        // is expected to answer.
        box.setText("Hi @" + friend.getName());
        // A second passes before the search's answer is handled.
        ShadowSystemClock.advanceBy(1, TimeUnit.SECONDS);
        // Running the main looper's due tasks right after the clock moves makes the delayed work
        // run now, without waiting on real time.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView mentions = hub.findViewById(R.id.mentions_list);
        // Exactly one suggestion is expected, the single friend.
        await(() -> mentions.isShown() && mentions.getChildCount() == 1);
        tap(mentions.getChildAt(0));
        // Picking the suggestion rewrites the box so that "Hi @Name" becomes "Hi Name", with the
        // "@" dropped.
        assertEquals("Hi " + friend.getName(), box.getText().toString());
        hub.findViewById(R.id.btn_sent).performClick();
        await(() -> feed.getAdapter().getItemCount() == 1 && visibleText(hub).contains("Hi " + friend.getName()));
        // The server must hold a mention notification for the friend; it is found by searching the
        // raw JSON text of getNotification.
        assertTrue(post("getNotification", "lang", "en", "content_users_id", id(friend)).toString()
                .contains("mentioned you in a post"));

        hub.findViewById(R.id.btn_poll).performClick();
        // The poll button opens a dialog, and that dialog is taken as the latest one shown.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_create_poll_question)).setText("Best film this year?");
        ((EditText) dialog.findViewById(R.id.et_create_poll_option_a)).setText("Desert Wind");
        ((EditText) dialog.findViewById(R.id.et_create_poll_option_b)).setText("Laugh Factory");
        dialog.findViewById(R.id.btn_create_poll_done).performClick();
        // A count of 2 means the poll is a second feed entry next to the mention post.
        await(() -> feed.getAdapter().getItemCount() == 2 && visibleText(hub).contains("Best film this year?"));
        assertTrue(visibleText(hub).contains("Laugh Factory"));
    }

    private static UserActivity openMyProfile() {
        return open(UserActivity.class, new Intent(RuntimeEnvironment.getApplication(), UserActivity.class)
                .putExtra("toolbar_option", ConstantUtil.ToolbarOption.PROFILE));
    }

    private static String id(Profile profile) {
        return String.valueOf(profile.getUserId());
    }

    /** A finger tap in the middle of a list row. */
    private static void tap(View row) {
        // Events go to the parent list rather than the row, so the coordinates are the row's
        // centre in the list's frame: a row at left 0 and top 120, sized 480 by 96, is hit at x
        // 240 and y 168.
        View list = (View) row.getParent();
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up event comes at the same point 50 ms after the down event, so the list sees a
        // short tap.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void myAttachmentKeepsItsTypeAndItsScreenAndAVideoWithNoCopyFolderIsPostedAsPicked() throws Exception {
        Profile me = signIn(newUser());
        UserActivity hub = openMyProfile();
        await(() -> ((RecyclerView) hub.findViewById(R.id.feed_list)).getAdapter() != null);
        attach(hub, 0, picture());
        click(hub.findViewById(R.id.btn_attach_file));
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        // This second picker is started but never answered, so the picture attached just before
        // stays in place and the post is recorded with feeds_type 1.
        awaitStarted(PickerActivity.class);
        assertEquals(1, send(hub, me, "Kept picture").get("feeds_type").getAsInt());

        File clip = videoWithNoCopyFolder();
        attach(hub, 1, clip);
        // Media type 1 with the video file gives feeds_type 2.
        assertEquals(2, send(hub, me, "Picked video").get("feeds_type").getAsInt());

        attach(hub, 0, picture());
        // A picture is attached on hub, yet a new UserActivity sends text only with feeds_type 0,
        // so the attachment stays with the screen it was made on.
        UserActivity again = openMyProfile();
        await(() -> ((RecyclerView) again.findViewById(R.id.feed_list)).getAdapter() != null);
        assertEquals(0, send(again, me, "Only words").get("feeds_type").getAsInt());
    }

    /** Chooses the media type, picks the file in the picker and waits for the compression. */
    private static void attach(UserActivity hub, int mediaType, File file) throws Exception {
        click(hub.findViewById(R.id.btn_attach_file));
        // The item index is the media type: the tests use 0 for a picture and 1 for a video.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(mediaType);
        // The picker's start intent is kept for two uses: to open the picker here and to address
        // its result back to hub.
        Intent request = awaitStarted(PickerActivity.class);
        PickerActivity picker = open(PickerActivity.class, request);
        // The file list is the second child of the first view in the picker's content frame.
        ListView files = (ListView) ((ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
        for (int i = 0; i < files.getCount(); i++) {
            // The list items are path strings, and each row equal to the file's path is clicked.
            if (file.getPath().equals(files.getItemAtPosition(i))) {
                files.performItemClick(null, i, i);
            }
        }
        // Delivers the picker's result code and data to hub as the reply to that request.
        shadowOf(hub).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // The latest dialog closing is taken as the end of compression; after it,
        // home_tv_media_name must show the file name.
        await(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(file.getName(), ((TextView) hub.findViewById(R.id.home_tv_media_name)).getText().toString());
    }

    /** Sends the text with what is attached and returns the post once the server has it. */
    private static JsonObject send(UserActivity hub, Profile me, String text) throws Exception {
        ((EditText) hub.findViewById(R.id.comment_box)).setText(text);
        click(hub.findViewById(R.id.btn_sent));
        // Polls the user's feed list on the server until its JSON contains the sent text.
        await(() -> post("getUsersFeeds", "lang", "en", "users_id", id(me)).getAsJsonArray("response").toString().contains(text));
        // Returns entry 0, which the callers treat as the post just sent.
        return post("getUsersFeeds", "lang", "en", "users_id", id(me)).getAsJsonArray("response").get(0).getAsJsonObject();
    }
}
