/*
 * Stand-in for the MediaPicker library (net.alhazmy13.mediapicker), which no registry serves: the
 * picker screen that ImagePicker and VideoPicker open, written from the app's callers. It lists
 * the image (or video) files found directly in the external storage directory and anywhere under
 * its Pictures, DCIM and Movies folders; the one tapped is returned as an ArrayList<String> of one
 * path, in ImagePicker.EXTRA_IMAGE_PATH (or VideoPicker.EXTRA_VIDEO_PATH).
 */
package net.alhazmy13.mediapicker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import net.alhazmy13.mediapicker.Image.ImagePicker;
import net.alhazmy13.mediapicker.Video.VideoPicker;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class PickerActivity extends Activity {

    /** Boolean extra: list videos rather than images. */
    public static final String EXTRA_VIDEO = "net.alhazmy13.mediapicker.EXTRA_VIDEO";
    /** Boolean extra: log what is found and chosen. */
    public static final String EXTRA_DEBUG = "net.alhazmy13.mediapicker.EXTRA_DEBUG";

    private static final String TAG = "PickerActivity";
    private static final List<String> IMAGE_EXTENSIONS =
            Arrays.asList("jpg", "jpeg", "png", "gif", "bmp", "webp");
    private static final List<String> VIDEO_EXTENSIONS =
            Arrays.asList("mp4", "3gp", "mkv", "webm");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final boolean video = getIntent().getBooleanExtra(EXTRA_VIDEO, false);
        final boolean debug = getIntent().getBooleanExtra(EXTRA_DEBUG, false);
        List<String> extensions = video ? VIDEO_EXTENSIONS : IMAGE_EXTENSIONS;

        File storage = Environment.getExternalStorageDirectory();
        final List<String> paths = new ArrayList<String>();
        addFiles(storage, extensions, false, paths);
        addFiles(new File(storage, Environment.DIRECTORY_PICTURES), extensions, true, paths);
        addFiles(new File(storage, Environment.DIRECTORY_DCIM), extensions, true, paths);
        addFiles(new File(storage, Environment.DIRECTORY_MOVIES), extensions, true, paths);
        Collections.sort(paths);
        if (debug) {
            Log.d(TAG, paths.size() + " files found under " + storage);
        }

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        title.setPadding(padding, padding, padding, padding);
        if (paths.isEmpty()) {
            title.setText((video ? "No videos found in " : "No images found in ") + storage);
        } else {
            title.setText(video ? "Choose a video" : "Choose an image");
        }
        layout.addView(title);
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, paths));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String path = paths.get(position);
                if (debug) {
                    Log.d(TAG, "chosen: " + path);
                }
                ArrayList<String> result = new ArrayList<String>();
                result.add(path);
                Intent data = new Intent();
                data.putExtra(video ? VideoPicker.EXTRA_VIDEO_PATH : ImagePicker.EXTRA_IMAGE_PATH, result);
                setResult(RESULT_OK, data);
                finish();
            }
        });
        layout.addView(list, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        setContentView(layout);
    }

    /** Adds the paths of dir's files with a listed extension, and of its subfolders' if deep. */
    private static void addFiles(File dir, List<String> extensions, boolean deep,
                                 List<String> paths) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                if (deep) {
                    addFiles(file, extensions, true, paths);
                }
                continue;
            }
            String name = file.getName();
            String extension = name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.US);
            if (extensions.contains(extension)) {
                paths.add(file.getPath());
            }
        }
    }
}
