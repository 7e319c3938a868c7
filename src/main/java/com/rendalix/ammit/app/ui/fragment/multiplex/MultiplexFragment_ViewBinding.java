/*
 * Connects MultiplexFragment's three spinners and its RecyclerView to the inflated layout by view
 * ID, and clears those fields again in unbind.
 */
package com.rendalix.ammit.app.ui.fragment.multiplex;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendalix.ammit.app.R;

public class MultiplexFragment_ViewBinding implements Unbinder {
  private MultiplexFragment target;

  @UiThread
  public MultiplexFragment_ViewBinding(MultiplexFragment target, View source) {
    this.target = target;

    target.spinnerCountry = Utils.findRequiredViewAsType(source, R.id.mp_spinner_country, "field 'spinnerCountry'", Spinner.class);
    target.spinnerCity = Utils.findRequiredViewAsType(source, R.id.mp_spinner_city, "field 'spinnerCity'", Spinner.class);
    target.spinnerMultiplex = Utils.findRequiredViewAsType(source, R.id.mp_spinner_multiplex, "field 'spinnerMultiplex'", Spinner.class);
    target.rvMultiplex = Utils.findRequiredViewAsType(source, R.id.rv_multiplex_list, "field 'rvMultiplex'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MultiplexFragment target = this.target;
    // unbind works only once: target is cleared before the fields, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.spinnerCountry = null;
    target.spinnerCity = null;
    target.spinnerMultiplex = null;
    target.rvMultiplex = null;
  }
}
