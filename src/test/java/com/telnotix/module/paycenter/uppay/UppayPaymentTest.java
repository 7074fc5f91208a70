/*
 * Feeds handlePayResult each pay_result value plus an unknown one. It checks the toast shown for
 * each, and that the listener hears only of success.
 */
package com.telnotix.module.paycenter.uppay;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import com.telnotix.module.paycenter.base.OnPaySucceedListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UppayPaymentTest {

    @Test
    public void eachResultShowsItsMessageAndOnlySuccessTellsTheListener() {
        UppayPayment payment = new UppayPayment(Robolectric.setupActivity(Activity.class));
        List<String> told = new ArrayList<>();
        // Records type and message as one string, so the final check sees both values and the
        // number of calls.
        payment.listener = (type, result) -> told.add(type + " " + result);
        String[][] cases = {{"success", "支付成功"}, {"fail", "支付失败"}, {"cancel", "您已取消支付"},
                {"unknown", "系统繁忙，请稍后再试"}};
        for (String[] result : cases) {
            // The request code and RESULT_OK are the same every round. Only the pay_result extra
            // changes, so each toast follows from that extra.
            payment.handlePayResult(10, Activity.RESULT_OK, new Intent().putExtra("pay_result", result[0]));
            assertEquals(result[1], ShadowToast.getTextOfLatestToast());
        }
        // Exactly one call: the UPPAY payment type with the success message. Fail, cancel and the
        // unknown value reach no listener.
        assertEquals(List.of(OnPaySucceedListener.PaymentType.PAYMENT_UPPAY + " 支付成功"), told);
    }
}
