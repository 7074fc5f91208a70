/*
 * Tests the detail screen of a deposit or withdrawal record for user 1. Each test opens it with
 * account_id and is_paid "0" and waits until it shows either data or a toast. Record 201 is an
 * unpaid deposit: pay starts the payment screen with the record's data, and a confirmed cancel
 * finishes the screen and changes the server's status. Record 202 is a withdrawal with its own
 * fields, and declining its cancel dialog changes nothing. Id 999 shows the server's message.
 */
package com.telnotix.module.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.ecmoban.android.handcsc.R;
import com.telnotix.base.model.RECHARGE_DETAIL;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

public class RechargeDetailActivityTest extends AccountTestBase {

    @Before
    public void signedIn() throws Exception {
        signIn("1", "sid-zhangsan-0001", "zhangsan", "¥128.50");
    }

    private RechargeDetailActivity open(String accountId) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RechargeDetailActivity.class)
                .putExtra("account_id", accountId).putExtra("is_paid", "0");
        RechargeDetailActivity activity = Robolectric.buildActivity(RechargeDetailActivity.class, intent).setup().get();
        // Waiting for either outcome lets one helper serve both the success and the error tests;
        // the toast text is null until a toast is shown.
        waitFor(() -> text(activity, R.id.odre_id).length() > 0 || ShadowToast.getTextOfLatestToast() != null);
        return activity;
    }

    private static String text(RechargeDetailActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The server's status of records[index] (201, 202): "0" unpaid, "2" cancelled. */
    private String recordStatus(int index) {
        // This reads the server's current data, so it reflects what requests made during the test
        // have changed.
        return server.data("account").getAsJsonArray("records").get(index).getAsJsonObject().get("status").getAsString();
    }

    @Test
    public void unpaidDepositOpensPaymentAndIsCancelledAfterConfirming() throws Exception {
        RechargeDetailActivity activity = open("201");
        assertEquals("充值详情", text(activity, R.id.top_view_text));
        assertEquals("待付款", text(activity, R.id.tv_type));
        assertEquals("支付宝", text(activity, R.id.payment_name));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.needpay_item).getVisibility());
        // A deposit has no real_amount or pay_fee, and its record still writes out.
        assertEquals(0, ReflectionHelpers.<RECHARGE_DETAIL>getField(activity, "detail").toJson().getDouble("pay_fee"), 0);

        activity.findViewById(R.id.btn_ok).performClick();
        // The pay button starts the payment screen at once, with no server round trip, so no
        // waiting is needed.
        Intent pay = shadowOf(activity).getNextStartedActivity();
        assertEquals(RechargePaymentActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("2", pay.getStringExtra("Payment_id"));
        assertEquals("201", pay.getStringExtra("Account_id"));
        assertEquals("50.00", pay.getStringExtra("money"));
        assertEquals("zhangsan", pay.getStringExtra("name"));
        assertEquals("pay_alipay", pay.getStringExtra("Pay_code"));

        activity.findViewById(R.id.btn_cancle).performClick();
        // Confirming the dialog sends the cancel request; the screen finishes only after the
        // reply.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive).performClick();
        waitFor(activity::isFinishing);
        // records[0] is record 201, and "2" means cancelled.
        assertEquals("2", recordStatus(0));
    }

    @Test
    public void withdrawalShowsItsOwnFormAndCancellingCanBeDeclined() throws Exception {
        RechargeDetailActivity activity = open("202");
        assertEquals("提现详情", text(activity, R.id.top_view_text));
        assertEquals("¥99.00", text(activity, R.id.tv_real_amount));
        assertEquals("¥1.00", text(activity, R.id.tv_pay_fee));
        assertEquals("申请时间", text(activity, R.id.tv_apply_time_title));
        assertEquals(View.GONE, activity.findViewById(R.id.ll_payment_name).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.needcancel_item).getVisibility());

        activity.findViewById(R.id.raply_cancel).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The negative button only closes the dialog, so no request is sent and the status stays
        // "0".
        dialog.findViewById(R.id.dialog_negative).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());
        assertEquals("0", recordStatus(1));
    }

    @Test
    public void unknownRecordShowsTheServerMessage() throws Exception {
        RechargeDetailActivity activity = open("999");
        // open has already waited for the toast, so it can be read directly.
        assertEquals("该记录不存在", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, activity.findViewById(R.id.needpay_item).getVisibility());
    }
}
