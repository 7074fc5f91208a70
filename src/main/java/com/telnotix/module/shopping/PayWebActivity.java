/*
 * Declares a screen that adds nothing to BaseActivity's inherited behaviour.
 */
package com.telnotix.module.shopping;

import com.telnotix.base.BaseActivity;

public class PayWebActivity extends BaseActivity {
}
