/*
 * Marks the shopkeeper module as current in the "all_app" preferences, shows the sk_main layout
 * and attaches the view-less TabsFragment under the tag "tabs". The public switchState field is
 * one shared object whose leaving flag any holder of the activity can set.
 */
package com.telnotix.module.shopkeeper.hamster.activity;

import android.os.Bundle;

import com.ecmoban.android.handcsc.R;
import com.telnotix.base.BaseActivity;
import com.telnotix.module.shopkeeper.hamster.fragment.TabsFragment;
import com.telnotix.utils.PreferenceUtils;

/**
 * The shopkeeper's main screen: HomeFragment in the sk_home view, and TabsFragment. Entering it
 * makes the shopkeeper side the app's current module, as HomeFragment makes the shop side when it
 * switches.
 */
public class SK_TelnoTixMainActivity extends BaseActivity {

    /** Whether the screen is leaving for the shop side. */
    public static class SwitchState {
        private boolean leaving;

        public void setLeaving(boolean leaving) {
            this.leaving = leaving;
        }
    }

    public final SwitchState switchState = new SwitchState();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PreferenceUtils.putString(this, "all_app", "module_id", "module_shopkeeper");
        setContentView(R.layout.sk_main);
        // Only on a fresh start: after recreation the framework restores the "tabs" fragment
        // itself, so adding it again would leave two instances.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction().add(new TabsFragment(), "tabs").commit();
        }
    }
}
