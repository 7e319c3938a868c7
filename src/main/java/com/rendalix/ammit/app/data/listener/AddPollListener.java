/*
 * Reports a new poll as its question and exactly four option strings.
 */
package com.rendalix.ammit.app.data.listener;

public interface AddPollListener {
    void onPollAddListener(String pollQuestion, String pollOption1, String pollOption2,
                           String pollOption3, String pollOption4);
}
