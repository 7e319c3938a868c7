package com.rendalix.ammit.app.util.silicompressor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URISyntaxException;

/**
 * Makes the smaller copy of a picked image or video that the feed and profile screens upload.
 * Both methods run on a worker thread and always return a path: the new file's, or the source's
 * when no copy could be written. Output names use ASCII digits whatever the locale.
 */
public class SiliCompressor {

    private static final int MAX_IMAGE_SIDE = 1280;

    private Context context;

    private SiliCompressor(Context context) {
        this.context = context;
    }

    public static SiliCompressor with(Context context) {
        return new SiliCompressor(context);
    }

    /**
     * Writes the image as a JPEG (quality 80, longest side at most 1280 px) into destinationDir,
     * which is created when missing.
     *
     * @return the path of the compressed file
     */
    public String compress(String imagePath, File destinationDir) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, options);
        int sampleSize = 1;
        while (Math.max(options.outWidth, options.outHeight) / (sampleSize * 2) >= MAX_IMAGE_SIDE) {
            sampleSize *= 2;
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(imagePath, options);
        if (bitmap == null) return imagePath;

        destinationDir.mkdirs();
        File file = new File(destinationDir, "IMG_" + Long.toString(System.currentTimeMillis()) + ".jpg");
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        } catch (IOException e) {
            e.printStackTrace();
            return imagePath;
        } finally {
            close(out);
        }
        return file.getAbsolutePath();
    }

    /**
     * Re-encoding video needs the device's codecs, so the video is copied unchanged into
     * destinationDir, keeping its extension.
     *
     * @return the path of the copy
     */
    public String compressVideo(String videoPath, String destinationDir) throws URISyntaxException {
        String name = videoPath.substring(videoPath.lastIndexOf('/') + 1);
        int dot = name.lastIndexOf('.');
        String extension = dot < 0 ? ".mp4" : name.substring(dot);
        File dir = new File(destinationDir);
        dir.mkdirs();
        File file = new File(dir, "VIDEO_" + Long.toString(System.currentTimeMillis()) + extension);
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(videoPath);
            out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (IOException e) {
            e.printStackTrace();
            return videoPath;
        } finally {
            close(in);
            close(out);
        }
        return file.getAbsolutePath();
    }

    private static void close(Closeable closeable) {
        try {
            if (closeable != null) closeable.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
