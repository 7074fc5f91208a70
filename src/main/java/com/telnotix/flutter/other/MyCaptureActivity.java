/*
 * Lets the user type a code and returns it under the SCAN_NUM extra with RESULT_OK. The back arrow
 * finishes without a result, so the caller then sees Android's default RESULT_CANCELED.
 */
package com.telnotix.flutter.other;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.ecmoban.android.handcsc.R;
import com.telnotix.base.BaseActivity;
import com.telnotix.expand.common.TelnoTixTopView;

/**
 * The code scanner. The camera is a device that can't be had here, so the user enters the code;
 * done returns RESULT_OK with it as SCAN_NUM, back returns nothing.
 */
public class MyCaptureActivity extends BaseActivity {

    private EditText code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_capture);
        TelnoTixTopView topView = findViewById(R.id.capture_topview);
        topView.setTitleText(R.string.capture_title);
        topView.setLeftType(TelnoTixTopView.LEFT_BACK);
        topView.setLeftBackImage(R.drawable.header_back_arrow, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The field starts empty, because nothing is read from the starting intent.
        code = findViewById(R.id.capture_code);
        findViewById(R.id.capture_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field is not checked, so an empty field still returns an empty string with
                // RESULT_OK.
                setResult(RESULT_OK, new Intent().putExtra("SCAN_NUM", code.getText().toString()));
                finish();
            }
        });
    }
}
