// Stand-in for PictureSelector 2.x (not served): the kinds of media the picker shows.
package com.luck.picture.lib.config;

public final class PictureMimeType {
    public static int ofAll() { return 0; }
    public static int ofImage() { return 1; }
    public static int ofVideo() { return 2; }
    public static int ofAudio() { return 3; }

    /** The file's MIME type by its extension ("image/…", "video/…", "audio/…"), or null for other files. */
    public static String fileType(String name) {
        String n = name.toLowerCase();
        if (n.endsWith(".jpg") || n.endsWith(".jpeg")) return "image/jpeg";
        if (n.endsWith(".png") || n.endsWith(".gif") || n.endsWith(".webp")) return "image/" + n.substring(n.lastIndexOf('.') + 1);
        if (n.endsWith(".mp4") || n.endsWith(".3gp")) return "video/" + n.substring(n.lastIndexOf('.') + 1);
        if (n.endsWith(".mp3") || n.endsWith(".m4a") || n.endsWith(".aac")) return "audio/" + n.substring(n.lastIndexOf('.') + 1);
        return null;
    }
}
