package com.rendalix.ammit.app.data.bus;

/**
 * Namespace for the comment-related bus events.
 */
public class CommentEvents {

    // Show or hide the comment section
    public static class ShowComment {
        private boolean show;

        public ShowComment(boolean show) {
            this.show = show;
        }

        public boolean isShow() {
            return show;
        }
    }
}
