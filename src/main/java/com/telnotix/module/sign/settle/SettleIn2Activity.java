/*
 * A BaseActivity subclass with no members beyond what it inherits.
 */
package com.telnotix.module.sign.settle;

import com.telnotix.base.BaseActivity;

public class SettleIn2Activity extends BaseActivity {
}
