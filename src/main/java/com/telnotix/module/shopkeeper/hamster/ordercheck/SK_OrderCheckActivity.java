/*
 * Declares a screen that takes all its behaviour from BaseActivity unchanged.
 */
package com.telnotix.module.shopkeeper.hamster.ordercheck;

import com.telnotix.base.BaseActivity;

public class SK_OrderCheckActivity extends BaseActivity {
}
