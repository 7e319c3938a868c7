/*
 * Looks up the friend screen's LinearLayout and RecyclerView in the inflated view and stores them
 * into MyFriendFragment's fields. On unbind it nulls both fields and forgets the fragment, so
 * calling unbind a second time throws.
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

/**
 * Binds the container used as the snackbar anchor and the friend list, and clears both on unbind.
 */
public class MyFriendFragment_ViewBinding implements Unbinder {
  private MyFriendFragment target;

  @UiThread
  public MyFriendFragment_ViewBinding(MyFriendFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from source or the view has another type, so a field
    // is never left unset.
    target.llMainContainer = Utils.findRequiredViewAsType(source, R.id.ll_friend_mainContainer, "field 'llMainContainer'", LinearLayout.class);
    target.rvFriendList = Utils.findRequiredViewAsType(source, R.id.rv_friend_list, "field 'rvFriendList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyFriendFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llMainContainer = null;
    target.rvFriendList = null;
  }
}
