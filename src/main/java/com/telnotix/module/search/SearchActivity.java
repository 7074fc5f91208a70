/*
 * Uses the act_poi layout as a plain search box. The keyword field gets a seller hint, and the
 * search button returns the trimmed text with RESULT_OK. The layout's list is never touched here.
 */
package com.telnotix.module.search;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ecmoban.android.handcsc.R;
import com.telnotix.base.BaseActivity;

/**
 * 搜索: the user enters a seller's name; "search" returns it as seller_name.
 */
public class SearchActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_poi);
        ((TextView) findViewById(R.id.top_view_text)).setText(R.string.search_title);
        findViewById(R.id.top_view_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Declared final so the anonymous click listener below can read it.
        final EditText input = findViewById(R.id.et_poi_keyword);
        input.setHint(R.string.search_hint);
        findViewById(R.id.tv_poi_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = input.getText().toString().trim();
                // Blank or spaces-only input is ignored and the screen stays open; "  shop " is
                // returned as "shop".
                if (!TextUtils.isEmpty(name)) {
                    setResult(RESULT_OK, new Intent().putExtra("seller_name", name));
                    finish();
                }
            }
        });
    }
}
