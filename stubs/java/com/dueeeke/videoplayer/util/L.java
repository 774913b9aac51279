// Stand-in for DKVideoPlayer's log helper (com.dueeeke.videoplayer, not rebuilt).
package com.dueeeke.videoplayer.util;

public class L {
    public static void i(String msg) {
        // Logs always; the library's helper logs only when debug is on.
        android.util.Log.i("DKPlayer", msg);
    }
}
