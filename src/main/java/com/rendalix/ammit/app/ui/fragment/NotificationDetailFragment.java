/*
 * Shows one notification, decoded from its fragment arguments, and runs a banner pager that moves
 * forward on a timer. onCreate turns the JSON string stored under "notif_obj" into a Notification
 * with Gson. onViewCreated copies the notification's time, title and text into the bound views,
 * then calls init, which attaches the banner adapter and the indicator and starts the timer. The
 * timer thread only posts to a Handler, so page changes run on the main thread.
 */
package com.rendalix.ammit.app.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rendalix.ammit.app.R;
import com.rendalix.ammit.app.data.adapter.SlidingImageAdapter;
import com.rendalix.ammit.app.data.model.Banner;
import com.rendalix.ammit.app.data.model.Notification;
import com.rendalix.ammit.app.util.Util;
import com.google.gson.Gson;
import com.rd.PageIndicatorView;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class NotificationDetailFragment extends Fragment {
    @BindView(R.id.vp_notif_banner)
    ViewPager vpBanner;
    @BindView(R.id.piv_notif_indicator)
    PageIndicatorView vpIndicator;
    @BindView(R.id.tv_notif_time)
    TextView tvTime;
    @BindView(R.id.tv_notif_title)
    TextView tvTitle;
    @BindView(R.id.tv_notif_desc)
    TextView tvDesc;

    private Notification notification;

    private static final String[] IMAGES_BANNER = new String[]{"home_banner", "home_banner", "home_banner", "home_banner"};
    private ArrayList<Banner> imageList;

    /**
     * Static, so every instance of this fragment shares one page counter, and the counter keeps
     * its value when the view is created again.
     */
    private static int currentPage = 0;
    /**
     * Also static; init sets it from the size of the banner list before the timer starts.
     */
    private static int NUM_PAGES = 0;
    private Timer swipeTimer;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        // The key matches NotificationFragment.NOTIFICATION_OBJ, under which a caller stores the
        // notification as JSON.
        String notificationObj = args.getString("notif_obj");
        notification = new Gson().fromJson(notificationObj, Notification.class);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_notification_detail, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        tvTime.setText(notification.getTime());
        // The username goes through Util.fromHtml, so markup in it shows as styled text in the
        // title.
        tvTitle.setText(Util.fromHtml(notification.getUsername()));
        tvDesc.setText(notification.getContentText());

        init();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The banner timer belongs to this view; init starts a new one when the view is created
        // again.
        swipeTimer.cancel();
    }

    private void init(){
        imageList = new ArrayList<Banner>();

        vpBanner.setAdapter(new SlidingImageAdapter(getActivity(), imageList));

        vpIndicator.setViewPager(vpBanner);
        vpIndicator.setViewPager(vpBanner);

        // Auto start of viewpager
        NUM_PAGES = imageList.size();
        // The Handler is created on the thread that runs init, which is the main thread in
        // onViewCreated, so each posted Runnable runs where views may be changed.
        final Handler handler = new Handler();
        final Runnable Update = new Runnable() {
            public void run() {
                // Wraps the counter back to the first page. With 4 pages, items 0, 1, 2 and 3 are
                // shown; currentPage then reaches 4, is reset, and item 0 is shown again. The
                // post-increment leaves the counter pointing at the next page.
                if (currentPage >= NUM_PAGES) {
                    currentPage = 0;
                }
                vpBanner.setCurrentItem(currentPage++, true);
            }
        };
        swipeTimer = new Timer();
        // The first swipe comes after 3000 ms and then one every 3000 ms. The TimerTask runs on
        // the Timer's own thread, which is why it posts Update instead of touching the pager.
        swipeTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.post(Update);
            }
        }, 3000, 3000);
    }
}
