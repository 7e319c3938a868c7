/*
 * Exercises the sign-in and sign-up screen against the test server. It covers form sign-up, form
 * sign-in by name or by e-mail, refusals whose snackbar text comes from the server, and the
 * Twitter and Facebook buttons. Twitter sign-in is steered through system properties that the
 * tests set and the After method clears, so one test's Twitter account does not carry into the
 * next. The static helpers do several jobs: they register accounts through the server, read its
 * outbox, fill and tap form fields with the main looper idled, read the snackbar and build a
 * SessionManager to check the stored login. All but signUpThroughForm are package-private.
 */
package com.rendalix.ammit.app.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.rendalix.ammit.app.ServerTestBase;
import com.rendalix.ammit.app.R;
import com.rendalix.ammit.app.data.model.Profile;
import com.rendalix.ammit.app.util.ConstantUtil;
import com.rendalix.ammit.app.util.SessionManager;
import com.rendalix.ammit.server.Store;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.net.URL;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class UserAuthActivityTest extends ServerTestBase {

    @After
    public void signOutOfTwitter() {
        System.clearProperty("twitter.userId");
        System.clearProperty("twitter.name");
        System.clearProperty("twitter.email");
        System.clearProperty("twitter.pictureUrl");
    }

    @Test
    public void signUpAsksToVerifyTheEmail() throws Exception {
        // System.nanoTime makes the name and e-mail differ on every run, so the server cannot see
        // them as taken.
        String name = "signup" + System.nanoTime();
        UserAuthActivity auth = signUpThroughForm(name, name + "@example.com");

        Intent alert = awaitStarted(AlertActivity.class);
        assertEquals(ConstantUtil.AlertType.REGISTER_SUCCESS, alert.getSerializableExtra("alert_type"));
        // The title still reads sign up, so the screen stayed on its sign-up tab after submitting.
        assertEquals(auth.getString(R.string.sign_up), ((TextView) auth.findViewById(R.id.auth_title)).getText().toString());
        assertTrue(visibleText(open(AlertActivity.class, alert)).contains(auth.getString(R.string.verify_email)));
        // The server's mail to the new address must carry a verify link with a token.
        assertTrue(mailTo(name + "@example.com").contains("/verify?token="));
    }

    @Test
    public void takenEmailIsRefusedWithTheServersMessage() throws Exception {
        // register returns a user name, and the account's e-mail is that name at example.com, so
        // this rebuilds the already-registered address.
        String taken = register(false) + "@example.com";

        UserAuthActivity auth = signUpThroughForm("fresh" + System.nanoTime(), taken);

        await(() -> "This e-mail is already registered".equals(snackbarText(auth)));
        // No screen may start after the refusal, neither the success alert nor anything else.
        assertNull(nextStartedActivity());
    }

    @Test
    public void verifiedSignInByNameGoesToProfileSetup() throws Exception {
        String name = register(true);

        UserAuthActivity auth = signInThroughForm(name, "secret12");

        Intent setup = awaitStarted(EditProfileActivity.class);
        // A verified account signed in through the form lands on profile setup in REGISTER mode
        // with the APP sign-up type, while the newUser account in the next test goes to the main
        // screen instead.
        assertEquals(ConstantUtil.ProfileView.REGISTER, setup.getSerializableExtra("call_profile"));
        assertEquals(ConstantUtil.SignupType.APP, setup.getSerializableExtra("sign_up_type"));
        assertTrue(session().isUserLogin());
        assertEquals(name, session().getProfile().getName());
        assertTrue(auth.isFinishing());
    }

    @Test
    public void signInByEmailWithProfileSetUpGoesToMain() throws Exception {
        Profile profile = newUser();

        signInThroughForm(profile.getEmail(), "secret12");

        awaitStarted(MainActivity.class);
        assertEquals(profile.getUserId(), session().getProfile().getUserId());
    }

    @Test
    public void unverifiedSignInIsToldToVerifyAndNotSignedIn() throws Exception {
        String name = register(false);

        UserAuthActivity auth = signInThroughForm(name, "secret12");

        await(() -> auth.getString(R.string.verify_email_address).equals(snackbarText(auth)));
        assertFalse(session().isUserLogin());
        assertNull(nextStartedActivity());
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() throws Exception {
        UserAuthActivity auth = signInThroughForm("demo@example.com", "not-the-password");

        // The expected snackbar text is the server's own message, so it must have been passed
        // through unchanged.
        await(() -> "Wrong user name or password".equals(snackbarText(auth)));
        assertFalse(session().isUserLogin());
    }

    @Test
    public void firstTwitterSignInCreatesTheAccountAndOpensProfileSetup() throws Exception {
        String twitterId = String.valueOf(System.nanoTime());
        String picture = server.baseUrl() + "uploads/user-1.png";
        System.setProperty("twitter.userId", twitterId);
        System.setProperty("twitter.name", "Tess Tweet");
        System.setProperty("twitter.email", "");
        System.setProperty("twitter.pictureUrl", picture);
        // Before the tap, the server answers status 500 and no response for this social id,
        // showing that no account exists for it yet.
        JsonObject unknown = post("socialLogin", "lang", "en", "social_id", twitterId);
        assertEquals(500, unknown.get("status_code").getAsInt());
        assertTrue(!unknown.has("response") || unknown.get("response").isJsonNull());

        UserAuthActivity auth = open(UserAuthActivity.class, new Intent());
        // The Twitter sign-in uses the system properties set above instead of a real Twitter
        // account.
        tap(auth, R.id.auth_login_twitter);

        Intent setup = awaitStarted(EditProfileActivity.class);
        assertEquals(ConstantUtil.ProfileView.REGISTER, setup.getSerializableExtra("call_profile"));
        assertEquals(ConstantUtil.SignupType.SOCIAL, setup.getSerializableExtra("sign_up_type"));
        assertEquals(picture, setup.getStringExtra("user_image"));
        assertTrue(session().isUserLogin());
        // The same lookup now answers 200, so the tap created the account on the server.
        assertEquals(200, post("socialLogin", "lang", "en", "social_id", twitterId).get("status_code").getAsInt());
        EditProfileActivity form = open(EditProfileActivity.class, setup);
        // The Twitter display name pre-fills the name field of the setup form.
        assertEquals("Tess Tweet", ((EditText) form.findViewById(R.id.et_name)).getText().toString());
    }

    @Test
    public void knownTwitterAccountWithProfileSetUpGoesToMain() throws Exception {
        String twitterId = String.valueOf(System.nanoTime());
        // The account is made with this social id and an empty e-mail and password, then given a
        // profile with updateProfile, so it stands for a returning Twitter user whose setup is
        // done.
        post("userRegister", "lang", "en", "username", "Tweet Known", "email", "", "password", "",
                "social_id", twitterId);
        Profile known = new Gson().fromJson(post("socialLogin", "lang", "en", "social_id", twitterId).get("response"), Profile.class);
        post("updateProfile", "lang", "en", "users_id", String.valueOf(known.getUserId()), "name", "Tweet Known",
                "email", "", "contact_no", "", "country", "Jordan", "is_public_email", "0", "is_public_contact", "0");
        System.setProperty("twitter.userId", twitterId);
        System.setProperty("twitter.name", "Tweet Known");

        UserAuthActivity auth = open(UserAuthActivity.class, new Intent());
        tap(auth, R.id.auth_login_twitter);

        awaitStarted(MainActivity.class);
        assertEquals(known.getUserId(), session().getProfile().getUserId());
    }

    @Test
    public void facebookButtonStartsTheFacebookLogin() throws Exception {
        UserAuthActivity auth = open(UserAuthActivity.class, new Intent());
        tap(auth, R.id.auth_login_fb);

        Intent started = nextStartedActivity();
        // Only the package prefix of the started component is checked.
        assertTrue(started.getComponent().getClassName().startsWith("com.facebook."));
    }

    /** Registers an account through the server, its e-mail verified or not; returns its user name. */
    static String register(boolean verify) throws Exception {
        // The nanoTime suffix keeps every registered name unique across tests.
        String name = "auth" + System.nanoTime();
        post("userRegister", "lang", "en", "username", name, "email", name + "@example.com",
                "password", "secret12", "social_id", "");
        if (verify) {
            String mail = mailTo(name + "@example.com");
            new URL(mail.substring(mail.indexOf("http")).split("\\s")[0]).openStream().close();
        }
        return name;
    }

    /** The body of the last mail sent to an address. */
    static String mailTo(String address) {
        // The whole outbox is scanned and body is overwritten on each exact address match, so the
        // last mail wins, and the result is null when nothing was sent to that address.
        String body = null;
        for (Store.Mail mail : server.outbox()) {
            if (mail.to.equals(address)) {
                body = mail.body;
            }
        }
        return body;
    }

    /** Opens the sign-in screen, turns to its sign-up tab and signs up through its form. */
    private static UserAuthActivity signUpThroughForm(String name, String email) {
        UserAuthActivity auth = open(UserAuthActivity.class, new Intent());
        tap(auth, R.id.auth_bg_front);
        type(auth, R.id.et_register_name, name);
        type(auth, R.id.et_register_email, email);
        type(auth, R.id.et_register_password, "secret12");
        type(auth, R.id.et_register_confirm_password, "secret12");
        // The same button submits both tabs, and the tab that is showing decides which form is
        // sent.
        tap(auth, R.id.auth_login_app);
        return auth;
    }

    /** Opens the sign-in screen and signs in through its form. */
    static UserAuthActivity signInThroughForm(String login, String password) {
        UserAuthActivity auth = open(UserAuthActivity.class, new Intent());
        type(auth, R.id.et_login_email, login);
        type(auth, R.id.et_login_password, password);
        tap(auth, R.id.auth_login_app);
        return auth;
    }

    static void tap(Activity activity, int id) {
        // Idling before the click lets any pending main-thread work finish, so the view is ready.
        // Idling after runs whatever the click posted before the caller checks.
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void type(Activity activity, int id, String text) {
        // This idles only before the edit, because setText changes the field directly.
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static String snackbarText(Activity activity) {
        // The snackbar is found in the window's decor view by the design library's id. The helper
        // gives null while no snackbar is shown, so an await condition stays false instead of
        // throwing.
        TextView text = activity.getWindow().getDecorView().findViewById(android.support.design.R.id.snackbar_text);
        return text == null ? null : text.getText().toString();
    }

    static SessionManager session() {
        // A new manager is made on each call, over the same application the activities run in.
        return new SessionManager(RuntimeEnvironment.getApplication());
    }
}
