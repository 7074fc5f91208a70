/*
 * Binds four views of a PrivacyActivity to its fields by resource id and returns an unbinder that
 * later nulls those same fields. bind looks up each view as required through the Finder, casts it
 * to the field's type and assigns it. createUnbinder is the hook that supplies the unbinder, so a
 * subclass can return its own. The unbinder can clear only once.
 */
package com.telnotix.module.sign;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ecmoban.android.handcsc.R;

import im.delight.android.webview.AdvancedWebView;

public class PrivacyActivity$$ViewBinder<T extends PrivacyActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    ActivityUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // The quoted description names the field in the error raised when the layout has no view with
    // this id.
    view = finder.findRequiredView(source, R.id.privacy_yes, "field 'privacy_yes'");
    target.privacy_yes = finder.<TextView>castView(view, R.id.privacy_yes, "field 'privacy_yes'");
    view = finder.findRequiredView(source, R.id.privacy_no, "field 'privacy_no'");
    target.privacy_no = finder.<TextView>castView(view, R.id.privacy_no, "field 'privacy_no'");
    view = finder.findRequiredView(source, R.id.webview_webView, "field 'webview'");
    target.webview = finder.<AdvancedWebView>castView(view, R.id.webview_webView, "field 'webview'");
    view = finder.findRequiredView(source, R.id.privacy_name, "field 'privacy_name'");
    target.privacy_name = finder.<TextView>castView(view, R.id.privacy_name, "field 'privacy_name'");
    return unbinder;
  }

  protected ActivityUnbinder<T> createUnbinder(T target) {
    return new ActivityUnbinder<T>(target);
  }

  protected static class ActivityUnbinder<T extends PrivacyActivity> implements Unbinder {
    private T activity;

    protected ActivityUnbinder(T target) {
      this.activity = target;
    }

    @Override
    public final void unbind() {
      // A second unbind call fails here instead of clearing again, because the first call set
      // activity to null.
      if (activity == null) throw new IllegalStateException("Bindings already cleared.");
      clearViews(activity);
      // Dropping the reference marks the bindings as cleared for the guard above and stops this
      // unbinder from holding on to the activity.
      activity = null;
    }

    /**
     * Must name the same fields that bind assigns; a field bound there but left out here keeps its
     * view after unbind.
     */
    protected void clearViews(T target) {
      target.privacy_yes = null;
      target.privacy_no = null;
      target.webview = null;
      target.privacy_name = null;
    }
  }
}
