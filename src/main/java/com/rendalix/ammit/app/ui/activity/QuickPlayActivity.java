/*
 * Shows a YouTube player with one video cued, taken from a link passed in the intent. onCreate
 * reads the "movie_trailer" extra and reduces it to a video id. It then initializes the
 * YouTubePlayerView with the developer key from resources. The id is cued only once the
 * asynchronous initialization succeeds. The activity extends YouTubeBaseActivity because the
 * player view has to live in one. Its toolbar shows only the title and the back container, and
 * both the toolbar back and the system back end the activity.
 */
package com.rendalix.ammit.app.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.rendalix.ammit.app.R;
import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;

public class QuickPlayActivity extends YouTubeBaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.toolbar_back_container)
    LinearLayout toolbarBack;
    @BindView(R.id.toolbar_profile)
    LinearLayout toolbarProfile;
    @BindView(R.id.toolbar_setting)
    LinearLayout toolbarSetting;
    @BindView(R.id.toolbar_notification)
    LinearLayout toolbarNotification;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;

    /**
     * The raw link from the intent, read once in onCreate.
     */
    private String movieLink;
    /**
     * The video id taken from movieLink. It is set before initialize is called, so the
     * initialization callback always sees the final value.
     */
    private String movieCue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quick_play);
        ButterKnife.bind(this);

        // Set toolbar title.
        toolbarTitle.setText(getString(R.string.back));

        // Hide icons.
        toolbarProfile.setVisibility(View.GONE);
        toolbarSetting.setVisibility(View.GONE);
        toolbarNotification.setVisibility(View.GONE);

        // Callers must supply a "movie_trailer" string extra; without it movieLink is null and the
        // contains check below throws.
        movieLink = getIntent().getStringExtra("movie_trailer");
        // Takes the text after the last "v=", or else the last path segment, up to any further
        // parameters. "watch?v=abc123&t=10" and ".../abc123?t=10" both give "abc123".
        if (movieLink.contains("v=")) {
            movieCue = movieLink.substring(movieLink.lastIndexOf("v=") + 2);
        } else {
            movieCue = movieLink.substring(movieLink.lastIndexOf("/") + 1);
        }
        // split returns at least one element here, so index 0 exists; if the text starts with a
        // delimiter or is empty, the id is an empty string.
        movieCue = movieCue.split("[&?#]")[0];

        YouTubePlayerView youTubePlayerView = findViewById(R.id.player);

        // Initialization completes later through this listener; nothing is cued until
        // onInitializationSuccess runs.
        youTubePlayerView.initialize(getString(R.string.google_developer_key), new YouTubePlayer.OnInitializedListener() {
            @Override
            public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer youTubePlayer, boolean b) {
                // cueVideo loads the video without starting playback, so the user starts it from
                // the player.
                youTubePlayer.cueVideo(movieCue);
            }

            @Override
            public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult youTubeInitializationResult) {

            }
        });
    }

    @OnClick(R.id.toolbar_back_container)
    public void onBackClick() {
        finish();
    }

    /**
     * The default handling already finishes the activity, and onBackClick then calls finish too,
     * so system back and toolbar back end the same way.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        onBackClick();
    }
}
