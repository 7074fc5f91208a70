/*
 * Tests the account log detail screen. It is opened with an account_id extra for user 1, then
 * fetches that entry from the shop server. Id 101 fills every field of the entry. Id 102 only
 * shows the server's message as a toast and leaves the fields empty.
 */
package com.telnotix.module.usercenter;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.ecmoban.android.handcsc.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class AccountDetailActivityTest extends AccountTestBase {

    /**
     * Runs before each test, so every request the screen makes carries user 1's session.
     */
    @Before
    public void signedIn() throws Exception {
        signIn("1", "sid-zhangsan-0001", "zhangsan", "¥128.50");
    }

    private AccountDetailActivity open(String accountId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AccountDetailActivity.class);
        return Robolectric.buildActivity(AccountDetailActivity.class, intent.putExtra("account_id", accountId)).setup().get();
    }

    private static String text(AccountDetailActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheLogEntryOfTheAccountId() throws Exception {
        AccountDetailActivity activity = open("101");
        // The fields are filled from a server reply that arrives later, so the test waits for a
        // non-empty order id.
        waitFor(() -> text(activity, R.id.odre_id).length() > 0);
        assertEquals("2026120110300001", text(activity, R.id.odre_id));
        assertEquals("推广佣金", text(activity, R.id.payment_type));
        assertEquals("余额", text(activity, R.id.payment_name));
        assertEquals("+¥12.50", text(activity, R.id.tv_amount));
        assertEquals("2026-12-01 10:30", text(activity, R.id.add_time));
        assertEquals("已到账", text(activity, R.id.tv_type));
        assertEquals("zhangsan", text(activity, R.id.tv_name));
    }

    @Test
    public void anotherUsersOrUnknownIdShowsTheServerMessage() throws Exception {
        AccountDetailActivity activity = open("102");
        waitFor(() -> "该记录不存在".equals(ShadowToast.getTextOfLatestToast()));
        // An empty order id shows that nothing was filled on the error path.
        assertEquals("", text(activity, R.id.odre_id));
    }
}
