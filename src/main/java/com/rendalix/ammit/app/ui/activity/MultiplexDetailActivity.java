/*
 * Shows the detail screen for one multiplex (cinema) whose id comes from the launching intent,
 * then lets the user add a review or rating with @mentions and optionally share it. onCreate reads
 * the id and starts callMultiplexService. When the body status is 200 it unwraps the Multiplex,
 * requests its review list and fills the header through loadView. Tapping add-review inflates the
 * dialog views, attaches a Mentions helper and suggestion list, then opens the dialog. Done hands
 * the comment and rating to addReviewListener, which posts the review and appends the returned one
 * to reviewList. The dialog widgets, mentions, reviewList and multiplex are shared fields filled
 * by these steps in that order, and ShareId and Lang are static.
 */
package com.rendalix.ammit.app.ui.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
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
import com.rendalix.ammit.app.data.adapter.ReviewAdapter;
import com.rendalix.ammit.app.data.listener.AddReviewListener;
import com.rendalix.ammit.app.data.model.Friend;
import com.rendalix.ammit.app.data.model.Review;
import com.rendalix.ammit.app.data.model.multiplex.Multiplex;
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
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.percolate.mentions.Mentions;
import com.percolate.mentions.QueryListener;
import com.percolate.mentions.SuggestionsListener;
import com.readystatesoftware.viewbadger.BadgeView;
import com.whinc.widget.ratingbar.RatingBar;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements QueryListener and SuggestionsListener so the Mentions helper built on etComment can
 * report the text typed after a mention trigger (onQueryReceived) and ask for the suggestion panel
 * to be shown or hidden (displaySuggestions).
 */
public class MultiplexDetailActivity extends AppCompatActivity implements QueryListener, SuggestionsListener {

    private static final String TAG = MultiplexDetailActivity.class.getSimpleName();
    @BindView(R.id.rlToolbar)
    RelativeLayout rlToolbar;
    @BindView(R.id.toolbar_back_container)
    LinearLayout rlToolbarBack;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.toolbar_notification)
    LinearLayout icToolbarNotification;

    @BindView(R.id.mp_multiplex_container)
    RelativeLayout rlMultiplexContainer;
    @BindView(R.id.mp_iv_profile_pic)
    CircleImageView civProfilePic;
    @BindView(R.id.mp_tv_profile_name)
    TextView tvMpName;
    @BindView(R.id.mp_tv_contact)
    TextView tvMpContact;
    @BindView(R.id.mp_tv_address)
    TextView tvMpAddress;
    @BindView(R.id.rl_item_movie_add_review_rate)
    RelativeLayout addReviewRatingContainer;
    @BindView(R.id.mp_tv_reviews)
    TextView tvMpNoOfReviews;
    @BindView(R.id.mp_review_list)
    RecyclerView rvReviewList;
    @BindView(R.id.mp_ll_show_time)
    LinearLayout llShowTime;
    @BindView(R.id.mp_mainLayout)
    RelativeLayout rlMainContainer;
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    /**
     * Widgets of the add-review dialog, looked up in initReviewDialog; they stay null until the
     * first add-review tap and are replaced with fresh views on every later tap.
     */
    TextView heading;
    View view;
    RecyclerView mentionsList;
    RelativeLayout btnCancel;
    LinearLayout ratingLayout;
    RatingBar rbRating;
    TextView tvRating;
    EditText etComment;
    Button btnDone;
    Switch shareToggle;
    /**
     * Created in onCreate around the notification container; setBadge fills in the count and shows
     * it.
     */
    public BadgeView badge;

    /**
     * Within this class these are written only in loadView, so they stay null until a multiplex
     * has loaded successfully.
     */
    public static String  ShareId ;
    public static String  Lang ;

    /**
     * Each request builds a new listener and stores it here, so these fields hold only the latest
     * one.
     */
    private DataLoadedListener dataLoadedListener;
    private ArrayDataLoadedListener arrayDataLoadedListener;

    private SessionManager sessionManager;
    private RequestManager requestManager;
    /**
     * Holds only the most recently shown progress dialog; each request's callbacks dismiss the one
     * current at the time the callback runs.
     */
    private ProgressDialog progressDialog;
    private AppDialog appDialog;
    private AddReviewListener addReviewListener;
    private Gson gson;
    private ApiService mApiService;
    private AlertDialog alertDialog;
    /**
     * Null until the review list loads or a review is added; the add-review callback creates it on
     * demand.
     */
    private List<Review> reviewList;
    private List<Friend> profileList;

    /**
     * Set only when the detail response has status 200 and unwraps to a non-null Multiplex.
     */
    private Multiplex multiplex;
    private ReviewAdapter reviewAdapter;

    private int rate = 0;

    /**
     * True while the dialog is in rating mode; the Done handler uses it to choose the share text.
     */
    boolean rateOrReview;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_detail_multiplex);

        // Must follow setContentView, because the bindings are looked up in the layout it
        // inflates.
        ButterKnife.bind(this);

        toolbar.setBackgroundColor(getResources().getColor(R.color.primary));
        toolbarTitle.setText(getString(R.string.multiplex_detail));

        // May be null when the extra is absent; then nothing is requested and the screen is never
        // filled in.
        multiplexId = getIntent().getStringExtra("multiplex_id");

        appDialog = new AppDialog(this);

        sessionManager = new SessionManager(this);
        gson =  new Gson();

        // The anonymous listener reads the multiplexId field when Done is pressed, not when the
        // listener is created.
        addReviewListener = new AddReviewListener() {
            @Override
            public void onReviewAddListener(String comment, String rating) {
                callAddReviewOnMultiplexService(multiplexId, comment, rating);
            }
        };

        if (multiplexId != null) {
            callMultiplexService(multiplexId);
        }
        // Only wraps the container here; the badge is filled and shown in setBadge.
        badge = new BadgeView(this, icToolbarNotification );
    }

    @OnClick(R.id.mp_ll_show_time)
    public void onShowTimeClick() {
        Intent intent = new Intent(this, ShowTimeActivity.class);
        // Sends the id taken from the loaded model, converted to a string, rather than the raw
        // intent extra.
        intent.putExtra("multiplex_id", String.valueOf(multiplex.getMultiplexId()));
        startActivity(intent);
    }

    @OnClick(R.id.rl_item_movie_add_review_rate)
    public void onAddReviewAndRatingClick() {
        // Must run first: Mentions needs etComment and setupMentionsList needs mentionsList, and
        // both come from the view inflated here. Each tap builds a new dialog view, Mentions and
        // loader, and opens the dialog in review mode (false).
        initReviewDialog();
        mentions = new Mentions.Builder(this, etComment)
                .suggestionsListener(this)
                .queryListener(this)
                .build();

        mentionsLoaderUtils = new MentionsLoaderUtils(this);
        setupMentionsList();
        showAddReviewDialog(false);
    }

    @OnClick(R.id.toolbar_navigation_back_container)
    public void onRateButtonClick() {
        AppDialog dialog = new AppDialog(this);
        dialog.setReviewAddedListener(addReviewListener);
        dialog.showAddReviewAndRatingDialog(true);

    }

    @OnClick(R.id.toolbar_profile_container)
    public void onProfileClick() {
        Intent intent = new Intent(this, UserActivity.class);
        intent.putExtra("toolbar_option", ConstantUtil.ToolbarOption.PROFILE);
        startActivity(intent);
    }

    @OnClick(R.id.toolbar_setting_container)
    public void onSettingClick() {
        Intent intent = new Intent(this, UserActivity.class);
        intent.putExtra("toolbar_option", ConstantUtil.ToolbarOption.SETTING);
        startActivity(intent);
    }

    @OnClick(R.id.toolbar_notification_container)
    public void onNotificationClick() {
        Intent intent = new Intent(this, UserActivity.class);
        intent.putExtra("toolbar_option", ConstantUtil.ToolbarOption.NOTIFICATION);
        startActivity(intent);
    }

    @OnClick(R.id.toolbar_back_container)
    public void onBackClick() {
        finish();
    }

    @Override
    public void onBackPressed() {
        // The default handler runs first, then the press is routed through onBackClick so that
        // both back paths end in finish().
        super.onBackPressed();
        onBackClick();
    }

    /**
     * The cinema id (for the share link) and language are stored in static fields, so they are shared by every instance
     * and outlive this activity.
     */
    private void loadView() {
        // The share id is the intent's id string, not the id from the loaded model.
        setShareId(multiplexId);
        setLang(sessionManager.getLanguage());
        // Glide loads the logo asynchronously into the circular image view.
        Glide.with(this)
                .load(multiplex.getMultiplexLogo())
                .into(civProfilePic);
        tvMpName.setText(multiplex.getMultiplexNameEn());
        tvMpContact.setText(multiplex.getMultiplexContactNoEn());
        tvMpAddress.setText(multiplex.getMultiplexAddressEn());

        // Shows the containers that the error path in callMultiplexService hides.
        rlMultiplexContainer.setVisibility(View.VISIBLE);
        addReviewRatingContainer.setVisibility(View.VISIBLE);
        // The badge is shown only for a positive count; for example, 3 shows "3", while 0 leaves
        // it unshown.
        if (sessionManager.getNotificationCount() > 0)
            setBadge(sessionManager.getNotificationCount());
    }

    /**
     * size only drives the header; the adapter always shows the whole reviewList field. For
     * example, size 4 sets the text to the reviews string followed by "(4)", and size 0 hides the
     * header.
     */
    private void loadReviewView(int size) {
        if (size > 0) {
            tvMpNoOfReviews.setVisibility(View.VISIBLE);
            tvMpNoOfReviews.setText(getResources().getString(R.string.reviews) + "(" + size + ")");
        } else {
            tvMpNoOfReviews.setVisibility(View.GONE);
        }
        // A new adapter and layout manager replace the old ones on every call, so the whole list
        // is redrawn.
        reviewAdapter = new ReviewAdapter(this, reviewList);
        LinearLayoutManager layoutManager=new LinearLayoutManager(this);
        rvReviewList.setLayoutManager(layoutManager);
        rvReviewList.setAdapter(reviewAdapter);
    }

    private void initReviewDialog() {
        // Inflated without a parent because the view becomes the content of the AlertDialog built
        // in showAddReviewDialog.
        view = LayoutInflater.from(this).inflate(R.layout.dialog_add_review_and_rating, null);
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

    public String getShareId() {
        return ShareId;
    }

    public void setShareId(String id) {
        ShareId = id;
    }
    public String getLang() {
        return Lang;
    }

    public void setLang(String lang) {
        Lang = lang;
    }

    /**
     * Requires initReviewDialog to have run. In review mode it also needs mentions to be built,
     * because Done parses a non-empty comment with it. isRating shows either the rating bar or the
     * comment field, never both.
     */
    public void showAddReviewDialog(boolean isRating) {
        if (isRating) {
            rateOrReview = true;
            heading.setText(getString(R.string.add_rating));
            ratingLayout.setVisibility(View.VISIBLE);
            etComment.setVisibility(View.GONE);
        } else {
            rateOrReview = false;
            heading.setText(getString(R.string.add_review));
            ratingLayout.setVisibility(View.GONE);
            etComment.setVisibility(View.VISIBLE);
        }

        rbRating.setOnRatingChangeListener(new RatingBar.OnRatingChangeListener() {
            @Override
            public void onChange(RatingBar ratingBar,
                                 int oldValue, int newValue) {

                // tvRating mirrors the bar, and Done reads the rating from this text, not from the
                // bar.
                tvRating.setText(String.valueOf(newValue));
            }
        });

        // Done closes the dialog, then passes the comment, encoded with its mentions, and the rating
        // text to addReviewListener, which starts the add-review request. Sharing is offered
        // afterwards and only if the switch is on.
        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                String comment = etComment.getText().toString();
                String rating = tvRating.getText().toString();
                addReviewListener.onReviewAddListener(comment.isEmpty() ? comment : TextParser.parseFeedText(comment, mentions), rating);
                // Share text ends with a link built from the intent's multiplex id and the session
                // language; it is used only when the switch is on.
                String share = "https://app.example/public/web/multiplex_share?multiplexes_id="+multiplexId+"&lang="+sessionManager.getLanguage();
                Log.d(TAG, "lang: " + sessionManager.getLanguage());

                if (shareToggle.isChecked()) {
                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    // For example, a rating of 7 produces "My rating for the Multiplex is: 7/10",
                    // then a blank line and the link.
                    if(rateOrReview){
                        sendIntent.putExtra(Intent.EXTRA_TEXT, "My rating for the Multiplex is: " + tvRating.getText() + "/10" + "\r\n \r\n" + share);
                    }else {
                        sendIntent.putExtra(Intent.EXTRA_TEXT, "My review for the Multiplex is: " + etComment.getText() + "\r\n \r\n" + share);}
                    sendIntent.setType("text/plain");
                    startActivity(Intent.createChooser(sendIntent, "Share"));
                }
            }
        });

        // Built after the listeners are attached. Because it is not cancelable, back and outside
        // taps do not close it, so only Done or Cancel do. The transparent window background lets
        // the layout's own background show.
        alertDialog = new AlertDialog.Builder(this).setView(view).create();
        alertDialog.setCancelable(false);
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }

    public void setBadge(int notificationCount){
        // Shows the count as text at size 10, pinned to the top right with no margin.
        badge.setText(String.valueOf(notificationCount));
        badge.setTextSize(10);
        badge.setBadgePosition(BadgeView.POSITION_TOP_RIGHT);
        badge.setBadgeMargin(0, 0);
        badge.show();
    }

    private void callMultiplexService(String multiplexId) {
        // The progress dialog is dismissed in both callbacks, on success and on error.
        progressDialog = appDialog.showProgressDialog(getString(R.string.wait));
        mApiService = AppClient.getClient().create(ApiService.class);
        Call<BaseResponse> getMultiplex = mApiService.getMultiplex(sessionManager.getLanguage(), multiplexId);


        dataLoadedListener = new DataLoadedListener() {
            @Override
            public void onDataLoaded(Response<BaseResponse> response) {
                progressDialog.dismiss();
                BaseResponse baseResponse = response.body();

                Log.d(TAG, "multiplexResponse: " + gson.toJson(baseResponse));

                // Compares the status code inside the body, not the HTTP code. Any other value
                // hides the detail and review containers and shows the server's message.
                if (baseResponse.getStatusCode() == 200) {
                    multiplex = new ResponseWrapper<Multiplex>().unwrap(gson.toJson(baseResponse.getResponse()), Multiplex.class);
                    if (multiplex != null) {
                        // The review request is fired before the header is filled, and it uses the
                        // model's numeric id rather than the intent string.
                        callReviewListOnMultiplexService(multiplex.getMultiplexId().intValue());
                        loadView();
                    }
                } else {
                    rlMultiplexContainer.setVisibility(View.GONE);
                    addReviewRatingContainer.setVisibility(View.GONE);
                    Snackbar.make(rlMainContainer, baseResponse.getMessage(), Snackbar.LENGTH_LONG).show();
                }
            }

            @Override
            public void onDataLoadError() {
                progressDialog.dismiss();
            }
        };

        requestManager = new RequestManager();

        requestManager.makeRequest(getMultiplex, dataLoadedListener);
    }

    /**
     * Runs without a progress dialog. A load error is ignored, and a non-200 status or a null list
     * just hides the review count.
     */
    private void callReviewListOnMultiplexService(int multiplexId) {
        mApiService = AppClient.getClient().create(ApiService.class);
        Call<BaseArrayResponse> getMultiplexReviews = mApiService.getMultiplexReviews(sessionManager.getLanguage(), multiplexId);


        arrayDataLoadedListener = new ArrayDataLoadedListener() {
            @Override
            public void onDataLoaded(Response<BaseArrayResponse> response) {
                BaseArrayResponse baseResponse = response.body();
                Log.d(TAG, "getMovieReviewsResponse: " + gson.toJson(baseResponse));

                if (baseResponse.getStatusCode() == 200) {

                    // The response payload is serialised back to JSON and parsed as a list of
                    // Review.
                    reviewList = ListParser.toList(gson.toJson(baseResponse.getResponse()), Review.class);
                    if (reviewList != null) {
                        loadReviewView(reviewList.size());
                    } else {
                        tvMpNoOfReviews.setVisibility(View.GONE);
                    }
                } else {
                    tvMpNoOfReviews.setVisibility(View.GONE);
                }
            }

            @Override
            public void onDataLoadError() {
            }
        }  ;

        requestManager = new RequestManager();
        requestManager.makeRequest(getMultiplexReviews, arrayDataLoadedListener);
    }

    private void callAddReviewOnMultiplexService(String multiplexId, String review, String rating) {
        progressDialog = appDialog.showProgressDialog(getString(R.string.wait));

        mApiService = AppClient.getClient().create(ApiService.class);
        Call<BaseResponse> addReviewOnMultiplex = mApiService.addMultiplexReview(
                sessionManager.getLanguage(),
                String.valueOf(sessionManager.getProfile().getUserId()),
                multiplexId,
                review,
                rating);

        dataLoadedListener = new DataLoadedListener() {
            @Override
            public void onDataLoaded(Response<BaseResponse> response) {
                progressDialog.dismiss();
                BaseResponse baseResponse = response.body();
                Log.d(TAG, "getAddReviewsOnMultiplexResponse: " + gson.toJson(baseResponse));

                // On 200 the returned review is appended to the end and the list is rebuilt, so
                // the count goes, for example, from 5 to 6. Any other status only dismisses the
                // progress dialog.
                if (baseResponse.getStatusCode() == 200) {
                    Review review = new ResponseWrapper<Review>().unwrap(gson.toJson(baseResponse.getResponse()), Review.class);
                    if (reviewList == null) {
                        reviewList = new ArrayList<>();
                    }
                    reviewList.add(review);
                    loadReviewView(reviewList.size());
                    Snackbar.make(rlMainContainer, baseResponse.getMessage(), Snackbar.LENGTH_LONG).show();
                }
            }

            @Override
            public void onDataLoadError() {
                progressDialog.dismiss();
            }
        };

        requestManager = new RequestManager();
        requestManager.makeRequest(addReviewOnMultiplex, dataLoadedListener);
    }


    /* Mention Implementation - START */

    private Mentions mentions;
    /**
     * searchCall tracks the latest mention search so that a newer query can cancel it.
     */
    private UsersAdapter usersAdapter;
    private Call<BaseArrayResponse> searchCall;
    private MentionsLoaderUtils mentionsLoaderUtils;
    private Mentions mention;
    String multiplexId;

    /**
     * A tap on a suggestion turns that Friend into a Mention and inserts it into etComment through
     * the mentions helper; a null item is ignored.
     */
    private void setupMentionsList() {
        mentionsList.setLayoutManager(new LinearLayoutManager(this));
        usersAdapter = new UsersAdapter(this);
        mentionsList.setAdapter(usersAdapter);
        mentionsList.addOnItemTouchListener(new RecyclerItemClickListener(this,
                new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        Friend friend = usersAdapter.getItem(position);
                        if (friend != null) {
                            Mention mention = new Mention();
                            mention.setMentionName(friend.getUserName());
                            mention.setMentionId(String.valueOf(friend.getUserId()));
                            // The mention type is stored as the string form of the friend's
                            // mention type.
                            mention.setMentionType(String.valueOf(friend.getMentionType()));

                            mentions.insertMention(mention);
                        }
                    }
                }));
    }

    @Override
    public void onQueryReceived(final String query) {
        Log.d(TAG, "query: " + query);
        // The search fills the list asynchronously and then runs the runnable below
        final List<Friend> friendList = new ArrayList<>();
        callGetSearchProfileService(query, friendList, new Runnable() {
            @Override
            public void run() {
                // friendList is never null here; an empty list switches the panel to its empty
                // view.
                if (friendList != null && !friendList.isEmpty()) {
                    usersAdapter.clear();
                    usersAdapter.setCurrentQuery(query);
                    usersAdapter.addAll(friendList);

                    showMentionsList(true);
                } else {
                    showMentionsList(false);
                }
            }
        });
    }

    @Override
    public void displaySuggestions(boolean display) {
        // Shows or hides the whole suggestion panel, whereas showMentionsList always shows the
        // panel and only chooses between the list and the empty view.
        if (display) {
            view.findViewById(R.id.mentions_list_layout).setVisibility(View.VISIBLE);
        } else {
            view.findViewById(R.id.mentions_list_layout).setVisibility(View.GONE);
        }
    }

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

    // Search Profile

    private void callGetSearchProfileService(String searchTag, final List<Friend> friendList,
                                             final Runnable onDone) {
        mApiService = AppClient.getClient().create(ApiService.class);

        // Searches only among the user's "friends" for the typed tag, in the session language.
        Call<BaseArrayResponse> getSearchTag = mApiService.searchTags(
                sessionManager.getLanguage(),
                String.valueOf(sessionManager.getProfile().getUserId()),
                searchTag,
                "friends");
        // Cancelling the older call means only the newest query's runnable fills the suggestion
        // list.
        if (searchCall != null) {
            searchCall.cancel();
        }
        searchCall = getSearchTag;

        // The caller keeps a reference to friendList, so results are copied into that same
        // instance and the list is never replaced. onDone runs when the answer is in, unless a
        // later search cancelled this one.
        getSearchTag.enqueue(new Callback<BaseArrayResponse>() {
            @Override
            public void onResponse(Call<BaseArrayResponse> call, Response<BaseArrayResponse> response) {
                // Checks the HTTP code here, not the body status. Any other code still runs onDone
                // with an empty list, which shows the empty view.
                if (response.code() == 200) {
                    BaseArrayResponse baseResponse = response.body();
                    Log.d(TAG, "getSearchResponse: " + gson.toJson(baseResponse));
                    Log.d(TAG, "Response: " + gson.toJson(baseResponse.getResponse()));
                    // Overwrites the shared profileList with each reply before copying its items
                    // into the caller's list.
                    profileList = ListParser.toList(gson.toJson(baseResponse.getResponse()), Friend.class);
                    if (profileList.size() > 0) {
                        for (int i = 0; i < profileList.size(); i++) {
                            friendList.add(profileList.get(i));
                        }
                    }
                }
                onDone.run();
            }

            @Override
            public void onFailure(Call<BaseArrayResponse> call, Throwable t) {
                Log.d(TAG, "Error " + t.getMessage());
                // A real failure still runs onDone with an empty list, so the empty view is shown.
                if (!call.isCanceled()) {
                    onDone.run();
                }
            }
        });
    }
}
