/*
 * Drives the forgotten-password flow from the sign-in screen against the test server, using
 * UserAuthActivityTest's helpers for typing, tapping, registering and reading mail. A known e-mail
 * gets a mailed password, and signing in with it leads to EditProfileActivity. An unknown e-mail
 * shows the server's message in a snackbar and starts no screen.
 */
package com.rendalix.ammit.app.ui.activity;

import android.content.Intent;

import com.rendalix.ammit.app.ServerTestBase;
import com.rendalix.ammit.app.R;
import com.rendalix.ammit.app.util.ConstantUtil;

import org.junit.Test;

import static com.rendalix.ammit.app.ui.activity.UserAuthActivityTest.mailTo;
import static com.rendalix.ammit.app.ui.activity.UserAuthActivityTest.register;
import static com.rendalix.ammit.app.ui.activity.UserAuthActivityTest.signInThroughForm;
import static com.rendalix.ammit.app.ui.activity.UserAuthActivityTest.snackbarText;
import static com.rendalix.ammit.app.ui.activity.UserAuthActivityTest.tap;
import static com.rendalix.ammit.app.ui.activity.UserAuthActivityTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class AlertActivityTest extends ServerTestBase {

    @Test
    public void forgottenPasswordIsMailedAndSignsIn() throws Exception {
        // register returns the user name, and the account's e-mail is that name at example.com.
        String email = register(true) + "@example.com";
        AlertActivity form = openForgetPasswordFromSignIn();
        type(form, R.id.et_email, email);
        tap(form, R.id.btn_alert);

        // Success starts another AlertActivity whose alert_type extra is FORGET_PASSWORD_ALERT.
        Intent sent = awaitStarted(AlertActivity.class);
        assertEquals(ConstantUtil.AlertType.FORGET_PASSWORD_ALERT, sent.getSerializableExtra("alert_type"));
        String mail = mailTo(email);
        // 13 is the length of "password is: ", so the trimmed rest of the mail is the new
        // password.
        String password = mail.substring(mail.indexOf("password is: ") + 13).trim();
        signInThroughForm(email, password);
        awaitStarted(EditProfileActivity.class);
    }

    @Test
    public void unknownEmailShowsTheServersMessage() throws Exception {
        AlertActivity form = openForgetPasswordFromSignIn();
        type(form, R.id.et_email, "nobody" + System.nanoTime() + "@example.com");
        tap(form, R.id.btn_alert);

        await(() -> "No account uses this e-mail".equals(snackbarText(form)));
        // When the server refuses the address, nothing may start.
        assertNull(nextStartedActivity());
    }

    /** Taps the sign-in form's "forgot password" link and opens the screen it starts. */
    private static AlertActivity openForgetPasswordFromSignIn() throws Exception {
        UserAuthActivity auth = open(UserAuthActivity.class, new Intent());
        tap(auth, R.id.tv_forget_password);
        return open(AlertActivity.class, awaitStarted(AlertActivity.class));
    }
}
