/*
 * Declares a screen that adds nothing to BaseActivity's inherited behaviour.
 */
package com.telnotix.module.shopkeeper.hamster.activity;

import com.telnotix.base.BaseActivity;

public class SK_PromotionListActivity extends BaseActivity {
}
