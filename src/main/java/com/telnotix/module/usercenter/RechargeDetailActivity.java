/*
 * Shows one account record, a deposit or a withdrawal, for the account id passed in the launching
 * intent, and lets the user cancel an unpaid record or go on to pay it. onCreate binds views,
 * registers with EventBus and asks AccountRequest for the record. The reply arrives in
 * onRequestFinished, which stores the detail and calls fillData, so detail stays null until then.
 * fillData picks the title, labels and which of the success, need-pay and need-cancel sections
 * show from the record type and the is_paid extra. A cancel posts "recharge_cancel" and closes the
 * screen, while pay responses go to startPayment and then to onPaySucceed.
 */
package com.telnotix.module.usercenter;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telnotix.base.bonus.AccountRequest;
import com.telnotix.base.bonus.ApiCallback;
import com.telnotix.base.bonus.PaySuccessHandler;
import com.telnotix.base.bonus.PaymentInfo;
import com.telnotix.base.BaseActivity;
import com.telnotix.base.model.RECHARGE_DETAIL;
import com.telnotix.base.model.ApiResponse;
import com.telnotix.expand.common.CircleImage;
import com.telnotix.expand.common.MyDialog;
import com.telnotix.expand.common.MessageDialog;
import com.telnotix.module.paycenter.base.OnPaySucceedListener;
import com.telnotix.module.paycenter.wxpay.WxPayHelper;
import com.telnotix.module.paycenter.alipay.PayHelper;
import com.telnotix.module.shopping.PayWebActivity;
import com.telnotix.utils.event.BaseEvent;
import com.telnotix.utils.event.EventMessage;
import com.telnotix.utils.AvatarCache;
import com.telnotix.utils.LetterUtils;
import com.telnotix.utils.DebugLog;
import com.ecmoban.android.handcsc.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * The activity is the click listener for the pay button, the callback for AccountRequest and
 * PaymentInfo, and the pay-success listener given to PayHelper.
 */
public class RechargeDetailActivity extends BaseActivity implements OnClickListener, ApiCallback, OnPaySucceedListener {
	private ImageView backButton;
	private Button cancelButton;
    private Button okButton;
    private Button replyCancelButton;
	private CircleImage profileImage;
	private TextView nameText;
	private TextView typeText;
    private TextView amountText;
    private TextView paymentNameText;
    private TextView paymentTypeText;
	private TextView addTimeText;
	private TextView numberText;
	private TextView orderIdText;
    private TextView successText;
    private TextView titleText;
	private LinearLayout successItem;
	private LinearLayout needPayItem;
    private LinearLayout needCancelItem;

    private WxPayHelper wxPayHelper; // 微信支付管理类
    private PayHelper payHelper;// 支付帮助类
    private PaymentInfo paymentInfo; // 提供支付数据

	private String accountId;
    /**
     * Compared only with the strings "0" and "1"; any other value, or a missing extra, leaves the
     * type label and the deposit payment sections as the layout set them.
     */
    private String isPaid;


    SharedPreferences userPrefs;

	/**
	 * Null until the record detail request succeeds; fillData and every click handler read it.
	 */
	private RECHARGE_DETAIL detail;

	MyDialog dialog;

	private Bitmap avatarBitmap;

	AccountRequest accountRequest;

    /**
     * These six fields are assigned by ButterKnife.bind in onCreate instead of findViewById, so
     * they must stay non-private for the binder to write them.
     */
    @BindView(R.id.ll_payment_name)
    LinearLayout llPaymentName;
    @BindView(R.id.ll_raply_part)
    LinearLayout llRaplyPart;
    @BindView(R.id.tv_apply_time_title)
    TextView tvApplyTimeTitle;
    @BindView(R.id.tv_pay_fee)
    TextView tvPayFee;
    @BindView(R.id.tv_real_amount)
    TextView tvRealAmount;
    @BindView(R.id.tv_withdraw_way)
    TextView tvWithdrawWay;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_recharge_detail);
        // Binding must come after setContentView because the views are looked up in that layout;
        // the EventBus registration is undone in onDestroy.
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);

        accountId = getIntent().getStringExtra("account_id");
        isPaid = getIntent().getStringExtra("is_paid");

        accountRequest = new AccountRequest(this);
        accountRequest.setCallback(this);
        initViews();
        // The request is sent last because its callback runs fillData, which writes to the views
        // initViews has just assigned.
        accountRequest.getRecordDetail(accountId);
	}

	private void initViews() {
        titleText = findViewById(R.id.top_view_text);
        backButton = findViewById(R.id.top_view_back);
		profileImage = findViewById(R.id.recharge_profilephoto);
		
		backButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});


        nameText = findViewById(R.id.tv_name);
        typeText = findViewById(R.id.tv_type);
        amountText = findViewById(R.id.tv_amount);
        paymentNameText = findViewById(R.id.payment_name);
        paymentTypeText = findViewById(R.id.payment_type);
        addTimeText = findViewById(R.id.add_time);
        numberText = findViewById(R.id.tv_number);
        successText = findViewById(R.id.success_text);
        orderIdText = findViewById(R.id.odre_id);
        cancelButton = findViewById(R.id.btn_cancle);
        okButton = findViewById(R.id.btn_ok);
        replyCancelButton = findViewById(R.id.raply_cancel);

        successItem = findViewById(R.id.success_item);
        needPayItem = findViewById(R.id.needpay_item);
        needCancelItem = findViewById(R.id.needcancel_item);

		// With no stored uid the lookup key is the empty string; when the cache returns null the
		// placeholder drawable is shown instead.
		userPrefs = getSharedPreferences("userInfo", MODE_PRIVATE);
		String uid = userPrefs.getString("uid", "");
		avatarBitmap = AvatarCache.getInstance().getAvatar(uid);
		if (avatarBitmap != null) {
			profileImage.setImageBitmap(avatarBitmap);
		} else {
			profileImage.setImageResource(R.drawable.profile_no_avarta_icon_light);
		}
	}
	
	private void fillData() {
        // A "withdraw" record gets the withdraw title; every other type, deposit included, gets
        // the generic record detail title.
        if(detail.getType().equals("withdraw")){
            titleText.setText(R.string.withdraw_record_title);
        }else{
            titleText.setText(getResources().getString(R.string.accoubt_record_detail));
        }

		nameText.setText(userSession.getUser().getName());
        orderIdText.setText(detail.getOrder_sn());

        // The status label follows the is_paid extra from the intent, not a status read from the
        // fetched record.
        if("0".equals(isPaid)) {
            typeText.setText(appResources.getString(R.string.deposit_transactions));
        } else if ("1".equals(isPaid)) {
            typeText.setText(appResources.getString(R.string.deposit_complete));
        }

        amountText.setText(detail.getFormatted_amount());

        // Deposits show the payment method row and hide the withdrawal part; withdrawals hide that
        // row and fill real amount, fee and the pay_name as withdraw way; other types change
        // neither.
        if("deposit".equals(detail.getType())){
            paymentNameText.setText(detail.getPay_name());
            tvApplyTimeTitle.setText(R.string.time);
            paymentTypeText.setText(appResources.getString(R.string.rec_recharge));
            llPaymentName.setVisibility(View.VISIBLE);
            llRaplyPart.setVisibility(View.GONE);
        }else if("withdraw".equals(detail.getType())){
            paymentNameText.setText(appResources.getString(R.string.user_account));
            tvApplyTimeTitle.setText(R.string.withdraw_apply_time);
            paymentTypeText.setText(appResources.getString(R.string.withdraw));
            llPaymentName.setVisibility(View.GONE);
            llRaplyPart.setVisibility(View.VISIBLE);

            tvRealAmount.setText(detail.getFormatted_real_amount());
            tvPayFee.setText(detail.getFormatted_pay_fee());
            tvWithdrawWay.setText(detail.getPay_name());
        }
        addTimeText.setText(detail.getAdd_time());
        numberText.setText(detail.getAccount_id());

        // Sections by type and is_paid: deposit with "0" shows need-pay with cancel and pay
        // buttons, deposit with "1" shows success, withdraw with "0" shows need-cancel, and
        // withdraw with anything else shows success; for example "withdraw" with "1" shows success
        // text from pay_status.
        if("deposit".equals(detail.getType())){
            needCancelItem.setVisibility(View.GONE);
            if("0".equals(isPaid)){
                successItem.setVisibility(View.GONE);
                needPayItem.setVisibility(View.VISIBLE);
                cancelButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only the positive button of this confirm dialog sends cancelRecord; the
                        // reply is handled in onRequestFinished under "user/account/cancel".
                        dialog = new MyDialog(RechargeDetailActivity.this, appResources.getString(R.string.point), appResources.getString(R.string.sure));
                        dialog.setStyle(2);
                        dialog.setPositiveListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                accountRequest.cancelRecord(detail.getAccount_id());
                            }
                        });
                        dialog.setNegativeListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                dialog.dismiss();
                            }
                        });
                        dialog.show();
                    }
                });
                // The pay button uses the activity's own onClick, which acts only on the btn_ok
                // id.
                okButton.setOnClickListener(this);
            }else if("1".equals(isPaid)){
                successItem.setVisibility(View.VISIBLE);
                needPayItem.setVisibility(View.GONE);
                successText.setText(detail.getPay_status());
            }
        }else if("withdraw".equals(detail.getType())){
            needPayItem.setVisibility(View.GONE);
            if("0".equals(isPaid)){
                needCancelItem.setVisibility(View.VISIBLE);
                successItem.setVisibility(View.GONE);
                needPayItem.setVisibility(View.GONE);
                replyCancelButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Same confirm-then-cancel flow as the deposit cancel button, here for an
                        // unpaid withdrawal.
                        dialog = new MyDialog(RechargeDetailActivity.this, appResources.getString(R.string.point), appResources.getString(R.string.sure));
                        dialog.setStyle(2);
                        dialog.setPositiveListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                accountRequest.cancelRecord(detail.getAccount_id());
                            }
                        });
                        dialog.setNegativeListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                dialog.dismiss();
                            }
                        });
                        dialog.show();
                    }
                });
            }else{
                successItem.setVisibility(View.VISIBLE);
                successText.setText(detail.getPay_status());
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering here matches the register in onCreate, so the bus does not keep the
        // destroyed activity referenced.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe
    public void onEvent(BaseEvent event){
        return;
    }

    @Override
    public void onRequestFinished(String url, String error, ApiResponse response) {
        if(url == "user/account/cancel"){
            if(response.getSucceed() == 1){
                //取消余额订单后发送事件
                EventBus.getDefault().post(new EventMessage("recharge_cancel"));
                finish();
            }
        }else if(url.equals("user/account/pay")){
            if (response.getSucceed() == 1) {
                // startPayment reads paymentInfo, which onClick creates and registers as a
                // callback source.
                startPayment(); // 启动支付
            } else {
                Resources resources = getResources();
                String alipay_network_problem = resources.getString(R.string.choosepay_network_problem);
                MessageDialog messageDialog = new MessageDialog(this, alipay_network_problem);
                messageDialog.setGravity(Gravity.CENTER, 0, 0);
                messageDialog.show();
            }
        }else if(url.equals("user/account/record/detail")){
            if(response.getSucceed() == 1){
                // The detail comes from the field AccountRequest filled for this request, and
                // fillData must follow because it reads it.
                detail = accountRequest.recordDetail;
                fillData();
            }else{
                MessageDialog messageDialog = new MessageDialog(this, response.getMessage());
                messageDialog.setGravity(Gravity.CENTER, 0, 0);
                messageDialog.show();
            }
        }
    }

    /**
     * Chooses the channel from paymentInfo.payCode: Alipay through the SDK when order info is
     * present, otherwise a web page; union pay shows a no-plugin message; WeChat only when the app
     * is installed; any other code opens the web page with the returned html.
     */
    private void startPayment() {
        Resources resources = getResources();
        String unionpay_no_plugin = resources.getString(R.string.choosepay_no_unionpay);
        String wxpay_not_installed = resources.getString(R.string.not_install_wxpay);

        if (paymentInfo.payCode.equals("pay_alipay")) {
            DebugLog.log(paymentInfo.payCode+"这是paycod");

            if (!TextUtils.isEmpty(paymentInfo.alipayOrder.getOrderInfo())) {
            	paymentInfo.alipayOrder.setBody("余额充值");
                // The helper is created once and reused, and this activity is set as its listener
                // so onPaySucceed receives the result.
                if (payHelper == null) {
                    payHelper = new PayHelper(this);
                    payHelper.setOnPaySucceedListener(this);
                }
                payHelper.pay(paymentInfo.alipayOrder);
            }else{
                Intent intent = new Intent(this, PayWebActivity.class);
                intent.putExtra("code", paymentInfo.payCode);
                intent.putExtra("html", paymentInfo.html);
                startActivity(intent);
            }
        } else if (paymentInfo.payCode.equals("pay_upmp")) { // 银联支付
            new MessageDialog(this, unionpay_no_plugin).show();
        } else if (paymentInfo.payCode.equals("pay_wxpay_app")) {
            // Created on first use and kept; the installed check runs on every payment attempt.
            if (wxPayHelper == null) wxPayHelper = new WxPayHelper(this);
            boolean is_weixin_pay = wxPayHelper.isWxAppInstalled();
            if (is_weixin_pay) {
                wxPayHelper.pay(paymentInfo.wxpayOrder);
            } else {
                new MessageDialog(this, wxpay_not_installed).show();
            }
        } else {
            Intent intent = new Intent(this, PayWebActivity.class);
            intent.putExtra("code", paymentInfo.payCode);
            intent.putExtra("html", paymentInfo.html);
            startActivity(intent);
        }
    }

	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.btn_ok){
            // PaymentInfo is created once with this activity as callback so its pay responses
            // reach onRequestFinished; the payment itself is handed to RechargePaymentActivity
            // with the record's fields.
            if (paymentInfo == null) {
                paymentInfo = new PaymentInfo(this);
                paymentInfo.setCallback(this);
            }
            Intent intent = new Intent(this,RechargePaymentActivity.class);
            intent.putExtra("Payment_id", detail.getPay_id());
            intent.putExtra("Account_id", detail.getAccount_id());
            // The raw amount from the record is formatted by LetterUtils before it is passed on.
            intent.putExtra("money", LetterUtils.formatAmount(detail.getAmount()));
            intent.putExtra("name", userSession.getUser().getName());
            intent.putExtra("Pay_code", detail.getPay_code());
            startActivity(intent);
        }
	}

    @Override
    public void onPaySucceed(OnPaySucceedListener.PaymentType type, String returnCode) {
        if(returnCode.equals(returnCode)) {
            // 支付成功善后处理
            new PaySuccessHandler(this).handle();
            Intent intent = new Intent(this, DepositSuccessActivity.class);
            intent.putExtra("pay_code",paymentInfo.payCode);
            startActivity(intent);
            finish();
            overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        }
    }
}
