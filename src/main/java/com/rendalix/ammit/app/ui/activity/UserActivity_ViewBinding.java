package com.rendalix.ammit.app.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rendalix.ammit.app.R;

/**
 * Binds the UserActivity view fields and click handlers. unbind undoes this and may run only once.
 */
public class UserActivity_ViewBinding implements Unbinder {
  private UserActivity target;

  /**
   * These views are kept only so unbind can remove the listeners it attached.
   */
  private View view2131296899;

  private View view2131296901;

  private View view2131296904;

  private View view2131296905;

  @UiThread
  public UserActivity_ViewBinding(UserActivity target) {
    // The default source is the window's decor view, so the layout must already be set.
    // UserActivity calls setContentView before ButterKnife.bind.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserActivity_ViewBinding(final UserActivity target, View source) {
    this.target = target;

    View view;
    // A required view missing from the layout throws, and the quoted description appears in the
    // error message.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.rlToolbar = Utils.findRequiredViewAsType(source, R.id.rlToolbar, "field 'rlToolbar'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.toolbar_back_container, "field 'rlToolbarBack' and method 'onBackClick'");
    target.rlToolbarBack = Utils.castView(view, R.id.toolbar_back_container, "field 'rlToolbarBack'", LinearLayout.class);
    view2131296899 = view;
    // The debouncing listener keeps a rapid double tap from running the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClick();
      }
    });
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.toolbarProfile = Utils.findRequiredViewAsType(source, R.id.ic_toolbar_profile, "field 'toolbarProfile'", ImageView.class);
    target.toolbarSetting = Utils.findRequiredViewAsType(source, R.id.ic_toolbar_setting, "field 'toolbarSetting'", ImageView.class);
    target.toolbarNotification = Utils.findRequiredViewAsType(source, R.id.ic_toolbar_notification, "field 'toolbarNotification'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.toolbar_notification, "field 'llToolbarNotification' and method 'onNotificationClick'");
    target.llToolbarNotification = Utils.castView(view, R.id.toolbar_notification, "field 'llToolbarNotification'", LinearLayout.class);
    view2131296901 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNotificationClick();
      }
    });
    target.frameLayout = Utils.findRequiredViewAsType(source, R.id.frameLayout, "field 'frameLayout'", FrameLayout.class);
    // toolbar_profile and toolbar_setting are bound only for clicks. The tinted icons are separate
    // views with their own ids.
    view = Utils.findRequiredView(source, R.id.toolbar_profile, "method 'onProfileClick'");
    view2131296904 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onProfileClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.toolbar_setting, "method 'onSettingClick'");
    view2131296905 = view;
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
    UserActivity target = this.target;
    // Checking first and clearing the target next makes a second unbind throw instead of running
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.rlToolbar = null;
    target.rlToolbarBack = null;
    target.toolbarTitle = null;
    target.toolbarProfile = null;
    target.toolbarSetting = null;
    target.toolbarNotification = null;
    target.llToolbarNotification = null;
    target.frameLayout = null;

    // Removing the listeners drops the views' references to the activity through the anonymous
    // classes.
    view2131296899.setOnClickListener(null);
    view2131296899 = null;
    view2131296901.setOnClickListener(null);
    view2131296901 = null;
    view2131296904.setOnClickListener(null);
    view2131296904 = null;
    view2131296905.setOnClickListener(null);
    view2131296905 = null;
  }
}
