/*
 * Loads the signed-in user's notifications from the server and lists them; tapping one opens a
 * screen chosen by its content type. onCreate starts the request, so it runs before the view
 * exists. The listener hides the progress dialog and, on status 200, parses the payload into
 * Notification objects and calls loadView to build the adapter and the RecyclerView.
 * SessionManager supplies the language and the user id for the request, and RequestManager
 * delivers the result to the listener.
 */
package com.rendalix.ammit.app.ui.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rendalix.ammit.app.R;
import com.rendalix.ammit.app.data.adapter.NotificationAdapter;
import com.rendalix.ammit.app.data.model.Notification;
import com.rendalix.ammit.app.network.ApiService;
import com.rendalix.ammit.app.network.AppClient;
import com.rendalix.ammit.app.network.ArrayDataLoadedListener;
import com.rendalix.ammit.app.network.DataLoadedListener;
import com.rendalix.ammit.app.network.RequestManager;
import com.rendalix.ammit.app.network.parser.ListParser;
import com.rendalix.ammit.app.network.response.BaseArrayResponse;
import com.rendalix.ammit.app.ui.activity.FeedNotificationActivity;
import com.rendalix.ammit.app.ui.activity.MainActivity;
import com.rendalix.ammit.app.ui.activity.MovieDetailActivity;
import com.rendalix.ammit.app.ui.activity.ProfileActivity;
import com.rendalix.ammit.app.ui.dialog.AppDialog;
import com.rendalix.ammit.app.util.ConstantUtil;
import com.rendalix.ammit.app.util.SessionManager;
import com.rendalix.ammit.app.util.SimpleDividerItemDecoration;
import com.google.gson.Gson;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class NotificationFragment extends Fragment {
    @BindView(R.id.rvNotificationList)
    RecyclerView rvNotificationList;

    private ApiService mApiService;
    private RequestManager requestManager;
    private DataLoadedListener dataLoadedListener;
    private ArrayDataLoadedListener arrayDataLoadedListener;
    private SessionManager sessionManager;
    private Gson gson;
    private List<Notification> notificationList;
    private NotificationAdapter notificationAdapter;
    private ProgressDialog progressDialog;
    private AppDialog appDialog;
    private static final String TAG = NotificationFragment.class.getSimpleName();

    /**
     * Argument key for a notification serialized as JSON; NotificationDetailFragment reads the
     * same "notif_obj" key.
     */
    public static final String NOTIFICATION_OBJ = "notif_obj";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appDialog = new AppDialog(getActivity());
        sessionManager = new SessionManager(getActivity());
        gson = new Gson();
        // The request begins before onCreateView has bound rvNotificationList; the list is only
        // touched later, from loadView.
        callGetNotificationService();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_notification, container, false);
        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    private void loadView() {
        // The response can arrive after the fragment has left its activity; with no activity there
        // is nothing to build the adapter against, so the list is not set up.
        if (getActivity() != null) {
            notificationAdapter = new NotificationAdapter(getActivity(), notificationList, new NotificationAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(Notification item) {
                    Log.d(TAG, "ID: " + item.getContentId());

                    Intent intent = null;

                    // A friend request sent or accepted opens the profile of the notification's
                    // user, with the id passed as a string under "user_id".
                    if (item.getContentType().equals(ConstantUtil.ContentType.SEND_REQUEST.getContentType())
                            || item.getContentType().equals(ConstantUtil.ContentType.ACCEPT_REQUEST.getContentType())) {
                        intent = new Intent(getActivity(), ProfileActivity.class);
                        intent.putExtra("user_id", String.valueOf(item.getUserId()));
                        intent.putExtra("nav_notif", true);
                    }
                    else if (item.getContentType().equals(ConstantUtil.ContentType.FORM_SUBMIT.getContentType())
                            || item.getContentType().equals(ConstantUtil.ContentType.FEED_LIKE.getContentType())
                            || item.getContentType().equals(ConstantUtil.ContentType.FEED_COMMENT.getContentType())
                            || item.getContentType().equals(ConstantUtil.ContentType.FEED_COMMENT_LIKE.getContentType())
                            || item.getContentType().equals(ConstantUtil.ContentType.POLL_LIKE.getContentType())
                            || item.getContentType().equals(ConstantUtil.ContentType.POLL_COMMENT.getContentType())
                            || item.getContentType().equals(ConstantUtil.ContentType.POLL_COMMENT_LIKE.getContentType())) {
                        Log.d(TAG, "content_users_id: " + item.getContentId());

                        intent = new Intent(getActivity(), FeedNotificationActivity.class);
                        intent.putExtra("notif_feed_id", String.valueOf(item.getContentId()));
                        intent.putExtra("nav_notif", true);
                    }
                    else if (item.getContentType().equals(ConstantUtil.ContentType.MOVIE_COMMENT_LIKE.getContentType())
                            || item.getContentType().equals(ConstantUtil.ContentType.MOVIE_POLL_LIKE.getContentType())
                            || item.getContentType().equals(ConstantUtil.ContentType.MOVIE_COMMENT_TAG.getContentType())
                            || item.getContentType().equals(ConstantUtil.ContentType.MOVIE_REVIEW_TAG.getContentType())){
                        intent = new Intent(getActivity(), MovieDetailActivity.class);
                        intent.putExtra("movie_id", String.valueOf(item.getContentId()));
                        intent.putExtra("nav_notif", true);
                    }
                    else {
                        intent = new Intent(getActivity(), MainActivity.class);
                    }

                    startActivity(intent);
                }
            });

            LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
            rvNotificationList.setLayoutManager(mLayoutManager);
            rvNotificationList.addItemDecoration(new SimpleDividerItemDecoration(getActivity()));
            rvNotificationList.setAdapter(notificationAdapter);
        }
    }

    private void callGetNotificationService() {
        // The dialog shown here is dismissed in both callbacks, so it closes whether the request
        // succeeds or fails.
        progressDialog = appDialog.showProgressDialog(getString(R.string.wait));
        mApiService = AppClient.getClient().create(ApiService.class);
        // The language and the user id both come from the stored session; getProfile must return a
        // profile here, because its user id is read straight away.
        Call<BaseArrayResponse> call = mApiService.getNotifications(sessionManager.getLanguage(), String.valueOf(sessionManager.getProfile().getUserId()));
        arrayDataLoadedListener = new ArrayDataLoadedListener() {
            @Override
            public void onDataLoaded(Response<BaseArrayResponse> response) {
                progressDialog.dismiss();
                BaseArrayResponse getNotificationResponse = response.body();
                Log.d(TAG, "getNotificationResponse: " + gson.toJson(getNotificationResponse));
                // Only status 200 fills the list. Any other code leaves notificationList and the
                // view unchanged, and the dialog is already closed.
                if (getNotificationResponse.getStatusCode() == 200) {
                    // The untyped payload is written back to JSON, and ListParser parses it again
                    // into Notification objects.
                    notificationList = ListParser.toList(gson.toJson(getNotificationResponse.getResponse()), Notification.class);
                    loadView();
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
}
