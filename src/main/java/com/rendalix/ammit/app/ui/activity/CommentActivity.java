/*
 * Shows the comments on a poll, media poll or feed item and lets the user like, report and add
 * comments, with friend suggestions for @-mentions while typing. onCreate reads the item kind and
 * ids from the intent and requests the list. Each successful list response replaces commentList,
 * and loadView then attaches per-comment like and report handlers and rebuilds the adapter. A new
 * comment goes from the dialog built in showAddCommentDialog through addCommentListener to
 * callAddCommentService, which appends the returned comment and calls loadView again. The like,
 * add and report requests each reassign the shared dataLoadedListener field before their request
 * is made.
 */
package com.rendalix.ammit.app.ui.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.rendalix.ammit.app.R;
import com.rendalix.ammit.app.data.adapter.CommentNotificationAdapter;
import com.rendalix.ammit.app.data.listener.AddCommentListener;
import com.rendalix.ammit.app.data.listener.AddReportListener;
import com.rendalix.ammit.app.data.model.Comment;
import com.rendalix.ammit.app.data.model.Friend;
import com.rendalix.ammit.app.network.ApiService;
import com.rendalix.ammit.app.network.AppClient;
import com.rendalix.ammit.app.network.ArrayDataLoadedListener;
import com.rendalix.ammit.app.network.DataLoadedListener;
import com.rendalix.ammit.app.network.RequestManager;
import com.rendalix.ammit.app.network.parser.ListParser;
import com.rendalix.ammit.app.network.parser.TextParser;
import com.rendalix.ammit.app.network.response.BaseArrayResponse;
import com.rendalix.ammit.app.network.response.BaseResponse;
import com.rendalix.ammit.app.network.response.ResponseWrapper;
import com.rendalix.ammit.app.ui.dialog.AppDialog;
import com.rendalix.ammit.app.util.ConstantUtil;
import com.rendalix.ammit.app.util.SessionManager;
import com.rendalix.ammit.app.util.lib.mention.Mention;
import com.rendalix.ammit.app.util.lib.mention.MentionsLoaderUtils;
import com.rendalix.ammit.app.util.lib.mention.RecyclerItemClickListener;
import com.rendalix.ammit.app.util.lib.mention.UsersAdapter;
import com.google.gson.Gson;
import com.percolate.mentions.Mentions;
import com.percolate.mentions.QueryListener;
import com.percolate.mentions.SuggestionsListener;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implementing QueryListener and SuggestionsListener lets the Mentions object built in
 * showAddCommentDialog call back into onQueryReceived and displaySuggestions.
 */
public class CommentActivity extends AppCompatActivity implements QueryListener, SuggestionsListener {
    private static final String TAG = CommentActivity.class.getSimpleName();
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.comment_main_container)
    RelativeLayout rlMainContainer;
    @BindView(R.id.toolbar_options)
    RelativeLayout rlToolbarOption;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.rv_comment)
    RecyclerView rvComment;
    /**
     * Not bound by ButterKnife: initCommentDialog looks it up in the freshly inflated dialog view,
     * so it is null until the first dialog is shown.
     */
    RecyclerView mentionsList;
    /**
     * Null when the "comment_nav" extra is absent. No list is loaded then, and the add-comment
     * path falls through to the feed branch.
     */
    private ConstantUtil.CommentFrom commentFrom;
    private CommentNotificationAdapter commentAdapter;
    /**
     * Null until a list loads with status 200 or a comment is added; loadView iterates it, so it
     * must be set first.
     */
    private List<Comment> commentList;
    private Gson gson;
    private RequestManager requestManager;
    /**
     * Shared by the like, add-comment and report requests. Each path assigns it just before its
     * request is made.
     */
    private DataLoadedListener dataLoadedListener;
    private ArrayDataLoadedListener arrayDataLoadedListener;
    private AddCommentListener addCommentListener;
    private AlertDialog alertDialog;
    /**
     * pollId comes from "feed_id" for POLL and from "poll_id" for MEDIA_POLL; feedId is set only
     * for FEED. userId comes from the "user_id" extra and is sent with every added comment.
     */
    private String pollId, userId, feedId;
    private ProgressDialog progressDialog;
    private ApiService mApiService;
    private SessionManager sessionManager;
    private AppDialog appDialog;
    private AddReportListener addReportListener;
    /**
     * Root of the add-comment dialog, replaced on each showAddCommentDialog. displaySuggestions
     * and showMentionsList look up the suggestion views inside it.
     */
    View view;
    EditText etAddComment;
    RelativeLayout btnCancel;
    Button btnDone;

    /**
     * Rebuilt for every dialog on the current EditText. callAddCommentService reads it to turn
     * inserted mentions into the text sent to the server.
     */
    private Mentions mentions;
    private Mentions mention;
    private MentionsLoaderUtils mentionsLoaderUtils;


    private List<Friend> profileList;
    private UsersAdapter usersAdapter;
    /**
     * Latest friend search; it is cancelled when a newer query starts.
     */
    private Call<BaseArrayResponse> searchCall;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment);
        ButterKnife.bind(this);
        toolbarTitle.setText(getString(R.string.back));
        rlToolbarOption.setVisibility(View.GONE);

        appDialog = new AppDialog(this);
        sessionManager = new SessionManager(this);
        gson = new Gson();

        // getSerializableExtra returns Serializable, so the cast restores the enum passed by the
        // caller.
        commentFrom = (ConstantUtil.CommentFrom) getIntent().getSerializableExtra("comment_nav");
        userId = getIntent().getStringExtra("user_id");

        if (commentFrom != null) {

            switch (commentFrom) {

                // Both poll kinds store their id in pollId and use the same list service, but they
                // read it from different extras.
                case POLL:

                    pollId = getIntent().getStringExtra("feed_id");
                    callCommentListOnMoviePollService(pollId);
                    break;

                case MEDIA_POLL:

                    pollId = getIntent().getStringExtra("poll_id");
                    callCommentListOnMoviePollService(pollId);
                    break;

                case FEED:

                    feedId = getIntent().getStringExtra("feed_id");
                    callCommentListOnFeedService(feedId);
                    break;

            }
        }

        // Picks the target id for a new comment: pollId for either poll kind, feedId for anything
        // else.
        addCommentListener = new AddCommentListener() {
            @Override
            public void onCommentAddListener(String comment) {
                if (commentFrom == ConstantUtil.CommentFrom.POLL ||
                        commentFrom == ConstantUtil.CommentFrom.MEDIA_POLL) {

                    callAddCommentService(pollId, comment);
                } else {
                    callAddCommentService(feedId, comment);
                }
            }
        };

        addReportListener = new AddReportListener() {
            @Override
            public void onReportAddListener(String id, String message, ConstantUtil.ReportType reportType, boolean isReported) {
                Log.d(TAG, "ReportAddedListener");
                // The API takes the reported flag as an int, so true becomes 1 and false becomes
                // 0.
                callAddReportService(id, message, reportType.getReportType(), isReported ? 1 : 0);
            }
        };
    }

    /**
     * Each listener captures its own Comment, so a click acts on that row's data. The adapter and
     * layout manager are recreated on every call, so after an add the whole list is rebound.
     */
    private void loadView() {

        for (int loop = 0; loop < commentList.size(); loop++) {

            final Comment comment = commentList.get(loop);

            comment.setLikeClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Stored in the field rather than passed as an argument because
                    // callAddLikeOnPollCommentService reads dataLoadedListener. This assignment
                    // must happen before that call.
                    dataLoadedListener = new DataLoadedListener() {
                        @Override
                        public void onDataLoaded(Response<BaseResponse> response) {

                            BaseResponse baseResponse = response.body();

                            Log.d(TAG, "addLikeOnPollCommentResponse: " + gson.toJson(baseResponse));

                            // On status 200 the row is updated locally with no refetch: for
                            // example 4 likes become 5, and the liked flag is set before the
                            // adapter redraws.
                            if (baseResponse.getStatusCode() == 200) {

                                comment.setLiked(true);
                                comment.setNoOfLikes(comment.getNoOfLikes() + 1);
                                commentAdapter.notifyDataSetChanged();
                            }
                        }

                        @Override
                        public void onDataLoadError() {
                        }
                    };

                    Log.d(TAG, "commentFrom: " + String.valueOf(commentFrom));

                    callAddLikeOnPollCommentService(String.valueOf(comment.getCommentId()));
                }
            });

            comment.setReportBtnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.d(TAG, "feedId: " + comment.getCommentId());
                    // A fresh dialog per click, wired to addReportListener, so submitting it
                    // reaches callAddReportService.
                    AppDialog appDialog = new AppDialog(CommentActivity.this);
                    appDialog.setReportAddedListener(addReportListener);

                    ConstantUtil.ReportType reportType;

                    // POLL maps to POLL_COMMENT and MEDIA_POLL to MEDIA_POLL_COMMENT; every other
                    // kind, FEED included, reports as FEED_COMMENT.
                    if (commentFrom == ConstantUtil.CommentFrom.POLL) {

                        reportType = ConstantUtil.ReportType.POLL_COMMENT;

                    } else if (commentFrom == ConstantUtil.CommentFrom.MEDIA_POLL) {

                        reportType = ConstantUtil.ReportType.MEDIA_POLL_COMMENT;

                    } else {
                        reportType = ConstantUtil.ReportType.FEED_COMMENT;
                    }

                    appDialog.showAddReportDialog(String.valueOf(comment.getCommentId()), reportType);
                }
            });
        }

        // Built only after all listeners are attached, so every row it shows already has its click
        // handlers.
        commentAdapter = new CommentNotificationAdapter(CommentActivity.this, commentList);
        LinearLayoutManager llManager = new LinearLayoutManager(CommentActivity.this);
        rvComment.setLayoutManager(llManager);
        rvComment.setAdapter(commentAdapter);
    }

    @OnClick(R.id.ll_comment_add_review)
    public void onAddCommentClick() {
        showAddCommentDialog();
    }

    @OnClick(R.id.toolbar_back_container)
    public void onBackClick() {

        onBackPressed();
    }

    /**
     * Dismisses a still-showing add-comment dialog so it does not outlive the finished activity.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();

        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }

        finish();
    }

    /**
     * Must run before the Mentions builder and setupMentionsList, because both use etAddComment
     * and mentionsList from this new view.
     */
    private void initCommentDialog() {

        // detach the previously inflated dialog view before inflating a new one
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        }

        try {
            view = LayoutInflater.from(this).inflate(R.layout.dialog_add_comment, null, false);
        } catch (InflateException e) {
        }

        mentionsList = view.findViewById(R.id.mentions_list);
        etAddComment = view.findViewById(R.id.et_add_comment_comment);
        btnCancel = view.findViewById(R.id.btn_cancel);
        btnDone = view.findViewById(R.id.btn_add_comment_done);
    }

    /**
     * Order matters: the view is inflated first, then mentions is bound to the new EditText, the
     * suggestion list is wired, and the dialog is built around the view.
     */
    public void showAddCommentDialog() {
        initCommentDialog();

        mentions = new Mentions.Builder(this, etAddComment)
                .suggestionsListener(this)
                .queryListener(this)
                .build();
        mentionsLoaderUtils = new MentionsLoaderUtils(this);

        setupMentionsList();

        // Done closes the dialog first and forwards only non-empty text, so an empty comment just
        // closes it. alertDialog is assigned below, before show, so it is set by the time a click
        // can happen.
        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                alertDialog.dismiss();

                String comment = etAddComment.getText().toString();

                if (!comment.isEmpty()) {

                    addCommentListener.onCommentAddListener(comment);
                }
            }
        });

        alertDialog = new AlertDialog.Builder(this)
                .setView(view)
                .create();
        // The back key and outside touches do not close the dialog; only Cancel or Done do.
        alertDialog.setCancelable(false);
        // A transparent window lets the inflated layout's own background and shape show.
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }

    /**
     * Creates an ApiService and lets RequestManager deliver the answer to arrayDataLoadedListener.
     * A non-200 status or an error leaves commentList and the screen unchanged.
     */
    private void callCommentListOnMoviePollService(String pollId) {

        mApiService = AppClient.getClient().create(ApiService.class);

        Call<BaseArrayResponse> call = mApiService.getCommentListOnPoll(sessionManager.getLanguage(),
                pollId);

        arrayDataLoadedListener = new ArrayDataLoadedListener() {
            @Override
            public void onDataLoaded(Response<BaseArrayResponse> response) {

                BaseArrayResponse baseArrayResponse = response.body();

                Log.d(TAG, "getCommentListOnPollResponse: " + gson.toJson(baseArrayResponse));

                if (baseArrayResponse.getStatusCode() == 200) {

                    // The untyped payload is serialized back to JSON and parsed into Comment
                    // objects, replacing any earlier list.
                    commentList = ListParser.toList(gson.toJson(baseArrayResponse.getResponse()), Comment.class);
                    loadView();
                }
            }

            @Override
            public void onDataLoadError() {

            }
        };

        requestManager = new RequestManager();
        requestManager.makeRequest(call, arrayDataLoadedListener);
    }

    private void callCommentListOnFeedService(String feedId) {

        mApiService = AppClient.getClient().create(ApiService.class);

        // Unlike the poll list, the feed list request also sends the signed-in user's id.
        Call<BaseArrayResponse> call = mApiService.getCommentListOnFeed(sessionManager.getLanguage(),
                String.valueOf(sessionManager.getProfile().getUserId()), feedId);

        arrayDataLoadedListener = new ArrayDataLoadedListener() {
            @Override
            public void onDataLoaded(Response<BaseArrayResponse> response) {

                BaseArrayResponse baseArrayResponse = response.body();

                Log.d(TAG, "getCommentListOnFeedResponse: " + gson.toJson(baseArrayResponse));

                if (baseArrayResponse.getStatusCode() == 200) {

                    commentList = ListParser.toList(gson.toJson(baseArrayResponse.getResponse()), Comment.class);
                    loadView();
                }
            }

            @Override
            public void onDataLoadError() {

            }
        };

        requestManager = new RequestManager();
        requestManager.makeRequest(call, arrayDataLoadedListener);
    }

    /**
     * POLL uses addLikeOnFeedPollComment; MEDIA_POLL and FEED both use addLikeOnFeedComment. The
     * response goes to the dataLoadedListener set by the like click.
     */
    private void callAddLikeOnPollCommentService(String commentId) {

        mApiService = AppClient.getClient().create(ApiService.class);

        Call<BaseResponse> call;

        if (commentFrom == ConstantUtil.CommentFrom.POLL) {

            call = mApiService.addLikeOnFeedPollComment(sessionManager.getLanguage(),
                    String.valueOf(sessionManager.getProfile().getUserId()), commentId);

        } else {
            call = mApiService.addLikeOnFeedComment(sessionManager.getLanguage(),
                    String.valueOf(sessionManager.getProfile().getUserId()), commentId);
        }

        requestManager = new RequestManager();
        requestManager.makeRequest(call, dataLoadedListener);
    }

    /**
     * targetId is the poll id for polls and the feed id for feed comments, as chosen by
     * addCommentListener.
     * userId is the value taken from the intent extra.
     */
    private void callAddCommentService(String targetId, String comment) {

        // Shown before the request; both callbacks below dismiss it.
        progressDialog = appDialog.showProgressDialog(getString(R.string.wait));

        mApiService = AppClient.getClient().create(ApiService.class);

        // Converts the text together with the inserted mentions into the form the server expects.
        if (!comment.isEmpty()) {
            comment = TextParser.parseFeedText(comment, mentions);
        }

        Call<BaseResponse> call;

        // POLL goes to addCommentOnFeedPoll, MEDIA_POLL to addCommentOnPoll, and anything else to
        // addCommentOnFeed.
        if (commentFrom == ConstantUtil.CommentFrom.POLL) {

            call = mApiService.addCommentOnFeedPoll(sessionManager.getLanguage(),
                    String.valueOf(sessionManager.getProfile().getUserId()), targetId, comment, userId);

        } else if (commentFrom == ConstantUtil.CommentFrom.MEDIA_POLL) {

            call = mApiService.addCommentOnPoll(sessionManager.getLanguage(),
                    String.valueOf(sessionManager.getProfile().getUserId()), targetId, comment, userId);

        } else
            call = mApiService.addCommentOnFeed(sessionManager.getLanguage(),
                    String.valueOf(sessionManager.getProfile().getUserId()), targetId, comment, userId);

        dataLoadedListener = new DataLoadedListener() {
            @Override
            public void onDataLoaded(Response<BaseResponse> response) {

                progressDialog.dismiss();
                alertDialog.dismiss();

                BaseResponse baseResponse = response.body();

                Log.d(TAG, "getAddCommentOnPollResponse: " + gson.toJson(baseResponse));

                if (baseResponse.getStatusCode() == 200) {

                    ResponseWrapper<Comment> wrapper = new ResponseWrapper<>();
                    // The payload is a single object, round-tripped through JSON into one Comment.
                    Comment comment = wrapper.unwrap(gson.toJson(baseResponse.getResponse()), Comment.class);

                    // Creates the list when none has loaded yet, for example after a failed list
                    // request, so the first comment can still be shown.
                    if (commentList == null) {
                        commentList = new ArrayList<>();
                    }

                    // Appended at the end, then loadView gives it like and report handlers and
                    // rebuilds the adapter.
                    commentList.add(comment);
                    loadView();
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

    /**
     * On status 200 a Snackbar confirms the report. Any other status, or an error, only dismisses
     * the progress dialog.
     */
    private void callAddReportService(String id, String message, String type, int isReported) {

        progressDialog = appDialog.showProgressDialog(getString(R.string.wait));

        mApiService = AppClient.getClient().create(ApiService.class);

        Call<BaseResponse> call = mApiService.addReport(sessionManager.getLanguage(),
                String.valueOf(sessionManager.getProfile().getUserId().intValue()), id, message, type, isReported);

        dataLoadedListener = new DataLoadedListener() {
            @Override
            public void onDataLoaded(Response<BaseResponse> response) {

                progressDialog.dismiss();

                BaseResponse baseResponse = response.body();

                Log.d(TAG, "getAddReportResponse: " + gson.toJson(baseResponse));

                if (baseResponse.getStatusCode() == 200) {

                    Snackbar.make(rlMainContainer,
                            getResources().getString(R.string.reported_success), Snackbar.LENGTH_LONG).show();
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

    /**
     * Tapping a suggestion turns the Friend into a Mention and hands it to mentions.insertMention.
     * The id and type are sent as strings.
     */
    private void setupMentionsList() {

        mentionsList.setLayoutManager(new LinearLayoutManager(this));

        usersAdapter = new UsersAdapter(this);
        mentionsList.setAdapter(usersAdapter);
        mentionsList.addOnItemTouchListener(new RecyclerItemClickListener(this,
                new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        Friend item = usersAdapter.getItem(position);
                        // Positions with no item are ignored.
                        if (item != null) {
                            Mention mention = new Mention();
                            mention.setMentionName(item.getUserName());
                            mention.setMentionId(String.valueOf(item.getUserId()));
                            mention.setMentionType(String.valueOf(item.getMentionType()));
                            mentions.insertMention(mention);
                        }
                    }
                }));
    }

    @Override
    public void onQueryReceived(final String query) {
        Log.d(TAG, "query: " + query);

        // The list starts empty and is filled only when the search callback runs, which then runs
        // the runnable below on the main thread.
        final List<Friend> users = new ArrayList<>();
        callGetSearchProfileService(query, users, new Runnable() {
            @Override
            public void run() {
                // Results replace the adapter contents and record the query. An empty list, from
                // no hits or a non-200 answer, shows the empty view instead.
                if (users != null && !users.isEmpty()) {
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
            view.findViewById(R.id.mentions_list_layout).setVisibility(View.VISIBLE);
        } else {
            view.findViewById(R.id.mentions_list_layout).setVisibility(View.GONE);

        }
    }

    /**
     * Always shows the suggestion area and switches between the list and the empty view.
     */
    private void showMentionsList(boolean display) {
        view.findViewById(R.id.mentions_list_layout).setVisibility(View.VISIBLE);
        if (display) {
            view.findViewById(R.id.mentions_list).setVisibility(View.VISIBLE);
            view.findViewById(R.id.mentions_empty_view).setVisibility(View.GONE);

        } else {
            view.findViewById(R.id.mentions_list).setVisibility(View.GONE);
            view.findViewById(R.id.mentions_empty_view).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns at once. The list is filled later only if the search responds with HTTP 200. A
     * failure or any other code leaves it empty. onDone runs when the answer is in, unless a later
     * search cancelled this one.
     */
    private void callGetSearchProfileService(String query, final List<Friend> suggestions,
                                             final Runnable onDone) {
        mApiService = AppClient.getClient().create(ApiService.class);

        Call<BaseArrayResponse> call = mApiService.searchTags(
                sessionManager.getLanguage(),
                String.valueOf(sessionManager.getProfile().getUserId()),
                query,
                "friends");
        // Cancelling the older search keeps its late answer from overwriting suggestions for the
        // newer query.
        if (searchCall != null) {
            searchCall.cancel();
        }
        searchCall = call;

        call.enqueue(new Callback<BaseArrayResponse>() {
            @Override
            public void onResponse(Call<BaseArrayResponse> call, Response<BaseArrayResponse> response) {

                // Checks the HTTP code, whereas the other handlers check the body's status code.
                if (response.code() == 200) {

                    BaseArrayResponse baseArrayResponse = response.body();

                    Log.d(TAG, "getSearchResponse: " + gson.toJson(baseArrayResponse));
                    Log.d(TAG, "Response: " + gson.toJson(baseArrayResponse.getResponse()));

                    // profileList is overwritten by each response, and its entries are also copied
                    // into the given list.
                    profileList = ListParser.toList(gson.toJson(baseArrayResponse.getResponse()), Friend.class);


                    if (profileList.size() > 0) {
                        for (int loop = 0; loop < profileList.size(); loop++) {
                            suggestions.add(profileList.get(loop));

                        }
                    }

                }
                // Runs even for non-200 answers, so the empty list leads to the empty view.
                onDone.run();
            }

            @Override
            public void onFailure(Call<BaseArrayResponse> call, Throwable t) {
                Log.d(TAG, "Error " + t.getMessage());
                // A cancelled call also ends here. Skipping onDone keeps a superseded query from
                // hiding the current suggestions.
                if (!call.isCanceled()) {
                    onDone.run();
                }
            }
        });
    }
}
