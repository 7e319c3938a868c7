/*
 * Searches users by text and lets the user send, accept or reject friend requests from the
 * results. The search text comes from the "search_data" intent extra or from a chosen autocomplete
 * suggestion. Each search calls searchFriends, and an HTTP 200 reply with a non-empty list
 * installs a new FriendAdapter. Friend actions arrive as EventBus events between register in
 * onCreate and unregister in onDestroy. Each event handler calls the matching service and reports
 * success through the listener carried in the event. Every call first shows a progress dialog,
 * which its callback later dismisses.
 */
package com.rendalix.ammit.app.ui.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.rendalix.ammit.app.R;
import com.rendalix.ammit.app.data.adapter.AutoCompleteAdapter;
import com.rendalix.ammit.app.data.adapter.FriendAdapter;
import com.rendalix.ammit.app.data.bus.FriendEvents;
import com.rendalix.ammit.app.data.listener.RequestAcceptedListener;
import com.rendalix.ammit.app.data.listener.RequestRejectedListener;
import com.rendalix.ammit.app.data.listener.RequestSentListener;
import com.rendalix.ammit.app.data.model.Friend;
import com.rendalix.ammit.app.network.ApiService;
import com.rendalix.ammit.app.network.AppClient;
import com.rendalix.ammit.app.network.DataLoadedListener;
import com.rendalix.ammit.app.network.RequestManager;
import com.rendalix.ammit.app.network.parser.ListParser;
import com.rendalix.ammit.app.network.response.BaseArrayResponse;
import com.rendalix.ammit.app.network.response.BaseResponse;
import com.rendalix.ammit.app.ui.dialog.AppDialog;
import com.rendalix.ammit.app.util.SessionManager;
import com.google.gson.Gson;

import java.net.HttpURLConnection;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Activity containing the search feature.
 */
public class SearchActivity extends AppCompatActivity {
    @BindView(R.id.search_list)
    RecyclerView rvSearchList;
    @BindView(R.id.search_auto_complete)
    AutoCompleteTextView actSearch;
    @BindView(R.id.toolbar_title)
    TextView tvTitle;
    /**
     * Holds only the most recently shown dialog; each callback dismisses whatever this field holds
     * when it runs.
     */
    ProgressDialog progressDialog;
    private FriendAdapter friendAdapter;
    private SessionManager sessionManager;
    /**
     * The current search results, replaced after every successful search.
     */
    private List<Friend> profileList;
    private ApiService mApiService;
    private Gson gson;
    private AppDialog appDialog;
    /**
     * dataLoadedListener and requestManager are overwritten on each accept or reject call.
     */
    private DataLoadedListener dataLoadedListener;
    private RequestManager requestManager;
    /**
     * The current search text, taken from the intent and later from the autocomplete field.
     */
    private String value;

    private static final String TAG = "SearchActivity";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.activity_start_in, R.anim.activity_start_out);
        setContentView(R.layout.activity_search);
        ButterKnife.bind(this);

        // Extract intent value.
        value = getIntent().getStringExtra("search_data");

        // Instantiations.
        sessionManager = new SessionManager(this);
        gson = new Gson();
        appDialog = new AppDialog(this);
        // After this call, the three @Subscribe methods receive events until onDestroy unregisters
        // the activity.
        EventBus.getDefault().register(this);

        // Calling searchProfile service if value is not null.
        if (value != null) {
            // Without the extra, the list stays empty until a suggestion is picked.
            callGetSearchProfileService(value);
        }

        // Implement auto complete search.
        AutoCompleteAdapter adapter = new AutoCompleteAdapter(SearchActivity.this, R.layout.item_user, sessionManager.getProfile().getUserId(), false);
        actSearch.setAdapter(adapter);
        // After a suggestion is chosen, the widget puts that suggestion's text in the field. The
        // search uses the field text; the selected item itself is only logged.
        actSearch.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                Log.d(TAG, "Item Selected: " + parent.getItemAtPosition(position));
                value = actSearch.getText().toString();
                callGetSearchProfileService(value);
            }
        });

    }

    @OnClick(R.id.toolbar_back_container)
    public void onBackClick(){
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        // Must follow finish so that the back animations replace the default exit transition.
        overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops event delivery to a destroyed activity whose views and dialogs are gone.
        EventBus.getDefault().unregister(this);
    }

    // This method will be called when a SendRequestEvent is posted.
    @Subscribe
    public void onMessageEvent(FriendEvents.SendRequestEvent event) {
        callSendRequestService(event.getFriendId(), event.getRequestSentListener());
    }

    // This method will be called when a AcceptRequestEvent is posted.
    @Subscribe
    public void onMessageEvent(FriendEvents.AcceptRequestEvent event) {
        callAcceptRequestService(event.getFriendId(), event.getRequestAcceptedListener());
    }

    // This method will be called when a RejectRequestEvent is posted.
    @Subscribe
    public void onMessageEvent(FriendEvents.RejectRequestEvent event) {
        callRejectRequestService(event.getFriendId(), event.getRequestRejectedListener());
    }

    /**
     * Load view when data from service got response.
     */
    private void loadView() {
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        rvSearchList.setLayoutManager(mLayoutManager);
        rvSearchList.setItemAnimator(new DefaultItemAnimator());
        rvSearchList.setAdapter(friendAdapter);
    }

    /**
     * Search profiles according to search text to GET search response.
     *
     */
    private void callGetSearchProfileService(String searchText) {
        // Shown before the request starts and dismissed in both onResponse and onFailure.
        progressDialog = appDialog.showProgressDialog(getString(R.string.loading));
        mApiService = AppClient.getClient().create(ApiService.class);
        mApiService.searchFriends(sessionManager.getLanguage(), String.valueOf(sessionManager.getProfile().getUserId()), searchText, "all_users").enqueue(new Callback<BaseArrayResponse>() {
            @Override
            public void onResponse(Call<BaseArrayResponse> call, Response<BaseArrayResponse> response) {
                progressDialog.dismiss();
                // Only HTTP 200 is handled; any other code just closes the dialog and leaves the
                // current list as it is.
                if (response.code() == HttpURLConnection.HTTP_OK) {
                    BaseArrayResponse searchResponse = response.body();
                    Log.d(TAG, "getSearchResponse: " + gson.toJson(searchResponse));
                    // Empties the previous results and notifies their adapter before the list is
                    // replaced. When the new search finds nothing, no new adapter is created and
                    // the old one stays attached.
                    if (profileList != null) {
                        profileList.clear();
                        if (friendAdapter != null) {
                            friendAdapter.notifyDataSetChanged();
                        }
                    }
                    Log.d(TAG, "Response: " + gson.toJson(searchResponse.getResponse()));
                    // The response payload is turned back into JSON and parsed into a list of
                    // Friend objects by ListParser.
                    profileList = ListParser.toList(gson.toJson(searchResponse.getResponse()), Friend.class);

                    // An empty result skips building an adapter and calling loadView.
                    if (profileList.size() > 0) {
                        // Prepare adapter
                        friendAdapter = new FriendAdapter(SearchActivity.this, profileList, false);
                        //Load view
                        loadView();
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseArrayResponse> call, Throwable error) {
                // A failed call, such as a network error, only logs and closes the dialog; the
                // list is unchanged.
                Log.d(TAG, "Error "+error.getMessage());
                progressDialog.dismiss();
            }
        });
    }

    /**
     * Consumes send request service.
     *
     * @param friendId contains friend Id to send new request.
     */
    private void callSendRequestService(String friendId, final RequestSentListener requestSentListener){
        progressDialog = appDialog.showProgressDialog(getString(R.string.loading));
        mApiService = AppClient.getClient().create(ApiService.class);
        // Unlike accept and reject, success here is judged by the HTTP status alone, and the body
        // is only logged.
        mApiService.sendFriendRequest(sessionManager.getLanguage(), String.valueOf(sessionManager.getProfile().getUserId()), friendId, friendId).enqueue(new Callback<BaseResponse>() {

            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                progressDialog.dismiss();
                if (response.code() == HttpURLConnection.HTTP_OK) {
                    BaseResponse sendRequestResponse = response.body();
                    Log.d(TAG, "sendRequestResponse: " + gson.toJson(sendRequestResponse));
                    // The listener is told only on HTTP 200; on other codes or failure it hears
                    // nothing.
                    requestSentListener.onRequestSent();
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable error) {
                Log.d(TAG, "Error "+error.getMessage());
                progressDialog.dismiss();
            }
        });
    }


    /**
     * Consumes accept request service.
     *
     * @param friendId contains friend Id of other user to accept pending request.
     */
    private void callAcceptRequestService(String friendId, final RequestAcceptedListener requestAcceptedListener){
        progressDialog = appDialog.showProgressDialog(getString(R.string.updating));
        mApiService = AppClient.getClient().create(ApiService.class);
        // This call is handed to RequestManager with a listener instead of being enqueued here
        // directly.
        Call<BaseResponse> call = mApiService.acceptFriendRequest(sessionManager.getLanguage(), String.valueOf(sessionManager.getProfile().getUserId()), friendId, friendId);
        dataLoadedListener = new DataLoadedListener() {
            @Override
            public void onDataLoaded(Response<BaseResponse> response) {
                progressDialog.dismiss();
                BaseResponse acceptRequestResponse = response.body();
                Log.d(TAG, "requestAcceptedResponse: " + gson.toJson(acceptRequestResponse));
                // Success is decided by the status code inside the response body; only 200
                // notifies the listener.
                if (acceptRequestResponse.getStatusCode() == HttpURLConnection.HTTP_OK) {
                    requestAcceptedListener.onRequestAccepted();
                }
            }

            @Override
            public void onDataLoadError() {
                progressDialog.dismiss();
            }
        };
        requestManager = new RequestManager();
        // A new RequestManager is made for each call and stored in the field, replacing the
        // previous one.
        requestManager.makeRequest(call, dataLoadedListener);
    }

    /**
     * Consumes reject request service.
     *
     * @param friendId contains friend Id of other user to reject the pending request.
     */
    private void callRejectRequestService(String friendId, final RequestRejectedListener requestRejectedListener){
        progressDialog = appDialog.showProgressDialog(getString(R.string.updating));
        mApiService = AppClient.getClient().create(ApiService.class);
        Call<BaseResponse> call = mApiService.rejectFriendRequest(sessionManager.getLanguage(), String.valueOf(sessionManager.getProfile().getUserId()), friendId);
        dataLoadedListener = new DataLoadedListener() {
            @Override
            public void onDataLoaded(Response<BaseResponse> response) {
                progressDialog.dismiss();
                BaseResponse rejectRequestResponse = response.body();
                Log.d(TAG, "requestRejectedResponse: " + gson.toJson(rejectRequestResponse));
                // As with accept, the body's status code must be 200 before the listener is
                // notified.
                if (rejectRequestResponse.getStatusCode() == HttpURLConnection.HTTP_OK) {
                    requestRejectedListener.onRequestRejected(false);
                }
            }

            @Override
            public void onDataLoadError() {
                progressDialog.dismiss();
            }
        };
        requestManager = new RequestManager();
        requestManager.makeRequest(call, dataLoadedListener);
    }
}
