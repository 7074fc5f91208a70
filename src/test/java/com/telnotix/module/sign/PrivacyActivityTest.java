package com.telnotix.module.sign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.ecmoban.android.handcsc.R;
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
        PrivacyActivity activity = Robolectric.setupActivity(PrivacyActivity.class);
        TextView title = activity.findViewById(R.id.privacy_name);
        assertEquals("城市O2O隐私政策和用户协议", title.getText().toString());
        assertEquals("file:////android_asset/telnotix_privacy.html",
                shadowOf(activity.webview).getLastLoadedUrl());

        activity.findViewById(R.id.privacy_yes).performClick();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(HomeMainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void noFinishesEveryOpenScreenAndRecordsTheExit() {
        ActivityController<HomeMainActivity> home = Robolectric.buildActivity(HomeMainActivity.class).setup();
        PrivacyActivity activity = Robolectric.setupActivity(PrivacyActivity.class);

        activity.findViewById(R.id.privacy_no).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();

        assertTrue(activity.isFinishing());
        assertTrue(home.get().isFinishing());
        assertEquals("APP_CTITYO2O", PreferenceUtils.getString(activity, "all_app", "all_app_exit"));
    }
}
