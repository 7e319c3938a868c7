/*
 * Drives the profile edit form end to end against the test server. A fresh registration picks two
 * pictures, a country, a name and a phone, and submits; the test then reads the account back
 * through the server API to check each field and that both picture URLs open. Pictures go through
 * pickPicture, which writes a real PNG to external storage and starts the picker the form asked
 * for. It chooses the file from the picker's list, hands the picker's result back to the form with
 * returnResult, and then does the same for the cropper. Other tests check that a malformed phone
 * is refused before any screen starts, and that a later settings edit leaves the stored picture
 * URL unchanged.
 */
package com.rendalix.ammit.app.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.rendalix.ammit.app.ServerTestBase;
import com.rendalix.ammit.app.R;
import com.rendalix.ammit.app.data.model.Profile;
import com.rendalix.ammit.app.util.ConstantUtil;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import net.alhazmy13.mediapicker.PickerActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URL;

import javax.imageio.ImageIO;

import static com.rendalix.ammit.app.ui.activity.UserAuthActivityTest.register;
import static com.rendalix.ammit.app.ui.activity.UserAuthActivityTest.signInThroughForm;
import static com.rendalix.ammit.app.ui.activity.UserAuthActivityTest.tap;
import static com.rendalix.ammit.app.ui.activity.UserAuthActivityTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class EditProfileActivityTest extends ServerTestBase {

    @Test
    public void profileSetupIsSavedAndTheNextStartGoesToMain() throws Exception {
        String name = register(true);
        // The same name and password are sent again to userAuth below to read back what the server
        // saved for this account.
        signInThroughForm(name, "secret12");
        // The form is opened with the exact intent that sign-in started, so it carries the extras
        // sign-in chose rather than ones built by the test.
        EditProfileActivity form = open(EditProfileActivity.class, awaitStarted(EditProfileActivity.class));
        pickPicture(form, R.id.civ_profilePic);
        pickPicture(form, R.id.iv_profileBannerPicker);
        tap(form, R.id.et_country);
        // The country chooser is the latest dialog shown; chooseInList clicks the row whose text
        // is "Egypt", and the server is later expected to hold the code "eg".
        chooseInList(((AlertDialog) ShadowDialog.getLatestDialog()).getListView(), "Egypt");
        type(form, R.id.et_name, "Nadia Setup");
        type(form, R.id.et_phone, "+201001234567");
        tap(form, R.id.btn_edit_profile);

        // The alert must be the profile-update kind in REGISTER mode; tapping its button below
        // must lead to MainActivity.
        Intent alert = awaitStarted(AlertActivity.class);
        assertEquals(ConstantUtil.AlertType.PROFILE_UPDATE, alert.getSerializableExtra("alert_type"));
        assertEquals(ConstantUtil.ProfileView.REGISTER, alert.getSerializableExtra("view_type"));
        // Reading the account back through userAuth shows what the server stored, not what the
        // form still displays.
        JsonObject saved = post("userAuth", "lang", "en", "username", name, "password", "secret12")
                .getAsJsonObject("response");
        assertEquals(name + "@example.com", saved.get("email").getAsString());
        assertEquals("Nadia Setup", saved.get("name").getAsString());
        assertEquals("eg", saved.get("country_code").getAsString());
        assertEquals("+201001234567", saved.get("contact_no").getAsString());
        assertEquals(1, saved.get("is_profile_setup_complete").getAsInt());
        // Opening and closing each stream makes the test fail with an IOException if a stored
        // picture URL does not resolve; the image content is not compared.
        new URL(saved.get("profile_picture").getAsString()).openStream().close();
        new URL(saved.get("profile_cover_photo").getAsString()).openStream().close();
        tap(open(AlertActivity.class, alert), R.id.btn_alert);
        awaitStarted(MainActivity.class);

        // The app is started again through SplashActivity, and this time it must go to
        // MainActivity rather than the setup form, because setup has been saved.
        Robolectric.buildActivity(SplashActivity.class).setup();
        awaitStarted(MainActivity.class);
    }

    @Test
    public void invalidPhoneIsRefusedOnTheForm() throws Exception {
        String name = register(true);
        // Signs in directly with the Profile parsed from the userAuth response, skipping the
        // sign-in form, so the form is opened with extras the test chooses.
        signIn(new Gson().fromJson(post("userAuth", "lang", "en", "username", name, "password", "secret12")
                .get("response"), Profile.class));
        EditProfileActivity form = open(EditProfileActivity.class, new Intent()
                .putExtra("call_profile", ConstantUtil.ProfileView.REGISTER)
                .putExtra("sign_up_type", ConstantUtil.SignupType.APP));
        // "12ab" contains letters, so the form must set an error on the phone field instead of
        // submitting.
        type(form, R.id.et_phone, "12ab");
        tap(form, R.id.btn_edit_profile);

        assertEquals("Invalid Phone number", ((EditText) form.findViewById(R.id.et_phone)).getError().toString());
        // Letting pending work run first means assertNull below also catches an activity that
        // would have been started late.
        settle();
        assertNull(nextStartedActivity());
    }

    @Test
    public void aLaterNameChangeReuploadsNoPicture() throws Exception {
        // In SETTING mode the form edits an existing account; the first pass uploads one picture
        // and records the URL the server stored.
        Profile me = signIn(newUser());
        Intent settings = new Intent().putExtra("call_profile", ConstantUtil.ProfileView.SETTING);
        EditProfileActivity form = open(EditProfileActivity.class, settings);
        pickPicture(form, R.id.civ_profilePic);
        tap(form, R.id.btn_edit_profile);
        awaitStarted(AlertActivity.class);
        String picture = saved(me).get("profile_picture").getAsString();

        // The second pass reopens the form without picking a picture, and the stored URL must stay
        // identical, so a name-only save uploads no new image.
        form = open(EditProfileActivity.class, settings);
        type(form, R.id.et_name, "Renamed Later");
        tap(form, R.id.btn_edit_profile);
        awaitStarted(AlertActivity.class);
        assertEquals("Renamed Later", saved(me).get("name").getAsString());
        assertEquals(picture, saved(me).get("profile_picture").getAsString());
    }

    private static JsonObject saved(Profile user) throws Exception {
        // The same id is passed as both the viewing and the viewed user, so the user reads back
        // their own profile.
        String id = String.valueOf(user.getUserId());
        return post("getUserProfile", "lang", "en", "users_id", id, "profile_users_id", id).getAsJsonObject("response");
    }

    /** Taps a picture view, chooses a new picture in the picker and lets the cropper crop it. */
    private static void pickPicture(EditProfileActivity form, int view) throws Exception {
        // nanoTime gives each call its own file name, so picking twice in one test lists a new
        // file each time; the Pictures folder is created first because ImageIO.write needs it to
        // exist.
        File picture = new File(Environment.getExternalStorageDirectory(), "Pictures/p" + System.nanoTime() + ".png");
        picture.getParentFile().mkdirs();
        // A 300 by 200 RGB image is written as PNG; only its path is used later, never its pixels.
        ImageIO.write(new BufferedImage(300, 200, BufferedImage.TYPE_INT_RGB), "png", picture);
        tap(form, view);

        // The picker is built from the intent the form started for a result, so it sees the
        // request extras the form sent.
        Activity picker = Robolectric.buildActivity(PickerActivity.class, nextForResult(form).intent).setup().get();
        // The picker's list is found by position: the first child of the content frame, then that
        // view's second child.
        chooseInList((ListView) ((ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0))
                .getChildAt(1), picture.getPath());
        // Handing the picker's result back makes the form start the cropper, which is read next
        // from the same queue of started activities.
        returnResult(form, picker);
        ShadowActivity.IntentForResult crop = nextForResult(form);
        // The cropper is built from the intent the form started and must already be finishing
        // after setup, since returnResult asserts that.
        returnResult(form, Robolectric.buildActivity(CropImageActivity.class, crop.intent).setup().get());
    }

    private static ShadowActivity.IntentForResult nextForResult(Activity activity) {
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    /** Hands a finished screen's result back to the form, as the system does. */
    private static void returnResult(Activity form, Activity finished) {
        ShadowActivity shadow = shadowOf(finished);
        // The screen must have finished on its own before its result code and result intent are
        // handed back.
        assertTrue(finished.isFinishing());
        // The finished screen's own start intent is passed as the request, so Robolectric can
        // match it to the request code the form used when it started that screen.
        shadowOf(form).receiveResult(finished.getIntent(), shadow.getResultCode(), shadow.getResultIntent());
    }

    private static void chooseInList(ListView list, String item) {
        // Compares the String.valueOf of each adapter item with the wanted text and clicks the
        // first match, passing the position as both position and id. If nothing matches, the test
        // fails with the item's text.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (item.equals(String.valueOf(list.getAdapter().getItem(i)))) {
                list.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError(item + " not listed");
    }
}
