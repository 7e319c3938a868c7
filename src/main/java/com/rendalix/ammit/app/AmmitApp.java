package com.rendalix.ammit.app;

import android.app.Application;

import com.facebook.FacebookSdk;
import com.vanniktech.emoji.EmojiManager;
import com.vanniktech.emoji.ios.IosEmojiProvider;

/**
 * Does what the libraries need before any screen opens: the emoji views check that a provider is
 * installed, and LoginManager needs the Facebook SDK initialised.
 */
public class AmmitApp extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        EmojiManager.install(new IosEmojiProvider());
        FacebookSdk.sdkInitialize(getApplicationContext());
    }
}
