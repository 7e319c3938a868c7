package com.rendalix.ammit.app.util.lib.mention;

import android.content.Context;

/**
 * Kept by the screens that offer mentions. The suggestions themselves come from the server's tag
 * search, so nothing is loaded here.
 */
public class MentionsLoaderUtils {

    public MentionsLoaderUtils(Context context) {
    }
}
