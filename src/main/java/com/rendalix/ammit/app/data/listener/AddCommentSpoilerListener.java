package com.rendalix.ammit.app.data.listener;

/**
 * Comment spoiler listener. Get notified of the user's comment spoiler preference
 */
public interface AddCommentSpoilerListener {
    /**
     * A single boolean carries the user's spoiler choice for the comment.
     */
    void onCommentSpoilerPrefListener(boolean isSpoiler);
}
