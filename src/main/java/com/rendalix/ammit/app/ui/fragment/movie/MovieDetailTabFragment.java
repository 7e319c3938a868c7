/*
 * Shows one tab of a movie's detail screen, either its comments, its polls or its reviews, chosen
 * by the "tab_index" argument, and lets the user add to that tab. Each tab loads its list through
 * ApiService and RequestManager into the one shared RecyclerView, after click listeners for likes,
 * votes and reports are attached to the model objects. The add dialogs hand their input to
 * listener objects built in onCreate, which call the matching add service and then update the
 * list. Single-response requests share the dataLoadedListener field, so each caller must assign it
 * before starting the request. Typing a mention in a dialog triggers a friend search that fills
 * the dialog's suggestion list, and EventBus events, received only between onStart and onStop,
 * append reviews or toggle the comment list.
 */
package com.rendalix.ammit.app.ui.fragment.movie;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.rendalix.ammit.app.R;
import com.rendalix.ammit.app.data.adapter.CommentNotificationAdapter;
import com.rendalix.ammit.app.data.adapter.PollAdapter;
import com.rendalix.ammit.app.data.adapter.ReviewAdapter;
import com.rendalix.ammit.app.data.bus.CommentEvents;
import com.rendalix.ammit.app.data.bus.ReviewEvent;
import com.rendalix.ammit.app.data.listener.AddCommentListener;
import com.rendalix.ammit.app.data.listener.AddPollListener;
import com.rendalix.ammit.app.data.listener.AddReportListener;
import com.rendalix.ammit.app.data.listener.AddReviewListener;
import com.rendalix.ammit.app.data.model.Comment;
import com.rendalix.ammit.app.data.model.Friend;
import com.rendalix.ammit.app.data.model.Poll;
import com.rendalix.ammit.app.data.model.Profile;
import com.rendalix.ammit.app.data.model.Review;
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
import com.rendalix.ammit.app.ui.activity.MovieDetailActivity;
import com.rendalix.ammit.app.ui.dialog.AppDialog;
import com.rendalix.ammit.app.util.ConstantUtil;
import com.rendalix.ammit.app.util.DataFactory;
import com.rendalix.ammit.app.util.SessionManager;
import com.rendalix.ammit.app.util.lib.mention.Mention;
import com.rendalix.ammit.app.util.lib.mention.MentionsLoaderUtils;
import com.rendalix.ammit.app.util.lib.mention.RecyclerItemClickListener;
import com.rendalix.ammit.app.util.lib.mention.UsersAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.percolate.mentions.Mentions;
import com.percolate.mentions.QueryListener;
import com.percolate.mentions.SuggestionsListener;
import com.whinc.widget.ratingbar.RatingBar;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements QueryListener and SuggestionsListener so that the Mentions helper built for each add
 * dialog calls back here with the typed query and with whether its suggestion panel should show.
 */
public class MovieDetailTabFragment extends Fragment implements QueryListener, SuggestionsListener {
    private static final String TAG = "MovieDetailTabFragment";
    /**
     * These views are bound by ButterKnife in onCreateView, so they are null in onCreate and must
     * only be used from onViewCreated onward.
     */
    @BindView(R.id.rl_item_movie)
    RelativeLayout rlMainContainer;

    @BindView(R.id.rv_item_movie_tab)
    RecyclerView rvMovieTab;

    @BindView(R.id.ll_item_movie_poll)
    LinearLayout llMovieTabPoll;

    @BindView(R.id.ll_item_movie_add_review)
    LinearLayout llAddReview;

    @BindView(R.id.ll_item_movie_add_comment)
    LinearLayout llAddComment;

    @BindView(R.id.tv_item_movie_see_more)
    TextView tvSeeMore;

    /**
     * Shows the loading text until a list arrives. It then hides on success, or shows the server
     * message or "Load error" instead.
     */
    @BindView(R.id.tv_log)
    TextView tvLog;

    private SessionManager sessionManager;
    private Gson gson;
    private ProgressDialog progressDialog;
    private ApiService mApiService;
    /**
     * Shared callback for single-object requests. The like and vote request methods pass whatever
     * listener this field holds at call time, so the click handler assigns it just before calling
     * them. A newer assignment replaces the callback for any later request.
     */
    private DataLoadedListener dataLoadedListener;
    /**
     * Callback for the list loads. It is reassigned by each list request method before that
     * request starts.
     */
    private ArrayDataLoadedListener arrayDataLoadedListener;
    private RequestManager requestManager;
    private AppDialog appDialog;
    private Profile profile;
    /**
     * Both values come from the fragment arguments in onCreate, so the fragment must be created
     * with "movie_id" and "movieType" set.
     */
    private String movieId;
    /**
     * Compared against "1" when building share text: "1" gives the title "Movie" and any other
     * value gives "Tv Show".
     */
    private String type_movie;
    private PollAdapter pollAdapter;
    /**
     * Filled first from DataFactory's prepared JSON in onCreate, then replaced by the server list
     * when the polls tab loads.
     */
    private List<Poll> pollList;
    /**
     * Stays null until the comment list loads or a comment is added. loadCommentView must only run
     * once this list is set.
     */
    private List<Comment> commentList;
    /**
     * The add-review or add-comment dialog currently built. Its Done and Cancel handlers dismiss
     * whatever dialog this field points to.
     */
    private AlertDialog alertDialog;
    /**
     * The four add listeners are built once in onCreate and passed to dialogs; each forwards the
     * dialog's input to a service method using this fragment's movieId.
     */
    private AddReviewListener addReviewListener;
    private AddPollListener addPollListener;
    private AddCommentListener addCommentListener;
    private AddReportListener addReportListener;
    private CommentNotificationAdapter commentAdapter;
    /**
     * Root of the dialog layout most recently inflated by initReviewDialog or initCommentDialog.
     * displaySuggestions and showMentionsList look up their views inside it, so they always act on
     * the latest dialog.
     */
    View view;
    RecyclerView mentionsList;
    /**
     * Rebuilt each time an add dialog opens, on that dialog's text field. TextParser and mention
     * insertion use it, so it always refers to the latest dialog.
     */
    private Mentions mentions;

    RelativeLayout btnCancel;
    Button btnDone;
    /**
     * True when the review dialog is in rating mode. The Done handler uses it to choose between
     * the rating and the review wording of the shared text.
     */
    boolean rateOrReview;
    Switch shareToggle;

    TextView tvRating;
    LinearLayout ratingLayout;
    RatingBar rbRating;
    EditText etComment, etAddComment;
    /**
     * Stays null until the reviews load, a review is added, or a rating event arrives. Each of
     * these paths creates the list when it is missing.
     */
    private List<Review> reviewList;
    private ReviewAdapter reviewAdapter;
    private Mentions mention;
    TextView heading;
    private UsersAdapter usersAdapter;
    /**
     * The last friend search started. It is kept so a newer query can cancel it before its results
     * arrive.
     */
    private Call<BaseArrayResponse> searchCall;
    /**
     * Results of the last successful friend search, parsed from the response.
     */
    private List<Friend> profileList;

    private MentionsLoaderUtils mentionsLoaderUtils;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Arguments are read here, so getArguments() must not be null when the fragment is
        // created.
        super.onCreate(savedInstanceState);
        appDialog = new AppDialog(getActivity());
        sessionManager = new SessionManager(getActivity());
        gson = new Gson();
        profile = sessionManager.getProfile();
        movieId = getArguments().getString("movie_id");
        type_movie = getArguments().getString("movieType");
        pollList = new ArrayList<>();
        // Gson needs the anonymous TypeToken subclass to keep the generic BaseResponse<Poll> type
        // at runtime; a plain class literal would lose the Poll element type. Reading index 1
        // needs the prepared data to hold at least two polls.
        String pollStr = DataFactory.preparePollData(getActivity());
        pollList = ((com.rendalix.ammit.app.network.parser.BaseResponse<Poll>) gson.fromJson(pollStr,
                new TypeToken<com.rendalix.ammit.app.network.parser.BaseResponse<Poll>>() {
        }.getType())).getData();
        Poll poll = pollList.get(1);
        Log.d(TAG, gson.toJson(poll));
        // Called by the review dialog's Done button. The text and the rating both arrive as
        // strings and go unchanged to callAddReviewService.
        addReviewListener = new AddReviewListener() {
            @Override
            public void onReviewAddListener(String comment, String rating) {
                callAddReviewService(movieId, comment, rating);
            }
        };
        // Called by AppDialog's create-poll dialog. The question arrives as the comment argument,
        // and option1 and option2 are forwarded to callAddPollService.
        addPollListener = new AddPollListener() {
            @Override
            public void onPollAddListener(String comment, String option1, String option2, String option3, String option4) {
                callAddPollService(movieId, comment, option1, option2);
            }
        };
        addCommentListener = new AddCommentListener() {
            @Override
            public void onCommentAddListener(String comment) {
                callAddCommentService(movieId, comment);
            }
        };
        // Shared by the comment and poll report dialogs. The feed id is the reported item's id,
        // the enum is turned into its report-type string, and isMember becomes 1 or 0 for the API.
        addReportListener = new AddReportListener() {
            @Override
            public void onReportAddListener(String feedId, String reason, ConstantUtil.ReportType reportType, boolean isMember) {
                Log.d(TAG, "ReportAddedListener");
                callAddReportService(feedId, reason, reportType.getReportType(), isMember ? 1 : 0);
            }
        };
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View root = inflater.inflate(R.layout.fragment_movie_detail_tab, container, false);
        // Binding also wires the @OnClick methods below, so the add buttons work only after this
        // call.
        ButterKnife.bind(this, root);
        return root;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Tab 1 is comments, tab 2 polls and tab 3 reviews. Any other value leaves the layout as
        // inflated and loads nothing.
        int tabIndex = getArguments().getInt("tab_index");
        if (tabIndex == 1) {
            // Each branch shows the loading text and only that tab's add button, then starts the
            // load whose callback hides the text and fills the list.
            tvLog.setText(getActivity().getResources().getString(R.string.loading));
            tvLog.setVisibility(View.VISIBLE);
            llMovieTabPoll.setVisibility(View.GONE);
            llAddReview.setVisibility(View.GONE);
            llAddComment.setVisibility(View.VISIBLE);
            callCommentListOnMovieService(movieId);
            Log.d(TAG, "showComment: " + MovieDetailActivity.showComment);
            // The activity's static flag decides whether the comment list starts hidden. A later
            // ShowComment event can show it again.
            if (!MovieDetailActivity.showComment) {
                rvMovieTab.setVisibility(View.GONE);
            }
        } else if (tabIndex == 2) {
            tvLog.setText(getActivity().getResources().getString(R.string.loading));
            tvLog.setVisibility(View.VISIBLE);
            llMovieTabPoll.setVisibility(View.VISIBLE);
            llAddReview.setVisibility(View.GONE);
            llAddComment.setVisibility(View.GONE);
            callPollListOnMovieService(movieId);
        } else if (tabIndex == 3) {
            tvLog.setText(getActivity().getResources().getString(R.string.loading));
            tvLog.setVisibility(View.VISIBLE);
            llMovieTabPoll.setVisibility(View.GONE);
            llAddReview.setVisibility(View.VISIBLE);
            llAddComment.setVisibility(View.GONE);
            callReviewListOnMovieService(movieId);

        }
    }

    /**
     * The subscription is held only from onStart to onStop, so events posted outside that window
     * are not received here.
     */
    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Unregistering matches the register in onStart. Registering the same subscriber twice
        // makes EventBus throw, so the two calls must stay paired.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Appends a review posted elsewhere. reviewAdapter is assigned only in loadReviewView, so the
     * list is redrawn only on the reviews tab once its reviews have loaded.
     */
    @Subscribe
    public void onMessageEvent(ReviewEvent.RatingEvent ratingEvent) {
        // The event can arrive before the reviews load or on another tab. Creating the list keeps
        // the review, though a later load replaces the whole list.
        if (reviewList == null) {
            reviewList = new ArrayList<>();
        }
        reviewList.add(ratingEvent.getReview());
        if (reviewAdapter != null) {
            reviewAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Only the comments tab (tab_index 1) shows or hides its list.
     */
    @Subscribe
    public void onMessageEvent(CommentEvents.ShowComment showComment) {
        // Polls and reviews tabs ignore the event so their lists stay visible.
        if (getArguments().getInt("tab_index") != 1) {
            return;
        }
        if (showComment.isShow()) {
            rvMovieTab.setVisibility(View.VISIBLE);
        } else {
            rvMovieTab.setVisibility(View.GONE);
        }
    }

    /**
     * Runs after the first load and again after each added comment. Every run attaches fresh like
     * and report listeners to every comment, including new ones, and then builds a new adapter
     * over the same list.
     */
    private void loadCommentView() {
        for (int i = 0; i < commentList.size(); i++) {
            final Comment comment = commentList.get(i);
            comment.setLikeClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The response listener is placed in the shared field right before the request
                    // reads it. The final local comment lets the callback update exactly the
                    // comment that was clicked.
                    dataLoadedListener = new DataLoadedListener() {
                        @Override
                        public void onDataLoaded(Response<BaseResponse> response) {
                            BaseResponse baseResponse = response.body();
                            Log.d(TAG, "addLikeOnCommentResponse: " + gson.toJson(baseResponse));
                            // Only a 200 status changes the model. The comment is marked liked and
                            // its count goes up by one, for example from 4 likes to 5, and then
                            // the adapter redraws.
                            if (baseResponse.getStatusCode() == 200) {
                                comment.setLiked(true);
                                comment.setNoOfLikes(comment.getNoOfLikes() + 1);
                                commentAdapter.notifyDataSetChanged();
                            }
                        }

                        @Override
                        public void onDataLoadError() {
                            tvLog.setText("Load error");
                        }
                    };
                    callAddLikeOnCommentService(String.valueOf(comment.getCommentId()));
                }
            });
            comment.setReportBtnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.d(TAG, "feedId: " + comment.getCommentId());
                    // A new AppDialog is made per click, with the shared report listener. The
                    // comment id is sent as the feed id with the MEDIA_COMMENT type.
                    AppDialog appDialog = new AppDialog(getActivity());
                    appDialog.setReportAddedListener(addReportListener);
                    appDialog.showAddReportDialog(String.valueOf(comment.getCommentId()), ConstantUtil.ReportType.MEDIA_COMMENT);
                }
            });
        }
        // A new adapter and layout manager replace the previous ones, so the RecyclerView shows
        // the current contents of commentList.
        commentAdapter = new CommentNotificationAdapter(getActivity(), commentList);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        rvMovieTab.setLayoutManager(linearLayoutManager);
        rvMovieTab.setAdapter(commentAdapter);
    }

    /**
     * Same structure as loadCommentView, plus vote listeners on poll options. Forcing the list
     * visible here means the polls tab is never hidden by the comment flag.
     */
    private void loadPollView() {
        rvMovieTab.setVisibility(View.VISIBLE);
        for (int i = 0; i < pollList.size(); i++) {
            final Poll poll = pollList.get(i);
            poll.setLikeClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dataLoadedListener = new DataLoadedListener() {
                        @Override
                        public void onDataLoaded(Response<BaseResponse> response) {
                            BaseResponse baseResponse = response.body();
                            Log.d(TAG, "addLikeOnPollResponse: " + gson.toJson(baseResponse));
                            // Only a 200 status marks the poll liked and adds one like, for
                            // example 2 likes becoming 3.
                            if (baseResponse.getStatusCode() == 200) {
                                poll.setLiked(true);
                                poll.setNoOfLikes(poll.getNoOfLikes() + 1);
                                pollAdapter.notifyDataSetChanged();
                            }
                        }

                        @Override
                        public void onDataLoadError() {
                            tvLog.setText("Load error");
                        }
                    };
                    callAddLikeOnPollService(String.valueOf(poll.getPollId()));
                }
            });
            poll.setReportBtnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.d(TAG, "feedId: " + poll.getPollId());
                    AppDialog appDialog = new AppDialog(getActivity());
                    appDialog.setReportAddedListener(addReportListener);
                    appDialog.showAddReportDialog(String.valueOf(poll.getPollId()), ConstantUtil.ReportType.MEDIA_POLL);
                }
            });
            // Only polls not yet voted on get vote listeners. Their options keep the listener set
            // here until the next loadPollView, because isVoted is checked only at this point.
            if (!poll.isVoted()) {
                for (int j = 0; j < poll.getOption().size(); j++) {
                    // The loop index is copied to a final local so each click handler and its
                    // response update the option that was tapped.
                    final int index = j;
                    poll.getOption().get(j).setAddVoteClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dataLoadedListener = new DataLoadedListener() {
                                @Override
                                public void onDataLoaded(Response<BaseResponse> response) {
                                    BaseResponse baseResponse = response.body();
                                    Log.d(TAG, "addVoteOnPollResponse: " + gson.toJson(baseResponse));
                                    // On success the poll and the chosen option are marked voted
                                    // and that option gains one vote, for example 7 becoming 8.
                                    if (baseResponse.getStatusCode() == 200) {
                                        poll.setVoted(true);
                                        poll.getOption().get(index).setVotes(poll.getOption().get(index).getVotes() + 1);
                                        poll.getOption().get(index).setVoted(true);
                                        pollAdapter.notifyDataSetChanged();
                                    }
                                }

                                @Override
                                public void onDataLoadError() {
                                    tvLog.setText("Load error");
                                }
                            };
                            // The option's value, not its position, is sent to the server as the
                            // vote.
                            callAddVoteOnPollService(String.valueOf(poll.getPollId()), poll.getOption().get(index).getOptionValue());
                        }
                    });
                }
            }
        }
        // Built after all listeners are set, so the adapter's items carry them from the first
        // draw.
        pollAdapter = new PollAdapter(getActivity(), pollList);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        rvMovieTab.setLayoutManager(linearLayoutManager);
        rvMovieTab.setAdapter(pollAdapter);
    }

    /**
     * Reviews get no per-item listeners. A fresh adapter is built on each call, and reviewAdapter
     * is set only here, which gates the RatingEvent redraw.
     */
    private void loadReviewView() {
        reviewAdapter = new ReviewAdapter(getActivity(), reviewList);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        rvMovieTab.setLayoutManager(linearLayoutManager);
        rvMovieTab.setAdapter(reviewAdapter);
    }

    /**
     * The create-poll dialog is built and handled by AppDialog. Its result reaches
     * callAddPollService through addPollListener.
     */
    @OnClick(R.id.ll_item_movie_add_poll)
    public void onAddPollClick() {
        AppDialog appDialog = new AppDialog(getActivity());
        appDialog.setPollAddedListener(addPollListener);
        appDialog.showBasicCreatePollDialog(true);
    }

    /**
     * Order matters: initReviewDialog creates the views, Mentions is then built on the new
     * etComment, setupMentionsList wires the new mentions list, and only then is the dialog shown,
     * here in review mode.
     */
    @OnClick(R.id.ll_item_movie_add_review)
    public void onAddReviewAndRatingClick() {
        initReviewDialog();
        mentions = new Mentions.Builder(getActivity(), etComment)
                .suggestionsListener(this)
                .queryListener(this)
                .build();
        mentionsLoaderUtils = new MentionsLoaderUtils(getActivity());
        // init mentions views
        setupMentionsList();
        showAddReviewDialog(false);
    }

    /**
     * Same order as the review dialog: new views first, then Mentions on etAddComment, then the
     * suggestion list, then the dialog.
     */
    @OnClick(R.id.ll_item_movie_add_comment)
    public void onAddCommentClick() {
        initCommentDialog();
        mentions = new Mentions.Builder(getActivity(), etAddComment)
                .suggestionsListener(this)
                .queryListener(this)
                .build();
        mentionsLoaderUtils = new MentionsLoaderUtils(getActivity());

        // init mentions views
        setupMentionsList();
        showAddCommentDialog();
    }

    /**
     * Inflates a new layout on each call and replaces every dialog view field, so handlers set
     * afterwards refer to this dialog. The parent is null because the AlertDialog hosts the view.
     */
    private void initReviewDialog() {
        view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_add_review_and_rating, null);
        mentionsList = view.findViewById(R.id.mentions_list);
        btnCancel = view.findViewById(R.id.btn_cancel);
        ratingLayout = view.findViewById(R.id.item_add_review_rate_layout);
        rbRating = view.findViewById(R.id.item_add_review_rating_rb_rating);
        etComment = view.findViewById(R.id.et_add_review_rating_comment);
        tvRating = view.findViewById(R.id.item_add_review_rating_tv_rating);
        heading = view.findViewById(R.id.add_review_rating_heading);
        btnDone = view.findViewById(R.id.btn_add_review_rating_done);
        shareToggle = view.findViewById(R.id.shareSwitch);
    }


    /**
     * With isRating true only the rating bar shows; with false only the text field shows. The
     * heading text changes to match.
     */
    public void showAddReviewDialog(boolean isRating) {
        if (isRating) {
            rateOrReview = true;
            heading.setText(getActivity().getString(R.string.add_rating));
            ratingLayout.setVisibility(View.VISIBLE);
            etComment.setVisibility(View.GONE);
        } else {
            rateOrReview = false;
            heading.setText(getActivity().getString(R.string.add_review));
            ratingLayout.setVisibility(View.GONE);
            etComment.setVisibility(View.VISIBLE);
        }
        // The rating bar's value is mirrored into tvRating, and Done reads the rating from that
        // text. For example, moving the bar to 7 sends "7".
        rbRating.setOnRatingChangeListener(new RatingBar.OnRatingChangeListener() {
            @Override
            public void onChange(RatingBar ratingBar, int oldRating, int newRating) {
                tvRating.setText(String.valueOf(newRating));
            }
        });
        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes before submission; the review listener then opens the progress
                // dialog in callAddReviewService.
                alertDialog.dismiss();
                String comment = etComment.getText().toString();
                String rating = tvRating.getText().toString();
                addReviewListener.onReviewAddListener(comment, rating);
                String share = "https://moviesite.example/public/web/movie_share?movies_id=" + new MovieDetailActivity().getShareId() + "&lang=" + sessionManager.getLanguage();
                String title;
                // The title only affects the shared text: "Movie" for type "1", otherwise "Tv
                // Show".
                if (type_movie.equals("1")) {
                    title = "Movie";

                } else {
                    title = "Tv Show";
                }
                // Sharing happens only when the toggle is on. The text is the rating as "x/10" or
                // the review text, followed by a blank line and the share link; the chooser lets
                // the user pick the target app.
                if (shareToggle.isChecked()) {
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    if (rateOrReview) {
                        shareIntent.putExtra(Intent.EXTRA_TEXT, "My rating for the " + title + " is: " + tvRating.getText() + "/10\r\n" + " \r\n" + share);
                    } else {
                        shareIntent.putExtra(Intent.EXTRA_TEXT, "My review for the " + title + " is: " + etComment.getText() + "\r\n" + " \r\n" + share);
                    }
                    shareIntent.setType("text/plain");
                    startActivity(Intent.createChooser(shareIntent, "Share"));
                }
            }
        });
        // Not cancelable, so back presses and outside touches don't close it; only Cancel and Done
        // dismiss it.
        alertDialog = new AlertDialog.Builder(getActivity())
                .setView(view)
                .create();
        alertDialog.setCancelable(false);
        // A transparent window background lets the layout's own background show instead of the
        // default dialog frame.
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }

    /**
     * Same pattern as initReviewDialog: a new layout replaces view and the shared dialog fields
     * used by showAddCommentDialog.
     */
    private void initCommentDialog() {
        view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_add_comment, null);
        mentionsList = view.findViewById(R.id.mentions_list);
        etAddComment = view.findViewById(R.id.et_add_comment_comment);
        btnCancel = view.findViewById(R.id.btn_cancel);
        btnDone = view.findViewById(R.id.btn_add_comment_done);
    }

    /**
     * Relies on initCommentDialog having just run, since btnDone, btnCancel and view must belong
     * to the comment layout.
     */
    public void showAddCommentDialog() {

        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first means the dialog is gone before callAddCommentService shows its
                // progress dialog.
                alertDialog.dismiss();
                String comment = etAddComment.getText().toString();
                addCommentListener.onCommentAddListener(comment);
            }
        });
        alertDialog = new AlertDialog.Builder(getActivity())
                .setView(view)
                .create();
        alertDialog.setCancelable(false);
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }

    /**
     * Loads the comments for this user and movie. On a 200 status it hides tvLog, parses the list
     * and builds the view; on any other status it shows the server message.
     */
    private void callCommentListOnMovieService(String movieId) {
        mApiService = AppClient.getClient().create(ApiService.class);
        Call<BaseArrayResponse> call = mApiService.getCommentsOnMovie(String.valueOf(profile.getUserId()), movieId);
        arrayDataLoadedListener = new ArrayDataLoadedListener() {
            @Override
            public void onDataLoaded(Response<BaseArrayResponse> response) {
                BaseArrayResponse baseResponse = response.body();
                Log.d(TAG, "getMovieCommentResponse: " + gson.toJson(baseResponse));
                if (baseResponse.getStatusCode() == 200) {
                    tvLog.setVisibility(View.GONE);
                    // The generic response payload is turned back into JSON and parsed into typed
                    // Comment objects.
                    commentList = ListParser.toList(gson.toJson(baseResponse.getResponse()), Comment.class);
                    loadCommentView();
                } else {
                    tvLog.setText(baseResponse.getMessage());
                }
            }

            @Override
            public void onDataLoadError() {
                tvLog.setText("Load error");
            }
        };
        // Each request gets its own RequestManager, so the field only holds the most recent one.
        requestManager = new RequestManager();
        requestManager.makeRequest(call, arrayDataLoadedListener);
    }

    /**
     * The progress dialog shows first and is dismissed in both callbacks. Non-empty text is
     * rewritten by TextParser with the current dialog's mentions; empty text is sent as is.
     */
    private void callAddCommentService(String movieId, String comment) {
        progressDialog = appDialog.showProgressDialog(getString(R.string.wait));
        mApiService = AppClient.getClient().create(ApiService.class);
        if (!comment.isEmpty()) {
            comment = TextParser.parseFeedText(comment, mentions);
        }
        Call<BaseResponse> call = mApiService.addComment(sessionManager.getLanguage(), String.valueOf(profile.getUserId()), movieId, comment);
        dataLoadedListener = new DataLoadedListener() {
            @Override
            public void onDataLoaded(Response<BaseResponse> response) {
                progressDialog.dismiss();
                BaseResponse baseResponse = response.body();
                Log.d(TAG, "getAddCommentResponse: " + gson.toJson(baseResponse));
                if (baseResponse.getStatusCode() == 200) {
                    // The new comment is parsed from the response and appended, and the whole view
                    // is rebuilt so it gets like and report listeners too. tvLog is hidden in case
                    // it still showed a server message from an empty first load.
                    Comment comment = new ResponseWrapper<Comment>().unwrap(gson.toJson(baseResponse.getResponse()), Comment.class);
                    if (tvLog.getVisibility()==View.VISIBLE) {
                        tvLog.setVisibility(View.GONE);
                    }
                    // The list is still null when the first load failed or has not returned yet.
                    if (commentList == null) {
                        commentList = new ArrayList<Comment>();
                    }
                    commentList.add(comment);
                    loadCommentView();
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
     * Uses the shared dataLoadedListener, so the caller must assign it before calling this.
     */
    private void callAddLikeOnCommentService(String commentId) {
        mApiService = AppClient.getClient().create(ApiService.class);
        Call<BaseResponse> call = mApiService.likeComment(sessionManager.getLanguage(), String.valueOf(profile.getUserId()), commentId);
        requestManager = new RequestManager();
        requestManager.makeRequest(call, dataLoadedListener);
    }

    /**
     * Same flow as the comment load, with the session language added to the request. It also runs
     * after a poll is added, rebuilding the whole poll view.
     */
    private void callPollListOnMovieService(String movieId) {
        mApiService = AppClient.getClient().create(ApiService.class);
        Call<BaseArrayResponse> call = mApiService.getPollsOnMovie(sessionManager.getLanguage(), String.valueOf(profile.getUserId()), movieId);
        arrayDataLoadedListener = new ArrayDataLoadedListener() {
            @Override
            public void onDataLoaded(Response<BaseArrayResponse> response) {
                BaseArrayResponse baseResponse = response.body();
                Log.d(TAG, "getMoviePollResponse: " + gson.toJson(baseResponse));
                if (baseResponse.getStatusCode() == 200) {
                    tvLog.setVisibility(View.GONE);
                    pollList = ListParser.toList(gson.toJson(baseResponse.getResponse()), Poll.class);
                    loadPollView();
                } else {
                    tvLog.setText(baseResponse.getMessage());
                }
            }

            @Override
            public void onDataLoadError() {
                tvLog.setText("Load error");
            }
        };
        requestManager = new RequestManager();
        requestManager.makeRequest(call, arrayDataLoadedListener);
    }

    /**
     * On success the whole poll list is reloaded instead of adding the returned poll locally, so
     * the new poll arrives with its listeners attached.
     */
    private void callAddPollService(String movieId, String question, String option1, String option2) {
        progressDialog = appDialog.showProgressDialog(getString(R.string.wait));
        mApiService = AppClient.getClient().create(ApiService.class);
        Call<BaseResponse> call = mApiService.addPollOnMovies(
                sessionManager.getLanguage(), String.valueOf(profile.getUserId().intValue()), movieId, question, option1, option2);
        dataLoadedListener = new DataLoadedListener() {
            @Override
            public void onDataLoaded(Response<BaseResponse> response) {
                progressDialog.dismiss();
                BaseResponse baseResponse = response.body();
                Log.d(TAG, "getAddPollResponse: " + gson.toJson(baseResponse));
                if (baseResponse.getStatusCode() == 200) {
                    Poll poll = new ResponseWrapper<Poll>().unwrap(gson.toJson(baseResponse.getResponse()), Poll.class);
                    if (tvLog.getVisibility()==View.VISIBLE){
                        tvLog.setVisibility(View.GONE);
                    }
                    callPollListOnMovieService(movieId);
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
     * Like callAddLikeOnCommentService, this sends whatever callback is in the shared
     * dataLoadedListener field.
     */
    private void callAddLikeOnPollService(String pollId) {
        mApiService = AppClient.getClient().create(ApiService.class);
        Call<BaseResponse> call = mApiService.likePoll(sessionManager.getLanguage(), String.valueOf(profile.getUserId()), pollId);
        requestManager = new RequestManager();
        requestManager.makeRequest(call, dataLoadedListener);
    }

    /**
     * The vote is sent as the option's value string, and the reply goes to the shared
     * dataLoadedListener.
     */
    private void callAddVoteOnPollService(String pollId, String vote) {
        mApiService = AppClient.getClient().create(ApiService.class);
        Call<BaseResponse> call = mApiService.addVoteOnPoll(sessionManager.getLanguage(), String.valueOf(profile.getUserId()), pollId, vote);
        requestManager = new RequestManager();
        requestManager.makeRequest(call, dataLoadedListener);
    }

    /**
     * The review list request sends only the language and the movie id, with no user id.
     */
    private void callReviewListOnMovieService(String movieId) {
        mApiService = AppClient.getClient().create(ApiService.class);
        Call<BaseArrayResponse> call = mApiService.getReviewsOnMovie(sessionManager.getLanguage(), movieId);
        arrayDataLoadedListener = new ArrayDataLoadedListener() {
            @Override
            public void onDataLoaded(Response<BaseArrayResponse> response) {
                BaseArrayResponse baseResponse = response.body();
                Log.d(TAG, "getMovieReviewsResponse: " + gson.toJson(baseResponse));
                if (baseResponse.getStatusCode() == 200) {
                    tvLog.setVisibility(View.GONE);
                    reviewList = ListParser.toList(gson.toJson(baseResponse.getResponse()), Review.class);
                    loadReviewView();
                } else {
                    tvLog.setText(baseResponse.getMessage());
                }
            }

            @Override
            public void onDataLoadError() {
                tvLog.setText("Load error");
            }
        };
        requestManager = new RequestManager();
        requestManager.makeRequest(call, arrayDataLoadedListener);
    }

    /**
     * The progress dialog is shown at the start and dismissed in both callbacks. On success the
     * returned review is appended, the view rebuilt and the server message shown in a Snackbar.
     */
    private void callAddReviewService(String movieId, String comment, String rating) {
        progressDialog = appDialog.showProgressDialog(getString(R.string.wait));
        mApiService = AppClient.getClient().create(ApiService.class);
        if (!comment.isEmpty()) {
            comment = TextParser.parseFeedText(comment, mentions);
        }
        Call<BaseResponse> call = mApiService.addReview(sessionManager.getLanguage(), String.valueOf(profile.getUserId()), movieId, comment, rating);
        dataLoadedListener = new DataLoadedListener() {
            @Override
            public void onDataLoaded(Response<BaseResponse> response) {
                progressDialog.dismiss();
                BaseResponse baseResponse = response.body();
                Log.d(TAG, "getAddReviewsResponse: " + gson.toJson(baseResponse));
                if (baseResponse.getStatusCode() == 200) {
                    Review review = new ResponseWrapper<Review>().unwrap(gson.toJson(baseResponse.getResponse()), Review.class);
                    if (reviewList == null) {
                        reviewList = new ArrayList<>();
                    }
                    reviewList.add(review);
                    loadReviewView();
                    Snackbar.make(rlMainContainer, baseResponse.getMessage(), Snackbar.LENGTH_LONG).show();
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
     * Reads the user id from a fresh session profile rather than the cached profile field. A 200
     * status shows the "reported" Snackbar; any other status only closes the progress dialog.
     */
    private void callAddReportService(String feedId, String reason, String type, int isMember) {
        progressDialog = appDialog.showProgressDialog(getString(R.string.wait));
        mApiService = AppClient.getClient().create(ApiService.class);
        Call<BaseResponse> call = mApiService.addReport(sessionManager.getLanguage(), String.valueOf(sessionManager.getProfile().getUserId().intValue()), feedId, reason, type, isMember);
        dataLoadedListener = new DataLoadedListener() {
            @Override
            public void onDataLoaded(Response<BaseResponse> response) {
                progressDialog.dismiss();
                BaseResponse baseResponse = response.body();
                Log.d(TAG, "getAddReportResponse: " + gson.toJson(baseResponse));
                if (baseResponse.getStatusCode() == 200) {
                    Snackbar snackbar = Snackbar
                            .make(rlMainContainer, getResources().getString(R.string.reported_success), Snackbar.LENGTH_LONG);
                    snackbar.show();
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
     * A new UsersAdapter is attached to each dialog's suggestion list. Tapping a row turns that
     * Friend into a Mention on the current Mentions helper.
     */
    private void setupMentionsList() {

        mentionsList.setLayoutManager(new LinearLayoutManager(getActivity()));
        usersAdapter = new UsersAdapter(getActivity());
        mentionsList.setAdapter(usersAdapter);

        mentionsList.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                // getItem can return null, and then the tap is ignored.
                Friend mentionMember = usersAdapter.getItem(position);
                if (mentionMember != null) {
                    Mention mention = new Mention();
                    mention.setMentionName(mentionMember.getUserName());
                    mention.setMentionId(String.valueOf(mentionMember.getUserId()));
                    mention.setMentionType(String.valueOf(mentionMember.getMentionType()));
                    mentions.insertMention(mention);
                }
            }
        }));

    }

    @Override
    public void onQueryReceived(final String query) {
        Log.d(TAG, "query: " + query);
        final List<Friend> users = new ArrayList<>();
        // The list is empty at this point; it is filled inside the request callback, which then
        // runs this, also when the search fails.
        callGetSearchProfileService(query, users, new Runnable() {
            @Override
            public void run() {
                // No results counts the same as an empty search, so the empty view is shown.
                if (users == null || users.isEmpty()) {
                    showMentionsList(false);
                    return;
                }
                // Clearing first keeps rows from an earlier query out of the new suggestions, and
                // the adapter is told the query the rows match.
                usersAdapter.clear();
                usersAdapter.setCurrentQuery(query);

                usersAdapter.addAll(users);
                showMentionsList(true);
            }
        });


    }

    /**
     * Shows or hides the whole suggestion panel of the most recently inflated dialog.
     */
    @Override
    public void displaySuggestions(boolean display) {


        if (display) {
            view.findViewById(R.id.mentions_list_layout).setVisibility(View.VISIBLE);
        } else {
            view.findViewById(R.id.mentions_list_layout).setVisibility(View.GONE);
        }
    }

    /**
     * The panel itself is always made visible, then either the list or the empty view is shown;
     * for example, a search with no matches shows the empty view.
     */
    private void showMentionsList(boolean show) {
        view.findViewById(R.id.mentions_list_layout).setVisibility(View.VISIBLE);
        if (show) {
            view.findViewById(R.id.mentions_list).setVisibility(View.VISIBLE);
            view.findViewById(R.id.mentions_empty_view).setVisibility(View.GONE);
        } else {
            view.findViewById(R.id.mentions_list).setVisibility(View.GONE);
            view.findViewById(R.id.mentions_empty_view).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Fills the given list in the callback, once the request completes, and then runs onDone;
     * onDone also runs when the request fails, unless a later search cancelled this one.
     */
    private void callGetSearchProfileService(String query, final List<Friend> data, final Runnable onDone) {

        mApiService = AppClient.getClient().create(ApiService.class);
        Call<BaseArrayResponse> call = mApiService.searchTags(sessionManager.getLanguage(), String.valueOf(sessionManager.getProfile().getUserId()), query, "friends");
        // Cancelling the previous search makes its onFailure see isCanceled and skip onDone, so an
        // older query cannot replace newer suggestions.
        if (searchCall != null) {
            searchCall.cancel();
        }
        searchCall = call;
        call.enqueue(new Callback<BaseArrayResponse>() {
            @Override
            public void onResponse(Call<BaseArrayResponse> call, Response<BaseArrayResponse> response) {
                // Only an HTTP 200 response is parsed. Any other code leaves data empty, and
                // onDone then shows the empty view.
                if (response.code() == 200) {
                    BaseArrayResponse baseResponse = response.body();
                    Log.d(TAG, "getSearchResponse: " + gson.toJson(baseResponse));
                    Log.d(TAG, "Response: " + gson.toJson(baseResponse.getResponse()));
                    profileList = ListParser.toList(gson.toJson(baseResponse.getResponse()), Friend.class);
                    if (profileList.size() > 0) {
                        for (int i = 0; i < profileList.size(); i++) {
                            data.add(profileList.get(i));
                        }

                    }
                }
                onDone.run();
            }

            @Override
            public void onFailure(Call<BaseArrayResponse> call, Throwable t) {
                Log.d(TAG, "Error " + t.getMessage());
                // A cancelled call ends here as well. Skipping onDone for it leaves the
                // suggestions to the newer search that cancelled it.
                if (!call.isCanceled()) {
                    onDone.run();
                }
            }
        });
    }

}
