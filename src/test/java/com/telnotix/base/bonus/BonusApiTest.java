/*
 * Exercises BonusApi against the running shop server. Each test starts a request through
 * ServerCase.call and waits for the reply handed to the callback. It then checks both the
 * ApiResponse and the fields the request filled: bonusInfo, bonuses, paginated and loadingDialog.
 * Server data changes within a test, so binding a number or receiving a coupon alters what later
 * calls in the same test return. The failure cases check that a bad reply leaves the previously
 * loaded state untouched and still closes the loading dialog.
 */
package com.telnotix.base.bonus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.telnotix.base.model.ApiResponse;
import com.telnotix.base.model.BonusInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BonusApiTest extends ServerCase {

    @Test
    public void aFreeNumberValidatesAndBindsAnUnknownOneFailsWithTheServersText() throws Exception {
        BonusApi api = new BonusApi(activity);
        ApiResponse unknown = call(api, () -> api.validateBonus("999"));
        assertEquals(0, unknown.getSucceed());
        assertEquals("红包序列号不存在", unknown.getMessage());
        // A failed validation sets no bonusInfo, because nothing valid was seen before it.
        assertNull(api.bonusInfo);

        // The number validates only while it is unbound, so validation has to come before binding
        // in this sequence.
        assertEquals(1, call(api, () -> api.validateBonus("2000000001")).getSucceed());
        BonusInfo info = api.bonusInfo;
        assertNotNull(info);
        assertEquals(1, call(api, () -> api.bindBonus("2000000001")).getSucceed());

        // Bound now: it no longer validates, and the info of the last valid one is kept.
        assertEquals("该红包已被绑定", call(api, () -> api.validateBonus("2000000001")).getMessage());
        assertSame(info, api.bonusInfo);
    }

    @Test
    public void aCouponIsReceivedOnce() throws Exception {
        BonusApi api = new BonusApi(activity);
        call(api, () -> api.fetchBonuses("valid", false));
        call(api, () -> api.loadMoreBonuses("valid"));
        // The first page of 10 and the load-more page of 3 give 13 valid items before any coupon
        // is received.
        assertEquals(13, api.bonuses.size());

        assertEquals(1, call(api, () -> api.receiveCoupon("2")).getSucceed());
        // A second receive of the same coupon is refused with the server's text and adds nothing.
        assertEquals("您已领取过该优惠券", call(api, () -> api.receiveCoupon("2")).getMessage());
        call(api, () -> api.fetchBonuses("valid", false));
        call(api, () -> api.loadMoreBonuses("valid"));
        // After the one successful receive, the reloaded valid list grows from 13 to 14.
        assertEquals(14, api.bonuses.size());
    }

    @Test
    public void listsByTypeAPageAtATimeAndReloadsAfresh() throws Exception {
        BonusApi api = new BonusApi(activity);
        call(api, () -> api.fetchBonuses("valid", true));
        // The true flag shows the loading dialog, which must be closed by the time the reply
        // reaches the callback.
        assertFalse(api.loadingDialog.isShowing());
        assertEquals(10, api.bonuses.size());
        // getMore of 1 means another page exists; after the load-more it drops to 0.
        assertEquals(1, api.paginated.getMore());

        call(api, () -> api.loadMoreBonuses("valid"));
        assertEquals(13, api.bonuses.size());
        assertEquals(0, api.paginated.getMore());

        call(api, () -> api.fetchBonuses("expired", true));
        // A fetch of another type replaces the list instead of appending to it, so the 13 valid
        // items become 2 expired ones.
        assertEquals(2, api.bonuses.size());
        call(api, () -> api.fetchBonuses("used", true));
        assertEquals(2, api.bonuses.size());
    }

    @Test
    public void aFailedStatusKeepsTheListShown() throws Exception {
        BonusApi api = new BonusApi(activity);
        call(api, () -> api.fetchBonuses("expired", true));
        // Swapping the stored sid after a successful load makes the next call fail with the
        // server's session message.
        signIn("sid-expired");

        ApiResponse failed = call(api, () -> api.fetchBonuses("valid", true));
        assertEquals(0, failed.getSucceed());
        assertEquals("Invalid session", failed.getMessage());
        // The two expired items loaded before the failure are still the shown list.
        assertEquals(2, api.bonuses.size());
        assertFalse(api.loadingDialog.isShowing());
    }

    @Test
    public void aReplyThatIsNotJsonEndsTheWaitAsAFailure() throws Exception {
        BonusApi api = new BonusApi(activity);
        pointAtAnErrorPage();
        assertEquals(0, call(api, () -> api.fetchBonuses("valid", true)).getSucceed());
        assertFalse(api.loadingDialog.isShowing());
    }
}
