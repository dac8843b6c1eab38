// Stand-in for the Baidu search SDK's GeoCoder (not served by any registry). It has no address data: every
// lookup answers RESULT_NOT_FOUND (with the asked point kept on a reverse lookup), on the main looper, to
// the listener set when it was asked.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchAnswer;
import com.baidu.mapapi.search.core.SearchResult;

public class GeoCoder {
    private OnGetGeoCoderResultListener listener;
    private boolean destroyed;

    private GeoCoder() {
    }

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public boolean geocode(final GeoCodeOption option) {
        final OnGetGeoCoderResultListener l = listener;
        if (destroyed || option == null || l == null) {
            return false;
        }
        SearchAnswer.post(new Runnable() {
            @Override
            public void run() {
                l.onGetGeoCodeResult(new GeoCodeResult(SearchResult.ERRORNO.RESULT_NOT_FOUND, option.address, null));
            }
        });
        return true;
    }

    public boolean reverseGeoCode(final ReverseGeoCodeOption option) {
        final OnGetGeoCoderResultListener l = listener;
        if (destroyed || option == null || l == null) {
            return false;
        }
        SearchAnswer.post(new Runnable() {
            @Override
            public void run() {
                l.onGetReverseGeoCodeResult(new ReverseGeoCodeResult(SearchResult.ERRORNO.RESULT_NOT_FOUND, null,
                        null, option.location));
            }
        });
        return true;
    }

    /** Ends this geocoder: later lookups are refused; answers already asked for still arrive. */
    public void destroy() {
        destroyed = true;
        listener = null;
    }
}
