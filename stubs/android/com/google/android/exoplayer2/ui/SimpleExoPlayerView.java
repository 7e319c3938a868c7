/*
 * Stand-in for ExoPlayer's SimpleExoPlayerView (com.google.android.exoplayer2.ui), which no
 * registry serves: the members the app calls, written from its callers. An empty frame;
 * ExoPlayerHelper fills it with what it shows.
 */
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class SimpleExoPlayerView extends FrameLayout {

    public SimpleExoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
