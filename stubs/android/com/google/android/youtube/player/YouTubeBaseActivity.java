/*
 * Stand-in for the YouTube Android Player API (com.google.android.youtube.player), which no
 * registry serves: the members the app calls, written from its callers. The activity that hosts a
 * YouTubePlayerView; the stand-in player needs nothing from it.
 */
package com.google.android.youtube.player;

import android.app.Activity;

public class YouTubeBaseActivity extends Activity {
}
