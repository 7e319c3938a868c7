/*
 * Tests the user search screen, built with a Robolectric ActivityController so a test can step its
 * lifecycle and @After can tear it down. Each test creates users, links some of them through the
 * friend-request endpoints, then starts the search with the "search_data" extra and waits for the
 * list's rows. row finds rows by user name, and assertOnlyShown checks their request containers.
 * Each click in a row is confirmed twice: by the container shown next and by the friendship_status
 * the server then reports.
 */
package com.rendalix.ammit.app.ui.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.TextView;

import com.rendalix.ammit.app.ServerTestBase;
import com.rendalix.ammit.app.R;
import com.rendalix.ammit.app.data.model.Profile;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;

public class SearchActivityTest extends ServerTestBase {

    /**
     * Assigned by each test when it builds the screen. closeSearch tears it down after the test.
     */
    private ActivityController<SearchActivity> controller;

    /** It stops listening to the event bus. */
    @After
    public void closeSearch() {
        // Runs pause, stop and destroy in that order, the steps an activity takes when it is left
        // and finished.
        controller.pause().stop().destroy();
    }

    @Test
    public void resultsShowEachOnesStatusAndTheListSendsAcceptsAndRejects() throws Exception {
        // A tag unique to this run, so the search matches only the five users renamed with it
        // below.
        String tag = "Quill" + System.nanoTime();
        // me is not renamed, so the signed-in user does not appear in the results.
        Profile me = signIn(newUser());
        Profile stranger = named(newUser(), tag);
        Profile asked = named(newUser(), tag);
        Profile ann = named(newUser(), tag);
        Profile bob = named(newUser(), tag);
        Profile friend = named(newUser(), tag);
        request(me, asked);
        request(ann, me);
        request(bob, me);
        request(friend, me);
        // friend's request is accepted by a direct post. This gives one row for each relation
        // before the screen opens.
        post("AcceptfriendRequest", "lang", "en", "users_users_id", id(me), "friends_users_id", id(friend), "content_users_id", id(friend));
        controller = Robolectric.buildActivity(SearchActivity.class, search(tag)).setup();
        SearchActivity screen = controller.get();
        RecyclerView list = screen.findViewById(R.id.search_list);
        // Five rows, one per tagged user. bob's row is not checked here, since it starts in the
        // same state as ann's.
        await(() -> list.getChildCount() == 5);
        assertOnlyShown(row(list, stranger), R.id.item_friend_request_send_container);
        assertOnlyShown(row(list, asked), R.id.item_friend_request_sent_container);
        assertOnlyShown(row(list, ann), R.id.item_friend_request_accept_reject_container);
        assertOnlyShown(row(list, friend), R.id.item_friend_request_added_container);

        // Each click is followed by a wait for the row's next container, so the row has changed
        // before the next click and before the status checks.
        row(list, stranger).findViewById(R.id.item_friend_request_send_container).performClick();
        await(() -> row(list, stranger).findViewById(R.id.item_friend_request_sent_container).isShown());
        row(list, ann).findViewById(R.id.item_friend_request_accept).performClick();
        await(() -> row(list, ann).findViewById(R.id.item_friend_request_added_container).isShown());
        row(list, bob).findViewById(R.id.item_friend_request_reject).performClick();
        await(() -> row(list, bob).findViewById(R.id.item_friend_request_send_container).isShown());
        // The expected results: a sent request reads 1, an accepted one 3, and a rejected one 0.
        assertEquals(1, status(me, stranger));
        assertEquals(3, status(me, ann));
        assertEquals(0, status(me, bob));
    }

    @Test
    public void theListStillSendsAfterComingBackFromAProfile() throws Exception {
        Profile me = signIn(newUser());
        Profile stranger = newUser();
        controller = Robolectric.buildActivity(SearchActivity.class,
                search(stranger.getName())).setup();
        RecyclerView list = controller.get().findViewById(R.id.search_list);
        await(() -> list.getChildCount() == 1);

        // Clicking the picture must open that user's profile with the id carried as "user_id".
        list.getChildAt(0).findViewById(R.id.item_friend_pic).performClick();
        assertEquals(id(stranger), awaitStarted(ProfileActivity.class).getStringExtra("user_id"));
        // Steps the screen through leaving and coming back, as on returning from the profile,
        // before the list is used again.
        controller.pause().stop().restart().resume();

        list.getChildAt(0).findViewById(R.id.item_friend_request_send_container).performClick();
        await(() -> list.getChildAt(0).findViewById(R.id.item_friend_request_sent_container).isShown());
        assertEquals(1, status(me, stranger));
    }

    @Test
    public void aSecondSearchWithNoMatchEmptiesTheList() throws Exception {
        signIn(newUser());
        Profile stranger = newUser();
        controller = Robolectric.buildActivity(SearchActivity.class, search(stranger.getName())).setup();
        RecyclerView list = controller.get().findViewById(R.id.search_list);
        await(() -> list.getChildCount() == 1);

        AutoCompleteTextView field = controller.get().findViewById(R.id.search_auto_complete);
        // The timestamp suffix keeps the query from matching any user.
        field.setText("nobody" + System.nanoTime());
        // Calls the field's item-click listener directly, with a placeholder ListView as the
        // parent, so the search runs with the new text.
        field.getOnItemClickListener().onItemClick(new ListView(controller.get()), null, 0, 0);
        // Passing means the earlier single row is gone, not merely that no new rows arrived.
        await(() -> list.getChildCount() == 0);
    }

    private static Intent search(String text) {
        return new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class).putExtra("search_data", text);
    }

    private static void assertOnlyShown(View row, int shown) {
        for (int view : new int[]{R.id.item_friend_request_send_container, R.id.item_friend_request_sent_container,
                R.id.item_friend_request_accept_reject_container, R.id.item_friend_request_added_container}) {
            assertEquals(view == shown, row.findViewById(view).isShown());
        }
    }

    private static View row(RecyclerView list, Profile user) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Rows are matched by the shown user name, which named leaves unchanged.
            if (((TextView) row.findViewById(R.id.item_friend_name)).getText().toString().equals(user.getName())) {
                return row;
            }
        }
        // Fails with the missing user's name if no bound row carries it.
        throw new AssertionError("no row for " + user.getName());
    }

    /** A display name holding the tag; the user name (shown in the rows) stays. */
    private static Profile named(Profile user, String tag) throws Exception {
        // Sets the display name to the tag, a space and the user's name, such as tag + " X" for a
        // user named X. The same profile object is returned.
        post("updateProfile", "lang", "en", "users_id", id(user), "name", tag + " " + user.getName());
        return user;
    }

    private static void request(Profile from, Profile to) throws Exception {
        post("SendfriendRequest", "lang", "en", "users_users_id", id(from), "friends_users_id", id(to), "content_users_id", id(to));
    }

    private static int status(Profile viewer, Profile user) throws Exception {
        // The relation as viewer sees it, read from the response object.
        return post("getUserProfile", "lang", "en", "users_id", id(viewer), "profile_users_id", id(user))
                .getAsJsonObject("response").get("friendship_status").getAsInt();
    }

    private static String id(Profile profile) {
        return String.valueOf(profile.getUserId());
    }
}
