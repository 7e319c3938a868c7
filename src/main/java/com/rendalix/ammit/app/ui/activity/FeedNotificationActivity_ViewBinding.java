/*
 * Wires a FeedNotificationActivity's view fields and its back-button handler to views in a layout,
 * and later removes that wiring. The constructors look up each view by resource ID, cast it to the
 * field's declared type and assign it straight into the activity's fields. unbind then nulls those
 * fields and detaches the one click listener. The instance holds the activity and the clickable
 * view between the two calls, so unbind follows construction and may run only once.
 */
package com.rendalix.ammit.app.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rendalix.ammit.app.R;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;
import com.vanniktech.emoji.EmojiTextView;

import de.hdodenhof.circleimageview.CircleImageView;

public class FeedNotificationActivity_ViewBinding implements Unbinder {
  /**
   * Activity that receives the bound views; unbind sets it to null, which is how a second unbind
   * call is detected.
   */
  private FeedNotificationActivity target;

  /**
   * Back-container view that gets a click listener in the constructor, kept so unbind can remove
   * that listener.
   */
  private View view2131296899;

  /**
   * Searches the whole window: the decor view is the root of the activity's view tree, so every
   * view in its content layout is reachable from it. The content view must already be set, or the
   * lookups find nothing.
   */
  @UiThread
  public FeedNotificationActivity_ViewBinding(FeedNotificationActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each findRequired call throws an IllegalStateException, with the quoted description in its
   * message, if the ID is missing or the view is not of the requested class. The layout under
   * source must therefore contain every one of these IDs.
   */
  @UiThread
  public FeedNotificationActivity_ViewBinding(final FeedNotificationActivity target, View source) {
    this.target = target;

    View view;
    target.rlToolbarOption = Utils.findRequiredViewAsType(source, R.id.toolbar_options, "field 'rlToolbarOption'", RelativeLayout.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    // Looked up without a type, so any View subclass is accepted for itemDivider.
    target.itemDivider = Utils.findRequiredView(source, R.id.item_feed_divider, "field 'itemDivider'");
    target.rlFeedContainerImage = Utils.findRequiredViewAsType(source, R.id.item_feed_media_container_image, "field 'rlFeedContainerImage'", RelativeLayout.class);
    target.rlFeedContainerVideo = Utils.findRequiredViewAsType(source, R.id.item_feed_media_container_video, "field 'rlFeedContainerVideo'", RelativeLayout.class);
    target.rlFeedContainerPoll = Utils.findRequiredViewAsType(source, R.id.item_poll_container, "field 'rlFeedContainerPoll'", LinearLayout.class);
    target.llPollContainer = Utils.findRequiredViewAsType(source, R.id.item_poll_container_poll, "field 'llPollContainer'", LinearLayout.class);
    target.llLikeSection = Utils.findRequiredViewAsType(source, R.id.item_feed_like_section, "field 'llLikeSection'", LinearLayout.class);
    target.llCommentSection = Utils.findRequiredViewAsType(source, R.id.item_feed_comment_section, "field 'llCommentSection'", LinearLayout.class);
    target.llReportSection = Utils.findRequiredViewAsType(source, R.id.item_feed_report_section, "field 'llReportSection'", LinearLayout.class);
    target.rlSocialContainer = Utils.findRequiredViewAsType(source, R.id.item_feed_social_container, "field 'rlSocialContainer'", RelativeLayout.class);
    target.rvComment = Utils.findRequiredViewAsType(source, R.id.rv_comment, "field 'rvComment'", RecyclerView.class);
    target.civFeedUserPhoto = Utils.findRequiredViewAsType(source, R.id.item_feed_iv_profile_pic, "field 'civFeedUserPhoto'", CircleImageView.class);
    target.ivFeedImage = Utils.findRequiredViewAsType(source, R.id.item_feed_image, "field 'ivFeedImage'", ImageView.class);
    target.btnFullScreen = Utils.findRequiredViewAsType(source, R.id.btn_full_screen, "field 'btnFullScreen'", ImageView.class);
    target.ivFeedReport = Utils.findRequiredViewAsType(source, R.id.item_feed_iv_report, "field 'ivFeedReport'", ImageView.class);
    target.ivFeedLike = Utils.findRequiredViewAsType(source, R.id.item_feed_iv_like, "field 'ivFeedLike'", ImageView.class);
    target.tvNoOfLikes = Utils.findRequiredViewAsType(source, R.id.item_feed_tv_noOfLikes, "field 'tvNoOfLikes'", TextView.class);
    target.tvNoOfComments = Utils.findRequiredViewAsType(source, R.id.item_feed_tv_noOfcomment, "field 'tvNoOfComments'", TextView.class);
    target.etvFeedDesc = Utils.findRequiredViewAsType(source, R.id.item_feed_tv_desc, "field 'etvFeedDesc'", EmojiTextView.class);
    target.tvFeedUserName = Utils.findRequiredViewAsType(source, R.id.item_feed_tv_profile_name, "field 'tvFeedUserName'", TextView.class);
    target.tvFeedTime = Utils.findRequiredViewAsType(source, R.id.item_feed_tv_time, "field 'tvFeedTime'", TextView.class);
    target.player = Utils.findRequiredViewAsType(source, R.id.player, "field 'player'", SimpleExoPlayerView.class);
    target.tvPollQuestion = Utils.findRequiredViewAsType(source, R.id.item_poll_tv_poll_question, "field 'tvPollQuestion'", TextView.class);
    // The back container is bound only for its click, not to a field, so this reference exists
    // solely for unbind.
    view = Utils.findRequiredView(source, R.id.toolbar_back_container, "method 'onBackClick'");
    view2131296899 = view;
    // The debouncing listener drops taps that arrive before the previous click is re-enabled, so a
    // quick double tap calls onBackClick once.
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
    FeedNotificationActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlToolbarOption = null;
    target.toolbarTitle = null;
    target.itemDivider = null;
    target.rlFeedContainerImage = null;
    target.rlFeedContainerVideo = null;
    target.rlFeedContainerPoll = null;
    target.llPollContainer = null;
    target.llLikeSection = null;
    target.llCommentSection = null;
    target.llReportSection = null;
    target.rlSocialContainer = null;
    target.rvComment = null;
    target.civFeedUserPhoto = null;
    target.ivFeedImage = null;
    target.btnFullScreen = null;
    target.ivFeedReport = null;
    target.ivFeedLike = null;
    target.tvNoOfLikes = null;
    target.tvNoOfComments = null;
    target.etvFeedDesc = null;
    target.tvFeedUserName = null;
    target.tvFeedTime = null;
    target.player = null;
    target.tvPollQuestion = null;

    // The anonymous listener captures the activity, so leaving it attached would keep the activity
    // reachable from the view.
    view2131296899.setOnClickListener(null);
    view2131296899 = null;
  }
}
