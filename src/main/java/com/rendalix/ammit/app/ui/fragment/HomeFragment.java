/*
 * Builds the home screen: a banner pager that advances on its own, and two horizontal lists, one
 * for movies and one for TV shows, each with two tabs. The home request is sent in onCreate,
 * before any view exists. Its result is kept in homeData, and loadView fills the views from it
 * either when the reply arrives or again in onViewCreated when the view is recreated. The lists
 * given to the two adapters are filled in place by the tab clicks, and static flags record which
 * tab's data each list currently holds. A timer on a background thread posts banner page changes
 * to a Handler. That timer is cancelled when the view is destroyed.
 */
package com.rendalix.ammit.app.ui.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rendalix.ammit.app.R;
import com.rendalix.ammit.app.data.adapter.HorizontalShowcaseCardAdapter;
import com.rendalix.ammit.app.data.adapter.SlidingImageAdapter;
import com.rendalix.ammit.app.data.model.Banner;
import com.rendalix.ammit.app.data.model.home.HomeData;
import com.rendalix.ammit.app.data.model.home.HomeMovies;
import com.rendalix.ammit.app.data.model.home.HomeTvShows;
import com.rendalix.ammit.app.data.model.movie.Movie;
import com.rendalix.ammit.app.network.ApiService;
import com.rendalix.ammit.app.network.AppClient;
import com.rendalix.ammit.app.network.DataLoadedListener;
import com.rendalix.ammit.app.network.RequestManager;
import com.rendalix.ammit.app.network.response.BaseResponse;
import com.rendalix.ammit.app.network.response.ResponseWrapper;
import com.rendalix.ammit.app.ui.activity.MainActivity;
import com.rendalix.ammit.app.ui.activity.MovieDetailActivity;
import com.rendalix.ammit.app.ui.dialog.AppDialog;
import com.rendalix.ammit.app.util.ConstantUtil;
import com.rendalix.ammit.app.util.SessionManager;
import com.google.gson.Gson;
import com.rd.PageIndicatorView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import retrofit2.Call;
import retrofit2.Response;

public class HomeFragment extends Fragment implements View.OnClickListener {

    private static final String TAG = "HomeFragment";

    // Banner information
    private static final String[] IMAGES_BANNER = {
            "home_banner", "home_banner", "home_banner", "home_banner"
    };
    /**
     * Static, so every instance shares the banner position and a new instance carries on from the
     * last page shown; the runnable wraps it back to 0 once it reaches NUM_PAGES.
     */
    private static int currentPage = 0;
    /**
     * Set from the banner list size each time init runs; 0 until then.
     */
    private static int NUM_PAGES = 0;

    // Flags to know which items are selected
    private static boolean nowShowingMovieSelected;
    /**
     * Static flags shared by all instances: true means the movie list holds now-showing titles,
     * and the TV list holds ended shows.
     */
    private static boolean endedTvShowsSelected;

    // ViewPager for displaying banners
    @BindView(R.id.home_vp_banner) ViewPager vpHomeBanner;
    @BindView(R.id.home_piv_indicator) PageIndicatorView indicatorHomeBanner;
    @BindView(R.id.home_rv_movie) RecyclerView rvHomeMovie;
    @BindView(R.id.home_rv_tv_show) RecyclerView rvHomeTvShow;
    @BindView(R.id.home_tv_now_show) TextView tvNowShow;
    @BindView(R.id.home_tv_upcoming) TextView tvUpcoming;
    @BindView(R.id.home_tv_onAir) TextView tvOnAir;
    @BindView(R.id.home_tv_ended) TextView tvEnded;

    // Lists for storing data
    private List<Movie> movieList;
    private List<Movie> tvShowList;
    private List<Banner> bannerList;

    private LinearLayoutManager movieLayoutManager;
    private LinearLayoutManager tvShowLayoutManager;
    /**
     * Null until a reply with status 200 arrives; it is then kept so a recreated view can be
     * refilled without a new request.
     */
    private HomeData homeData;
    private HomeMovies homeMovies;
    private HomeTvShows homeTvShows;
    private HorizontalShowcaseCardAdapter movieAdapter;
    private HorizontalShowcaseCardAdapter tvShowsAdapter;

    private Gson gson;
    private SessionManager sessionManager;
    private ApiService mApiService;
    private RequestManager requestManager;
    private DataLoadedListener dataLoadedListener;
    private AppDialog appDialog;
    private ProgressDialog progressDialog;
    /**
     * Replaced with a new Timer on every init call; only the latest one is cancelled in
     * onDestroyView.
     */
    private Timer swipeTimer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        sessionManager = new SessionManager(getActivity());
        gson = new Gson();
        appDialog = new AppDialog(getActivity());

        // Because the request starts here, the reply may arrive before the view is bound, which is
        // why loadView and init check the bound views for null.
        callHomeService();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Refills a recreated view from the cached reply, unless the session says the app has just
        // restarted. The flag is cleared right after, so only the first view creation after a
        // restart skips this step.
        if (homeData != null && !sessionManager.isAppRestart()) {
            loadView();
        }
        sessionManager.setIsAppRestart(false);

        // Fixed size lets the RecyclerView skip re-measuring itself when the adapter content
        // changes.
        rvHomeMovie.setHasFixedSize(true);
        movieLayoutManager = new LinearLayoutManager(getActivity());
        movieLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvHomeMovie.setLayoutManager(movieLayoutManager);

        rvHomeTvShow.setHasFixedSize(true);
        tvShowLayoutManager = new LinearLayoutManager(getActivity());
        tvShowLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvHomeTvShow.setLayoutManager(tvShowLayoutManager);

        tvNowShow.setOnClickListener(this);
        tvUpcoming.setOnClickListener(this);
        tvOnAir.setOnClickListener(this);
        tvEnded.setOnClickListener(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The banner timer belongs to this view; loadView starts a new one when the view is created
        // again.
        if (swipeTimer != null) {
            swipeTimer.cancel();
        }
    }

    private void loadView() {
        // Fresh lists are made on every call and handed to new adapters, so the tab handlers
        // always change the lists that the current adapters show.
        bannerList = homeData.getBannerList();
        homeMovies = homeData.getHomeMovies();
        homeTvShows = homeData.getHomeTvShows();
        movieList = new ArrayList<>();
        tvShowList = new ArrayList<>();

        // With a positive count, a MainActivity host shows it as a badge; any other host only
        // resets the stored count to 0. A count of 0 or less changes nothing.
        if (homeData.getNotificationCount() > 0) {
            if (getActivity() instanceof MainActivity) {
                ((MainActivity) getActivity()).setBadge(homeData.getNotificationCount());
            } else {
                sessionManager.setNotificationCount(0);
            }
        }

        // Banners are set up before the lists are filled, and init does nothing while the pager is
        // unbound.
        init();

        // The defaults are now-showing movies and ended TV shows, matching the flags set to true
        // below.
        movieList.addAll(homeMovies.getNowShowingMovieList());
        tvShowList.addAll(homeTvShows.getEndedMovieList());

        // With an empty now-showing list, or no bound view, no adapter is created and movieAdapter
        // stays null, so the tab clicks then only recolour the labels.
        if (homeMovies.getNowShowingMovieList().size() > 0 && rvHomeMovie != null) {
            nowShowingMovieSelected = true;
            movieAdapter = new HorizontalShowcaseCardAdapter(getActivity(), movieList,
                    new HorizontalShowcaseCardAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(Movie movie) {
                            Intent intent = new Intent(getActivity(), MovieDetailActivity.class);
                            // intValue() drops any fraction, so the id is passed as a plain
                            // integer string such as "42".
                            intent.putExtra("movie_id", String.valueOf(movie.getMovieId().intValue()));
                            // The movie_type extra tells the detail screen whether the id is a
                            // movie or a TV show; the TV list below sends the TV_SHOW type.
                            intent.putExtra("movie_type", ConstantUtil.MovieType.MOVIE.getMovieType());
                            startActivity(intent);
                        }
                    });
            rvHomeMovie.setAdapter(movieAdapter);
        }

        // Load ended tv shows
        if (homeTvShows.getEndedMovieList().size() > 0 && rvHomeTvShow != null) {
            endedTvShowsSelected = true;
            tvShowsAdapter = new HorizontalShowcaseCardAdapter(getActivity(), tvShowList,
                    new HorizontalShowcaseCardAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(Movie movie) {
                            Intent intent = new Intent(getActivity(), MovieDetailActivity.class);
                            intent.putExtra("movie_id", String.valueOf(movie.getMovieId().intValue()));
                            intent.putExtra("movie_type", ConstantUtil.MovieType.TV_SHOW.getMovieType());
                            startActivity(intent);
                        }
                    });
            rvHomeTvShow.setAdapter(tvShowsAdapter);
        }
    }

    private void init() {
        // Skipped when the reply arrives before the view is bound; the onViewCreated path runs it
        // later.
        if (vpHomeBanner != null) {
            vpHomeBanner.setAdapter(new SlidingImageAdapter(getActivity(), bannerList));
            indicatorHomeBanner.setViewPager(vpHomeBanner);
            NUM_PAGES = bannerList.size();

            // Auto start of viewpager
            final Handler handler = new Handler();
            final Runnable Update = new Runnable() {
                public void run() {
                    // The page is shown first and then incremented. With 4 banners, the order is
                    // 0, 1, 2, 3: after page 3 the value becomes 4, and the next tick resets it to
                    // 0. With no banners, every tick sets page 0.
                    if (currentPage >= NUM_PAGES) {
                        currentPage = 0;
                    }
                    vpHomeBanner.setCurrentItem(currentPage++, true);
                }
            };
            swipeTimer = new Timer();
            // The first swipe comes 3000 ms after scheduling, and then one every 3000 ms until the
            // timer is cancelled.
            swipeTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    handler.post(Update);
                }
            }, 3000, 3000);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.home_tv_now_show:
                tvNowShow.setTextColor(getResources().getColor(R.color.app_yellow));
                tvUpcoming.setTextColor(getResources().getColor(R.color.white));
                // Each tab refills the shared list only when the selection actually changes and the
                // list is shown, so repeated taps, or taps before the list is loaded, only recolour
                // the labels.
                if (movieAdapter != null && !nowShowingMovieSelected) {
                    movieList.clear();
                    movieList.addAll(homeMovies.getNowShowingMovieList());
                    movieAdapter.notifyDataSetChanged();
                    nowShowingMovieSelected = true;
                }
                break;

            case R.id.home_tv_upcoming:
                tvNowShow.setTextColor(getResources().getColor(R.color.white));
                tvUpcoming.setTextColor(getResources().getColor(R.color.app_yellow));
                if (movieAdapter != null && nowShowingMovieSelected) {
                    movieList.clear();
                    movieList.addAll(homeMovies.getUpcomingMovieList());
                    movieAdapter.notifyDataSetChanged();
                    nowShowingMovieSelected = false;
                }
                break;

            case R.id.home_tv_onAir:
                tvOnAir.setTextColor(getResources().getColor(R.color.app_yellow));
                tvEnded.setTextColor(getResources().getColor(R.color.white));
                // For the TV list the flag means the ended list is shown, so switching to on-air
                // needs it to be true and then clears it.
                if (tvShowsAdapter != null && endedTvShowsSelected) {
                    tvShowList.clear();
                    tvShowList.addAll(homeTvShows.getOnAirMovieList());
                    tvShowsAdapter.notifyDataSetChanged();
                    endedTvShowsSelected = false;
                }
                break;

            case R.id.home_tv_ended:
                tvOnAir.setTextColor(getResources().getColor(R.color.white));
                tvEnded.setTextColor(getResources().getColor(R.color.app_yellow));
                if (tvShowsAdapter != null && !endedTvShowsSelected) {
                    tvShowList.clear();
                    tvShowList.addAll(homeTvShows.getEndedMovieList());
                    tvShowsAdapter.notifyDataSetChanged();
                    endedTvShowsSelected = true;
                }
                break;

            default:
                break;
        }
    }

    private void callHomeService() {
        // The dialog is kept in a field because the callbacks, which run later, dismiss it.
        progressDialog = appDialog.showProgressDialog(getString(R.string.wait));
        mApiService = AppClient.getClient().create(ApiService.class);

        Call<BaseResponse> call = mApiService.home(sessionManager.getLanguage(), String.valueOf(sessionManager.getProfile().getUserId()));
        dataLoadedListener = new DataLoadedListener() {
            @Override
            public void onDataLoaded(Response<BaseResponse> response) {
                // The dialog is dismissed before the status is checked, so it closes for any reply
                // that arrives.
                progressDialog.dismiss();
                BaseResponse baseResponse = response.body();
                Log.d(TAG, "homeResponse: " + gson.toJson(baseResponse));

                // Any status other than 200 leaves homeData and the views as they were, with no
                // message shown.
                if (baseResponse.getStatusCode() == 200) {
                    // The generic response content is turned back into JSON and parsed again as
                    // HomeData, which converts the untyped payload into the typed model.
                    homeData = (HomeData) new ResponseWrapper<>().unwrap(gson.toJson(baseResponse.getResponse()), HomeData.class);
                    loadView();
                }
            }

            @Override
            public void onDataLoadError() {
                // A failed request only closes the dialog; the screen stays empty until the
                // fragment is created again.
                progressDialog.dismiss();
            }
        };

        requestManager = new RequestManager();
        requestManager.makeRequest(call, dataLoadedListener);
    }

}
