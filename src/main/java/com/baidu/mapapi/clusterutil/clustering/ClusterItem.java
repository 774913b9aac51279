package com.baidu.mapapi.clusterutil.clustering;

import com.baidu.mapapi.model.LatLng;

/** A point of the map that joins a cluster with its neighbours. */
public interface ClusterItem {
    /**
     * Read every time the manager clusters, so it should not change between calls.
     */
    LatLng getPosition();
}
