/*
 * Connects ChangePasswordFragment to its inflated layout. The constructor looks up the container,
 * the three password fields and the submit button by id and stores them in the fragment's fields.
 * It also routes button clicks to onChangePasswordSubmit. unbind reverses every one of these steps
 * and may run only once.
 */
package com.rendalix.ammit.app.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rendalix.ammit.app.R;

public class ChangePasswordFragment_ViewBinding implements Unbinder {
  private ChangePasswordFragment target;

  /**
   * Keeps the submit button so unbind can detach its click listener.
   */
  private View view2131296334;

  @UiThread
  public ChangePasswordFragment_ViewBinding(final ChangePasswordFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing from the layout or the view is not of the requested
    // type, so a layout change fails here rather than later in the fragment.
    target.rlMainContainer = Utils.findRequiredViewAsType(source, R.id.rl_main_container, "field 'rlMainContainer'", RelativeLayout.class);
    target.etCurrentPassword = Utils.findRequiredViewAsType(source, R.id.et_existing_psw, "field 'etCurrentPassword'", EditText.class);
    target.etNewPassword = Utils.findRequiredViewAsType(source, R.id.et_new_psw, "field 'etNewPassword'", EditText.class);
    target.etConfirmNewPassword = Utils.findRequiredViewAsType(source, R.id.et_confirm_new_psw, "field 'etConfirmNewPassword'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_change_psw, "method 'onChangePasswordSubmit'");
    view2131296334 = view;
    // The debouncing listener drops a second click that arrives before the first has been handled,
    // which keeps a quick double tap from starting validation twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onChangePasswordSubmit();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChangePasswordFragment target = this.target;
    // Clearing target first makes a second unbind fail at once instead of nulling fields of a
    // fragment that may have been bound again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlMainContainer = null;
    target.etCurrentPassword = null;
    target.etNewPassword = null;
    target.etConfirmNewPassword = null;

    // Removing the listener drops the anonymous class's reference to the fragment, so the button
    // no longer holds it.
    view2131296334.setOnClickListener(null);
    view2131296334 = null;
  }
}
