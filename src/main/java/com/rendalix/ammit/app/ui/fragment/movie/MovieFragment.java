/*
 * Shows a grid of movies loaded from the API. Two spinners, genre and sort, refilter the grid. An
 * autocomplete search opens a movie's detail screen, and swipe-to-refresh reloads the list. The
 * initial request starts in onCreate, before the view exists, so loadView runs either when that
 * response arrives or from onViewCreated if the list is already there. Every response replaces
 * movieList and builds a new adapter. Each movie's favourite button sends a mark or unmark request
 * and flips the movie's flag when the server answers 200.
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

public class MovieFragment extends Fragment implements AdapterView.OnItemSelectedListener {
    private static final String TAG = "MovieFragment";
    private static final String MOVIE_TYPE = "1";    //"1" -> movie
    /**
     * This holds the callback of the latest list request. Each new request overwrites it.
     */
    private ArrayDataLoadedListener arrayDataLoadedListener;
    private RequestManager requestManager;
    /**
     * Set by a favourite click just before callAddFavUnFavMovieService reads it, so the order of
     * those two steps matters.
     */
    private DataLoadedListener dataLoadedListener;
    private ProgressDialog progressDialog;
    private SessionManager sessionManager;
    private AppDialog appDialog;
    private Gson gson;
    private ApiService mApiService;
    private List<Movie> genreList;
    private List<Movie> sortList;
    private List<Movie> movieList;
    /**
     * Keeps the last chosen genre, empty until one is picked. A sort change then resends it along
     * with the new sort.
     */
    private String genreValue = "";
    private GridViewAdapter gridViewAdapter;

    @BindView(R.id.search_auto_complete)
    AutoCompleteTextView actSearch;
    @BindView(R.id.movie_spinner_genre)
    Spinner spMovieGenre;
    @BindView(R.id.movie_spinner_sort)
    Spinner spMovieSort;
    @BindView(R.id.grid_view)
    GridView gridView;
    @BindView(R.id.swipeContainer)
    SwipeRefreshLayout swipeContainer;
    private String sortValue = "";

    public MovieFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both spinner lists are built by wrapping each string-array entry as a Movie whose
        // English title is the label, because the spinner adapter takes a Movie list.
        sessionManager = new SessionManager(getActivity());
        appDialog = new AppDialog(getActivity());
        gson = new Gson();
        genreList = new ArrayList<>();
        sortList = new ArrayList<>();
        String[] genreArray = getActivity().getResources().getStringArray(R.array.array_genre);
        String[] sortArray = getActivity().getResources().getStringArray(R.array.array_sort);

        for (String genre : genreArray) {
            Movie movie = new Movie();
            movie.setMovieTitleEn(genre);
            genreList.add(movie);
        }

        for (String sort : sortArray) {
            Movie movie = new Movie();
            movie.setMovieTitleEn(sort);
            sortList.add(movie);
        }

        // The request starts before onCreateView, so its response may arrive before or after the
        // grid exists. loadView and onViewCreated both handle that timing.
        callMovieListService(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_movies, container, false);
        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        AutoCompleteFilterAdapter searchAdapter = new AutoCompleteFilterAdapter(getActivity(),
                android.R.layout.simple_list_item_1, MOVIE_TYPE);
        actSearch.setAdapter(searchAdapter);
        actSearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.d(TAG, "Item Selected: " + parent.getItemAtPosition(position));
                Movie selectedMovie = (Movie) parent.getItemAtPosition(position);
                Intent intentMovieDetail = new Intent(getActivity(), MovieDetailActivity.class);
                // intValue() makes the extra a whole-number string, such as "42", before the
                // detail activity is started.
                intentMovieDetail.putExtra("movie_id", String.valueOf(selectedMovie.getMovieId().intValue()));
                intentMovieDetail.putExtra("movie_type", ConstantUtil.MovieType.MOVIE.getMovieType());
                startActivity(intentMovieDetail);
            }
        });

        GenericSpinnerAdapter genreAdapter = new GenericSpinnerAdapter(getActivity(), R.layout.item_spinner_simple, genreList);
        GenericSpinnerAdapter sortAdapter = new GenericSpinnerAdapter(getActivity(), R.layout.item_spinner_simple, sortList);

        genreAdapter.setDropDownViewResource(R.layout.item_spinner_simple);
        spMovieGenre.setAdapter(genreAdapter);

        sortAdapter.setDropDownViewResource(R.layout.item_spinner_simple);
        spMovieSort.setAdapter(sortAdapter);

        // Both spinners share this fragment as their listener, and onItemSelected tells them apart
        // by the spinner's id.
        spMovieGenre.setOnItemSelectedListener(this);
        spMovieSort.setOnItemSelectedListener(this);

        // A pull passes isRefreshing true. That skips the progress dialog and relies on the swipe
        // indicator, which the response callback stops.
        swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                callMovieListService(true);
            }
        });

        // Configure the refreshing colors
        swipeContainer.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);

        // A non-null list means the first response arrived before the view was created, so the
        // grid is filled now.
        if (movieList != null) {
            loadView();
        }

        gridView.setOnScrollListener(new AbsListView.OnScrollListener() {
            // This mirrors the last value given to setEnabled, so the swipe container is only
            // touched when the state changes. It starts false, so the first scroll event showing
            // the top enables refreshing.
            private boolean scrollEnabled;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // top of the first item, or 0 when the grid has no children
                int topOfFirstItem = gridView != null && gridView.getChildCount() != 0
                        ? gridView.getChildAt(0).getTop() : 0;
                // enable refreshing only when the first item is visible from its top
                boolean enable = firstVisibleItem == 0 && topOfFirstItem >= 0;

                // Example: the first item is visible but its top is at -20 px. Then enable is
                // false, and a pull scrolls the grid rather than refreshing.
                if(swipeContainer != null && scrollEnabled != enable) {
                    swipeContainer.setEnabled(enable);
                    scrollEnabled = enable;
                }
            }
        });
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()) {
            case R.id.movie_spinner_genre:
                Movie genre = (Movie) parent.getItemAtPosition(position);
                // Position 0 is skipped, so the first array entry acts as a prompt. This includes
                // the selection the spinner reports when its adapter is first set, so no filter
                // request is sent at startup.
                if (position > 0) {
                    Log.d(TAG, "Selected Genre : " + genre.getMovieTitleEn() + " " + genre.getMovieId());
                    genreValue = genre.getMovieTitleEn();
                    // The genre is sent together with the current sort, which stays empty until a
                    // sort is chosen.
                    callFilterShowListService(genreValue, sortValue);
                }
                break;

            case R.id.movie_spinner_sort:
                Movie movie = (Movie) parent.getItemAtPosition(position);
                if (position > 0) {
                    Log.d(TAG, "Selected movie : " + movie.getMovieTitleEn() + " " + movie.getMovieId());
                    sortValue = movie.getMovieTitleEn();
                    // A label such as "Ascending" becomes "asc" and "Descending" becomes "desc".
                    // Any other label is sent as its full title text.
                    if (sortValue.toLowerCase().startsWith("asc")) {
                        sortValue = "asc";
                    } else if (sortValue.toLowerCase().startsWith("desc")) {
                        sortValue = "desc";
                    }
                    callFilterShowListService(genreValue, sortValue);
                }
                break;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    /**
     * Gives every movie a favourite click listener that captures that movie, then attaches a new
     * adapter over movieList. It may run while the view is absent, in which case only the adapter
     * is built.
     */
    private void loadView() {
        for (int i = 0; i < movieList.size(); i++) {
            final Movie movie = movieList.get(i);
            movie.setFavClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mApiService = AppClient.getClient().create(ApiService.class);
                    // The current flag decides the call: a favourite is unmarked, anything else is
                    // marked.
                    Call<BaseResponse> markFavUnFav =
                            movie.isFav() ? mApiService.markUnFav(sessionManager.getLanguage(), String.valueOf(sessionManager.getProfile().getUserId()),
                                    String.valueOf(movie.getMovieId())) :
                                    mApiService.markFav(sessionManager.getLanguage(), String.valueOf(sessionManager.getProfile().getUserId()),
                                            String.valueOf(movie.getMovieId()));
                    dataLoadedListener = new DataLoadedListener() {
                        @Override
                        public void onDataLoaded(Response<BaseResponse> response) {
                            BaseResponse baseMarkFavUnFavResponse = response.body();
                            Log.d(TAG, "markFavUnFavResponse: " + gson.toJson(baseMarkFavUnFavResponse));
                            // The flag is flipped only on status 200, so a failed or rejected
                            // request leaves the star unchanged.
                            if (baseMarkFavUnFavResponse.getStatusCode() == 200) {
                                if (movie.isFav()) {
                                    movie.setFav(false);
                                } else {
                                    movie.setFav(true);
                                }
                                gridViewAdapter.notifyDataSetChanged();
                            }
                        }

                        @Override
                        public void onDataLoadError() {
                        }
                    };
                    callAddFavUnFavMovieService(markFavUnFav);
                }
            });
        }

        // A new adapter is made on every load, and gridViewAdapter always points at the latest one
        // for clearList and the favourite callback.
        gridViewAdapter = new GridViewAdapter(getActivity(), movieList);
        if (gridView != null) {
            gridView.setAdapter(gridViewAdapter);
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent intentMovieDetail = new Intent(getActivity(), MovieDetailActivity.class);
                    // movieList is read at click time, so the position maps into whichever list
                    // the grid currently shows.
                    intentMovieDetail.putExtra("movie_id", String.valueOf(movieList.get(position).getMovieId().intValue()));
                    intentMovieDetail.putExtra("movie_type", ConstantUtil.MovieType.MOVIE.getMovieType());
                    startActivity(intentMovieDetail);
                }
            });
        }
    }

    /**
     * Empties the current list in place and redraws, so the grid is blank until the new list is
     * attached. Before the first load there is nothing to clear.
     */
    private void clearList() {
        if (movieList == null)
            return;
        movieList.clear();
        gridViewAdapter.notifyDataSetChanged();
    }

    /**
     * isRefreshing chooses between the progress dialog for the first load and the swipe indicator
     * for a pull-to-refresh. The response handler undoes the same one.
     */
    private void callMovieListService(final boolean isRefreshing) {
        if (!isRefreshing) {
            progressDialog = appDialog.showProgressDialog(getString(R.string.updating));
        }
        mApiService = AppClient.getClient().create(ApiService.class);
        Call<BaseArrayResponse> call = mApiService.getMovieList(sessionManager.getLanguage(),
                String.valueOf(sessionManager.getProfile().getUserId()), MOVIE_TYPE);
        arrayDataLoadedListener = new ArrayDataLoadedListener() {
            @Override
            public void onDataLoaded(Response<BaseArrayResponse> response) {
                if (!isRefreshing) {
                    progressDialog.dismiss();
                } else {
                    swipeContainer.setRefreshing(false);
                    // The old list is emptied before the status is checked, so on a non-200 status
                    // a refresh leaves the grid empty.
                    clearList();
                }
                BaseArrayResponse baseMovieListResponse = response.body();
                Log.d(TAG, "getMovieListResponse: " + gson.toJson(baseMovieListResponse));
                if (baseMovieListResponse.getStatusCode() == 200) {
                    // The response payload goes back to JSON and is parsed into a new Movie list.
                    // That replaces movieList, and loadView rebuilds the listeners and the
                    // adapter.
                    movieList = ListParser.toList(gson.toJson(baseMovieListResponse.getResponse()), Movie.class);
                    loadView();
                }
            }

            @Override
            public void onDataLoadError() {
                // On error, only the loading indicator is closed, and the existing grid stays as
                // it was.
                if (!isRefreshing) {
                    progressDialog.dismiss();
                } else {
                    swipeContainer.setRefreshing(false);
                }
            }
        };
        // A new RequestManager is made for every request, and the field keeps only the latest one.
        requestManager = new RequestManager();
        requestManager.makeRequest(call, arrayDataLoadedListener);
    }

    /**
     * This relies on dataLoadedListener having been assigned by the caller just before. It sends
     * the prepared mark or unmark call.
     */
    private void callAddFavUnFavMovieService(Call<BaseResponse> markFavUnFav) {
        requestManager = new RequestManager();
        requestManager.makeRequest(markFavUnFav, dataLoadedListener);
    }

    /**
     * The filter always shows a wait dialog, and the response always dismisses it. The genre and
     * sort are sent as given, either of which may still be empty.
     */
    private void callFilterShowListService(String genre, String sort) {
        progressDialog = appDialog.showProgressDialog(getString(R.string.wait));
        mApiService = AppClient.getClient().create(ApiService.class);
        Call<BaseArrayResponse> call = mApiService.getShowList(sessionManager.getLanguage(),
                MOVIE_TYPE, String.valueOf(sessionManager.getProfile().getUserId()), genre, sort);
        arrayDataLoadedListener = new ArrayDataLoadedListener() {
            @Override
            public void onDataLoaded(Response<BaseArrayResponse> response) {
                progressDialog.dismiss();
                BaseArrayResponse baseFilterMovieResponse = response.body();
                Log.d(TAG, "filterShowTimeResponse: " + gson.toJson(baseFilterMovieResponse));

                // The list is cleared whatever the status. On a non-200 status the grid is left
                // empty, and the server's message is shown as a toast.
                clearList();
                if (baseFilterMovieResponse.getStatusCode() == 200) {
                    movieList = ListParser.toList(gson.toJson(baseFilterMovieResponse.getResponse()), Movie.class);
                    loadView();
                } else {
                    Toast.makeText(getActivity(), baseFilterMovieResponse.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onDataLoadError() {
                // A failed filter request keeps the current grid and only closes the dialog.
                progressDialog.dismiss();
            }
        };
        requestManager = new RequestManager();
        requestManager.makeRequest(call, arrayDataLoadedListener);
    }
}
