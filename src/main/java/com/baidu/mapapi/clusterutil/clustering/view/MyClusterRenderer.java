/*
 * Draws each map cluster marker as a numbered bubble whose colour depends on the bean types of the
 * items inside it. The constructor creates one IconGenerator, and the cluster method reuses it for
 * every cluster. The cluster method scans the items to pick a red or blue drawable, inflates the
 * bubble layout with a count capped at "99+", and gives that view to the generator. The resulting
 * bitmap becomes the marker icon. Single items keep the parent's default rendering.
 */
package com.baidu.mapapi.clusterutil.clustering.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.clusterutil.clustering.Cluster;
import com.baidu.mapapi.clusterutil.clustering.ClusterItem;
import com.baidu.mapapi.clusterutil.clustering.ClusterManager;
import com.baidu.mapapi.clusterutil.ui.IconGenerator;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.ixnevex.newsmodule.R;
import com.fenralia.appcloud.project.gxapp.view.fragment.MapFragment;

import java.util.List;

public class MyClusterRenderer extends DefaultClusterRenderer {
    private Context context;
    /**
     * Shared by every cluster, so setContentView must be called before each makeIcon, or the icon
     * is drawn from the previous cluster's view.
     */
    private IconGenerator mClusterIconGenerator;

    public MyClusterRenderer(Context context, BaiduMap map, ClusterManager clusterManager) {
        super(context, map, clusterManager);
        mClusterIconGenerator = new IconGenerator(context);
        this.context = context;

    }

    @Override
    protected void onBeforeClusterItemRendered(ClusterItem item, MarkerOptions markerOptions) {
        super.onBeforeClusterItemRendered(item, markerOptions);
    }

    @Override
    protected void onBeforeClusterRendered(Cluster cluster, MarkerOptions markerOptions) {
        // Unchecked cast: the enhanced-for below inserts a cast to MapFragment.MyItem per element,
        // so any other ClusterItem type in a cluster throws ClassCastException.
        List<MapFragment.MyItem> items = (List<MapFragment.MyItem>) cluster.getItems();
        // Clusters containing an item of type 3 or 15 are drawn red, others blue
        boolean isAccident = false;
        for (MapFragment.MyItem item : items
        ) {
            if (item.getBean().getType() == 3 || item.getBean().getType() == 15) {
                isAccident = true;
                break;
            }
        }

        if (isAccident) {
            Drawable red = context.getDrawable(R.mipmap.red);
            View localView = View.inflate(context, R.layout.text_bubble, null);
            TextView num = (TextView) localView.findViewById(R.id.text);
            // Caps the label: 150 items show "99+", 42 items show "42", and 100 is the first count
            // that shows "99+".
            if (items.size() > 99) {
                num.setText("99+");
            } else {
                num.setText("" + items.size());
            }
            num.setBackground(red);
            mClusterIconGenerator.setContentView(localView);
        } else {
            Drawable red = context.getDrawable(R.mipmap.blue);
            View localView = View.inflate(context, R.layout.text_bubble, null);
            TextView num = (TextView) localView.findViewById(R.id.text);
            if (items.size() > 99) {
                num.setText("99+");
            } else {
                num.setText("" + items.size());
            }
            num.setBackground(red);
            mClusterIconGenerator.setContentView(localView);
        }
        // The text passed here uses cluster.getSize(), while the bubble label above uses
        // items.size(); both switch to "99+" only when the list holds more than 99 items.
        Bitmap icon = items.size() > 99 ? mClusterIconGenerator.makeIcon("99+") : mClusterIconGenerator.makeIcon(String.valueOf(cluster.getSize()));
        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(icon));
    }
}
