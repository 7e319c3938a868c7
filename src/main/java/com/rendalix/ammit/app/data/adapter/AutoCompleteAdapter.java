/*
 * Gives people suggestions by searching the server each time the typed text changes. The Filter
 * runs on a worker thread and calls searchFriends synchronously with the session language,
 * mUserId, the typed text and "all_users". It turns the payload into Friend rows and, when
 * mSearchAllFlag is set, appends a row with user id -1. publishResults then replaces the adapter's
 * rows on the UI thread, and getView binds each row's name and picture. Each filtering overwrites
 * the static searchableText, so every instance of this adapter shares that one value.
 */
package com.rendalix.ammit.app.data.adapter;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.rendalix.ammit.app.R;
import com.rendalix.ammit.app.data.model.Friend;
import com.rendalix.ammit.app.network.ApiService;
import com.rendalix.ammit.app.network.AppClient;
import com.rendalix.ammit.app.network.parser.ListParser;
import com.rendalix.ammit.app.network.response.BaseArrayResponse;
import com.rendalix.ammit.app.util.SessionManager;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

/**
 * People suggestions for an AutoCompleteTextView. Each typed text is searched on the server
 * (searchFriends, all users). With mSearchAllFlag set, a last row with user id -1 stands for
 * "open the full search" for the typed text.
 */
public class AutoCompleteAdapter extends ArrayAdapter<Friend> implements Filterable {

    /**
     * The text typed last, read as the query when the "search all" row is picked.
     */
    public static String searchableText;

    /**
     * Layout inflated for every row; it must contain the user_full_name and user_picture views
     * that getView looks up.
     */
    private Context mContext;
    private int mResource;
    /**
     * Sent as the searching user's id in every search request.
     */
    private long mUserId;
    private boolean mSearchAllFlag;
    private SessionManager sessionManager;
    private Gson gson;

    public AutoCompleteAdapter(@NonNull Context context, @LayoutRes int resource, long userId, boolean searchAllFlag) {
        // Starts from a new empty list, so the only rows are those that publishResults adds after
        // a filtering.
        super(context, resource, new ArrayList<Friend>());
        this.mContext = context;
        this.mResource = resource;
        this.mUserId = userId;
        this.mSearchAllFlag = searchAllFlag;
        sessionManager = new SessionManager(context);
        gson = new Gson();
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        View view = convertView;
        // Reuses a recycled row when one is given, and inflates with attachToRoot false because
        // the list view attaches the row itself.
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(mResource, parent, false);
        }
        TextView tvName = view.findViewById(R.id.user_full_name);
        CircleImageView civPicture = view.findViewById(R.id.user_picture);

        Friend friend = getItem(position);
        tvName.setText(friend.getUserName());
        // Both branches set the visibility, so a recycled row that showed a picture is hidden
        // again when the new friend has a null or empty picture.
        if (friend.getProfilePic() != null && !friend.getProfilePic().isEmpty()) {
            civPicture.setVisibility(View.VISIBLE);
            Glide.with(mContext).load(friend.getProfilePic()).into(civPicture);
        } else {
            civPicture.setVisibility(View.GONE);
        }
        return view;
    }

    @NonNull
    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // Runs on a worker thread, so the search call is made synchronously.
                FilterResults filterResults = new FilterResults();
                // A null constraint returns count 0, so publishResults clears the rows and
                // invalidates, and no search-all row is added.
                if (constraint == null) {
                    return filterResults;
                }
                // Written before the request, so it holds the latest text even when the search
                // fails.
                searchableText = constraint.toString();
                List<Friend> friendList = new ArrayList<>();
                try {
                    ApiService apiService = AppClient.getClient().create(ApiService.class);
                    Response<BaseArrayResponse> response = apiService.searchFriends(sessionManager.getLanguage(),
                            String.valueOf(mUserId), searchableText, "all_users").execute();
                    // Rows are parsed only when both the HTTP code and the envelope's status_code
                    // are 200; otherwise friendList stays empty.
                    if (response.code() == HttpURLConnection.HTTP_OK && response.body().getStatusCode() == 200) {
                        // The payload arrives as a Gson tree of maps and lists, so it is written
                        // back to JSON and parsed again as a list of Friend.
                        friendList = ListParser.toList(gson.toJson(response.body().getResponse()), Friend.class);
                    }
                } catch (IOException e) {
                    // On a network error the friend list stays empty, but the search-all row below
                    // is still added.
                    e.printStackTrace();
                }
                // Example: typing "ali" with two hits gives three rows, and the last has id -1 and
                // the search_all text formatted with "ali". With this flag set and a non-null
                // constraint, the count is never 0.
                if (mSearchAllFlag) {
                    Friend searchAll = new Friend();
                    searchAll.setUserId(-1L);
                    searchAll.setUserName(mContext.getString(R.string.search_all, searchableText));
                    friendList.add(searchAll);
                }
                filterResults.values = friendList;
                filterResults.count = friendList.size();
                return filterResults;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Runs on the UI thread and always clears first, so rows from the previous query
                // never mix with the new ones.
                clear();
                if (results != null && results.count > 0) {
                    addAll((List<Friend>) results.values);
                    notifyDataSetChanged();
                } else {
                    notifyDataSetInvalidated();
                }
            }
        };
    }
}
