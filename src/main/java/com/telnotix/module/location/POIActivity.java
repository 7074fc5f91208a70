/*
 * Searches with TencentSearch for places matching the typed keyword in the city from the city_name
 * extra. The search button trims the text and runs one search. A successful reply replaces the
 * results list that the adapter draws, and a tap on a row goes through returnPlace. returnPlace is
 * static and is also called by LocationPOIActivity, so both screens hand back the same extras.
 */
package com.telnotix.module.location;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ecmoban.android.handcsc.R;
import com.telnotix.base.BaseActivity;
import com.telnotix.module.location.adapter.POIAdapter;
import com.tencent.lbssearch.TencentSearch;
import com.tencent.lbssearch.httpresponse.BaseObject;
import com.tencent.lbssearch.httpresponse.HttpResponseListener;
import com.tencent.lbssearch.object.param.SearchParam;
import com.tencent.lbssearch.object.result.SearchResultObject;

import java.util.ArrayList;

/**
 * 查找地址: places of the city named by the "city_name" extra whose name holds the words typed;
 * a tap returns the place as lat, lng, address_name and address_address.
 */
public class POIActivity extends BaseActivity {

    /**
     * The adapter holds this same list, which is refilled in place after each successful search.
     */
    private ArrayList<SearchResultObject.SearchResultData> results = new ArrayList<SearchResultObject.SearchResultData>();
    private POIAdapter adapter;
    private EditText keywordInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_poi);
        ((TextView) findViewById(R.id.top_view_text)).setText(R.string.poi_title);
        findViewById(R.id.top_view_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        keywordInput = findViewById(R.id.et_poi_keyword);
        ListView list = findViewById(R.id.lv_poi);
        adapter = new POIAdapter(this, results);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SearchResultObject.SearchResultData result = adapter.getResultAt(position);
                returnPlace(POIActivity.this, result.title, result.address, result.location.lat, result.location.lng);
            }
        });
        findViewById(R.id.tv_poi_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leading and trailing spaces are dropped, but an empty keyword is still sent.
                search(keywordInput.getText().toString().trim());
            }
        });
    }

    private void search(String keyword) {
        // The region is the city from the extra with autoExtend turned off, which keeps the
        // results inside that city.
        SearchParam.Region region = new SearchParam.Region().poi(getIntent().getStringExtra("city_name")).autoExtend(false);
        // No page index is set, so each search asks for one page of at most 20 places.
        new TencentSearch(this).search(new SearchParam().keyword(keyword).boundary(region).page_size(20), new HttpResponseListener() {
            @Override
            public void onSuccess(int code, BaseObject object) {
                results.clear();
                // A new reply replaces all previous rows, and the empty text shows when the city
                // has no match.
                results.addAll(((SearchResultObject) object).data);
                adapter.notifyDataSetChanged();
                findViewById(R.id.tv_poi_empty).setVisibility(results.isEmpty() ? View.VISIBLE : View.GONE);
            }

            // A failed search changes nothing, so the previous rows and the empty text stay.
            @Override
            public void onFailure(int code, String message, Throwable throwable) {
            }
        });
    }

    /** Closes the screen with the place chosen, as LocationActivity reads it. */
    static void returnPlace(android.app.Activity activity, String name, String address, double lat, double lng) {
        Intent data = new Intent();
        // The coordinates are put as strings made by appending to "", so 22.5431 is sent as
        // "22.5431"; a reader must fetch them with getStringExtra.
        data.putExtra("lat", lat + "");
        data.putExtra("lng", lng + "");
        data.putExtra("address_name", name);
        data.putExtra("address_address", address);
        // The result has to be set before finish for it to reach the caller.
        activity.setResult(RESULT_OK, data);
        activity.finish();
    }
}
