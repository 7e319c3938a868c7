/*
 * Assigns AlertActivity's bound view fields by looking up each resource id under a source view,
 * and clears them all on unbind. Every lookup is required, so a missing id fails at bind time with
 * the field name in the message.
 */
package com.rendalix.ammit.app.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendalix.ammit.app.R;

public class AlertActivity_ViewBinding implements Unbinder {
  private AlertActivity target;

  @UiThread
  public AlertActivity_ViewBinding(AlertActivity target) {
    // Uses the window's decor view as the search root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AlertActivity_ViewBinding(AlertActivity target, View source) {
    this.target = target;

    // findRequiredView throws if the id is absent, so a layout that lacks any of these ids fails
    // here rather than later with a null field.
    target.vForgetPassword = Utils.findRequiredView(source, R.id.alert_forget_password, "field 'vForgetPassword'");
    target.vAlert = Utils.findRequiredView(source, R.id.alert_layout, "field 'vAlert'");
    target.rlMainContainer = Utils.findRequiredViewAsType(source, R.id.alert_mainContainer, "field 'rlMainContainer'", RelativeLayout.class);
    target.rlToolbarOptions = Utils.findRequiredViewAsType(source, R.id.toolbar_options, "field 'rlToolbarOptions'", RelativeLayout.class);
    target.toolbarBack = Utils.findRequiredViewAsType(source, R.id.toolbar_back, "field 'toolbarBack'", ImageView.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.etEmail = Utils.findRequiredViewAsType(source, R.id.et_email, "field 'etEmail'", EditText.class);
    target.tvAlertHeading = Utils.findRequiredViewAsType(source, R.id.tv_alert_heading, "field 'tvAlertHeading'", TextView.class);
    target.tvAlertDesc = Utils.findRequiredViewAsType(source, R.id.tv_alert_desc, "field 'tvAlertDesc'", TextView.class);
    target.btnAlert = Utils.findRequiredViewAsType(source, R.id.btn_alert, "field 'btnAlert'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AlertActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so the binding no longer references the activity. The activity's own fields
    // are then nulled so they stop holding views.
    this.target = null;

    target.vForgetPassword = null;
    target.vAlert = null;
    target.rlMainContainer = null;
    target.rlToolbarOptions = null;
    target.toolbarBack = null;
    target.toolbarTitle = null;
    target.etEmail = null;
    target.tvAlertHeading = null;
    target.tvAlertDesc = null;
    target.btnAlert = null;
  }
}
