/*
 * Assigns FriendRequestFragment's container and request-list fields from an inflated view by id,
 * and nulls them on unbind. A lookup fails when the id is missing or the view has another type.
 * Calling unbind twice throws, since the first call clears the target.
 */
package com.rendalix.ammit.app.ui.fragment.profile.friend;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendalix.ammit.app.R;

public class FriendRequestFragment_ViewBinding implements Unbinder {
  private FriendRequestFragment target;

  @UiThread
  public FriendRequestFragment_ViewBinding(FriendRequestFragment target, View source) {
    this.target = target;

    target.llMainContainer = Utils.findRequiredViewAsType(source, R.id.ll_friend_mainContainer, "field 'llMainContainer'", LinearLayout.class);
    target.rvFriendRequest = Utils.findRequiredViewAsType(source, R.id.rv_friend_list, "field 'rvFriendRequest'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FriendRequestFragment target = this.target;
    // Reached only on a repeated unbind, after the first call set the target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llMainContainer = null;
    target.rvFriendRequest = null;
  }
}
