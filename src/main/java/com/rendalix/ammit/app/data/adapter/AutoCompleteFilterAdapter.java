/*
 * Suggests movies of one type from a list that is downloaded once and then filtered locally. On
 * the first filtering with a non-null constraint, the Filter calls getMovieList synchronously on
 * its worker thread, sending the session language, the stored profile's user id and mMovieType. It
 * keeps the parsed list in movieList, and each later keystroke only runs a case-insensitive
 * substring match against it. If the download fails, movieList stays null, no rows are shown, and
 * the next filtering tries again.
 */
package com.rendalix.ammit.app.data.adapter;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import com.rendalix.ammit.app.data.model.movie.Movie;
import com.rendalix.ammit.app.network.ApiService;
import com.rendalix.ammit.app.network.AppClient;
import com.rendalix.ammit.app.network.parser.ListParser;
import com.rendalix.ammit.app.network.response.BaseArrayResponse;
import com.rendalix.ammit.app.util.SessionManager;
import com.google.gson.Gson;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import retrofit2.Response;

/**
 * Title suggestions for an AutoCompleteTextView: the movies of one type (getMovieList, fetched on
 * the first filtering) whose English or Arabic title contains the typed text. Rows show
 * Movie.toString().
 */
public class AutoCompleteFilterAdapter extends ArrayAdapter<Movie> implements Filterable {

    /**
     * Sent as the type parameter of the movie list request; it is fixed for the life of the
     * adapter.
     */
    private String mMovieType;
    private SessionManager sessionManager;
    private Gson gson;

    /**
     * Every movie of the type, kept after the first successful fetch.
     */
    private List<Movie> movieList;

    /**
     * getView is not overridden, so ArrayAdapter's own row view is used, and the resource's root
     * must be a TextView.
     */
    public AutoCompleteFilterAdapter(@NonNull Context context, @LayoutRes int resource, String movieType) {
        super(context, resource, new ArrayList<Movie>());
        this.mMovieType = movieType;
        sessionManager = new SessionManager(context);
        gson = new Gson();
    }

    @NonNull
    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // Runs on a worker thread, so the list call is made synchronously.
                FilterResults filterResults = new FilterResults();
                if (constraint == null) {
                    return filterResults;
                }
                // The request is made only while movieList is null, so after one success every
                // later filtering works offline on the same list.
                if (movieList == null) {
                    try {
                        ApiService apiService = AppClient.getClient().create(ApiService.class);
                        Response<BaseArrayResponse> response = apiService.getMovieList(sessionManager.getLanguage(),
                                String.valueOf(sessionManager.getProfile().getUserId()), mMovieType).execute();
                        if (response.code() == HttpURLConnection.HTTP_OK && response.body().getStatusCode() == 200) {
                            movieList = ListParser.toList(gson.toJson(response.body().getResponse()), Movie.class);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                // With no cached list this stays empty, so the count is 0.
                List<Movie> filteredList = new ArrayList<>();
                if (movieList != null) {
                    // Both sides are lowercased with Locale.US, so the match does not depend on
                    // the device locale. Example: "star" matches "Lone STAR". An empty constraint
                    // matches every movie that has a non-null title.
                    String text = constraint.toString().toLowerCase(Locale.US);
                    for (Movie movie : movieList) {
                        // A null title is skipped on its own side, and a match on either title is
                        // enough; each movie is added at most once.
                        if ((movie.getMovieTitleEn() != null && movie.getMovieTitleEn().toLowerCase(Locale.US).contains(text))
                                || (movie.getMovieTitleAr() != null && movie.getMovieTitleAr().toLowerCase(Locale.US).contains(text))) {
                            filteredList.add(movie);
                        }
                    }
                }
                filterResults.values = filteredList;
                filterResults.count = filteredList.size();
                return filterResults;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Runs on the UI thread and replaces all rows with the filtered list, or leaves
                // them empty and invalidates when nothing matched.
                clear();
                if (results != null && results.count > 0) {
                    addAll((List<Movie>) results.values);
                    notifyDataSetChanged();
                } else {
                    notifyDataSetInvalidated();
                }
            }
        };
    }
}
