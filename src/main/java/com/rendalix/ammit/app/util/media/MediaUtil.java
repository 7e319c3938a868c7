package com.rendalix.ammit.app.util.media;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Media helper of the feed and profile screens. It keeps the screen that receives attachments;
 * the screens pick media through other pickers, so only createImage does work today.
 */
public class MediaUtil {

    private Activity activity;
    private ImageAttachmentListener imageAttachmentListener;
    private boolean isFragment;

    public MediaUtil(Activity activity, ImageAttachmentListener imageAttachmentListener, boolean isFragment) {
        this.activity = activity;
        this.imageAttachmentListener = imageAttachmentListener;
        this.isFragment = isFragment;
    }

    /**
     * Receives the screen's permission results. MediaUtil asks for no permission itself, so no
     * request of its own is waiting here.
     */
    public void requestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    /**
     * Writes the bitmap as a JPEG to dirPath + fileName, creating the folder. An existing file is
     * overwritten only when replace is true.
     *
     * @return true when the file was written
     */
    public boolean createImage(Bitmap bitmap, String fileName, String dirPath, boolean replace) {
        File dir = new File(dirPath);
        dir.mkdirs();
        File file = new File(dir, fileName);
        if (file.exists() && !replace) return false;
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            try {
                if (out != null) out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public interface ImageAttachmentListener {
        void imageAttachment(int from, String fileName, Bitmap bitmap, Uri uri);
    }
}
