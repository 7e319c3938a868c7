/*
 * Connects a QuickPlayActivity to its six toolbar views and routes clicks on the back container to
 * the activity's onBackClick. unbind clears the fields and detaches that click listener.
 */
package com.rendalix.ammit.app.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rendalix.ammit.app.R;

public class QuickPlayActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity; nulled by unbind so that a repeated unbind throws.
   */
  private QuickPlayActivity target;

  /**
   * Kept only so that unbind can detach the back container's click listener.
   */
  private View view7f090283;

  @UiThread
  public QuickPlayActivity_ViewBinding(QuickPlayActivity target) {
    // Binds against the window's decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public QuickPlayActivity_ViewBinding(final QuickPlayActivity target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    // Found once as a plain View, because it is both the toolbarBack field and the click target,
    // and then cast to LinearLayout.
    view = Utils.findRequiredView(source, R.id.toolbar_back_container, "field 'toolbarBack' and method 'onBackClick'");
    target.toolbarBack = Utils.castView(view, R.id.toolbar_back_container, "field 'toolbarBack'", LinearLayout.class);
    view7f090283 = view;
    // Debounced clicks forward to onBackClick, which finishes the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClick();
      }
    });
    target.toolbarProfile = Utils.findRequiredViewAsType(source, R.id.toolbar_profile, "field 'toolbarProfile'", LinearLayout.class);
    target.toolbarSetting = Utils.findRequiredViewAsType(source, R.id.toolbar_setting, "field 'toolbarSetting'", LinearLayout.class);
    target.toolbarNotification = Utils.findRequiredViewAsType(source, R.id.toolbar_notification, "field 'toolbarNotification'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    QuickPlayActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.toolbarTitle = null;
    target.toolbarBack = null;
    target.toolbarProfile = null;
    target.toolbarSetting = null;
    target.toolbarNotification = null;

    // Detaching the listener drops its captured reference to the activity.
    view7f090283.setOnClickListener(null);
    view7f090283 = null;
  }
}
