/*
 * Stand-in for ExoPlayerHelper (net.alexandroid.utils.exoplayerhelper), which no registry serves:
 * the members the app calls, written from its callers. No video is decoded: the helper keeps the
 * video URL and whether it is playing, shows both as text in the player view, and reports the
 * changes to its listener. With the UI controllers visible, a tap on the view plays or pauses; the
 * activity lifecycle methods pause, release and resume it.
 */
package net.alexandroid.utils.exoplayerhelper;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.exoplayer2.ui.SimpleExoPlayerView;

public class ExoPlayerHelper {

    private static final String STATE_PLAYING = "exo_player_helper_playing";

    private final String videoUrl;
    private final boolean uiControllersVisible;
    private final boolean autoPlayOn;
    private final ExoPlayerListener listener;
    private final TextView textView;
    private ImageView thumbImageView;
    private boolean playing;
    /** Whether playback goes on when the player is prepared or resumed again. */
    private boolean resumePlaying;
    private boolean released = true;

    private ExoPlayerHelper(Builder builder) {
        // Only the first video is shown: the stand-in never reaches the end of one.
        videoUrl = builder.videoUrls.length > 0 ? builder.videoUrls[0] : null;
        uiControllersVisible = builder.uiControllersVisible;
        autoPlayOn = builder.autoPlayOn;
        listener = builder.listener;
        if (builder.savedInstanceState != null) {
            resumePlaying = builder.savedInstanceState.getBoolean(STATE_PLAYING);
        }

        // A recycled view may still hold the views of an earlier helper.
        SimpleExoPlayerView exoPlayerView = builder.exoPlayerView;
        exoPlayerView.removeAllViews();
        exoPlayerView.setBackgroundColor(Color.BLACK);
        textView = new TextView(builder.context);
        textView.setTextColor(Color.WHITE);
        textView.setGravity(Gravity.CENTER);
        exoPlayerView.addView(textView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (builder.thumbListener != null) {
            // Shown over the player until playback starts.
            thumbImageView = new ImageView(builder.context);
            thumbImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            exoPlayerView.addView(thumbImageView, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            builder.thumbListener.onThumbImageViewReady(thumbImageView);
        }
        exoPlayerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onVideoTapped();
            }
        });
    }

    private void prepare() {
        released = false;
        if (listener != null) {
            listener.createExoPlayerCalled(autoPlayOn);
        }
        if (autoPlayOn || resumePlaying) {
            play();
        } else {
            show();
        }
    }

    private void play() {
        playing = true;
        resumePlaying = false;
        if (thumbImageView != null) {
            thumbImageView.setVisibility(View.GONE);
        }
        show();
        if (listener != null) {
            listener.onPlayerPlaying(0);
        }
    }

    private void pause() {
        playing = false;
        show();
        if (listener != null) {
            listener.onPlayerPaused(0);
        }
    }

    private void show() {
        textView.setText(videoUrl + "\n" + (playing ? "Playing" : "Paused"));
    }

    /** A listener returning true from onPlayBtnTap or onPauseBtnTap handles the tap itself. */
    private void onVideoTapped() {
        if (released) {
            return;
        }
        if (listener != null) {
            listener.onVideoTapped();
        }
        if (!uiControllersVisible) {
            return;
        }
        if (playing) {
            if (listener == null || !listener.onPauseBtnTap()) {
                pause();
            }
        } else {
            if (listener == null || !listener.onPlayBtnTap()) {
                play();
            }
        }
    }

    private void release() {
        if (released) {
            return;
        }
        if (playing) {
            resumePlaying = true;
            pause();
        }
        released = true;
        if (listener != null) {
            listener.releaseExoPlayerCalled();
        }
    }

    public void onSaveInstanceState(Bundle outState) {
        outState.putBoolean(STATE_PLAYING, playing || resumePlaying);
    }

    public void onActivityStart() {
        if (released) {
            prepare();
        }
    }

    public void onActivityResume() {
        if (!playing && resumePlaying) {
            play();
        }
    }

    public void onActivityPause() {
        if (playing) {
            resumePlaying = true;
            pause();
        }
    }

    public void onActivityStop() {
        release();
    }

    public void onActivityDestroy() {
        release();
    }

    public static class Builder {

        private final Context context;
        private final SimpleExoPlayerView exoPlayerView;
        private String[] videoUrls = new String[0];
        private boolean uiControllersVisible = true;
        private boolean autoPlayOn;
        private ExoPlayerListener listener;
        private ExoThumbListener thumbListener;
        private Bundle savedInstanceState;

        public Builder(Context context, SimpleExoPlayerView exoPlayerView) {
            this.context = context;
            this.exoPlayerView = exoPlayerView;
        }

        /** No sound is played, so there is nothing to mute and no mute button. */
        public Builder addMuteButton(boolean isMuted, boolean isMuteButtonVisible) {
            return this;
        }

        public Builder setUiControllersVisibility(boolean visible) {
            uiControllersVisible = visible;
            return this;
        }

        public Builder setAutoPlayOn(boolean autoPlayOn) {
            this.autoPlayOn = autoPlayOn;
            return this;
        }

        public Builder setVideoUrls(String... urls) {
            videoUrls = urls;
            return this;
        }

        public Builder setExoPlayerEventsListener(ExoPlayerListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder addSavedInstanceState(Bundle savedInstanceState) {
            this.savedInstanceState = savedInstanceState;
            return this;
        }

        public Builder setThumbImageViewEnabled(ExoThumbListener thumbListener) {
            this.thumbListener = thumbListener;
            return this;
        }

        public ExoPlayerHelper createAndPrepare() {
            ExoPlayerHelper helper = new ExoPlayerHelper(this);
            helper.prepare();
            return helper;
        }
    }
}
