/*
 * Splash screen that applies the stored language, shows a layout, and after two seconds opens the
 * next screen and finishes. checkLocale runs before setContentView, so the layout is inflated
 * after any language change. The next screen depends on session state: the auth screen when no
 * user is logged in; profile editing in register mode while the profile setup flag is 0; otherwise
 * the main screen. It also logs a digest of each signing certificate.
 */
package com.rendalix.ammit.app.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.util.Base64;
import android.util.Log;

import com.rendalix.ammit.app.R;
import com.rendalix.ammit.app.util.ConstantUtil;
import com.rendalix.ammit.app.util.SessionManager;
import com.rendalix.ammit.app.util.language.Language;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

public class SplashActivity extends Activity {

    private final static String TAG = "SplashActivity";
    private SessionManager sessionManager;
    /**
     * Kept in a field so onDestroy can cancel the pending route.
     */
    private final Handler handler = new Handler();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        sessionManager = new SessionManager(this);

        checkLocale();
        setContentView(R.layout.activity_splash);
        delay();

        printHashKey(this);
    }

    private void checkLocale() {
        Locale locale = getResources().getConfiguration().locale;
        Log.d(TAG, "Lang: "+locale);
        Log.d(TAG, "Lang: "+sessionManager.getLanguage());

        // With no stored language, EN is stored and no language change happens on this launch.
        if (sessionManager.getLanguage() != null) {
            // Compares case-insensitively with the locale string; for example "en" matches a
            // stored "EN", but "en_US" does not, so it goes on to set English. A stored value
            // other than EN or AR changes nothing.
            if (!locale.toString().equalsIgnoreCase(sessionManager.getLanguage())) {
                if (sessionManager.getLanguage().equalsIgnoreCase(ConstantUtil.Lang.EN.name())) {
                    Language.setEnglish(this);
                    Language.sync(this);
                } else if (sessionManager.getLanguage().equalsIgnoreCase(ConstantUtil.Lang.AR.name())) {
                    Language.setArabic(this);
                    Language.sync(this);
                }
            } else {
                Language.sync(this);
            }
        } else {
            sessionManager.setLanguage(ConstantUtil.Lang.EN.name());
        }

    }

    public void delay() {
        // Waits 2000 ms before routing.
        handler.postDelayed(new Runnable() {
            public void run() {
                startActivity(sessionManager.isUserLogin() ?
                        sessionManager.getProfile().getIsProfileSetupComplete() == 0 ?
                                new Intent(SplashActivity.this, EditProfileActivity.class)
                                        .putExtra("call_profile", ConstantUtil.ProfileView.REGISTER) :
                                new Intent(SplashActivity.this, MainActivity.class) :
                        new Intent(SplashActivity.this, UserAuthActivity.class));
                // Finishing keeps the splash out of the back stack.
                finish();
            }
        }, 2000);
    }

    /**
     * A splash left before the delay ends (back) opens no next screen.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A null token removes every pending callback and message on this handler.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Logs a Base64 SHA-1 digest of each signing certificate. Each 20-byte digest becomes 28
     * characters, and the DEFAULT flag appends a newline.
     */
    public void printHashKey(Context pContext) {
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);

            // Each certificate is digested and logged separately.
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                final String hashKey = new String(Base64.encode(md.digest(), Base64.DEFAULT));
                Log.i(TAG, "printHashKey() Hash Key: " + hashKey);
            }
        } catch (NoSuchAlgorithmException e) {
            Log.e(TAG, "printHashKey()", e);
        } catch (Exception e) {
            Log.e(TAG, "printHashKey()", e);
        }
    }

}
