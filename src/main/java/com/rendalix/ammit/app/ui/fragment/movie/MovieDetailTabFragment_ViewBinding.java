/*
 * Binds the movie detail tab fragment's views and wires three clickable rows to the fragment's
 * handlers. The constructor finds each view, casts it into a field and, for the three rows,
 * attaches a click listener that calls one fragment method. unbind() nulls the fields and detaches
 * those listeners, using the views kept in this object's own fields.
 */
package com.rendalix.ammit.app.ui.fragment.movie;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rendalix.ammit.app.R;

public class MovieDetailTabFragment_ViewBinding implements Unbinder {
  private MovieDetailTabFragment target;

  /**
   * The clickable views are kept here as well as in the fragment. This lets unbind() detach their
   * listeners after the fragment's fields are already nulled.
   */
  private View viewAddReview;

  private View viewMovieTabPoll;

  private View viewAddComment;

  @UiThread
  public MovieDetailTabFragment_ViewBinding(final MovieDetailTabFragment target, View source) {
    this.target = target;

    View view;
    target.rlMainContainer = Utils.findRequiredViewAsType(source, R.id.rl_item_movie, "field 'rlMainContainer'", RelativeLayout.class);
    // The view is looked up once and then cast for the field. The same instance receives the
    // listener, and the description names both the field and the handler for the error raised if
    // the id is missing.
    view = Utils.findRequiredView(source, R.id.ll_item_movie_add_review, "field 'llAddReview' and method 'onAddReviewAndRatingClick'");
    target.llAddReview = Utils.castView(view, R.id.ll_item_movie_add_review, "field 'llAddReview'", LinearLayout.class);
    viewAddReview = view;
    // ButterKnife's DebouncingOnClickListener collapses rapid repeat clicks, so one tap leads to
    // at most one onAddReviewAndRatingClick call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddReviewAndRatingClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_item_movie_poll, "field 'llMovieTabPoll' and method 'onAddPollClick'");
    target.llMovieTabPoll = Utils.castView(view, R.id.ll_item_movie_poll, "field 'llMovieTabPoll'", LinearLayout.class);
    viewMovieTabPoll = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddPollClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_item_movie_add_comment, "field 'llAddComment' and method 'onAddCommentClick'");
    target.llAddComment = Utils.castView(view, R.id.ll_item_movie_add_comment, "field 'llAddComment'", LinearLayout.class);
    viewAddComment = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddCommentClick();
      }
    });
    // These three views have no click handlers, so they are only found, cast and stored.
    target.rvMovieTab = Utils.findRequiredViewAsType(source, R.id.rv_item_movie_tab, "field 'rvMovieTab'", RecyclerView.class);
    target.tvSeeMore = Utils.findRequiredViewAsType(source, R.id.tv_item_movie_see_more, "field 'tvSeeMore'", TextView.class);
    target.tvLog = Utils.findRequiredViewAsType(source, R.id.tv_log, "field 'tvLog'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second unbind() call throws here rather than calling setOnClickListener on view fields
    // that are already null.
    MovieDetailTabFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlMainContainer = null;
    target.llAddReview = null;
    target.llMovieTabPoll = null;
    target.llAddComment = null;
    target.rvMovieTab = null;
    target.tvSeeMore = null;
    target.tvLog = null;

    // Listeners are removed before the view references are dropped. Otherwise the rows would keep
    // anonymous listeners that reference the fragment.
    viewAddReview.setOnClickListener(null);
    viewAddReview = null;
    viewMovieTabPoll.setOnClickListener(null);
    viewMovieTabPoll = null;
    viewAddComment.setOnClickListener(null);
    viewAddComment = null;
  }
}
