/*
 * Drives the settings menu of UserActivity end to end against the test server. Each test signs in
 * a new user, opens the menu from MainActivity's toolbar, and taps one row by its index. The menu
 * text checked in the first test puts Edit Profile at 0, Language at 2, Contact Us at 3 and Log
 * Out at 4. The language test also resets the process locale to English to stand in for a new
 * process, then checks that the chosen language is kept.
 */
package com.rendalix.ammit.app.ui.fragment;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Switch;

import com.rendalix.ammit.app.ServerTestBase;
import com.rendalix.ammit.app.R;
import com.rendalix.ammit.app.data.model.Profile;
import com.rendalix.ammit.app.ui.activity.AlertActivity;
import com.rendalix.ammit.app.ui.activity.EditProfileActivity;
import com.rendalix.ammit.app.ui.activity.MainActivity;
import com.rendalix.ammit.app.ui.activity.SplashActivity;
import com.rendalix.ammit.app.ui.activity.UserActivity;
import com.rendalix.ammit.app.ui.activity.UserAuthActivity;
import com.rendalix.ammit.app.util.ConstantUtil;
import com.rendalix.ammit.app.util.SessionManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class SettingFragmentTest extends ServerTestBase {

    /**
     * Set by tapSetting and read by the tests after it, so tapSetting must run before any test
     * uses this field.
     */
    private UserActivity activity;

    /** The settings page, reached through the main screen's toolbar icon, then a row tapped. */
    private void tapSetting(int row) throws Exception {
        MainActivity main = open(MainActivity.class, new Intent());
        main.findViewById(R.id.toolbar_setting).performClick();
        // The toolbar click only asks for UserActivity; the captured intent is then opened here so
        // the menu fragment is actually created.
        activity = open(UserActivity.class, awaitStarted(UserActivity.class));
        RecyclerView menu = activity.findViewById(R.id.rv_setting_menu);
        // Waits until all five rows are attached; getChildAt(row) returns null for a row that is
        // not laid out yet.
        await(() -> menu.getChildCount() == 5);
        menu.getChildAt(row).performClick();
    }

    /** A new process starts in the device's language, English here. */
    private static void deviceLocaleAfterRestart() {
        // Resets both the JVM default locale and the application resources' configuration to
        // English, so any Arabic shown after this must come from the app's own saved choice.
        Locale.setDefault(Locale.ENGLISH);
        Resources resources = RuntimeEnvironment.getApplication().getResources();
        Configuration config = new Configuration(resources.getConfiguration());
        config.setLocale(Locale.ENGLISH);
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }

    private static MainActivity restartedMain() throws Exception {
        // Runs the splash screen as a cold start would, then opens the MainActivity it starts.
        Robolectric.buildActivity(SplashActivity.class).setup();
        return open(MainActivity.class, awaitStarted(MainActivity.class));
    }

    @Test
    public void menuListsItsRowsAndContactUsShowsItsPage() throws Exception {
        signIn(newUser());

        // Row 3 is Contact Us.
        tapSetting(3);

        await(() -> activity.getSupportFragmentManager().findFragmentById(R.id.frameLayout) instanceof ContactUsFragment);
        assertTrue(visibleText(activity).contains(activity.getString(R.string.rows_contact_us_text)));
        activity.onBackPressed();
        // Back leaves the contact page for the menu, which must list its five rows in this order.
        await(() -> visibleText(activity).contains("Edit Profile\nChange Password\nLanguage\nContact Us\nLog Out\n"));
    }

    @Test
    public void editedProfileIsSavedAndShowsOnMyProfile() throws Exception {
        Profile me = signIn(newUser());

        tapSetting(0);
        Intent intent = awaitStarted(EditProfileActivity.class);
        // The edit screen receives SETTING through call_profile.
        assertEquals(ConstantUtil.ProfileView.SETTING, intent.getSerializableExtra("call_profile"));
        EditProfileActivity edit = open(EditProfileActivity.class, intent);
        EditText name = edit.findViewById(R.id.et_name);
        assertEquals(me.getName(), name.getText().toString());
        assertEquals(me.getEmail(), ((EditText) edit.findViewById(R.id.et_email)).getText().toString());
        // The expected phone is a fixed value rather than one read from me.
        assertEquals("501234567", ((EditText) edit.findViewById(R.id.et_phone)).getText().toString());
        Switch showEmail = edit.findViewById(R.id.sw_email_show);
        assertTrue(showEmail.isChecked());
        assertTrue(((Switch) edit.findViewById(R.id.sw_contact_show)).isChecked());
        name.setText("Renamed Person");
        showEmail.setChecked(false);
        edit.findViewById(R.id.btn_edit_profile).performClick();

        // A successful save starts AlertActivity with the profile-update type; only then is the
        // profile screen opened to check what was stored.
        assertEquals(ConstantUtil.AlertType.PROFILE_UPDATE, awaitStarted(AlertActivity.class).getSerializableExtra("alert_type"));
        UserActivity profile = open(UserActivity.class, new Intent(RuntimeEnvironment.getApplication(), UserActivity.class)
                .putExtra("toolbar_option", ConstantUtil.ToolbarOption.PROFILE));
        String shown = visibleText(profile);
        assertTrue(shown.contains("Renamed Person"));
        // The email was hidden by switching off sw_email_show, so it must be absent, while the
        // phone, still shown, stays.
        assertFalse(shown.contains(me.getEmail()));
        assertTrue(shown.contains("501234567"));
    }

    @Test
    public void arabicShowsTheAppInArabicSurvivesARestartAndEnglishSwitchesBack() throws Exception {
        signIn(newUser());

        tapSetting(2);
        // Row 2 shows the language dialog; the assertions that follow show spinner index 1 gives
        // Arabic and index 0 gives English.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((Spinner) dialog.findViewById(R.id.sp_language)).setSelection(1);
        // Lets the spinner's selection be delivered before Done reads it.
        settle();
        dialog.findViewById(R.id.btn_language_done).performClick();

        Intent restart = awaitStarted(MainActivity.class);
        // MainActivity is restarted with CLEAR_TASK, so no screen left in the old language stays
        // on the back stack.
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        MainActivity main = open(MainActivity.class, restart);
        await(() -> visibleText(main).contains("الأفق الأخير"));
        assertTrue(visibleText(main).contains("الرئيسية"));
        // Arabic also flips the window to right-to-left.
        assertEquals(View.LAYOUT_DIRECTION_RTL, main.getWindow().getDecorView().getLayoutDirection());

        deviceLocaleAfterRestart();
        // Plain resources give English again after the reset, so the Arabic on the restarted
        // screen proves the choice was stored.
        assertEquals("Home", RuntimeEnvironment.getApplication().getString(R.string.home));
        assertTrue(visibleText(restartedMain()).contains("الرئيسية"));

        tapSetting(2);
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((Spinner) dialog.findViewById(R.id.sp_language)).setSelection(0);
        settle();
        dialog.findViewById(R.id.btn_language_done).performClick();
        MainActivity english = open(MainActivity.class, awaitStarted(MainActivity.class));
        await(() -> visibleText(english).contains("The Last Horizon"));
        // Switching back restores left-to-right layout.
        assertEquals(View.LAYOUT_DIRECTION_LTR, english.getWindow().getDecorView().getLayoutDirection());
    }

    @Test
    public void logOutGoesToSignInAndTheNextStartAsksToSignIn() throws Exception {
        signIn(newUser());

        tapSetting(4);

        Intent signIn = awaitStarted(UserAuthActivity.class);
        // The sign-in screen clears the task, so back cannot return to the signed-in screens.
        assertTrue((signIn.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertFalse(new SessionManager(RuntimeEnvironment.getApplication()).isUserLogin());
        // A fresh start through splash must now lead to sign-in, showing the session flag stayed
        // cleared.
        Robolectric.buildActivity(SplashActivity.class).setup();
        awaitStarted(UserAuthActivity.class);
    }
}
