/*
 * Assigns FriendFragment's five bound view fields from an inflated view by id, and sets them back
 * to null on unbind. Each lookup fails when the id is absent or the view has another type, naming
 * the field in the message. Binding is one-shot: unbind may run once per instance.
 */
package com.rendalix.ammit.app.ui.fragment.profile.friend;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendalix.ammit.app.R;

public class FriendFragment_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; null marks the bindings as already cleared.
   */
  private FriendFragment target;

  @UiThread
  public FriendFragment_ViewBinding(FriendFragment target, View source) {
    this.target = target;

    target.friendContainer = Utils.findRequiredViewAsType(source, R.id.friend_container, "field 'friendContainer'", FrameLayout.class);
    target.actSearch = Utils.findRequiredViewAsType(source, R.id.et_request_search, "field 'actSearch'", AutoCompleteTextView.class);
    target.rgFriendsToggle = Utils.findRequiredViewAsType(source, R.id.rg_toggle, "field 'rgFriendsToggle'", RadioGroup.class);
    target.rbRight = Utils.findRequiredViewAsType(source, R.id.rb_right, "field 'rbRight'", RadioButton.class);
    target.rbLeft = Utils.findRequiredViewAsType(source, R.id.rb_left, "field 'rbLeft'", RadioButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FriendFragment target = this.target;
    // A second unbind lands here because the first one nulled the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so the fragment is no longer referenced by this binding.
    this.target = null;

    target.friendContainer = null;
    target.actSearch = null;
    target.rgFriendsToggle = null;
    target.rbRight = null;
    target.rbLeft = null;
  }
}
