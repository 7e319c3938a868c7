/*
 * Shows the detail screen for a movie or TV show chosen by the "movie_id" and "movie_type" intent
 * extras. onCreate builds three pages, each a MovieDetailTabFragment told apart by TAB_INDEX, and
 * then fetches the detail through ApiService, a RequestManager and an anonymous
 * DataLoadedListener. A successful response goes to loadView, which fills the header and installs
 * the page listener that offers the spoiler dialog on the comments page. Rating, favourite and
 * spoiler actions each send their own request and report back by changing icons, posting EventBus
 * events or setting the static fields, which every instance of the class shares.
 */
package com.rendalix.ammit.app.ui.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.rendalix.ammit.app.R;
import com.rendalix.ammit.app.data.bus.CommentEvents;
import com.rendalix.ammit.app.data.bus.ReviewEvent;
import com.rendalix.ammit.app.data.listener.AddCommentSpoilerListener;
import com.rendalix.ammit.app.data.listener.AddReviewListener;
import com.rendalix.ammit.app.data.model.Profile;
import com.rendalix.ammit.app.data.model.Review;
import com.rendalix.ammit.app.data.model.movie.MovieDetail;
import com.rendalix.ammit.app.network.ApiService;
import com.rendalix.ammit.app.network.AppClient;
import com.rendalix.ammit.app.network.DataLoadedListener;
import com.rendalix.ammit.app.network.RequestManager;
import com.rendalix.ammit.app.network.response.BaseResponse;
import com.rendalix.ammit.app.network.response.ResponseWrapper;
import com.rendalix.ammit.app.ui.dialog.AppDialog;
import com.rendalix.ammit.app.ui.fragment.movie.MovieDetailTabFragment;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;
import com.rendalix.ammit.app.util.ConstantUtil;
import com.rendalix.ammit.app.util.DataFactory;
import com.rendalix.ammit.app.util.SessionManager;
import com.rendalix.ammit.app.util.lib.blurscroll.BlurScrollView;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Implements OnScrollViewListener so that mScrollView can report each scroll to onScrollChanged,
 * which drives the header fade and parallax.
 */
public class MovieDetailActivity extends AppCompatActivity implements BlurScrollView.OnScrollViewListener {

    private static final String TAG = MovieDetailActivity.class.getSimpleName();
    /**
     * Keys for the fragment argument bundles. TAB_INDEX values (3 reviews, 2 poll, 1 comments) do
     * not match pager positions (0 reviews, 1 poll, 2 comments).
     */
    public static final String TAB_INDEX = "tab_index";
    public static final String TAB_DATA = "tab_data";
    /**
     * Static, so the value last set by any instance is the one every reader sees. ShareId and Lang
     * are set while the detail is loaded, and m_Type is set in onCreate.
     */
    public static String ShareId;
    public static String Lang;
    public static String m_Type;
    @BindView(R.id.backgroundImage)
    ImageView mBackground;
    @BindView(R.id.normalImage)
    ImageView mNormalImage;
    @BindView(R.id.blurredImage)
    ImageView mBlurredImage;
    @BindView(R.id.toolbar_heart)
    ImageView ivHeatFav;

    @BindView(R.id.tv_errorView)
    TextView tvErrorView;

    @BindView(R.id.m_detail_tv_title)
    TextView tvMovieTitle;
    @BindView(R.id.m_detail_tv_category)
    TextView tvMovieCategory;
    @BindView(R.id.m_detail_tv_desc)
    TextView tvMovieDec;
    @BindView(R.id.m_detail_tv_length)
    TextView tvMovieLength;

    @BindView(R.id.m_detail_tv_ammit_rating)
    TextView tvAmmitRating;

    @BindView(R.id.m_detail_social)
    LinearLayout layoutSocial;
    @BindView(R.id.m_detail_play)
    LinearLayout layoutPlay;
    @BindView(R.id.m_rate)
    LinearLayout layoutRate;
    @BindView(R.id.layoutScroll)
    LinearLayout layoutScroll;

    @BindView(R.id.m_detail_tab)
    ViewGroup vgMovieDetailTab;
    @BindView(R.id.m_detail_viewpager)
    ViewPager vpMovieDetailPager;

    @BindView(R.id.mainLayout)
    RelativeLayout rlMainContainer;

    private SessionManager sessionManager;
    private Profile profile;
    private ProgressDialog progressDialog;
    private AppDialog appDialog;
    private ApiService mApiService;
    private RequestManager requestManager;
    private DataLoadedListener dataLoadedListener;
    private AddReviewListener addReviewListener;
    private AddCommentSpoilerListener addCommentSpoilerListener;

    /**
     * Kept as fields so that a scroll event arriving while layoutScroll's top is still 0 reuses
     * the previous values.
     */
    private float alpha, alphaBackground;
    private BlurScrollView mScrollView;
    private SmartTabLayout viewPagerTab;
    /**
     * movieTrailer stays null until loadView runs, so a play click before then sends a null extra.
     */
    private String movieId, movieTrailer;
    private int movieType;

    /**
     * Null until a status-200 detail response arrives; onFavClick checks it, but the spoiler
     * callback and the page listener read it directly.
     */
    private MovieDetail movieDetail;
    private Gson gson;
    /**
     * Set true when the movie's spoiler flag is 1 or spoiler comments are granted, and reset to
     * false in onPause.
     */
    public static boolean showComment;
    /**
     * True when opened with the "nav_notif" extra; onBackClick then relaunches MainActivity before
     * finishing.
     */
    private boolean isNotifNav = false;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_movie_detail);
        ButterKnife.bind(this);

        // Screen height in pixels becomes the maximum height allowed for layoutSocial in
        // OnViewGlobalLayoutListener.
        WindowManager windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        movieId = getIntent().getStringExtra("movie_id");
        // movie_type defaults to a movie. Only a movie or a TV show sets m_Type; any other value
        // leaves the previous static value in place.
        movieType = getIntent().getIntExtra("movie_type", ConstantUtil.MovieType.MOVIE.getMovieType());
        isNotifNav = getIntent().getBooleanExtra("nav_notif", false);

        if (movieType == ConstantUtil.MovieType.MOVIE.getMovieType()) {
            setM_Type("Movie");
        } else if (movieType == ConstantUtil.MovieType.TV_SHOW.getMovieType()) {
            setM_Type("Tv Shows");
        }

        sessionManager = new SessionManager(this);
        gson = new Gson();
        profile = sessionManager.getProfile();
        appDialog = new AppDialog(this);

        // The listener stays registered, so the height cap is rechecked on every global layout
        // pass, not just the first.
        layoutSocial.getViewTreeObserver().addOnGlobalLayoutListener(
                new OnViewGlobalLayoutListener(layoutSocial, vgMovieDetailTab, displayMetrics.heightPixels));

        mScrollView = findViewById(R.id.list);
        mScrollView.setOnScrollViewListener(this);

        // The tab strip must be inflated into vgMovieDetailTab before the next lookup, or
        // findViewById cannot find movie_viewpagertab.
        vgMovieDetailTab.addView(LayoutInflater.from(this).inflate(R.layout.layout_smart_tab_movie, vgMovieDetailTab, false));
        viewPagerTab = findViewById(R.id.movie_viewpagertab);

        final FragmentPagerItems pages = new FragmentPagerItems(this);
        // The string from prepareFeedData goes only to the poll page as TAB_DATA; the return value
        // of prepareReviewData is not used.
        String tabData = DataFactory.prepareFeedData(this);
        DataFactory.prepareReviewData(this);

        Bundle bComment = new Bundle();
        bComment.putInt(TAB_INDEX, 1);
        bComment.putString("movie_id", movieId);

        Bundle bPoll = new Bundle();
        bPoll.putInt(TAB_INDEX, 2);
        bPoll.putString(TAB_DATA, tabData);
        bPoll.putString("movie_id", movieId);

        Bundle bReview = new Bundle();
        bReview.putInt(TAB_INDEX, 3);
        bReview.putString("movieType", String.valueOf(movieType));
        bReview.putString("movie_id", movieId);

        // The order of these adds fixes the page positions: reviews 0, poll 1, comments 2. The
        // spoiler code relies on those positions.
        pages.add(FragmentPagerItem.of(getString(R.string.rating_reviews), MovieDetailTabFragment.class, bReview));
        pages.add(FragmentPagerItem.of(getString(R.string.poll), MovieDetailTabFragment.class, bPoll));
        pages.add(FragmentPagerItem.of(getString(R.string.comments), MovieDetailTabFragment.class, bComment));

        FragmentPagerItemAdapter movieDetailTabAdapter = new FragmentPagerItemAdapter(getSupportFragmentManager(), pages);
        // The adapter is set before setViewPager so the tab strip can read the page titles from
        // it.
        vpMovieDetailPager.setAdapter(movieDetailTabAdapter);
        viewPagerTab.setViewPager(vpMovieDetailPager);

        // The request goes out after the pages exist, so the fragments may start before
        // movieDetail and the static fields are filled.
        callMovieDetailService(movieId);

        // Only content is passed on to callAddReviewService; userRating is not used.
        addReviewListener = new AddReviewListener() {
            @Override
            public void onReviewAddListener(String userRating, String content) {
                callAddReviewService(movieId, content);
            }
        };

        // Declining spoilers sends the pager back to page 0 (reviews) and leaves the comments
        // page. Accepting asks the server to reveal spoiler comments.
        addCommentSpoilerListener = new AddCommentSpoilerListener() {
            @Override
            public void onCommentSpoilerPrefListener(boolean isShowSpoiler) {
                Log.d(TAG, "Spoiler comment show: " + isShowSpoiler);
                if (!isShowSpoiler) {
                    vpMovieDetailPager.setCurrentItem(0);
                } else {
                    callShowSpoiledCommentService();
                }
            }
        };
    }


    @OnClick(R.id.m_detail_play)
    public void onPlayButtonClick() {
        Intent intent = new Intent(this, QuickPlayActivity.class);
        intent.putExtra("movie_trailer", movieTrailer);
        startActivity(intent);
    }

    /**
     * A fresh AppDialog is built on each click and wired to addReviewListener, so a submitted
     * review goes to callAddReviewService.
     */
    @OnClick(R.id.m_rate)
    public void onRateButtonClick() {
        AppDialog appDialog = new AppDialog(this);
        appDialog.setReviewAddedListener(addReviewListener);
        appDialog.showAddReviewAndRatingDialog(true);
    }

    @OnClick(R.id.toolbar_heart)
    public void onFavClick() {
        if (null != movieDetail) {
            markFavUnFavMovie();
        }
    }

    /**
     * From a notification there may be no earlier screen in the task, so MainActivity is started
     * before this activity finishes.
     */
    @OnClick(R.id.toolbar_back_image_view)
    public void onBackClick() {
        if (isNotifNav) {
            startActivity(new Intent(this, MainActivity.class));
        }
        finish();
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Clearing the flag on pause means a returning activity begins with showComment false
        // until loadView or the spoiler response sets it again.
        MovieDetailActivity.showComment = false;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        onBackClick();
    }

    @Override
    public void onScrollChanged(BlurScrollView who, int l, int t, int oldl, int oldt) {
        float imageHeight = layoutScroll.getTop();

        if (imageHeight != 0) {
            alpha = (t + 1) / imageHeight;
            alphaBackground = alpha;
        }

        if (alpha > 1)
            alpha = 1;

        if (alphaBackground > 0.85f)
            alphaBackground = 0.85f;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            mBlurredImage.setAlpha(alpha);
            mBackground.setAlpha(alphaBackground);
        } else {
            // Before Honeycomb there is no View.setAlpha, so the 0–1 value is scaled onto the
            // drawables' 0–255 range (0.5 gives 127). Nothing changes if either background is
            // null.
            Drawable drawBlurredImg = mBlurredImage.getBackground();
            Drawable drawBackground = mBackground.getBackground();

            if (drawBlurredImg != null && drawBackground != null) {
                drawBlurredImg.setAlpha((int) (alpha * 255));
                drawBackground.setAlpha((int) (alphaBackground * 255));
            }
        }

        // parallax: images move up at a quarter of the scroll speed
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // Integer division: t 10 gives -2, and t 3 gives 0, so small scrolls move nothing.
            mBlurredImage.setTop(-t / 4);
            mNormalImage.setTop(-t / 4);
            mBackground.setTop(-t / 4);
        } else {
            // One LayoutParams object with a negative top margin is shared by all three images, so
            // they shift together.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, -t / 4, 0, 0);
            mBlurredImage.setLayoutParams(params);
            mNormalImage.setLayoutParams(params);
            mBackground.setLayoutParams(params);
        }
    }

    /**
     * Instance accessors for static fields, so calling them through any instance reads or writes
     * the same shared value.
     */
    public String getShareId() {
        return ShareId;
    }


    public void setShareId(String id) {
        ShareId = id;
    }

    public String getM_Type() {
        return m_Type;
    }

    public void setM_Type(String type) {
        m_Type = type;
    }

    public String getLang() {
        return Lang;
    }

    public void setLang(String lang) {
        Lang = lang;
    }


    /**
     * Precondition: movieDetail is non-null. This is called only from the status-200 branch of the
     * detail response. Text fields always use the English getters, whatever Lang holds.
     */
    private void loadView() {
        movieTrailer = movieDetail.getMovieTrailer();
        if (movieDetail.isFav()) {
            ivHeatFav.setImageDrawable(getResources().getDrawable(R.drawable.ic_heart));
        } else {
            ivHeatFav.setImageDrawable(getResources().getDrawable(R.drawable.ic_heart_empty));
        }
        Glide.with(this).load(movieDetail.getMoviePoster()).into(mNormalImage);
        // ShareId takes the intent's movie id, not a value from the response.
        setShareId(movieId);

        tvMovieTitle.setText(movieDetail.getMovieTitleEn());
        tvMovieCategory.setText(movieDetail.getMovieCategoryEn());
        tvMovieDec.setText(movieDetail.getMovieDescEn());
        tvMovieLength.setText(movieDetail.getMovieRunningTime());
        tvAmmitRating.setText(String.valueOf(movieDetail.getAmmitRating()));
        if (movieDetail.getIsSpoiler() == 1) {
            MovieDetailActivity.showComment = true;
        }

        // onPageSelected is called once each time a page becomes the current one. A spoiler dialog
        // is built when the comments page at position 2 is selected and the spoiler flag is 0.
        viewPagerTab.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // The dialog reappears each time the comments page is selected until the spoiler
                // flag becomes 1, which the status-200 spoiler response sets.
                if (position == 2 && movieDetail.getIsSpoiler() == 0) {
                    AppDialog appDialog = new AppDialog(MovieDetailActivity.this);
                    appDialog.setCommentSpoilerListener(addCommentSpoilerListener);
                    appDialog.showSpoilerAlertDialog();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * The progress dialog opened here is dismissed in both callbacks. Lang is stored before the
     * call so other readers see the language the request used.
     */
    private void callMovieDetailService(String movieId) {
        progressDialog = appDialog.showProgressDialog(getString(R.string.wait));
        mApiService = AppClient.getClient().create(ApiService.class);
        Log.d(TAG, "lang: " + sessionManager.getLanguage());
        setLang(sessionManager.getLanguage());
        Call<BaseResponse> movieDetailCall = mApiService.getMovieDetail(sessionManager.getLanguage(), movieId);
        dataLoadedListener = new DataLoadedListener() {
            @Override
            public void onDataLoaded(Response<BaseResponse> response) {
                progressDialog.dismiss();
                BaseResponse baseResponse = response.body();
                Log.d(TAG, "requestAcceptedResponse: " + gson.toJson(baseResponse));

                if (baseResponse.getStatusCode() == 200) {
                    tvErrorView.setVisibility(View.GONE);
                    mScrollView.setVisibility(View.VISIBLE);
                    // The generic response payload is turned back into JSON and then unwrapped,
                    // which converts it into a typed MovieDetail.
                    movieDetail = (MovieDetail) new ResponseWrapper<>().unwrap(gson.toJson(baseResponse.getResponse()), MovieDetail.class);
                    loadView();
                } else {
                    tvErrorView.setText(baseResponse.getMessage());
                    tvErrorView.setVisibility(View.VISIBLE);
                    mScrollView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onDataLoadError() {
                progressDialog.dismiss();
            }
        };
        // Each request replaces requestManager and dataLoadedListener, so the fields always hold
        // the latest call's objects.
        requestManager = new RequestManager();
        requestManager.makeRequest(movieDetailCall, dataLoadedListener);

    }

    /**
     * Uses the profile cached in onCreate, while the favourite and spoiler calls read the profile
     * fresh from sessionManager.
     */
    private void callAddReviewService(String movieId, String content) {
        progressDialog = appDialog.showProgressDialog(getString(R.string.wait));
        mApiService = AppClient.getClient().create(ApiService.class);
        Call<BaseResponse> addReviewCall = mApiService.addReview(sessionManager.getLanguage(), String.valueOf(profile.getUserId()), movieId, "", content);
        dataLoadedListener = new DataLoadedListener() {
            @Override
            public void onDataLoaded(Response<BaseResponse> response) {
                progressDialog.dismiss();
                BaseResponse baseResponse = response.body();
                Log.d(TAG, "getAddReviewsResponse: " + gson.toJson(baseResponse));
                // The server message is toasted whatever the status. Only status 200 unwraps the
                // Review, posts a RatingEvent and also shows the message in a Snackbar.
                Toast.makeText(MovieDetailActivity.this, baseResponse.getMessage(), Toast.LENGTH_SHORT).show();

                if (baseResponse.getStatusCode() == 200) {
                    Review review = (Review) new ResponseWrapper<>().unwrap(gson.toJson(baseResponse.getResponse()), Review.class);
                    EventBus.getDefault().post(new ReviewEvent.RatingEvent(review));
                    Snackbar.make(rlMainContainer, baseResponse.getMessage(), Snackbar.LENGTH_LONG).show();
                }
            }

            @Override
            public void onDataLoadError() {
                progressDialog.dismiss();
            }
        };
        requestManager = new RequestManager();
        requestManager.makeRequest(addReviewCall, dataLoadedListener);
    }

    /**
     * Chooses markUnFav or markFav from the current isFav value. The local flag and heart icon
     * flip only after a status-200 reply, with no progress dialog, and errors are ignored.
     */
    private void markFavUnFavMovie() {
        mApiService = AppClient.getClient().create(ApiService.class);
        Call<BaseResponse> markFavUnFavCall;
        if (movieDetail.isFav()) {
            markFavUnFavCall = mApiService.markUnFav(sessionManager.getLanguage(), String.valueOf(sessionManager.getProfile().getUserId()), movieId);
        } else {
            markFavUnFavCall = mApiService.markFav(sessionManager.getLanguage(), String.valueOf(sessionManager.getProfile().getUserId()), movieId);
        }
        dataLoadedListener = new DataLoadedListener() {
            @Override
            public void onDataLoaded(Response<BaseResponse> response) {
                BaseResponse baseResponse = response.body();
                Log.d(TAG, "markFavUnFavResponse: " + gson.toJson(baseResponse));

                if (baseResponse.getStatusCode() == 200) {
                    if (movieDetail.isFav()) {
                        movieDetail.setFav(false);
                        ivHeatFav.setImageDrawable(getResources().getDrawable(R.drawable.ic_heart_empty));
                    } else {
                        movieDetail.setFav(true);
                        ivHeatFav.setImageDrawable(getResources().getDrawable(R.drawable.ic_heart));

                    }
                }
            }

            @Override
            public void onDataLoadError() {

            }
        };
        requestManager = new RequestManager();
        requestManager.makeRequest(markFavUnFavCall, dataLoadedListener);
    }

    /**
     * On status 200 it posts ShowComment(true) and sets the spoiler flag to 1, which stops the
     * spoiler dialog, then sets showComment. Any other status posts ShowComment(false), and a load
     * error posts nothing.
     */
    private void callShowSpoiledCommentService() {
        mApiService = AppClient.getClient().create(ApiService.class);
        Call<BaseResponse> showSpoiledCommentCall = mApiService.showComments(sessionManager.getLanguage(),
                String.valueOf(sessionManager.getProfile().getUserId()), movieId, "1");
        dataLoadedListener = new DataLoadedListener() {
            @Override
            public void onDataLoaded(Response<BaseResponse> response) {
                BaseResponse baseResponse = response.body();
                Log.d(TAG, "showSpoiledCommentResponse: " + gson.toJson(baseResponse));

                if (baseResponse.getStatusCode() == 200) {
                    EventBus.getDefault().post(new CommentEvents.ShowComment(true));
                    movieDetail.setIsSpoiler(1);
                    MovieDetailActivity.showComment = true;
                } else {
                    EventBus.getDefault().post(new CommentEvents.ShowComment(false));
                }
            }

            @Override
            public void onDataLoadError() {

            }
        };
        requestManager = new RequestManager();
        requestManager.makeRequest(showSpoiledCommentCall, dataLoadedListener);
    }

    /**
     * Static nested class, so it keeps references to the two views but not to the activity.
     */
    private static class OnViewGlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

        private View layoutView;
        private View tabView;
        private int maxHeight;

        public OnViewGlobalLayoutListener(View layoutView, View tabView, int maxHeight) {
            this.layoutView = layoutView;
            this.tabView = tabView;
            this.maxHeight = maxHeight;
        }

        @Override
        public void onGlobalLayout() {
            // When layoutSocial is taller than the screen, it is capped at screen height minus 1.5
            // times the tab height. With screen 1920 and tab 120: 1920 − (120 + 60) = 1740.
            // Integer division means a 101-pixel tab subtracts 151.
            if (layoutView.getHeight() > maxHeight) {
                layoutView.getLayoutParams().height = maxHeight - (tabView.getHeight() + tabView.getHeight() / 2);
            }
        }
    }

}
