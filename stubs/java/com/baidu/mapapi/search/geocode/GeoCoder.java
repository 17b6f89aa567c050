// Stand-in for the Baidu geocoder service: answers on the main thread with the address it was given, placed at the
// stand-in position (see com.baidu.location.StandInPosition); an empty address is "not found".
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.baidu.location.StandInPosition;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

public class GeoCoder {
    private OnGetGeoCoderResultListener listener;

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public boolean geocode(GeoCodeOption option) {
        final GeoCodeResult result;
        if (TextUtils.isEmpty(option.address)) {
            result = new GeoCodeResult(SearchResult.ERRORNO.RESULT_NOT_FOUND, null, option.address);
        } else {
            StandInPosition p = StandInPosition.read(null);
            result = new GeoCodeResult(SearchResult.ERRORNO.NO_ERROR, new LatLng(p.latitude, p.longitude), option.address);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetGeoCodeResult(result);
                }
            }
        });
        return true;
    }

    public void destroy() {
        listener = null;
    }
}
