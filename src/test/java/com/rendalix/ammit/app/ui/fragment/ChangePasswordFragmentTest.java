/*
 * Tests the change-password page that is reached from the settings list of the user hub. submit
 * builds the hub on its setting page, opens the second menu row, fills the three password fields
 * and presses the button. It keeps the controller and activity in fields for the test to use
 * afterwards. signInStatus asks the server directly whether a name and password are accepted, so
 * each test can confirm which password really holds.
 */
package com.rendalix.ammit.app.ui.fragment;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.rendalix.ammit.app.ServerTestBase;
import com.rendalix.ammit.app.R;
import com.rendalix.ammit.app.data.model.Profile;
import com.rendalix.ammit.app.ui.activity.AlertActivity;
import com.rendalix.ammit.app.ui.activity.UserActivity;
import com.rendalix.ammit.app.util.ConstantUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class ChangePasswordFragmentTest extends ServerTestBase {

    /**
     * Kept so a test can drive the hub's lifecycle past setup, as the destroy test does.
     */
    private ActivityController<UserActivity> controller;
    private UserActivity activity;

    /** Settings page, as the toolbar opens it, then its "Change Password" row. */
    private void submit(String current, String changed, String confirm) throws Exception {
        controller = Robolectric.buildActivity(UserActivity.class, new Intent(RuntimeEnvironment.getApplication(), UserActivity.class)
                .putExtra("toolbar_option", ConstantUtil.ToolbarOption.SETTING)).setup();
        activity = controller.get();
        RecyclerView menu = activity.findViewById(R.id.rv_setting_menu);
        // The settings list must have all five rows bound before the click. Row 1 is the one taken
        // as the change-password row, which the next wait confirms.
        await(() -> menu.getChildCount() == 5);
        menu.getChildAt(1).performClick();
        // The button is awaited as well as the fragment, so the three fields filled below already
        // exist.
        await(() -> activity.getSupportFragmentManager().findFragmentById(R.id.frameLayout) instanceof ChangePasswordFragment
                && activity.findViewById(R.id.btn_change_psw) != null);
        ((EditText) activity.findViewById(R.id.et_existing_psw)).setText(current);
        ((EditText) activity.findViewById(R.id.et_new_psw)).setText(changed);
        ((EditText) activity.findViewById(R.id.et_confirm_new_psw)).setText(confirm);
        activity.findViewById(R.id.btn_change_psw).performClick();
    }

    private static int signInStatus(Profile profile, String password) throws Exception {
        return post("userAuth", "lang", "en", "username", profile.getName(), "password", password)
                .get("status_code").getAsInt();
    }

    @Test
    public void newPasswordIsConfirmedAndSignsIn() throws Exception {
        Profile me = signIn(newUser());

        submit("secret12", "changed34", "changed34");

        Intent alert = awaitStarted(AlertActivity.class);
        assertEquals(ConstantUtil.AlertType.CHANGE_PASSWORD, alert.getSerializableExtra("alert_type"));
        assertTrue(visibleText(open(AlertActivity.class, alert)).contains(activity.getString(R.string.password_updated)));
        await(() -> activity.getSupportFragmentManager().findFragmentById(R.id.frameLayout) instanceof SettingFragment);
        assertEquals(200, signInStatus(me, "changed34"));
        // Any status other than 200 counts as the server refusing the old password.
        assertTrue(signInStatus(me, "secret12") != 200);
    }

    @Test
    public void anAnswerThatComesAfterTheScreenIsGoneIsLeftAlone() throws Exception {
        Profile me = signIn(newUser());

        // The submit and the teardown run while this thread holds the store object's monitor. If
        // the server's handler synchronizes on that same object, its reply can only come after the
        // hub is destroyed. The password must still change on the server, and settle then runs the
        // late callback with no screen left.
        synchronized (serverField(server, "store")) {
            submit("secret12", "changed34", "changed34");
            controller.pause().stop().destroy();
        }
        settle();

        assertEquals(200, signInStatus(me, "changed34"));
    }

    @Test
    public void wrongCurrentPasswordShowsTheServerMessage() throws Exception {
        Profile me = signIn(newUser());

        submit("wrong999", "changed34", "changed34");

        await(() -> visibleText(activity).contains("The old password is wrong"));
        // After the refusal the frame still holds the change-password form instead of going back
        // to settings.
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.frameLayout) instanceof ChangePasswordFragment);
        assertEquals(200, signInStatus(me, "secret12"));
    }

    @Test
    public void confirmationThatDoesNotMatchIsRefusedByTheForm() throws Exception {
        Profile me = signIn(newUser());

        submit("secret12", "changed34", "changed99");
        settle();

        // A confirmation that does not match puts an error on the confirm field, starts no alert
        // and leaves the old password in force on the server.
        assertNotNull(((TextView) activity.findViewById(R.id.et_confirm_new_psw)).getError());
        assertNull(nextStartedActivity());
        assertEquals(200, signInStatus(me, "secret12"));
    }
}
