/*
 * Binds three views of the activity's layout to its fields by resource id and returns an unbinder
 * that sets those same fields back to null. The unbinder keeps the target only until its first
 * unbind call, so a second call fails instead of touching a screen whose bindings are already
 * cleared.
 */
package com.telnotix.module.location;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.telnotix.expand.common.TelnoTixTopView;
import com.telnotix.utils.MyLetterListView;
import com.ecmoban.android.handcsc.R;

public class LocationChooseCityActivity$$ViewBinder<T extends LocationChooseCityActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    ViewUnbinder<T> unbinder = createUnbinder(target);
    // findRequiredView throws if the id is absent from the layout, and uses the field description
    // in its message; castView then checks the view's type before the assignment.
    target.topviewChooseCity = (TelnoTixTopView) finder.castView((View) finder.findRequiredView(source, R.id.topview_choose_city, "field 'topviewChooseCity'"), R.id.topview_choose_city, "field 'topviewChooseCity'");
    target.cityList = (ListView) finder.castView((View) finder.findRequiredView(source, R.id.list_view, "field 'cityList'"), R.id.list_view, "field 'cityList'");
    target.letterListView = (MyLetterListView) finder.castView((View) finder.findRequiredView(source, R.id.MyLetterListView, "field 'letterListView'"), R.id.MyLetterListView, "field 'letterListView'");
    return unbinder;
  }

  protected ViewUnbinder<T> createUnbinder(T target) {
    return new ViewUnbinder<>(target);
  }

  protected static class ViewUnbinder<T extends LocationChooseCityActivity> implements Unbinder {
    private T target;

    protected ViewUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // The target is dropped after the first unbind, so a second call throws here rather than
      // nulling the fields again.
      if(target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindViews(target);
      target = null;
    }

    protected void unbindViews(T target) {
      target.topviewChooseCity = null;
      target.cityList = null;
      target.letterListView = null;
    }
  }
}
