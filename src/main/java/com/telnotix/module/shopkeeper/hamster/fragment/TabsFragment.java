/*
 * Holds shopkeeper-side actions on a fragment with no view. onCreate records the most recently
 * created instance in a static field, so other code can reach it through getInstance, which
 * returns null until the first onCreate runs.
 */
package com.telnotix.module.shopkeeper.hamster.fragment;

import android.app.Fragment;
import android.os.Bundle;

import com.ecmoban.android.handcsc.R;
import com.telnotix.expand.common.MessageDialog;
import com.telnotix.utils.PreferenceUtils;

/**
 * The shopkeeper side's switches, kept by SK_TelnoTixMainActivity (no view of its own): the one
 * living instance is getInstance().
 */
public class TabsFragment extends Fragment {

    private static TabsFragment instance;

    public static TabsFragment getInstance() {
        return instance;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
    }

    /** Turns on the voice that announces the shop's new orders, kept in sk_userInfo "voice". */
    public void openVoice() {
        // Stores the flag as the string "1" before showing the confirmation dialog. getActivity is
        // null once the fragment is detached, so this must be called only while it is attached.
        PreferenceUtils.putString(getActivity(), "sk_userInfo", "voice", "1");
        new MessageDialog(getActivity(), getString(R.string.sk_voice_open)).show();
    }
}
