/*
 * Declares an activity type that inherits all of BaseActivity's behaviour and adds no members.
 */
package com.telnotix.module.orders;

import com.telnotix.base.BaseActivity;

public class OrderListActivity extends BaseActivity {
}
