/*
 * A BaseActivity subclass that adds no fields or methods of its own.
 */
package com.telnotix.module.shopkeeper.hamster.shopswitch;

import com.telnotix.base.BaseActivity;

public class SK_ShopSwitchActivity extends BaseActivity {
}
