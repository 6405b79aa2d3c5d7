package nl.teltevex.topogps.tools.mime;

import android.support.annotation.NonNull;

import java.io.File;
import java.util.Collection;

import nl.teltevex.topogps.tools.FilesTools;

public class MimeType {
    @NonNull
    public TopLevelMimeType topType;
    @NonNull
    public String subType;

    public MimeType(@NonNull TopLevelMimeType topType, @NonNull String subType) {
        this.topType = topType;
        this.subType = subType;

    }

    @Override
    public String toString() {
        return topType.getTopLevelName() + "/" + subType;
    }

    /**
     * Determine mime type for a file.
     */
    @NonNull
    public static MimeType getWithFile(@NonNull File file) {
        String extension = FilesTools.getExtension(file);
        if (extension == null) return getMimeTypeForAnything();

        return getWithExtension(extension);
    }

    public static MimeType getMimeTypeForAnything() {
        return new MimeType(TopLevelMimeType.ANYTHING, "*");
    }

    @NonNull
    public static MimeType getWithExtension(@NonNull String extension) {
        // Matching ignores case, so "JPG" and "jpg" both give image/jpeg.
        switch (extension.toLowerCase()) {
            case "zip":     return new MimeType(TopLevelMimeType.APPLICATION, "zip");
            case "jpg":     return new MimeType(TopLevelMimeType.IMAGE, "jpeg");
            case "jpeg":    return new MimeType(TopLevelMimeType.IMAGE, "jpeg");
            case "png":     return new MimeType(TopLevelMimeType.IMAGE, "png");
            case "webp":    return new MimeType(TopLevelMimeType.IMAGE, "webp");
            case "kml":     return new MimeType(TopLevelMimeType.APPLICATION, "vnd.google-earth.kml+xml");
            case "kmz":     return new MimeType(TopLevelMimeType.APPLICATION, "vnd.google-earth.kmz");
            case "gpx":     return new MimeType(TopLevelMimeType.APPLICATION, "gpx+xml");
            case "geojson": return new MimeType(TopLevelMimeType.APPLICATION, "geo+json");
        }

        return getMimeTypeForAnything();
    }

    /**
     * Determine mime type for files.
     */
    @NonNull
    public static MimeType getWithFiles(@NonNull Collection<File> files) {
        if (files.size() == 0) return getMimeTypeForAnything();

        // The first file's type becomes the running result, and each later file is compared
        // against it.
        MimeType lastMimeType = null;
        for (File file : files) {
            MimeType mimeType = getWithFile(file);
            if (lastMimeType == null) {
                lastMimeType = mimeType;
                continue;
            }

            if (mimeType.topType == lastMimeType.topType) {
                if (!mimeType.subType.equals(lastMimeType.subType)) {
                    lastMimeType.subType = "*";
                }
            } else {
                return getMimeTypeForAnything();
            }
        }

        return lastMimeType;
    }
}
