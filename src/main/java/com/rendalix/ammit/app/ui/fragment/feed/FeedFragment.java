/*
 * Shows the signed-in user's feed in a RecyclerView and lets them post text with mentions, emoji
 * and one image or video, add polls, and report items. The feed is fetched through ApiService in
 * several cases: the first time the page is visible with no list yet, on resume after the NAVIGATE
 * flag, when the comment screen returns, and after a post or poll succeeds. Each fetch replaces
 * feedList, attaches like, comment, report and vote handlers to every Feed and its unvoted poll
 * options, and then rebuilds the adapter. A picker result flows from onActivityResult into the
 * attachment fields and into an AsyncTask that compresses the file and swaps in the compressed
 * path, which callPostFeedService later reads to build a multipart upload. Typing a mention query
 * starts a cancellable friend search whose results fill the suggestion list.
 */
package com.rendalix.ammit.app.ui.fragment.feed;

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
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.rendalix.ammit.app.data.listener.AddReportListener;
import com.rendalix.ammit.app.data.model.Feed;
import com.rendalix.ammit.app.data.model.Friend;
import com.rendalix.ammit.app.data.model.Option;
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
import com.rendalix.ammit.app.ui.dialog.AppDialog;
import com.rendalix.ammit.app.util.ConstantUtil;
import com.rendalix.ammit.app.util.SessionManager;
import com.rendalix.ammit.app.util.Util;
import com.rendalix.ammit.app.util.lib.mention.Mention;
import com.rendalix.ammit.app.util.lib.mention.MentionsLoaderUtils;
import com.rendalix.ammit.app.util.lib.mention.RecyclerItemClickListener;
import com.rendalix.ammit.app.util.lib.mention.UsersAdapter;
import com.rendalix.ammit.app.util.media.MediaUtil;
import com.rendalix.ammit.app.util.media.MimeUtil;
import com.rendalix.ammit.app.util.silicompressor.SiliCompressor;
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
 * This one instance is the listener handed to Mentions.Builder for queries and suggestions, to
 * MediaUtil for image callbacks and to EasyPermissions for permission results.
 */
public class FeedFragment extends Fragment implements QueryListener,
        SuggestionsListener, EasyPermissions.PermissionCallbacks, MediaUtil.ImageAttachmentListener
{
    private static final String TAG = "FeedFragment";

    private static final String BUCKET = "people-network";
    /**
     * Request code for the comment screen. Any result carrying it refetches the feed in
     * onActivityResult, whether the screen returned OK or was cancelled.
     */
    private static final int COMMENT_ACTIVITY_RESULT = 1002;

    // Views
    @BindView(R.id.feed_list)
    RecyclerView rvFeedList;
    @BindView(R.id.ll_feed_main_container)
    LinearLayout llFeedMainContainer;
    @BindView(R.id.btn_smile)
    ImageView ivEmoji;
    @BindView(R.id.btn_attach_file)
    ImageView ivAttachFile;
    @BindView(R.id.comment_box)
    EmojiEditText etPost;
    @BindView(R.id.home_attachment_container)
    RelativeLayout rlAttachmentContainer;
    @BindView(R.id.home_tv_media_name)
    TextView tvAttachedMediaName;
    /**
     * Set in onViewCreated just before setUpEmojiPopup reads it as the popup's root. It is cleared
     * again in onStop.
     */
    View rootView;
    /**
     * Shared by every operation that shows a wait dialog. Each new dialog overwrites this field,
     * and each callback dismisses whatever the field holds when it runs.
     */
    ProgressDialog progressDialog;

    // Service fetched items
    private List<Feed> feedList;
    /**
     * Reassigned on each successful search, then copied item by item into the suggestions list the
     * caller passed in.
     */
    private List<Friend> profileList;

    // Objects: Services
    private AddPollListener addPollListener;
    private AddReportListener addReportListener;
    /**
     * Replaced by each poll or report request, so it only ever holds the listener of the latest
     * one.
     */
    private DataLoadedListener dataLoadedListener;
    private FeedAdapter feedAdapter;

    // Emoji View
    private EmojiPopup emojiPopup;

    // Mention variables
    private Mentions mentions;
    private MentionsLoaderUtils mentionsLoaderUtils;
    private UsersAdapter usersAdapter;
    /**
     * The friend search still in flight, kept so that the next query can cancel it before starting
     * its own.
     */
    private Call<BaseArrayResponse> searchCall;

    // Dialogs
    private AppDialog appDialog;
    /**
     * Recreated from AppClient before every request rather than built once and reused.
     */
    private ApiService mApiService;
    private RequestManager requestManager;
    private SessionManager sessionManager;
    private Mentions mention;
    private Gson gson;
    private MediaUtil mediaUtil;

    // Media Attachments
    private int mediaType;
    /**
     * These media fields belong to this FeedFragment instance and outlive its view. mediaType is
     * 0 for none, 1 for image and 2 for video, and it is sent as the feed type when posting.
     */
    private boolean isMediaAttached;
    private String audioFilePath;
    private String mediaPath;

    // Constructor
    public FeedFragment()
    {
    }

    /**
     * Reads getView(), so it must run after the view exists. A tap turns the tapped Friend into a
     * Mention whose name, id and mention type are stored as strings, and inserts it through the
     * Mentions instance, which must already be built.
     */
    private void setupMentionsList()
    {
        RecyclerView recyclerView = ViewUtils.findViewById(getView(), R.id.mentions_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        usersAdapter = new UsersAdapter(getActivity());
        recyclerView.setAdapter(usersAdapter);
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.OnItemClickListener()
        {
            public void onItemClick(View view, int position)
            {
                // A null item is skipped, so no empty mention is inserted.
                Friend item = usersAdapter.getItem(position);
                if (item != null)
                {
                    Mention mention = new Mention();
                    mention.setMentionName(item.getUserName());
                    mention.setMentionId(String.valueOf(item.getUserId()));
                    mention.setMentionType(String.valueOf(item.getMentionType()));
                    mentions.insertMention(mention);
                }
            }
        }));
    }

    /**
     * The Mentions library calls this with the current query. The search finishes later, so both
     * the list and the query are captured as finals for the Runnable.
     */
    @Override
    public void onQueryReceived(final String query)
    {
        Log.d(TAG, "query: " + query);
        final List<Friend> users = new ArrayList<Friend>();

        // The search list starts empty and is filled by the network callback, which then runs
        // this, also when the search fails (the empty view shows then).
        callGetSearchProfileService(query, users, new Runnable()
        {
            @Override
            public void run()
            {
                // A non-empty result replaces the adapter rows and records the query. An empty one
                // shows the empty view and leaves the previous rows in the adapter, hidden.
                if (users != null && !users.isEmpty())
                {
                    usersAdapter.clear();
                    usersAdapter.setCurrentQuery(query);
                    usersAdapter.addAll(users);

                    showMentionsList(true);
                } else
                {
                    showMentionsList(false);
                }
            }
        });
    }

    /**
     * Shows or hides the whole suggestions panel. Inside that panel, showMentionsList chooses
     * between the list and the empty view.
     */
    @Override
    public void displaySuggestions(boolean display)
    {
        if (display)
        {
            ViewUtils.showView(getActivity(), R.id.mentions_list_layout);
        } else
        {
            ViewUtils.hideView(getActivity(), R.id.mentions_list_layout);
        }
    }

    /**
     * The panel is made visible first in both branches, so an empty result shows the empty view
     * instead of nothing.
     */
    private void showMentionsList(boolean show)
    {
        ViewUtils.showView(getActivity(), R.id.mentions_list_layout);
        if (show)
        {
            ViewUtils.showView(getActivity(), R.id.mentions_list);
            ViewUtils.hideView(getActivity(), R.id.mentions_empty_view);
        } else
        {
            ViewUtils.hideView(getActivity(), R.id.mentions_list);
            ViewUtils.showView(getActivity(), R.id.mentions_empty_view);
        }
    }

    /**
     * Builds everything that needs no view: the session, Gson, the dialog helper, MediaUtil and
     * the two listeners given to the poll and report dialogs. sessionManager stays null until this
     * runs, and setUserVisibleHint checks for that before fetching.
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        sessionManager = new SessionManager(getActivity());
        gson = new Gson();
        appDialog = new AppDialog(getActivity());
        mediaUtil = new MediaUtil(getActivity(), this, true);
        addPollListener = new AddPollListener()
        {
            @Override
            public void onPollAddListener(String mQuestion,
                                          String mOption1,
                                          String mOption2,
                                          String mOption3,
                                          String mOption4)
            {
                callAddPollService(mQuestion, mOption1, mOption2, mOption3, mOption4);
            }
        };
        // Turns the report dialog's callback into a network call. The boolean isFeeds is sent as 1
        // or 0.
        addReportListener = new AddReportListener()
        {
            @Override
            public void onReportAddListener(String mFeedId, String mUserId, ConstantUtil.ReportType mReportType, boolean isFeeds)
            {
                Log.d(TAG, "ReportAddedListener");
                /*isFeeds = true if feeds*/
                callAddReportService(mFeedId, mUserId, mReportType.getReportType(), isFeeds ? 1 : 0);
            }
        };
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        // ButterKnife binds the @BindView fields and @OnClick methods to this inflated view, so
        // none of them can be used before this runs.
        View v = inflater.inflate(R.layout.fragment_feeds, container, false);
        ButterKnife.bind(this, v);
        return v;
    }

    /**
     * The order matters here. rootView must be set before setUpEmojiPopup reads it, and mentions
     * must be built before setupMentionsList, whose tap handler inserts into it.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        this.rootView = view;
        setUpEmojiPopup();

        mentions = new Mentions.Builder(getActivity(), etPost).suggestionsListener(this).queryListener(this).build();
        mentionsLoaderUtils = new MentionsLoaderUtils(getActivity());
        setupMentionsList();
        // An attachment kept while the view was gone (a pager detaches far pages) shows again.
        if (isMediaAttached)
        {
            rlAttachmentContainer.setVisibility(View.VISIBLE);
            // Only the file name is shown: for a path ending in '/media/photo.png', the text after
            // the last slash gives 'photo.png'.
            tvAttachedMediaName.setText(mediaPath.substring(mediaPath.lastIndexOf('/') + 1));
        }
    }

    /**
     * Fetches in two cases. The first is when the static ConstantUtil.NAVIGATE flag is true; it is
     * reset here so it triggers only one fetch. The second is when no feed is held yet and this
     * page is the visible one. If a feed is already held, the adapter is rebuilt so a recreated
     * view shows it at once, before any new fetch returns.
     */
    @Override
    public void onResume()
    {
        super.onResume();
        Log.d(TAG, "onResume: " + isVisible());
        if (ConstantUtil.NAVIGATE)
        {
            ConstantUtil.NAVIGATE = false;
            callGetFeedService();
        } else if (feedList == null && getUserVisibleHint())
        {
            callGetFeedService();
        }
        if (feedList != null)
            loadView();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser)
    {
        super.setUserVisibleHint(isVisibleToUser);
        // The feed is fetched the first time the page becomes visible. Later visibility changes
        // don't refetch once feedList is set. A pager's first page is made visible before
        // onCreate, with no session yet: onResume fetches it then.
        if (isVisibleToUser)
        {
            if (feedList == null && sessionManager != null)
                callGetFeedService();
            Log.d(TAG, "Visible");
        } else
        {
            Log.d(TAG, "Not Visible");
        }
    }

    /**
     * The emoji popup is dismissed each time the fragment stops. rootView is dropped here and set
     * again by the next onViewCreated.
     */
    @Override
    public void onStop()
    {
        if (emojiPopup != null)
            emojiPopup.dismiss();
        rootView = null;
        super.onStop();
    }

    /**
     * Detaches the adapter from the list before the view goes. loadView builds a new one when the
     * view is created again.
     */
    @Override
    public void onDestroyView()
    {
        rvFeedList.setAdapter(null);
        super.onDestroyView();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }

    /**
     * Forwards each result to both MediaUtil and EasyPermissions. EasyPermissions then calls
     * onPermissionsGranted or onPermissionsDenied on this fragment, and both are empty.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults)
    {
        Log.d("Fragment", "onRequestPermissionsResult: " + requestCode);
        mediaUtil.requestPermissionResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * The three request codes are handled independently. The comment code refetches the feed. The
     * image and video picker codes, only with RESULT_OK, take the first returned path as the
     * attachment. A cancelled pick changes nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == COMMENT_ACTIVITY_RESULT)
            callGetFeedService();

        if (requestCode == ImagePicker.IMAGE_PICKER_REQUEST_CODE && resultCode == Activity.RESULT_OK)
        {
            // The picker returns its paths as a serializable list under this extra. Only the first
            // is used, since multiple selection is turned off.
            List<String> mPaths = (List<String>) data.getSerializableExtra("EXTRA_IMAGE_PATH");
            if (mPaths.size() > 0)
            {
                String mPath = mPaths.get(0);

                /*mPath compressed*/
                String mPathCompressed = mPath.substring(0, mPath.lastIndexOf('/')) + "compressed";
                Log.d(TAG, "mPath compressed: " + mPathCompressed);

                // Compression runs on a background thread behind a wait dialog. Meanwhile the
                // attachment is recorded below with the original path, so sending before
                // compression ends uploads the uncompressed image.
                progressDialog = new AppDialog(getActivity()).showProgressDialog(getString(R.string.wait));
                /*Async task*/
                new ImageCompressionAsyncTask(getActivity()).execute(mPath, mPathCompressed);

                /*set attached image name and type and path*/
                String mMediaName = mPath.substring(mPath.lastIndexOf('/') + 1);
                Log.d(TAG, "mPath Image: " + mPath);
                rlAttachmentContainer.setVisibility(View.VISIBLE);
                tvAttachedMediaName.setText(mMediaName);
                // Type 1 marks an image. ImageCompressionAsyncTask sets it again when it finishes,
                // unless the attachment was cleared.
                mediaType = 1;
                isMediaAttached = true;

                mediaPath = mPath;
            }
        } else if (requestCode == VideoPicker.VIDEO_PICKER_REQUEST_CODE && resultCode == Activity.RESULT_OK)
        {
            List<String> mPaths = (List<String>) data.getSerializableExtra("EXTRA_VIDEO_PATH");
            if (mPaths.size() > 0)
            {
                String mPath = mPaths.get(0);
                String mMediaName = mPath.substring(mPath.lastIndexOf('/') + 1);

                // The target directory is the picked file's parent path with 'compressed' appended
                // directly: '/sd/Movies/clip.mp4' gives '/sd/Moviescompressed'.
                String mPathCompressed = mPath.substring(0, mPath.lastIndexOf('/')) + "compressed";
                File compressedMediaDirectory = new File(mPathCompressed);
                // Compression starts only when that directory exists or was just created.
                // Otherwise the original video stays attached and no wait dialog is shown.
                if (compressedMediaDirectory.mkdirs() || compressedMediaDirectory.isDirectory())
                {
                    progressDialog = new AppDialog(getActivity()).showProgressDialog(getString(R.string.wait));
                    new VideoCompressAsyncTask(getActivity()).execute(mPath, compressedMediaDirectory.getPath());
                }

                Log.d(TAG, "mPath Video: " + mPath);
                rlAttachmentContainer.setVisibility(View.VISIBLE);
                tvAttachedMediaName.setText(mMediaName);
                mediaType = 2;
                isMediaAttached = true;

                mediaPath = mPath;
            }
        }
    }


    /*Button Listeners*/
    @OnClick(R.id.home_btn_add_poll)
    public void onAddPollClick()
    {
        // A fresh dialog is made for each click and carries the listener created in onCreate, so a
        // submitted poll reaches callAddPollService.
        AppDialog appDialog = new AppDialog(getActivity());
        appDialog.setPollAddedListener(addPollListener);
        appDialog.showBasicCreatePollDialog(false);
    }

    @OnClick(R.id.btn_attach_file)
    public void onAttachFileClick()
    {

        askForMediaType();
    }

    @OnClick(R.id.btn_smile)
    public void onEmojiClick()
    {
        // Opens or closes the emoji keyboard over etPost. emojiPopup exists only once
        // onViewCreated has run.
        emojiPopup.toggle();
    }

    /**
     * Sends the current mediaType as the feed type, which is 0 when nothing is attached. The file
     * itself is read from mediaPath inside callPostFeedService.
     */
    @OnClick(R.id.comment_send)
    public void onSendClick()
    {
        /*add a feed*/
        callPostFeedService(mediaType);
    }

    @OnClick(R.id.home_media_cancel)
    public void onCancelMediaClick()
    {
        clearMedia();
    }


    /**
     * Resets all attachment state and hides its row; it also runs after a successful post. A
     * compression task still running then finds isMediaAttached false and leaves these fields
     * cleared.
     */
    private void clearMedia()
    {
        mediaPath = null;
        isMediaAttached = false;
        mediaType = 0;
        tvAttachedMediaName.setText("");
        rlAttachmentContainer.setVisibility(View.GONE);
    }

    /**
     * The dialog items come from R.array.media_type, and the tapped index goes straight to
     * startMediaActivity. The order of that array therefore decides which picker opens.
     */
    private void askForMediaType()
    {
        String[] mediaTypes = getResources().getStringArray(R.array.media_type);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getResources().getString(R.string.select_media_type));
        builder.setItems(mediaTypes, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialogInterface, int i)
            {
                startMediaActivity(i);
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    private void startMediaActivity(int i)
    {
        // A picker result sets the type; a cancelled picker leaves the attachment as it was.
        // Index 0 is image and 1 is video, following the order of R.array.media_type.
        Log.d(TAG, "MediaType index: " + i);
        // An index other than 0 or 1 opens nothing.
        switch (i)
        {
            case 0: /*Image*/
                // The picked image is expected back in onActivityResult under
                // IMAGE_PICKER_REQUEST_CODE. It is scaled to 600 by 600, saved as PNG, and only
                // one image can be chosen.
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


            case 1: /*Video*/
                // The picked video is expected back in onActivityResult under
                // VIDEO_PICKER_REQUEST_CODE, saved with the MP4 extension.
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
    public void imageAttachment(int from, String fileName, Bitmap bitmapImage, Uri phoneImageUri)
    {
        // The bitmap replaces the attach button's icon. The file is written under "ImageAttach" on
        // external storage, under the given file name.
        ivAttachFile.setImageBitmap(bitmapImage);
        // The directory path ends in a separator, as in '<storage root>/ImageAttach/', and
        // MediaUtil.createImage receives it separately from the file name. This path does not
        // change mediaPath.
        String filePath = Environment.getExternalStorageDirectory() + File.separator + "ImageAttach" + File.separator;
        mediaUtil.createImage(bitmapImage, fileName, filePath, false);
    }


    /**
     * Builds a new adapter and layout manager over the current feedList on every call, instead of
     * notifying the old adapter. It uses the bound rvFeedList, so it only works while the view
     * exists.
     */
    private void loadView()
    {
        feedAdapter = new FeedAdapter(getActivity(), feedList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        rvFeedList.setLayoutManager(layoutManager);
        rvFeedList.setNestedScrollingEnabled(false);
        rvFeedList.setAdapter(feedAdapter);
    }



    /*
    * emoji popup setup
    * */
    private void setUpEmojiPopup()
    {
        // The popup is anchored to rootView and types into etPost. Each listener here only logs.
        emojiPopup = EmojiPopup.Builder.fromRootView(rootView)
                .setOnEmojiBackspaceClickListener(new OnEmojiBackspaceClickListener()
                {
                    @Override
                    public void onEmojiBackspaceClick(View v)
                    {
                        Log.d(TAG, "Clicked on Backspace");
                    }
                })
                .setOnEmojiClickListener(new OnEmojiClickListener()
                {
                    @Override
                    public void onEmojiClick(@NonNull EmojiImageView imageView, @NonNull Emoji emoji)
                    {
                        Log.d(TAG, "Clicked on emoji");
                    }
                })
                .setOnEmojiPopupShownListener(new OnEmojiPopupShownListener()
                {
                    @Override
                    public void onEmojiPopupShown()
                    {
                        Log.d(TAG, "Clicked on emoji keyboard");
                    }
                })
                .setOnSoftKeyboardOpenListener(new OnSoftKeyboardOpenListener()
                {
                    @Override
                    public void onKeyboardOpen(final int keyBoardHeight)
                    {
                        Log.d(TAG, "Opened soft keyboard");
                    }
                })
                .setOnEmojiPopupDismissListener(new OnEmojiPopupDismissListener()
                {
                    @Override
                    public void onEmojiPopupDismiss()
                    {
                        Log.d(TAG, "Popup Dismissed");
                    }
                })
                .setOnSoftKeyboardCloseListener(new OnSoftKeyboardCloseListener()
                {
                    @Override
                    public void onKeyboardClose()
                    {
                        Log.d(TAG, "Closed soft keyboard");
                    }
                })
                .build(etPost);
    }

    /*Fills the given list asynchronously once the search response arrives, then runs onDone,
      unless a later search cancelled this one*/
    private void callGetSearchProfileService(String mQuery, final List<Friend> suggestions, final Runnable onDone)
    {
        mApiService = AppClient.getClient().create(ApiService.class);
        // Cancelling the previous call makes Retrofit report it through onFailure with isCanceled
        // true, which skips its onDone. This way only the latest query changes the suggestion
        // list.
        if (searchCall != null)
        {
            searchCall.cancel();
        }
        // Searches the 'friends' scope for the signed-in user id, in the session's language. It
        // needs a stored profile in the session.
        searchCall = mApiService.searchTags(sessionManager.getLanguage(), String.valueOf(sessionManager.getProfile().getUserId()), mQuery, "friends");
        searchCall.enqueue(new Callback<BaseArrayResponse>()
                {
                    @Override
                    public void onResponse(Call<BaseArrayResponse> call, Response<BaseArrayResponse> response)
                    {
                        // Any HTTP code other than 200 adds nothing, so onDone sees an empty list
                        // and shows the empty view.
                        if (response.code() == 200)
                        {
                            BaseArrayResponse mBaseResponse = response.body();
                            Log.d(TAG, "getSearchResponse: " + gson.toJson(mBaseResponse));

                            // The response part of the body is written back to JSON with Gson,
                            // then parsed by ListParser into Friend objects.
                            profileList = ListParser.toList(gson.toJson(mBaseResponse.getResponse()), Friend.class);

                            if (profileList.size() > 0)
                            {
                                for (int i = 0; i < profileList.size(); i++)
                                {
                                    suggestions.add(profileList.get(i));
                                }
                            }

                        }
                        onDone.run();
                    }

                    @Override
                    public void onFailure(Call<BaseArrayResponse> call, Throwable t)
                    {
                        Log.d(TAG, "Error " + t.getMessage());
                        if (!call.isCanceled())
                        {
                            onDone.run();
                        }
                    }
                });
    }

    /**
     * Posts the question and four options for the signed-in user behind a wait dialog. On body
     * status 200 the whole feed is refetched so the new poll shows. onDataLoadError only closes
     * the dialog.
     */
    private void callAddPollService(String mQuestion, String mOption1, String mOption2, String mOption3, String mOption4)
    {
        /*Progress Dialog*/
        progressDialog = appDialog.showProgressDialog(getString(R.string.wait));

        mApiService = AppClient.getClient().create(ApiService.class);
        Call<BaseResponse> call = mApiService.postPoll(sessionManager.getLanguage(), String.valueOf(sessionManager.getProfile().getUserId().intValue()),
                mQuestion, mOption1, mOption2, mOption3, mOption4);
        dataLoadedListener = new DataLoadedListener()
        {
            @Override
            public void onDataLoaded(Response<BaseResponse> response)
            {
                progressDialog.dismiss();
                BaseResponse mBaseResponse = response.body();
                Log.d(TAG, "getAddPollResponse: " + gson.toJson(mBaseResponse));

                // This checks the status code inside the body, not the HTTP code.
                if (mBaseResponse.getStatusCode() == 200)
                {
                    /*Refresh the feeds list with the poll added*/
                    callGetFeedService();
                }
            }

            @Override
            public void onDataLoadError()
            {
                progressDialog.dismiss();
            }
        };

        requestManager = new RequestManager();
        requestManager.makeRequest(call, dataLoadedListener);
    }


    /*Call Add report*/
    private void callAddReportService(String mFeedId, String mUserId, String mReportType, int isFeeds)
    {
        /*Progress Dialog*/
        progressDialog = appDialog.showProgressDialog(getString(R.string.wait));

        // A success only shows a Snackbar on the main container. The list is not refetched, so the
        // reported item stays in view.
        mApiService = AppClient.getClient().create(ApiService.class);
        Call<BaseResponse> call = mApiService.addReport(sessionManager.getLanguage(),
                String.valueOf(sessionManager.getProfile().getUserId().intValue()),
                mFeedId, mUserId, mReportType, isFeeds);
        dataLoadedListener = new DataLoadedListener()
        {
            @Override
            public void onDataLoaded(Response<BaseResponse> response)
            {
                progressDialog.dismiss();
                BaseResponse mBaseResponse = response.body();
                Log.d(TAG, "getAddReportResponse: " + gson.toJson(mBaseResponse));

                if (mBaseResponse.getStatusCode() == 200)
                {
                    Snackbar.make(llFeedMainContainer,
                            getResources().getString(R.string.reported_success),
                            Snackbar.LENGTH_LONG).show();
                }
            }

            @Override
            public void onDataLoadError()
            {
                progressDialog.dismiss();
            }
        };

        requestManager = new RequestManager();
        requestManager.makeRequest(call, dataLoadedListener);
    }


    /**
     * Fetches the full feed. On HTTP 200 with body status 200, it replaces feedList, attaches the
     * per-item handlers and then rebuilds the adapter. A failure or any other status leaves the
     * current list and adapter as they were.
     */
    private void callGetFeedService()
    {
        mApiService = AppClient.getClient().create(ApiService.class);
        mApiService.getFeeds(sessionManager.getLanguage(), String.valueOf(sessionManager.getProfile().getUserId()))
                .enqueue(new Callback<BaseArrayResponse>()
                {
                    @Override
                    public void onResponse(Call<BaseArrayResponse> call, Response<BaseArrayResponse> response)
                    {
                        Log.d(TAG, "Response: " + gson.toJson(response.body()));
                        if (response.code() == 200)
                        {
                            BaseArrayResponse mBaseResponse = response.body();
                            Log.d(TAG, "getFeedResponse: " + gson.toJson(mBaseResponse));

                            if (mBaseResponse.getStatusCode() == 200)
                            {
                                // The old list is emptied first, and the parsed result becomes a
                                // new list. The adapter that still holds the old list is replaced
                                // by loadView at the end.
                                if (feedList != null)
                                {
                                    feedList.clear();
                                }
                                Log.d(TAG, "Response: " + gson.toJson(mBaseResponse.getResponse()));
                                feedList = ListParser.toList(gson.toJson(mBaseResponse.getResponse()), Feed.class);
                                Log.d(TAG, "Response: " + feedList.size());

                                for (int i = 0; i < feedList.size(); i++)
                                {
                                    // Each handler below closes over this Feed object. It changes
                                    // that object directly and lets the adapter redraw from it.
                                    final Feed feed = feedList.get(i);
                                    feedList.get(i).setLikeBtnClickListener(new View.OnClickListener()
                                    {
                                        @Override
                                        public void onClick(View v)
                                        {
                                            Log.d(TAG, "feedId: " + feed.getFeedId());
                                            mApiService = AppClient.getClient().create(ApiService.class);
                                            // feed type 3 is a poll
                                            Call<BaseResponse> call = feed.getFeedType() == 3 ?
                                                    mApiService.addFeedPollLike(sessionManager.getLanguage(),
                                                            String.valueOf(sessionManager.getProfile().getUserId()),
                                                            String.valueOf(feed.getFeedId()), String.valueOf(feed.getUserId())) :
                                                    mApiService.addFeedLike(sessionManager.getLanguage(),
                                                            String.valueOf(sessionManager.getProfile().getUserId()),
                                                            String.valueOf(feed.getFeedId()), String.valueOf(feed.getUserId()));

                                            // On success the count is raised locally instead of
                                            // refetching: 4 likes become 5, and the item is marked
                                            // liked.
                                            call.enqueue(new Callback<BaseResponse>()
                                            {
                                                @Override
                                                public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response)
                                                {
                                                    BaseResponse mBaseResponse = response.body();
                                                    Log.d(TAG, "AddLikeResponse: " + gson.toJson(mBaseResponse));

                                                    if (mBaseResponse != null && mBaseResponse.getStatusCode() == 200)
                                                    {
                                                        feed.setNoOfLikes(feed.getNoOfLikes() + 1);
                                                        feed.setLiked(true);
                                                        feedAdapter.notifyDataSetChanged();
                                                    }
                                                }

                                                @Override
                                                public void onFailure(Call<BaseResponse> call, Throwable t)
                                                {
                                                    call.cancel();
                                                    t.printStackTrace();
                                                }
                                            });
                                        }
                                    });
                                    feedList.get(i).setCommentBtnClickListener(new View.OnClickListener()
                                    {
                                        @Override
                                        public void onClick(View v)
                                        {
                                            Log.d(TAG, "feedId: " + feed.getFeedId());
                                            // The comment screen gets the item type as POLL or
                                            // FEED, plus the feed id and the owner id as strings.
                                            // When it returns, COMMENT_ACTIVITY_RESULT triggers a
                                            // refetch.
                                            Intent commentIntent = new Intent(getActivity(), CommentActivity.class);
                                            if (feed.getFeedType() == 3)
                                                commentIntent.putExtra("comment_nav", ConstantUtil.CommentFrom.POLL);
                                            else
                                                commentIntent.putExtra("comment_nav", ConstantUtil.CommentFrom.FEED);
                                            commentIntent.putExtra("feed_id", String.valueOf(feed.getFeedId()));
                                            commentIntent.putExtra("user_id", String.valueOf(feed.getUserId()));
                                            startActivityForResult(commentIntent, COMMENT_ACTIVITY_RESULT);
                                        }
                                    });
                                    feedList.get(i).setReportBtnClickListener(new View.OnClickListener()
                                    {
                                        @Override
                                        public void onClick(View v)
                                        {
                                            Log.d(TAG, "feedId: " + feed.getFeedId());
                                            // The dialog receives the feed id and whether the item
                                            // is a poll or a feed. What it reports back goes
                                            // through addReportListener from onCreate.
                                            AppDialog appDialog = new AppDialog(getActivity());
                                            appDialog.setReportAddedListener(addReportListener);
                                            ConstantUtil.ReportType mReportType = feed.getFeedType() == 3 ?
                                                    ConstantUtil.ReportType.POLL : ConstantUtil.ReportType.FEED;
                                            appDialog.showAddReportDialog(String.valueOf(feed.getFeedId()), mReportType);
                                        }
                                    });
                                    // A poll's options vote through addVoteOnPoll, as movie polls do.
                                    if (feed.getFeedType() == 3 && !feed.getPoll().isVoted())
                                    {
                                        // A successful vote marks the poll voted, raises that
                                        // option's count by one (7 becomes 8) and redraws. The
                                        // vote handlers stay attached until the next fetch
                                        // rebuilds the list.
                                        for (final Option option : feed.getPoll().getOption())
                                        {
                                            option.setAddVoteClickListener(new View.OnClickListener()
                                            {
                                                @Override
                                                public void onClick(View v)
                                                {
                                                    mApiService = AppClient.getClient().create(ApiService.class);
                                                    mApiService.addVoteOnPoll(sessionManager.getLanguage(),
                                                            String.valueOf(sessionManager.getProfile().getUserId()),
                                                            String.valueOf(feed.getPoll().getPollId()), option.getOptionValue())
                                                            .enqueue(new Callback<BaseResponse>()
                                                            {
                                                                @Override
                                                                public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response)
                                                                {
                                                                    if (response.body() != null && response.body().getStatusCode() == 200)
                                                                    {
                                                                        feed.getPoll().setVoted(true);
                                                                        option.setVotes(option.getVotes() + 1);
                                                                        option.setVoted(true);
                                                                        feedAdapter.notifyDataSetChanged();
                                                                    }
                                                                }

                                                                @Override
                                                                public void onFailure(Call<BaseResponse> call, Throwable t)
                                                                {
                                                                    call.cancel();
                                                                    t.printStackTrace();
                                                                }
                                                            });
                                                }
                                            });
                                        }
                                    }
                                }
                                // Runs once, after the handlers are attached to every item, so
                                // each row is bound with its listeners already in place.
                                loadView();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseArrayResponse> call, Throwable t)
                    {
                        Log.d(TAG, "Error: " + t.getMessage());
                    }
                });
    }


    /**
     * Builds a multipart post from the composer text, the file at mediaPath if there is one, and
     * mType. On HTTP 200 the composer and attachment are cleared and the feed is refetched. On
     * failure the text and attachment stay for another try.
     */
    private void callPostFeedService(int mType)
    {
        Log.d(TAG, "mediaPath: " + mediaPath);
        progressDialog = new AppDialog(getActivity()).showProgressDialog(getString(R.string.wait));
        String mText = etPost.getText().toString();
        // Only non-empty text is passed through TextParser, together with the mentions instance,
        // before it is sent.
        if (!mText.isEmpty())
            mText = TextParser.parseFeedText(mText, mentions);
        File file = null;
        RequestBody requestBody = null;
        if (mediaPath != null)
        {
            file = new File(mediaPath);
            // The part's content type is looked up by MimeUtil from the file's absolute path.
            String fileType = MimeUtil.getMimeType(file.getAbsolutePath());
            requestBody = RequestBody.create(MediaType.parse(fileType), file);
        }

        // Each plain value goes as its own form part. The user id comes from the stored profile.
        RequestBody mLanguage = RequestBody.create(MultipartBody.FORM, sessionManager.getLanguage());
        RequestBody mUserId = RequestBody.create(MultipartBody.FORM, String.valueOf(sessionManager.getProfile().getUserId()));
        RequestBody mFeedText = RequestBody.create(MultipartBody.FORM, mText);
        RequestBody mFeedType = RequestBody.create(MultipartBody.FORM, String.valueOf(mType));
        MultipartBody.Part mFile = null;
        // The file part is named 'feeds_media' and keeps the file's own name. With no attachment,
        // mFile stays null and is passed to postFeed as null.
        if (mediaPath != null)
            mFile = MultipartBody.Part.createFormData("feeds_media", file.getName(), requestBody);

        // The post goes ahead when a file is attached or the text is non-empty. With neither,
        // nothing is sent and only the wait dialog closes.
        if (mediaPath != null || (!mText.isEmpty() || !mText.equals("")))
        {
            mApiService = AppClient.getClient().create(ApiService.class);
            mApiService.postFeed(mLanguage, mUserId, mFeedText, mFeedType, mFile)
                    .enqueue(new Callback<BaseResponse>()
                    {
                        @Override
                        public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response)
                        {
                            Log.d(TAG, "Response: " + gson.toJson(response.body()));
                            progressDialog.dismiss();
                            if (response.code() == 200)
                            {
                                BaseResponse mBaseResponse = response.body();
                                Log.d(TAG, "postFeedResponse: " + gson.toJson(mBaseResponse));

                                Log.d(TAG, "postFeedResponse: " + gson.toJson(mBaseResponse));
                                etPost.setText("");
                                clearMedia();
                                // The response is unwrapped into a Feed that is only logged. The
                                // list shown is refreshed from the server instead.
                                ResponseWrapper<Feed> responseWrapper = new ResponseWrapper<>();

                                Feed feed = responseWrapper.unwrap(gson.toJson(mBaseResponse.getResponse()), Feed.class);
                                Log.d(TAG, "postResponse: " + gson.toJson(feed));

                                /*refresh the feed list*/
                                callGetFeedService();
                                Snackbar.make(llFeedMainContainer, mBaseResponse.getMessage(), Snackbar.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onFailure(Call<BaseResponse> call, Throwable t)
                        {
                            progressDialog.dismiss();
                            Log.d(TAG, "Error: " + t.getMessage());
                        }
                    });
        } else
        {
            progressDialog.dismiss();
        }

    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms)
    {
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms)
    {

    }



    /*AsyncTasks*/
    class ImageCompressionAsyncTask extends AsyncTask<String, Void, String>
    {
        /**
         * The context passed at creation; SiliCompressor uses it on the background thread.
         */
        Context mContext;

        public ImageCompressionAsyncTask(Context context)
        {
            mContext = context;
        }

        /**
         * Takes the source path and the target directory, in that order, and returns the path
         * SiliCompressor gives for the compressed image.
         */
        @Override
        protected String doInBackground(String... strings)
        {
            Log.d(TAG, "String: " + strings[0]);
            return SiliCompressor.with(mContext).compress(strings[0], new File(strings[1]));
        }

        @Override
        protected void onPostExecute(String s)
        {
            // Dismisses whatever progressDialog holds now. That is the dialog shown when this task
            // started, unless another operation has replaced it since.
            progressDialog.dismiss();

            File file = new File(s);
            // Sizes below 1024 KB are shown in KB and larger ones in MB: 2,560,000 bytes is 2500
            // KB, shown as about 2.44 MB.
            float fileSize = file.length() / 1024f;
            String sSize;
            if (fileSize >= 1024)
            {
                sSize = fileSize / 1024f + " MB";
            } else
            {
                sSize = fileSize + " KB";
            }

            // Replaces the original picker path, so the post sends the compressed file, unless
            // clearMedia ran meanwhile: then nothing is attached again.
            if (isMediaAttached)
            {
                mediaType = 1;
                mediaPath = s;
            }
            Log.i(TAG, "Silicompressor Path: " + mediaPath + " " + sSize);
        }
    }


    /**
     * Follows the same pattern as the image task, but for video. The source path and the output
     * directory go in, the compressed file path comes out, and onPostExecute updates the
     * attachment on the main thread.
     */
    class VideoCompressAsyncTask extends AsyncTask<String, String, String>
    {
        Context mContext;

        public VideoCompressAsyncTask(Context context)
        {
            mContext = context;
        }

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... paths)
        {
            String filePath = null;
            try
            {
                filePath = SiliCompressor.with(mContext).compressVideo(paths[0], paths[1]);

            } catch (URISyntaxException e)
            {
                e.printStackTrace();
                // No copy was made: the picked video itself stays the upload.
                filePath = paths[0];
            }
            return filePath;

        }

        @Override
        protected void onPostExecute(String compressedFilePath)
        {
            super.onPostExecute(compressedFilePath);
            progressDialog.dismiss();

            File videoFile = new File(compressedFilePath);

            // Uses the same size rule as the image task: 800 KB is shown as '800.0 KB', and 1536
            // KB becomes '1.5 MB'.
            float fileSize = videoFile.length() / 1024f;
            String sSize;
            if (fileSize >= 1024)
            {
                sSize = fileSize / 1024f + " MB";
            } else
            {
                sSize = fileSize + " KB";
            }

            /*set attached video type and path, unless clearMedia ran meanwhile*/
            // The compressed path goes through Util.replaceArabicNumerals before it is stored as
            // the path to upload.
            if (isMediaAttached)
            {
                mediaType = 2;
                mediaPath = Util.replaceArabicNumerals(compressedFilePath);
            }
            Log.i(TAG, "Silicompressor Path: " + mediaPath + " " + sSize);
        }
    }


}
