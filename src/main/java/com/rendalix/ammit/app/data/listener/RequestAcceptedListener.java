package com.rendalix.ammit.app.data.listener;

/**
 * Signals an accepted friend request through a no-argument callback.
 */
public interface RequestAcceptedListener {
    void onRequestAccepted();
}
