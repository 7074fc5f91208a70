/*
 * Declares a screen that adds nothing to BaseActivity's inherited behaviour.
 */
package com.telnotix.module.sign.settle;

import com.telnotix.base.BaseActivity;

public class SettleInScheduleActivity extends BaseActivity {
}
