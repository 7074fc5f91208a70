/*
 * Declares a screen that takes all its behaviour from BaseActivity unchanged.
 */
package com.telnotix.module.shopkeeper.hamster.express;

import com.telnotix.base.BaseActivity;

public class SK_ExpressStaffListActivity extends BaseActivity {
}
