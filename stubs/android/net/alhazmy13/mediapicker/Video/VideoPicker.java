/*
 * Stand-in for the MediaPicker library (net.alhazmy13.mediapicker), which no registry serves: the
 * members the app calls, written from its callers. build() opens PickerActivity for result
 * (request code VIDEO_PICKER_REQUEST_CODE) from the given activity; the chosen video's path comes
 * back in EXTRA_VIDEO_PATH as an ArrayList<String> of one.
 */
package net.alhazmy13.mediapicker.Video;

import android.app.Activity;
import android.content.Intent;

import net.alhazmy13.mediapicker.PickerActivity;

public class VideoPicker {

    public static final int VIDEO_PICKER_REQUEST_CODE = 53213;
    public static final String EXTRA_VIDEO_PATH = "EXTRA_VIDEO_PATH";

    public enum Mode {
        CAMERA_AND_GALLERY
    }

    public enum Directory {
        DEFAULT
    }

    public enum Extension {
        MP4
    }

    /**
     * The stand-in only offers the videos already on the device: it records none and writes no
     * files, so mode, directory and extension have nothing to act on.
     */
    public static class Builder {

        private final Activity activity;
        private boolean debug;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder mode(Mode mode) {
            return this;
        }

        public Builder directory(Directory directory) {
            return this;
        }

        public Builder extension(Extension extension) {
            return this;
        }

        public Builder enableDebuggingMode(boolean debug) {
            this.debug = debug;
            return this;
        }

        public void build() {
            Intent intent = new Intent(activity, PickerActivity.class);
            intent.putExtra(PickerActivity.EXTRA_VIDEO, true);
            intent.putExtra(PickerActivity.EXTRA_DEBUG, debug);
            activity.startActivityForResult(intent, VIDEO_PICKER_REQUEST_CODE);
        }
    }
}
