/*
 * The app's host on this machine (a stand-in for an Android device): Robolectric runs the app.
 * Starts the replacement server of stubs/server, launches the launcher activity, SplashActivity,
 * as a device would, and follows the screens the app opens, printing each one (the activity and
 * its visible text). Run by the README's start command.
 */
package com.rendalix.ammit.host;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rendalix.ammit.app.ui.activity.SplashActivity;
import com.rendalix.ammit.server.ApiServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppHost {

    @Test
    public void start() throws Exception {
        ApiServer server = ApiServer.start(Integer.getInteger("ammit.port", 0));
        System.setProperty("ammit.baseUrl", server.baseUrl());
        System.out.println("server: " + server.baseUrl());
        try {
            Activity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
            print(activity);
            for (Intent next = waitForNextScreen(); next != null; next = waitForNextScreen()) {
                activity = Robolectric.buildActivity(
                        Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                        .setup().get();
                print(activity);
            }
        } finally {
            server.stop();
        }
    }

    /** Runs the main looper, as the device's time passes and answers arrive, until a screen is started. */
    private static Intent waitForNextScreen() throws InterruptedException {
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(100);
        }
        return null;
    }

    private static void print(Activity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        StringBuilder text = new StringBuilder();
        collectText(activity.getWindow().getDecorView(), text);
        System.out.println("screen: " + activity.getClass().getSimpleName() + text);
    }

    private static void collectText(View view, StringBuilder text) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence shown = ((TextView) view).getText();
            if (shown.length() == 0) {
                shown = ((TextView) view).getHint();
            }
            if (shown != null && shown.length() > 0) {
                text.append("\n  ").append(shown);
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectText(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }
}
