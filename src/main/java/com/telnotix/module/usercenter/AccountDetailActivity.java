/*
 * Shows the details of a single account transaction. The transaction id comes from the
 * "account_id" intent extra and is passed to AccountRequest.loadDetail. When the matching reply
 * succeeds, the text fields are filled from presenter.detail. On failure, the server message is
 * shown instead. The avatar is taken from AvatarCache, using the uid stored in the "userInfo"
 * preferences, with a placeholder image if the cache returns nothing. The name is taken from the
 * current user session.
 */
package com.telnotix.module.usercenter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telnotix.base.BaseActivity;
import com.telnotix.base.bonus.AccountRequest;
import com.telnotix.base.bonus.ApiCallback;
import com.telnotix.base.model.ApiResponse;
import com.telnotix.expand.common.CircleImage;
import com.telnotix.expand.common.MessageDialog;
import com.telnotix.utils.AvatarCache;
import com.ecmoban.android.handcsc.R;

public class AccountDetailActivity extends BaseActivity implements ApiCallback {

    private TextView titleView;
    private ImageView backButton;
    AccountRequest presenter;

    @BindView(R.id.odre_id)
    TextView odre_id;

    @BindView(R.id.payment_type)
    TextView payment_type;

    @BindView(R.id.payment_name)
    TextView payment_name;

    @BindView(R.id.add_time)
    TextView add_time;

    @BindView(R.id.recharge_profilephoto)
    CircleImage recharge_profilephoto;

    @BindView(R.id.tv_name)
    TextView tv_name;

    @BindView(R.id.tv_amount)
    TextView tv_amount;

    @BindView(R.id.tv_type)
    TextView tv_type;

    SharedPreferences userPrefs;

    private Bitmap avatarBitmap;

    private String accountId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_account_detail);
        // Binding must run before the code below touches the annotated fields, such as tv_name.
        ButterKnife.bind(this);
        titleView = findViewById(R.id.top_view_text);
        backButton = findViewById(R.id.top_view_back);

        recharge_profilephoto = findViewById(R.id.recharge_profilephoto);

        titleView.setText("交易明细");

        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();

            }
        });

        // If the extra is absent, this is null and is passed to loadDetail as it is.
        accountId = getIntent().getStringExtra("account_id");

        presenter = new AccountRequest(this);
        presenter.setCallback(this);
        // The text fields stay at their layout defaults until the reply for this request reaches
        // onRequestFinished.
        presenter.loadDetail(accountId);

        userPrefs = getSharedPreferences("userInfo", Context.MODE_PRIVATE);

        // A missing uid falls back to the given default key.
        String uid = userPrefs.getString("uid", "");
        avatarBitmap = AvatarCache.getInstance().getAvatar(uid);
        // When the cache has no bitmap for this key, the fixed placeholder avatar is shown.
        if (avatarBitmap != null) {
            recharge_profilephoto.setImageBitmap(avatarBitmap);
        } else {
            recharge_profilephoto.setImageResource(R.drawable.profile_no_avarta_icon_light);
        }

        // The name comes from the session, not from the loaded transaction.
        tv_name.setText(userSession.getUser().getName());
    }

    @Override
    public void onRequestFinished(String url, String status, ApiResponse response) {

        // Only the log-detail reply is handled. Replies for any other URL are ignored.
        if (url.equals("invite/store/agent/affiliate/account/logdetail")) {

            if (response.getSucceed() == 1) {


                // Every value on this screen is read from presenter.detail, so these lines rely on
                // the successful reply having already filled it.
                odre_id.setText(presenter.detail.getOrder_sn());
                payment_type.setText(presenter.detail.getLabel_type());
                payment_name.setText(presenter.detail.getPay_name());
                add_time.setText(presenter.detail.getFormatted_change_time());
                tv_amount.setText(presenter.detail.getFormatted_change_amount());
                tv_type.setText(presenter.detail.getLabel_status());

            } else {
                // On failure the fields keep their defaults, and the server's message appears in a
                // centred dialog.
                MessageDialog dialog = new MessageDialog(this, response.getMessage());
                dialog.setGravity(Gravity.CENTER, 0, 0);
                dialog.show();
            }
        }
    }
}
