/*
 * Binds CommentActivity's toolbar, container, title and comment list fields to views under the
 * given root, and routes clicks on two views to onAddCommentClick and onBackClick. The
 * one-argument constructor uses the window's decor view as that root. Required lookups throw if a
 * view is missing, naming the field or method in the message. unbind clears the fields and removes
 * the listeners.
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

public class CommentActivity_ViewBinding implements Unbinder {
  private CommentActivity target;

  /**
   * Kept so that unbind can remove the click listener from this view.
   */
  private View view2131296668;

  private View view2131296899;

  @UiThread
  public CommentActivity_ViewBinding(CommentActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CommentActivity_ViewBinding(final CommentActivity target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.rlMainContainer = Utils.findRequiredViewAsType(source, R.id.comment_main_container, "field 'rlMainContainer'", RelativeLayout.class);
    target.rlToolbarOption = Utils.findRequiredViewAsType(source, R.id.toolbar_options, "field 'rlToolbarOption'", RelativeLayout.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.rvComment = Utils.findRequiredViewAsType(source, R.id.rv_comment, "field 'rvComment'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.ll_comment_add_review, "method 'onAddCommentClick'");
    view2131296668 = view;
    // DebouncingOnClickListener ignores a click that follows too soon after another, so the dialog
    // is not opened twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddCommentClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.toolbar_back_container, "method 'onBackClick'");
    view2131296899 = view;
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
    CommentActivity target = this.target;
    // Unbinding is allowed once; a second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.rlMainContainer = null;
    target.rlToolbarOption = null;
    target.toolbarTitle = null;
    target.rvComment = null;

    view2131296668.setOnClickListener(null);
    view2131296668 = null;
    view2131296899.setOnClickListener(null);
    view2131296899 = null;
  }
}
