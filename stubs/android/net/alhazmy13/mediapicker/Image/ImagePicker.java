/*
 * Stand-in for the MediaPicker library (net.alhazmy13.mediapicker), which no registry serves: the
 * members the app calls, written from its callers. build() opens PickerActivity for result
 * (request code IMAGE_PICKER_REQUEST_CODE) from the given activity; the chosen image's path comes
 * back in EXTRA_IMAGE_PATH as an ArrayList<String> of one.
 */
package net.alhazmy13.mediapicker.Image;

import android.app.Activity;
import android.content.Intent;

import net.alhazmy13.mediapicker.PickerActivity;

public class ImagePicker {

    public static final int IMAGE_PICKER_REQUEST_CODE = 42141;
    public static final String EXTRA_IMAGE_PATH = "EXTRA_IMAGE_PATH";

    public enum Mode {
        CAMERA_AND_GALLERY
    }

    public enum ComperesLevel {
        MEDIUM
    }

    public enum Directory {
        DEFAULT
    }

    public enum Extension {
        PNG
    }

    /**
     * The stand-in only offers the images already on the device: it takes no photos and writes
     * no files, so mode, compression, directory, extension and scale have nothing to act on, and
     * one image is chosen at a time.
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

        public Builder compressLevel(ComperesLevel compressLevel) {
            return this;
        }

        public Builder directory(Directory directory) {
            return this;
        }

        public Builder extension(Extension extension) {
            return this;
        }

        public Builder scale(int width, int height) {
            return this;
        }

        public Builder allowMultipleImages(boolean allowMultiple) {
            return this;
        }

        public Builder enableDebuggingMode(boolean debug) {
            this.debug = debug;
            return this;
        }

        public void build() {
            Intent intent = new Intent(activity, PickerActivity.class);
            intent.putExtra(PickerActivity.EXTRA_VIDEO, false);
            intent.putExtra(PickerActivity.EXTRA_DEBUG, debug);
            activity.startActivityForResult(intent, IMAGE_PICKER_REQUEST_CODE);
        }
    }
}
