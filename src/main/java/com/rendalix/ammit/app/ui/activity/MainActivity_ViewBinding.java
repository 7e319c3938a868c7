/*
 * Binds MainActivity's toolbar widgets, tab container and pager by resource ID, and routes clicks
 * on the profile, setting and notification containers to their handler methods through debounced
 * listeners. Those three containers are both fields and click sources. Each is looked up once,
 * cast into its field and kept in a view field here. unbind nulls the activity's fields, detaches
 * the three listeners and may run only once.
 */
package com.rendalix.ammit.app.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rendalix.ammit.app.R;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  /**
   * Holders for the three clickable toolbar containers, kept only so unbind can remove their
   * listeners.
   */
  private View view2131296904;

  private View view2131296905;

  private View view2131296901;

  /**
   * Searches from the window's decor view, so MainActivity's content view must already be set.
   */
  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.toolbarBack = Utils.findRequiredViewAsType(source, R.id.toolbar_back, "field 'toolbarBack'", ImageView.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    // Lookup and cast are split so one lookup feeds both the field and the listener; castView
    // throws an IllegalStateException if the view is not a LinearLayout.
    view = Utils.findRequiredView(source, R.id.toolbar_profile, "field 'toolbarProfile' and method 'onProfileClick'");
    target.toolbarProfile = Utils.castView(view, R.id.toolbar_profile, "field 'toolbarProfile'", LinearLayout.class);
    view2131296904 = view;
    // The debouncing listener turns quick repeated taps into one onProfileClick call, so a double
    // tap does not start UserActivity twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onProfileClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.toolbar_setting, "field 'toolbarSetting' and method 'onSettingClick'");
    target.toolbarSetting = Utils.castView(view, R.id.toolbar_setting, "field 'toolbarSetting'", LinearLayout.class);
    view2131296905 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSettingClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.toolbar_notification, "field 'toolbarNotification' and method 'onNotificationClick'");
    target.toolbarNotification = Utils.castView(view, R.id.toolbar_notification, "field 'toolbarNotification'", LinearLayout.class);
    view2131296901 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNotificationClick();
      }
    });
    target.icToolbarProfile = Utils.findRequiredViewAsType(source, R.id.ic_toolbar_profile, "field 'icToolbarProfile'", ImageView.class);
    target.icToolbarSetting = Utils.findRequiredViewAsType(source, R.id.ic_toolbar_setting, "field 'icToolbarSetting'", ImageView.class);
    target.icToolbarNotification = Utils.findRequiredViewAsType(source, R.id.ic_toolbar_notification, "field 'icToolbarNotification'", ImageView.class);
    // Typed only as ViewGroup, since MainActivity just adds the inflated tab strip into it.
    target.tab = Utils.findRequiredViewAsType(source, R.id.tab, "field 'tab'", ViewGroup.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind call fail with IllegalStateException.
    this.target = null;

    target.toolbar = null;
    target.toolbarBack = null;
    target.toolbarTitle = null;
    target.toolbarProfile = null;
    target.toolbarSetting = null;
    target.toolbarNotification = null;
    target.icToolbarProfile = null;
    target.icToolbarSetting = null;
    target.icToolbarNotification = null;
    target.tab = null;
    target.viewPager = null;

    // Removing each listener drops its captured reference to the activity.
    view2131296904.setOnClickListener(null);
    view2131296904 = null;
    view2131296905.setOnClickListener(null);
    view2131296905 = null;
    view2131296901.setOnClickListener(null);
    view2131296901 = null;
  }
}
