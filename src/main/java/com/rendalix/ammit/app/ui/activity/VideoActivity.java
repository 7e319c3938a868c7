/*
 * Plays one video whose URL comes from the launching intent's "video" extra, through an
 * ExoPlayerHelper built in onCreate and then fed each lifecycle event. The header back button
 * finishes the activity. The full-screen button switches between landscape and portrait, swaps its
 * own icon and keeps the current mode in a flag. On save, both the helper's state and that flag go
 * into the bundle, and onCreate reads them back so a recreated instance shows the right icon. The
 * activity also registers itself as the helper's player-event and thumbnail listener.
 */
package com.rendalix.ammit.app.ui.activity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.rendalix.ammit.app.R;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;

import net.alexandroid.utils.exoplayerhelper.ExoPlayerHelper;
import net.alexandroid.utils.exoplayerhelper.ExoPlayerListener;
import net.alexandroid.utils.exoplayerhelper.ExoThumbListener;

public class VideoActivity extends AppCompatActivity implements ExoPlayerListener, ExoThumbListener {

    @BindView( R.id.exoPlayerView )
    SimpleExoPlayerView player;

    @BindView( R.id.btn_full_screen )
    ImageView fullScreenViewExit;

    private ExoPlayerHelper mExoPlayerHelper;
    /**
     * Kept in the saved-state bundle, so a recreated instance stays in the mode it was in.
     */
    private boolean inFullScreeMode = false;
    private String videoLink;

    @Override
    protected void onCreate( @Nullable Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.activity_video );
        ButterKnife.bind( this );

        // If the extra is absent, getStringExtra returns null, and that null is what setVideoUrls
        // receives.
        videoLink = getIntent().getStringExtra( "video" );

        player = findViewById( R.id.exoPlayerView );
        // The helper must be built here, before any later callback runs, because onStart through
        // onDestroy call it without a null check. Autoplay is off, so playback waits for the user.
        // addSavedInstanceState hands over the bundle that onSaveInstanceState filled, so the
        // helper can restore its own saved state.
        mExoPlayerHelper = new ExoPlayerHelper.Builder( this, player )
                .addMuteButton( false, false )
                .setUiControllersVisibility( true )
                .setAutoPlayOn( false )
                .setVideoUrls( videoLink )
                .setExoPlayerEventsListener( this )
                .addSavedInstanceState( savedInstanceState )
                .setThumbImageViewEnabled( this )
                .createAndPrepare();
        // A first launch has a null bundle and stays in the default non-full-screen mode with the
        // expand icon. Only the icon and the flag are restored here.
        if( savedInstanceState != null && savedInstanceState.getBoolean( "full_screen" ) ) {
            fullScreenViewExit.setImageDrawable( getResources().getDrawable( R.drawable.ic_fullscreen_skrink ) );
            inFullScreeMode = true;
        }
    }

    @OnClick( R.id.header_back )
    public void onBackClick() {
        finish();
    }

    @OnClick(R.id.btn_full_screen )
    public void onFullScreenExitClick() {
        // Each tap flips the mode. From full screen it shows the expand icon, requests portrait
        // and clears the flag. Otherwise it shows the shrink icon, requests landscape and sets the
        // flag. If the orientation change recreates the activity, the saved flag lets onCreate
        // pick the matching icon.
        if( inFullScreeMode ) {
            fullScreenViewExit.setImageDrawable( getResources().getDrawable( R.drawable.ic_fullscreen_expand ) );
            setRequestedOrientation( ActivityInfo.SCREEN_ORIENTATION_PORTRAIT );
            inFullScreeMode = false;
        } else {
            fullScreenViewExit.setImageDrawable( getResources().getDrawable( R.drawable.ic_fullscreen_skrink ) );
            setRequestedOrientation( ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE );
            inFullScreeMode = true;
        }
    }

    @Override
    protected void onSaveInstanceState( Bundle outState ) {
        // The helper writes its own entries first. The flag is then stored under "full_screen",
        // which must stay the same key that onCreate reads.
        mExoPlayerHelper.onSaveInstanceState( outState );
        outState.putBoolean( "full_screen", inFullScreeMode );
        super.onSaveInstanceState( outState );
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Each lifecycle method calls super first and then the matching helper method, so the
        // helper follows the activity's start, resume, pause, stop and destroy steps.
        mExoPlayerHelper.onActivityStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mExoPlayerHelper.onActivityResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mExoPlayerHelper.onActivityPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mExoPlayerHelper.onActivityStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mExoPlayerHelper.onActivityDestroy();
    }

    @Override
    public void onVideoTapped() {
        if( mExoPlayerHelper != null ) {
        }
    }

    /**
     * This and the remaining ExoPlayerListener and ExoThumbListener callbacks take no action, so
     * player events reach the activity without changing it.
     */
    @Override
    public void onVideoResumeDataLoaded( int i, long l, boolean b ) {

    }

    @Override
    public void onPlayerStateIdle( int videoNum ) {

    }

    @Override
    public void onPlayerBuffering( int videoNum ) {

    }

    @Override
    public void onPlayerPlaying( int videoNum ) {
    }

    @Override
    public void onPlayerPaused( int videoNum ) {
    }

    @Override
    public void onPlayerStateEnded( int i ) {

    }

    @Override
    public void onTracksChanged( int i, int i1, boolean b ) {

    }

    @Override
    public void onLoadingStatusChanged( boolean b, long l, int i ) {

    }

    @Override
    public void onPlayerError( String s ) {

    }

    @Override
    public void onMuteStateChanged( boolean b ) {
    }

    @Override
    public void releaseExoPlayerCalled() {
    }

    @Override
    public void createExoPlayerCalled( boolean isAutoPlayOn ) {
    }

    @Override
    public void onThumbImageViewReady( ImageView imageView ) {
    }

    @Override
    public boolean onPauseBtnTap() {
        return false;
    }

    @Override
    public boolean onPlayBtnTap() {
        return false;
    }
}
