/*
 * Declares a screen that takes all its behaviour from BaseActivity unchanged.
 */
package com.telnotix.module.sign;

import com.telnotix.base.BaseActivity;

public class SK_LoginActivity extends BaseActivity {
}
