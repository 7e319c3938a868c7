/*
 * Connects HomeFragment to its inflated layout. The constructor looks up the banner pager, the
 * page indicator, the two lists and the four tab labels by id and stores them in the fragment.
 * There are no click bindings here, because HomeFragment registers its own tab listeners in
 * onViewCreated. unbind nulls every field it set and may run only once.
 */
package com.rendalix.ammit.app.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendalix.ammit.app.R;
import com.rd.PageIndicatorView;

public class HomeFragment_ViewBinding implements Unbinder {
  private HomeFragment target;

  @UiThread
  public HomeFragment_ViewBinding(HomeFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has the wrong type, so a layout mismatch
    // fails while binding and not when the data arrives.
    target.vpHomeBanner = Utils.findRequiredViewAsType(source, R.id.home_vp_banner, "field 'vpHomeBanner'", ViewPager.class);
    target.indicatorHomeBanner = Utils.findRequiredViewAsType(source, R.id.home_piv_indicator, "field 'indicatorHomeBanner'", PageIndicatorView.class);
    target.rvHomeMovie = Utils.findRequiredViewAsType(source, R.id.home_rv_movie, "field 'rvHomeMovie'", RecyclerView.class);
    target.rvHomeTvShow = Utils.findRequiredViewAsType(source, R.id.home_rv_tv_show, "field 'rvHomeTvShow'", RecyclerView.class);
    target.tvNowShow = Utils.findRequiredViewAsType(source, R.id.home_tv_now_show, "field 'tvNowShow'", TextView.class);
    target.tvUpcoming = Utils.findRequiredViewAsType(source, R.id.home_tv_upcoming, "field 'tvUpcoming'", TextView.class);
    target.tvOnAir = Utils.findRequiredViewAsType(source, R.id.home_tv_onAir, "field 'tvOnAir'", TextView.class);
    target.tvEnded = Utils.findRequiredViewAsType(source, R.id.home_tv_ended, "field 'tvEnded'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeFragment target = this.target;
    // Clearing target first makes a repeated unbind throw instead of silently nulling fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this call the fields are null again, the same state as before binding, which is the
    // state HomeFragment's null checks on the banner pager and the lists test for.
    target.vpHomeBanner = null;
    target.indicatorHomeBanner = null;
    target.rvHomeMovie = null;
    target.rvHomeTvShow = null;
    target.tvNowShow = null;
    target.tvUpcoming = null;
    target.tvOnAir = null;
    target.tvEnded = null;
  }
}
