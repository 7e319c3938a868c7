/*
 * Finds the favorites screen's container, toggle group and both radio buttons in the inflated view
 * and stores them in FavoriteFragment's fields; unbind sets them back to null. Each lookup fails
 * at bind time if its id is absent or the view has another type, naming the field in the error.
 */
package com.rendalix.ammit.app.ui.fragment.profile.favorite;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendalix.ammit.app.R;

public class FavoriteFragment_ViewBinding implements Unbinder {
  private FavoriteFragment target;

  @UiThread
  public FavoriteFragment_ViewBinding(FavoriteFragment target, View source) {
    this.target = target;

    target.favContainer = Utils.findRequiredViewAsType(source, R.id.fav_container, "field 'favContainer'", FrameLayout.class);
    target.rgToggle = Utils.findRequiredViewAsType(source, R.id.rg_toggle, "field 'rgToggle'", RadioGroup.class);
    target.rbRight = Utils.findRequiredViewAsType(source, R.id.rb_right, "field 'rbRight'", RadioButton.class);
    target.rbLeft = Utils.findRequiredViewAsType(source, R.id.rb_left, "field 'rbLeft'", RadioButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FavoriteFragment target = this.target;
    // Calling unbind a second time throws rather than clearing fields that are already empty.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.favContainer = null;
    target.rgToggle = null;
    target.rbRight = null;
    target.rbLeft = null;
  }
}
