package com.rendalix.ammit.app.util.fcm;

import com.rendalix.ammit.app.ServerTestBase;
import com.rendalix.ammit.app.data.model.Profile;
import com.rendalix.ammit.app.ui.activity.MainActivity;
import com.rendalix.ammit.app.util.SessionManager;
import com.rendalix.ammit.server.Store;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import static org.junit.Assert.assertEquals;

public class SendTokenToServerTest extends ServerTestBase {

    @Test
    public void mainStoresTheDeviceTokenOnTheServer() throws Exception {
        Profile profile = signIn(newUser());
        SessionManager session = new SessionManager(RuntimeEnvironment.getApplication());
        // As the push service leaves it once the device has a token.
        session.setUserToken("token-" + profile.getUserId());

        Robolectric.buildActivity(MainActivity.class).setup();

        await(session::isTokenSentToServer);
        assertEquals("token-" + profile.getUserId(), serverField(serverUser(profile.getUserId()), "deviceToken"));
    }

    /** The server keeps the token only for itself, so the test reads its store. */
    static Object serverUser(long id) throws Exception {
        Store store = (Store) serverField(server, "store");
        return ((Map<?, ?>) serverField(store, "users")).get(id);
    }
}
