/*
 * Robolectric checks of the privacy-consent screen. It shows its title and a bundled HTML page in
 * a web view. Agreeing leaves it for the home screen, or for the shopkeeper login when the app
 * config turns sale off. Declining stops the network-state service, sends a finish-all broadcast
 * that closes every open screen and stores an exit marker in preferences.
 */
package com.telnotix.module.sign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.ecmoban.android.handcsc.R;
import com.ecmoban.android.handcsc.TelnoTixApplication;
import com.telnotix.base.service.NetworkStateService;
import com.telnotix.module.home.HomeMainActivity;
import com.telnotix.utils.PreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class PrivacyActivityTest {

    @Test
    public void yesOpensTheHomeWithTheTitleAndBundledPage() {
        // setupActivity runs create, start and resume, so the views and the web view exist when
        // they are read.
        PrivacyActivity activity = Robolectric.setupActivity(PrivacyActivity.class);
        TextView title = activity.findViewById(R.id.privacy_name);
        assertEquals("城市O2O隐私政策和用户协议", title.getText().toString());
        assertEquals("file:////android_asset/telnotix_privacy.html",
                shadowOf(activity.webview).getLastLoadedUrl());

        activity.findViewById(R.id.privacy_yes).performClick();

        // getNextStartedActivity removes the intent from the shadow's queue, so each start is read
        // only once.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(HomeMainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void yesOpensTheShopkeeperLoginWhenSaleIsOffAndTheShopkeeperOn() {
        // The config changes only after setup, so the test relies on the screen choosing its
        // target when yes is clicked, not in onCreate.
        PrivacyActivity activity = Robolectric.setupActivity(PrivacyActivity.class);
        ((TelnoTixApplication) activity.getApplication()).getConfig().setApp_disable_sale(1);

        activity.findViewById(R.id.privacy_yes).performClick();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SK_LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void noFinishesEveryOpenScreenAndRecordsTheExit() {
        // A home screen is opened first so the broadcast has a second live screen to close.
        ActivityController<HomeMainActivity> home = Robolectric.buildActivity(HomeMainActivity.class).setup();
        PrivacyActivity activity = Robolectric.setupActivity(PrivacyActivity.class);

        activity.findViewById(R.id.privacy_no).performClick();
        // The broadcast is delivered through the main looper; idling it runs the receivers before
        // the asserts.
        shadowOf(android.os.Looper.getMainLooper()).idle();

        assertEquals(NetworkStateService.class.getName(),
                shadowOf(activity.getApplication()).getNextStoppedService().getComponent().getClassName());
        // The finish-all broadcast goes to the screens' receivers, not to the service.
        Intent finishAll = shadowOf(activity.getApplication()).getBroadcastIntents().get(0);
        assertEquals("com.ecmoban.android.cityo2o.finshAllActivity", finishAll.getAction());
        // No component means the intent is implicit and reaches every receiver registered for the
        // action.
        assertNull(finishAll.getComponent());
        assertTrue(activity.isFinishing());
        assertTrue(home.get().isFinishing());
        assertEquals("APP_CTITYO2O", PreferenceUtils.getString(activity, "all_app", "all_app_exit"));
    }
}
