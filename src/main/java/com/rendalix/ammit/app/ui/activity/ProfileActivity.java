/*
 * Shows one user's profile, chosen by the "user_id" intent extra, and lets the signed-in user act
 * on the friendship between them. onCreate binds views, hides toolbar actions and the feed, then
 * starts callGetProfileService. That call's success stores the parsed Profile and calls loadView,
 * which picks which friend-request controls are visible. Those controls call the send, accept and
 * reject services, each of which shows a progress dialog, posts to the API and on success swaps
 * the visible request container without reloading the profile. The favorites button swaps the
 * profile view for a FavoriteFragment in frameLayout, and onBackPressed swaps them back.
 */
package com.rendalix.ammit.app.ui.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.rendalix.ammit.app.R;
import com.rendalix.ammit.app.data.model.Profile;
import com.rendalix.ammit.app.network.ApiService;
import com.rendalix.ammit.app.network.AppClient;
import com.rendalix.ammit.app.network.DataLoadedListener;
import com.rendalix.ammit.app.network.RequestManager;
import com.rendalix.ammit.app.network.response.BaseResponse;
import com.rendalix.ammit.app.network.response.ResponseWrapper;
import com.rendalix.ammit.app.ui.dialog.AppDialog;
import com.rendalix.ammit.app.ui.fragment.profile.favorite.FavoriteFragment;
import com.rendalix.ammit.app.util.ConstantUtil;
import com.rendalix.ammit.app.util.SessionManager;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;

import de.hdodenhof.circleimageview.CircleImageView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ProfileActivity extends AppCompatActivity{

    /**
     * Hosts the FavoriteFragment; it and profileView are toggled so that only one is visible at a
     * time.
     */
    @BindView(R.id.frameLayout)
    FrameLayout frameLayout;

    private DataLoadedListener dataLoadedListener;
    private RequestManager requestManager;
    private SessionManager sessionManager;
    /**
     * Stays null until the profile request returns status 200; loadView and the favorites, send,
     * accept and reject handlers all read it.
     */
    private Profile profile;

    @BindView(R.id.rl_user_layout)
    LinearLayout llMainContainer;
    @BindView(R.id.profile_view)
    View profileView;
    @BindView(R.id.toolbar)
    public Toolbar toolbar;
    @BindView(R.id.toolbar_title)
    public TextView toolbarTitle;
    @BindView(R.id.profile_banner)
    ImageView ivProfileBanner;
    @BindView(R.id.profile_pic)
    CircleImageView civProfilePic;
    @BindView(R.id.feed_list)
    RecyclerView rvFeedList;
    @BindView(R.id.profile_tvUserName)
    TextView tvUserName;
    @BindView(R.id.toolbar_back_container)
    LinearLayout llToolbarBack;
    @BindView(R.id.toolbar_notification)
    LinearLayout llToolbarNotification;
    @BindView(R.id.toolbar_profile)
    LinearLayout llToolbarProfile;
    @BindView(R.id.toolbar_setting)
    LinearLayout llToolbarSetting;
    @BindView(R.id.profile_flag)
    ImageView ivProfileFlag;
    @BindView(R.id.profile_tvEmail)
    TextView tvEmail;
    @BindView(R.id.profile_tvPhone)
    TextView tvPhone;
    @BindView(R.id.profile_edit)
    ImageView ivProfileEdit;
    @BindView(R.id.ll_friend_fav)
    LinearLayout llFriendAndFav;
    @BindView(R.id.friend_request_container)
    RelativeLayout rlFriendRequestContainer;
    @BindView(R.id.friend_request_added_container)
    RelativeLayout rlFriendRequestAddedContainer;
    @BindView(R.id.friend_request_send_container)
    RelativeLayout rlFriendRequestSendContainer;
    @BindView(R.id.friend_request_sent_container)
    RelativeLayout rlFriendRequestSentContainer;
    @BindView(R.id.friend_request_accept_reject_container)
    RelativeLayout rlFriendRequestAcceptRejectContainer;
    @BindView(R.id.btn_profile_fav)
    Button btnFav;
    @BindView(R.id.btn_profile_friend)
    Button btnFriend;

    @BindView(R.id.item_feed_box)
    View viewFeedBox;

    @BindView(R.id.friend_request_accept)
    ImageView ivFriendRequestAccept;
    @BindView(R.id.friend_request_reject)
    ImageView ivFriendRequestReject;

    private ApiService mApiService;
    private Gson gson;
    private AppDialog appDialog;
    /**
     * Each service method assigns a new dialog here, and its callbacks dismiss whatever dialog
     * this field holds when they run.
     */
    ProgressDialog progressDialog;

    private static final String TAG = "ProfileActivity";
    /**
     * Set from the "nav_notif" extra; when true, the toolbar back button opens MainActivity before
     * finishing, so the user lands on the main screen instead of leaving the app stack empty.
     */
    private boolean isNotifNav = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        // Binding must follow setContentView, because the annotated fields are looked up in the
        // layout just set.
        ButterKnife.bind(this);

        toolbar.setBackgroundColor(getResources().getColor(R.color.primary));
        toolbarTitle.setText(getString(R.string.profile));
        // The toolbar's profile, setting and notification actions, the edit icon and the feed are
        // hidden, so this screen shows only the profile header and friendship controls.
        llToolbarProfile.setVisibility(View.GONE);
        llToolbarSetting.setVisibility(View.GONE);
        llToolbarNotification.setVisibility(View.GONE);
        ivProfileEdit.setVisibility(View.GONE);
        rvFeedList.setVisibility(View.GONE);
        viewFeedBox.setVisibility(View.GONE);

        // A missing extra leaves userId null, which skips the profile request below, so loadView
        // never runs and the header stays empty.
        String userId = getIntent().getStringExtra("user_id");
        isNotifNav = getIntent().getBooleanExtra("nav_notif", false);

        appDialog = new AppDialog(this);
        sessionManager = new SessionManager(this);
        gson = new Gson();

        // The click does nothing unless the loaded profile's friendship status equals FRIEND, so
        // only friends can open the favorites list.
        btnFav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(profile.getFriendshipStatus() == ConstantUtil.FriendStatus.FRIEND.getFriendStatus()){
                    FragmentManager fragmentManager = getSupportFragmentManager();
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

                    FavoriteFragment fragment = new FavoriteFragment();
                    Bundle bundle = new Bundle();
                    // The viewed user's id from the intent is passed to the fragment under the
                    // same "user_id" key.
                    bundle.putString("user_id", userId);
                    fragment.setArguments(bundle);

                    fragmentTransaction.replace(R.id.frameLayout, fragment);
                    // Adding to the back stack lets the system back press pop the fragment;
                    // onBackPressed then restores profileView.
                    fragmentTransaction.addToBackStack("tag");
                    fragmentTransaction.commit();
                    frameLayout.setVisibility(View.VISIBLE);
                    profileView.setVisibility(View.GONE);
                }
            }

        });

        // Keeps the soft keyboard hidden when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        if (userId != null) {
            callGetProfileService(userId);
        }
    }

    @OnClick(R.id.toolbar_back_container)
    public void onBackClick(){
        if(isNotifNav) {
            startActivity(new Intent(ProfileActivity.this, MainActivity.class));
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        // The superclass first pops the favorites fragment if one is on the back stack, or
        // finishes the activity if none is; the visibility swap then shows the profile again.
        super.onBackPressed();
        frameLayout.setVisibility(View.GONE);
        profileView.setVisibility(View.VISIBLE);
    }

    private void loadView() {

        // On one's own profile the request controls are hidden and the friend and favorites row is
        // shown, whatever the friendship status is.
        if (profile.getUserId().equals(sessionManager.getProfile().getUserId())) {
            rlFriendRequestContainer.setVisibility(View.GONE);
            llFriendAndFav.setVisibility(View.VISIBLE);
        } else {
            rlFriendRequestContainer.setVisibility(View.VISIBLE);
            // The send listener is attached for every status, since a rejected request shows the
            // send container again.
            rlFriendRequestSendContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    callSendRequestService(String.valueOf(profile.getUserId()));
                }
            });

            // Each of the four known statuses makes exactly one of the send, sent, accept/reject
            // and added containers visible; any other status value leaves them as the layout
            // defined them. The friend and favorites row is shown only for FRIEND.
            if(profile.getFriendshipStatus() == ConstantUtil.FriendStatus.FRIEND.getFriendStatus()) {

                rlFriendRequestSendContainer.setVisibility(View.GONE);
                rlFriendRequestSentContainer.setVisibility(View.GONE);
                rlFriendRequestAcceptRejectContainer.setVisibility(View.GONE);
                rlFriendRequestAddedContainer.setVisibility(View.VISIBLE);

                llFriendAndFav.setVisibility(View.VISIBLE);
            }   else if(profile.getFriendshipStatus() == ConstantUtil.FriendStatus.SENT.getFriendStatus()) {

                rlFriendRequestSendContainer.setVisibility(View.GONE);
                rlFriendRequestSentContainer.setVisibility(View.VISIBLE);
                rlFriendRequestAcceptRejectContainer.setVisibility(View.GONE);
                rlFriendRequestAddedContainer.setVisibility(View.GONE);

                llFriendAndFav.setVisibility(View.GONE);
            }   else if(profile.getFriendshipStatus() == ConstantUtil.FriendStatus.NO_FRIEND.getFriendStatus()) {

                rlFriendRequestSendContainer.setVisibility(View.VISIBLE);
                rlFriendRequestSentContainer.setVisibility(View.GONE);
                rlFriendRequestAcceptRejectContainer.setVisibility(View.GONE);
                rlFriendRequestAddedContainer.setVisibility(View.GONE);

                llFriendAndFav.setVisibility(View.GONE);

            }  else if(profile.getFriendshipStatus() == ConstantUtil.FriendStatus.PENDING.getFriendStatus()) {

                rlFriendRequestSendContainer.setVisibility(View.GONE);
                rlFriendRequestSentContainer.setVisibility(View.GONE);
                rlFriendRequestAcceptRejectContainer.setVisibility(View.VISIBLE);
                rlFriendRequestAddedContainer.setVisibility(View.GONE);

                llFriendAndFav.setVisibility(View.GONE);

                // Accept and reject listeners are attached only for PENDING, the one status that
                // shows their container.
                ivFriendRequestReject.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        callRejectRequestService(String.valueOf(profile.getUserId()));
                    }
                });
                ivFriendRequestAccept.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        callAcceptRequestService(String.valueOf(profile.getUserId()));
                    }
                });
            }
        }

        // The default user image is shown while loading and, through Glide's placeholder handling,
        // when the picture address is null.
        Glide.with(this).load(profile.getProfilePic())
                .apply(new RequestOptions().placeholder(R.drawable.user_default).centerCrop())
                .into(civProfilePic);

        Glide.with(this).load(profile.getProfileBanner()).into(ivProfileBanner);

        // The flag image is fetched by putting the profile's country code into the image address.
        Glide.with(this).load("https://ipdata.co/flags/" + profile.getCountryCode() + ".png").into(ivProfileFlag);

        tvUserName.setText(profile.getName());

        tvEmail.setText(profile.getEmail());
        tvPhone.setText(profile.getContactNo());

        // A flag value of 0 hides the field, and any other value shows it; the text is set above
        // either way.
        if (profile.getIsPublicEmail() == 0) {
            tvEmail.setVisibility(View.GONE);
        } else {
            tvEmail.setVisibility(View.VISIBLE);
        }

        if (profile.getIsPublicPhone() == 0) {
            tvPhone.setVisibility(View.GONE);
        } else {
            tvPhone.setVisibility(View.VISIBLE);
        }

    }

    private void callGetProfileService(String profileUserId) {

        // The dialog is shown before the request starts, and both the success and error callbacks
        // dismiss it.
        progressDialog = appDialog.showProgressDialog(getString(R.string.wait));

        mApiService = AppClient.getClient().create(ApiService.class);
        // The request sends the session language, the signed-in user's id and the viewed user's
        // id.
        retrofit2.Call<BaseResponse> call = mApiService.getUserProfile(sessionManager.getLanguage(), String.valueOf(sessionManager.getProfile().getUserId()), profileUserId);

        dataLoadedListener = new DataLoadedListener() {
            @Override
            public void onDataLoaded(Response<BaseResponse> response) {
                progressDialog.dismiss();
                BaseResponse baseResponse = response.body();

                Log.d(TAG, "getProfileResponse: " + gson.toJson(baseResponse));

                // Success is judged by the status code inside the response body, not the HTTP
                // code; any other value only dismisses the dialog, leaving profile null and the
                // view unfilled.
                if (baseResponse.getStatusCode() == 200) {
                    ResponseWrapper<Profile> profileResponseWrapper = new ResponseWrapper<>();
                    // The body's response field is serialized back to JSON and then parsed as a
                    // Profile, which turns the generic payload into the typed model.
                    profile = profileResponseWrapper.unwrap(gson.toJson(baseResponse.getResponse()),
                            Profile.class);
                    loadView();
                }
            }

            @Override
            public void onDataLoadError() {
                progressDialog.dismiss();
            }
        };
        requestManager = new RequestManager();
        // The request is handed to RequestManager together with the listener, whose two methods
        // receive the outcome.
        requestManager.makeRequest(call, dataLoadedListener);
    }

    private void callSendRequestService(String userId) {

        // Unlike the other calls, this one enqueues the Retrofit call directly, so success is
        // judged by the HTTP code 200 alone and the body's status code is not checked.
        progressDialog = appDialog.showProgressDialog(getString(R.string.loading));

        mApiService = AppClient.getClient().create(ApiService.class);
        retrofit2.Call<BaseResponse> call = mApiService.sendFriendRequest(sessionManager.getLanguage(), String.valueOf(sessionManager.getProfile().getUserId()), userId, userId);
        // Retrofit on Android runs this callback on the main thread, which lets it change view
        // visibility directly.
        call.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(retrofit2.Call<BaseResponse> call, Response<BaseResponse> response) {
                progressDialog.dismiss();
                if(response.code() == 200){
                    BaseResponse baseResponse = response.body();

                    Log.d(TAG, "sendRequestResponse: " + gson.toJson(baseResponse));

                    // Switches from the send container to the sent one; the profile's stored
                    // status is left as it was.
                    rlFriendRequestSendContainer.setVisibility(View.GONE);
                    rlFriendRequestSentContainer.setVisibility(View.VISIBLE);
                }
            }
            @Override
            public void onFailure(retrofit2.Call<BaseResponse> call, Throwable t) {
                // On a network failure only the log and the dismissed dialog record it, and the
                // send container stays visible so the user can try again.
                Log.d(TAG, "Error " + t.getMessage());
                progressDialog.dismiss();
            }
        });
    }

    private void callAcceptRequestService(String userId) {

        progressDialog = appDialog.showProgressDialog(getString(R.string.updating));

        mApiService = AppClient.getClient().create(ApiService.class);
        // The signed-in user's id comes from the session, and the viewed user's id fills the
        // remaining id parameters.
        retrofit2.Call<BaseResponse> call = mApiService.acceptFriendRequest(sessionManager.getLanguage(), String.valueOf(sessionManager.getProfile().getUserId()), userId, userId);

        dataLoadedListener = new DataLoadedListener() {
            @Override
            public void onDataLoaded(Response<BaseResponse> response) {

                progressDialog.dismiss();
                BaseResponse baseResponse = response.body();

                Log.d(TAG, "requestAcceptedResponse: " + gson.toJson(baseResponse));

                // On success the accept/reject pair is replaced by the added container; the friend
                // and favorites row stays as loadView left it.
                if (baseResponse.getStatusCode() == 200) {
                    rlFriendRequestAcceptRejectContainer.setVisibility(View.GONE);
                    rlFriendRequestAddedContainer.setVisibility(View.VISIBLE);
                } else{
                    // A non-200 body status shows the server's message on a long Snackbar anchored
                    // to the main container.
                    Snackbar.make(llMainContainer, baseResponse.getMessage(), Snackbar.LENGTH_LONG).show();
                }
            }

            @Override
            public void onDataLoadError() {
                progressDialog.dismiss();
            }
        };
        requestManager = new RequestManager();
        requestManager.makeRequest(call, dataLoadedListener);

    }

    private void callRejectRequestService(String userId) {

        progressDialog = appDialog.showProgressDialog(getString(R.string.updating));

        mApiService = AppClient.getClient().create(ApiService.class);
        // Reject passes the viewed user's id once, where send and accept pass it twice.
        retrofit2.Call<BaseResponse> call = mApiService.rejectFriendRequest(sessionManager.getLanguage(), String.valueOf(sessionManager.getProfile().getUserId()), userId);

        dataLoadedListener = new DataLoadedListener() {
            @Override
            public void onDataLoaded(Response<BaseResponse> response) {

                progressDialog.dismiss();
                BaseResponse baseResponse = response.body();

                Log.d(TAG, "requestRejectedResponse: " + gson.toJson(baseResponse));

                // After a rejection the send container is shown again, so the listener attached in
                // loadView lets the user send a new request.
                if (baseResponse.getStatusCode() == 200) {
                    rlFriendRequestAcceptRejectContainer.setVisibility(View.GONE);
                    rlFriendRequestSendContainer.setVisibility(View.VISIBLE);
                } else{
                    // As with accept, a failed rejection shows the server's message and leaves the
                    // accept/reject pair visible.
                    Snackbar.make(llMainContainer, baseResponse.getMessage(), Snackbar.LENGTH_LONG).show();
                }
            }

            @Override
            public void onDataLoadError() {
                progressDialog.dismiss();
            }
        };
        requestManager = new RequestManager();
        requestManager.makeRequest(call, dataLoadedListener);

    }
}
