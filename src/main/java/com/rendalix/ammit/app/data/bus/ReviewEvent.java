/*
 * Wraps one Review object so it can travel as a rating event; the reference is stored as passed
 * and only read back.
 */
package com.rendalix.ammit.app.data.bus;

import com.rendalix.ammit.app.data.model.Review;

public class ReviewEvent {
    public static class RatingEvent {
        private Review review;

        public RatingEvent(Review review) {
            this.review = review;
        }
        public Review getReview() {
            return review;
        }
    }
}
