/*
 * Shows the places near the device. Once the coarse-location permission is granted, a
 * TencentLocationManager sends fixes to this activity. Each good fix replaces the pois list that
 * the adapter draws. A tap hands the chosen place to POIActivity.returnPlace, which sets the
 * result and closes the screen. If the permission is refused, a dialog explains why and the screen
 * closes. Updates are removed in onDestroy.
 */
package com.telnotix.module.location;

import android.Manifest;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.ecmoban.android.handcsc.R;
import com.telnotix.base.BaseActivity;
import com.telnotix.expand.common.MessageDialog;
import com.telnotix.module.location.adapter.LocationPOIAdapter;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;
import com.tencent.map.geolocation.TencentPoi;

import java.util.ArrayList;

/**
 * 当前位置: the places around the current fix; a tap returns the place as POIActivity does.
 */
public class LocationPOIActivity extends BaseActivity implements TencentLocationListener {

    /**
     * The adapter holds this same list, which is cleared and refilled in place and never replaced,
     * so the adapter always sees the current places.
     */
    private ArrayList<TencentPoi> pois = new ArrayList<TencentPoi>();
    private LocationPOIAdapter adapter;
    /**
     * Stays null until the permission is granted, which is why onDestroy checks it.
     */
    private TencentLocationManager locationManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_poi);
        ((TextView) findViewById(R.id.top_view_text)).setText(R.string.location_now);
        findViewById(R.id.top_view_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.ll_poi_search).setVisibility(View.GONE);
        ListView list = findViewById(R.id.lv_poi);
        adapter = new LocationPOIAdapter(this, pois);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                TencentPoi poi = adapter.getPoiAt(position);
                POIActivity.returnPlace(LocationPOIActivity.this, poi.getName(), poi.getAddress(), poi.getLatitude(), poi.getLongitude());
            }
        });
        // The manager is created only inside onGranted, so no location updates are requested
        // without the permission.
        requestPermissions(appResources.getString(R.string.permission_get_location), new PermissionCallback() {
            @Override
            public void onGranted() {
                locationManager = TencentLocationManager.getInstance(LocationPOIActivity.this);
                // This activity stays the listener until onDestroy removes it, so the list is
                // rebuilt on every fix that arrives.
                locationManager.requestLocationUpdates(TencentLocationRequest.create().setAllowCache(true), LocationPOIActivity.this);
            }

            @Override
            public void onDenied() {
                new MessageDialog(LocationPOIActivity.this, appResources.getString(R.string.permission_get_location_tips)).show();
                // The screen finishes right after the dialog is shown, without setting a result.
                finish();
            }
        }, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    @Override
    public void onLocationChanged(TencentLocation location, int error, String reason) {
        // A failed fix leaves the previous rows and the empty text as they were.
        if (error == TencentLocation.ERROR_OK) {
            pois.clear();
            // Each good fix replaces all rows: 5 places followed by 3 places leaves 3 rows.
            pois.addAll(location.getPoiList());
            adapter.notifyDataSetChanged();
            findViewById(R.id.tv_poi_empty).setVisibility(pois.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Status changes of the location providers are ignored; only fixes change the screen.
     */
    @Override
    public void onStatusUpdate(String name, int status, String desc) {
    }

    @Override
    protected void onDestroy() {
        if (locationManager != null) {
            // Stops the fixes so that none reaches the activity after it is destroyed.
            locationManager.removeUpdates(this);
        }
        super.onDestroy();
    }
}
