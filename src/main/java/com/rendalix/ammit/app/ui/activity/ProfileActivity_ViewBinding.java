/*
 * Connects a ProfileActivity to the views of its layout and undoes that connection on unbind. The
 * two-argument constructor finds each view by id under the source view and stores it in the
 * matching activity field. It also attaches a click handler to the back container that calls the
 * activity's onBackClick. The one-argument constructor uses the window's decor view as the source.
 * unbind nulls every field and detaches that handler, and it can run only once per binding.
 */
package com.rendalix.ammit.app.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rendalix.ammit.app.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class ProfileActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound. unbind sets this to null first, which is how a second unbind call is
   * detected and rejected.
   */
  private ProfileActivity target;

  /**
   * Keeps the back container view so that unbind can remove its click listener after the
   * activity's own field has been nulled.
   */
  private View view7f090283;

  /**
   * Searches the whole window, so the activity must have set its content view before this runs;
   * otherwise the required lookups below fail.
   */
  @UiThread
  public ProfileActivity_ViewBinding(ProfileActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Every lookup is required: a missing id, or a view of a different class, stops binding with an
   * exception whose message uses the quoted description to name the field.
   */
  @UiThread
  public ProfileActivity_ViewBinding(final ProfileActivity target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // profileView, and viewFeedBox further down, are taken as plain View with no class check, so
    // any view type with that id is accepted.
    target.profileView = Utils.findRequiredView(source, R.id.profile_view, "field 'profileView'");
    target.llMainContainer = Utils.findRequiredViewAsType(source, R.id.rl_user_layout, "field 'llMainContainer'", LinearLayout.class);
    // This view serves both as a field and as a click target, so it is found once as a plain View
    // and then cast, with a description naming both uses.
    view = Utils.findRequiredView(source, R.id.toolbar_back_container, "field 'llToolbarBack' and method 'onBackClick'");
    target.llToolbarBack = Utils.castView(view, R.id.toolbar_back_container, "field 'llToolbarBack'", LinearLayout.class);
    view7f090283 = view;
    // The debouncing listener filters rapid repeat clicks before doClick forwards the click to the
    // activity's onBackClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClick();
      }
    });
    target.llToolbarProfile = Utils.findRequiredViewAsType(source, R.id.toolbar_profile, "field 'llToolbarProfile'", LinearLayout.class);
    target.llToolbarSetting = Utils.findRequiredViewAsType(source, R.id.toolbar_setting, "field 'llToolbarSetting'", LinearLayout.class);
    target.llToolbarNotification = Utils.findRequiredViewAsType(source, R.id.toolbar_notification, "field 'llToolbarNotification'", LinearLayout.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.frameLayout = Utils.findRequiredViewAsType(source, R.id.frameLayout, "field 'frameLayout'", FrameLayout.class);
    target.llFriendAndFav = Utils.findRequiredViewAsType(source, R.id.ll_friend_fav, "field 'llFriendAndFav'", LinearLayout.class);
    target.rlFriendRequestContainer = Utils.findRequiredViewAsType(source, R.id.friend_request_container, "field 'rlFriendRequestContainer'", RelativeLayout.class);
    target.rlFriendRequestAcceptRejectContainer = Utils.findRequiredViewAsType(source, R.id.friend_request_accept_reject_container, "field 'rlFriendRequestAcceptRejectContainer'", RelativeLayout.class);
    target.rlFriendRequestAddedContainer = Utils.findRequiredViewAsType(source, R.id.friend_request_added_container, "field 'rlFriendRequestAddedContainer'", RelativeLayout.class);
    target.rlFriendRequestSentContainer = Utils.findRequiredViewAsType(source, R.id.friend_request_sent_container, "field 'rlFriendRequestSentContainer'", RelativeLayout.class);
    target.rlFriendRequestSendContainer = Utils.findRequiredViewAsType(source, R.id.friend_request_send_container, "field 'rlFriendRequestSendContainer'", RelativeLayout.class);
    target.rvFeedList = Utils.findRequiredViewAsType(source, R.id.feed_list, "field 'rvFeedList'", RecyclerView.class);
    target.viewFeedBox = Utils.findRequiredView(source, R.id.item_feed_box, "field 'viewFeedBox'");
    target.civProfilePic = Utils.findRequiredViewAsType(source, R.id.profile_pic, "field 'civProfilePic'", CircleImageView.class);
    target.ivProfileBanner = Utils.findRequiredViewAsType(source, R.id.profile_banner, "field 'ivProfileBanner'", ImageView.class);
    target.ivProfileEdit = Utils.findRequiredViewAsType(source, R.id.profile_edit, "field 'ivProfileEdit'", ImageView.class);
    target.ivProfileFlag = Utils.findRequiredViewAsType(source, R.id.profile_flag, "field 'ivProfileFlag'", ImageView.class);
    target.ivFriendRequestReject = Utils.findRequiredViewAsType(source, R.id.friend_request_reject, "field 'ivFriendRequestReject'", ImageView.class);
    target.ivFriendRequestAccept = Utils.findRequiredViewAsType(source, R.id.friend_request_accept, "field 'ivFriendRequestAccept'", ImageView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.profile_tvUserName, "field 'tvUserName'", TextView.class);
    target.tvEmail = Utils.findRequiredViewAsType(source, R.id.profile_tvEmail, "field 'tvEmail'", TextView.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.profile_tvPhone, "field 'tvPhone'", TextView.class);
    target.btnFriend = Utils.findRequiredViewAsType(source, R.id.btn_profile_friend, "field 'btnFriend'", Button.class);
    target.btnFav = Utils.findRequiredViewAsType(source, R.id.btn_profile_fav, "field 'btnFav'", Button.class);
  }

  /**
   * Reads and clears target before doing anything else, so a second call throws instead of
   * touching views that were already released.
   */
  @Override
  @CallSuper
  public void unbind() {
    ProfileActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field stops the activity from holding views after its layout is torn down.
    target.toolbar = null;
    target.profileView = null;
    target.llMainContainer = null;
    target.llToolbarBack = null;
    target.llToolbarProfile = null;
    target.llToolbarSetting = null;
    target.llToolbarNotification = null;
    target.toolbarTitle = null;
    target.frameLayout = null;
    target.llFriendAndFav = null;
    target.rlFriendRequestContainer = null;
    target.rlFriendRequestAcceptRejectContainer = null;
    target.rlFriendRequestAddedContainer = null;
    target.rlFriendRequestSentContainer = null;
    target.rlFriendRequestSendContainer = null;
    target.rvFeedList = null;
    target.viewFeedBox = null;
    target.civProfilePic = null;
    target.ivProfileBanner = null;
    target.ivProfileEdit = null;
    target.ivProfileFlag = null;
    target.ivFriendRequestReject = null;
    target.ivFriendRequestAccept = null;
    target.tvUserName = null;
    target.tvEmail = null;
    target.tvPhone = null;
    target.btnFriend = null;
    target.btnFav = null;

    // The anonymous listener captures target, so removing it drops the back container's reference
    // to the activity.
    view7f090283.setOnClickListener(null);
    view7f090283 = null;
  }
}
