/*
 * Fills and clears the four view fields of LocationHistroydapter.ViewHolder for one row. bind
 * looks up each id in the source view through the Finder and casts it to the field's type. Each
 * quoted field name is the text the Finder reports if a required view is missing. bind returns an
 * unbinder that holds the target, and calling its unbind nulls the fields again.
 */
package com.telnotix.module.location.adapter;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ecmoban.android.handcsc.R;

public class LocationHistroydapter$ViewHolder$$ViewBinder<T extends LocationHistroydapter.ViewHolder> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    LocationHistroydapterUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.tv_poi_name, "field 'tvPoiName'");
    target.tvPoiName = finder.castView(view, R.id.tv_poi_name, "field 'tvPoiName'");
    view = finder.findRequiredView(source, R.id.tv_poi_address, "field 'tvPoiAddress'");
    target.tvPoiAddress = finder.castView(view, R.id.tv_poi_address, "field 'tvPoiAddress'");
    view = finder.findRequiredView(source, R.id.poi_item, "field 'poiItem'");
    target.poiItem = finder.castView(view, R.id.poi_item, "field 'poiItem'");
    view = finder.findRequiredView(source, R.id.poi_bottom_line, "field 'poiBottomLine'");
    // poiBottomLine is declared as a plain View, so it is assigned without a cast.
    target.poiBottomLine = view;
    return unbinder;
  }

  /**
   * This is protected so a subclass can supply its own unbinder, for example one whose clearFields
   * also resets extra fields.
   */
  protected LocationHistroydapterUnbinder<T> createUnbinder(T target) {
    return new LocationHistroydapterUnbinder<T>(target);
  }

  protected static class LocationHistroydapterUnbinder<T extends LocationHistroydapter.ViewHolder> implements Unbinder {
    private T target;

    protected LocationHistroydapterUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // A null target marks an unbinder that has already been used, so a second unbind throws
      // instead of passing silently.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      // Dropping the reference keeps the unbinder from holding on to the holder after unbinding.
      this.target = null;
    }

    protected void clearFields(T target) {
      target.tvPoiName = null;
      target.tvPoiAddress = null;
      target.poiItem = null;
      target.poiBottomLine = null;
    }
  }
}
