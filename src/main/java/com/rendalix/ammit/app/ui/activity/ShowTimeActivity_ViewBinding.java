/*
 * Connects ShowTimeActivity's bound fields and click methods to views found under a root view, and
 * releases them again in unbind. The one-argument constructor uses the window's decor view as that
 * root. Each lookup requires the id to be present and of the expected type. Views that carry click
 * handlers are also kept here, so unbind can remove their listeners.
 */
package com.rendalix.ammit.app.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rendalix.ammit.app.R;

public class ShowTimeActivity_ViewBinding implements Unbinder {
  private ShowTimeActivity target;

  /**
   * Kept only so unbind can take the click listeners off these views.
   */
  private View viewToolbarBack;
  private View viewToolbarNotification;
  private View viewToolbarProfile;
  private View viewToolbarSetting;

  @UiThread
  public ShowTimeActivity_ViewBinding(ShowTimeActivity target) {
    // Uses the whole window as the search root, so the activity's content must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShowTimeActivity_ViewBinding(final ShowTimeActivity target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.rlToolbar = Utils.findRequiredViewAsType(source, R.id.rlToolbar, "field 'rlToolbar'", RelativeLayout.class);
    // The back container serves both as a field and as a click target, so it is found once and
    // then cast for the field.
    view = Utils.findRequiredView(source, R.id.toolbar_back_container, "field 'rlToolbarBack' and method 'onBackClick'");
    target.rlToolbarBack = Utils.castView(view, R.id.toolbar_back_container, "field 'rlToolbarBack'", LinearLayout.class);
    viewToolbarBack = view;
    // Each click handler is wrapped in a debouncing listener, so rapid repeated taps are not all
    // delivered.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.toolbar_notification, "field 'icToolbarNotification' and method 'onNotificationClick'");
    target.icToolbarNotification = Utils.castView(view, R.id.toolbar_notification, "field 'icToolbarNotification'", LinearLayout.class);
    viewToolbarNotification = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNotificationClick();
      }
    });
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.rvShowTimeList = Utils.findRequiredViewAsType(source, R.id.st_rv_list, "field 'rvShowTimeList'", RecyclerView.class);
    target.spShowTimeCinema = Utils.findRequiredViewAsType(source, R.id.st_spinner_cinema, "field 'spShowTimeCinema'", Spinner.class);
    target.spShowTimeMovie = Utils.findRequiredViewAsType(source, R.id.st_spinner_movie, "field 'spShowTimeMovie'", Spinner.class);
    // Profile and settings are click targets only, with no field on the activity.
    view = Utils.findRequiredView(source, R.id.toolbar_profile, "method 'onProfileClick'");
    viewToolbarProfile = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onProfileClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.toolbar_setting, "method 'onSettingClick'");
    viewToolbarSetting = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSettingClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ShowTimeActivity target = this.target;
    // A second unbind throws, because target was cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.rlToolbar = null;
    target.rlToolbarBack = null;
    target.icToolbarNotification = null;
    target.toolbarTitle = null;
    target.rvShowTimeList = null;
    target.spShowTimeCinema = null;
    target.spShowTimeMovie = null;

    // Removing the listeners drops the anonymous handlers, which hold the activity.
    viewToolbarBack.setOnClickListener(null);
    viewToolbarBack = null;
    viewToolbarNotification.setOnClickListener(null);
    viewToolbarNotification = null;
    viewToolbarProfile.setOnClickListener(null);
    viewToolbarProfile = null;
    viewToolbarSetting.setOnClickListener(null);
    viewToolbarSetting = null;
  }
}
