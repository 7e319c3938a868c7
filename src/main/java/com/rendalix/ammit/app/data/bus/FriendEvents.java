/*
 * Holds the event objects passed around for friend actions. Each one stores the other user's id as
 * a String. Three of the four also carry a callback that whoever handles the event can call once
 * the request finishes. Values are set only in the constructors, with no null checks, and since
 * there are no setters they stay fixed after construction. UnFriendEvent carries only the id, so
 * it has no callback path.
 */
package com.rendalix.ammit.app.data.bus;

import com.rendalix.ammit.app.data.listener.RequestAcceptedListener;
import com.rendalix.ammit.app.data.listener.RequestRejectedListener;
import com.rendalix.ammit.app.data.listener.RequestSentListener;

public class FriendEvents {

    // UnFriend user event
    public static class UnFriendEvent {
        private String friendId;

        public UnFriendEvent(String friendId) {
            this.friendId = friendId;
        }
        public String getFriendId() {
            return friendId;
        }
    }

    /**
     * The listener is stored as passed: a null one is accepted here and only fails later, when a
     * handler calls it.
     */
    public static class RejectRequestEvent {
        private String friendId;
        private RequestRejectedListener requestRejectedListener;

        public RejectRequestEvent(String friendId, RequestRejectedListener requestRejectedListener) {
            this.friendId = friendId;
            this.requestRejectedListener = requestRejectedListener;
        }

        public String getFriendId() {
            return friendId;
        }

        public RequestRejectedListener getRequestRejectedListener() {
            return requestRejectedListener;
        }
    }

    /**
     * Same shape as the reject event, but its callback takes no arguments, so success can be
     * reported and nothing more.
     */
    public static class AcceptRequestEvent {
        private String friendId;
        private RequestAcceptedListener requestAcceptedListener;

        public AcceptRequestEvent (String friendId, RequestAcceptedListener requestAcceptedListener) {
            this.friendId = friendId;
            this.requestAcceptedListener = requestAcceptedListener;
        }

        public String getFriendId() {
            return friendId;
        }

        public RequestAcceptedListener getRequestAcceptedListener() {
            return requestAcceptedListener;
        }
    }

    public static class SendRequestEvent {
        private String friendId;
        private RequestSentListener requestSentListener;

        public SendRequestEvent (String friendId, RequestSentListener requestSentListener) {
            this.friendId = friendId;
            this.requestSentListener = requestSentListener;
        }

        public String getFriendId() {
            return friendId;
        }

        public RequestSentListener getRequestSentListener() {
            return requestSentListener;
        }
    }
}
