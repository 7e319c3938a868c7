/*
 * Stand-in for ViewUtils of the "caffeine" library (com.percolate:caffeine), which no registry
 * serves: the members the app calls, written from its callers.
 */
package com.percolate.caffeine;

import android.app.Activity;
import android.view.View;

public class ViewUtils {

    @SuppressWarnings("unchecked")
    public static <T extends View> T findViewById(View parent, int id) {
        return (T) parent.findViewById(id);
    }

    public static void showView(Activity activity, int id) {
        activity.findViewById(id).setVisibility(View.VISIBLE);
    }

    public static void hideView(Activity activity, int id) {
        activity.findViewById(id).setVisibility(View.GONE);
    }
}
