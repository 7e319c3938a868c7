/*
 * Tests the profile's friends page: the friend count label, unfriending, and answering friend
 * requests. It also covers surviving pause and recreation, the search box's suggestions, and
 * picture binding in a reused FriendAdapter row. openFriends builds the hub through an
 * ActivityController stored in controller, which closeHub destroys after each test. Each test here
 * calls openFriends, so the field is set before closeHub runs. Server state is seeded with post
 * calls and read back through post after the UI acts. row looks up a user by the shown name and
 * returns null when there is none, which the assertNull checks rely on.
 */
package com.rendalix.ammit.app.ui.fragment.profile.friend;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.Gson;
import com.rendalix.ammit.app.ServerTestBase;
import com.rendalix.ammit.app.R;
import com.rendalix.ammit.app.data.adapter.FriendAdapter;
import com.rendalix.ammit.app.data.model.Friend;
import com.rendalix.ammit.app.data.model.Profile;
import com.rendalix.ammit.app.ui.activity.SearchActivity;
import com.rendalix.ammit.app.ui.activity.UserActivity;
import com.rendalix.ammit.app.ui.fragment.profile.ProfileFragment;
import com.rendalix.ammit.app.util.ConstantUtil;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowListPopupWindow;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FriendFragmentTest extends ServerTestBase {

    /**
     * Set by openFriends and used again by the tests that recreate or pause the hub.
     */
    private ActivityController<UserActivity> controller;

    /** Its lists stop listening to the event bus. */
    @After
    public void closeHub() {
        controller.pause().stop().destroy();
    }

    @Test
    public void myFriendsWithTheirCountAndUnfriend() throws Exception {
        Profile me = signIn(newUser());
        Profile ann = newUser();
        Profile bob = newUser();
        befriend(me, ann);
        befriend(me, bob);
        UserActivity hub = openFriends();
        RadioButton myFriends = hub.findViewById(R.id.rb_left);
        // The two friends seeded by befriend give the label "My Friends (2)".
        await(() -> myFriends.getText().toString().equals("My Friends (2)"));
        RecyclerView list = hub.findViewById(R.id.rv_friend_list);
        await(() -> row(list, ann) != null);

        // The cross on ann's row unfriends her, and the label, the list and the server's
        // getFriendsList must all drop to one.
        row(list, ann).findViewById(R.id.iv_slide_cross).performClick();
        await(() -> myFriends.getText().toString().equals("My Friends (1)"));
        assertNull(row(list, ann));
        assertEquals(1, post("getFriendsList", "lang", "en", "users_id", id(me)).getAsJsonArray("response").size());
    }

    @Test
    public void requestsAreAcceptedAndARejectedOneLeavesTheList() throws Exception {
        Profile me = signIn(newUser());
        Profile ann = newUser();
        Profile bob = newUser();
        Profile cid = newUser();
        // Each of the three users sends me a request, so the requests tab starts with three rows.
        for (Profile asking : new Profile[]{ann, bob, cid}) {
            post("SendfriendRequest", "lang", "en", "users_users_id", id(asking), "friends_users_id", id(me), "content_users_id", id(me));
        }
        UserActivity hub = openFriends();
        hub.findViewById(R.id.rb_right).performClick();
        settle();
        assertEquals("Friend Requests", hub.toolbarTitle.getText().toString());
        RecyclerView list = hub.findViewById(R.id.rv_friend_list);
        await(() -> list.getChildCount() == 3);

        // Accepting keeps ann's row and shows its added container, so the count stays at 3 until
        // bob and cid are rejected, which drops it to 2 and then 1.
        row(list, ann).findViewById(R.id.item_friend_request_accept).performClick();
        await(() -> row(list, ann).findViewById(R.id.item_friend_request_added_container).isShown());
        row(list, bob).findViewById(R.id.item_friend_request_reject).performClick();
        await(() -> list.getChildCount() == 2);
        row(list, cid).findViewById(R.id.item_friend_request_reject).performClick();
        await(() -> list.getChildCount() == 1);
        assertNull(row(list, bob));
        assertNull(row(list, cid));
        // Accepted and rejected requests both leave the server's pending list, which ends empty.
        assertEquals(0, post("showRequest", "lang", "en", "users_id", id(me)).getAsJsonArray("response").size());
    }

    @Test
    public void requestsAreAnsweredAfterAPauseAndTheHubOutlivesRecreation() throws Exception {
        Profile me = signIn(newUser());
        Profile ann = newUser();
        post("SendfriendRequest", "lang", "en", "users_users_id", id(ann), "friends_users_id", id(me), "content_users_id", id(me));
        openFriends();
        // After recreation the frame holds ProfileFragment rather than the friends page, so the
        // test goes back to the requests tab by hand.
        controller.recreate(); // with the friends list in place
        settle();
        UserActivity hub = controller.get();
        assertTrue(hub.getSupportFragmentManager().findFragmentById(R.id.frameLayout) instanceof ProfileFragment);
        hub.findViewById(R.id.btn_profile_friend).performClick();
        settle();
        hub.findViewById(R.id.rb_right).performClick();
        settle();
        RecyclerView list = hub.findViewById(R.id.rv_friend_list);
        await(() -> list.getChildCount() == 1);

        // Pausing and resuming before the accept checks that the row's buttons still work after a
        // resume.
        controller.pause().resume(); // a dialog screen came over it
        row(list, ann).findViewById(R.id.item_friend_request_accept).performClick();
        await(() -> row(list, ann).findViewById(R.id.item_friend_request_added_container).isShown());
        controller.recreate(); // with the requests list in place
        // No assertion follows; recreating with the requests list showing must not throw.
        settle();
    }

    @Test
    public void searchBoxSuggestsPeopleAndItsSearchAllRowOpensTheSearch() throws Exception {
        signIn(newUser());
        Profile ann = newUser();
        UserActivity hub = openFriends();
        AutoCompleteTextView search = hub.findViewById(R.id.et_request_search);

        search.setText(ann.getName());
        // One matching user gives two entries: ann at position 0, and at position 1 the row that
        // opens the full search.
        await(() -> search.getAdapter().getCount() == 2);
        assertEquals(ann.getName(), ((Friend) search.getAdapter().getItem(0)).getUserName());
        search.showDropDown();
        ListView suggestions = ShadowListPopupWindow.getLatestListPopupWindow().getListView();
        // A view for position 1 is made from the popup's adapter and clicked with id 1;
        // SearchActivity must then receive the typed name as search_data.
        suggestions.performItemClick(suggestions.getAdapter().getView(1, null, suggestions), 1, 1);

        assertEquals(ann.getName(), awaitStarted(SearchActivity.class).getStringExtra("search_data"));
    }

    @Test
    public void reusedRowShowsTheDefaultPictureOfAFriendWithoutOne() throws Exception {
        signIn(newUser());
        UserActivity hub = openFriends();
        Gson gson = new Gson();
        // Ann has a picture address and Bob has none; binding one holder to Ann and then to Bob
        // reuses the row as a recycled view would.
        FriendAdapter adapter = new FriendAdapter(hub, Arrays.asList(
                gson.fromJson("{\"username\":\"Ann\",\"profile_picture\":\"http://127.0.0.1/a.png\"}", Friend.class),
                gson.fromJson("{\"username\":\"Bob\"}", Friend.class)), true);
        FriendAdapter.SimpleViewHolder holder = adapter.onCreateViewHolder(hub.findViewById(R.id.rv_friend_list), 0);

        adapter.onBindViewHolder(holder, 0);
        adapter.onBindViewHolder(holder, 1);

        ImageView picture = holder.itemView.findViewById(R.id.item_friend_pic);
        assertNotNull(picture.getDrawable());
        // The drawable must come from user_default, so nothing of Ann's picture is left on Bob's
        // row.
        assertEquals(R.drawable.user_default, shadowOf(picture.getDrawable()).getCreatedFromResId());
    }

    private UserActivity openFriends() throws Exception {
        // setup runs the activity through its start-up lifecycle before the test acts on it.
        controller = Robolectric.buildActivity(UserActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                UserActivity.class).putExtra("toolbar_option", ConstantUtil.ToolbarOption.PROFILE)).setup();
        UserActivity hub = controller.get();
        settle();
        hub.findViewById(R.id.btn_profile_friend).performClick();
        settle();
        // The title check confirms that the friends page opened before the caller goes on.
        assertEquals("My Friends", hub.toolbarTitle.getText().toString());
        return hub;
    }

    private static View row(RecyclerView list, Profile user) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // The match is on the shown name, so with two equal names the first row found is
            // returned.
            if (((TextView) row.findViewById(R.id.item_friend_name)).getText().toString().equals(user.getName())) {
                return row;
            }
        }
        return null;
    }

    private static void befriend(Profile me, Profile other) throws Exception {
        // The other user asks and me accepts, so each call passes the opposite user as
        // content_users_id.
        post("SendfriendRequest", "lang", "en", "users_users_id", id(other), "friends_users_id", id(me), "content_users_id", id(me));
        post("AcceptfriendRequest", "lang", "en", "users_users_id", id(me), "friends_users_id", id(other), "content_users_id", id(other));
    }

    private static String id(Profile profile) {
        return String.valueOf(profile.getUserId());
    }
}
