/*
 * Redraws the map each time ClusterManager.cluster hands over its clusters: one marker per cluster
 * at the cluster's mean position. Before each marker is added, one of two hooks fills in its
 * options. Subclasses override the hooks to give the markers their images.
 */
package com.baidu.mapapi.clusterutil.clustering.view;

import android.content.Context;

import com.baidu.mapapi.clusterutil.clustering.Cluster;
import com.baidu.mapapi.clusterutil.clustering.ClusterItem;
import com.baidu.mapapi.clusterutil.clustering.ClusterManager;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MarkerOptions;

import java.util.Collection;

/**
 * Draws the clusters: a cluster of several items as one marker, a lone item as its own; a subclass
 * gives the markers their images.
 */
public class DefaultClusterRenderer<T extends ClusterItem> {
    private final BaiduMap map;

    public DefaultClusterRenderer(Context context, BaiduMap map, ClusterManager<T> clusterManager) {
        this.map = map;
    }

    public void onClustersChanged(Collection<Cluster<T>> clusters) {
        // Clears the map's overlays first, so the markers of the previous grouping go away before
        // the new ones are added.
        map.clear();
        for (Cluster<T> cluster : clusters) {
            MarkerOptions options = new MarkerOptions().position(cluster.getPosition());
            // Size 1 means a lone item, which goes to the item hook instead; get(0) relies on
            // ClusterManager never building an empty cluster.
            if (cluster.getSize() > 1) {
                onBeforeClusterRendered(cluster, options);
            } else {
                onBeforeClusterItemRendered(cluster.getItems().get(0), options);
            }
            map.addOverlay(options);
        }
    }

    /**
     * Empty here; a subclass sets the icon and other options on the passed MarkerOptions before
     * the marker is added.
     */
    protected void onBeforeClusterItemRendered(T item, MarkerOptions markerOptions) {
    }

    protected void onBeforeClusterRendered(Cluster<T> cluster, MarkerOptions markerOptions) {
    }
}
