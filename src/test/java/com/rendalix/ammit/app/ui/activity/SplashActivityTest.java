/*
 * Tests where the splash screen sends the user. Each test builds SplashActivity through
 * Robolectric and reads the next started activity: sign-in for a new user, main for a signed-in
 * user with a finished profile, and profile setup for one without. One test checks that backing
 * out of the splash starts nothing, and one checks the language set from the device locale.
 */
package com.rendalix.ammit.app.ui.activity;

import android.content.Intent;
import android.os.Looper;

import com.rendalix.ammit.app.ServerTestBase;
import com.rendalix.ammit.app.R;
import com.rendalix.ammit.app.data.model.Profile;
import com.rendalix.ammit.app.util.ConstantUtil;
import com.rendalix.ammit.app.util.language.Language;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class SplashActivityTest extends ServerTestBase {

    @Test
    public void newUserIsSentToSignIn() throws Exception {
        Robolectric.buildActivity(SplashActivity.class).setup();

        awaitStarted(UserAuthActivity.class);
    }

    @Test
    public void backOnTheSplashOpensNoNextScreen() throws Exception {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        splash.get().onBackPressed();
        splash.pause().stop().destroy();

        // Runs three seconds of queued main-thread work, so any delayed start would have run
        // before the null check.
        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
        assertNull(nextStartedActivity());
    }

    @Test
    public void signedInUserWithProfileSetUpGoesToMain() throws Exception {
        signIn(newUser());

        Robolectric.buildActivity(SplashActivity.class).setup();

        awaitStarted(MainActivity.class);
    }

    @Test
    public void signedInUserWithoutProfileSetUpGoesToProfileSetup() throws Exception {
        Profile profile = newUser();
        // Set to 0 before signIn, so the signed-in profile counts as not set up.
        profile.setIsProfileSetupComplete(0);
        signIn(profile);

        Robolectric.buildActivity(SplashActivity.class).setup();

        Intent intent = awaitStarted(EditProfileActivity.class);
        // The setup screen must be opened in REGISTER mode.
        assertEquals(ConstantUtil.ProfileView.REGISTER, intent.getSerializableExtra("call_profile"));
    }

    @Test
    public void withNoLanguageChosenTheDevicesLanguageIsUsed() {
        // Makes Arabic (Egypt) the JVM default locale, standing for the device language.
        Locale.setDefault(new Locale("ar", "EG"));

        Language.sync(RuntimeEnvironment.getApplication());

        assertEquals("ar", Locale.getDefault().getLanguage());
        // The app's string resources must now resolve to the Arabic value of R.string.home.
        assertEquals("الرئيسية", RuntimeEnvironment.getApplication().getString(R.string.home));
    }
}
