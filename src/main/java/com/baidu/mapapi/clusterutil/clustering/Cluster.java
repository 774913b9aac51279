/*
 * Holds the items that fell into one grid square and reports their count and mean position;
 * ClusterManager fills it through the package-private add, creating each cluster together with its
 * first item.
 */
package com.baidu.mapapi.clusterutil.clustering;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/** Items that lie close together, drawn as one marker at their centre. */
public class Cluster<T extends ClusterItem> {
    private final List<T> items = new ArrayList<>();

    void add(T item) {
        items.add(item);
    }

    public List<T> getItems() {
        return items;
    }

    public int getSize() {
        return items.size();
    }

    /**
     * Plain mean of latitudes and longitudes: items at (30, 120) and (32, 122) give (31, 121).
     */
    public LatLng getPosition() {
        double lat = 0, lng = 0;
        for (T item : items) {
            lat += item.getPosition().latitude;
            lng += item.getPosition().longitude;
        }
        return new LatLng(lat / items.size(), lng / items.size());
    }
}
