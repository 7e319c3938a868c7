/*
 * Stand-in for ExoPlayerHelper (net.alexandroid.utils.exoplayerhelper), which no registry serves:
 * the members the app calls, written from its callers. Player events; the stand-in reports
 * creation, release, taps and the change between playing and paused.
 */
package net.alexandroid.utils.exoplayerhelper;

public interface ExoPlayerListener {

    void createExoPlayerCalled(boolean isAutoPlayOn);

    void releaseExoPlayerCalled();

    void onVideoResumeDataLoaded(int window, long position, boolean isResumeWhenReady);

    void onVideoTapped();

    boolean onPlayBtnTap();

    boolean onPauseBtnTap();

    void onPlayerStateIdle(int currentWindowIndex);

    void onPlayerBuffering(int currentWindowIndex);

    void onPlayerPlaying(int currentWindowIndex);

    void onPlayerPaused(int currentWindowIndex);

    void onPlayerStateEnded(int currentWindowIndex);

    void onPlayerError(String errorString);

    void onTracksChanged(int currentWindowIndex, int nextWindowIndex, boolean isPlayBackStateReady);

    void onLoadingStatusChanged(boolean isLoading, long bufferedPosition, int bufferedPercentage);

    void onMuteStateChanged(boolean isMuted);
}
