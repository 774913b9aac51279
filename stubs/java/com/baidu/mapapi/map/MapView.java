// Stand-in for the Baidu map SDK (not rebuilt): the map's view, an empty area over which nothing is drawn,
// so its lifecycle calls have nothing to hold or free.
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {
    private final BaiduMap map = new BaiduMap();

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaiduMap getMap() {
        return map;
    }

    /**
     * These bodies are empty, unlike the Baidu SDK's MapView, where these calls drive the map's
     * rendering lifecycle.
     */
    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }
}
