/*
 * Shows the user's account balance, with entries to deposit, withdraw and view the record history.
 * AccountRequest loads data on open, and the withdraw button checks presenter.bankcardList. If
 * that list is empty, a dialog offers to add a card through the bankcard screen, which is started
 * for result 3. When that screen returns OK, the data is refreshed and waitingBankcard is set, so
 * the next successful bankcard reply opens the withdrawal screen if a card now exists. The
 * activity is registered with EventBus between onCreate and onDestroy, and a "changed" event
 * redraws the balance from the user session.
 */
package com.telnotix.module.usercenter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnotix.base.BaseActivity;
import com.telnotix.base.bonus.AccountRequest;
import com.telnotix.base.bonus.ApiCallback;
import com.telnotix.base.model.ApiResponse;
import com.telnotix.expand.common.MyDialog;
import com.telnotix.module.withdraw.TelnoTixUserInfoBankcardActivity;
import com.telnotix.module.withdraw.TelnoTixWithdrawalActivity;
import com.telnotix.utils.DebugLog;
import com.telnotix.utils.event.EventMessage;
import com.ecmoban.android.handcsc.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class AccountActivity extends BaseActivity implements ApiCallback {

    private TextView titleView, moneyView, recordView;
    private ImageView backButton;
    private Button rechargeButton, withdrawButton;
    /**
     * This is true only from a successful return of the add-card screen until the next successful
     * bankcard reply. It turns that reply into an automatic move to withdrawal.
     */
    private boolean waitingBankcard;

    private AccountRequest presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_account);
        // Registration has to happen here so that onEvent receives balance changes while the
        // screen exists. It is undone in onDestroy.
        EventBus.getDefault().register(this);
        presenter = new AccountRequest(this);
        presenter.setCallback(this);


        initViews();
        presenter.refresh();
    }

    private void initViews() {
        titleView = findViewById(R.id.top_view_text);
        backButton = findViewById(R.id.top_view_back);
        moneyView = findViewById(R.id.account_money);

        // The top bar's right-hand text slot is reused as the link to the record history.
        recordView = findViewById(R.id.top_right_save);
        recordView.setText(appResources.getString(R.string.accoubt_record));
        recordView.setVisibility(View.VISIBLE);

        // The balance is filled from the session only when the user has an id. Otherwise it stays
        // at the layout's default until a "changed" event arrives.
        if (userSession.getUser().getId() != null) {
            moneyView.setText(userSession.getUser().getFormated_user_money());
        }
        rechargeButton = findViewById(R.id.account_rechange);
        withdrawButton = findViewById(R.id.account_withdraw);

        titleView.setText(appResources.getString(R.string.account_user));

        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();

            }
        });

        rechargeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent intent = new Intent(AccountActivity.this, DepositActivity.class);
                startActivity(intent);
            }
        });

        withdrawButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // A non-empty card list goes straight to withdrawal. An empty one asks the user to
                // add a card first.
                if (presenter.bankcardList.size() > 0) {
                    Intent intent2 = new Intent(AccountActivity.this, TelnoTixWithdrawalActivity.class);
                    startActivity(intent2);
                } else {
                    final MyDialog dialog = new MyDialog(AccountActivity.this, appResources.getString(R.string.tips), appResources.getString(R.string.info_bankcard_null));
                    dialog.setStyle(2);
                    dialog.setNegativeListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {

                            dialog.dismiss();
                        }
                    });
                    dialog.setPositiveListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {

                            dialog.dismiss();
                            Intent intent = new Intent(AccountActivity.this, TelnoTixUserInfoBankcardActivity.class);
                            // This extra tells the bankcard screen it was opened from the account
                            // page.
                            intent.putExtra("account_enter", true);
                            // Request code 3 is the one onActivityResult checks to resume the
                            // withdraw flow.
                            startActivityForResult(intent, 3);
                        }
                    });
                    dialog.show();
                }
            }
        });

        recordView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AccountActivity.this, RechargeHistoryActivity.class);
                startActivity(intent);

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 3:
                if (resultCode == RESULT_OK) {
                    // The card list is reloaded after a card may have been added. The flag makes
                    // the reply to this reload open withdrawal.
                    presenter.refresh();
                    waitingBankcard = true;
                }
                break;
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops EventBus from calling into a destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(EventMessage msg) {
        // Only the "changed" action is handled. Other messages on the bus are ignored.
        if ("changed".equals(msg.getAction())) {
            DebugLog.log("===accountUSER_CHANGE===");

            // The balance is reread from the session rather than from the event, so the event
            // carries no amount.
            if (userSession.getUser() != null) {
                moneyView.setText(userSession.getUser().getFormated_user_money());
            }
        }
    }

    @Override
    public void onRequestFinished(String url, String status, ApiResponse response) {
        if (url == "user/info/bankcard") {
            if (response.getSucceed() == 1 && waitingBankcard) {
                // The flag is cleared before checking the list, so a single add-card return
                // triggers at most one automatic move.
                waitingBankcard = false;
                // If the reloaded list is still empty, the user simply stays on this page.
                if (presenter.bankcardList.size() > 0) {
                    Intent intent = new Intent(AccountActivity.this, TelnoTixWithdrawalActivity.class);
                    startActivity(intent);
                }
            }
        }
    }
}
