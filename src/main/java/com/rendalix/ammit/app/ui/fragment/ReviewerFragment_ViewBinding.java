/*
 * Binds ReviewerFragment's country spinner and reviewer list to views in the inflated layout, and
 * sets them back to null on unbind. A lookup throws if an id is missing or points to a view of the
 * wrong type.
 */
package com.rendalix.ammit.app.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendalix.ammit.app.R;

public class ReviewerFragment_ViewBinding implements Unbinder {
  private ReviewerFragment target;

  @UiThread
  public ReviewerFragment_ViewBinding(ReviewerFragment target, View source) {
    this.target = target;

    target.spReviewerCountry = Utils.findRequiredViewAsType(source, R.id.sp_reviewer_country, "field 'spReviewerCountry'", Spinner.class);
    target.rvReviewer = Utils.findRequiredViewAsType(source, R.id.rv_reviewer_list, "field 'rvReviewer'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReviewerFragment target = this.target;
    // target is cleared on the first unbind, so calling unbind a second time throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.spReviewerCountry = null;
    target.rvReviewer = null;
  }
}
