/*
 * Stand-in for the Tencent LBS search SDK (a web service that can't be had here): a small working
 * replacement over the regions and places of PlaceData. Reverse geocoding answers the code of the
 * region a point lies in or is nearest to; search finds the places whose title holds the keyword
 * within the named region. Answers come on the main thread, as the SDK's do.
 */
package com.tencent.lbssearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.lbssearch.httpresponse.BaseObject;
import com.tencent.lbssearch.httpresponse.HttpResponseListener;
import com.tencent.lbssearch.object.Location;
import com.tencent.lbssearch.object.param.Geo2AddressParam;
import com.tencent.lbssearch.object.param.SearchParam;
import com.tencent.lbssearch.object.result.Geo2AddressResultObject;
import com.tencent.lbssearch.object.result.SearchResultObject;

import org.json.JSONArray;
import org.json.JSONObject;

public class TencentSearch {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public TencentSearch(Context context) {
    }

    public void geo2address(Geo2AddressParam param, HttpResponseListener listener) {
        Geo2AddressResultObject result = new Geo2AddressResultObject();
        result.result.ad_info.adcode = PlaceData.regionAt(param.location.lat, param.location.lng);
        answer(listener, result);
    }

    public void search(SearchParam param, HttpResponseListener listener) {
        String region = PlaceData.regionNamed(param.boundary.poi);
        SearchResultObject result = new SearchResultObject();
        if (region != null) {
            JSONArray places = PlaceData.places();
            for (int i = 0; i < places.length() && result.data.size() < param.pageSize; i++) {
                JSONObject place = places.optJSONObject(i);
                if (place.optString("title").contains(param.keyword)
                        && PlaceData.within(place.optString("adcode"), region)) {
                    SearchResultObject.SearchResultData data = new SearchResultObject.SearchResultData();
                    data.title = place.optString("title");
                    data.address = place.optString("address");
                    data.location = new Location().lat((float) place.optDouble("lat")).lng((float) place.optDouble("lng"));
                    result.data.add(data);
                }
            }
        }
        answer(listener, result);
    }

    private void answer(final HttpResponseListener listener, final BaseObject result) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onSuccess(200, result);
            }
        });
    }
}
