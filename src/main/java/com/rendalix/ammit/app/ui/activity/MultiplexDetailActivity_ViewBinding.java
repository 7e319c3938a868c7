/*
 * Connects the multiplex detail screen's layout to a MultiplexDetailActivity. The constructor
 * looks up each required view under a root view and stores it in the activity's fields. It also
 * attaches click listeners that forward to the activity's handler methods. Seven clickable views
 * are also kept in this object's own fields so that unbind can later detach their listeners. The
 * expected order is to construct once after the activity's content view is set, then call unbind
 * at most once, since a second call throws.
 */
package com.rendalix.ammit.app.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rendalix.ammit.app.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class MultiplexDetailActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled; a null value is what marks the bindings as already
   * cleared in unbind.
   */
  private MultiplexDetailActivity target;

  /**
   * This and the six fields below keep each view that received a click listener, because unbind
   * needs them to remove those listeners after the activity's own fields are nulled.
   */
  private View view7f090283;

  private View view7f090285;

  private View view7f0901cd;

  private View view7f0901a4;

  private View view7f0901b8;

  private View view7f090288;

  private View view7f090289;

  @UiThread
  public MultiplexDetailActivity_ViewBinding(MultiplexDetailActivity target) {
    // Uses the window's decor view as the search root, so every view in the activity's window can
    // be found; the layout must already be set or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MultiplexDetailActivity_ViewBinding(final MultiplexDetailActivity target, View source) {
    this.target = target;

    View view;
    // Writes straight into the activity's fields, so those fields cannot be private.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.rlToolbar = Utils.findRequiredViewAsType(source, R.id.rlToolbar, "field 'rlToolbar'", RelativeLayout.class);
    // The view is both stored in a field and given a listener, so it is fetched once, then cast,
    // then remembered; the quoted text names both uses for the error raised when the id is missing
    // or has the wrong type.
    view = Utils.findRequiredView(source, R.id.toolbar_back_container, "field 'rlToolbarBack' and method 'onBackClick'");
    target.rlToolbarBack = Utils.castView(view, R.id.toolbar_back_container, "field 'rlToolbarBack'", LinearLayout.class);
    view7f090283 = view;
    // The debouncing listener drops a repeat click that arrives before the previous one has been
    // handled, so a double tap calls onBackClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClick();
      }
    });
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.toolbar_notification, "field 'icToolbarNotification' and method 'onNotificationClick'");
    target.icToolbarNotification = Utils.castView(view, R.id.toolbar_notification, "field 'icToolbarNotification'", LinearLayout.class);
    view7f090285 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNotificationClick();
      }
    });
    target.rlMainContainer = Utils.findRequiredViewAsType(source, R.id.mp_mainLayout, "field 'rlMainContainer'", RelativeLayout.class);
    target.rlMultiplexContainer = Utils.findRequiredViewAsType(source, R.id.mp_multiplex_container, "field 'rlMultiplexContainer'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.mp_ll_show_time, "field 'llShowTime' and method 'onShowTimeClick'");
    target.llShowTime = Utils.castView(view, R.id.mp_ll_show_time, "field 'llShowTime'", LinearLayout.class);
    view7f0901cd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShowTimeClick();
      }
    });
    target.addReviewRatingContainer = Utils.findRequiredViewAsType(source, R.id.rl_item_movie_add_review_rate, "field 'addReviewRatingContainer'", RelativeLayout.class);
    target.rvReviewList = Utils.findRequiredViewAsType(source, R.id.mp_review_list, "field 'rvReviewList'", RecyclerView.class);
    target.civProfilePic = Utils.findRequiredViewAsType(source, R.id.mp_iv_profile_pic, "field 'civProfilePic'", CircleImageView.class);
    target.tvMpName = Utils.findRequiredViewAsType(source, R.id.mp_tv_profile_name, "field 'tvMpName'", TextView.class);
    target.tvMpContact = Utils.findRequiredViewAsType(source, R.id.mp_tv_contact, "field 'tvMpContact'", TextView.class);
    target.tvMpAddress = Utils.findRequiredViewAsType(source, R.id.mp_tv_address, "field 'tvMpAddress'", TextView.class);
    target.tvMpNoOfReviews = Utils.findRequiredViewAsType(source, R.id.mp_tv_reviews, "field 'tvMpNoOfReviews'", TextView.class);
    // Only a click handler is bound here, with no activity field, so this private field is the
    // only reference kept to the view.
    view = Utils.findRequiredView(source, R.id.ll_item_movie_add_review, "method 'onAddReviewAndRatingClick'");
    view7f0901a4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddReviewAndRatingClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.m_rate, "method 'onRateButtonClick'");
    view7f0901b8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRateButtonClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.toolbar_profile, "method 'onProfileClick'");
    view7f090288 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onProfileClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.toolbar_setting, "method 'onSettingClick'");
    view7f090289 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSettingClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MultiplexDetailActivity target = this.target;
    // Reading target into a local first lets the check and the clearing below use one value; a
    // second unbind finds null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's view fields lets the views be collected after teardown even if the
    // activity lives on.
    target.toolbar = null;
    target.rlToolbar = null;
    target.rlToolbarBack = null;
    target.toolbarTitle = null;
    target.icToolbarNotification = null;
    target.rlMainContainer = null;
    target.rlMultiplexContainer = null;
    target.llShowTime = null;
    target.addReviewRatingContainer = null;
    target.rvReviewList = null;
    target.civProfilePic = null;
    target.tvMpName = null;
    target.tvMpContact = null;
    target.tvMpAddress = null;
    target.tvMpNoOfReviews = null;

    // The anonymous listeners capture the activity, so removing them from the views breaks that
    // reference before the stored views are dropped.
    view7f090283.setOnClickListener(null);
    view7f090283 = null;
    view7f090285.setOnClickListener(null);
    view7f090285 = null;
    view7f0901cd.setOnClickListener(null);
    view7f0901cd = null;
    view7f0901a4.setOnClickListener(null);
    view7f0901a4 = null;
    view7f0901b8.setOnClickListener(null);
    view7f0901b8 = null;
    view7f090288.setOnClickListener(null);
    view7f090288 = null;
    view7f090289.setOnClickListener(null);
    view7f090289 = null;
  }
}
