/*
 * A BaseActivity subclass with no members beyond what it inherits.
 */
package com.telnotix.module.usercenter;

import com.telnotix.base.BaseActivity;

public class MyPurseActivity extends BaseActivity {
}
