/*
 * Connects LoginFragment to its inflated layout when ButterKnife.bind runs. The constructor looks
 * up the views and assigns them to the fragment's fields, and unbind undoes this. It keeps its own
 * reference to the link view so that unbind can remove the click listener.
 */
package com.rendalix.ammit.app.ui.fragment.auth;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rendalix.ammit.app.R;

/**
 * Binds the two form fields and the "forgot password" link of LoginFragment, and clears them on
 * unbind.
 */
public class LoginFragment_ViewBinding implements Unbinder {
  private LoginFragment target;

  /**
   * Kept here because the fragment has no field for the link, and unbind needs it to drop the
   * listener.
   */
  private View viewForgetPassword;

  @UiThread
  public LoginFragment_ViewBinding(final LoginFragment target, View source) {
    this.target = target;

    View view;
    target.etEmail = Utils.findRequiredViewAsType(source, R.id.et_login_email, "field 'etEmail'", EditText.class);
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_login_password, "field 'etPassword'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_forget_password, "method 'onForgetPasswordClick'");
    viewForgetPassword = view;
    // DebouncingOnClickListener drops clicks that follow too closely, so a quick double tap starts
    // AlertActivity once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onForgetPasswordClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginFragment target = this.target;
    // Bindings can be cleared only once; a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etEmail = null;
    target.etPassword = null;

    // Removing the listener cuts the path from the view back to the fragment, which the anonymous
    // listener reaches through target.
    viewForgetPassword.setOnClickListener(null);
    viewForgetPassword = null;
  }
}
