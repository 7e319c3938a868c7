/*
 * Connects ProfileFragment's view fields and click handlers to its inflated layout, and removes
 * both again in unbind. The constructor assigns fifteen view fields and attaches eight click
 * listeners that forward to the fragment's methods. Two views, the attach-file and emoji buttons,
 * are both stored on the fragment and clickable. Every clicked view is also kept in this binder's
 * own fields, because six of them are not stored on the fragment, so unbind can detach each
 * listener. unbind clears the fragment's fields, removes the listeners, drops the kept views, and
 * may run only once.
 */
package com.rendalix.ammit.app.ui.fragment.profile;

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
import com.vanniktech.emoji.EmojiEditText;

import de.hdodenhof.circleimageview.CircleImageView;

public class ProfileFragment_ViewBinding implements Unbinder {
  private ProfileFragment target;

  /**
   * Holds the btn_attach_file view so unbind can remove its click listener.
   */
  private View view2131296332;

  /**
   * Holds the btn_smile view so unbind can remove its click listener.
   */
  private View view2131296346;

  /**
   * Holds the profile_edit view, which has a listener but no fragment field.
   */
  private View view2131296763;

  /**
   * Holds the btn_profile_fav view, which has a listener but no fragment field.
   */
  private View view2131296342;

  /**
   * Holds the btn_profile_friend view, which has a listener but no fragment field.
   */
  private View view2131296343;

  /**
   * Holds the btn_poll view, which has a listener but no fragment field.
   */
  private View view2131296341;

  /**
   * Holds the btn_sent view, which has a listener but no fragment field.
   */
  private View view2131296345;

  /**
   * Holds the home_tv_cancel_media view, which has a listener but no fragment field.
   */
  private View view2131296531;

  @UiThread
  public ProfileFragment_ViewBinding(final ProfileFragment target, View source) {
    this.target = target;

    // Reused for each view that takes a listener, so it is looked up once, cast, stored and wired.
    View view;
    target.llFeedMainContainer = Utils.findRequiredViewAsType(source, R.id.ll_feed_main_container, "field 'llFeedMainContainer'", LinearLayout.class);
    target.llFriendAndFav = Utils.findRequiredViewAsType(source, R.id.ll_friend_fav, "field 'llFriendAndFav'", LinearLayout.class);
    target.rlAttachmentContainer = Utils.findRequiredViewAsType(source, R.id.home_attachment_container, "field 'rlAttachmentContainer'", RelativeLayout.class);
    target.rlFriendRequestContainer = Utils.findRequiredViewAsType(source, R.id.friend_request_container, "field 'rlFriendRequestContainer'", RelativeLayout.class);
    target.rvFeedList = Utils.findRequiredViewAsType(source, R.id.feed_list, "field 'rvFeedList'", RecyclerView.class);
    target.civProfilePic = Utils.findRequiredViewAsType(source, R.id.profile_pic, "field 'civProfilePic'", CircleImageView.class);
    target.ivProfileBanner = Utils.findRequiredViewAsType(source, R.id.profile_banner, "field 'ivProfileBanner'", ImageView.class);
    target.ivProfileFlag = Utils.findRequiredViewAsType(source, R.id.profile_flag, "field 'ivProfileFlag'", ImageView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.profile_tvUserName, "field 'tvUserName'", TextView.class);
    target.tvEmail = Utils.findRequiredViewAsType(source, R.id.profile_tvEmail, "field 'tvEmail'", TextView.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.profile_tvPhone, "field 'tvPhone'", TextView.class);
    target.etPost = Utils.findRequiredViewAsType(source, R.id.comment_box, "field 'etPost'", EmojiEditText.class);
    // The view is looked up untyped first because it is needed both as an ImageView field and as
    // the owner of a listener; castView fails if it is not an ImageView.
    view = Utils.findRequiredView(source, R.id.btn_attach_file, "field 'ivAttachFile' and method 'onAttachFileClick'");
    target.ivAttachFile = Utils.castView(view, R.id.btn_attach_file, "field 'ivAttachFile'", ImageView.class);
    view2131296332 = view;
    // Debounced listener: rapid repeat taps are dropped before they reach the fragment's handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAttachFileClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_smile, "field 'ivEmoji' and method 'onEmojiClick'");
    target.ivEmoji = Utils.castView(view, R.id.btn_smile, "field 'ivEmoji'", ImageView.class);
    view2131296346 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEmojiClick();
      }
    });
    target.tvAttachedMediaName = Utils.findRequiredViewAsType(source, R.id.home_tv_media_name, "field 'tvAttachedMediaName'", TextView.class);
    // Click-only views need no cast, only the lookup, a kept reference and a listener.
    view = Utils.findRequiredView(source, R.id.profile_edit, "method 'onEditProfileClick'");
    view2131296763 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEditProfileClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_profile_fav, "method 'onProfileFavClick'");
    view2131296342 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onProfileFavClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_profile_friend, "method 'onProfileFriendClick'");
    view2131296343 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onProfileFriendClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_poll, "method 'onAddPollClick'");
    view2131296341 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddPollClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_sent, "method 'onSendClick'");
    view2131296345 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSendClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.home_tv_cancel_media, "method 'onCancelMediaClick'");
    view2131296531 = view;
    // Last listener; after this every one of the eight kept view fields is set, which unbind
    // relies on.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancelMediaClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ProfileFragment target = this.target;
    // target is cleared first, so a second unbind throws before touching any view.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llFeedMainContainer = null;
    target.llFriendAndFav = null;
    target.rlAttachmentContainer = null;
    target.rlFriendRequestContainer = null;
    target.rvFeedList = null;
    target.civProfilePic = null;
    target.ivProfileBanner = null;
    target.ivProfileFlag = null;
    target.tvUserName = null;
    target.tvEmail = null;
    target.tvPhone = null;
    target.etPost = null;
    target.ivAttachFile = null;
    target.ivEmoji = null;
    target.tvAttachedMediaName = null;

    // Removing each listener drops the listener's reference to the fragment, and then the kept
    // view reference itself is dropped.
    view2131296332.setOnClickListener(null);
    view2131296332 = null;
    view2131296346.setOnClickListener(null);
    view2131296346 = null;
    view2131296763.setOnClickListener(null);
    view2131296763 = null;
    view2131296342.setOnClickListener(null);
    view2131296342 = null;
    view2131296343.setOnClickListener(null);
    view2131296343 = null;
    view2131296341.setOnClickListener(null);
    view2131296341 = null;
    view2131296345.setOnClickListener(null);
    view2131296345 = null;
    view2131296531.setOnClickListener(null);
    view2131296531 = null;
  }
}
