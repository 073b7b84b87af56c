// Stand-in for the Baidu location SDK's LocationClient (a device service, not rebuilt): while
// started it hands its listeners the fixes of the phone's own LocationManager, the last known
// one first.
package com.baidu.location;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private final LocationManager manager;
    private final List<BDAbstractLocationListener> listeners = new ArrayList<BDAbstractLocationListener>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final LocationListener fixes = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            for (BDAbstractLocationListener listener : new ArrayList<BDAbstractLocationListener>(listeners)) {
                listener.onReceiveLocation(new BDLocation(location));
            }
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    public LocationClient(Context context) {
        manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        listeners.add(listener);
    }

    @SuppressLint("MissingPermission")
    public void start() {
        if (started) {
            return;
        }
        started = true;
        String provider = option.openGps ? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER;
        // scanSpan is passed straight on, so 0 asks for fixes continuously, unlike Baidu's client,
        // where a span under 1000 ms locates only once; coorType is never read, so coordinates are
        // not converted.
        manager.requestLocationUpdates(provider, option.scanSpan, 0, fixes, Looper.getMainLooper());
        Location last = manager.getLastKnownLocation(provider);
        if (last != null) {
            fixes.onLocationChanged(last);
        }
    }

    public void stop() {
        if (started) {
            started = false;
            manager.removeUpdates(fixes);
        }
    }
}
