/*
 * Shows pending friend requests in a RecyclerView and sends accept or reject calls to the server.
 * onCreate starts the list request before the view exists; on status 200 the reply is parsed into
 * Friends and a new adapter is attached. Accept and reject come in as EventBus events carrying a
 * friend id and a callback, and are handled only between onStart and onStop. Each call shows a
 * progress dialog, sends through a new RequestManager, and on status 200 tells the event's
 * callback; any other status shows the server message in a Snackbar. The dialog, listener and
 * manager fields hold only the latest call.
 */
package com.rendalix.ammit.app.ui.fragment.profile.friend;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rendalix.ammit.app.R;
import com.rendalix.ammit.app.data.adapter.FriendAdapter;
import com.rendalix.ammit.app.data.bus.FriendEvents;
import com.rendalix.ammit.app.data.listener.RequestAcceptedListener;
import com.rendalix.ammit.app.data.listener.RequestRejectedListener;
import com.rendalix.ammit.app.data.model.Friend;
import com.rendalix.ammit.app.network.ApiService;
import com.rendalix.ammit.app.network.AppClient;
import com.rendalix.ammit.app.network.ArrayDataLoadedListener;
import com.rendalix.ammit.app.network.DataLoadedListener;
import com.rendalix.ammit.app.network.RequestManager;
import com.rendalix.ammit.app.network.parser.ListParser;
import com.rendalix.ammit.app.network.response.BaseArrayResponse;
import com.rendalix.ammit.app.network.response.BaseResponse;
import com.rendalix.ammit.app.ui.dialog.AppDialog;
import com.rendalix.ammit.app.util.SessionManager;
import com.rendalix.ammit.app.util.SimpleDividerItemDecoration;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Fragment displays pending friend requests
 * and lets the user accept or reject them
 */
public class FriendRequestFragment extends Fragment {

    private static final String TAG = "FriendRequestFragment";

    @BindView(R.id.ll_friend_mainContainer)
    LinearLayout llMainContainer;
    @BindView(R.id.rv_friend_list)
    RecyclerView rvFriendRequest;

    /**
     * Overwritten by every service call; each reply dismisses whatever dialog this field holds
     * when it arrives.
     */
    private ProgressDialog progressDialog;
    private AppDialog appDialog;

    /**
     * Together with the listener and service fields below, rebuilt for every call rather than
     * reused.
     */
    private RequestManager requestManager;
    private DataLoadedListener dataLoadedListener;
    private ArrayDataLoadedListener arrayDataLoadedListener;
    private ApiService mApiService;

    private SessionManager sessionManager;
    private Gson gson;

    private FriendAdapter requestAdapter;
    /**
     * Starts empty and is replaced by the parsed list on a successful load.
     */
    private List<Friend> requestList;

    /**
     * Takes no arguments; FriendFragment creates a new one for each switch to the request tab.
     */
    public static FriendRequestFragment newInstance(){
        FriendRequestFragment fragment = new FriendRequestFragment();
        return fragment;
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Dialogs and session both need the activity context, available by onCreate.
        appDialog = new AppDialog(getActivity());
        sessionManager = new SessionManager(getActivity());
        gson = new Gson();

        requestList = new ArrayList<>();

        // The request starts before the view exists. Its callback uses the bound views only while
        // the fragment has its view.
        callFriendRequestListService();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_friend_list, container, false);
        // Binds the container and list fields that the load callback and Snackbars use.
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
        // Subscribed from onStart until onStop; accept and reject events posted outside that
        // window are not handled here.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Called for events posted while registered, on the posting thread under EventBus's default
     * mode.
     */
    @Subscribe
    public void onMessageEvent(FriendEvents.AcceptRequestEvent event) {
        callAcceptRequestService(event.getFriendId(), event.getRequestAcceptedListener());
    }

    @Subscribe
    public void onMessageEvent(FriendEvents.RejectRequestEvent event) {
        callRejectRequestService(event.getFriendId(), event.getRequestRejectedListener());
    }

    /**
     * Runs only from the success path after the view check, so the bound RecyclerView exists; a
     * new adapter and layout manager are built over the current requestList each time.
     */
    private void loadFriendRequests(){
        requestAdapter = new FriendAdapter(getActivity(), requestList, false);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        rvFriendRequest.setLayoutManager(mLayoutManager);
        rvFriendRequest.addItemDecoration(new SimpleDividerItemDecoration(getActivity()));
        rvFriendRequest.setAdapter(requestAdapter);
    }

    private void callFriendRequestListService(){
        // Shown from onCreate, so the dialog appears before this fragment's view is laid out.
        progressDialog = appDialog.showProgressDialog(getString(R.string.updating));

        mApiService = AppClient.getClient().create(ApiService.class);

        // The server is asked for requests of the signed-in user, with the session's language and
        // the id sent as a string.
        Call<BaseArrayResponse> call = mApiService.getFriendRequestList(sessionManager.getLanguage(), String.valueOf(sessionManager.getProfile().getUserId()));
        arrayDataLoadedListener = new ArrayDataLoadedListener() {
            @Override
            public void onDataLoaded(Response<BaseArrayResponse> response) {
                // Dismissed before the view check, so the dialog closes even when the user has
                // left.
                progressDialog.dismiss();
                // The user left before the reply: no view (nor maybe activity) to show it in.
                if (getView() == null) {
                    return;
                }
                BaseArrayResponse baseResponse = response.body();
                Log.d(TAG, "getFriendRequestListResponse: " + gson.toJson(baseResponse));
                // Success is read from the status code inside the body, not from the HTTP response
                // code.
                if(baseResponse.getStatusCode() == 200){
                    requestList.clear();
                    // The payload goes back to JSON through Gson and ListParser turns it into
                    // Friends; the new list object is the one the adapter receives.
                    requestList = ListParser.toList(gson.toJson(baseResponse.getResponse()), Friend.class);
                    loadFriendRequests();
                } else {
                    // Non-200 replies leave the list as it was and show the server's message over
                    // the main container.
                    Snackbar.make(llMainContainer, baseResponse.getMessage(), Snackbar.LENGTH_LONG).show();
                }
            }

            @Override
            public void onDataLoadError() {
                progressDialog.dismiss();
            }
        };
        requestManager = new RequestManager();
        requestManager.makeRequest(call, arrayDataLoadedListener);
    }

    /**
     * Accepts the request from friendId and reports success through the event's listener.
     */
    private void callAcceptRequestService(String friendId, RequestAcceptedListener listener){
        progressDialog = appDialog.showProgressDialog(getString(R.string.updating));

        mApiService = AppClient.getClient().create(ApiService.class);

        Call<BaseResponse> call = mApiService.acceptFriendRequest(sessionManager.getLanguage(), String.valueOf(sessionManager.getProfile().getUserId()), friendId, friendId);
        dataLoadedListener = new DataLoadedListener() {
            @Override
            public void onDataLoaded(Response<BaseResponse> response) {
                progressDialog.dismiss();
                BaseResponse baseResponse = response.body();
                Log.d(TAG, "requestAcceptedResponse: " + gson.toJson(baseResponse));
                if(baseResponse.getStatusCode() == 200){
                    // Only a status-200 reply reaches the callback; failures never call it.
                    listener.onRequestAccepted();
                } else {
                    Snackbar.make(llMainContainer, baseResponse.getMessage(), Snackbar.LENGTH_LONG).show();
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

    /**
     * Rejects the request from friendId; same flow as accept, with the reject endpoint.
     */
    private void callRejectRequestService(String friendId, RequestRejectedListener listener){
        progressDialog = appDialog.showProgressDialog(getString(R.string.updating));

        mApiService = AppClient.getClient().create(ApiService.class);

        Call<BaseResponse> call = mApiService.rejectFriendRequest(sessionManager.getLanguage(), String.valueOf(sessionManager.getProfile().getUserId()), friendId);
        dataLoadedListener = new DataLoadedListener() {
            @Override
            public void onDataLoaded(Response<BaseResponse> response) {
                progressDialog.dismiss();
                BaseResponse baseResponse = response.body();
                Log.d(TAG, "requestRejectedResponse: " + gson.toJson(baseResponse));
                if(baseResponse.getStatusCode() == 200){
                    // Success is reported with true; no path here passes false.
                    listener.onRequestRejected(true);
                } else {
                    Snackbar.make(llMainContainer, baseResponse.getMessage(), Snackbar.LENGTH_LONG).show();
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
