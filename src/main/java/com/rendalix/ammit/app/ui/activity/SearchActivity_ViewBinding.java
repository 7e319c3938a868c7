/*
 * Connects a SearchActivity to its result list, search field and toolbar title, and routes clicks
 * on the back container to onBackClick. unbind nulls the three fields and detaches the listener.
 */
package com.rendalix.ammit.app.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rendalix.ammit.app.R;

public class SearchActivity_ViewBinding implements Unbinder {
  private SearchActivity target;

  /**
   * The back container has no field in the activity, so this is the only reference kept to it,
   * used by unbind to remove the listener.
   */
  private View view7f090283;

  @UiThread
  public SearchActivity_ViewBinding(SearchActivity target) {
    // Uses the window's decor view, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchActivity_ViewBinding(final SearchActivity target, View source) {
    this.target = target;

    View view;
    target.rvSearchList = Utils.findRequiredViewAsType(source, R.id.search_list, "field 'rvSearchList'", RecyclerView.class);
    target.actSearch = Utils.findRequiredViewAsType(source, R.id.search_auto_complete, "field 'actSearch'", AutoCompleteTextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'tvTitle'", TextView.class);
    // Looked up only as a click target; the description names just the method that a missing view
    // would break.
    view = Utils.findRequiredView(source, R.id.toolbar_back_container, "method 'onBackClick'");
    view7f090283 = view;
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
    // Clearing target first makes a repeated unbind throw rather than run twice.
    SearchActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvSearchList = null;
    target.actSearch = null;
    target.tvTitle = null;

    view7f090283.setOnClickListener(null);
    view7f090283 = null;
  }
}
