/*
 * Shows a grid of TV shows from ApiService, with a search box, genre and sort spinners,
 * pull-to-refresh and per-item favourite toggling. onCreate builds the spinner entries from string
 * arrays and starts the first list request before any view exists. loadView therefore runs from
 * whichever comes later: the response callback, or onViewCreated once movieList is set. Spinner
 * choices and refreshes replace movieList through callFilterShowListService or
 * callTvShowsListService, and each replacement goes through loadView, which attaches favourite
 * handlers and a new GridViewAdapter. Requests go through RequestManager with listeners held in
 * fields that each call overwrites.
 */
package com.rendalix.ammit.app.ui.fragment.movie;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.GridView;
import android.widget.Spinner;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rendalix.ammit.app.R;
import com.rendalix.ammit.app.data.adapter.AutoCompleteFilterAdapter;
import com.rendalix.ammit.app.data.adapter.GenericSpinnerAdapter;
import com.rendalix.ammit.app.data.adapter.GridViewAdapter;
import com.rendalix.ammit.app.data.model.movie.Movie;
import com.rendalix.ammit.app.network.ApiService;
import com.rendalix.ammit.app.network.AppClient;
import com.rendalix.ammit.app.network.ArrayDataLoadedListener;
import com.rendalix.ammit.app.network.DataLoadedListener;
import com.rendalix.ammit.app.network.RequestManager;
import com.rendalix.ammit.app.network.parser.ListParser;
import com.rendalix.ammit.app.network.response.BaseArrayResponse;
import com.rendalix.ammit.app.network.response.BaseResponse;
import com.rendalix.ammit.app.ui.activity.MovieDetailActivity;
import com.rendalix.ammit.app.ui.dialog.AppDialog;
import com.rendalix.ammit.app.util.ConstantUtil;
import com.rendalix.ammit.app.util.SessionManager;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class TvShowFragment extends Fragment implements AdapterView.OnItemSelectedListener {

    private static final String TAG = MovieFragment.class.getSimpleName();
    /**
     * Type code sent to the search adapter and to both list requests; the detail screen instead
     * receives ConstantUtil.MovieType.TV_SHOW.
     */
    private static final String MOVIE_TYPE = "2";

    private SessionManager sessionManager;

    @BindView(R.id.search_auto_complete)
    AutoCompleteTextView actSearch;
    @BindView(R.id.swipeContainer)
    SwipeRefreshLayout swipeContainer;
    @BindView(R.id.grid_view)
    GridView gridView;
    @BindView(R.id.movie_spinner_genre)
    Spinner spMovieGenre;
    @BindView(R.id.movie_spinner_sort)
    Spinner spMovieSort;

    private ProgressDialog progressDialog;
    private AppDialog appDialog;

    /**
     * Last chosen genre and normalised sort key; both go with every filter request, so changing
     * one spinner keeps the other spinner's earlier choice.
     */
    private String genreValue = "";
    private String sortValue = "";

    private GridViewAdapter gridViewAdapter;

    /**
     * Current grid contents; stays null until the first successful list response, which is what
     * onViewCreated checks before calling loadView.
     */
    private List<Movie> movieList;
    /**
     * Spinner entries reuse Movie with only the English title set to each label; no other field is
     * filled in here.
     */
    private List<Movie> genreList;
    private List<Movie> sortList;

    private ApiService mApiService;
    private Gson gson;
    private RequestManager requestManager;
    /**
     * Listener fields are replaced by every request, so the one handed to RequestManager is
     * whichever was assigned last.
     */
    private DataLoadedListener dataLoadedListener;
    private ArrayDataLoadedListener arrayDataLoadedListener;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        sessionManager = new SessionManager(getActivity());
        appDialog = new AppDialog(getActivity());

        gson = new Gson();

        genreList = new ArrayList<>();
        sortList = new ArrayList<>();

        // Labels keep their resource array order, so spinner position i is index i of the array,
        // and position 0 is the entry onItemSelected ignores.
        String[] listGenresArray = getActivity().getResources().getStringArray(R.array.array_genre);
        String[] listSortArray = getActivity().getResources().getStringArray(R.array.array_sort);

        for (String genre : listGenresArray) {
            Movie movie = new Movie();
            movie.setMovieTitleEn(genre);
            genreList.add(movie);
        }

        for (String sort : listSortArray) {
            Movie movie = new Movie();
            movie.setMovieTitleEn(sort);
            sortList.add(movie);
        }

        // The request starts before the view is created; its callback may finish before or after
        // onCreateView, which is why loadView checks gridView and onViewCreated may call it again.
        callTvShowsListService(false);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_movies, container, false);
        // Fills the @BindView fields; everything done in onViewCreated depends on this having run
        // first.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Suggestions are filtered by MOVIE_TYPE; picking one opens the detail screen with the
        // suggestion's id converted by intValue and then to text.
        AutoCompleteFilterAdapter adapter = new AutoCompleteFilterAdapter(getActivity(), android.R.layout.simple_list_item_1, MOVIE_TYPE);
        actSearch.setAdapter(adapter);
        actSearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Log.d(TAG, "Item Selected: " + parent.getItemAtPosition(position));

                Movie movie = (Movie) parent.getItemAtPosition(position);

                Intent intent = new Intent(getActivity(), MovieDetailActivity.class);
                intent.putExtra("movie_id", String.valueOf(movie.getMovieId().intValue()));
                intent.putExtra("movie_type", ConstantUtil.MovieType.TV_SHOW.getMovieType());
                startActivity(intent);
            }
        });

        GenericSpinnerAdapter genreAdapter = new GenericSpinnerAdapter(getActivity(), R.layout.item_spinner_simple, genreList);
        GenericSpinnerAdapter sortAdapter = new GenericSpinnerAdapter(getActivity(), R.layout.item_spinner_simple, sortList);

        genreAdapter.setDropDownViewResource(R.layout.item_spinner_simple);
        spMovieGenre.setAdapter(genreAdapter);

        sortAdapter.setDropDownViewResource(R.layout.item_spinner_simple);
        spMovieSort.setAdapter(sortAdapter);

        // Both spinners share this fragment as listener, and onItemSelected tells them apart by
        // view id.
        spMovieGenre.setOnItemSelectedListener(this);
        spMovieSort.setOnItemSelectedListener(this);

        swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                callTvShowsListService(true);
            }
        });

        swipeContainer.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);

        // Covers the case where the initial response arrived while the view did not yet exist, so
        // its grid was never attached.
        if (movieList != null) {
            loadView();
        }

        // Pull-to-refresh is only enabled while the grid is scrolled to its very top
        gridView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // An empty grid counts as 0, that is, at the top; once the first row is partly
                // scrolled out its getTop turns negative, e.g. shifted 10 px up gives -10 and
                // refresh is disabled.
                int topRowVerticalPosition = (gridView == null || gridView.getChildCount() == 0) ?
                        0 : gridView.getChildAt(0).getTop();
                boolean enable = (firstVisibleItem == 0) && (topRowVerticalPosition >= 0);
                // scrollEnabled caches the last applied state so setEnabled runs only on a change;
                // it starts false, so the first onScroll at the top turns refresh on.
                if (swipeContainer != null && scrollEnabled != enable) {
                    swipeContainer.setEnabled(enable);
                    scrollEnabled = enable;
                }
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            private boolean scrollEnabled;
        });
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

        switch (parent.getId()) {

            case R.id.movie_spinner_genre:
                Movie movieGenre = (Movie) parent.getItemAtPosition(position);

                // Position 0 is ignored, including the initial selection a Spinner reports once
                // its adapter is set, so no filter request fires on startup.
                if (position > 0) {
                    Log.d(TAG, "Selected Genre : " + movieGenre.getMovieTitleEn() + " " + movieGenre.getMovieId());
                    genreValue = movieGenre.getMovieTitleEn();
                    callFilterShowListService(genreValue, sortValue);
                }
                break;

            case R.id.movie_spinner_sort:

                Movie movieSort = (Movie) parent.getItemAtPosition(position);

                if (position > 0) {
                    Log.d(TAG, "Selected movie : " + movieSort.getMovieTitleEn() + " " + movieSort.getMovieId());
                    sortValue = movieSort.getMovieTitleEn();

                    // Labels are reduced to sort keys by prefix, case-insensitively: a label such
                    // as "Ascending" becomes "asc" and "DESC order" becomes "desc"; any other
                    // label is sent unchanged.
                    if (sortValue.toLowerCase().startsWith("asc"))
                        sortValue = "asc";
                    else if (sortValue.toLowerCase().startsWith("desc"))
                        sortValue = "desc";

                    callFilterShowListService(genreValue, sortValue);
                }
                break;

        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    private void loadView() {

        // Each movie gets its own click listener that captures that movie, so a toggle always acts
        // on the item it was attached to.
        for (int i = 0; i < movieList.size(); i++) {
            Movie movie = movieList.get(i);

            movie.setFavClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mApiService = AppClient.getClient().create(ApiService.class);

                    Call<BaseResponse> call;
                    // The current isFav flag picks the call: a favourite is unmarked, anything
                    // else is marked.
                    if (movie.isFav())
                        call = mApiService.markUnFav(sessionManager.getLanguage(), String.valueOf(sessionManager.getProfile().getUserId()), String.valueOf(movie.getMovieId()));
                    else
                        call = mApiService.markFav(sessionManager.getLanguage(), String.valueOf(sessionManager.getProfile().getUserId()), String.valueOf(movie.getMovieId()));

                    // This field must be assigned before callAddFavUnFavMovieService, which reads
                    // it instead of taking the listener as an argument.
                    dataLoadedListener = new DataLoadedListener() {
                        @Override
                        public void onDataLoaded(Response<BaseResponse> response) {

                            BaseResponse markFavUnFavResponse = response.body();
                            Log.d(TAG, "markFavUnFavResponse: " + gson.toJson(markFavUnFavResponse));

                            // The local flag flips only on status 200, so a rejected call leaves
                            // the item as it was; notifyDataSetChanged then redraws the grid with
                            // the new state.
                            if (markFavUnFavResponse.getStatusCode() == 200) {
                                if (movie.isFav())
                                    movie.setFav(false);
                                else
                                    movie.setFav(true);
                                gridViewAdapter.notifyDataSetChanged();
                            }
                        }

                        @Override
                        public void onDataLoadError() {
                        }
                    };

                    callAddFavUnFavMovieService(call);
                }
            });
        }

        // A new adapter is built on every load because each response replaces movieList with a new
        // list rather than refilling the old one.
        gridViewAdapter = new GridViewAdapter(getActivity(), movieList);

        // gridView is null if the response lands before onCreateView; the adapter is still built,
        // and onViewCreated later calls loadView again to attach it.
        if (null != gridView) {
            gridView.setAdapter(gridViewAdapter);
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                    Intent intent = new Intent(getActivity(), MovieDetailActivity.class);
                    intent.putExtra("movie_id", String.valueOf(movieList.get(position).getMovieId().intValue()));
                    intent.putExtra("movie_type", ConstantUtil.MovieType.TV_SHOW.getMovieType());
                    startActivity(intent);
                }
            });
        }
    }

    /**
     * Does nothing before the first successful load; after that gridViewAdapter exists, since
     * movieList is only assigned right before loadView creates the adapter.
     */
    private void clearList() {
        if (movieList == null)
            return;
        movieList.clear();
        gridViewAdapter.notifyDataSetChanged();
    }


    private void callTvShowsListService(final boolean isRefreshing) {
        // false shows a modal progress dialog; true relies on the spinner SwipeRefreshLayout is
        // already showing.
        if (!isRefreshing)
            progressDialog = appDialog.showProgressDialog(getString(R.string.updating));

        mApiService = AppClient.getClient().create(ApiService.class);

        Call<BaseArrayResponse> call = mApiService.getMovieList(sessionManager.getLanguage(), String.valueOf(sessionManager.getProfile().getUserId()), MOVIE_TYPE);

        arrayDataLoadedListener = new ArrayDataLoadedListener() {
            @Override
            public void onDataLoaded(Response<BaseArrayResponse> response) {

                if (!isRefreshing)
                    progressDialog.dismiss();
                else {
                    // On a refresh the old items are cleared before the status check, so a non-200
                    // reply leaves the grid empty.
                    swipeContainer.setRefreshing(false);
                    clearList();
                }

                BaseArrayResponse getTvShowsListResponse = response.body();
                Log.d(TAG, "getTvShowsListResponse: " + gson.toJson(getTvShowsListResponse));

                if (getTvShowsListResponse.getStatusCode() == 200) {
                    // The payload is turned back into JSON and parsed by ListParser into Movie
                    // objects.
                    movieList = ListParser.toList(gson.toJson(getTvShowsListResponse.getResponse()), Movie.class);
                    loadView();
                }
            }

            @Override
            public void onDataLoadError() {
                // On failure only the progress indicator is stopped, and the current grid is kept
                // as it is.
                if (!isRefreshing)
                    progressDialog.dismiss();
                else
                    swipeContainer.setRefreshing(false);
            }
        };


        requestManager = new RequestManager();
        requestManager.makeRequest(call, arrayDataLoadedListener);
    }

    private void callAddFavUnFavMovieService(Call<BaseResponse> call) {
        requestManager = new RequestManager();
        requestManager.makeRequest(call, dataLoadedListener);
    }

    private void callFilterShowListService(String genre, String sort) {
        progressDialog = appDialog.showProgressDialog(getString(R.string.wait));

        mApiService = AppClient.getClient().create(ApiService.class);

        // Argument order differs from getMovieList: the type code comes before the user id here,
        // followed by genre and sort.
        Call<BaseArrayResponse> call = mApiService.getShowList(sessionManager.getLanguage(), MOVIE_TYPE, String.valueOf(sessionManager.getProfile().getUserId()), genre, sort);

        arrayDataLoadedListener = new ArrayDataLoadedListener() {
            @Override
            public void onDataLoaded(Response<BaseArrayResponse> response) {

                progressDialog.dismiss();

                BaseArrayResponse filterShowTimeResponse = response.body();
                Log.d(TAG, "filterShowTimeResponse: " + gson.toJson(filterShowTimeResponse));
                // The grid is emptied before the status check, so a non-200 reply shows an empty
                // grid plus the server's message as a toast.
                clearList();

                if (filterShowTimeResponse.getStatusCode() == 200) {
                    movieList = ListParser.toList(gson.toJson(filterShowTimeResponse.getResponse()), Movie.class);
                    loadView();
                } else {
                    Toast.makeText(getActivity(), filterShowTimeResponse.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onDataLoadError() {
                // A failed request leaves the previous grid untouched and only closes the dialog.
                progressDialog.dismiss();
            }
        };


        requestManager = new RequestManager();
        requestManager.makeRequest(call, arrayDataLoadedListener);
    }
}
