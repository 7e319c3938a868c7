/*
 * Binds the feed notification fragment's views from its inflated layout into the fragment's
 * fields, and releases them again. The constructor looks up each view by id and assigns it to the
 * fragment. unbind() later nulls the same fields, so it must be called after the constructor and
 * only once.
 */
package com.rendalix.ammit.app.ui.fragment.feed;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendalix.ammit.app.R;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;
import com.vanniktech.emoji.EmojiTextView;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Binds only fields. No click listeners are attached, so unbind() has nothing but fields and the
 * stored target to clear.
 */
public class FeedNotificationFragment_ViewBinding implements Unbinder {
  /**
   * This holds the bound fragment until unbind(). Null afterwards marks the bindings as already
   * cleared.
   */
  private FeedNotificationFragment target;

  /**
   * Every lookup is required. A missing id makes ButterKnife's Utils fail at once, and the quoted
   * description names the field in that error. So the fragment's layout must contain all of these
   * ids.
   */
  @UiThread
  public FeedNotificationFragment_ViewBinding(FeedNotificationFragment target, View source) {
    this.target = target;

    // The divider is stored as a plain View, so no type check applies to it. Every other lookup
    // also casts to the stated widget class and fails if the view has another type.
    target.itemDivider = Utils.findRequiredView(source, R.id.item_feed_divider, "field 'itemDivider'");
    target.rlFeedContainerImage = Utils.findRequiredViewAsType(source, R.id.item_feed_media_container_image, "field 'rlFeedContainerImage'", RelativeLayout.class);
    target.rlFeedContainerVideo = Utils.findRequiredViewAsType(source, R.id.item_feed_media_container_video, "field 'rlFeedContainerVideo'", RelativeLayout.class);
    target.rlFeedContainerPoll = Utils.findRequiredViewAsType(source, R.id.item_poll_container, "field 'rlFeedContainerPoll'", LinearLayout.class);
    target.llPollContainer = Utils.findRequiredViewAsType(source, R.id.item_poll_container_poll, "field 'llPollContainer'", LinearLayout.class);
    target.llLikeSection = Utils.findRequiredViewAsType(source, R.id.item_feed_like_section, "field 'llLikeSection'", LinearLayout.class);
    target.llCommentSection = Utils.findRequiredViewAsType(source, R.id.item_feed_comment_section, "field 'llCommentSection'", LinearLayout.class);
    target.llReportSection = Utils.findRequiredViewAsType(source, R.id.item_feed_report_section, "field 'llReportSection'", LinearLayout.class);
    target.rlSocialContainer = Utils.findRequiredViewAsType(source, R.id.item_feed_social_container, "field 'rlSocialContainer'", RelativeLayout.class);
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
  }

  /**
   * Hands the views back so the fragment stops holding them after its view is gone.
   */
  @Override
  @CallSuper
  public void unbind() {
    FeedNotificationFragment target = this.target;
    // A second call, or a call made before the constructor set a target, throws here instead of
    // silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields so that later calls hit the guard above.
    this.target = null;

    target.itemDivider = null;
    target.rlFeedContainerImage = null;
    target.rlFeedContainerVideo = null;
    target.rlFeedContainerPoll = null;
    target.llPollContainer = null;
    target.llLikeSection = null;
    target.llCommentSection = null;
    target.llReportSection = null;
    target.rlSocialContainer = null;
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
  }
}
