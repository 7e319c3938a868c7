/*
 * Shows a list of multiplexes fetched from the API, filtered by three spinners for country, city
 * and multiplex. onCreate builds the spinner adapters from string-array resources and sends a
 * first request with all three filters empty. onViewCreated attaches those adapters and registers
 * the fragment as the selection listener of every spinner. Each selection updates one filter field
 * and calls callMultiplexService with all three, whose callback replaces multiplexList and
 * rebuilds the RecyclerView through loadView. Because a response may arrive before or after the
 * view exists, both onViewCreated and the callback can call loadView, and spinnerDataLoaded
 * decides whether a position-0 selection sends a request.
 */
package com.rendalix.ammit.app.ui.fragment.multiplex;

import android.app.ProgressDialog;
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
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rendalix.ammit.app.R;
import com.rendalix.ammit.app.data.adapter.GenericSpinnerAdapter;
import com.rendalix.ammit.app.data.adapter.MultiplexAdapter;
import com.rendalix.ammit.app.data.model.GenericSpinnerModel;
import com.rendalix.ammit.app.data.model.multiplex.Multiplex;
import com.rendalix.ammit.app.network.ApiService;
import com.rendalix.ammit.app.network.AppClient;
import com.rendalix.ammit.app.network.ArrayDataLoadedListener;
import com.rendalix.ammit.app.network.DataLoadedListener;
import com.rendalix.ammit.app.network.RequestManager;
import com.rendalix.ammit.app.network.parser.ListParser;
import com.rendalix.ammit.app.network.response.BaseArrayResponse;
import com.rendalix.ammit.app.ui.dialog.AppDialog;
import com.rendalix.ammit.app.util.SessionManager;
import com.rendalix.ammit.app.util.SimpleDividerItemDecoration;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * A simple {@link Fragment} subclass.
 */
public class MultiplexFragment extends Fragment implements AdapterView.OnItemSelectedListener {

    private static final String TAG = "MultiplexFragment";

    @BindView(R.id.rv_multiplex_list)
    RecyclerView rvMultiplex;

    @BindView(R.id.mp_spinner_country)
    Spinner spinnerCountry;

    @BindView(R.id.mp_spinner_city)
    Spinner spinnerCity;

    @BindView(R.id.mp_spinner_multiplex)
    Spinner spinnerMultiplex;

    /**
     * Created once in onCreate, so the same adapters are attached again to the new spinners each
     * time onViewCreated runs.
     */
    private ArrayAdapter<GenericSpinnerModel> arrayAdapterCountry;
    private ArrayAdapter<GenericSpinnerModel> arrayAdapterCity;
    private ArrayAdapter<GenericSpinnerModel> arrayAdapterMultiplex;

    private GenericSpinnerAdapter spinnerCountryAdapter,
            spinnerCityAdapter, spinnerMultiplexAdapter;

    private AppDialog appDialog;
    private SessionManager sessionManager;
    private ApiService mApiService;
    private RequestManager requestManager;
    private Gson gson;

    private ArrayDataLoadedListener arrayDataLoadedListener;
    private DataLoadedListener dataLoadedListener;

    private MultiplexAdapter multiplexAdapter;

    /**
     * Last parsed result; null until the first 200 response, and the list handed to
     * MultiplexAdapter in loadView.
     */
    private List<Multiplex> multiplexList;

    /**
     * Current filters, sent with every request in the order multiplex, country, city; each becomes
     * "" when its spinner is at position 0.
     */
    private String mpValue = "", countryValue = "", cityValue = "";
    /**
     * Set by loadView and cleared in onViewCreated; while false, a position-0 selection updates
     * its filter but sends no request.
     */
    private boolean spinnerDataLoaded = false;


    public MultiplexFragment() {
        // Required empty public constructor
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // These helpers are built here rather than in onCreateView because callMultiplexService at
        // the end of onCreate needs appDialog, sessionManager and gson before any view exists.
        appDialog = new AppDialog(getActivity());
        sessionManager = new SessionManager(getActivity());
        gson = new Gson();


        // Spinner Drop down elements
        String[] countryArray = getActivity().getResources().getStringArray(R.array.array_country);
        String[] cityArray = getActivity().getResources().getStringArray(R.array.array_city);
        String[] multiplexArray = getActivity().getResources().getStringArray(R.array.array_multiplex);

        // Each entry pairs its array index with its string, so spinner position i holds index i,
        // and onItemSelected treats position 0 as no filter.
        List<GenericSpinnerModel> countriesList = new ArrayList<>();
        for (int i = 0; i < countryArray.length; i++){
            GenericSpinnerModel genericSpinnerModel = new GenericSpinnerModel(i, countryArray[i]);
            countriesList.add(genericSpinnerModel);
        }

        List<GenericSpinnerModel> citiesList = new ArrayList<>();
        for (int i=0; i<cityArray.length; i++){
            GenericSpinnerModel genericSpinnerModel = new GenericSpinnerModel(i, cityArray[i]);
            citiesList.add(genericSpinnerModel);
        }

        // This local list only feeds the multiplex spinner; it shadows the multiplexList field,
        // which holds the API results.
        List<GenericSpinnerModel> multiplexList = new ArrayList<>();
        for (int i=0; i<multiplexArray.length; i++){
            GenericSpinnerModel genericSpinnerModel = new GenericSpinnerModel(i, multiplexArray[i]);
            multiplexList.add(genericSpinnerModel);
        }

        // Creating Array Adapters
        arrayAdapterCountry = new ArrayAdapter<GenericSpinnerModel>(getActivity(),
                R.layout.item_spinner_simple, countriesList);

        arrayAdapterCity = new ArrayAdapter<GenericSpinnerModel>(getActivity(),
                R.layout.item_spinner_simple, citiesList);

        arrayAdapterMultiplex = new ArrayAdapter<GenericSpinnerModel>(getActivity(),
                R.layout.item_spinner_simple, multiplexList);

        // Initial load with every filter empty, sent before the view exists; if it answers first,
        // loadView only builds the adapter and onViewCreated attaches it later.
        callMultiplexService(mpValue, countryValue, cityValue);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_multiplex, container, false);
        // Fills the @BindView fields; the spinners and rvMultiplex stay null until this runs.
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        // Shows a list that arrived before the view was created, or that survived a view
        // recreation, without sending a new request.
        if (multiplexList != null)
            loadView();

        // Runs after loadView, so even with a list shown, position-0 selections send nothing until
        // the next response calls loadView again.
        spinnerDataLoaded = false;

        arrayAdapterCountry.setDropDownViewResource(R.layout.item_spinner_simple);
        spinnerCountry.setAdapter(arrayAdapterCountry);
        spinnerCountry.setSelection(0);

        arrayAdapterCity.setDropDownViewResource(R.layout.item_spinner_simple);
        spinnerCity.setAdapter(arrayAdapterCity);
        spinnerCity.setSelection(0);

        arrayAdapterMultiplex.setDropDownViewResource(R.layout.item_spinner_simple);
        spinnerMultiplex.setAdapter(arrayAdapterMultiplex);
        spinnerMultiplex.setSelection(0);


        // Listeners are attached only after the adapters and initial selections are set; all three
        // spinners share onItemSelected, which tells them apart by view ID.
        spinnerCountry.setOnItemSelectedListener(this);
        spinnerCity.setOnItemSelectedListener(this);
        spinnerMultiplex.setOnItemSelectedListener(this);
    }

    private void loadView() {

        // Marks that results are on screen, which lets a position-0 selection in onItemSelected
        // send a request.
        spinnerDataLoaded = true;

        // New Adapter
        multiplexAdapter = new MultiplexAdapter(getActivity(), multiplexList);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());

        // rvMultiplex is null when the response comes before onCreateView binds the views;
        // onViewCreated then calls loadView again.
        if (rvMultiplex != null) {
            rvMultiplex.setLayoutManager(layoutManager);
            rvMultiplex.addItemDecoration(new SimpleDividerItemDecoration(getActivity()));
            rvMultiplex.setAdapter(multiplexAdapter);
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

        // In every case a position above 0 takes that entry's value as the filter and always
        // requests, while position 0 clears the filter and requests only when spinnerDataLoaded is
        // true. Example: choosing the country at position 3 with the other two spinners at 0 calls
        // callMultiplexService("", that country's value, "").
        switch(adapterView.getId()) {
            case R.id.mp_spinner_country:
                GenericSpinnerModel countryModel = (GenericSpinnerModel) adapterView.getItemAtPosition(i);
                if (i>0){
                    Log.d(TAG, "Selected country : "+countryModel.getValue());
                    countryValue = countryModel.getValue();
                    callMultiplexService(mpValue, countryValue, cityValue);
                }else {
                    countryValue = "";
                    if (spinnerDataLoaded)
                        callMultiplexService(mpValue, countryValue, cityValue);
                } break;
            case R.id.mp_spinner_city:
                GenericSpinnerModel cityModel = (GenericSpinnerModel) adapterView.getItemAtPosition(i);
                if (i>0){
                    Log.d(TAG, "Selected city : "+cityModel.getValue());
                    cityValue = cityModel.getValue();
                    callMultiplexService(mpValue, countryValue, cityValue);
                }else {
                    cityValue = "";
                    if (spinnerDataLoaded)
                        callMultiplexService(mpValue, countryValue, cityValue);
                } break;
            case R.id.mp_spinner_multiplex:
                GenericSpinnerModel multiplexModel = (GenericSpinnerModel) adapterView.getItemAtPosition(i);
                if (i>0){
                    Log.d(TAG, "Selected multiplex : "+multiplexModel.getValue());
                    mpValue = multiplexModel.getValue();
                    callMultiplexService(mpValue, countryValue, cityValue);
                }else {
                    mpValue = "";
                    if (spinnerDataLoaded)
                        callMultiplexService(mpValue, countryValue, cityValue);
                } break;
        }

    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }

    /**
     * Sends one filtered request; the three filters go to getMultiplexList after the session
     * language, in the order multiplex, country, city.
     */
    private void callMultiplexService(String multiplexName, String countryName, String cityName) {

        // Every request opens its own progress dialog, which its own callbacks dismiss on both
        // success and load error.
        final ProgressDialog progressDialog = appDialog.showProgressDialog(getString(R.string.wait));

        // A new service proxy is created for every request from AppClient's client.
        mApiService = AppClient.getClient().create(ApiService.class);
        Call<BaseArrayResponse> call =
                mApiService.getMultiplexList(sessionManager.getLanguage(),
                        multiplexName, countryName, cityName);


        // Each request gets its own listener that holds its own progressDialog, so overlapping
        // requests dismiss their own dialogs; the field keeps only the latest listener.
        arrayDataLoadedListener = new ArrayDataLoadedListener() {
            @Override
            public void onDataLoaded(Response<BaseArrayResponse> arrayResponse) {
                progressDialog.dismiss();

                BaseArrayResponse multiplexResponse = arrayResponse.body();
                // Logs the whole response serialized back to JSON.
                Log.d(TAG, "multiplexResponse: "+gson.toJson(multiplexResponse));

                // The old entries are cleared before the status check. Any status other than 200
                // rebuilds the view with no entries once a list has loaded.
                if (multiplexList != null)
                    multiplexList.clear();

                if (multiplexResponse.getStatusCode() == 200) {

                    // The response payload is serialized back to JSON and parsed by ListParser
                    // into Multiplex objects; the result replaces the field, so the list cleared
                    // above is dropped rather than refilled.
                    multiplexList = ListParser.toList(gson.toJson(multiplexResponse.getResponse()),
                            Multiplex.class);

                    loadView();
                }else if (multiplexList != null) {
                    loadView();
                }
            }

            @Override
            public void onDataLoadError() {
                // On failure only the dialog is dismissed; the list and the view stay as they
                // were.
                progressDialog.dismiss();
            }
        };
        // A new RequestManager is made for each request; makeRequest reports the outcome to the
        // listener built above.
        requestManager = new RequestManager();
        requestManager.makeRequest(call, arrayDataLoadedListener);
    }

}
