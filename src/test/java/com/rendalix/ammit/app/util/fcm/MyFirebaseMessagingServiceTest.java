/*
 * Hands MyFirebaseMessagingService a new token and a message directly, then checks the token
 * stored on the server and the badge on MainActivity.
 */
package com.rendalix.ammit.app.util.fcm;

import android.content.Intent;

import com.google.firebase.messaging.RemoteMessage;
import com.rendalix.ammit.app.ServerTestBase;
import com.rendalix.ammit.app.data.model.Profile;
import com.rendalix.ammit.app.ui.activity.MainActivity;
import com.rendalix.ammit.app.util.SessionManager;

import org.junit.Test;
import org.robolectric.Robolectric;

import static com.rendalix.ammit.app.util.fcm.SendTokenToServerTest.serverUser;
import static org.junit.Assert.assertEquals;

/** The test plays Firebase's part: it hands the service a new token and a message. */
public class MyFirebaseMessagingServiceTest extends ServerTestBase {

    @Test
    public void aNewTokenReachesTheServerAndAMessageRaisesTheBadge() throws Exception {
        Profile profile = signIn(newUser());
        MainActivity main = open(MainActivity.class, new Intent());
        SessionManager session = new SessionManager(main);
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);

        // The token embeds the user id, so it can be matched in the server store that serverUser
        // reads.
        service.onNewToken("token-" + profile.getUserId());
        await(session::isTokenSentToServer);
        assertEquals("token-" + profile.getUserId(), serverField(serverUser(profile.getUserId()), "deviceToken"));

        // The badge is checked against the stored count plus one: from 0, it must read "1".
        int before = session.getNotificationCount();
        service.onMessageReceived(new RemoteMessage.Builder("ammit@push.test")
                .addData("message", "sara liked your post").build());
        settle();
        assertEquals(String.valueOf(before + 1), main.badge.getText().toString());
    }
}
