/*
 * Loads bundled JSON asset files and returns each file's full text as a string. Every public
 * method names one asset file and passes it to prepareData. A read failure is printed and yields
 * null rather than throwing, so callers must handle a null result.
 */
package com.rendalix.ammit.app.util;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

public class DataFactory {

    public static String prepareFeedData(Context context) {
        return prepareData(context, "feed.json");
    }

    public static String prepareReviewData(Context context) {
        return prepareData(context, "review.json");
    }

    public static String prepareCinemaData(Context context) {
        return prepareData(context, "cinema.json");
    }

    public static String prepareMovieData(Context context) {
        return prepareData(context, "movie.json");
    }

    public static String prepareShowTimeData(Context context) {
        return prepareData(context, "show_time.json");
    }

    public static String preparePollData(Context context) {
        return prepareData(context, "poll.json");
    }

    public static String prepareReviewerData(Context context) {
        return prepareData(context, "reviewer.json");
    }

    public static String prepareReviewerTopData(Context context) {
        return prepareData(context, "reviewer_top.json");
    }

    public static String prepareFriendData(Context context) {
        return prepareData(context, "friend.json");
    }

    public static String prepareNotificationData(Context context) {
        return prepareData(context, "notification.json");
    }


    private static String prepareData(Context context, String filename) {
        String streamData = null;
        try {
            InputStream data = context.getAssets().open(filename);

            // The buffer is sized from available() and then filled by a single read call.
            int size = data.available();

            byte[] buffer = new byte[size];

            data.read(buffer);

            data.close();

            // The bytes are decoded as UTF-8 regardless of the platform's default charset.
            streamData = new String(buffer, "UTF-8");

        } catch (IOException e) {
            // On failure streamData stays null, so a missing asset file returns null to the
            // caller.
            e.printStackTrace();
        }
        return streamData;
    }
}
