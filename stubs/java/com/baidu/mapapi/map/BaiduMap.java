// Stand-in for the Baidu map SDK (not rebuilt, no tiles are drawn): it keeps the overlays that it is given.
package com.baidu.mapapi.map;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
    private final MapStatus status = new MapStatus();
    /** The overlays on the map, in the order they were added. */
    public final List<OverlayOptions> overlays = new ArrayList<>();

    public MapStatus getMapStatus() {
        return status;
    }

    public void addOverlay(OverlayOptions options) {
        overlays.add(options);
    }

    public void clear() {
        overlays.clear();
    }
}
