/*
 * Declares a screen that takes all its behaviour from BaseActivity unchanged.
 */
package com.telnotix.module.usercenter;

import com.telnotix.base.BaseActivity;

public class DepositSuccessActivity extends BaseActivity {
}
