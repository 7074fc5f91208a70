/*
 * Drives MessageRequest's list calls against the server. A first call loads a page of 10, and each
 * load-more appends the next page until paginated.getMore drops to 0. A fresh first call resets
 * the list to one page. The tests also check that reading a notification shows on the next fetch,
 * and that failed detail or store lookups keep the objects from the last success. All calls go
 * through ServerCase.call, which sets the callback before running the request.
 */
package com.telnotix.base.bonus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import com.telnotix.base.model.ApiResponse;
import com.telnotix.base.model.MessageItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MessageRequestTest extends ServerCase {

    @Test
    public void headlinesLoadMoreReachesPagesTwoAndThree() throws Exception {
        MessageRequest request = new MessageRequest(activity);
        call(request, request::getToutiaoList);
        assertEquals(10, request.toutiaoList.size());
        call(request, request::loadMoreToutiao);
        assertEquals(20, request.toutiaoList.size());
        call(request, request::loadMoreToutiao);
        // Three pages add up as 10 + 10 + 5 = 25, and the short last page ends the paging.
        assertEquals(25, request.toutiaoList.size());
        assertEquals(0, request.paginated.getMore());

        // Calling the first-page method again replaces the 25 rows with the first 10.
        call(request, request::getToutiaoList);
        assertEquals(10, request.toutiaoList.size());
    }

    @Test
    public void aStoresHeadlineRowsLoadMoreReachesPagesTwoAndThree() throws Exception {
        MessageRequest request = new MessageRequest(activity);
        call(request, () -> request.getMerchantToutiao("1"));
        // The store's headline call fills storeInfo beside the row list.
        assertNotNull(request.storeInfo);
        assertEquals(10, request.merchantToutiaoRows.size());
        call(request, () -> request.loadMoreMerchantToutiao("1"));
        assertEquals(20, request.merchantToutiaoRows.size());
        call(request, () -> request.loadMoreMerchantToutiao("1"));
        // The store's rows add up as 10 + 10 + 3 = 23.
        assertEquals(23, request.merchantToutiaoRows.size());
    }

    @Test
    public void notificationsLoadMoreAndAReadOneShowsReadOnTheNextList() throws Exception {
        MessageRequest request = new MessageRequest(activity);
        call(request, request::getNotifications);
        assertEquals(10, request.notifications.size());
        call(request, request::loadMoreNotifications);
        // The second notification page holds only 2, giving 12 in all.
        assertEquals(12, request.notifications.size());
        assertEquals(0, request.notifications.get(0).getIs_read());

        // The id comes from the loaded list, so the list must be fetched before marking.
        assertEquals(1, call(request, () -> request.markNotificationRead(request.notifications.get(0).getId())).getSucceed());
        call(request, request::getNotifications);
        assertEquals(10, request.notifications.size());
        assertEquals(1, request.notifications.get(0).getIs_read());
        // Only the marked notification changed, and its neighbour is still unread.
        assertEquals(0, request.notifications.get(1).getIs_read());
    }

    @Test
    public void expressMessagesLoadMoreAndADetail() throws Exception {
        MessageRequest request = new MessageRequest(activity);
        call(request, request::getExpressMessages);
        call(request, request::loadMoreExpressMessages);
        call(request, request::loadMoreExpressMessages);
        // Three calls add up to 23 express messages.
        assertEquals(23, request.expressMessages.size());

        assertEquals(1, call(request, () -> request.getExpressDetail("5001", "SF1000001", "sf")).getSucceed());
        MessageItem detail = request.expressDetail;
        assertNotNull(detail);
        ApiResponse other = call(request, () -> request.getExpressDetail("6001", "YT2000001", "yto"));
        assertEquals("没有找到物流信息", other.getMessage());
        // A lookup that finds no tracking info keeps the previous expressDetail object rather than
        // clearing it.
        assertSame(detail, request.expressDetail);
    }

    @Test
    public void aStoresMenuAndHomeImagesAndAnUnknownStore() throws Exception {
        MessageRequest request = new MessageRequest(activity);
        call(request, () -> request.getMerchantMenu("1"));
        assertEquals(3, request.menuItems.size());
        call(request, () -> request.getMerchantHomeData("1"));
        assertEquals(2, request.playerList.size());

        ApiResponse unknown = call(request, () -> request.getMerchantHomeData("9"));
        assertEquals(0, unknown.getSucceed());
        assertEquals("店铺不存在", unknown.getMessage());
        // The unknown store's failure leaves the two images loaded for store 1.
        assertEquals(2, request.playerList.size());
    }

    @Test
    public void aReplyThatIsNotJsonEndsTheWaitAsAFailure() throws Exception {
        MessageRequest request = new MessageRequest(activity);
        pointAtAnErrorPage();
        assertEquals(0, call(request, request::getToutiaoList).getSucceed());
        assertFalse(request.loadingDialog.isShowing());
    }
}
