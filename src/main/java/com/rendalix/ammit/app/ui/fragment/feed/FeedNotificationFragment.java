/*
 * Shows one feed post whose id arrives in the fragment arguments under "notif_feed_id". `onCreate`
 * sends the request through RequestManager. A response with status 200 stores the first parsed
 * Feed and its Poll in fields, then calls `loadView`. `loadView` fills the views bound by
 * ButterKnife in `onCreateView`, so it relies on that binding having already happened. It chooses
 * the media container from the feed type, builds one row per poll option, and turns mentions in
 * the description into links that open detail screens. It also attaches the like, comment and
 * report listeners carried by the Feed. For a video post it creates an ExoPlayerHelper, which
 * `onStart` and `onStop` then drive.
 */
package com.rendalix.ammit.app.ui.fragment.feed;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rendalix.ammit.app.R;
import com.rendalix.ammit.app.data.model.Feed;
import com.rendalix.ammit.app.data.model.Option;
import com.rendalix.ammit.app.data.model.Poll;
import com.rendalix.ammit.app.network.ApiService;
import com.rendalix.ammit.app.network.AppClient;
import com.rendalix.ammit.app.network.ArrayDataLoadedListener;
import com.rendalix.ammit.app.network.DataLoadedListener;
import com.rendalix.ammit.app.network.RequestManager;
import com.rendalix.ammit.app.network.parser.ListParser;
import com.rendalix.ammit.app.network.parser.TextParser;
import com.rendalix.ammit.app.network.response.BaseArrayResponse;
import com.rendalix.ammit.app.ui.activity.MovieDetailActivity;
import com.rendalix.ammit.app.ui.activity.MultiplexDetailActivity;
import com.rendalix.ammit.app.ui.activity.ProfileActivity;
import com.rendalix.ammit.app.ui.activity.VideoActivity;
import com.rendalix.ammit.app.ui.dialog.AppDialog;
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

public class FeedNotificationFragment extends Fragment implements ExoPlayerListener {

    private static final String TAG = "FeedNotificationFragment";
    /**
     * Media containers: for feed types 0 to 3, `loadView` leaves at most one of these three
     * visible.
     */
    @BindView(R.id.item_feed_media_container_image)
    RelativeLayout rlFeedContainerImage;
    @BindView(R.id.item_feed_media_container_video)
    RelativeLayout rlFeedContainerVideo;
    @BindView(R.id.item_poll_container)
    LinearLayout rlFeedContainerPoll;

    @BindView(R.id.item_feed_image)
    ImageView ivFeedImage;
    /**
     * Player view handed to ExoPlayerHelper, used only when the feed type is video (2).
     */
    @BindView(R.id.player)
    SimpleExoPlayerView player;
    @BindView(R.id.btn_full_screen)
    ImageView btnFullScreen;

    @BindView(R.id.item_feed_iv_profile_pic)
    CircleImageView civFeedUserPhoto;

    @BindView(R.id.item_feed_tv_profile_name)
    TextView tvFeedUserName;

    @BindView(R.id.item_feed_tv_time)
    TextView tvFeedTime;

    /**
     * Receives a SpannableString whose mention ranges are coloured and clickable.
     */
    @BindView(R.id.item_feed_tv_desc)
    EmojiTextView etvFeedDesc;

    @BindView(R.id.item_feed_report_section)
    LinearLayout llReportSection;
    @BindView(R.id.item_feed_like_section)
    LinearLayout llLikeSection;
    @BindView(R.id.item_feed_comment_section)
    LinearLayout llCommentSection;

    @BindView(R.id.item_feed_iv_report)
    ImageView ivFeedReport;
    @BindView(R.id.item_feed_iv_like)
    ImageView ivFeedLike;
    @BindView(R.id.item_feed_tv_noOfLikes)
    TextView tvNoOfLikes;
    @BindView(R.id.item_feed_tv_noOfcomment)
    TextView tvNoOfComments;

    @BindView(R.id.item_feed_social_container)
    RelativeLayout rlSocialContainer;
    @BindView(R.id.item_feed_divider)
    View itemDivider;
    @BindView(R.id.item_poll_tv_poll_question)
    TextView tvPollQuestion;
    /**
     * Cleared and refilled with one row per poll option each time `loadView` handles a poll.
     */
    @BindView(R.id.item_poll_container_poll)
    LinearLayout llPollContainer;

    private SessionManager sessionManager;
    private AppDialog appDialog;
    private ApiService mApiService;
    private RequestManager requestManager;
    private DataLoadedListener dataLoadedListener;
    private ArrayDataLoadedListener arrayDataLoadedListener;
    private Gson gson;

    private List<Feed> feedList;
    /**
     * `feed` and `poll` stay null until a status-200 response arrives; `loadView` dereferences
     * both, so it is called only after they are set.
     */
    private String feedId = null;
    private Feed feed = null;
    private Poll poll = null;

    /**
     * Null unless a video post was loaded; `onStart` and `onStop` check for null before using it.
     */
    ExoPlayerHelper mExoPlayerHelper;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appDialog = new AppDialog(getActivity());
        sessionManager = new SessionManager(getActivity());
        gson = new Gson();
        // If the key is absent no request is sent, and the layout stays as inflated.
        feedId = getArguments().getString("notif_feed_id");
        if(feedId!=null){
            callGetFeedService(feedId);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // `attachToRoot` is false because the fragment manager adds the returned view itself.
        View view = inflater.inflate(R.layout.activity_feed_notification, container, false);
        // Fills every @BindView field from this view; `loadView` relies on these fields being set.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Prepares the player again after onStop released it.
        if (mExoPlayerHelper != null) {
            mExoPlayerHelper.onActivityStart();
        }
    }

    @Override
    public void onStop() {
        // Releases the player when the screen is left or the fragment goes away.
        if (mExoPlayerHelper != null) {
            mExoPlayerHelper.onActivityStop();
        }
        super.onStop();
    }

    /**
     * Copies `feed` and `poll` into the bound views. It runs only from the response callback,
     * after both fields are set. Status (0) hides all media containers, image (1) and video (2)
     * show one, and poll (3) shows the poll container. Other type values leave the containers
     * untouched. The description is handled only for types 0 to 2, while the header, counts and
     * listeners are set for every type.
     */
    private void loadView() {
        // feed types: 0 status, 1 image, 2 video, 3 poll
        switch (feed.getFeedType()) {
            case 0:
                rlFeedContainerImage.setVisibility(View.GONE);
                rlFeedContainerVideo.setVisibility(View.GONE);
                rlFeedContainerPoll.setVisibility(View.GONE);
                break;
            case 1:
                // Glide loads the media URL asynchronously into the image view.
                Glide.with(getActivity()).load(feed.getFeedMedia()).into(ivFeedImage);
                rlFeedContainerImage.setVisibility(View.VISIBLE);
                rlFeedContainerVideo.setVisibility(View.GONE);
                rlFeedContainerPoll.setVisibility(View.GONE);
                break;
            case 2:
                rlFeedContainerImage.setVisibility(View.GONE);
                rlFeedContainerVideo.setVisibility(View.VISIBLE);
                rlFeedContainerPoll.setVisibility(View.GONE);

                // The full-screen button opens VideoActivity and passes the same media URL under
                // "video".
                btnFullScreen.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(getActivity(), VideoActivity.class);
                        intent.putExtra("video", feed.getFeedMedia());
                        startActivity(intent);
                    }
                });
                // Auto-play is off, so the video is prepared here but waits for the user to press
                // play. The helper is kept in the field so that `onStart` and `onStop` can restart
                // and release it.
                mExoPlayerHelper = new ExoPlayerHelper
                        .Builder(getActivity(), player)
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
                tvPollQuestion.setText("Question: " + poll.getQuestion());
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                llPollContainer.setOrientation(LinearLayout.VERTICAL);
                // Removing old rows first means a repeated `loadView` does not duplicate the
                // options.
                llPollContainer.removeAllViews();
                llPollContainer.invalidate();
                // The metrics are read once and reused in every `Util.toPixels` call for padding
                // and margins in the loop.
                DisplayMetrics metrics = getActivity().getResources().getDisplayMetrics();
                // Each option becomes a row with its text aligned left. For example, value "A" and
                // name "Yes" is shown as "A:    Yes".
                for (Option option : poll.getOption()) {
                    RelativeLayout relativeLayout = new RelativeLayout(getActivity());
                    relativeLayout.setPadding(0, Util.toPixels(2, metrics), 0, Util.toPixels(2, metrics));
                    TextView optionTxt = new TextView(getActivity());
                    optionTxt.setText(option.getOptionValue() + ":    " + option.getPollName());
                    optionTxt.setTextColor(getActivity().getResources().getColor(R.color.grey));
                    optionTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
                    optionTxt.setId(View.generateViewId());
                    RelativeLayout.LayoutParams paramsLeft = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    paramsLeft.setMargins(0, Util.toPixels(2, metrics), 0, 0);
                    paramsLeft.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
                    paramsLeft.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
                    relativeLayout.addView(optionTxt, paramsLeft);
                    // Once the user has voted, each row shows its count on the right (for example
                    // "12 Votes") and is not clickable. Before voting, the option text uses the
                    // Option's own vote listener, if it has one.
                    if (poll.isVoted()) {
                        TextView voteCountTxt = new TextView(getActivity());
                        voteCountTxt.setText(option.getVotes() + " Votes");
                        voteCountTxt.setTextColor(getActivity().getResources().getColor(R.color.grey));
                        voteCountTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
                        voteCountTxt.setId(View.generateViewId());
                        RelativeLayout.LayoutParams paramsRight = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT);
                        paramsRight.setMargins(0, Util.toPixels(2, metrics), 0, 0);
                        paramsRight.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                        paramsRight.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
                        relativeLayout.addView(voteCountTxt, paramsRight);
                    } else {
                        if (option.getAddVoteClickListener() != null) {
                            optionTxt.setOnClickListener(option.getAddVoteClickListener());
                        }
                    }
                    llPollContainer.addView(relativeLayout);
                }
                break;
            default:
                break;
        }

        // Only status, image and video posts show a description; for polls `etvFeedDesc` keeps its
        // layout text.
        if (feed.getFeedType() == 0 || feed.getFeedType() == 1 || feed.getFeedType() == 2) {
            List<Mention> mentions = new ArrayList<>();
            String unparse = null;
            SpannableString content = null;
            if (feed.getFeedDesc() != null) {
                // TextParser gives both the display text and the mentions; the mention offsets
                // index into that display text, which is why spans are placed on `unparse`.
                unparse = TextParser.unParseFeedText(feed.getFeedDesc());
                mentions = TextParser.unParseFeedMention(feed.getFeedDesc());
                content = new SpannableString(unparse);
            }
            Log.d(TAG, "unParseFeedText: " + unparse);
            if (mentions.size() > 0) {
                for (int i = 0; i < mentions.size(); i++) {
                    final Mention mention = mentions.get(i);
                    Log.d(TAG, "Position of 1st Character in EditText " + mention.getMentionOffset());
                    Log.d(TAG, "Text " + mention.getMentionName());
                    Log.d(TAG, "Id " + mention.getMentionId());
                    Log.d(TAG, "mentionType " + mention.getMentionType());
                    Log.d(TAG, "Length " + mention.getMentionLength());
                    // Each mention covers [offset, offset + length). For example, offset 6 and
                    // length 4 colours characters 6 to 9 blue.
                    content.setSpan(new ForegroundColorSpan(Color.parseColor("#0000FF")), mention.getMentionOffset(), mention.getMentionOffset() + mention.getMentionLength(), 0);
                    // `tag` is used only in the click log message.
                    final String tag = unparse.substring(mention.getMentionOffset(), mention.getMentionOffset() + mention.getMentionLength());
                    content.setSpan(new ClickableSpan() {
                        @Override
                        public void onClick(View textView) {
                            Log.e("click", "click " + tag + " mention id: " + mention.getMentionId() + " mention_type: " + mention.getMentionType());
                            Intent intent = null;
                            // The mention type chooses the screen to open. An unrecognised type
                            // leaves `intent` null, so the click does nothing.
                            switch (mention.getMentionType()) {
                                case "tv_shows":
                                    intent = new Intent(getActivity(), MovieDetailActivity.class);
                                    intent.putExtra("movie_id", mention.getMentionId());
                                    intent.putExtra("movie_type", ConstantUtil.MovieType.TV_SHOW.getMovieType());

                                    break;
                                case "movies":
                                    intent = new Intent(getActivity(), MovieDetailActivity.class);
                                    intent.putExtra("movie_id", mention.getMentionId());
                                    intent.putExtra("movie_type", ConstantUtil.MovieType.MOVIE.getMovieType());
                                    break;
                                case "multiplexes":
                                    intent = new Intent(getActivity(), MultiplexDetailActivity.class);
                                    intent.putExtra("multiplex_id", mention.getMentionId());
                                    break;
                                case "users":
                                    intent = new Intent(getActivity(), ProfileActivity.class);
                                    intent.putExtra("user_id", mention.getMentionId());
                                    break;
                            }
                            if (intent != null) {
                                startActivity(intent);
                            }
                        }

                        // Calling only super keeps ClickableSpan's default link styling, which is
                        // link colour plus underline.
                        @Override
                        public void updateDrawState(TextPaint paint) {
                            super.updateDrawState(paint);
                        }
                    }, mention.getMentionOffset(), mention.getMentionOffset() + mention.getMentionLength(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }

            etvFeedDesc.setText(content);
            // LinkMovementMethod is what routes taps to the ClickableSpan `onClick` methods;
            // without it the mentions are coloured but inert.
            etvFeedDesc.setMovementMethod(LinkMovementMethod.getInstance());

        }

        Glide.with(getActivity()).load(feed.getProfilePic()).into(civFeedUserPhoto);
        Log.d(TAG, "Liked: " + feed.isLiked());
        // A liked post tints the like icon yellow. An unliked post leaves the icon as it is.
        if(feed.isLiked()){
            ivFeedLike.setColorFilter(ContextCompat.getColor(getActivity(), R.color.app_yellow), PorterDuff.Mode.MULTIPLY);
        }
        tvFeedUserName.setText(feed.getUsername());
        tvFeedTime.setText(feed.getPostTime());
        // `String.valueOf` is needed because `setText(int)` would treat the count as a string
        // resource id.
        tvNoOfLikes.setText(String.valueOf(feed.getNoOfLikes()));
        tvNoOfComments.setText(String.valueOf(feed.getNoOfComments()));

        // The Feed supplies these listeners; when one is null, that section gets no click handler.
        if (feed.getCommentBtnClickListener() != null) {
            llCommentSection.setOnClickListener(feed.getCommentBtnClickListener());
        }
        civFeedUserPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ProfileActivity.class);
                // ProfileActivity receives the user id as a string under "user_id".
                intent.putExtra("user_id", String.valueOf(feed.getUserId()));
                startActivity(intent);
            }
        });

        if (feed.getLikeBtnClickListener() != null) {
            llLikeSection.setOnClickListener(feed.getLikeBtnClickListener());
        }
        if (feed.getReportBtnClickListener() != null) {
            llReportSection.setOnClickListener(feed.getReportBtnClickListener());
        }
    }

    /**
     * Builds the Retrofit call from the session language, the current user's id and `feedId`, then
     * hands it to RequestManager. The result arrives in `arrayDataLoadedListener`.
     */
    private void callGetFeedService(String feedId) {
        mApiService = AppClient.getClient().create(ApiService.class);
        Call<BaseArrayResponse> getFeedById = mApiService.getFeedById(sessionManager.getLanguage(),
                String.valueOf(sessionManager.getProfile().getUserId()),
                feedId);
        arrayDataLoadedListener = new ArrayDataLoadedListener() {
            @Override
            public void onDataLoaded(Response<BaseArrayResponse> response) {
                // The fragment may have left before the answer came.
                if (getActivity() == null) return;
                BaseArrayResponse getFeedByIdResponse = response.body();

                Log.d(TAG, "getFeedByIdResponse: " + gson.toJson(getFeedByIdResponse));

                // Any status other than 200 leaves the screen unfilled.
                if (getFeedByIdResponse.getStatusCode() == 200) {
                    // The response payload is serialised back to JSON so that ListParser can read
                    // it as a List of Feed; only the first element is shown.
                    feed = ListParser.toList(gson.toJson(getFeedByIdResponse.getResponse()), Feed.class).get(0);
                    poll = feed.getPoll();
                    loadView();
                }
            }

            @Override
            public void onDataLoadError() {

            }
        };
        requestManager = new RequestManager();
        requestManager.makeRequest(getFeedById, arrayDataLoadedListener);
    }

    /**
     * ExoPlayerListener callbacks. Each has an empty body or returns false, and none changes the
     * fragment's state.
     */
    @Override
    public void createExoPlayerCalled(boolean b) {

    }

    @Override
    public void releaseExoPlayerCalled() {

    }

    @Override
    public boolean onPlayBtnTap() {
        return false;
    }

    @Override
    public boolean onPauseBtnTap() {
        return false;
    }

    @Override
    public void onPlayerStateIdle(int i) {

    }

    @Override
    public void onPlayerStateEnded(int i) {

    }

    @Override
    public void onPlayerBuffering(int i) {

    }

    @Override
    public void onPlayerPaused(int i) {

    }

    @Override
    public void onPlayerPlaying(int i) {

    }

    @Override
    public void onPlayerError(String s) {

    }

    @Override
    public void onTracksChanged(int i, int i1, boolean b) {

    }

    @Override
    public void onLoadingStatusChanged(boolean b, long l, int i) {

    }

    @Override
    public void onVideoTapped() {

    }

    @Override
    public void onVideoResumeDataLoaded(int i, long l, boolean b) {

    }

    @Override
    public void onMuteStateChanged(boolean b) {

    }
}
