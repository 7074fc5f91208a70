/* Stand-in for the Tencent location SDK: a location fix with the places near it. */
package com.tencent.map.geolocation;

import java.util.List;

public class TencentLocation {
    public static final int ERROR_OK = 0;

    private final double latitude;
    private final double longitude;
    private final List<TencentPoi> poiList;

    public TencentLocation(double latitude, double longitude, List<TencentPoi> poiList) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.poiList = poiList;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public List<TencentPoi> getPoiList() {
        return poiList;
    }
}
