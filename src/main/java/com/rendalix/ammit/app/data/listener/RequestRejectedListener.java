package com.rendalix.ammit.app.data.listener;

public interface RequestRejectedListener {
    /**
     * Unlike the accept and send callbacks, this one says whether an error occurred.
     */
    void onRequestRejected(boolean isError);
}
