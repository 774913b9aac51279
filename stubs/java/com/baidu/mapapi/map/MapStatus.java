// Stand-in for the Baidu map SDK (not rebuilt): the map's zoom level.
package com.baidu.mapapi.map;

public class MapStatus {
    public float zoom = 12;
}
