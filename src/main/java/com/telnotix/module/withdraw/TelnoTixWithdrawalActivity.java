/*
 * Declares a screen that takes all its behaviour from BaseActivity unchanged.
 */
package com.telnotix.module.withdraw;

import com.telnotix.base.BaseActivity;

public class TelnoTixWithdrawalActivity extends BaseActivity {
}
