/*
 * Binds the location screen's views into the activity's fields and sends clicks on five of them to
 * its onClick, and can later undo that binding. bind looks up each view by id in source through
 * the Finder and casts it into the matching field of target. For each of the five clickable views,
 * it also keeps the view on the unbinder and attaches a debouncing listener. The returned
 * ViewUnbinder holds the target and those five views, so unbind can detach the listeners and null
 * every field. Only the first unbind call does this; a later call throws.
 */
package com.telnotix.module.location;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.telnotix.expand.common.MyListView;
import com.ecmoban.android.handcsc.R;

public class LocationActivity$$ViewBinder<T extends com.telnotix.module.location.LocationActivity> implements butterknife.internal.ViewBinder<T> {
    @Override public Unbinder bind(final Finder finder, final T target, Object source) {
        // The unbinder is created first so that each clickable view can be recorded on it as soon
        // as it is found; because the method is protected, a subclass can supply its own unbinder.
        ViewUnbinder<T> unbinder = createUnbinder(target);
        View view;
        // The description string names the field and the method that need this view, and is used
        // in the error if the required lookup fails.
        view = finder.findRequiredView(source, R.id.top_view_back, "field 'topViewLeftBack' and method 'onClick'");
        target.topViewLeftBack = finder.castView(view, R.id.top_view_back, "field 'topViewLeftBack'");
        unbinder.viewBack = view;
        // All five listeners forward to the same target.onClick, which tells the views apart by
        // id; DebouncingOnClickListener drops repeated clicks that arrive before the first one is
        // handled.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Views with no click handler are cast straight into their fields and are not kept on the
        // unbinder, because only the listeners need detaching later.
        target.tvLocationName = finder.castView(finder.findRequiredView(source, R.id.tv_location_name, "field 'tvLocationName'"), R.id.tv_location_name, "field 'tvLocationName'");
        target.ivLocationArrow = finder.castView(finder.findRequiredView(source, R.id.iv_location_arrow, "field 'ivLocationArrow'"), R.id.iv_location_arrow, "field 'ivLocationArrow'");
        view = finder.findRequiredView(source, R.id.tv_location_login, "field 'tvLocationLogin' and method 'onClick'");
        target.tvLocationLogin = finder.castView(view, R.id.tv_location_login, "field 'tvLocationLogin'");
        unbinder.viewLogin = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.tvLocationTitle = finder.castView(finder.findRequiredView(source, R.id.tv_location_title, "field 'tvLocationTitle'"), R.id.tv_location_title, "field 'tvLocationTitle'");
        view = finder.findRequiredView(source, R.id.ll_location_search, "field 'llLocationSearch' and method 'onClick'");
        target.llLocationSearch = finder.castView(view, R.id.ll_location_search, "field 'llLocationSearch'");
        unbinder.viewSearch = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.ll_location_now, "field 'llLocationNow' and method 'onClick'");
        target.llLocationNow = finder.castView(view, R.id.ll_location_now, "field 'llLocationNow'");
        unbinder.viewNow = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.ll_location_city, "field 'llLocationCity' and method 'onClick'");
        target.llLocationCity = finder.castView(view, R.id.ll_location_city, "field 'llLocationCity'");
        unbinder.viewCity = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mlvLocationAddress = finder.castView(finder.findRequiredView(source, R.id.mlv_location_address, "field 'mlvLocationAddress'"), R.id.mlv_location_address, "field 'mlvLocationAddress'");
        return unbinder;
    }

    protected ViewUnbinder<T> createUnbinder(T target) {
        return new ViewUnbinder<>(target);
    }

    /**
     * Keeps the bound activity until unbind runs; the five view fields are package-visible so that
     * bind can fill them in directly.
     */
    protected static class ViewUnbinder<T extends com.telnotix.module.location.LocationActivity> implements Unbinder {
        private T target;

        View viewBack;
        View viewLogin;
        View viewSearch;
        View viewNow;
        View viewCity;

        protected ViewUnbinder(T target) {
            this.target = target;
        }

        @Override public final void unbind() {
            T target = this.target;
            // A null target means unbind has already run, so a second call fails here instead of
            // touching the views again.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            unbindViews(target);


            // Clearing target last is what makes the null check above reject any later call.
            this.target = null;
        }

        /**
         * Each listener is removed from its recorded view before the matching field is cleared,
         * and fields without listeners are only nulled. This needs all five view fields set, which
         * bind does before it returns.
         */
        protected void unbindViews(T target) {
            viewBack.setOnClickListener(null);
            target.topViewLeftBack = null;
            target.tvLocationName = null;
            target.ivLocationArrow = null;
            viewLogin.setOnClickListener(null);
            target.tvLocationLogin = null;
            target.tvLocationTitle = null;
            viewSearch.setOnClickListener(null);
            target.llLocationSearch = null;
            viewNow.setOnClickListener(null);
            target.llLocationNow = null;
            viewCity.setOnClickListener(null);
            target.llLocationCity = null;
            target.mlvLocationAddress = null;
        }
    }
}
