/*
 * A screen that adds nothing of its own to what BaseActivity gives every screen.
 */
package com.ecmoban.android.handcsc;

import com.telnotix.base.BaseActivity;

public class SK_PushActivity extends BaseActivity {
}
