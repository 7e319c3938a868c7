/*
 * Binds LikeActivity's toolbar, title, options container and like list to views by resource ID,
 * and routes the back container's clicks to onBackClick. unbind reverses both and may be called
 * only once.
 */
package com.rendalix.ammit.app.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rendalix.ammit.app.R;

public class LikeActivity_ViewBinding implements Unbinder {
  private LikeActivity target;

  private View view2131296899;

  /**
   * Searches from the window's decor view, so the activity's content view must already be set.
   */
  @UiThread
  public LikeActivity_ViewBinding(LikeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LikeActivity_ViewBinding(final LikeActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws an IllegalStateException carrying the quoted description if the ID is
    // missing or the view has another class.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.rlToolbarOption = Utils.findRequiredViewAsType(source, R.id.toolbar_options, "field 'rlToolbarOption'", RelativeLayout.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.rvLike = Utils.findRequiredViewAsType(source, R.id.rv_like, "field 'rvLike'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.toolbar_back_container, "method 'onBackClick'");
    view2131296899 = view;
    // The debouncing listener turns a burst of quick taps into one onBackClick call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LikeActivity target = this.target;
    // A null target means the bindings were already cleared, so a second unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.rlToolbarOption = null;
    target.toolbarTitle = null;
    target.rvLike = null;

    // Detaching the listener drops its captured reference to the activity.
    view2131296899.setOnClickListener(null);
    view2131296899 = null;
  }
}
