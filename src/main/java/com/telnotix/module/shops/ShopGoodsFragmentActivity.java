/*
 * A BaseActivity subclass that adds no fields or methods of its own.
 */
package com.telnotix.module.shops;

import com.telnotix.base.BaseActivity;

public class ShopGoodsFragmentActivity extends BaseActivity {
}
