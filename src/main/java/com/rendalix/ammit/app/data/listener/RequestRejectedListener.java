package com.rendalix.ammit.app.data.listener;

public interface RequestRejectedListener {
    /**
     * Unlike the accept and send callbacks, this one takes a flag: true drops the row from the
     * list, false returns it to the Send state.
     */
    void onRequestRejected(boolean removeRow);
}
