/*
 * Fetches the favorite movies of the user whose id it was given and shows them in a grid. Tapping
 * a cell opens the detail screen, and a movie's fav click sends a mark or unmark request for it.
 * onCreate reads the id and starts the list request; the reply stores the parsed list in movieList
 * and calls loadView, which wires the per-movie listeners and the adapter. onViewCreated calls
 * loadView again when a list is already held. Each fav tap writes a new listener into
 * dataLoadedListener and then sends its request, so the field must be set before the send.
 */
package com.rendalix.ammit.app.ui.fragment.profile.favorite;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rendalix.ammit.app.R;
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

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class FavMovieFragment extends Fragment {

    private static final String TAG = "FavMovieFragment";

    /**
     * Anchor for every Snackbar shown by the list reply; it is null until onCreateView binds it.
     */
    @BindView(R.id.main_layout)
    LinearLayout llMainContainer;
    @BindView(R.id.grid_view)
    GridView gridView;

    /**
     * Built in onCreate; it makes the loading dialog that callFavMovieListService shows.
     */
    private AppDialog appDialog;
    private ProgressDialog progressDialog;
    private Gson gson;
    private ApiService mApiService;
    /**
     * Replaced by a new RequestManager on each request, the list load and every fav tap alike.
     */
    private RequestManager requestManager;

    // Listener declaration
    private ArrayDataLoadedListener arrayDataLoadedListener;
    /**
     * Rewritten on each fav tap and read by callAddFavUnFavMovieService, so it always holds the
     * listener of the latest tap.
     */
    private DataLoadedListener dataLoadedListener;

    private SessionManager sessionManager;

    /**
     * Read from the arguments in onCreate and sent with the list request and every fav request.
     */
    private String userId;
    /**
     * Null until the first reply with status 200; then it holds the parsed movies and loses one
     * entry per fav request that returns 200.
     */
    private List<Movie> movieList;

    private GridViewAdapter gridViewAdapter;

    /**
     * Stores the id under "user_id", the key onCreate reads; a fragment built without this factory
     * has no arguments, and onCreate would fail on getArguments().
     */
    public static FavMovieFragment newInstance(String userId) {
        FavMovieFragment favMovieFragment = new FavMovieFragment();
        Bundle bundle = new Bundle();
        bundle.putString("user_id", userId);
        favMovieFragment.setArguments(bundle);
        return favMovieFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        appDialog = new AppDialog(getActivity());
        sessionManager = new SessionManager(getActivity());
        gson = new Gson();
        userId = getArguments().getString("user_id");

        // The request starts before onCreateView; its callback touches llMainContainer and
        // gridView only while the fragment has its view.
        callFavMovieListService();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_fav_grid, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A view made again without onCreate (back from the back stack) shows the list already
        // loaded.
        if (movieList != null && movieList.size() > 0) {
            loadView();
        }
    }

    /**
     * Needs a non-null movieList and a bound gridView. With three movies it sets three fav
     * listeners, each tied to its own movie, then sets up a new adapter and item click handler.
     */
    private void loadView() {

        for (int i = 0; i < movieList.size(); i++) {

            final Movie movie = movieList.get(i);

            // The listener captures the final local movie, so a tap on any cell acts on that movie
            // even after other entries have been removed.
            movie.setFavClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    mApiService = AppClient.getClient().create(ApiService.class);
                    Call<BaseResponse> markFavUnFavCall;
                    // isFav picks the request: true sends markUnFav and false sends markFav, both
                    // with the session language, userId and the movie id as text, e.g. 42 becomes
                    // "42".
                    if (movie.isFav()) {
                        markFavUnFavCall = mApiService.markUnFav(sessionManager.getLanguage(), userId, String.valueOf(movie.getMovieId()));
                    } else {
                        markFavUnFavCall = mApiService.markFav(sessionManager.getLanguage(), userId, String.valueOf(movie.getMovieId()));
                    }

                    dataLoadedListener = new DataLoadedListener() {
                        @Override
                        public void onDataLoaded(Response<BaseResponse> response) {

                            BaseResponse baseResponse = response.body();
                            Log.d(TAG, "markFavUnFavResponse: " + gson.toJson(baseResponse));

                            // On 200 the movie leaves the grid whichever request was sent: with
                            // three movies, a tap on the second leaves two and the grid redraws.
                            // Any other code leaves the list as it is.
                            if (baseResponse.getStatusCode() == 200) {

                                movieList.remove(movie);
                                gridViewAdapter.notifyDataSetChanged();
                            }
                        }

                        @Override
                        public void onDataLoadError() {
                        }
                    };

                    callAddFavUnFavMovieService(markFavUnFavCall);
                }
            });
        }

        // A new adapter is made on each loadView call, so a re-created view gets one over the
        // current list.
        gridViewAdapter = new GridViewAdapter(getActivity(), movieList);
        gridView.setAdapter(gridViewAdapter);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Intent intent = new Intent(getActivity(), MovieDetailActivity.class);
                // The position indexes movieList, so it matches the cell only while the grid shows
                // that list in the same order; an id of 42 is sent as "42", with the MOVIE type.
                intent.putExtra("movie_id", String.valueOf(movieList.get(position).getMovieId().intValue()));
                intent.putExtra("movie_type", ConstantUtil.MovieType.MOVIE.getMovieType());
                startActivity(intent);
            }
        });
    }

    /**
     * Shows the loading dialog and requests this user's favorites of the MOVIE type; the listener
     * built here handles the reply.
     */
    private void callFavMovieListService() {

        progressDialog = appDialog.showProgressDialog(getString(R.string.loading));
        mApiService = AppClient.getClient().create(ApiService.class);
        Call<BaseArrayResponse> getFavMovieListCall = mApiService.showFav(sessionManager.getLanguage(), userId, ConstantUtil.MovieType.MOVIE.getMovieType());

        arrayDataLoadedListener = new ArrayDataLoadedListener() {
            @Override
            public void onDataLoaded(Response<BaseArrayResponse> response) {

                // Dismissed before the view check, so the dialog closes even when the user has
                // already left.
                progressDialog.dismiss();
                // The user left before the reply: no view (nor maybe activity) to show it in.
                if (getView() == null) {
                    return;
                }
                BaseArrayResponse baseResponse = response.body();
                Log.d(TAG, "getFavMovieListResponse: " + gson.toJson(baseResponse));
                if (baseResponse.getStatusCode() == 200) {
                    // The payload is written back to JSON text and parsed again as a list of
                    // Movie.
                    movieList = ListParser.toList(gson.toJson(baseResponse.getResponse()), Movie.class);
                    if (movieList.size() > 0) {
                        loadView();
                    } else {
                        Snackbar.make(llMainContainer, "Movie Favorite list is empty", Snackbar.LENGTH_LONG).show();
                    }
                } else {
                    // A non-200 reply shows the message the server sent.
                    Snackbar.make(llMainContainer, baseResponse.getMessage(), Snackbar.LENGTH_LONG).show();
                }
            }

            @Override
            public void onDataLoadError() {

                progressDialog.dismiss();
            }
        };

        requestManager = new RequestManager();
        requestManager.makeRequest(getFavMovieListCall, arrayDataLoadedListener);
    }

    /**
     * Uses dataLoadedListener as it stands, so the caller must assign it first.
     */
    private void callAddFavUnFavMovieService(Call<BaseResponse> markFavUnFavCall) {

        requestManager = new RequestManager();
        requestManager.makeRequest(markFavUnFavCall, dataLoadedListener);
    }
}
