/*
 * Loads the signed-in user's friends from the server and removes one whenever an UnFriendEvent
 * arrives. The list request starts in onCreate. Its reply parses the friends into friendList, sets
 * up the adapter and the RecyclerView, and reports the count. Each UnFriendEvent received between
 * onStart and onStop sends an unfriend request for its id. On a 200 reply the matching friend is
 * removed from friendList, the adapter is told to redraw and the new count is reported. Both
 * requests show a progress dialog, send the session's language and user id, and show the server's
 * message in a snackbar on a status other than 200.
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
 * Fragment displays the user's friends and lets the user unfriend one by swiping its row
 */
public class MyFriendFragment extends Fragment {

    private static final String TAG = "MyFriendFragment";

    /**
     * Anchor view for the snackbars of both requests.
     */
    @BindView(R.id.ll_friend_mainContainer)
    LinearLayout llMainContainer;
    @BindView(R.id.rv_friend_list)
    RecyclerView rvFriendList;

    /**
     * Holds the dialog of the latest request, and each callback reads this field when it
     * dismisses.
     */
    private ProgressDialog progressDialog;
    private AppDialog appDialog;

    /**
     * Recreated for each request, so this field, the two listener fields and mApiService keep only
     * the latest call's objects.
     */
    private RequestManager requestManager;
    private DataLoadedListener dataLoadedListener;
    private ArrayDataLoadedListener arrayDataLoadedListener;
    private ApiService mApiService;

    private SessionManager sessionManager;
    private Gson gson;

    private FriendAdapter friendAdapter;
    /**
     * Starts empty and is replaced as a whole by each successful list load.
     */
    private List<Friend> friendList;

    /**
     * Told the size of the list after each load and after each unfriend.
     */
    private FriendListLoadedListener friendLoadedListener;

    /**
     * Takes no arguments; the fragment needs nothing passed in to load its list.
     */
    public static MyFriendFragment newInstance(){
        return new MyFriendFragment();
    }

    /**
     * May be left unset; both callbacks check it for null before reporting.
     */
    public void setFriendLoadedListener(FriendListLoadedListener friendLoadedListener) {
        this.friendLoadedListener = friendLoadedListener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        appDialog = new AppDialog(getActivity());
        sessionManager = new SessionManager(getActivity());
        gson = new Gson();

        // Never null from here on, so the unfriend loop and loadFriends can read it at any time.
        friendList = new ArrayList<>();

        // The request starts before the view exists. Its callback uses the bound views only while
        // the fragment has its view.
        callFriendListService();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_friend_list, container, false);
        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Unfriend presses are acted on only while the fragment is started.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Posted by a friend row's unfriend button with that friend's id.
     */
    @Subscribe
    public void onMessageEvent(FriendEvents.UnFriendEvent event) {
        callUnFriendService(event.getFriendId());
    }

    /**
     * Builds a new adapter over the current friendList and attaches it with a vertical linear
     * layout and a divider decoration. It is called after each successful load.
     */
    private void loadFriends(){
        friendAdapter = new FriendAdapter(getActivity(), friendList, true);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        rvFriendList.setLayoutManager(mLayoutManager);
        rvFriendList.addItemDecoration(new SimpleDividerItemDecoration(getActivity()));
        rvFriendList.setAdapter(friendAdapter);
    }

    private void callFriendListService(){
        // getString needs the fragment to be attached, which holds in onCreate.
        progressDialog = appDialog.showProgressDialog(getString(R.string.updating));

        mApiService = AppClient.getClient().create(ApiService.class);

        // The user id goes out as text, so id 42 is sent as "42".
        Call<BaseArrayResponse> call = mApiService.getFriendList(sessionManager.getLanguage(), String.valueOf(sessionManager.getProfile().getUserId()));
        arrayDataLoadedListener = new ArrayDataLoadedListener() {
            @Override
            public void onDataLoaded(Response<BaseArrayResponse> response) {
                progressDialog.dismiss();
                // The user left before the reply: no view (nor maybe activity) to show it in.
                if (getView() == null) {
                    return;
                }
                BaseArrayResponse baseResponse = response.body();
                Log.d(TAG, "getFriendListResponse: " + gson.toJson(baseResponse));
                // A status of 200 inside the body marks success; any other code comes with a
                // message to show.
                if(baseResponse.getStatusCode() == 200){
                    // The payload is serialized back to JSON and parsed as a list of Friend, and
                    // the result replaces friendList.
                    friendList = ListParser.toList(gson.toJson(baseResponse.getResponse()), Friend.class);
                    loadFriends();
                    if (friendLoadedListener != null) {
                        // Reports the number of friends, so 3 friends loaded gives 3.
                        friendLoadedListener.onFriendListLoaded(friendList.size());
                    }
                } else {
                    Snackbar.make(llMainContainer, baseResponse.getMessage(), Snackbar.LENGTH_LONG).show();
                }
            }

            @Override
            public void onDataLoadError() {
                // On a transport error only the dialog closes; no message is shown.
                progressDialog.dismiss();
            }
        };
        requestManager = new RequestManager();
        requestManager.makeRequest(call, arrayDataLoadedListener);
    }

    /**
     * friendId is text, and it is compared below with each friend's getFriendUserId in string
     * form.
     */
    private void callUnFriendService(final String friendId){
        progressDialog = appDialog.showProgressDialog(getString(R.string.updating));

        mApiService = AppClient.getClient().create(ApiService.class);

        Call<BaseResponse> call = mApiService.unFriend(sessionManager.getLanguage(), String.valueOf(sessionManager.getProfile().getUserId()), friendId);
        dataLoadedListener = new DataLoadedListener() {
            @Override
            public void onDataLoaded(Response<BaseResponse> response) {
                progressDialog.dismiss();
                BaseResponse baseResponse = response.body();
                Log.d(TAG, "unFriendResponse: " + gson.toJson(baseResponse));
                if(baseResponse.getStatusCode() == 200){
                    // The row is dropped only after the server confirms with 200.
                    for (int i = 0; i < friendList.size(); i++) {
                        // The comparison is on text, so friend user id 7 matches "7". Only the
                        // first match is removed, and an id that is not in the list removes
                        // nothing.
                        if (friendId.equals(String.valueOf(friendList.get(i).getFriendUserId()))) {
                            friendList.remove(i);
                            break;
                        }
                    }
                    // Redraws the whole list, because the removed index is not passed to the
                    // adapter.
                    friendAdapter.notifyDataSetChanged();
                    if (friendLoadedListener != null) {
                        // After one removal from 3 friends, this reports 2.
                        friendLoadedListener.onFriendListLoaded(friendList.size());
                    }
                } else {
                    Snackbar.make(llMainContainer, baseResponse.getMessage(), Snackbar.LENGTH_LONG).show();
                }
            }

            @Override
            public void onDataLoadError() {
                // The list stays as it was, because nothing is removed before a successful reply.
                progressDialog.dismiss();
            }
        };
        requestManager = new RequestManager();
        requestManager.makeRequest(call, dataLoadedListener);
    }
}
