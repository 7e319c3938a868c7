/*
 * Stand-in for ExoPlayerHelper (net.alexandroid.utils.exoplayerhelper), which no registry serves:
 * the members the app calls, written from its callers. Receives the image view shown over the
 * player until playback starts, for the caller to load a thumbnail into.
 */
package net.alexandroid.utils.exoplayerhelper;

import android.widget.ImageView;

public interface ExoThumbListener {

    void onThumbImageViewReady(ImageView imageView);
}
