package com.rendalix.ammit.app;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.rendalix.ammit.app.data.model.Profile;
import com.rendalix.ammit.app.util.SessionManager;
import com.rendalix.ammit.server.ApiServer;
import com.rendalix.ammit.server.Store;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app under Robolectric against the replacement server of stubs/server, started once in
 * the test JVM; AppClient reaches it through the "ammit.baseUrl" setting.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTestBase {

    private static final AtomicInteger NEXT_USER = new AtomicInteger();
    private static final List<ActivityController<?>> OPENED = new ArrayList<>();
    protected static ApiServer server;

    @Before
    public void startServer() throws Exception {
        if (server == null) {
            server = ApiServer.start(0);
            System.setProperty("ammit.baseUrl", server.baseUrl());
        }
    }

    /**
     * Runs what a test's last tap queued (ButterKnife takes clicks again only after that), then
     * closes the screens the test opened, so that none of them still takes the app's events.
     */
    @After
    public void closeScreens() {
        shadowOf(Looper.getMainLooper()).idle();
        for (ActivityController<?> screen : OPENED) {
            screen.close();
        }
        OPENED.clear();
    }

    /** Runs the main looper while answers arrive, until the condition holds (10 s at most). */
    protected static void await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("condition not met in time");
    }

    /** Lets requests under way come back and the main looper run. */
    protected static void settle() throws InterruptedException {
        for (int i = 0; i < 25; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
    }

    /** The next screen the app started, or null. */
    protected static Intent nextStartedActivity() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Waits for the app to start the given screen and returns its intent. */
    protected static Intent awaitStarted(Class<? extends Activity> screen) throws Exception {
        final Intent[] started = new Intent[1];
        await(() -> {
            Intent next = nextStartedActivity();
            while (next != null && !next.getComponent().getClassName().equals(screen.getName())) {
                next = nextStartedActivity();
            }
            started[0] = next;
            return next != null;
        });
        return started[0];
    }

    /** Opens the screen an intent names, as the device would. */
    protected static <T extends Activity> T open(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent);
        OPENED.add(controller);
        return controller.setup().get();
    }

    /** All text shown on the screen, one view a line. */
    protected static String visibleText(Activity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        StringBuilder text = new StringBuilder();
        collectText(activity.getWindow().getDecorView(), text);
        return text.toString();
    }

    private static void collectText(View view, StringBuilder text) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            text.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectText(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }

    /** Posts a form to the server, as a second user or as set-up, and returns its answer. */
    protected static JsonObject post(String api, String... fields) throws Exception {
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < fields.length; i += 2) {
            body.append(i == 0 ? "" : "&").append(fields[i]).append('=')
                    .append(URLEncoder.encode(fields[i + 1], "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(server.baseUrl() + "public/api/" + api).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (InputStreamReader in = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
            return new Gson().fromJson(in, JsonObject.class);
        }
    }

    /** A new account with its e-mail verified and its profile set up; returns its profile. */
    protected static Profile newUser() throws Exception {
        String name = "user" + NEXT_USER.incrementAndGet() + "x" + System.nanoTime() % 100000;
        post("userRegister", "lang", "en", "username", name, "email", name + "@mail.test",
                "password", "secret12", "social_id", "");
        for (Store.Mail mail : server.outbox()) {
            if (mail.to.equals(name + "@mail.test")) {
                String link = mail.body.substring(mail.body.indexOf("http")).split("\\s")[0];
                new URL(link).openStream().close();
            }
        }
        JsonObject answer = post("userAuth", "lang", "en", "username", name, "password", "secret12");
        Profile profile = new Gson().fromJson(answer.get("response"), Profile.class);
        post("updateProfile", "lang", "en", "users_id", String.valueOf(profile.getUserId()), "name", name,
                "email", name + "@mail.test", "contact_no", "501234567", "country", "Egypt",
                "is_public_email", "1", "is_public_contact", "1");
        answer = post("userAuth", "lang", "en", "username", name, "password", "secret12");
        return new Gson().fromJson(answer.get("response"), Profile.class);
    }

    /** A field of the server's own, which it keeps for itself (its store, a stored record). */
    protected static Object serverField(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    /** Stores a signed-in profile, as a past sign-in leaves it. */
    protected static Profile signIn(Profile profile) {
        SessionManager session = new SessionManager(RuntimeEnvironment.getApplication());
        session.setProfile(profile);
        session.setUserLogin(true);
        return profile;
    }

    /** Taps a view and lets the main looper run (ButterKnife takes one click a frame). */
    protected static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A small PNG in the device's pictures folder. */
    protected static File picture() throws Exception {
        File file = new File(new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_PICTURES),
                "pic" + System.nanoTime() + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** A small video whose compressed copy cannot be made: a file has the copy folder's name. */
    protected static File videoWithNoCopyFolder() throws Exception {
        File folder = new File(new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_MOVIES),
                "trip" + System.nanoTime());
        folder.mkdirs();
        File clip = new File(folder, "clip.mp4");
        try (FileOutputStream out = new FileOutputStream(clip)) {
            out.write(new byte[2048]);
        }
        assertTrue(new File(folder.getPath() + "compressed").createNewFile());
        return clip;
    }
}
