// Stand-in for the Baidu map SDK's GeoCoder. Baidu's geocoding server can't be had here, so a
// reverse search answers, on the main thread as the SDK does, with an address made from the
// coordinate itself, or RESULT_NOT_FOUND when no coordinate is given.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.Locale;

public class GeoCoder {
    private OnGetGeoCoderResultListener listener;

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        final LatLng point = option.location;
        final ReverseGeoCodeResult result = point == null
                ? new ReverseGeoCodeResult(SearchResult.ERRORNO.RESULT_NOT_FOUND, null, null)
                : new ReverseGeoCodeResult(SearchResult.ERRORNO.NO_ERROR, address(point), point);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetReverseGeoCodeResult(result);
                }
            }
        });
        return true;
    }

    // A destroyed coder hands no more results on, pending ones included.
    public void destroy() {
        listener = null;
    }

    private static String address(LatLng point) {
        return String.format(Locale.ROOT, "%s%.6f°,%s%.6f°",
                point.latitude >= 0 ? "北纬" : "南纬", Math.abs(point.latitude),
                point.longitude >= 0 ? "东经" : "西经", Math.abs(point.longitude));
    }
}
