package com.rendalix.ammit.app.data.listener;

/**
 * Add comment listener. Get notified when user added comment
 */
public interface AddCommentListener {
    /**
     * Receives the raw comment text, not a saved comment object.
     */
    void onCommentAddListener(String comment);
}
