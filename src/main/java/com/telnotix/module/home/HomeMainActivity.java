/*
 * Adds nothing to BaseActivity; all of its behaviour comes from the base class.
 */
package com.telnotix.module.home;

import com.telnotix.base.BaseActivity;

public class HomeMainActivity extends BaseActivity {
}
