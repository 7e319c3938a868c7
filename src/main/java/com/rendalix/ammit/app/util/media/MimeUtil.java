package com.rendalix.ammit.app.util.media;

import android.webkit.MimeTypeMap;

import java.util.Locale;

public class MimeUtil {

    private static final String DEFAULT_MIME_TYPE = "application/octet-stream";

    /**
     * Looks the MIME type up by the file's extension. It never returns null: an unknown or
     * missing extension gives application/octet-stream.
     */
    public static String getMimeType(String path) {
        String name = path.substring(path.lastIndexOf('/') + 1);
        int dot = name.lastIndexOf('.');
        if (dot < 0) return DEFAULT_MIME_TYPE;
        String extension = name.substring(dot + 1).toLowerCase(Locale.US);
        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        return mimeType != null ? mimeType : DEFAULT_MIME_TYPE;
    }
}
