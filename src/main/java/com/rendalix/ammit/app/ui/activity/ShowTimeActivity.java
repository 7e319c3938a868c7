/*
 * Shows show times for one multiplex and lets the user narrow them by cinema, movie and date.
 * onCreate reads the multiplex id, builds a two-month date strip and, when an id is present,
 * fetches the multiplex data. That callback fills cinemaList, movieList and showTimeList, puts a
 * placeholder at index 0 of each spinner list and calls loadView to build the adapters. After
 * that, picking a date or a real spinner entry sends the three current filter strings to the
 * filtered endpoint. Its callback refills showTimeList in place, so the adapter built in loadView
 * shows the new rows.
 */
package com.rendalix.ammit.app.ui.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.rendalix.ammit.app.R;
import com.rendalix.ammit.app.data.adapter.GenericSpinnerAdapter;
import com.rendalix.ammit.app.data.adapter.ShowTimeAdapter;
import com.rendalix.ammit.app.data.model.multiplex.ShowTime;
import com.rendalix.ammit.app.data.model.multiplex.ShowTimeData;
import com.rendalix.ammit.app.network.ApiService;
import com.rendalix.ammit.app.network.AppClient;
import com.rendalix.ammit.app.network.ArrayDataLoadedListener;
import com.rendalix.ammit.app.network.DataLoadedListener;
import com.rendalix.ammit.app.network.RequestManager;
import com.rendalix.ammit.app.network.parser.ListParser;
import com.rendalix.ammit.app.network.response.BaseArrayResponse;
import com.rendalix.ammit.app.network.response.BaseResponse;
import com.rendalix.ammit.app.network.response.ResponseWrapper;
import com.rendalix.ammit.app.ui.dialog.AppDialog;
import com.rendalix.ammit.app.util.ConstantUtil;
import com.rendalix.ammit.app.util.SessionManager;
import com.google.gson.Gson;
import com.readystatesoftware.viewbadger.BadgeView;

import devs.mulham.horizontalcalendar.HorizontalCalendar;
import devs.mulham.horizontalcalendar.utils.HorizontalCalendarListener;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Response;

public class ShowTimeActivity extends AppCompatActivity implements AdapterView.OnItemSelectedListener {

    private static final String TAG = MainActivity.class.getSimpleName();

    /**
     * Attached to the notification container at the end of onCreate; setBadge dereferences it, so
     * it must not run before that point.
     */
    public BadgeView badge;

    @BindView(R.id.toolbar) public Toolbar toolbar;
    @BindView(R.id.toolbar_title) public TextView toolbarTitle;

    @BindView(R.id.rlToolbar)
    RelativeLayout rlToolbar;
    @BindView(R.id.toolbar_back_container)
    LinearLayout rlToolbarBack;
    @BindView(R.id.toolbar_notification)
    LinearLayout icToolbarNotification;

    @BindView(R.id.st_rv_list) RecyclerView rvShowTimeList;
    @BindView(R.id.st_spinner_cinema) Spinner spShowTimeCinema;
    @BindView(R.id.st_spinner_movie) Spinner spShowTimeMovie;

    private ApiService mApiService;
    private RequestManager requestManager;
    private DataLoadedListener dataLoadedListener;
    private ArrayDataLoadedListener arrayDataLoadedListener;
    private ProgressDialog progressDialog;
    private AppDialog appDialog;
    private Gson gson;
    private SessionManager sessionManager;

    /**
     * Current filter values sent with every filtered request; each stays empty until the user
     * picks something, and goes back to empty when the spinner placeholder is chosen. dateValue
     * holds yyyy-MM-dd text.
     */
    private String cinemaValue = "";
    private String movieValue = "";
    private String dateValue = "";

    private ShowTimeAdapter showTimeAdapter;
    private GenericSpinnerAdapter spinnerCinemaAdapter;
    private GenericSpinnerAdapter spinnerMovieAdapter;
    /**
     * Null until the first multiplex response arrives; the two spinner lists then carry a
     * placeholder at index 0 ahead of the real entries.
     */
    private List<String> cinemaList;
    private List<String> movieList;
    /**
     * The same list object is handed to ShowTimeAdapter, so filtered results are copied into it
     * rather than assigned, and the adapter keeps seeing them.
     */
    private List<ShowTime> showTimeList;
    private String multiplexId;

    private HorizontalCalendar horizontalCalendar;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_time);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        toolbarTitle.setText(getString(R.string.multiplex_show_time));

        appDialog = new AppDialog(this);
        sessionManager = new SessionManager(this);
        gson = new Gson();

        // Without this extra no initial request is made, so the lists and adapters stay null and
        // filtered responses are parsed but never shown.
        multiplexId = getIntent().getStringExtra("multiplex_id");

        // Both spinners report to this activity; onItemSelected tells them apart by view id.
        spShowTimeCinema.setOnItemSelectedListener(this);
        spShowTimeMovie.setOnItemSelectedListener(this);

        // one month from now
        Calendar endDate = Calendar.getInstance();
        endDate.add(Calendar.MONTH, 1);

        // one month ago
        Calendar startDate = Calendar.getInstance();
        startDate.add(Calendar.MONTH, -1);
        // Covers one month before and after today, with seven days visible, and selects today by
        // default.
        horizontalCalendar = new HorizontalCalendar.Builder(this, R.id.st_week_calendar)
                .range(startDate, endDate)
                .datesNumberOnScreen(7)
                .configure()
                .formatTopText("MMM")
                .formatMiddleText("EEE")
                .formatBottomText("dd")
                .showTopText(false)
                .showBottomText(true)
                .textColor(Color.LTGRAY, getResources().getColor(R.color.app_yellow))
                .textSize(13f, 13f, 13f)
                .selectorColor(getResources().getColor(R.color.primary))
                .end()
                .defaultSelectedDate(Calendar.getInstance())
                .build();

        horizontalCalendar.setCalendarListener(new HorizontalCalendarListener() {
            @Override
            public void onDateSelected(Calendar date, int position) {
                // Locale.US keeps the digits ASCII even when the app runs in Arabic, so the server
                // always gets a four-digit year and zero-padded two-digit month and day.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                dateValue = sdf.format(date.getTime());
                Log.d(TAG, "date: "+dateValue);
                // A date tap always sends a request, even while cinema and movie are still empty.
                callFilteredShowTimeService(cinemaValue, movieValue, dateValue);
            }
        });

        if (multiplexId != null) {
            callMultiplexShowTimeService(multiplexId);
        }

        badge = new BadgeView(this, icToolbarNotification);
    }

    /**
     * Runs only after the multiplex response has filled all three lists; it builds new adapters
     * each time it is called.
     */
    private void loadView() {
        spinnerCinemaAdapter = new GenericSpinnerAdapter<String>(this,
                R.layout.item_spinner_simple, cinemaList);
        spinnerMovieAdapter = new GenericSpinnerAdapter<String>(this,
                R.layout.item_spinner_simple, movieList);
        spinnerCinemaAdapter.setDropDownViewResource(R.layout.item_spinner_simple);
        // The placeholder at position 0 is what the spinner selects first, so attaching the
        // adapter clears the filter instead of sending a request.
        spShowTimeCinema.setAdapter(spinnerCinemaAdapter);

        spinnerMovieAdapter.setDropDownViewResource(R.layout.item_spinner_simple);
        spShowTimeMovie.setAdapter(spinnerMovieAdapter);

        showTimeAdapter = new ShowTimeAdapter(this, showTimeList);
        LinearLayoutManager layoutManager=new LinearLayoutManager(this);
        rvShowTimeList.setLayoutManager(layoutManager);
        rvShowTimeList.setAdapter(showTimeAdapter);

        // Shown only for a positive count; with zero the badge stays hidden.
        if (sessionManager.getNotificationCount() > 0) {
            setBadge(sessionManager.getNotificationCount());
        }
    }

    @OnClick(R.id.toolbar_profile)
    public void onProfileClick(){
        Intent i=new Intent(this, UserActivity.class);
        i.putExtra("toolbar_option", ConstantUtil.ToolbarOption.PROFILE);
        startActivity(i);
    }

    @OnClick(R.id.toolbar_setting)
    public void onSettingClick(){
        Intent i=new Intent(this, UserActivity.class);
        i.putExtra("toolbar_option", ConstantUtil.ToolbarOption.SETTING);
        startActivity(i);
    }

    @OnClick(R.id.toolbar_notification)
    public void onNotificationClick(){
        Intent i=new Intent(this, UserActivity.class);
        i.putExtra("toolbar_option", ConstantUtil.ToolbarOption.NOTIFICATION);
        startActivity(i);
    }

    @OnClick(R.id.toolbar_back_container)
    public void onBackClick() {
        finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        onBackClick();
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        String item;

        // Both spinners follow the same rule: position 0 is the placeholder and clears that
        // filter, and any later position stores the item and reloads.
        switch (adapterView.getId()){
            case R.id.st_spinner_cinema:
                item = (String) adapterView.getItemAtPosition(i);
                // Example: with cinemaList ["Cinema", "A", "B"], picking position 2 sets
                // cinemaValue to "B" and sends a request; picking 0 sets it to "" and sends
                // nothing.
                if (i > 0) {
                    Log.d(TAG, "Selected Cinema : " + item);
                    cinemaValue = item;
                    callFilteredShowTimeService(cinemaValue, movieValue, dateValue);
                } else {
                    cinemaValue = "";
                }
                break;

            case R.id.st_spinner_movie:
                item = (String) adapterView.getItemAtPosition(i);
                if (i > 0) {
                    Log.d(TAG, "Selected movie : " + item);
                    movieValue = item;
                    callFilteredShowTimeService(cinemaValue, movieValue, dateValue);
                } else {
                    movieValue = "";
                }
                break;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    /**
     * Shows the count in small text at the top right of the notification container.
     */
    public void setBadge(int count) {
        badge.setText(String.valueOf(count));
        badge.setTextSize(10);
        badge.setBadgePosition(BadgeView.POSITION_TOP_RIGHT);
        badge.setBadgeMargin(0, 0);
        badge.show();
    }

    /**
     * Loads every cinema, movie and show time for the multiplex in the session language; both
     * callbacks close the progress dialog opened here.
     */
    private void callMultiplexShowTimeService(String multiplex) {
        progressDialog = appDialog.showProgressDialog(getString(R.string.wait));
        mApiService = AppClient.getClient().create(ApiService.class);

        Call<BaseResponse> multiplexShowTimeCall = mApiService.showTime(sessionManager.getLanguage(), multiplex);

        dataLoadedListener = new DataLoadedListener() {
            @Override
            public void onDataLoaded(Response<BaseResponse> response) {
                progressDialog.dismiss();
                BaseResponse multiplexShowTimeResponse = response.body();
                Log.d(TAG, "multiplexShowTimeResponse: "+gson.toJson(multiplexShowTimeResponse));
                // Only status 200 builds the screen; any other code just closes the dialog and
                // leaves the lists null.
                if (multiplexShowTimeResponse.getStatusCode() == 200) {
                    ResponseWrapper<ShowTimeData> res = new ResponseWrapper<>();
                    // The generic payload is turned back into JSON and then unwrapped as
                    // ShowTimeData, which gives typed lists.
                    String json = gson.toJson(multiplexShowTimeResponse.getResponse());
                    ShowTimeData result = res.unwrap(json, ShowTimeData.class);
                    if (result != null) {
                        cinemaList = result.getCinemaList();
                        movieList = result.getMovieList();
                        showTimeList = result.getShowTimeList();
                        // These inserts shift the real entries up by one, which is why
                        // onItemSelected treats only positions above 0 as real choices.
                        cinemaList.add(0, "Cinema");
                        movieList.add(0, "Movie");
                        loadView();
                    }
                }
            }

            @Override
            public void onDataLoadError() {
                progressDialog.dismiss();
            }
        };
        requestManager = new RequestManager();
        requestManager.makeRequest(multiplexShowTimeCall, dataLoadedListener);
    }

    /**
     * Asks the server for show times matching the given cinema, movie and date, in the session
     * language; empty strings are sent as they are.
     */
    private void callFilteredShowTimeService(String cinema, String movie, String date) {
        progressDialog = appDialog.showProgressDialog(getString(R.string.wait));
        mApiService = AppClient.getClient().create(ApiService.class);

        Call<BaseArrayResponse> showTimeCall = mApiService.filteredShowTime(sessionManager.getLanguage(),
                cinema, movie, date);

        arrayDataLoadedListener = new ArrayDataLoadedListener() {
            @Override
            public void onDataLoaded(Response<BaseArrayResponse> response) {
                progressDialog.dismiss();
                BaseArrayResponse showTimeResponse = response.body();
                Log.d(TAG, "filterShowTimeResponse: "+gson.toJson(showTimeResponse));
                if (showTimeResponse.getStatusCode() == 200) {
                    // Clearing first means the old rows are gone even when the new result is
                    // empty.
                    if (showTimeList != null) {
                        showTimeList.clear();
                    }
                    List<ShowTime> result =
                            ListParser.toList(gson.toJson(showTimeResponse.getResponse()), ShowTime.class);//converting JSON object to List of some class.
                    Log.d(TAG, "showTimeList: "+result.size());
                    // the list and its adapter only exist once the multiplex show times are loaded
                    if (showTimeList != null) {
                        // Adding into the existing list, rather than assigning result, keeps the
                        // reference held by showTimeAdapter valid.
                        for (ShowTime showTime : result) {
                            showTimeList.add(showTime);
                        }
                        showTimeAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onDataLoadError() {
                progressDialog.dismiss();
            }
        };
        // Each request gets its own RequestManager and listener.
        requestManager = new RequestManager();
        requestManager.makeRequest(showTimeCall, arrayDataLoadedListener);
    }

}
