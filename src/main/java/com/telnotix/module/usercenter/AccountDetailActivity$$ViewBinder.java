/*
 * Binds the transaction-detail screen's views to the fields of an AccountDetailActivity and
 * returns an unbinder that clears them again. bind looks up eight views by id in the given source,
 * casts each one to its field's type and assigns it on the target. The returned unbinder keeps the
 * target only until unbind runs. A second unbind call throws.
 */
package com.telnotix.module.usercenter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.telnotix.expand.common.CircleImage;
import com.ecmoban.android.handcsc.R;

public class AccountDetailActivity$$ViewBinder<T extends AccountDetailActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The unbinder is made first and keeps the same target whose fields are filled below.
    AccountDetailUnbinder<T> unbinder = createUnbinder(target);
    // findRequiredView fails if the id is absent from the layout, and the quoted field text names
    // the field in that error. castView converts the view to the field's type, such as CircleImage
    // for the avatar.
    target.odre_id = finder.castView(finder.findRequiredView(source, R.id.odre_id, "field 'odre_id'"), R.id.odre_id, "field 'odre_id'");
    target.payment_name = finder.castView(finder.findRequiredView(source, R.id.payment_name, "field 'payment_name'"), R.id.payment_name, "field 'payment_name'");
    target.payment_type = finder.castView(finder.findRequiredView(source, R.id.payment_type, "field 'payment_type'"), R.id.payment_type, "field 'payment_type'");
    target.add_time = finder.castView(finder.findRequiredView(source, R.id.add_time, "field 'add_time'"), R.id.add_time, "field 'add_time'");
    target.recharge_profilephoto = finder.castView(finder.findRequiredView(source, R.id.recharge_profilephoto, "field 'recharge_profilephoto'"), R.id.recharge_profilephoto, "field 'recharge_profilephoto'");
    target.tv_name = finder.castView(finder.findRequiredView(source, R.id.tv_name, "field 'tv_name'"), R.id.tv_name, "field 'tv_name'");
    target.tv_amount = finder.castView(finder.findRequiredView(source, R.id.tv_amount, "field 'tv_amount'"), R.id.tv_amount, "field 'tv_amount'");
    target.tv_type = finder.castView(finder.findRequiredView(source, R.id.tv_type, "field 'tv_type'"), R.id.tv_type, "field 'tv_type'");
    return unbinder;
  }

  /**
   * This is protected so that a subclass binder can supply its own unbinder with extra release
   * steps.
   */
  protected AccountDetailUnbinder<T> createUnbinder(T target) {
    return new AccountDetailUnbinder<T>(target);
  }

  protected static class AccountDetailUnbinder<T extends AccountDetailActivity> implements Unbinder {
    private T target;

    protected AccountDetailUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // The target is nulled after the first unbind, so repeating unbind throws instead of doing
      // nothing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      releaseViews(target);
      target = null;
    }

    /**
     * These fields are cleared in the same set that bind fills, so the activity stops referencing
     * its views.
     */
    protected void releaseViews(T target) {
      target.odre_id = null;
      target.payment_name = null;
      target.payment_type = null;
      target.add_time = null;
      target.recharge_profilephoto = null;
      target.tv_name = null;
      target.tv_amount = null;
      target.tv_type = null;
    }
  }
}
