/*
 * Shows the text from the CONTENT_PARAM extra in an editable field and hands the edited text back
 * to the caller. The top view's back arrow finishes without setting a result. The ok button sets
 * RESULT_OK before it finishes.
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
 * Edits the goods description it is given (extra CONTENT_PARAM); done returns RESULT_OK with the
 * text as RESULT_PARAM, back returns nothing.
 */
public class GoodsEditorActivity extends BaseActivity {

    private EditText content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_goods_editor);
        TelnoTixTopView topView = findViewById(R.id.goods_editor_topview);
        topView.setTitleText(R.string.goods_editor_title);
        topView.setLeftType(TelnoTixTopView.LEFT_BACK);
        topView.setLeftBackImage(R.drawable.header_back_arrow, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        content = findViewById(R.id.goods_editor_content);
        // A missing extra gives null, and TextView shows null as an empty field.
        content.setText(getIntent().getStringExtra("CONTENT_PARAM"));
        findViewById(R.id.goods_editor_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is read at the moment of the tap, so every edit made up to then is
                // returned.
                setResult(RESULT_OK, new Intent().putExtra("RESULT_PARAM", content.getText().toString()));
                finish();
            }
        });
    }
}
