/*
 * Collects bank name, card number and holder from three fields and passes them to an
 * AccountRequest when save is tapped. The activity is that request's callback, so
 * onRequestFinished decides whether to close with RESULT_OK or show the server's message in a
 * centred dialog.
 */
package com.telnotix.module.withdraw;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ecmoban.android.handcsc.R;
import com.telnotix.base.BaseActivity;
import com.telnotix.base.bonus.AccountRequest;
import com.telnotix.base.bonus.ApiCallback;
import com.telnotix.base.model.ApiResponse;
import com.telnotix.expand.common.MessageDialog;

/**
 * Adds a bank card to the user's account; RESULT_OK once the server has it.
 */
public class TelnoTixUserInfoBankcardActivity extends BaseActivity implements ApiCallback {

    private EditText bankName, bankCard, bankUser;
    private AccountRequest presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_bankcard);
        ((TextView) findViewById(R.id.top_view_text)).setText(R.string.bankcard_add);
        findViewById(R.id.top_view_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        bankName = findViewById(R.id.bankcard_bank_name);
        bankCard = findViewById(R.id.bankcard_number);
        bankUser = findViewById(R.id.bankcard_user);
        presenter = new AccountRequest(this);
        // The callback must be set before any tap, because the reply comes back only through it.
        presenter.setCallback(this);
        findViewById(R.id.bankcard_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Values are sent as typed, with no trimming, and empty fields go to the server as
                // empty strings.
                presenter.addBankcard(bankName.getText().toString(), bankCard.getText().toString(),
                        bankUser.getText().toString());
            }
        });
    }

    @Override
    public void onRequestFinished(String url, String status, ApiResponse response) {
        // url and status are ignored; only getSucceed decides the outcome, with 1 meaning success.
        if (response.getSucceed() == 1) {
            setResult(RESULT_OK);
            finish();
        } else {
            MessageDialog dialog = new MessageDialog(this, response.getMessage());
            // Centred on screen with no x or y offset.
            dialog.setGravity(Gravity.CENTER, 0, 0);
            dialog.show();
        }
    }
}
