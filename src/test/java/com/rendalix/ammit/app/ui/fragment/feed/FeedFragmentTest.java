/*
 * Exercises the feed tab of MainActivity against the test server. Most tests seed posts, polls,
 * likes or friendships through post(...) calls. openFeed then signs the viewer in, pages to the
 * feed, and stores the fragment's view and list in fields the helpers share. Rows are found by
 * their joined text through await(String) and text(View), and results are checked both on screen
 * and by asking the server again through response(...). Attachments go through the picker
 * activity, whose result is handed back to MainActivity explicitly; a few tests bind FeedAdapter
 * directly to check row reuse.
 */
package com.rendalix.ammit.app.ui.fragment.feed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.rendalix.ammit.app.ServerTestBase;
import com.rendalix.ammit.app.R;
import com.rendalix.ammit.app.data.adapter.FeedAdapter;
import com.rendalix.ammit.app.data.model.Feed;
import com.rendalix.ammit.app.data.model.Profile;
import com.rendalix.ammit.app.ui.FragmentProvider;
import com.rendalix.ammit.app.ui.activity.ImageActivity;
import com.rendalix.ammit.app.ui.activity.MainActivity;
import com.rendalix.ammit.app.ui.activity.ProfileActivity;
import com.rendalix.ammit.app.ui.activity.VideoActivity;

import net.alhazmy13.mediapicker.PickerActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The FEEDS tab of MainActivity: reading, posting, polls, likes, reports and viewing media. */
@Config(qualifiers = "w360dp-h2000dp")
public class FeedFragmentTest extends ServerTestBase {

    /**
     * main, feed and list are set by openFeed and used by the helpers below, so openFeed must run
     * first in every test.
     */
    private MainActivity main;
    private View feed;
    private RecyclerView list;

    @Test
    public void feedShowsPostsAndPollsNewestFirstWithCountsLikesAndLinks() throws Exception {
        Profile author = newUser();
        Profile viewer = newUser();
        // Feed text is a JSON body of parts; the Mention part carries the viewer's id, so the
        // shown name can link to that profile.
        String text = "{\"body\":[{\"type\":\"Text\",\"text\":\"Hi \"},{\"type\":\"Mention\",\"id\":\""
                + viewer.getUserId() + "\",\"name\":\"" + viewer.getName() + "\",\"mention_type\":\"users\"}]}";
        // response(...) unwraps the reply, giving the new post's feeds_id.
        long postId = response(post("postFeeds", "lang", "en", "users_id", id(author), "feeds_text", text,
                "feeds_type", "0")).get("feeds_id").getAsLong();
        // The viewer likes the post before the feed opens, so the count of 1 and the tinted icon
        // below come from loaded data, not from a tap.
        post("addFeedsLikes", "lang", "en", "users_id", id(viewer), "feeds_id", String.valueOf(postId),
                "content_users_id", id(author));
        // Empty option_c and option_d leave a two-option poll, which is why no C: line may show.
        post("postPoll", "lang", "en", "users_id", id(author), "poll", "Sequel or remake?",
                "option_a", "Sequel", "option_b", "Remake", "option_c", "", "option_d", "");

        openFeed(viewer);
        View textRow = await("Hi " + viewer.getName());
        View pollRow = await("Question: Sequel or remake?");

        // The poll was posted after the text post, so newest-first puts it at a lower adapter
        // position.
        assertTrue(list.getChildAdapterPosition(pollRow) < list.getChildAdapterPosition(textRow));
        String poll = text(pollRow);
        assertTrue(poll.contains(author.getName()) && poll.contains("A:    Sequel") && poll.contains("B:    Remake"));
        assertFalse(poll.contains("C:"));
        // text(View) joins the row's text views with newlines, so the author's name is followed by
        // the relative time of a fresh post.
        assertTrue(text(textRow).contains(author.getName() + "\njust now"));
        assertEquals("1", ((TextView) textRow.findViewById(R.id.item_feed_tv_noOfLikes)).getText().toString());
        // A colour filter on the like icon marks a liked item; the unliked poll has none.
        assertNotNull(((ImageView) textRow.findViewById(R.id.item_feed_iv_like)).getColorFilter());
        assertNull(((ImageView) pollRow.findViewById(R.id.item_poll_iv_like)).getColorFilter());
        click(textRow.findViewById(R.id.item_feed_iv_profile_pic));
        assertEquals(id(author), awaitStarted(ProfileActivity.class).getStringExtra("user_id"));
        TextView desc = textRow.findViewById(R.id.item_feed_tv_desc);
        ((Spanned) desc.getText()).getSpans(0, desc.length(), ClickableSpan.class)[0].onClick(desc);
        assertEquals(id(viewer), awaitStarted(ProfileActivity.class).getStringExtra("user_id"));
    }

    @Test
    public void postWithEmojiMentionAndImageHeadsTheFeed() throws Exception {
        Profile viewer = newUser();
        Profile friend = newUser();
        // The friendship is set up first so the friend can be offered as a mention.
        post("SendfriendRequest", "lang", "en", "users_users_id", id(viewer), "friends_users_id", id(friend),
                "content_users_id", id(friend));
        post("AcceptfriendRequest", "lang", "en", "users_users_id", id(friend), "friends_users_id", id(viewer),
                "content_users_id", id(viewer));
        openFeed(viewer);

        EditText box = feed.findViewById(R.id.comment_box);
        // The escaped pair is one emoji character, which must reach the feed unchanged.
        box.setText("Great \uD83D\uDE00 @" + friend.getName());
        RecyclerView suggestions = feed.findViewById(R.id.mentions_list);
        // Let the reply arrive first.
        for (int i = 0; i < 50; i++) {
            // About 50 rounds of a 20 ms sleep followed by idling the main looper give the search
            // request roughly a second of real time to reply.
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        await(() -> suggestions.isShown() && suggestions.getChildCount() > 0);
        // tap sends a down and an up event at the row's centre, as a finger would.
        tap(suggestions, suggestions.getChildAt(0));
        // Media type 0 is a picture.
        attach(0, picture());
        click(feed.findViewById(R.id.btn_sent));

        // Picking the suggestion removes the @, so the row shows the plain name.
        View row = await("Great \uD83D\uDE00 " + friend.getName());
        assertEquals(0, list.getChildAdapterPosition(row));
        assertEquals(View.VISIBLE, row.findViewById(R.id.item_feed_media_container).getVisibility());
        assertEquals("Posted", snackbar());
        // The input box is emptied after a successful post.
        assertEquals("", box.getText().toString());
        JsonObject posted = response(post("getUsersFeeds", "lang", "en", "users_id", id(viewer)));
        // In this class feeds_type 0 is text, 1 a picture and 2 a video.
        assertEquals(1, posted.get("feeds_type").getAsInt());
        assertTrue(posted.get("feeds_text").getAsString().contains("\"id\":\"" + friend.getUserId() + "\""));
        // The stored media URL must serve at least one byte; read() returns -1 only when the
        // stream is empty.
        try (InputStream media = new URL(posted.get("feeds_media").getAsString()).openStream()) {
            assertTrue(media.read() >= 0);
        }
        // The mention notifies the friend with content type form_submit.
        assertTrue(notificationTypes(friend).contains("form_submit"));

        click(row.findViewById(R.id.item_feed_image));
        Intent viewImage = awaitStarted(ImageActivity.class);
        assertEquals(posted.get("feeds_media").getAsString(), viewImage.getStringExtra("image"));
        Activity image = open(ImageActivity.class, viewImage);
        click(image.findViewById(R.id.header_back));
        // The header back button finishes ImageActivity.
        assertTrue(image.isFinishing());
    }

    @Test
    public void pollIsCreatedInTheDialogAndOneVoteShowsTheVotes() throws Exception {
        Profile viewer = newUser();
        openFeed(viewer);

        Dialog dialog = pollDialog("Best snack?", "Popcorn", "Nachos");
        // Option C's field is reached through its add row before it is filled.
        click(dialog.findViewById(R.id.rl_create_poll_option_c_add));
        ((EditText) dialog.findViewById(R.id.et_create_poll_option_c)).setText("Candy");
        click(dialog.findViewById(R.id.btn_create_poll_done));
        View row = await("Question: Best snack?");
        assertTrue(text(row).contains("C:    Candy") && !text(row).contains("D:"));

        // A vote is cast by clicking the option's text view, found by its prefix.
        click(optionRow(row, "B:    Nachos"));

        // The row is looked up again on each check, since a rebind can replace it; after one vote
        // Nachos shows 1 and the other options 0.
        await(() -> text(await("Question: Best snack?")).contains("1 Votes"));
        assertTrue(text(await("Question: Best snack?")).contains("0 Votes"));
        JsonObject poll = response(post("getUsersFeeds", "lang", "en", "users_id", id(viewer))).getAsJsonObject("poll");
        assertTrue(poll.get("vote_by_me").getAsBoolean());
        // Index 1 of options is B.
        assertEquals(1, poll.getAsJsonArray("options").get(1).getAsJsonObject().get("votes").getAsInt());
    }

    @Test
    public void likeCountsOnceForPostsAndPolls() throws Exception {
        Profile author = newUser();
        post("postFeeds", "lang", "en", "users_id", id(author), "feeds_text", "Like me", "feeds_type", "0");
        post("postPoll", "lang", "en", "users_id", id(author), "poll", "Like this poll?",
                "option_a", "Yes", "option_b", "No", "option_c", "", "option_d", "");
        openFeed(newUser());

        click(await("Like me").findViewById(R.id.item_feed_like_section));
        await(() -> "1".equals(((TextView) await("Like me").findViewById(R.id.item_feed_tv_noOfLikes)).getText().toString()));
        // A second tap on the same post must not add another like; settle lets any request finish
        // before the count is checked again.
        click(await("Like me").findViewById(R.id.item_feed_like_section));
        settle();
        assertEquals("1", ((TextView) await("Like me").findViewById(R.id.item_feed_tv_noOfLikes)).getText().toString());
        click(await("Like this poll?").findViewById(R.id.item_poll_like_section));
        await(() -> "1".equals(((TextView) await("Like this poll?").findViewById(R.id.item_poll_tv_noOfLikes)).getText().toString()));
        assertNotNull(((ImageView) await("Like this poll?").findViewById(R.id.item_poll_iv_like)).getColorFilter());
        // The author gets one notification for each like type.
        assertTrue(notificationTypes(author).containsAll(Arrays.asList("feeds_like", "polls_like")));
    }

    @Test
    public void reportIsConfirmed() throws Exception {
        Profile author = newUser();
        post("postFeeds", "lang", "en", "users_id", id(author), "feeds_text", "Spoiler inside", "feeds_type", "0");
        openFeed(newUser());

        click(await("Spoiler inside").findViewById(R.id.item_feed_report_section));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_report)).setText("Ending revealed");
        click(dialog.findViewById(R.id.cb_report));
        click(dialog.findViewById(R.id.btn_report));

        // Waits for the snackbar that confirms the report.
        await(() -> "Reported successfully".equals(snackbar()));
    }

    @Test
    public void postedVideoPlaysFullScreenWithItsToggle() throws Exception {
        Profile viewer = newUser();
        openFeed(viewer);
        // A 2048-byte file of zeros under Movies is enough for the picker to list it; nanoTime in
        // the name keeps runs from colliding.
        File clip = new File(new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_MOVIES),
                "clip" + System.nanoTime() + ".mp4");
        clip.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(clip)) {
            out.write(new byte[2048]);
        }
        // Media type 1 is a video.
        attach(1, clip);
        click(feed.findViewById(R.id.btn_sent));
        // Polls the server until the viewer has a post; its media URL then identifies the row.
        await(() -> response(post("getUsersFeeds", "lang", "en", "users_id", id(viewer))) != null);
        String url = response(post("getUsersFeeds", "lang", "en", "users_id", id(viewer))).get("feeds_media").getAsString();
        // The video row shows its URL as text, so it is found by that.
        View row = await(url);

        click(row.findViewById(R.id.btn_full_screen));
        Intent started = awaitStarted(VideoActivity.class);
        assertEquals(url, started.getStringExtra("video"));
        VideoActivity video = open(VideoActivity.class, started);
        // The player starts paused, and a tap on the player view starts it.
        assertTrue(visibleText(video).contains(url + "\nPaused"));
        click(video.findViewById(R.id.exoPlayerView));
        assertTrue(visibleText(video).contains(url + "\nPlaying"));
        click(video.findViewById(R.id.btn_full_screen));
        // The full-screen button toggles between landscape and portrait.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, video.getRequestedOrientation());
        click(video.findViewById(R.id.btn_full_screen));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, video.getRequestedOrientation());
    }

    @Test
    public void cancelledAttachmentAndEmptyTextSendNothing() throws Exception {
        Profile viewer = newUser();
        openFeed(viewer);
        attach(0, picture());
        click(feed.findViewById(R.id.home_tv_cancel_media));
        // Cancel removes the pending attachment.
        assertFalse(feed.findViewById(R.id.home_attachment_container).isShown());

        click(feed.findViewById(R.id.btn_sent));
        settle();

        // With no text and no attachment, no dialog is left showing and nothing reaches the
        // server.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0, post("getUsersFeeds", "lang", "en", "users_id", id(viewer)).getAsJsonArray("response").size());
    }

    @Test
    public void pollWithoutOptionBSendsNothing() throws Exception {
        Profile viewer = newUser();
        openFeed(viewer);

        // A missing option B must block the poll from being sent.
        click(pollDialog("Half a poll?", "Only A", "").findViewById(R.id.btn_create_poll_done));
        settle();

        assertEquals(0, post("getUsersFeeds", "lang", "en", "users_id", id(viewer)).getAsJsonArray("response").size());
    }

    @Test
    public void reusedRowShowsItsOwnImageAndLikeState() throws Exception {
        openFeed(newUser());
        Gson gson = new Gson();
        // A liked text post, then an unliked picture post; both have the same view type, so one
        // holder can be bound to each in turn.
        List<Feed> feeds = new ArrayList<>(Arrays.asList(
                gson.fromJson("{\"feeds_id\":1,\"feeds_type\":0,\"feeds_text\":\"text\",\"liked_by_me\":true}", Feed.class),
                gson.fromJson("{\"feeds_id\":2,\"feeds_type\":1,\"feeds_text\":\"image\",\"liked_by_me\":false,"
                        + "\"feeds_media\":\"http://127.0.0.1/a.png\"}", Feed.class)));
        FeedAdapter adapter = new FeedAdapter(main, feeds);
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(list, adapter.getItemViewType(0));

        // Binding item 0 and then item 1 to one holder imitates RecyclerView reusing a row.
        adapter.onBindViewHolder(holder, 0);
        adapter.onBindViewHolder(holder, 1);

        assertEquals(adapter.getItemViewType(0), adapter.getItemViewType(1));
        // The picture post must show its media container and clear the like tint left by the text
        // post.
        assertEquals(View.VISIBLE, holder.itemView.findViewById(R.id.item_feed_media_container).getVisibility());
        assertNull(((ImageView) holder.itemView.findViewById(R.id.item_feed_iv_like)).getColorFilter());
    }

    /**
     * Signs in, opens MainActivity, moves the pager to FEEDS without animation, and takes the view
     * of the FeedFragment found among the attached fragments, keeping the last match. It returns
     * only once the feed list has an adapter.
     */
    private void openFeed(Profile viewer) throws Exception {
        signIn(viewer);
        main = open(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        ((ViewPager) main.findViewById(R.id.viewpager)).setCurrentItem(FragmentProvider.FEEDS.ordinal(), false);
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof FeedFragment) {
                feed = fragment.getView();
            }
        }
        list = feed.findViewById(R.id.feed_list);
        await(() -> list.getAdapter() != null);
    }

    /** Waits for the feed row showing the text and returns it. */
    private View await(String shown) throws Exception {
        // A one-element array holds the match, because the lambda can only capture effectively
        // final variables.
        final View[] row = new View[1];
        await(() -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                // A later match overwrites an earlier one, so the last child showing the text is
                // returned.
                if (text(list.getChildAt(i)).contains(shown)) {
                    row[0] = list.getChildAt(i);
                }
            }
            return row[0] != null;
        });
        return row[0];
    }

    /**
     * Flattens a view tree depth-first: a TextView gives its text plus a newline, a ViewGroup
     * gives its children's text in order, and any other view gives an empty string. For example, a
     * group holding TextViews A and B yields "A\nB\n".
     */
    private static String text(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText() + "\n";
        }
        StringBuilder text = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            text.append(text(((ViewGroup) view).getChildAt(i)));
        }
        return text.toString();
    }

    /**
     * Each poll option is a group whose first child is the option text; that text view is returned
     * for the caller to click, and an AssertionError is thrown when no option matches.
     */
    private static View optionRow(View pollRow, String option) {
        LinearLayout options = pollRow.findViewById(R.id.item_poll_container_poll);
        for (int i = 0; i < options.getChildCount(); i++) {
            View optionText = ((ViewGroup) options.getChildAt(i)).getChildAt(0);
            if (text(optionText).startsWith(option)) {
                return optionText;
            }
        }
        throw new AssertionError("no option " + option);
    }

    /**
     * Opens the create-poll dialog and fills the question and options A and B without confirming,
     * so callers can add option C or press Done.
     */
    private Dialog pollDialog(String question, String a, String b) {
        click(feed.findViewById(R.id.btn_poll));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_create_poll_question)).setText(question);
        ((EditText) dialog.findViewById(R.id.et_create_poll_option_a)).setText(a);
        ((EditText) dialog.findViewById(R.id.et_create_poll_option_b)).setText(b);
        return dialog;
    }

    /** Chooses the media type, picks the file in the picker and waits for the compression. */
    private void attach(int mediaType, File file) throws Exception {
        // The attach button opens a list dialog whose item index picks the media type.
        click(feed.findViewById(R.id.btn_attach_file));
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(mediaType);
        Intent request = awaitStarted(PickerActivity.class);
        PickerActivity picker = open(PickerActivity.class, request);
        // The picker's file list is the second child of the first child of its content view, so
        // this depends on the picker library's layout.
        ListView files = (ListView) ((ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
        int position = -1;
        for (int i = 0; i < files.getCount(); i++) {
            // Finds the file's path among the list items; position stays -1 when the file is
            // absent, and the last match wins.
            position = file.getPath().equals(files.getItemAtPosition(i)) ? i : position;
        }
        files.performItemClick(null, position, position);
        // The picker's result code and intent are delivered to MainActivity explicitly.
        shadowOf(main).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // The attachment counts as ready once the latest dialog has closed, after which the file
        // name shows.
        await(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(file.getName(), ((TextView) feed.findViewById(R.id.home_tv_media_name)).getText().toString());
    }


    private static void tap(RecyclerView recyclerView, View child) {
        // Centre of the child in the RecyclerView's coordinates; the up event follows the down
        // event by 50 ms, a short tap.
        float x = child.getLeft() + child.getWidth() / 2f;
        float y = child.getTop() + child.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        recyclerView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        recyclerView.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    private String snackbar() {
        // Looks for the Snackbar's text view in the window; null means no snackbar is showing.
        TextView text = main.getWindow().getDecorView().findViewById(android.support.design.R.id.snackbar_text);
        return text == null ? null : text.getText().toString();
    }

    private static List<String> notificationTypes(Profile user) throws Exception {
        List<String> types = new ArrayList<>();
        // Collects the content_type of each notification for the user, in the order the server
        // returns them.
        for (Object notice : post("getNotification", "lang", "en", "content_users_id", id(user)).getAsJsonArray("response")) {
            types.add(((JsonObject) notice).get("content_type").getAsString());
        }
        return types;
    }

    /** The answer's object, or the first element of its list (null when empty). */
    private static JsonObject response(JsonObject answer) {
        if (answer.get("response").isJsonArray()) {
            JsonArray array = answer.getAsJsonArray("response");
            // Handles both reply shapes: an array gives its first element, or null when empty, and
            // an object is returned as it is.
            return array.size() == 0 ? null : array.get(0).getAsJsonObject();
        }
        return answer.getAsJsonObject("response");
    }

    private static String id(Profile profile) {
        return String.valueOf(profile.getUserId());
    }

    @Test
    public void reusedRowShowsTheDefaultPhotoOfAPosterWithoutOne() throws Exception {
        openFeed(newUser());
        Gson gson = new Gson();
        // The first poster has a photo URL and the second has none; binding the second into the
        // same holder must replace the photo with user_default.
        List<Feed> feeds = Arrays.asList(
                gson.fromJson("{\"feeds_id\":1,\"feeds_type\":0,\"profile_picture\":\"http://127.0.0.1/a.png\"}", Feed.class),
                gson.fromJson("{\"feeds_id\":2,\"feeds_type\":0}", Feed.class));
        FeedAdapter adapter = new FeedAdapter(main, feeds);
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(list, adapter.getItemViewType(0));

        adapter.onBindViewHolder(holder, 0);
        adapter.onBindViewHolder(holder, 1);

        ImageView photo = holder.itemView.findViewById(R.id.item_feed_iv_profile_pic);
        assertNotNull(photo.getDrawable());
        assertEquals(R.drawable.user_default, shadowOf(photo.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void feedMadeVisibleBeforeItIsCreatedLoadsWhenItRuns() throws Exception {
        openFeed(newUser());
        FeedFragment first = new FeedFragment();
        // A pager makes its first page visible before it adds it.
        first.setUserVisibleHint(true);
        // commitNow creates the view at once, and the list must still get its adapter although the
        // visibility hint was set before the fragment was added.
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, first).commitNow();
        RecyclerView firstList = first.getView().findViewById(R.id.feed_list);
        await(() -> firstList.getAdapter() != null);
    }

    @Test
    public void attachmentKeepsItsTypeAndItsScreenAndAVideoWithNoCopyFolderIsPostedAsPicked() throws Exception {
        Profile viewer = newUser();
        openFeed(viewer);
        attach(0, picture());
        click(feed.findViewById(R.id.btn_attach_file));
        // A second picker is opened and never completed, yet the picture picked earlier must stay
        // attached and post as type 1.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        awaitStarted(PickerActivity.class);
        assertEquals(1, send(viewer, "Kept picture").get("feeds_type").getAsInt());

        File clip = videoWithNoCopyFolder();
        attach(1, clip);
        // The clip from videoWithNoCopyFolder must still post as a video, type 2.
        assertEquals(2, send(viewer, "Picked video").get("feeds_type").getAsInt());

        attach(0, picture());
        ViewPager pager = main.findViewById(R.id.viewpager);
        // Paging to page 3 and back can recreate the feed's view, so the fragment is looked up
        // again before checking that the attachment is still shown.
        pager.setCurrentItem(3, false);
        pager.setCurrentItem(FragmentProvider.FEEDS.ordinal(), false);
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            feed = fragment instanceof FeedFragment ? fragment.getView() : feed;
        }
        assertTrue(feed.findViewById(R.id.home_attachment_container).isShown());
        // openFeed opens a new MainActivity whose feed has no attachment, so this post is plain
        // text, type 0.
        openFeed(viewer);
        assertEquals(0, send(viewer, "Only words").get("feeds_type").getAsInt());
    }

    /** Sends the text with what is attached and returns the post once the server has it. */
    private JsonObject send(Profile viewer, String text) throws Exception {
        ((EditText) feed.findViewById(R.id.comment_box)).setText(text);
        click(feed.findViewById(R.id.btn_sent));
        // String.valueOf turns a null reply into "null", so the check keeps failing instead of
        // throwing until the newest post holds the text.
        await(() -> String.valueOf(response(post("getUsersFeeds", "lang", "en", "users_id", id(viewer)))).contains(text));
        return response(post("getUsersFeeds", "lang", "en", "users_id", id(viewer)));
    }
}
