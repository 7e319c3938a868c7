/*
 * Main screen: a tabbed ViewPager whose pages come from the FragmentProvider constants, and a
 * toolbar whose profile, setting and notification buttons each open UserActivity with a different
 * "toolbar_option" extra. onCreate binds the views and builds the tabs. It sends the push token
 * while SessionManager reports it unsent, creates the notification badge and registers a receiver
 * for "pushNotification" broadcasts, which onDestroy unregisters. Each broadcast that carries data
 * raises the stored notification count and redraws the badge. Image and video picker results are
 * passed on to the hosted fragments.
 */
package com.rendalix.ammit.app.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.rendalix.ammit.app.R;
import com.rendalix.ammit.app.ui.FragmentProvider;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;
import com.rendalix.ammit.app.util.ConstantUtil;
import com.rendalix.ammit.app.util.SessionManager;
import com.rendalix.ammit.app.util.Util;
import com.rendalix.ammit.app.util.fcm.SendTokenToServer;
import com.crashlytics.android.Crashlytics;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.readystatesoftware.viewbadger.BadgeView;

import net.alhazmy13.mediapicker.Image.ImagePicker;
import net.alhazmy13.mediapicker.Video.VideoPicker;

import pub.devrel.easypermissions.AppSettingsDialog;

public class MainActivity extends AppCompatActivity {
    private static final String TAG = "MainActivity";
    @BindView(R.id.ic_toolbar_notification)
    ImageView icToolbarNotification;
    /**
     * Badge anchored on the notification button; it is created at the end of onCreate, so setBadge
     * must not run before that.
     */
    public BadgeView badge;
    @BindView(R.id.ic_toolbar_profile)
    ImageView icToolbarProfile;
    @BindView(R.id.ic_toolbar_setting)
    ImageView icToolbarSetting;
    @BindView(R.id.toolbar_notification)
    LinearLayout toolbarNotification;
    @BindView(R.id.toolbar_setting)
    LinearLayout toolbarSetting;
    @BindView(R.id.toolbar_profile)
    LinearLayout toolbarProfile;

    @BindView(R.id.tab)
    ViewGroup tab;
    @BindView(R.id.viewpager)
    ViewPager viewPager;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.toolbar_back)
    ImageView toolbarBack;
    /**
     * Tab strip inflated at runtime into tab rather than bound by ButterKnife.
     */
    private SmartTabLayout viewPagerTab;
    private SessionManager sessionManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Binding needs the layout set just above, so every @BindView field and @OnClick method
        // can be resolved.
        ButterKnife.bind(this);

        setSupportActionBar(toolbar);
        // getSupportActionBar returns the toolbar's action bar only after setSupportActionBar
        // above has run.
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        toolbarBack.setVisibility(View.GONE);

        sessionManager = new SessionManager(this);

        LayoutInflater inflater = LayoutInflater.from(this);
        // With attachToRoot false, inflate returns the smart tab layout itself, which addView then
        // puts into tab. The findViewById on the next line only finds the tab layout after this
        // add.
        tab.addView(inflater.inflate(R.layout.layout_smart_tab, tab, false));

        viewPagerTab = findViewById(R.id.viewpagertab);

        FragmentPagerItems pages = new FragmentPagerItems(this);

        // Adds one page per FragmentProvider constant, in declaration order: titleResId gives the
        // tab label and clazz the fragment class. A page's position therefore equals its
        // constant's ordinal, which onPageSelected relies on.
        for (FragmentProvider tabsEntry : FragmentProvider.values()) {
            pages.add(FragmentPagerItem.of(getString(tabsEntry.titleResId), tabsEntry.clazz));
        }

        FragmentPagerItemAdapter adapter = new FragmentPagerItemAdapter(getSupportFragmentManager(), pages);
        viewPager.setAdapter(adapter);
        viewPagerTab.setViewPager(viewPager);

        // Set on the tab layout, which forwards the pager's page events to this listener.
        viewPagerTab.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Position indexes FragmentProvider.values() directly, e.g. selecting the second
                // tab (position 1) shows the second constant's title. The soft keyboard is then
                // hidden so it does not stay open over the new page.
                toolbarTitle.setText(getString(FragmentProvider.values()[position].titleResId));
                Log.d(TAG, "Title: " + getString(FragmentProvider.values()[position].titleResId));
                Util.hideSoftKeyboard(MainActivity.this);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        logCrash();
        if (!sessionManager.isTokenSentToServer())
            SendTokenToServer.sendToken(this, sessionManager.getUserToken());

        badge = new BadgeView(this, toolbarNotification);

        // Registered on the application context, so it must be unregistered on that same context,
        // as onDestroy does.
        getApplicationContext().registerReceiver(myBroadcastReceiver, new IntentFilter("pushNotification"));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        getApplicationContext().unregisterReceiver(myBroadcastReceiver);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // forward image and video picker results to the hosted fragments
        if ((requestCode == ImagePicker.IMAGE_PICKER_REQUEST_CODE
                || requestCode == VideoPicker.VIDEO_PICKER_REQUEST_CODE)
                && resultCode == RESULT_OK) {
            // Every fragment the support FragmentManager currently holds gets the result, not only
            // the one that opened the picker. A fragment that does not check the request code will
            // act on results it never asked for.
            for (Fragment fragment : getSupportFragmentManager().getFragments()) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }

        // Shown whenever the user returns from the app settings screen opened through
        // EasyPermissions' dialog, whatever the result code.
        if (requestCode == AppSettingsDialog.DEFAULT_SETTINGS_REQ_CODE) {
            Toast.makeText(this, R.string.returned_from_app_settings_to_activity, Toast.LENGTH_SHORT)
                    .show();
        }
    }

    @OnClick(R.id.toolbar_profile)
    public void onProfileClick() {
        Intent intent = new Intent(this, UserActivity.class);
        intent.putExtra("toolbar_option", ConstantUtil.ToolbarOption.PROFILE);
        startActivity(intent);
    }

    @OnClick(R.id.toolbar_setting)
    public void onSettingClick() {
        Intent intent = new Intent(this, UserActivity.class);
        intent.putExtra("toolbar_option", ConstantUtil.ToolbarOption.SETTING);
        startActivity(intent);
    }

    @OnClick(R.id.toolbar_notification)
    public void onNotificationClick() {
        Intent intent = new Intent(this, UserActivity.class);
        intent.putExtra("toolbar_option", ConstantUtil.ToolbarOption.NOTIFICATION);
        startActivity(intent);
    }

    /**
     * Stores count as the notification count, then shows it on the badge at the top right, with
     * text size 10 and no margin; e.g. setBadge(3) stores 3 and displays "3".
     */
    public void setBadge(int count) {
        sessionManager.setNotificationCount(count);
        badge.setText(String.valueOf(count));
        badge.setTextSize(10);
        badge.setBadgePosition(BadgeView.POSITION_TOP_RIGHT);
        badge.setBadgeMargin(0, 0);
        badge.show();
    }

    /**
     * Handles the broadcasts registered for in onCreate; it runs on the main thread, so it may
     * touch the badge directly.
     */
    private final BroadcastReceiver myBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Log.i(TAG, "Broadcast received: " + action);
            // Only the "pushNotification" action is handled; any other action falls through with
            // nothing done.
            if (action.equals("pushNotification")) {

                // The message comes from the "notification_data" extra; a broadcast without it
                // only logs.
                String message = intent.getExtras().getString("notification_data");
                if (message != null) {
                    // The count is raised here and the new value passed to setBadge, which stores
                    // it again; e.g. a stored count of 2 becomes 3 and the badge reads "3".
                    sessionManager.setNotificationCount(sessionManager.getNotificationCount() + 1);
                    setBadge(sessionManager.getNotificationCount());
                    Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();

                    return;
                }
                Log.d(TAG, "Notification null");
            }
        }
    };

    /**
     * Sets a fixed user identifier, email and name on Crashlytics, which attaches them to later
     * crash reports.
     */
    private void logCrash() {
        Crashlytics.setUserIdentifier("com.rendalix.ammit.app");
        Crashlytics.setUserEmail("developer@mail.example");
        Crashlytics.setUserName("AMMIT");
    }
}
