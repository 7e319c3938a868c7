/*
 * Checks the main screen after sign-in. The pager's six tabs follow FragmentProvider in order,
 * title and resumed fragment. The toolbar icons start UserActivity with the matching option, and a
 * stored push token is reported to the server at start. A "pushNotification" broadcast raises the
 * badge and shows its text as a toast, and after the activity is recreated it still raises the
 * count by one.
 */
package com.rendalix.ammit.app.ui.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.rendalix.ammit.app.ServerTestBase;
import com.rendalix.ammit.app.R;
import com.rendalix.ammit.app.ui.FragmentProvider;
import com.rendalix.ammit.app.util.ConstantUtil;
import com.rendalix.ammit.app.util.SessionManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class MainActivityTest extends ServerTestBase {

    @Test
    public void sixTabsInProviderOrderAndTitleFollowsPage() throws Exception {
        signIn(newUser());
        MainActivity main = open(MainActivity.class, new Intent());
        ViewPager pager = main.findViewById(R.id.viewpager);
        TextView title = main.findViewById(R.id.toolbar_title);

        assertEquals(6, pager.getAdapter().getCount());
        assertEquals("Home", title.getText().toString());
        FragmentProvider[] tabs = FragmentProvider.values();
        // Walking the tabs from last to first makes every setCurrentItem a real page change, and
        // ending on index 0 also checks a return to the first tab.
        for (int i = tabs.length - 1; i >= 0; i--) {
            pager.setCurrentItem(i);
            settle();
            assertEquals(main.getString(tabs[i].titleResId), title.getText().toString());
            assertEquals(main.getString(tabs[i].titleResId), pager.getAdapter().getPageTitle(i).toString());
            // shown needs a fragment of exactly that class to be resumed, so a neighbouring page
            // the pager keeps alive does not count.
            assertTrue(shown(main, tabs[i].clazz));
        }
    }

    @Test
    public void toolbarShortcutsOpenUserScreen() throws Exception {
        signIn(newUser());
        MainActivity main = open(MainActivity.class, new Intent());
        int[] shortcuts = {R.id.toolbar_profile, R.id.toolbar_setting, R.id.toolbar_notification};
        ConstantUtil.ToolbarOption[] options = {ConstantUtil.ToolbarOption.PROFILE,
                ConstantUtil.ToolbarOption.SETTING, ConstantUtil.ToolbarOption.NOTIFICATION};

        // shortcuts and options are paired by index, and each tap must start UserActivity with its
        // matching ToolbarOption.
        for (int i = 0; i < shortcuts.length; i++) {
            main.findViewById(shortcuts[i]).performClick();
            Intent intent = awaitStarted(UserActivity.class);
            assertEquals(options[i], intent.getSerializableExtra("toolbar_option"));
        }
    }

    @Test
    public void deviceTokenGoesToServerAtStart() throws Exception {
        signIn(newUser());
        SessionManager session = new SessionManager(RuntimeEnvironment.getApplication());
        // nanoTime gives a token not used in any earlier test; the test passes once the session
        // records it as sent, and await retries that check until then.
        session.setUserToken("push-token-" + System.nanoTime());

        open(MainActivity.class, new Intent());

        await(session::isTokenSentToServer);
    }

    @Test
    public void pushBroadcastRaisesBadgeAndShowsText() throws Exception {
        signIn(newUser());
        MainActivity main = open(MainActivity.class, new Intent());
        settle();
        // The count is read before the broadcast, so the badge is checked as one more than before,
        // whatever startup left in it.
        int before = new SessionManager(main).getNotificationCount();

        main.sendBroadcast(new Intent("pushNotification").putExtra("notification_data", "sara liked your post"));
        settle();

        // The badge is read straight from the activity's badge field and must be visible as well
        // as showing the new count.
        assertEquals(String.valueOf(before + 1), main.badge.getText().toString());
        assertTrue(main.badge.isShown());
        assertEquals("sara liked your post", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aRecreatedMainCountsAPushOnce() throws Exception {
        signIn(newUser());
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup();
        // After recreation, one broadcast must still raise the stored count by exactly one.
        main.recreate();
        settle();
        SessionManager session = new SessionManager(main.get());
        int before = session.getNotificationCount();

        main.get().sendBroadcast(new Intent("pushNotification").putExtra("notification_data", "omar liked your post"));
        settle();

        assertEquals(before + 1, session.getNotificationCount());
    }

    private static boolean shown(MainActivity main, Class<? extends Fragment> page) {
        // Scans every fragment the activity's support manager holds and compares classes exactly,
        // so subclasses do not match.
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment.getClass() == page && fragment.isResumed()) {
                return true;
            }
        }
        return false;
    }
}
