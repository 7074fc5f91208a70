/*
 * Checks that HomeLoader.requestHome splits the home reply into one list per module. It also
 * checks that the loader marks the rounded corners of the second ad group's blocks. A failing or
 * non-JSON reply must leave the lists from the last success intact and the loading dialog closed.
 * Every request goes through ServerCase.call, which waits for the callback's reply.
 */
package com.telnotix.base.bonus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.telnotix.base.model.ADSENSE_GROUP;
import com.telnotix.base.model.ApiResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeLoaderTest extends ServerCase {

    @Test
    public void fillsEveryModuleListAndRoundsTheBlocksOfTheSecondAdGroup() throws Exception {
        HomeLoader loader = new HomeLoader(activity);
        assertEquals(1, call(loader, loader::requestHome).getSucceed());
        assertFalse(loader.loadingDialog.isShowing());

        assertEquals(8, loader.modules.size());
        assertEquals("home_cycleimage", loader.modules.get(0).getModule());
        assertEquals(2, loader.cycleImages.size());
        assertEquals(4, loader.shortcuts.size());
        assertEquals(2, loader.complexAdsenseOne.size());
        assertEquals(2, loader.promoteGoods.size());
        assertEquals(2, loader.groupbuyGoods.size());
        assertEquals(3, loader.bestGoods.size());
        assertEquals(3, loader.newGoods.size());
        // Titles [none, none, "品牌特卖", none]: blocks 0-1 and 2-3.
        StringBuilder corners = new StringBuilder();
        // Each group prints T for a rounded top and B for a rounded bottom, so the first group of
        // each block is T- and its last is -B, giving the pattern twice for the two blocks.
        for (ADSENSE_GROUP group : loader.complexAdsenseTwo) {
            corners.append(group.isTopRad() ? 'T' : '-').append(group.isBottomRad() ? 'B' : '-').append(' ');
        }
        assertEquals("T- -B T- -B ", corners.toString());
    }

    @Test
    public void aFailedStatusKeepsTheModulesShown() throws Exception {
        HomeLoader loader = new HomeLoader(activity);
        call(loader, loader::requestHome);
        // The first server is stopped and a new one is started on a free port.
        server.stop();
        server = new shopserver.ShopServer().start(0);

        // After the server is replaced, the request reports a failure, yet the eight modules and
        // two cycle images from the earlier load remain.
        ApiResponse failed = call(loader, loader::requestHome);
        assertEquals(0, failed.getSucceed());
        assertEquals(8, loader.modules.size());
        assertEquals(2, loader.cycleImages.size());
    }

    @Test
    public void aReplyThatIsNotJsonEndsTheWaitAsAFailure() throws Exception {
        HomeLoader loader = new HomeLoader(activity);
        pointAtAnErrorPage();
        // An empty error page cannot be parsed, and the callback still gets a response with
        // succeed 0.
        assertEquals(0, call(loader, loader::requestHome).getSucceed());
        assertFalse(loader.loadingDialog.isShowing());
    }
}
