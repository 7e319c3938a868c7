/*
 * Shows the signed-in user's own profile header and their feed, and offers a composer for new
 * posts with text, mentions, emoji, an optional image or video, and polls. Profile data comes from
 * SessionManager in onCreate and again on each onResume; the feed is fetched on the first resume
 * and rebuilt from the cached list after that. Typing a mention query sends it through the
 * Mentions library to onQueryReceived, which runs a friends-scoped search and then fills the
 * suggestion list; tapping a suggestion inserts a mention into the composer. Media goes from
 * askForMediaType to a picker activity, then onActivityResult, then a compression AsyncTask; these
 * share the attachment fields that onSendClick reads when posting. After a post or poll succeeds,
 * the feed is fetched again.
 */
package com.rendalix.ammit.app.ui.fragment.profile;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.rendalix.ammit.app.R;
import com.rendalix.ammit.app.data.adapter.FeedAdapter;
import com.rendalix.ammit.app.data.listener.AddPollListener;
import com.rendalix.ammit.app.data.model.Feed;
import com.rendalix.ammit.app.data.model.Friend;
import com.rendalix.ammit.app.data.model.Profile;
import com.rendalix.ammit.app.network.ApiService;
import com.rendalix.ammit.app.network.AppClient;
import com.rendalix.ammit.app.network.DataLoadedListener;
import com.rendalix.ammit.app.network.RequestManager;
import com.rendalix.ammit.app.network.parser.ListParser;
import com.rendalix.ammit.app.network.parser.TextParser;
import com.rendalix.ammit.app.network.response.BaseArrayResponse;
import com.rendalix.ammit.app.network.response.BaseResponse;
import com.rendalix.ammit.app.network.response.ResponseWrapper;
import com.rendalix.ammit.app.ui.activity.CommentActivity;
import com.rendalix.ammit.app.ui.activity.EditProfileActivity;
import com.rendalix.ammit.app.ui.dialog.AppDialog;
import com.rendalix.ammit.app.ui.fragment.profile.favorite.FavoriteFragment;
import com.rendalix.ammit.app.ui.fragment.profile.friend.FriendFragment;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem;
import com.rendalix.ammit.app.util.ConstantUtil;
import com.rendalix.ammit.app.util.SessionManager;
import com.rendalix.ammit.app.util.lib.mention.Mention;
import com.rendalix.ammit.app.util.lib.mention.MentionsLoaderUtils;
import com.rendalix.ammit.app.util.lib.mention.RecyclerItemClickListener;
import com.rendalix.ammit.app.util.lib.mention.UsersAdapter;
import com.rendalix.ammit.app.util.media.MediaUtil;
import com.rendalix.ammit.app.util.media.MimeUtil;
import com.rendalix.ammit.app.util.silicompressor.SiliCompressor;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.percolate.caffeine.ViewUtils;
import com.percolate.mentions.Mentions;
import com.percolate.mentions.QueryListener;
import com.percolate.mentions.SuggestionsListener;
import com.vanniktech.emoji.EmojiEditText;
import com.vanniktech.emoji.EmojiImageView;
import com.vanniktech.emoji.EmojiPopup;
import com.vanniktech.emoji.emoji.Emoji;
import com.vanniktech.emoji.listeners.OnEmojiBackspaceClickListener;
import com.vanniktech.emoji.listeners.OnEmojiClickListener;
import com.vanniktech.emoji.listeners.OnEmojiPopupDismissListener;
import com.vanniktech.emoji.listeners.OnEmojiPopupShownListener;
import com.vanniktech.emoji.listeners.OnSoftKeyboardCloseListener;
import com.vanniktech.emoji.listeners.OnSoftKeyboardOpenListener;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

import net.alhazmy13.mediapicker.Image.ImagePicker;
import net.alhazmy13.mediapicker.Video.VideoPicker;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import pub.devrel.easypermissions.EasyPermissions;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * One instance receives the mention library's query and suggestion callbacks, EasyPermissions
 * callbacks and MediaUtil's image attachment callback, so all of them act on the same fields and
 * views.
 */
public class ProfileFragment extends Fragment implements QueryListener, SuggestionsListener, EasyPermissions.PermissionCallbacks, MediaUtil.ImageAttachmentListener {

    private static final String TAG = ProfileFragment.class.getSimpleName();

    /**
     * Request code passed to startActivityForResult when a feed item's comment button opens the
     * comment screen.
     */
    private final static int COMMENT_ACTIVITY_RESULT = 1002;
    /**
     * ButterKnife fills these view fields in onCreateView, so they are usable only between that
     * call and onDestroyView.
     */
    @BindView(R.id.profile_banner)
    ImageView ivProfileBanner;
    @BindView(R.id.profile_flag)
    ImageView ivProfileFlag;
    @BindView(R.id.btn_smile)
    ImageView ivEmoji;
    @BindView(R.id.btn_attach_file)
    ImageView ivAttachFile;
    @BindView(R.id.friend_request_container)
    RelativeLayout rlFriendRequestContainer;
    @BindView(R.id.ll_friend_fav)
    LinearLayout llFriendAndFav;

    @BindView(R.id.profile_pic)
    CircleImageView civProfilePic;
    @BindView(R.id.profile_tvUserName)
    TextView tvUserName;
    @BindView(R.id.profile_tvEmail)
    TextView tvEmail;
    @BindView(R.id.profile_tvPhone)
    TextView tvPhone;

    @BindView(R.id.comment_box)
    EmojiEditText etPost;
    @BindView(R.id.feed_list)
    RecyclerView rvFeedList;
    @BindView(R.id.ll_feed_main_container)
    LinearLayout llFeedMainContainer;
    @BindView(R.id.home_attachment_container)
    RelativeLayout rlAttachmentContainer;
    @BindView(R.id.home_tv_media_name)
    TextView tvAttachedMediaName;

    /**
     * Rebuilt by setUpEmojiPopup on each view creation and dismissed in onStop.
     */
    private EmojiPopup emojiPopup;
    private Gson gson;
    private SessionManager sessionManager;
    private AppDialog appDialog;
    private ApiService mApiService;
    /**
     * Holds the most recent parsed search result; each successful search response replaces it.
     */
    private List<Friend> profileList;
    /**
     * Stays null until the first successful feed load; onResume uses null to choose between
     * fetching and just rebinding the cached list.
     */
    private List<Feed> feedList;
    private FeedAdapter feedAdapter;
    private RequestManager requestManager;
    private DataLoadedListener dataLoadedListener;
    /**
     * Snapshot of the session profile; onViewCreated fills the header from it and onResume reloads
     * it before applying the email and phone visibility flags.
     */
    private Profile profile;
    /**
     * Shared by posting, polls and both compression tasks: each new operation overwrites it, and
     * each completion dismisses whichever dialog the field holds at that moment.
     */
    ProgressDialog progressDialog;
    /**
     * Built with this fragment as its ImageAttachmentListener, so results come back through
     * imageAttachment; permission results are forwarded to it as well.
     */
    private MediaUtil mediaUtil;
    private AddPollListener addPollListener;

    /**
     * These attachment fields belong to this instance of the fragment and outlive a recreated
     * view. Send, cancel, the pickers and both compression tasks all write them.
     */
    private boolean isMediaAttached;
    /**
     * Path of the picked file, swapped for the compressed file's path when compression finishes;
     * null means nothing is attached, and callPostFeedService uploads the file only when this is
     * non-null.
     */
    private String mediaPath;
    private String audioFilePath;
    /**
     * 0 when nothing is attached, 1 for an image, 2 for a video; sent to the server as the
     * media_type form field.
     */
    private int mediaType;

    /**
     * Assigned in onViewCreated before setUpEmojiPopup, which builds the popup from it, and
     * cleared again in onStop.
     */
    View rootView;

    /**
     * Mention controller bound to the composer; suggestion taps insert into it and TextParser
     * reads it when the post text is built.
     */
    private Mentions mentions;
    private Mentions mention;

    private UsersAdapter usersAdapter;
    /**
     * Keeps the latest search so the next query can cancel it before starting its own.
     */
    private Call<BaseArrayResponse> searchCall;
    private MentionsLoaderUtils mentionsLoaderUtils;

    /**
     * Uses getView(), so it must run after the view exists. Each tapped row becomes a Mention
     * carrying the friend's user name, id and mention type, with the ids stored as strings.
     */
    private void setupMentionsList() {
        final RecyclerView mentionsList = ViewUtils.findViewById(getView(), R.id.mentions_list);
        mentionsList.setLayoutManager(new LinearLayoutManager(getActivity()));
        usersAdapter = new UsersAdapter(getActivity());
        mentionsList.setAdapter(usersAdapter);

        mentionsList.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(),
                new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        Friend user = usersAdapter.getItem(position);
                        // getItem can return null, and a tap that resolves to no user inserts
                        // nothing.
                        if (user != null) {
                            Mention m = new Mention();
                            m.setMentionName(user.getUserName());
                            m.setMentionId(String.valueOf(user.getUserId()));
                            m.setMentionType(String.valueOf(user.getMentionType()));
                            mentions.insertMention(m);
                        }
                    }
                }));
    }

    @Override
    public void onQueryReceived(final String query) {
        Log.d(TAG, "query: " + query);
        final List<Friend> users = new ArrayList<>();
        // The search call fills the list only when its response arrives, and then runs this
        // check, also when the search fails (the empty view is shown then).
        callGetSearchProfileService(query, users, new Runnable() {
            @Override
            public void run() {
                if (users != null && !users.isEmpty()) {
                    // Clearing first leaves the adapter holding only the current query's matches;
                    // setCurrentQuery hands the query text to the adapter together with them.
                    usersAdapter.clear();
                    usersAdapter.setCurrentQuery(query);
                    usersAdapter.addAll(users);
                    showMentionsList(true);
                } else {
                    showMentionsList(false);
                }
            }
        });
    }

    @Override
    public void displaySuggestions(boolean display) {
        if (display) {
            ViewUtils.showView(getActivity(), R.id.mentions_list_layout);
        } else {
            ViewUtils.hideView(getActivity(), R.id.mentions_list_layout);
        }
    }

    /**
     * Always shows the panel, then toggles the list against the empty view. For example, a search
     * that returns zero friends shows the panel with only the empty view visible.
     */
    private void showMentionsList(boolean display) {
        ViewUtils.showView(getActivity(), R.id.mentions_list_layout);
        if (display) {
            ViewUtils.showView(getActivity(), R.id.mentions_list);
            ViewUtils.hideView(getActivity(), R.id.mentions_empty_view);
        } else {
            ViewUtils.hideView(getActivity(), R.id.mentions_list);
            ViewUtils.showView(getActivity(), R.id.mentions_empty_view);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments().getBoolean("is_friend", false);
        sessionManager = new SessionManager(getActivity());
        gson = new Gson();
        appDialog = new AppDialog(getActivity());
        // The header in onViewCreated is filled from this snapshot.
        profile = sessionManager.getProfile();
        Log.d(TAG, "HERE PROFILE");
        mediaUtil = new MediaUtil(getActivity(), this, true);
        // Forwards the poll dialog's question and four options to callAddPollService.
        addPollListener = new AddPollListener() {
            @Override
            public void onPollAddListener(String question, String option1, String option2, String option3, String option4) {
                callAddPollService(question, option1, option2, option3, option4);
            }
        };
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_profile, container, false);
        // Binds every @BindView field and @OnClick handler against the newly inflated layout.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(final View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FragmentPagerItem.getPosition(getArguments());
        // Keeps the soft keyboard hidden when the screen appears, even though the composer is on
        // it.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // This screen shows the user's own profile, so the friend-request area is hidden and the
        // friends and favorites buttons are shown.
        rlFriendRequestContainer.setVisibility(View.GONE);
        llFriendAndFav.setVisibility(View.VISIBLE);

        // The picture and its placeholder load only when a picture is set; the banner and the
        // flag, whose image address is built from the country code, load unconditionally.
        if (profile.getProfilePic() != null) {
            Glide.with(this).load(profile.getProfilePic())
                    .apply(new RequestOptions().placeholder(R.drawable.user_default)
                            .centerCrop()).into(civProfilePic);
        }
        Glide.with(this).load(profile.getProfileBanner()).into(ivProfileBanner);
        Glide.with(this).load("https://ipdata.co/flags/" + profile.getCountryCode() + ".png").into(ivProfileFlag);

        tvUserName.setText(profile.getName());
        tvEmail.setText(profile.getEmail());
        tvPhone.setText(profile.getContactNo());
        // Must be set before setUpEmojiPopup, which builds the popup from this root view.
        rootView = view;
        setUpEmojiPopup();
        // Attaches mention detection to the composer, with this fragment receiving both the
        // queries and the show or hide requests.
        mentions = new Mentions.Builder(getActivity(), etPost)
                .suggestionsListener(this)
                .queryListener(this)
                .build();

        mentionsLoaderUtils = new MentionsLoaderUtils(getActivity());
        setupMentionsList();
        // An attachment kept while the view was gone (back from the back stack) shows again.
        if (isMediaAttached) {
            rlAttachmentContainer.setVisibility(View.VISIBLE);
            // Shows only the file name: for mediaPath "/a/b/clip.mp4", lastIndexOf('/') + 1 points
            // just past the last slash, giving "clip.mp4".
            tvAttachedMediaName.setText(mediaPath.substring(mediaPath.lastIndexOf('/') + 1));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (feedList != null) {
            loadView();
        } else {
            callGetFeedService();
        }
        profile = sessionManager.getProfile();

        // A value of 0 hides the field; any other value shows it.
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

    @Override
    public void onStop() {
        if (emojiPopup != null) {
            emojiPopup.dismiss();
        }
        rootView = null;

        super.onStop();
    }

    @Override
    public void onDestroyView() {
        // Detaches the adapter before the view is torn down; loadView attaches a new one when the
        // view is created again.
        rvFeedList.setAdapter(null);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        Log.d(TAG, "OnDestroy");
        ConstantUtil.NAVIGATE = true;
        super.onDestroy();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        Log.d("Fragment", "onRequestPermissionsResult: " + requestCode);
        mediaUtil.requestPermissionResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d(TAG, "HERE");
        // Result of the image picker
        if (requestCode == ImagePicker.IMAGE_PICKER_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            // The picker returns its paths as a serializable list; with multiple selection turned
            // off, only the first path is used.
            List<String> imagePaths = (List<String>) data.getSerializableExtra("EXTRA_IMAGE_PATH");
            if (imagePaths.size() > 0) {
                String sPath = imagePaths.get(0);
                // For sPath "/x/pics/a.png", parentPath is "/x/pics" and cachePath is
                // "/x/picscompressed", a sibling folder and not a subfolder.
                String parentPath = sPath.substring(0, sPath.lastIndexOf('/'));
                final String cachePath = parentPath + "compressed";
                progressDialog = new AppDialog(getActivity()).showProgressDialog(getString(R.string.wait));
                // onPostExecute runs on the main thread after this method returns, so
                // isMediaAttached and mediaPath below are already set by the time the task checks
                // them.
                new ImageCompressionAsyncTask(getActivity()).execute(sPath, cachePath);

                String fileName = sPath.substring(sPath.lastIndexOf('/') + 1);
                Log.d(TAG, "mPath Image: " + sPath);
                rlAttachmentContainer.setVisibility(View.VISIBLE);
                tvAttachedMediaName.setText(fileName);
                // 1 = image
                mediaType = 1;
                isMediaAttached = true;
                mediaPath = sPath;
            }
        }
        // Result of the video picker
        if (requestCode == VideoPicker.VIDEO_PICKER_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            List<String> videoPaths = (List<String>) data.getSerializableExtra("EXTRA_VIDEO_PATH");
            if (videoPaths.size() > 0) {
                String sPath = videoPaths.get(0);
                String fileName = sPath.substring(sPath.lastIndexOf('/') + 1);
                // For "/x/vids/c.mp4", cachePath becomes "/x/vidscompressed". Compression starts
                // only if that folder exists or can be created; otherwise no dialog appears and
                // the original file stays attached.
                String cachePath = sPath.substring(0, sPath.lastIndexOf('/'));
                cachePath = cachePath + "compressed";
                File file = new File(cachePath);
                if (file.mkdirs() || file.isDirectory()) {
                    progressDialog = new AppDialog(getActivity()).showProgressDialog(getString(R.string.wait));
                    new VideoCompressAsyncTask(getActivity()).execute(sPath, file.getPath());
                }
                Log.d(TAG, "mPath Video: " + sPath);
                rlAttachmentContainer.setVisibility(View.VISIBLE);
                tvAttachedMediaName.setText(fileName);
                // 2 = video
                mediaType = 2;
                isMediaAttached = true;
                mediaPath = sPath;
            }
        }
    }

    @OnClick(R.id.profile_edit)
    public void onEditProfileClick() {
        Intent intent = new Intent(getActivity(), EditProfileActivity.class);
        intent.putExtra("call_profile", ConstantUtil.ProfileView.SETTING);
        startActivity(intent);
    }

    @OnClick(R.id.btn_profile_fav)
    public void onProfileFavClick() {
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        FavoriteFragment favoriteFragment = new FavoriteFragment();
        Bundle bundle = new Bundle();
        bundle.putString("user_id", String.valueOf(sessionManager.getProfile().getUserId()));
        favoriteFragment.setArguments(bundle);
        transaction.replace(R.id.frameLayout, favoriteFragment);
        transaction.addToBackStack("tag");
        transaction.commit();
    }

    @OnClick(R.id.btn_profile_friend)
    public void onProfileFriendClick() {
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        FriendFragment friendFragment = new FriendFragment();
        transaction.replace(R.id.frameLayout, friendFragment);
        transaction.addToBackStack("tag");
        transaction.commit();
    }

    @OnClick(R.id.btn_add_poll)
    public void onAddPollClick() {
        AppDialog appDialog = new AppDialog(getActivity());
        appDialog.setPollAddedListener(addPollListener);
        appDialog.showBasicCreatePollDialog(false);
    }

    @OnClick(R.id.btn_attach_file)
    public void onAttachFileClick() {
        askForMediaType();
    }

    @OnClick(R.id.btn_smile)
    public void onEmojiClick() {
        emojiPopup.toggle();
    }

    @OnClick(R.id.btn_send_comment)
    public void onSendClick() {
        callPostFeedService(mediaType);
    }

    @OnClick(R.id.btn_remove_attached_media)
    public void onCancelMediaClick() {
        clearMedia();
    }

    /**
     * Resets all three attachment fields together. The compression tasks check isMediaAttached, so
     * a clear that happens during compression keeps their result from re-attaching the file.
     */
    private void clearMedia() {
        mediaPath = null;
        isMediaAttached = false;
        mediaType = 0;
        tvAttachedMediaName.setText("");
        rlAttachmentContainer.setVisibility(View.GONE);
    }

    private void askForMediaType() {
        // startMediaActivity treats index 0 as image and index 1 as video; any other index starts
        // nothing.
        String[] mediaTypes = getResources().getStringArray(R.array.media_type);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getResources().getString(R.string.select_media_type));
        builder.setItems(mediaTypes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                startMediaActivity(which);
            }
        });

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    private void startMediaActivity(int which) {
        // onActivityResult or the compression task sets the type to 1 or 2; a cancelled picker
        // leaves the attachment as it was.
        Log.d(TAG, "MediaType index: " + which);
        // The pickers launch their own activities, and their results arrive in onActivityResult
        // under the picker's request code.
        switch (which) {
            case 0:
                new ImagePicker.Builder(getActivity())
                        .mode(ImagePicker.Mode.CAMERA_AND_GALLERY)
                        .compressLevel(ImagePicker.ComperesLevel.MEDIUM)
                        .directory(ImagePicker.Directory.DEFAULT)
                        .extension(ImagePicker.Extension.PNG)
                        .scale(600, 600)
                        .allowMultipleImages(false)
                        .enableDebuggingMode(true)
                        .build();
                break;
            case 1:
                new VideoPicker.Builder(getActivity())
                        .mode(VideoPicker.Mode.CAMERA_AND_GALLERY)
                        .directory(VideoPicker.Directory.DEFAULT)
                        .extension(VideoPicker.Extension.MP4)
                        .enableDebuggingMode(true)
                        .build();
                break;
        }
    }

    @Override
    public void imageAttachment(int from, String fileName, Bitmap bitmap, Uri uri) {
        ivAttachFile.setImageBitmap(bitmap);
        String path = Environment.getExternalStorageDirectory()
                + File.separator + "ImageAttach" + File.separator;
        mediaUtil.createImage(bitmap, fileName, path, false);
    }

    /**
     * Creates a new adapter over the current feedList on every call: on resume with a cached list,
     * and after each successful fetch.
     */
    private void loadView() {
        feedAdapter = new FeedAdapter(getActivity(), feedList);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
        rvFeedList.setLayoutManager(layoutManager);
        // With nested scrolling off, the list does not hand its scroll events to a scrolling
        // parent.
        rvFeedList.setNestedScrollingEnabled(false);
        rvFeedList.setAdapter(feedAdapter);
    }

    private void setUpEmojiPopup() {
        // Needs rootView to be non-null, so it can only run after onViewCreated assigns it. The
        // popup types into the composer, the emoji button toggles it, and all of its listeners
        // only log.
        emojiPopup = EmojiPopup.Builder.fromRootView(rootView).setOnEmojiBackspaceClickListener(new OnEmojiBackspaceClickListener() {
            @Override
            public void onEmojiBackspaceClick(View v) {
                Log.d(TAG, "Clicked on Backspace");
            }
        }).setOnEmojiClickListener(new OnEmojiClickListener() {
            @Override
            public void onEmojiClick(@NonNull EmojiImageView imageView, @NonNull Emoji emoji) {
                Log.d(TAG, "Clicked on emoji");
            }
        }).setOnEmojiPopupShownListener(new OnEmojiPopupShownListener() {
            @Override
            public void onEmojiPopupShown() {
                Log.d(TAG, "Clicked on emoji keyboard");
            }
        }).setOnSoftKeyboardOpenListener(new OnSoftKeyboardOpenListener() {
            @Override
            public void onKeyboardOpen(final int keyBoardHeight) {
                Log.d(TAG, "Opened soft keyboard");
            }
        }).setOnEmojiPopupDismissListener(new OnEmojiPopupDismissListener() {
            @Override
            public void onEmojiPopupDismiss() {
                Log.d(TAG, "Popup Dismissed");
            }
        }).setOnSoftKeyboardCloseListener(new OnSoftKeyboardCloseListener() {
            @Override
            public void onKeyboardClose() {
                Log.d(TAG, "Closed soft keyboard");
            }
        }).build(etPost);
    }

    /**
     * Returns at once; the enqueued callback fills the given list later, and only on HTTP 200, so
     * callers must not read it synchronously. onDone runs once the search has answered or failed,
     * unless a later search cancelled this one. The search is scoped to "friends".
     */
    private void callGetSearchProfileService(String strText, final List<Friend> suggestions, final Runnable onDone) {
        // A new service instance is created on every call, here and in the other request methods.
        mApiService = AppClient.getClient().create(ApiService.class);
        final String lang = sessionManager.getLanguage();
        final String user_id = String.valueOf(sessionManager.getProfile().getUserId());

        // Searches with the composer query, restricted to the "friends" scope.
        Call<BaseArrayResponse> call = mApiService.searchTags(lang, user_id, strText, "friends");
        // A cancelled call still reaches onFailure, where isCanceled() keeps it from running
        // onDone, so a stale query cannot overwrite newer suggestions.
        if (searchCall != null) {
            searchCall.cancel();
        }
        searchCall = call;

        call.enqueue(new Callback<BaseArrayResponse>() {
            @Override
            public void onResponse(Call<BaseArrayResponse> call, Response<BaseArrayResponse> response) {
                // Any status other than 200 leaves the list empty, and onDone then shows the empty
                // view.
                if (response.code() == 200) {
                    BaseArrayResponse friendResponse = response.body();
                    Log.d(TAG, "getSearchResponse: " + gson.toJson(friendResponse));
                    Log.d(TAG, "Response: " + gson.toJson(friendResponse.getResponse()));
                    // The response payload is serialized back to JSON and parsed as a list of
                    // Friend.
                    profileList = ListParser.toList(gson.toJson(friendResponse.getResponse()), Friend.class);
                    if (profileList.size() > 0) {
                        for (int i = 0; i < profileList.size(); i++) {
                            suggestions.add(profileList.get(i));
                        }
                    }
                }
                onDone.run();
            }

            @Override
            public void onFailure(Call<BaseArrayResponse> call, Throwable t) {
                Log.d(TAG, "Error " + t.getMessage());
                if (!call.isCanceled()) {
                    onDone.run();
                }
            }
        });
    }

    private void callAddPollService(String question, String opt1, String opt2, String opt3, String opt4) {
        progressDialog = appDialog.showProgressDialog(getString(R.string.wait));
        mApiService = AppClient.getClient().create(ApiService.class);
        final String lang = sessionManager.getLanguage();
        // Unboxes the Integer user id before turning it into a string.
        final String user_id = String.valueOf(sessionManager.getProfile().getUserId().intValue());

        Call<BaseResponse> call = mApiService.postPoll(lang, user_id, question, opt1, opt2, opt3, opt4);

        dataLoadedListener = new DataLoadedListener() {
            @Override
            public void onDataLoaded(Response<BaseResponse> response) {
                progressDialog.dismiss();
                BaseResponse baseResponse = response.body();
                Log.d(TAG, "getAddPollResponse: " + gson.toJson(baseResponse));
                // The feed is refreshed only when the status code in the body is 200; in either
                // case the progress dialog is dismissed first.
                if (baseResponse.getStatusCode() == 200) {
                    callGetFeedService();
                }
            }

            @Override
            public void onDataLoadError() {
                progressDialog.dismiss();
            }
        };

        // A fresh RequestManager sends the call and reports to the listener above.
        requestManager = new RequestManager();
        requestManager.makeRequest(call, dataLoadedListener);
    }

    private void callGetFeedService() {
        // A feed replaces the current one only when both the HTTP status and the status code in
        // the body are 200; any other result, or a failure, leaves the screen as it was.
        mApiService = AppClient.getClient().create(ApiService.class);
        final String lang = sessionManager.getLanguage();
        final String user_id = String.valueOf(sessionManager.getProfile().getUserId());

        Call<BaseArrayResponse> call = mApiService.getUsersFeed(lang, user_id);

        call.enqueue(new Callback<BaseArrayResponse>() {
            @Override
            public void onResponse(Call<BaseArrayResponse> call, Response<BaseArrayResponse> response) {
                Log.d(TAG, "Response: " + gson.toJson(response.body()));
                if (response.code() == 200) {
                    BaseArrayResponse feedResponse = response.body();
                    Log.d(TAG, "getFeedResponse: " + gson.toJson(feedResponse));
                    if (feedResponse.getStatusCode() == 200) {
                        // Empties the list the current adapter still refers to before the field is
                        // pointed at the newly parsed list.
                        if (feedList != null) {
                            feedList.clear();
                        }
                        Log.d(TAG, "Response: " + gson.toJson(feedResponse.getResponse()));
                        feedList = ListParser.toList(gson.toJson(feedResponse.getResponse()), Feed.class);
                        Log.d(TAG, "Response: " + feedList.size());
                        for (int pos = 0; pos < feedList.size(); pos++) {
                            final Feed feed = feedList.get(pos);
                            // Each listener captures its own feed item. A successful like updates
                            // that item locally instead of refetching, for example 4 likes become
                            // 5 and the item is marked as liked, and then the adapter redraws.
                            feedList.get(pos).setLikeBtnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    mApiService = AppClient.getClient().create(ApiService.class);
                                    mApiService.addFeedLike(
                                            sessionManager.getLanguage(),
                                            String.valueOf(sessionManager.getProfile().getUserId()),
                                            String.valueOf(feed.getFeedId()),
                                            String.valueOf(feed.getUserId()))
                                            .enqueue(new Callback <BaseResponse>() {
                                                @Override
                                                public void onResponse(Call <BaseResponse> call, Response <BaseResponse> response) {
                                                    BaseResponse baseResponse = response.body();
                                                    Log.d(TAG, "AddLikeResponse: " + gson.toJson(baseResponse));
                                                    // A null body or a non-200 status leaves the counts
                                                    // unchanged.
                                                    if (baseResponse != null && baseResponse.getStatusCode() == 200) {
                                                        feed.setNoOfLikes(feed.getNoOfLikes() + 1);
                                                        feed.setLiked(true);
                                                        feedAdapter.notifyDataSetChanged();
                                                    }
                                                }

                                                @Override
                                                public void onFailure(Call <BaseResponse> call, Throwable t) {
                                                    call.cancel();
                                                    t.printStackTrace();
                                                }
                                            });
                                }
                            });

                            // Opens the comment screen for this item's feed id, using
                            // COMMENT_ACTIVITY_RESULT as the request code.
                            feedList.get(pos).setCommentBtnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(getActivity(), CommentActivity.class);
                                    intent.putExtra("comment_nav", ConstantUtil.CommentFrom.FEED);
                                    intent.putExtra("feed_id", String.valueOf(feed.getFeedId()));
                                    startActivityForResult(intent, COMMENT_ACTIVITY_RESULT);
                                }
                            });
                        }
                        // Binds a new adapter over the freshly parsed list with its listeners
                        // attached.
                        loadView();
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseArrayResponse> call, Throwable t) {
                Log.d(TAG, "Error: " + t.getMessage());
            }
        });
    }

    private void callPostFeedService(int mediaType) {
        // The dialog is shown before the content check, and every branch below dismisses it.
        progressDialog = new AppDialog(getActivity()).showProgressDialog(getString(R.string.wait));

        String feedText = etPost.getText().toString();
        // Mention markup is applied only to non-empty text; empty text stays empty.
        if (!feedText.isEmpty()) {
            feedText = TextParser.parseFeedText(feedText, mentions);
        }

        File file = null;
        RequestBody requestFile = null;
        // The file part and its MIME type, taken from the path, exist only when something is
        // attached.
        if (mediaPath != null) {
            file = new File(mediaPath);
            requestFile = RequestBody.create(MediaType.parse(MimeUtil.getMimeType(file.getAbsolutePath())), file);
        }

        RequestBody lang = RequestBody.create(MultipartBody.FORM, sessionManager.getLanguage());
        RequestBody user_id = RequestBody.create(MultipartBody.FORM, String.valueOf(sessionManager.getProfile().getUserId()));
        RequestBody feed_text = RequestBody.create(MultipartBody.FORM, feedText);
        // Always sent, as "0" when no attachment is set.
        RequestBody media_type = RequestBody.create(MultipartBody.FORM, String.valueOf(mediaType));
        MultipartBody.Part feed_media = null;
        if (mediaPath != null) {
            // The server receives the file under the form name "feeds_media", keeping its original
            // file name.
            feed_media = MultipartBody.Part.createFormData("feeds_media", file.getName(), requestFile);
        }

        // Since && binds tighter than ||, this reads as: media attached, or text non-empty. Empty
        // text with an image attached is still posted; empty text with no media goes to the else
        // branch.
        if (mediaPath != null || !feedText.isEmpty() && !feedText.equals("")) {
            mApiService = AppClient.getClient().create(ApiService.class);
            Call<BaseResponse> postFeedCall = mApiService.postFeed(lang, user_id, feed_text, media_type, feed_media);

            postFeedCall.enqueue(new Callback<BaseResponse>() {
                @Override
                public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                    Log.d(TAG, "Response: " + gson.toJson(response.body()));
                    progressDialog.dismiss();
                    // On HTTP 200 the composer and attachment are cleared, the feed is fetched
                    // again and the server's message is shown; the unwrapped Feed is only logged.
                    if (response.code() == 200) {
                        BaseResponse postFeedResponse = response.body();
                        Log.d(TAG, "postFeedResponse: " + gson.toJson(postFeedResponse));
                        Log.d(TAG, "postFeedResponse: " + gson.toJson(postFeedResponse));
                        etPost.setText("");
                        clearMedia();

                        Feed feed = new ResponseWrapper<Feed>().unwrap(
                                gson.toJson(postFeedResponse.getResponse()), Feed.class);
                        Log.d(TAG, "postResponse: " + gson.toJson(feed));
                        callGetFeedService();
                        Snackbar.make(llFeedMainContainer, postFeedResponse.getMessage(), Snackbar.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<BaseResponse> call, Throwable t) {
                    // On failure the composer text and the attachment are kept, so sending again
                    // posts the same content.
                    progressDialog.dismiss();
                    Log.d(TAG, "Error: " + t.getMessage());
                }
            });
        } else {
            // Nothing to post
            progressDialog.dismiss();
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {

    }

    /**
     * An inner, non-static class, so it can read and write the fragment's attachment fields and
     * progressDialog. Its parameters are the source video path and the output folder.
     */
    class VideoCompressAsyncTask extends AsyncTask<String, String, String> {

        Context mContext;

        public VideoCompressAsyncTask(Context context) {
            mContext = context;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... paths) {
            // Falls back to the picked video when compressVideo throws URISyntaxException, so
            // onPostExecute always receives a path.
            String filePath = null;
            try {

                // Returns the path of the compressed video written into the output folder.
                filePath = SiliCompressor.with(mContext).compressVideo(paths[0], paths[1]);

            } catch (URISyntaxException e) {
                e.printStackTrace();
                filePath = paths[0];
            }
            return filePath;

        }

        @Override
        protected void onPostExecute(String compressedFilePath) {
            super.onPostExecute(compressedFilePath);
            // Dismisses whichever dialog the shared field holds at this moment.
            progressDialog.dismiss();

            File file = new File(compressedFilePath);

            // The size is only logged. For example, 2,560,000 bytes gives 2500.0 KB, which is at
            // least 1024, so it is shown as about 2.44 MB.
            float file_size = file.length() / 1024.0F;

            String s = null;
            if (file_size >= 1024.0F) {
                s = (file_size / 1024.0F) + " MB";
            } else {
                s = file_size + " KB";
            }
            // This runs on the main thread after compression and points the attachment state at
            // the compressed file, unless clearMedia ran meanwhile.
            if (isMediaAttached) {
                mediaType = 2;
                mediaPath = compressedFilePath;
            }
            Log.i(TAG, "Silicompressor Path: " + compressedFilePath + " " + s);

        }

    }

     /**
      * An inner class with parameters source image path and output folder path; compress returns
      * the path of the new file in that folder.
      */
     class ImageCompressionAsyncTask extends AsyncTask<String, Void, String> {

        Context mContext;

        public ImageCompressionAsyncTask(Context context) {
            mContext = context;
        }

        @Override
        protected String doInBackground(String... strings) {
            return SiliCompressor.with(mContext).compress(strings[0], new File(strings[1]));
        }

        @Override
        protected void onPostExecute(String compressedFilePath) {

            // Dismisses the dialog that onActivityResult stored in the shared field, unless
            // another operation has replaced it since.
            progressDialog.dismiss();

            File file = new File(compressedFilePath);

            // The size is only logged. For example, 512,000 bytes gives 500.0 KB, which is below
            // 1024, so it stays in KB.
            float file_size = file.length() / 1024.0F;

            String s = null;
            if (file_size >= 1024.0F) {
                s = (file_size / 1024.0F) + " MB";
            } else {
                s = file_size + " KB";
            }

            // Points the attachment state at the compressed image instead of the picked original,
            // unless clearMedia ran meanwhile.
            if (isMediaAttached) {
                mediaType = 1;
                mediaPath = compressedFilePath;
            }
            Log.i(TAG, "Silicompressor Path: " + compressedFilePath + " " + s);
        }

    }

}
