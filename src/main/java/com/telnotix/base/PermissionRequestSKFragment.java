package com.telnotix.base;

import android.app.Fragment;

/**
 * Base of the shopkeeper side's fragments.
 */
public class PermissionRequestSKFragment extends Fragment {
}
