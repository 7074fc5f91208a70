/*
 * A BaseActivity subclass with no members beyond what it inherits.
 */
package com.telnotix.module.shopkeeper.hamster.order.today;

import com.telnotix.base.BaseActivity;

public class SK_TodayOrdersActivity extends BaseActivity {
}
