/*
 * Shows events from a server call as clustered markers on a Baidu MapView. onCreateView creates
 * the map, and the lifecycle methods pass resume, pause and destroy on to it. onViewCreated builds
 * the ClusterManager, fetches the events on the io scheduler and, on the main thread, replaces the
 * cluster items with one MyItem per event.
 */
package com.fenralia.appcloud.project.gxapp.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.baidu.mapapi.clusterutil.clustering.ClusterItem
import com.baidu.mapapi.clusterutil.clustering.ClusterManager
import com.baidu.mapapi.clusterutil.clustering.view.MyClusterRenderer
import com.baidu.mapapi.map.MapView
import com.baidu.mapapi.model.LatLng
import com.fenralia.app.reslib.util.DataInvokeUtil
import com.fenralia.app.user.utils.RxUtils
import com.google.gson.Gson

/** The map of reported events: each event a marker, close ones joined in a count bubble (MyClusterRenderer). */
class MapFragment : Fragment() {
    lateinit var mapView: MapView
    /**
     * Set in onViewCreated; reading it earlier throws, since it is lateinit.
     */
    private lateinit var clusterManager: ClusterManager<MyItem>

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        MapView(requireContext()).also { mapView = it }

    override fun onResume() {
        super.onResume()
        mapView.onResume()
    }

    override fun onPause() {
        mapView.onPause()
        super.onPause()
    }

    override fun onDestroyView() {
        // Destroys the map along with the fragment's view, since onCreateView makes a new MapView
        // each time the view is built.
        mapView.onDestroy()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        clusterManager = ClusterManager(requireContext(), mapView.map)
        @Suppress("UNCHECKED_CAST")
        clusterManager.setRenderer(MyClusterRenderer(requireContext(), mapView.map, clusterManager) as
                com.baidu.mapapi.clusterutil.clustering.view.DefaultClusterRenderer<MyItem>)
        DataInvokeUtil.getLanmeLorApi().getMapEvents().compose(RxUtils.schedulersTransformer()).subscribe({ json ->
            val events = Gson().fromJson(json.optJSONArray("data")?.toString() ?: "[]", Array<EventBean>::class.java)
            clusterManager.clearItems()
            clusterManager.addItems(events.map { MyItem(it) })
            // Recomputes the clusters from the items just added.
            clusterManager.cluster()
        }, { it.printStackTrace() })
    }

    /** An event: its type (3 and 15 are accidents) and place. */
    class EventBean {
        var type = 0
        var lat = 0.0
        var lng = 0.0
        var title: String? = null
    }

    class MyItem(val bean: EventBean) : ClusterItem {
        override fun getPosition() = LatLng(bean.lat, bean.lng)
    }
}
