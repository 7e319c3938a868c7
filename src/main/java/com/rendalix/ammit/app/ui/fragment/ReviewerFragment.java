/*
 * Shows a country spinner and a list of reviewers fetched from the server. onViewCreated fills the
 * spinner from the array_country resource, starts the request through loadReviewer, and attaches a
 * selection listener that only logs the chosen country. When a response with status 200 arrives,
 * its payload is parsed into Reviewer objects, and loadView builds the adapter and the layout for
 * the RecyclerView.
 */
package com.rendalix.ammit.app.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Spinner;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rendalix.ammit.app.R;
import com.rendalix.ammit.app.data.adapter.GenericSpinnerAdapter;
import com.rendalix.ammit.app.data.adapter.ReviewerAdapter;
import com.rendalix.ammit.app.data.model.Reviewer;
import com.rendalix.ammit.app.network.ApiService;
import com.rendalix.ammit.app.network.AppClient;
import com.rendalix.ammit.app.network.ArrayDataLoadedListener;
import com.rendalix.ammit.app.network.RequestManager;
import com.rendalix.ammit.app.network.parser.ListParser;
import com.rendalix.ammit.app.network.response.BaseArrayResponse;
import com.rendalix.ammit.app.ui.dialog.AppDialog;
import com.rendalix.ammit.app.util.SessionManager;
import com.rendalix.ammit.app.util.SimpleDividerItemDecoration;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class ReviewerFragment extends Fragment {
    @BindView(R.id.sp_reviewer_country)
    Spinner spReviewerCountry;
    @BindView(R.id.rv_reviewer_list)
    RecyclerView rvReviewer;

    private ApiService mApiService;
    private RequestManager requestManager;
    private ArrayDataLoadedListener arrayDataLoadedListener;
    private SessionManager sessionManager;
    private Gson gson;
    private List<Reviewer> reviewerList;
    private List<Reviewer> reviewerTopList;
    private ReviewerAdapter reviewerAdapter;
    private AppDialog appDialog;
    private static final String TAG = ReviewerFragment.class.getSimpleName();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appDialog = new AppDialog(getActivity());
        sessionManager = new SessionManager(getActivity());
        gson = new Gson();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_reviewer, container, false);
        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The spinner options come straight from the string array and are copied into an ArrayList
        // for the adapter. The same item layout serves both the closed spinner and its drop-down
        // rows.
        String[] items = getActivity().getResources().getStringArray(R.array.array_country);
        ArrayList<String> arrList = new ArrayList<>(Arrays.asList(items));
        GenericSpinnerAdapter<String> genericSpinnerAdapter = new GenericSpinnerAdapter<String>(getActivity(), R.layout.item_spinner_simple, arrList);
        genericSpinnerAdapter.setDropDownViewResource(R.layout.item_spinner_simple);
        spReviewerCountry.setAdapter(genericSpinnerAdapter);

        // The request starts only after the views are bound, because its callback writes into
        // rvReviewer.
        loadReviewer();

        spReviewerCountry.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String selected = (String) parent.getItemAtPosition(position);

                // Position 0 is left out of the log, and only later entries are reported. Choosing
                // a country does not change the reviewer list.
                if (position > 0) {
                    Log.d(TAG, "Selected country : " + selected);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Builds a new adapter over reviewerList on every call and attaches it with a vertical linear
     * layout and divider lines.
     */
    private void loadView() {
        reviewerAdapter = new ReviewerAdapter(getActivity(), reviewerList);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        rvReviewer.setLayoutManager(mLayoutManager);
        rvReviewer.addItemDecoration(new SimpleDividerItemDecoration(getActivity()));
        rvReviewer.setAdapter(reviewerAdapter);
    }

    private void loadReviewer() {
        mApiService = AppClient.getClient().create(ApiService.class);
        // Only the session language is sent, so the result does not depend on the country chosen
        // in the spinner.
        Call<BaseArrayResponse> call = mApiService.getReviewer(sessionManager.getLanguage());
        arrayDataLoadedListener = new ArrayDataLoadedListener() {
            @Override
            public void onDataLoaded(Response<BaseArrayResponse> response) {
                // The screen may have been left while the request ran.
                if (getActivity() == null) return;
                BaseArrayResponse getReviewerResponse = response.body();
                Log.d(TAG, "getReviewerList: " + gson.toJson(getReviewerResponse));
                // A status other than 200 leaves reviewerList unset, and the list view gets no
                // adapter.
                if (getReviewerResponse.getStatusCode() == 200) {
                    reviewerList = ListParser.toList(gson.toJson(getReviewerResponse.getResponse()), Reviewer.class);

                    loadView();
                }
            }

            @Override
            public void onDataLoadError() {

            }
        };
        requestManager = new RequestManager();
        requestManager.makeRequest(call, arrayDataLoadedListener);
    }
}
