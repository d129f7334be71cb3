// Stand-in for the Baidu location SDK's LocationClient (the device position service). On start() it reports one fix,
// asynchronously on the main looper, to the registered listeners. The fix comes from Java system properties:
//   uzuoo.location.latitude   (default 30.657)
//   uzuoo.location.longitude  (default 104.066)
//   uzuoo.location.city       (default 成都; reported with the suffix 市 as the real SDK does, e.g. "成都市";
//                              an empty value reports no city, i.e. a fix without address)
//   uzuoo.location.district   (default 锦江区)
//   uzuoo.location.address    (default city + district)
// stop() cancels a fix not yet delivered.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final Runnable deliver = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            BDLocation location = currentLocation(option.needAddress);
            for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
                listener.onReceiveLocation(location);
            }
        }
    };

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void start() {
        started = true;
        handler.post(deliver);
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(deliver);
    }

    private static BDLocation currentLocation(boolean needAddress) {
        double latitude = Double.parseDouble(System.getProperty("uzuoo.location.latitude", "30.657"));
        double longitude = Double.parseDouble(System.getProperty("uzuoo.location.longitude", "104.066"));
        String city = System.getProperty("uzuoo.location.city", "成都");
        if (!needAddress || city.isEmpty()) {
            return new BDLocation(latitude, longitude, 40.0f, null, null, null);
        }
        if (!city.endsWith("市")) {
            city = city + "市";
        }
        String district = System.getProperty("uzuoo.location.district", "锦江区");
        String address = System.getProperty("uzuoo.location.address", city + district);
        return new BDLocation(latitude, longitude, 40.0f, city, district, address);
    }
}
