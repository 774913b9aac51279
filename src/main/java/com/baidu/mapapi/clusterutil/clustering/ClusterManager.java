package com.baidu.mapapi.clusterutil.clustering;

import android.content.Context;

import com.baidu.mapapi.clusterutil.clustering.view.DefaultClusterRenderer;
import com.baidu.mapapi.map.BaiduMap;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Groups the map's items into clusters, one for each square of about 100 pixels at the map's zoom,
 * and hands them to the renderer.
 */
public class ClusterManager<T extends ClusterItem> {
    /**
     * Only its current zoom is read, and only when cluster() runs.
     */
    private final BaiduMap map;
    /**
     * Kept across calls, so each cluster() regroups every item added since the last clearItems().
     */
    private final List<T> items = new ArrayList<>();
    private DefaultClusterRenderer<T> renderer;

    public ClusterManager(Context context, BaiduMap map) {
        this.map = map;
    }

    public void setRenderer(DefaultClusterRenderer<T> renderer) {
        this.renderer = renderer;
    }

    public void addItems(Collection<T> list) {
        items.addAll(list);
    }

    public void clearItems() {
        items.clear();
    }

    /**
     * Rebuilds every cluster from scratch and replaces whatever the renderer drew before.
     */
    public void cluster() {
        // a 256-pixel tile spans 360 degrees at zoom 0 and halves at each level
        double square = 360 / (256 * Math.pow(2, map.getMapStatus().zoom)) * 100;
        // Linked, so clusters reach the renderer in the order of their first item.
        Map<String, Cluster<T>> clusters = new LinkedHashMap<>();
        for (T item : items) {
            // Math.floor rounds negative coordinates down as well, so -0.1 and 0.1 fall in
            // different squares.
            String key = Math.floor(item.getPosition().latitude / square) + ":" + Math.floor(item.getPosition().longitude / square);
            Cluster<T> cluster = clusters.get(key);
            if (cluster == null) {
                clusters.put(key, cluster = new Cluster<>());
            }
            cluster.add(item);
        }
        // With no renderer set, the grouping is made and then discarded.
        if (renderer != null) {
            renderer.onClustersChanged(clusters.values());
        }
    }
}
