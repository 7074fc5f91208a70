/*
 * Looks up six required views in the source by resource id, casts each to the widget type of its
 * target field and stores it on the activity, then returns an unbinder that later sets those same
 * six fields back to null. The description string passed with each lookup names the field being
 * bound. The unbinder keeps the target until unbind runs, and unbind can run only once.
 */
package com.telnotix.module.usercenter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ecmoban.android.handcsc.R;

public class RechargeDetailActivity$$ViewBinder<T extends com.telnotix.module.usercenter.RechargeDetailActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created before any lookup so a subclass overriding createUnbinder supplies
    // its own type, and the one view variable is reused for every lookup.
    ActivityUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.tv_real_amount, "field 'tvRealAmount'");
    target.tvRealAmount = (TextView) finder.castView(view, R.id.tv_real_amount, "field 'tvRealAmount'");
    view = finder.findRequiredView(source, R.id.tv_pay_fee, "field 'tvPayFee'");
    target.tvPayFee = (TextView) finder.castView(view, R.id.tv_pay_fee, "field 'tvPayFee'");
    view = finder.findRequiredView(source, R.id.ll_raply_part, "field 'llRaplyPart'");
    target.llRaplyPart = (LinearLayout) finder.castView(view, R.id.ll_raply_part, "field 'llRaplyPart'");
    view = finder.findRequiredView(source, R.id.tv_withdraw_way, "field 'tvWithdrawWay'");
    target.tvWithdrawWay = (TextView) finder.castView(view, R.id.tv_withdraw_way, "field 'tvWithdrawWay'");
    view = finder.findRequiredView(source, R.id.tv_apply_time_title, "field 'tvApplyTimeTitle'");
    target.tvApplyTimeTitle = (TextView) finder.castView(view, R.id.tv_apply_time_title, "field 'tvApplyTimeTitle'");
    view = finder.findRequiredView(source, R.id.ll_payment_name, "field 'llPaymentName'");
    target.llPaymentName = (LinearLayout) finder.castView(view, R.id.ll_payment_name, "field 'llPaymentName'");
    return unbinder;
  }

  /**
   * Hook for subclasses, which may return an ActivityUnbinder subclass whose unbindViews also
   * clears extra fields.
   */
  protected ActivityUnbinder<T> createUnbinder(T target) {
    return new ActivityUnbinder<T>(target);
  }

  protected static class ActivityUnbinder<T extends com.telnotix.module.usercenter.RechargeDetailActivity> implements Unbinder {
    private T target;

    protected ActivityUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      T target = this.target;
      // A second call finds the target already cleared and throws, so each bind result may be
      // unbound only once.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindViews(target);

      // Dropping the reference lets the activity be collected even if the unbinder itself is still
      // held.
      this.target = null;
    }

    protected void unbindViews(T target) {
      target.tvRealAmount = null;
      target.tvPayFee = null;
      target.llRaplyPart = null;
      target.tvWithdrawWay = null;
      target.tvApplyTimeTitle = null;
      target.llPaymentName = null;
    }
  }
}
