/*
 * Connects UserAuthActivity's annotated fields and click methods to its layout. The constructor
 * looks up each view by id, then either assigns the field or attaches a listener that calls the
 * matching method. It keeps the clicked views so unbind can detach them later. unbind works once
 * and clears every field and listener the constructor set.
 */
package com.rendalix.ammit.app.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rendalix.ammit.app.R;
import com.twitter.sdk.android.core.identity.TwitterLoginButton;

public class UserAuthActivity_ViewBinding implements Unbinder {
  private UserAuthActivity target;

  private View view2131296309;

  private View view2131296311;

  private View view2131296312;

  private View view2131296310;

  @UiThread
  public UserAuthActivity_ViewBinding(UserAuthActivity target) {
    // Views are looked up from the activity's window decor view, so setContentView must already
    // have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserAuthActivity_ViewBinding(final UserAuthActivity target, View source) {
    this.target = target;

    View view;
    target.rlMainContainer = Utils.findRequiredViewAsType(source, R.id.auth_mainLayout, "field 'rlMainContainer'", RelativeLayout.class);
    target.authBgBack = Utils.findRequiredViewAsType(source, R.id.auth_bg_back, "field 'authBgBack'", ImageView.class);
    // auth_bg_front is both a field and a click target, so it is looked up once, cast for the
    // field, and given the listener.
    view = Utils.findRequiredView(source, R.id.auth_bg_front, "field 'authBgFront' and method 'onAuthTitleClick'");
    target.authBgFront = Utils.castView(view, R.id.auth_bg_front, "field 'authBgFront'", ImageView.class);
    view2131296309 = view;
    // DebouncingOnClickListener filters rapid repeat clicks before calling the activity method.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAuthTitleClick();
      }
    });
    target.authTitle = Utils.findRequiredViewAsType(source, R.id.auth_title, "field 'authTitle'", TextView.class);
    target.loginButtonTwitter = Utils.findRequiredViewAsType(source, R.id.login_button_twitter, "field 'loginButtonTwitter'", TwitterLoginButton.class);
    // Views used only for clicks have no field in the activity. Their only reference is kept here,
    // for unbind.
    view = Utils.findRequiredView(source, R.id.auth_login_fb, "method 'onFbLoginClick'");
    view2131296311 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFbLoginClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.auth_login_twitter, "method 'onTwitterLoginClick'");
    view2131296312 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTwitterLoginClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.auth_login_app, "method 'onLoginClick'");
    view2131296310 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLoginClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UserAuthActivity target = this.target;
    // Calling unbind a second time fails here instead of touching already-cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlMainContainer = null;
    target.authBgBack = null;
    target.authBgFront = null;
    target.authTitle = null;
    target.loginButtonTwitter = null;

    // Removing the listeners stops the views from holding a reference back to the activity.
    view2131296309.setOnClickListener(null);
    view2131296309 = null;
    view2131296311.setOnClickListener(null);
    view2131296311 = null;
    view2131296312.setOnClickListener(null);
    view2131296312 = null;
    view2131296310.setOnClickListener(null);
    view2131296310 = null;
  }
}
