// Stand-in for the Baidu map SDK (not rebuilt): what is drawn over the map.
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
}
