/*
 * Runs the screen where a merchant enters an SMS verification code, either while signing up to
 * settle in or while looking up a settle-in application. The intent supplies the mobile, captcha,
 * real name, email and a type of "signup" or "process". When the code view reports a finished
 * code, the type decides whether SettleRequest.sendCode or verifyCode is called. Replies come back
 * through onRequestFinished, which either moves on to the next screen, shows the server message,
 * or restarts the resend countdown. The countdown starts as soon as the screen opens, and it keeps
 * the resend link disabled until it ends.
 */
package com.telnotix.module.sign.settle;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telnotix.base.BaseActivity;
import com.telnotix.base.bonus.ApiCallback;
import com.telnotix.base.bonus.SettleRequest;
import com.telnotix.base.model.ApiResponse;
import com.telnotix.expand.common.TelnoTixTopView;
import com.telnotix.expand.common.MessageDialog;
import com.telnotix.expand.common.VerificationCodeView;
import com.telnotix.utils.DebugLog;
import com.ecmoban.android.handcsc.R;

/**
 * Implementing ApiCallback lets the SettleRequest presenter deliver its replies to
 * onRequestFinished.
 */
public class SettleVerificationCodeActivity extends BaseActivity implements ApiCallback {

    @BindView(R.id.settle_code_search_topview)
    TelnoTixTopView login_code_topview;

    @BindView(R.id.verificationcodeview)
    VerificationCodeView verificationcodeview;

    @BindView(R.id.text_is)
    TextView textView_is;

    @BindView(R.id.tv_Resend_code)
    TextView tv_Resend_code;

    @BindView(R.id.verification_phone)
    TextView verification_phone;

    /**
     * One timer instance is reused: it is started on entry and started again after each successful
     * resend.
     */
    private ResendCodeTimer resendTimer;

    /**
     * validateCode keeps the last finished code so it can be forwarded to the next screen. The
     * other fields are copied once from the intent extras.
     */
    private String mobile, type, validateCode, captchaCode, realName, email;
    /**
     * This separates a validate reply caused by entering a code (true) from one caused by tapping
     * resend (false), because both replies are handled in the same branch of onRequestFinished.
     */
    private Boolean isSignup = false;

    private SettleRequest presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_settle_code_view);
        ButterKnife.bind(this);

        initView();

        // The presenter reports back to this activity, so the callback must be set before the
        // first request.
        presenter = new SettleRequest(this);
        presenter.setCallback(this);

        mobile = getIntent().getStringExtra("mobile");
        captchaCode = getIntent().getStringExtra("captcha_code");

        realName = getIntent().getStringExtra("realname");
        email = getIntent().getStringExtra("email");

        type = getIntent().getStringExtra("type");

        // If the intent has no mobile extra, string concatenation shows the word null after the
        // label.
        verification_phone.setText(appResources.getString(R.string.vewification_phone) + mobile);

        verificationcodeview.setOnCodeFinishListener(new VerificationCodeView.OnCodeFinishListener() {
            @Override
            public void onCodeFinish(String code) {
                // The finished code is echoed into textView_is so the user sees it.
                textView_is.setText(code);

                DebugLog.log("====textView_is==222==" + type);
                validateCode = code;

                // The intent must carry a type. Any value other than signup or process makes a
                // finished code do nothing.
                if (type.equals("signup")) {

                    // This is set before the request so that its reply advances to the next
                    // sign-up step instead of only restarting the timer.
                    isSignup = true;

                    presenter.sendCode("mobile", mobile, "signup", validateCode, captchaCode);

                } else if (type.equals("process")) {

                    // The result is handled in the admin/merchant/process branch, which opens the
                    // schedule screen on success.
                    presenter.verifyCode(mobile, validateCode);
                }

            }
        });

        tv_Resend_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (type.equals("signup")) {

                    // A resend sends an empty code and clears isSignup, so a successful reply only
                    // restarts the countdown.
                    isSignup = false;

                    presenter.sendCode("mobile", mobile, "signup", "", captchaCode);
                } else if (type.equals("process")) {

                    //这里应该发送 process的验证码
                    presenter.sendCode("mobile", mobile, "process", "", captchaCode);
                }
            }
        });

        textView_is.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This only writes a debug log line and has no other effect.
                DebugLog.log("====textView_is==q232==");
            }
        });
    }

    @Override
    public void initView() {
        super.initView();

        login_code_topview.setTitleText(R.string.settle_in_search_title);
        login_code_topview.setLeftType(TelnoTixTopView.LEFT_BACK);
        // The back arrow just closes this screen, without returning any result.
        login_code_topview.setLeftBackImage(R.drawable.header_back_arrow, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


        // The timer runs for 60000 ms in 1000 ms steps, so the link counts down from about 60
        // seconds to 1 and then becomes clickable again.
        resendTimer = new ResendCodeTimer(60000, 1000);
        // Starting here keeps resend disabled right after entry, since a code was just requested
        // on the previous screen.
        resendTimer.start();
    }

    @Override
    public void onRequestFinished(String url, String status, ApiResponse response) {

        if (url == "admin/merchant/process") {
            if (response.getSucceed() == 1) {
                Intent intent = new Intent(this, SettleInScheduleActivity.class);
                // The presenter's process value and processInfo are forwarded, together with the
                // code the user entered. processInfo travels in a Bundle because it is passed as a
                // Serializable.
                intent.putExtra("SETTLE_SCHEDULE_PROCESS", presenter.process);
                intent.putExtra("SETTLE_SCHEDULE_VALIDATE_CODE", validateCode);

                Bundle bundle = new Bundle();
                bundle.putSerializable("SETTLE_SCHEDULE_PROCESS_INFO", presenter.processInfo);
                intent.putExtras(bundle);

                startActivity(intent);
                // Finishing here means Back from the schedule screen skips this code screen.
                finish();

                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            } else {

                // On failure the server's message is shown in a centred dialog, and the user stays
                // on this screen to retry.
                MessageDialog dialog = new MessageDialog(this, response.getMessage());
                dialog.setGravity(Gravity.CENTER, 0, 0);
                dialog.show();
            }
        } else if (url == "admin/merchant/validate") {
            if (type.equals("signup")) {
                if (response.getSucceed() == 1) {
                    if (isSignup) {
                        // This is a successful check of an entered code, so the sign-up data from
                        // the intent is passed on with the verified code.
                        Intent intent = new Intent(this, SettleIn2Activity.class);
                        intent.putExtra("realname", realName);
                        intent.putExtra("mobile", mobile);
                        intent.putExtra("email", email);
                        intent.putExtra("code", validateCode);
                        startActivity(intent);

                        finish();
                        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                    } else {
                        // This is a successful resend, so the countdown locks the link again for
                        // another minute.
                        resendTimer.start();
                    }

                } else {
                    MessageDialog dialog = new MessageDialog(this, response.getMessage());
                    dialog.setGravity(Gravity.CENTER, 0, 0);
                    dialog.show();
                }
            } else if (type.equals("process")) {
                // In process mode this branch is reached only through a resend, so success only
                // restarts the countdown.
                if (response.getSucceed() == 1) {
                    resendTimer.start();
                } else {
                    MessageDialog dialog = new MessageDialog(this, response.getMessage());
                    dialog.setGravity(Gravity.CENTER, 0, 0);
                    dialog.show();
                }
            }

        }
    }

    @Override
    protected void onDestroy() {
        // The countdown would otherwise go on updating the views of the closed screen.
        resendTimer.cancel();
        super.onDestroy();
    }

    /**
     * For request code 1 with RESULT_OK, this screen passes RESULT_OK back to its own caller with
     * CLEAR_TOP set and closes. Other codes and results are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                if (resultCode == RESULT_OK) {
                    Intent mIntent = new Intent();
                    mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    setResult(RESULT_OK, mIntent);

                    finish();
                }
                break;
        }
    }

    /**
     * This is an inner class rather than a static one so it can update tv_Resend_code directly.
     */
    class ResendCodeTimer extends CountDownTimer {
        public ResendCodeTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // While counting, the link is grey and not clickable, so it cannot trigger a resend.
            tv_Resend_code.setTextColor(Color.parseColor("#ff999999"));
            tv_Resend_code.setClickable(false);
            // Integer division drops the remainder, so 42500 ms left shows as 42.
            tv_Resend_code.setText(millisUntilFinished / 1000 + "秒后可重新获取");
        }

        @Override
        public void onFinish() {
            // When the count ends, the link gets its label back, becomes clickable and turns blue.
            tv_Resend_code.setText("重新获取");
            tv_Resend_code.setClickable(true);
            tv_Resend_code.setTextColor(Color.parseColor("#037BFF"));
        }
    }
}
