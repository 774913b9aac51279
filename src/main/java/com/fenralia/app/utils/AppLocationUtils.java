/*
 * Gets one device location fix, reverse-geocodes it, and reports the result once through an
 * AppLocationListener on the main thread. start() picks a provider, requests one update and queues
 * a 3.5-second timeout message. MyLocationListener turns a geocoded fix into a SUCCESS message.
 * The timeout (message code 0, equal to FAILED) or a geocoding error produces a failure instead.
 * MyHandler and the listener share the flag field, so only the first message to arrive is
 * delivered, and stop() or dispose() cancels the pending request and timeout.
 */
package com.fenralia.app.utils;

import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Criteria;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class AppLocationUtils {

    private static final String TAG = "GPS-Info";

    private LocationManager locationManager;
    private MyLocationListener myLocationListener;
    private String bestProvider;
    private Context context;

    /**
     * 上一次启动获取位置的时间
     */
    static long LatestInvokeTime = System.currentTimeMillis();

    /**
     * 是否超过最大间隔时间
     */
    public static boolean overMaxDelay() {
        // Elapsed milliseconds since LatestInvokeTime, checked against 60000 ms (one minute):
        // 61000 returns true and 60000 returns false.
        long time = System.currentTimeMillis() - LatestInvokeTime;
        return time > 60000L;
    }

    /**
     * 定位成功
     */
    static final public int SUCCESS = 1;
    /**
     * 定位失败
     */
    static final public int FAILED = 0;

    public AppLocationUtils(Context context) {
        this.context = context;
    }

    /**
     * Bound to the main looper, so both result callbacks run on the main thread whichever thread
     * posts the message.
     */
    Handler handler = new MyHandler(Looper.getMainLooper());

    class MyHandler extends Handler {

        MyHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Drops a still-pending timeout so that a success is not followed by a queued failure
            // message.
            removeMessages(0);
            if (msg.what == SUCCESS) {
                // flag is only ever set to true, so each instance reports at most one result, and
                // later success or timeout messages are ignored.
                if (listener != null && flag == false) {
                    LocationModel model = (LocationModel) msg.obj;
                    Log.w("LBS", "定位成功：" + model.address);
                    listener.getLocationSuccess(model);
                    flag = true;
                }
            } else {
                // Reached by the timeout posted in start() and by the error path in
                // onLocationChanged, which both use code 0.
                if (listener != null && flag == false) {
                    Log.w("LBS", "定位失败");
                    listener.getLocationFailed();
                    flag = true;
                }
            }
        }

    }

    public static class LocationModel {

        /**
         * Stays FAILED unless onLocationChanged fills the model after a successful geocode.
         */
        public int status = FAILED;
        public Address address;

        Location location;

        /* 经度 */
        public String longitude;
        /* 纬度 */
        public String latitude;

        public Location getLocation() {
            return location;
        }
    }

    public interface AppLocationListener {
        void getLocationSuccess(LocationModel model);

        void getLocationFailed();
    }

    /**
     * Set by start() and cleared by dispose(); while it is null, both callbacks are skipped.
     */
    AppLocationListener listener = null;

    /**
     * 定位成功或者失败的回调标志，回调一次后不再回调。
     */
    boolean flag = false;

    /**
     * 启动获取位置
     */
    public void start(Context context, AppLocationListener listener) {
        this.listener = listener;
        initLocationManager();
        // 调用该方法需要设置locationListener
        locationManager.requestSingleUpdate(bestProvider, myLocationListener, null);
        // If no geocoded fix arrives within 3500 ms, this empty message with code 0 reaches
        // MyHandler and is reported as a failure.
        handler.sendEmptyMessageDelayed(0, 3500);
    }

    public void stop() {
        // Requires a prior start(), which creates locationManager and myLocationListener.
        locationManager.removeUpdates(myLocationListener);
        handler.removeMessages(0);
    }

    /**
     * 不使用了要记得dispose一下，否则继续定位
     */
    public void dispose() {
        stop();
        // Once the listener is cleared, any message still handled afterwards skips its callback.
        this.listener = null;
    }

    /**
     * 初始化定位
     */
    private void initLocationManager() {
        //location服务
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // When GPS is off, the settings screen is opened but setup carries on without waiting, so
        // the request still goes to whichever provider is chosen below.
        if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            // GPS未开启时打开系统定位设置
            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            // NEW_TASK is needed because context may be a non-Activity context such as the
            // application.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
        //查找服务信息
        getProviders();
    }

    private void getProviders() {
        // The enabled providers are only logged; the choice below does not use this list.
        List<String> providers = locationManager.getProviders(true);
        for (String provider : providers) {
            Log.e(TAG, provider);
        }

        //获得符合条件中最好的一个定位
        Criteria criteria = new Criteria();
        // 设置精度
        criteria.setAccuracy(Criteria.ACCURACY_FINE);
        // 设置是否需要海拔信息
        criteria.setAltitudeRequired(true);

        // 设置是否需要方位信息
        criteria.setBearingRequired(false);
        // 设置是否需要速度
        criteria.setSpeedRequired(false);
        // 设置对电源的需求
        criteria.setPowerRequirement(Criteria.POWER_LOW);
        // Because enabledOnly is false, the chosen provider may currently be disabled; the
        // criteria ask for fine accuracy and altitude at low power.
        bestProvider = locationManager.getBestProvider(criteria, false);

        // The same listener is reused across start() calls, so stop() removes the one that was
        // registered.
        if (myLocationListener == null) {
            myLocationListener = new MyLocationListener();
        }
    }

    private class MyLocationListener implements LocationListener {

        @Override
        public void onLocationChanged(Location location) {
            Log.e(TAG, "onLocationChanged");
            List<Address> addresses = new ArrayList<>();
            Geocoder gc = new Geocoder(context);
            try {
                // Asks for up to 100 addresses but only the first is used; on IOException,
                // addresses stays the empty list.
                addresses = gc.getFromLocation(location.getLatitude(), location.getLongitude(), 100);
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Only a geocoded fix cancels the timeout, so an empty result still ends in a failure.
            if (addresses != null && addresses.size() != 0 && flag == false) {
                handler.removeMessages(0);
                LocationModel model = new LocationModel();
                model.location = location;
                model.status = SUCCESS;
                try {
                    model.address = addresses.get(0);
                    // Coordinates are stored as decimal strings, so a longitude of 116.4 becomes
                    // "116.4".
                    model.longitude = "" + location.getLongitude();
                    model.latitude = "" + location.getLatitude();
                    if (listener != null) {
                        Message message = new Message();
                        message.what = SUCCESS;
                        message.obj = model;
                        handler.sendMessage(message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any exception while filling the model sends an immediate failure with code
                    // 0.
                    handler.sendEmptyMessage(0);
                }

                // Unregisters only after a geocoded fix; otherwise the registration stays until
                // stop().
                locationManager.removeUpdates(this);
            }
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
            Log.e(TAG, "onStatusChanged");
        }

        @Override
        public void onProviderEnabled(String provider) {
            Log.e(TAG, "onProviderEnabled");
        }

        @Override
        public void onProviderDisabled(String provider) {
            Log.e(TAG, "onProviderDisabled");
        }

    }
}
