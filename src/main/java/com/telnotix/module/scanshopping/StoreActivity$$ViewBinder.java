/*
 * Connects StoreActivity's annotated view fields to views found in a layout source. It also
 * attaches debounced click handlers to the location row and the search label, and both handlers
 * call the activity's onClick. bind returns an unbinder that keeps those two clickable views. Its
 * unbind removes their listeners and nulls every bound field. Every view is looked up as required,
 * so a missing id makes bind fail instead of leaving a field null.
 */
package com.telnotix.module.scanshopping;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ecmoban.android.handcsc.R;

public class StoreActivity$$ViewBinder<T extends StoreActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    // The unbinder is created before any view is bound, so the clickable views can be stored in it
    // as they are found.
    StoreActivityUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.top_view_back, "field 'topViewBack'");
    target.topViewBack = finder.castView(view, R.id.top_view_back, "field 'topViewBack'");
    view = finder.findRequiredView(source, R.id.store_tablayout, "field 'store_tablayout'");
    target.store_tablayout = finder.castView(view, R.id.store_tablayout, "field 'store_tablayout'");
    view = finder.findRequiredView(source, R.id.ll_store_location, "field 'll_store_location' and method 'onClick'");
    target.ll_store_location = finder.castView(view, R.id.ll_store_location, "field 'll_store_location'");
    // The view is kept in the unbinder because unbind nulls the target field but still has to
    // remove the listener from this same view.
    unbinder.locationView = view;
    // The debouncing listener suppresses rapid repeat clicks before calling doClick. Both handlers
    // share target.onClick, which branches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_home_location, "field 'tv_home_location'");
    target.tv_home_location = finder.castView(view, R.id.tv_home_location, "field 'tv_home_location'");
    view = finder.findRequiredView(source, R.id.store_search, "field 'store_search' and method 'onClick'");
    target.store_search = finder.castView(view, R.id.store_search, "field 'store_search'");
    unbinder.searchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_search, "field 'iv_search'");
    target.iv_search = finder.castView(view, R.id.iv_search, "field 'iv_search'");
    view = finder.findRequiredView(source, R.id.search_input, "field 'search_input'");
    target.search_input = finder.castView(view, R.id.search_input, "field 'search_input'");
    view = finder.findRequiredView(source, R.id.null_shop, "field 'null_shop'");
    target.null_shop = finder.castView(view, R.id.null_shop, "field 'null_shop'");
    return unbinder;
  }

  protected StoreActivityUnbinder<T> createUnbinder(T target) {
    return new StoreActivityUnbinder<>(target);
  }

  protected static class StoreActivityUnbinder<T extends StoreActivity> implements Unbinder {
    private T target;

    View locationView;

    View searchView;

    protected StoreActivityUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind throws, because target is set to null after the first one. This also keeps
      // clearViews from running twice.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearViews(target);
      target = null;
    }

    protected void clearViews(T target) {
      target.topViewBack = null;
      target.store_tablayout = null;
      // Removing the listeners drops the anonymous handlers that capture target, so these views no
      // longer refer back to the activity.
      locationView.setOnClickListener(null);
      target.ll_store_location = null;
      target.tv_home_location = null;
      searchView.setOnClickListener(null);
      target.store_search = null;
      target.iv_search = null;
      target.search_input = null;
      target.null_shop = null;
    }
  }
}
