/*
 * Binds the verification-code screen's views to the fields of a SettleVerificationCodeActivity and
 * returns an unbinder that clears them again. bind looks up five views by id in the given source,
 * casts each one to its field's type and assigns it on the target. The returned unbinder keeps the
 * target only until unbind runs. A second unbind call throws.
 */
package com.telnotix.module.sign.settle;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.telnotix.expand.common.TelnoTixTopView;
import com.telnotix.expand.common.VerificationCodeView;
import com.ecmoban.android.handcsc.R;

public class SettleVerificationCodeActivity$$ViewBinder<T extends SettleVerificationCodeActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The unbinder is created before any lookup and holds the same target whose fields are filled
    // below.
    SettleVerificationCodeUnbinder<T> unbinder = createUnbinder(target);
    // findRequiredView fails if the id is missing from the layout, and the quoted field text names
    // the field in that error. castView then converts the view to the field's declared type.
    target.login_code_topview = finder.castView(finder.findRequiredView(source, R.id.settle_code_search_topview, "field 'login_code_topview'"), R.id.settle_code_search_topview, "field 'login_code_topview'");
    target.verificationcodeview = finder.castView(finder.findRequiredView(source, R.id.verificationcodeview, "field 'verificationcodeview'"), R.id.verificationcodeview, "field 'verificationcodeview'");
    target.textView_is = finder.castView(finder.findRequiredView(source, R.id.text_is, "field 'textView_is'"), R.id.text_is, "field 'textView_is'");
    target.tv_Resend_code = finder.castView(finder.findRequiredView(source, R.id.tv_Resend_code, "field 'tv_Resend_code'"), R.id.tv_Resend_code, "field 'tv_Resend_code'");
    target.verification_phone = finder.castView(finder.findRequiredView(source, R.id.verification_phone, "field 'verification_phone'"), R.id.verification_phone, "field 'verification_phone'");
    return unbinder;
  }

  /**
   * This is protected so that a subclass binder can return its own unbinder subclass with extra
   * release steps.
   */
  protected SettleVerificationCodeUnbinder<T> createUnbinder(T target) {
    return new SettleVerificationCodeUnbinder<T>(target);
  }

  protected static class SettleVerificationCodeUnbinder<T extends SettleVerificationCodeActivity> implements Unbinder {
    private T target;

    protected SettleVerificationCodeUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // The target is nulled after the first unbind, so this check turns a repeated unbind into an
      // exception instead of a silent no-op.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      releaseViews(target);
      target = null;
    }

    /**
     * Nulling the fields stops the activity from holding on to views it no longer owns.
     */
    protected void releaseViews(T target) {
      target.login_code_topview = null;
      target.verificationcodeview = null;
      target.textView_is = null;
      target.tv_Resend_code = null;
      target.verification_phone = null;
    }
  }
}
