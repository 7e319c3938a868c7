package com.rendalix.ammit.app.data.listener;

/**
 * Signals a sent friend request through a no-argument callback.
 */
public interface RequestSentListener {
    void onRequestSent();
}
