/*
 * Connects RegisterFragment's name, e-mail, password and confirm-password fields to the views of
 * an inflated layout by assigning them straight into the fragment's own fields. The fragment can
 * use those fields between construction and unbind; after unbind they are null again.
 */
package com.rendalix.ammit.app.ui.fragment.auth;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendalix.ammit.app.R;

/**
 * Binds the four form fields of RegisterFragment, and clears them on unbind.
 */
public class RegisterFragment_ViewBinding implements Unbinder {
  private RegisterFragment target;

  @UiThread
  public RegisterFragment_ViewBinding(RegisterFragment target, View source) {
    this.target = target;

    // Throws if a view is missing from the layout or has another type.
    target.etName = Utils.findRequiredViewAsType(source, R.id.et_register_name, "field 'etName'", EditText.class);
    target.etEmail = Utils.findRequiredViewAsType(source, R.id.et_register_email, "field 'etEmail'", EditText.class);
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_register_password, "field 'etPassword'", EditText.class);
    target.etConfirmPassword = Utils.findRequiredViewAsType(source, R.id.et_register_confirm_password, "field 'etConfirmPassword'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RegisterFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first means a second unbind call throws IllegalStateException.
    this.target = null;

    // Nulling the fields drops the view references, so the fragment does not hold on to its views
    // after unbind.
    target.etName = null;
    target.etEmail = null;
    target.etPassword = null;
    target.etConfirmPassword = null;
  }
}
