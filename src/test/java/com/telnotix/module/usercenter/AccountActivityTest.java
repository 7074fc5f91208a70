/*
 * Tests the balance screen of a signed-in user. The first test checks the balance text and the
 * recharge and history buttons. It waits until the screen's presenter has loaded one bank card,
 * then checks that withdraw opens the withdrawal screen. It also checks that a new session user
 * plus a "changed" event updates the text. The second test has no card: withdraw offers a dialog,
 * whose positive button opens the card form for a result. After the card is saved, feeding the
 * result back opens the withdrawal.
 */
package com.telnotix.module.usercenter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.ecmoban.android.handcsc.R;
import com.telnotix.base.UserSession;
import com.telnotix.base.bonus.AccountRequest;
import com.telnotix.base.model.USER;
import com.telnotix.module.withdraw.TelnoTixUserInfoBankcardActivity;
import com.telnotix.module.withdraw.TelnoTixWithdrawalActivity;
import com.telnotix.utils.event.EventMessage;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

public class AccountActivityTest extends AccountTestBase {

    /**
     * Consumes the next started intent and gives its class name, or null when nothing was started.
     */
    private static String started(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void balanceShowsMoneyOpensRechargeRecordsAndWithdrawAndFollowsChanges() throws Exception {
        signIn("1", "sid-zhangsan-0001", "zhangsan", "¥128.50");
        AccountActivity activity = Robolectric.setupActivity(AccountActivity.class);
        TextView money = activity.findViewById(R.id.account_money);
        assertEquals("¥128.50", money.getText().toString());

        activity.findViewById(R.id.account_rechange).performClick();
        assertEquals(DepositActivity.class.getName(), started(activity));
        activity.findViewById(R.id.top_right_save).performClick();
        assertEquals(RechargeHistoryActivity.class.getName(), started(activity));

        // The presenter is private, so it is read by reflection; waiting for its card list makes
        // the withdraw click see the loaded card.
        Field field = AccountActivity.class.getDeclaredField("presenter");
        field.setAccessible(true);
        AccountRequest presenter = (AccountRequest) field.get(activity);
        waitFor(() -> presenter.bankcardList.size() == 1);
        activity.findViewById(R.id.account_withdraw).performClick();
        assertEquals(TelnoTixWithdrawalActivity.class.getName(), started(activity));

        USER richer = USER.fromJson(new JSONObject().put("id", "1").put("formated_user_money", "¥200.00"));
        new UserSession(activity).setUser(richer);
        // The assert follows without idling the looper, so it relies on the screen's subscriber
        // running during post and rereading the session user.
        EventBus.getDefault().post(new EventMessage("changed"));
        assertEquals("¥200.00", money.getText().toString());
    }

    @Test
    public void withoutBankCardOffersToAddOneThenOpensWithdrawal() throws Exception {
        signIn("2", "sid-lisi-0002", "lisi", "¥0.00");
        AccountActivity activity = Robolectric.setupActivity(AccountActivity.class);
        activity.findViewById(R.id.account_withdraw).performClick();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("您还没有绑定银行卡，是否现在添加？",
                ((TextView) dialog.findViewById(R.id.dialog_message)).getText().toString());
        dialog.findViewById(R.id.dialog_positive).performClick();
        // This reads only the for-result record; the same intent is still returned by
        // getNextStartedActivity on the next line.
        assertEquals(3, shadowOf(activity).getNextStartedActivityForResult().requestCode);
        Intent cardIntent = shadowOf(activity).getNextStartedActivity();
        assertEquals(TelnoTixUserInfoBankcardActivity.class.getName(), cardIntent.getComponent().getClassName());

        // The card form is built from the captured intent, so it runs as if this screen had
        // started it.
        TelnoTixUserInfoBankcardActivity card = Robolectric.buildActivity(TelnoTixUserInfoBankcardActivity.class, cardIntent).setup().get();
        ((EditText) card.findViewById(R.id.bankcard_bank_name)).setText("工商银行");
        ((EditText) card.findViewById(R.id.bankcard_number)).setText("6222020000001111");
        ((EditText) card.findViewById(R.id.bankcard_user)).setText("李四");
        card.findViewById(R.id.bankcard_save).performClick();
        // Saving goes to the server, and the form finishes only after the reply.
        waitFor(card::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(card).getResultCode());

        // receiveResult matches the intent to its recorded request code 3 and delivers RESULT_OK
        // with no data.
        shadowOf(activity).receiveResult(cardIntent, Activity.RESULT_OK, null);
        // The withdrawal screen opens after a step that is not synchronous, so the test polls
        // instead of asserting at once.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(TelnoTixWithdrawalActivity.class.getName(), started(activity));
    }
}
