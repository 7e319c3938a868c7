/*
 * Checks the friendship controls on the profile screen against the server. Users are created and
 * linked by posting to the friend-request endpoints directly, then one user's profile is opened
 * and its request buttons are clicked. Results are verified two ways: assertOnlyShown checks the
 * four request containers, and the server reports the friendship_status and notifications for each
 * pair of users. The first user in each test is the signed-in one, so the screen acts as that
 * user.
 */
package com.rendalix.ammit.app.ui.activity;

import android.content.Intent;

import com.rendalix.ammit.app.ServerTestBase;
import com.rendalix.ammit.app.R;
import com.rendalix.ammit.app.data.model.Profile;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class ProfileActivityTest extends ServerTestBase {

    @Test
    public void sendAFriendRequestFromAnotherUsersProfile() throws Exception {
        Profile me = signIn(newUser());
        Profile other = newUser();
        ProfileActivity screen = openProfileOf(other);
        assertTrue(visibleText(screen).contains("501234567"));
        assertOnlyShown(screen, R.id.friend_request_send_container);

        screen.findViewById(R.id.friend_request_send_container).performClick();
        await(() -> screen.findViewById(R.id.friend_request_sent_container).isShown());
        // After one send, the sender reads 1 and the receiver reads 2. The accept test later turns
        // the requester's value into 3.
        assertEquals(1, status(me, other));
        assertEquals(2, status(other, me));
        // notices returns the whole reply as text, so this only checks that the phrase appears
        // somewhere in the receiver's notifications.
        assertTrue(notices(other).contains("sent you a friend request"));
    }

    @Test
    public void requestButtonsFollowTheFriendshipStatus() throws Exception {
        Profile me = signIn(newUser());
        Profile asked = newUser();
        Profile asking = newUser();
        Profile friend = newUser();
        // Set up by direct posts, one per relation: me asked one user, two users asked me, and one
        // of those two is accepted.
        request(me, asked);
        request(asking, me);
        request(friend, me);
        accept(me, friend);

        // Each profile must show only the container that matches its relation to the signed-in
        // user.
        assertOnlyShown(openProfileOf(asked), R.id.friend_request_sent_container);
        assertOnlyShown(openProfileOf(asking), R.id.friend_request_accept_reject_container);
        ProfileActivity friends = openProfileOf(friend);
        assertOnlyShown(friends, R.id.friend_request_added_container);
        assertTrue(friends.findViewById(R.id.ll_friend_fav).isShown());
        ProfileActivity mine = openProfileOf(me);
        // On the signed-in user's own profile the whole request area is hidden. The favourites
        // entry still appears, as it does for a friend.
        assertFalse(mine.findViewById(R.id.friend_request_container).isShown());
        assertTrue(mine.findViewById(R.id.ll_friend_fav).isShown());
    }

    @Test
    public void acceptOneRequestRejectAnotherAndSendThatOneBack() throws Exception {
        Profile me = signIn(newUser());
        Profile ann = newUser();
        Profile bob = newUser();
        request(ann, me);
        request(bob, me);
        ProfileActivity annsProfile = openProfileOf(ann);
        annsProfile.findViewById(R.id.friend_request_accept).performClick();
        await(() -> annsProfile.findViewById(R.id.friend_request_added_container).isShown());
        // 3 is what the requester reads once the request is accepted.
        assertEquals(3, status(ann, me));
        assertTrue(notices(ann).contains("accepted your friend request"));

        ProfileActivity bobsProfile = openProfileOf(bob);
        bobsProfile.findViewById(R.id.friend_request_reject).performClick();
        await(() -> bobsProfile.findViewById(R.id.friend_request_send_container).isShown());
        // Rejecting leaves no relation (0). The send container returns, so the same profile can
        // request again and reach 1.
        assertEquals(0, status(me, bob));
        bobsProfile.findViewById(R.id.friend_request_send_container).performClick();
        await(() -> bobsProfile.findViewById(R.id.friend_request_sent_container).isShown());
        assertEquals(1, status(me, bob));
    }

    @Test
    public void openAFriendsFavouritesAndComeBack() throws Exception {
        Profile me = signIn(newUser());
        Profile friend = newUser();
        request(friend, me);
        accept(me, friend);
        // Marks movie 4 as a favourite of the friend, so the favourites list has a title to wait
        // for.
        post("markFavourates", "lang", "en", "users_id", id(friend), "movies_id", "4");
        ProfileActivity screen = openProfileOf(friend);

        screen.findViewById(R.id.btn_profile_fav).performClick();
        await(() -> visibleText(screen).contains("Midnight Signal"));
        // The favourites view replaces the profile view. Back must restore it and hide frameLayout
        // again.
        assertFalse(screen.findViewById(R.id.profile_view).isShown());

        screen.onBackPressed();
        settle();
        assertTrue(screen.findViewById(R.id.profile_view).isShown());
        assertFalse(screen.findViewById(R.id.frameLayout).isShown());
        assertTrue(visibleText(screen).contains(friend.getName()));
    }

    private static ProfileActivity openProfileOf(Profile user) throws Exception {
        ProfileActivity screen = open(ProfileActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                ProfileActivity.class).putExtra("user_id", id(user)));
        // Returns only after the user's name appears, so callers check buttons on a loaded
        // profile.
        await(() -> visibleText(screen).contains(user.getName()));
        return screen;
    }

    private static void assertOnlyShown(ProfileActivity screen, int shown) {
        for (int view : new int[]{R.id.friend_request_send_container, R.id.friend_request_sent_container,
                R.id.friend_request_accept_reject_container, R.id.friend_request_added_container}) {
            // Each of the four containers must be shown exactly when it is the one passed in, so
            // both a missing and an extra container fail.
            assertEquals(view == shown, screen.findViewById(view).isShown());
        }
    }

    private static void request(Profile from, Profile to) throws Exception {
        // The receiver is also sent as content_users_id, the same field notices reads
        // notifications by.
        post("SendfriendRequest", "lang", "en", "users_users_id", id(from), "friends_users_id", id(to), "content_users_id", id(to));
    }

    private static void accept(Profile me, Profile asking) throws Exception {
        // Same fields as request with the roles reversed: me answers, and asking is the one who
        // sent.
        post("AcceptfriendRequest", "lang", "en", "users_users_id", id(me), "friends_users_id", id(asking), "content_users_id", id(asking));
    }

    private static int status(Profile viewer, Profile user) throws Exception {
        // Reads the relation as seen by viewer. The tests show it differs by side: 1 for the
        // sender and 2 for the receiver of a pending request.
        return post("getUserProfile", "lang", "en", "users_id", id(viewer), "profile_users_id", id(user))
                .getAsJsonObject("response").get("friendship_status").getAsInt();
    }

    private static String notices(Profile user) throws Exception {
        return post("getNotification", "lang", "en", "content_users_id", id(user)).toString();
    }

    private static String id(Profile profile) {
        // The endpoints take ids as strings, so the numeric user id is converted here.
        return String.valueOf(profile.getUserId());
    }
}
