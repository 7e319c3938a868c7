/*
 * Drives the user hub screen against the test server. A second account sends the signed-in user a
 * friend request, which gives one unread notification. The main screen's notification icon then
 * opens the hub, and the test moves through its notification, profile and setting pages. For each
 * page it checks the fragment in the frame, the toolbar title and which toolbar icon is tinted.
 * The two helpers read the current page and compare an icon's colour filter.
 */
package com.rendalix.ammit.app.ui.activity;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.support.v4.content.ContextCompat;
import android.widget.ImageView;

import com.rendalix.ammit.app.ServerTestBase;
import com.rendalix.ammit.app.R;
import com.rendalix.ammit.app.data.model.Profile;
import com.rendalix.ammit.app.ui.fragment.NotificationFragment;
import com.rendalix.ammit.app.ui.fragment.SettingFragment;
import com.rendalix.ammit.app.ui.fragment.profile.ProfileFragment;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class UserActivityTest extends ServerTestBase {

    @Test
    public void hubShowsTheChosenPageWithItsIconAndTheBadge() throws Exception {
        Profile me = newUser();
        Profile other = newUser();
        // The request is posted with other as sender and me as recipient, so the hub's badge is
        // expected to read 1 below.
        post("SendfriendRequest", "lang", "en", "users_users_id", String.valueOf(other.getUserId()),
                "friends_users_id", String.valueOf(me.getUserId()), "content_users_id", String.valueOf(me.getUserId()));
        signIn(me);
        MainActivity main = open(MainActivity.class, new Intent());
        await(() -> main.badge.isShown());

        main.findViewById(R.id.toolbar_notification).performClick();
        // The intent started by the toolbar click is handed to open, so the hub is built with
        // exactly the extras the main screen chose.
        UserActivity hub = open(UserActivity.class, awaitStarted(UserActivity.class));

        assertTrue(page(hub) instanceof NotificationFragment);
        assertEquals("Notifications", hub.toolbarTitle.getText().toString());
        assertTint(hub, R.id.ic_toolbar_notification, R.color.app_yellow);
        assertTrue(hub.badge.isShown());
        assertEquals("1", hub.badge.getText().toString());

        hub.findViewById(R.id.toolbar_profile).performClick();
        // Runs the pending work from the click so the page swap has happened before the fragment,
        // title and tints are read.
        settle();
        assertTrue(page(hub) instanceof ProfileFragment);
        assertEquals("Profile", hub.toolbarTitle.getText().toString());
        assertTint(hub, R.id.ic_toolbar_profile, R.color.app_yellow);
        assertTint(hub, R.id.ic_toolbar_notification, R.color.white);

        hub.findViewById(R.id.toolbar_setting).performClick();
        settle();
        assertTrue(page(hub) instanceof SettingFragment);
        assertEquals("Settings", hub.toolbarTitle.getText().toString());
        assertTint(hub, R.id.ic_toolbar_setting, R.color.app_yellow);

        // The setting page holds the only back-stack entry: back closes the hub.
        hub.findViewById(R.id.toolbar_back_container).performClick();
        assertTrue(hub.isFinishing());
        settle(); // ButterKnife takes clicks again only once the looper has run after one
    }

    private static Object page(UserActivity hub) {
        return hub.getSupportFragmentManager().findFragmentById(R.id.frameLayout);
    }

    private static void assertTint(UserActivity hub, int icon, int color) {
        // Compares, with assertEquals, a new MULTIPLY filter built from the resource colour
        // against the icon's current filter, so an icon that was never tinted fails the check.
        assertEquals(new PorterDuffColorFilter(ContextCompat.getColor(hub, color), PorterDuff.Mode.MULTIPLY),
                ((ImageView) hub.findViewById(icon)).getColorFilter());
    }
}
