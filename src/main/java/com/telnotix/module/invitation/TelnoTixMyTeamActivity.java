/*
 * Adds nothing to BaseActivity; its behaviour comes wholly from the base class.
 */
package com.telnotix.module.invitation;

import com.telnotix.base.BaseActivity;

public class TelnoTixMyTeamActivity extends BaseActivity {
}
