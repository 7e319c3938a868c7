/*
 * Shows one feed post that the user reached from a notification, then loads and shows the comments
 * on it. onCreate reads the post id from the Intent and fetches the post. The fetch callback
 * stores feed and poll and calls loadView, which fills the header, the media or poll area and the
 * social counters, then requests the comment list. That comment callback stores commentList and
 * calls loadCommentView, which wires the like and report handlers on each comment and binds the
 * RecyclerView. Every request replaces the shared mApiService, requestManager and listener fields,
 * and nothing is shown if the feed fetch fails or returns a non-200 status.
 */
package com.rendalix.ammit.app.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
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
import com.rendalix.ammit.app.data.adapter.CommentNotificationAdapter;
import com.rendalix.ammit.app.data.model.Comment;
import com.rendalix.ammit.app.data.model.Feed;
import com.rendalix.ammit.app.data.model.Option;
import com.rendalix.ammit.app.data.model.Poll;
import com.rendalix.ammit.app.network.ApiService;
import com.rendalix.ammit.app.network.AppClient;
import com.rendalix.ammit.app.data.listener.AddReportListener;
import com.rendalix.ammit.app.network.ArrayDataLoadedListener;
import com.rendalix.ammit.app.network.DataLoadedListener;
import com.rendalix.ammit.app.network.RequestManager;
import com.rendalix.ammit.app.network.parser.ListParser;
import com.rendalix.ammit.app.network.parser.TextParser;
import com.rendalix.ammit.app.network.response.BaseArrayResponse;
import com.rendalix.ammit.app.network.response.BaseResponse;
import com.rendalix.ammit.app.ui.dialog.AppDialog;
import com.rendalix.ammit.app.ui.fragment.feed.FeedNotificationFragment;
import com.rendalix.ammit.app.util.ConstantUtil;
import com.rendalix.ammit.app.util.SessionManager;
import com.rendalix.ammit.app.util.Util;
import com.rendalix.ammit.app.util.lib.mention.Mention;
import com.bumptech.glide.Glide;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;
import com.google.gson.Gson;
import com.vanniktech.emoji.EmojiTextView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import net.alexandroid.utils.exoplayerhelper.ExoPlayerHelper;
import net.alexandroid.utils.exoplayerhelper.ExoPlayerListener;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Also acts as the ExoPlayerListener for video posts, though every callback below is empty.
 */
public class FeedNotificationActivity extends AppCompatActivity implements ExoPlayerListener {

    private static final String TAG = FeedNotificationFragment.class.getSimpleName();
    private SessionManager sessionManager;
    private DataLoadedListener dataLoadedListener;
    private ArrayDataLoadedListener arrayDataLoadedListener;
    private RequestManager requestManager;
    private ApiService mApiService;
    private Gson gson;

    private List<Comment> commentList;
    private CommentNotificationAdapter commentAdapter;
    private AppDialog appDialog;
    /**
     * Set from the "nav_notif" extra; when true, leaving this screen relaunches MainActivity
     * before the activity finishes.
     */
    private boolean isNotifNav = false;
    /**
     * Id from the "notif_feed_id" extra, used both to fetch the post and, for non-poll posts, to
     * fetch its comments.
     */
    private String feedId = null;
    /**
     * Both stay null until the feed request succeeds; poll is copied from feed.getPoll() and later
     * decides which endpoint and report type comment actions use.
     */
    private Feed feed = null;
    private Poll poll = null;

    /**
     * Only created for video posts (feed type 2), so every lifecycle hook null-checks it.
     */
    ExoPlayerHelper mExoPlayerHelper;

    @BindView(R.id.rv_comment)
    RecyclerView rvComment;
    @BindView(R.id.item_feed_iv_profile_pic)
    CircleImageView civFeedUserPhoto;
    @BindView(R.id.item_feed_tv_profile_name)
    TextView tvFeedUserName;
    @BindView(R.id.item_feed_tv_time)
    TextView tvFeedTime;
    @BindView(R.id.item_feed_tv_desc)
    EmojiTextView etvFeedDesc;

    @BindView(R.id.item_feed_media_container_image)
    RelativeLayout rlFeedContainerImage;
    @BindView(R.id.item_feed_image)
    ImageView ivFeedImage;

    @BindView(R.id.item_feed_media_container_video)
    RelativeLayout rlFeedContainerVideo;
    @BindView(R.id.item_feed_divider)
    View itemDivider;
    @BindView(R.id.btn_full_screen)
    ImageView btnFullScreen;
    @BindView(R.id.player)
    SimpleExoPlayerView player;

    @BindView(R.id.item_feed_social_container)
    RelativeLayout rlSocialContainer;
    @BindView(R.id.item_feed_like_section)
    LinearLayout llLikeSection;
    @BindView(R.id.item_feed_iv_like)
    ImageView ivFeedLike;
    @BindView(R.id.item_feed_tv_noOfLikes)
    TextView tvNoOfLikes;
    @BindView(R.id.item_feed_comment_section)
    LinearLayout llCommentSection;
    @BindView(R.id.item_feed_tv_noOfcomment)
    TextView tvNoOfComments;
    @BindView(R.id.item_feed_report_section)
    LinearLayout llReportSection;
    @BindView(R.id.item_feed_iv_report)
    ImageView ivFeedReport;

    @BindView(R.id.item_poll_container)
    LinearLayout rlFeedContainerPoll;
    @BindView(R.id.item_poll_container_poll)
    LinearLayout llPollContainer;
    @BindView(R.id.item_poll_tv_poll_question)
    TextView tvPollQuestion;
    @BindView(R.id.toolbar_options)
    RelativeLayout rlToolbarOption;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;


    /**
     * Binds the views with ButterKnife before touching them, reuses the toolbar as a plain back
     * label, and starts the feed request only when a post id was passed.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_notification);
        ButterKnife.bind(this);

        toolbarTitle.setText(getString(R.string.back));
        rlToolbarOption.setVisibility(View.GONE);

        // Defaults to false, so a normal in-app launch just finishes on back.
        isNotifNav = getIntent().getBooleanExtra("nav_notif", false);
        appDialog = new AppDialog(this);
        sessionManager = new SessionManager(this);
        gson = new Gson();

        // With no id extra, no request is made and the screen keeps its layout defaults with no
        // content.
        feedId = getIntent().getStringExtra("notif_feed_id");
        if (feedId != null) {
            callGetFeedService(feedId);
        }
    }

    /**
     * The same handler serves the toolbar back label and the system back key.
     */
    @OnClick(R.id.tv_back)
    public void onBackClick() {
        if (isNotifNav) {
            Intent mainIntent = new Intent(this, MainActivity.class);
            startActivity(mainIntent);
        }
        finish();
    }

    /**
     * The superclass call runs first, then onBackClick may start MainActivity when the screen was
     * opened from a notification.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        onBackClick();
    }

    /**
     * The player helper is forwarded resume, pause and destroy so video playback follows the
     * activity lifecycle; before a video post loads, these hooks do nothing.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (mExoPlayerHelper != null) {
            mExoPlayerHelper.onActivityResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mExoPlayerHelper != null) {
            mExoPlayerHelper.onActivityPause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mExoPlayerHelper != null) {
            mExoPlayerHelper.onActivityDestroy();
        }
    }

    /**
     * Called only after feed and poll are set by the feed callback. The post type picks which
     * media container is visible. The description is built only for types 0 to 2, and that branch
     * also chooses which comment request to make. Header text, the like tint and the click
     * handlers are then applied for every type. A type outside 0 to 3 matches no case, so the
     * containers keep their layout visibility.
     */
    private void loadView() {

        // feed types: 0 text, 1 image, 2 video, 3 poll
        switch (feed.getFeedType()) {
            case 0:
                rlFeedContainerImage.setVisibility(View.GONE);
                rlFeedContainerVideo.setVisibility(View.GONE);
                rlFeedContainerPoll.setVisibility(View.GONE);
                break;
            case 1:
                // Glide loads the media URL into the image view without blocking; the container is
                // made visible straight away.
                Glide.with(this).load(feed.getFeedMedia()).into(ivFeedImage);
                rlFeedContainerImage.setVisibility(View.VISIBLE);
                rlFeedContainerVideo.setVisibility(View.GONE);
                rlFeedContainerPoll.setVisibility(View.GONE);
                break;
            case 2:
                rlFeedContainerImage.setVisibility(View.GONE);
                rlFeedContainerVideo.setVisibility(View.VISIBLE);
                rlFeedContainerPoll.setVisibility(View.GONE);

                // The full-screen button hands the same media URL to VideoActivity under the
                // "video" extra.
                btnFullScreen.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(FeedNotificationActivity.this, VideoActivity.class);
                        intent.putExtra("video", feed.getFeedMedia());
                        startActivity(intent);
                    }
                });

                // Builds the inline player muted-button enabled, with controls visible and
                // autoplay off, so the video is prepared but waits for the user to press play.
                mExoPlayerHelper = new ExoPlayerHelper.Builder(this, player)
                        .addMuteButton(false, false)
                        .setUiControllersVisibility(true)
                        .setAutoPlayOn(false)
                        .setVideoUrls(feed.getFeedMedia())
                        .createAndPrepare();

                break;
            case 3:
                rlFeedContainerImage.setVisibility(View.GONE);
                rlFeedContainerVideo.setVisibility(View.GONE);
                rlFeedContainerPoll.setVisibility(View.VISIBLE);

                // Poll posts skip the description and show the question with a fixed "Question: "
                // prefix instead.
                String questionString = "Question: " + poll.getQuestion();
                tvPollQuestion.setText(questionString);

                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                llPollContainer.setOrientation(LinearLayout.VERTICAL);

                // Existing rows are cleared first, so binding the poll again does not duplicate
                // option rows.
                llPollContainer.removeAllViews();
                llPollContainer.invalidate();

                DisplayMetrics dm = getResources().getDisplayMetrics();

                // Builds one RelativeLayout row per option, padded top and bottom by 2 units
                // converted through Util.toPixels with the screen's display metrics.
                for (Option option : poll.getOption()) {

                    RelativeLayout rlPollOptionContainer = new RelativeLayout(this);
                    rlPollOptionContainer.setPadding(0, Util.toPixels(2, dm), 0, Util.toPixels(2, dm));

                    TextView tvPollOptionValue = new TextView(this);
                    // For example, an option value "A" with poll name "Yes" is shown as "A:
                    // Yes".
                    String tvText = option.getOptionValue() + ":" + "    " + option.getPollName();
                    tvPollOptionValue.setText(tvText);
                    tvPollOptionValue.setTextColor(getResources().getColor(R.color.grey));
                    tvPollOptionValue.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11f);
                    // A generated id gives every dynamically created TextView a distinct id inside
                    // the RelativeLayout.
                    tvPollOptionValue.setId(View.generateViewId());

                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    params.setMargins(0, Util.toPixels(2, dm), 0, 0);
                    params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                    params.addRule(RelativeLayout.CENTER_VERTICAL);
                    rlPollOptionContainer.addView(tvPollOptionValue, params);

                    // Once the user has voted, each row also shows the count on the right, such as
                    // "12 Votes". Otherwise the label becomes the vote target.
                    if (poll.isVoted()) {

                        TextView tvPollOptionValueVotes = new TextView(this);
                        tvPollOptionValueVotes.setText(option.getVotes() + " Votes");
                        tvPollOptionValueVotes.setTextColor(getResources().getColor(R.color.grey));
                        tvPollOptionValueVotes.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11f);
                        tvPollOptionValueVotes.setId(View.generateViewId());

                        RelativeLayout.LayoutParams paramsVotes = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT);
                        paramsVotes.setMargins(0, Util.toPixels(2, dm), 0, 0);
                        paramsVotes.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                        paramsVotes.addRule(RelativeLayout.CENTER_VERTICAL);
                        rlPollOptionContainer.addView(tvPollOptionValueVotes, paramsVotes);
                    }

                    else {
                        // The click listener comes from the Option model and is attached only when
                        // present; this activity never sets one, so rows may stay unclickable.
                        if (option.getAddVoteClickListener() != null)
                            tvPollOptionValue.setOnClickListener(option.getAddVoteClickListener());
                    }

                    // Rows are added in the order the poll's option list returns them.
                    llPollContainer.addView(rlPollOptionContainer);
                }
                break;
        }

        // Text, image and video posts get a parsed description and comments fetched by feedId. Any
        // other type, in practice poll posts, fetches comments by the poll's id instead.
        if (feed.getFeedType() == 0 || feed.getFeedType() == 1
                || feed.getFeedType() == 2 ) {
            List<Mention> mentionList = new ArrayList<Mention>();
            String feedDesc = feed.getFeedDesc();
            String unParseFeedText = null;
            SpannableString spannableString = null;

            // When the description is null, mentionList stays empty and spannableString stays
            // null, so the mention loop is skipped and the view is given null text.
            if (feedDesc != null) {
                unParseFeedText = TextParser.unParseFeedText(feed.getFeedDesc());
                mentionList = TextParser.unParseFeedMention(feed.getFeedDesc());
                spannableString = new SpannableString(unParseFeedText);
            }

            Log.d(TAG, "unParseFeedText: " + unParseFeedText);
            // Mention offsets index into the unparsed text, not the raw description. For example,
            // offset 6 and length 5 cover characters 6 through 10, with 11 as the exclusive end,
            // for both the spans and the substring.
            if (mentionList.size() > 0) {
                for (int i = 0; i < mentionList.size(); i++) {
                    final Mention mention = mentionList.get(i);
                    Log.d(TAG, "Position of 1st Character in EditText " + mention.getMentionOffset());
                    Log.d(TAG, "Text " + mention.getMentionName());
                    Log.d(TAG, "Id " + mention.getMentionId());
                    Log.d(TAG, "mentionType " + mention.getMentionType());
                    Log.d(TAG, "Length " + mention.getMentionLength());

                    //set text color
                    spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#0000FF")), mention.getMentionOffset(),
                            mention.getMentionOffset() + mention.getMentionLength(), 0);
                    // The mention text is pulled out here only so the click log can show which
                    // mention was tapped.
                    final String tag = unParseFeedText.substring(mention.getMentionOffset(), (mention.getMentionOffset() + mention.getMentionLength()));

                    //set click
                    spannableString.setSpan(new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            Log.e("click", "click " + tag + " mention id: " + mention.getMentionId() + " mention_type: " + mention.getMentionType());

                            Intent intent = null;
                            // The mention type string picks the destination. Movies and TV shows
                            // both open MovieDetailActivity and differ only in the movie_type
                            // extra.
                            switch (mention.getMentionType()) {
                                case "users":
                                    intent = new Intent(FeedNotificationActivity.this, ProfileActivity.class);
                                    intent.putExtra("user_id", mention.getMentionId());
                                    break;
                                case "movies":
                                    intent = new Intent(FeedNotificationActivity.this, MovieDetailActivity.class);
                                    intent.putExtra("movie_id", mention.getMentionId());
                                    intent.putExtra("movie_type", ConstantUtil.MovieType.MOVIE.getMovieType());
                                    break;
                                case "tv_shows":
                                    intent = new Intent(FeedNotificationActivity.this, MovieDetailActivity.class);
                                    intent.putExtra("movie_id", mention.getMentionId());
                                    intent.putExtra("movie_type", ConstantUtil.MovieType.TV_SHOW.getMovieType());
                                    break;
                                case "multiplexes":
                                    intent = new Intent(FeedNotificationActivity.this, MultiplexDetailActivity.class);
                                    intent.putExtra("multiplex_id", mention.getMentionId());
                                    break;
                            }
                            // An unrecognised mention type leaves intent null, so tapping it does
                            // nothing.
                            if (intent != null) {
                                startActivity(intent);
                            }
                        }

                        // Only calls the superclass, so the span keeps ClickableSpan's default
                        // link drawing.
                        @Override
                        public void updateDrawState(TextPaint ds) {
                            super.updateDrawState(ds);
                        }
                    }, mention.getMentionOffset(), (mention.getMentionOffset() + mention.getMentionLength()), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); // set span
                }

            }

            etvFeedDesc.setText(spannableString);
            // LinkMovementMethod is what routes touches on the TextView to the ClickableSpans;
            // without it the mentions would be coloured but not tappable.
            etvFeedDesc.setMovementMethod(LinkMovementMethod.getInstance());

            // The comment request starts only after the post is bound, so loadCommentView always
            // runs with a post already on screen.
            callCommentListOnFeedService(feedId);
        } else {
            callCommentListOnFeedPollService(String.valueOf(feed.getPoll().getPollId()));
        }

        Glide.with(this).load(feed.getProfilePic()).into(civFeedUserPhoto);

        Log.d(TAG, "Liked: " + feed.isLiked());
        // Only the liked state tints the icon, using MULTIPLY with the app yellow; an unliked post
        // keeps the layout's default icon colour.
        if (feed.isLiked()) {
            ivFeedLike.setColorFilter(ContextCompat.getColor(this, R.color.app_yellow), PorterDuff.Mode.MULTIPLY);
        }

        tvFeedUserName.setText(feed.getUsername());
        tvFeedTime.setText(feed.getPostTime());
        tvNoOfLikes.setText(String.valueOf(feed.getNoOfLikes()));
        tvNoOfComments.setText(String.valueOf(feed.getNoOfComments()));

        // The comment, like and report listeners are supplied by the Feed model and attached only
        // when non-null; this class never sets them.
        if (feed.getCommentBtnClickListener() != null) llCommentSection.setOnClickListener(feed.getCommentBtnClickListener());
        civFeedUserPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(FeedNotificationActivity.this, ProfileActivity.class);
                // The user id is sent as a String extra, matching the "user_id" key the mention
                // handler uses.
                intent.putExtra("user_id", String.valueOf(feed.getUserId()));
                startActivity(intent);
            }
        });

        if (feed.getLikeBtnClickListener() != null) llLikeSection.setOnClickListener(feed.getLikeBtnClickListener());
        if (feed.getReportBtnClickListener() != null) llReportSection.setOnClickListener(feed.getReportBtnClickListener());
    }

    /**
     * Must run after commentList is assigned by a comment callback. It attaches like and report
     * handlers to each Comment model first, then creates the adapter, so the rows it binds can
     * pick up those handlers.
     */
    private void loadCommentView() {

        for (int i = 0; i < commentList.size(); i++) {
            final Comment comment = commentList.get(i);

            // On a 200 response the like is applied locally, by setting liked and adding one to
            // the count, and the whole adapter is refreshed. Non-200 and error responses change
            // nothing.
            comment.setLikeClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dataLoadedListener = new DataLoadedListener() {
                        @Override
                        public void onDataLoaded(Response<BaseResponse> response) {
                            BaseResponse baseResponse = response.body();
                            Log.d(TAG, "addLikeOnPollCommentResponse: " + gson.toJson(baseResponse));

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
                    // Each tap creates a fresh client and RequestManager and overwrites the shared
                    // fields, replacing any earlier ones.
                    mApiService = AppClient.getClient().create(ApiService.class);
                    requestManager = new RequestManager();
                    // A poll's comments are liked as poll comments, a post's as feed comments.
                    String userId = String.valueOf(sessionManager.getProfile().getUserId());
                    String commentId = String.valueOf(comment.getCommentId());
                    // A non-null poll sends the like to the poll-comment endpoint; otherwise the
                    // feed-comment endpoint is used. Both take the language, the session user id
                    // and the comment id.
                    requestManager.makeRequest(poll != null
                            ? mApiService.addLikeOnFeedPollComment(sessionManager.getLanguage(), userId, commentId)
                            : mApiService.addLikeOnFeedComment(sessionManager.getLanguage(), userId, commentId),
                            dataLoadedListener);
                }
            });

            // Opens a new report dialog for this comment. The dialog calls back with the id, the
            // message, the report type and a flag, which is sent to the server as 1 or 0.
            comment.setReportBtnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Log.d(TAG, "feedId: " + comment.getCommentId());
                    AppDialog reportDialog = new AppDialog(FeedNotificationActivity.this);
                    reportDialog.setReportAddedListener(new AddReportListener() {
                        @Override
                        public void onReportAddListener(String id, String message, ConstantUtil.ReportType reportType, boolean isReported) {
                            mApiService = AppClient.getClient().create(ApiService.class);
                            requestManager = new RequestManager();
                            // The report request is built only when the dialog's callback fires,
                            // not when the button is tapped.
                            requestManager.makeRequest(mApiService.addReport(sessionManager.getLanguage(),
                                    String.valueOf(sessionManager.getProfile().getUserId()), id, message,
                                    reportType.getReportType(), isReported ? 1 : 0), new DataLoadedListener() {
                                @Override
                                public void onDataLoaded(Response<BaseResponse> response) {
                                    // Only a 200 status shows the success Snackbar, anchored on
                                    // the comment list; any other status or a load error is
                                    // silent.
                                    if (response.body().getStatusCode() == 200) {
                                        Snackbar.make(rvComment, getResources().getString(R.string.reported_success),
                                                Snackbar.LENGTH_LONG).show();
                                    }
                                }

                                @Override
                                public void onDataLoadError() {
                                }
                            });
                        }
                    });
                    // Like the like endpoint, the report type follows poll: POLL_COMMENT when a
                    // poll is loaded, FEED_COMMENT otherwise.
                    reportDialog.showAddReportDialog(String.valueOf(comment.getCommentId()),
                            poll != null ? ConstantUtil.ReportType.POLL_COMMENT : ConstantUtil.ReportType.FEED_COMMENT);
                }
            });
        }

        // A new adapter and layout manager are created on every call, replacing any earlier list
        // binding.
        commentAdapter = new CommentNotificationAdapter(this, commentList);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        rvComment.setLayoutManager(layoutManager);
        rvComment.setAdapter(commentAdapter);
    }

    /**
     * Fetches the post by id for the session user and language, then hands off to loadView on
     * success.
     */
    private void callGetFeedService(String feedId) {
        mApiService = AppClient.getClient().create(ApiService.class);
        Call<BaseArrayResponse> feedCall = mApiService.getFeedById(sessionManager.getLanguage(),
                String.valueOf(sessionManager.getProfile().getUserId()),
                feedId);

        arrayDataLoadedListener = new ArrayDataLoadedListener() {
            @Override
            public void onDataLoaded(Response<BaseArrayResponse> response) {
                BaseArrayResponse baseResponse = response.body();
                Log.d(TAG, "getFeedByIdResponse: " + gson.toJson(baseResponse));

                if (baseResponse.getStatusCode() == 200) {
                    // The response payload is turned back into JSON and re-parsed into Feed
                    // objects, and only the first element is used.
                    List<Feed> feedList = ListParser.toList(gson.toJson(baseResponse.getResponse()), Feed.class);
                    feed = feedList.get(0);
                    // poll must be assigned before loadView, which reads it for poll rows and for
                    // the poll comment request.
                    poll = feed.getPoll();

                    loadView();
                }
            }

            @Override
            public void onDataLoadError() {

            }
        };

        requestManager = new RequestManager();
        requestManager.makeRequest(feedCall, arrayDataLoadedListener);
    }

    /**
     * Called for poll posts with the poll id as a String. It uses the same getCommentListOnFeed
     * endpoint as feed posts, with the poll id in the id slot.
     */
    private void callCommentListOnFeedPollService(String pollId) {
        mApiService = AppClient.getClient().create(ApiService.class);
        Call<BaseArrayResponse> commentListCall = mApiService.getCommentListOnFeed(sessionManager.getLanguage(),
                String.valueOf(sessionManager.getProfile().getUserId()), pollId);

        arrayDataLoadedListener = new ArrayDataLoadedListener() {
            @Override
            public void onDataLoaded(Response<BaseArrayResponse> response) {
                BaseArrayResponse baseResponse = response.body();
                Log.d(TAG, "getCommentListOnPollResponse: " + gson.toJson(baseResponse));

                if (baseResponse.getStatusCode() == 200) {
                    // commentList is replaced with the parsed list, then loadCommentView rebuilds
                    // the adapter from it.
                    commentList = ListParser.toList(gson.toJson(baseResponse.getResponse()), Comment.class);

                    loadCommentView();
                }
            }

            @Override
            public void onDataLoadError() {

            }
        };

        requestManager = new RequestManager();
        requestManager.makeRequest(commentListCall, arrayDataLoadedListener);
    }

    /**
     * Same flow as the poll variant, but it sends the notification's feedId. It is reached only
     * for post types 0 to 2.
     */
    private void callCommentListOnFeedService(String feedId) {
        mApiService = AppClient.getClient().create(ApiService.class);
        Call<BaseArrayResponse> commentListCall = mApiService.getCommentListOnFeed(sessionManager.getLanguage(),
                String.valueOf(sessionManager.getProfile().getUserId()), feedId);

        arrayDataLoadedListener = new ArrayDataLoadedListener() {
            @Override
            public void onDataLoaded(Response<BaseArrayResponse> response) {
                BaseArrayResponse baseResponse = response.body();
                Log.d(TAG, "getCommentListOnFeedResponse: " + gson.toJson(baseResponse));

                if (baseResponse.getStatusCode() == 200) {
                    // On a non-200 status commentList stays as it was, null on first load, and
                    // loadCommentView is not called.
                    commentList = ListParser.toList(gson.toJson(baseResponse.getResponse()), Comment.class);

                    loadCommentView();
                }
            }

            @Override
            public void onDataLoadError() {

            }
        };

        requestManager = new RequestManager();
        requestManager.makeRequest(commentListCall, arrayDataLoadedListener);
    }

    /**
     * The ExoPlayerListener callbacks below take no action; playback state is managed by
     * ExoPlayerHelper and the lifecycle hooks above.
     */
    @Override
    public void createExoPlayerCalled(boolean isNetworkAvailable) {

    }

    @Override
    public void onVideoResumeDataLoaded(int exoPlayerResumeWindow, long exoPlayerResumePosition, boolean isPlayerPlaying) {

    }

    @Override
    public void releaseExoPlayerCalled() {

    }

    @Override
    public void onVideoTapped() {

    }

    @Override
    public void onPlayerBuffering(int exoPlayerCurrentWindow) {

    }

    @Override
    public void onPlayerPlaying(int exoPlayerCurrentWindow) {

    }

    @Override
    public void onPlayerPaused(int exoPlayerCurrentWindow) {

    }

    @Override
    public void onPlayerStateEnded(int exoPlayerCurrentWindow) {

    }

    @Override
    public void onPlayerStateIdle(int exoPlayerCurrentWindow) {

    }

    @Override
    public void onPlayerError(String message) {

    }

    @Override
    public void onTracksChanged(int drawableResId, int stringResId, boolean isVideoTapped) {

    }

    @Override
    public void onLoadingStatusChanged(boolean loadingEnabled, long currentPlayDuration, int currentPlayWindow) {

    }

    @Override
    public void onMuteStateChanged(boolean soundWasTapped) {

    }

    /**
     * Both tap hooks return false and do nothing else here.
     */
    @Override
    public boolean onPlayBtnTap() {
        return false;
    }

    @Override
    public boolean onPauseBtnTap() {
        return false;
    }
}
