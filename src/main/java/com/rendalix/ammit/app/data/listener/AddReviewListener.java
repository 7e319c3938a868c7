/*
 * Reports a new review with its rate passed as text.
 */
package com.rendalix.ammit.app.data.listener;

public interface AddReviewListener {
    void onReviewAddListener(String rate, String review);
}
