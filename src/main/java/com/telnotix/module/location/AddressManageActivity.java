/*
 * Lists the user's saved addresses in the shared act_poi layout with its search bar hidden. An
 * AddressPresenter owns the list and loads it, and it calls onRequestFinished back when the load
 * ends. Every exit goes through finish.
 */
package com.telnotix.module.location;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ecmoban.android.handcsc.R;
import com.telnotix.base.BaseActivity;
import com.telnotix.base.bonus.AddressPresenter;
import com.telnotix.base.bonus.ApiCallback;
import com.telnotix.base.model.ApiResponse;
import com.telnotix.module.location.adapter.LocationAdapter;

/**
 * 收货地址管理: the user's saved addresses; leaving tells the caller (RESULT_OK) to read them again.
 */
public class AddressManageActivity extends BaseActivity implements ApiCallback {

    private AddressPresenter addressPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_poi);
        ((TextView) findViewById(R.id.top_view_text)).setText(R.string.manage_address);
        findViewById(R.id.top_view_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.ll_poi_search).setVisibility(View.GONE);
        // The presenter is created before the adapter because the adapter is given the presenter's
        // own addresses list. onRequestFinished therefore only has to notify the adapter.
        addressPresenter = new AddressPresenter(this);
        addressPresenter.setCallback(this);
        ((ListView) findViewById(R.id.lv_poi)).setAdapter(new LocationAdapter(this, addressPresenter.addresses));
        addressPresenter.loadAddresses("");
    }

    @Override
    public void onRequestFinished(String url, String status, ApiResponse response) {
        ((LocationAdapter) ((ListView) findViewById(R.id.lv_poi)).getAdapter()).notifyDataSetChanged();
        ((TextView) findViewById(R.id.tv_poi_empty)).setText(response.getSucceed() == 1 ? getString(R.string.no_address) : response.getMessage());
        // The empty text is chosen from the reply but shown only when the list is empty. With
        // succeed 1 and no rows it reads no_address; after a failure with no rows it shows the
        // server's message.
        findViewById(R.id.tv_poi_empty).setVisibility(addressPresenter.addresses.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void finish() {
        // Setting the result before the base finish makes every exit report RESULT_OK, whether it
        // comes from the back arrow or the system back key.
        setResult(RESULT_OK);
        super.finish();
    }
}
