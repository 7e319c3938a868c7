/*
 * Wraps a vote as a poll id and the chosen option's text, both stored as given and never changed
 * after construction.
 */
package com.rendalix.ammit.app.data.bus;

public class PollEvent {

    /**
     * The poll id is a String here although the poll model keeps it as a Long.
     */
    public static class VoteEvent {
        private String pollId;
        private String option;

        public VoteEvent(String pollId, String option) {
            this.pollId = pollId;
            this.option = option;
        }

        public String getPollId() {
            return pollId;
        }

        public String getOption() {
            return option;
        }
    }
}
