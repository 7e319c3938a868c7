package com.rendalix.ammit.app.ui.activity;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.rendalix.ammit.app.R;
import com.rendalix.ammit.app.ui.fragment.NotificationFragment;
import com.rendalix.ammit.app.ui.fragment.SettingFragment;
import com.rendalix.ammit.app.ui.fragment.profile.ProfileFragment;
import com.rendalix.ammit.app.util.ConstantUtil;
import com.rendalix.ammit.app.util.SessionManager;
import com.readystatesoftware.viewbadger.BadgeView;

import net.alhazmy13.mediapicker.Image.ImagePicker;
import net.alhazmy13.mediapicker.Video.VideoPicker;

import pub.devrel.easypermissions.AppSettingsDialog;

/**
 * Hosts the profile, setting and notification screens in frameLayout. The toolbar icon for the
 * shown screen is tinted app_yellow and the other two are tinted white.
 */
public class UserActivity extends AppCompatActivity {

    private static final String TAG = "UserActivity";

    @BindView(R.id.toolbar) public Toolbar toolbar;
    @BindView(R.id.rlToolbar) RelativeLayout rlToolbar;
    @BindView(R.id.toolbar_back_container) LinearLayout rlToolbarBack;
    @BindView(R.id.toolbar_title) public TextView toolbarTitle;
    @BindView(R.id.ic_toolbar_profile) ImageView toolbarProfile;
    @BindView(R.id.ic_toolbar_setting) ImageView toolbarSetting;
    @BindView(R.id.ic_toolbar_notification) ImageView toolbarNotification;
    @BindView(R.id.toolbar_notification) LinearLayout llToolbarNotification;
    @BindView(R.id.frameLayout) FrameLayout frameLayout;

    ConstantUtil.ToolbarOption toolbarOption;
    public BadgeView badge;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user);
        ButterKnife.bind(this);
        SessionManager sessionManager = new SessionManager(UserActivity.this);

        // The extra is absent when the caller sets no option. It is then null, no branch below
        // matches, and no fragment is placed.
        toolbarOption = (ConstantUtil.ToolbarOption)
                getIntent().getSerializableExtra("toolbar_option");

        // This runs on every onCreate, so on recreation it replaces whatever fragment was
        // restored.
        if (toolbarOption == ConstantUtil.ToolbarOption.NOTIFICATION)
            onNotificationClick();
        else if (toolbarOption == ConstantUtil.ToolbarOption.SETTING)
            onSettingClick();
        else if (toolbarOption == ConstantUtil.ToolbarOption.PROFILE)
            onProfileClick();

        // The badge must exist before setBadge is called, because setBadge uses it without a null
        // check. It is attached to the same view that opens notifications.
        badge = new BadgeView(UserActivity.this, llToolbarNotification);
        // A count of zero or less leaves the badge hidden.
        if (sessionManager.getNotificationCount() > 0)
            setBadge(sessionManager.getNotificationCount());
    }

    @OnClick(R.id.toolbar_profile)
    public void onProfileClick() {
        toolbar.setBackgroundColor(getResources().getColor(R.color.primary));
        toolbarTitle.setText(getString(R.string.profile));
        toolbarProfile.setColorFilter(ContextCompat.getColor(UserActivity.this, R.color.app_yellow), PorterDuff.Mode.MULTIPLY);
        toolbarSetting.setColorFilter(ContextCompat.getColor(UserActivity.this, R.color.white), PorterDuff.Mode.MULTIPLY);
        toolbarNotification.setColorFilter(ContextCompat.getColor(UserActivity.this, R.color.white), PorterDuff.Mode.MULTIPLY);

        // There is no addToBackStack here, so replacing the current screen with the profile adds
        // no back-stack entry.
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        ProfileFragment profileFragment = new ProfileFragment();

        Bundle bundle = new Bundle();
        bundle.putBoolean("is_friend", false);
        profileFragment.setArguments(bundle);

        fragmentTransaction.replace(R.id.frameLayout, profileFragment);
        fragmentTransaction.commit();
    }

    /**
     * This is the only screen pushed to the back stack. Each click adds another entry, so repeated
     * clicks stack up several entries.
     */
    @OnClick(R.id.toolbar_setting)
    public void onSettingClick() {
        toolbar.setBackgroundColor(getResources().getColor(R.color.primary));
        toolbarTitle.setText(getString(R.string.setting));
        toolbarProfile.setColorFilter(ContextCompat.getColor(UserActivity.this, R.color.white), PorterDuff.Mode.MULTIPLY);
        toolbarSetting.setColorFilter(ContextCompat.getColor(UserActivity.this, R.color.app_yellow), PorterDuff.Mode.MULTIPLY);
        toolbarNotification.setColorFilter(ContextCompat.getColor(UserActivity.this, R.color.white), PorterDuff.Mode.MULTIPLY);

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        SettingFragment settingFragment = new SettingFragment();
        fragmentTransaction.replace(R.id.frameLayout, settingFragment).addToBackStack("tag");

        fragmentTransaction.commit();
    }

    @OnClick(R.id.toolbar_notification)
    public void onNotificationClick() {
        toolbar.setBackgroundColor(getResources().getColor(R.color.primary));
        toolbarTitle.setText(getString(R.string.notification));
        toolbarProfile.setColorFilter(ContextCompat.getColor(UserActivity.this, R.color.white), PorterDuff.Mode.MULTIPLY);
        toolbarSetting.setColorFilter(ContextCompat.getColor(UserActivity.this, R.color.white), PorterDuff.Mode.MULTIPLY);
        toolbarNotification.setColorFilter(ContextCompat.getColor(UserActivity.this, R.color.app_yellow), PorterDuff.Mode.MULTIPLY);

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        NotificationFragment notificationFragment = new NotificationFragment();
        fragmentTransaction.replace(R.id.frameLayout, notificationFragment);

        fragmentTransaction.commit();
    }

    @OnClick(R.id.toolbar_back_container)
    public void onBackClick() {
        onBackPressed();
    }

    /**
     * This never calls super. When there is nothing to pop, it finishes the activity itself.
     */
    @Override
    public void onBackPressed() {

        FragmentManager fm = getSupportFragmentManager();
        Fragment frag = fm.findFragmentById(R.id.frameLayout);

        // A visible setting screen counts its own entry, so it pops only when more than one entry
        // exists. With exactly one entry, back closes the activity instead of returning to the
        // screen below.
        if (frag instanceof SettingFragment && frag.isVisible()) {
            if (fm.getBackStackEntryCount() > 1) {
                Log.i("MainActivity", "popping backstack");
                fm.popBackStack();
            } else {
                Log.i("MainActivity", "nothing on backstack, calling super");
                finish();
            }
            return;
        }

        if (fm.getBackStackEntryCount() > 0) {
            Log.i("MainActivity", "popping backstack");
            fm.popBackStack();
        } else {
            Log.i("MainActivity", "nothing on backstack, calling super");
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful result for either request code goes to every fragment in the manager,
        // including fragments that did not start the request. Other results are not forwarded.
        if ((requestCode == ImagePicker.IMAGE_PICKER_REQUEST_CODE || requestCode == VideoPicker.VIDEO_PICKER_REQUEST_CODE) && resultCode == RESULT_OK) {
            for (Fragment fragment : getSupportFragmentManager().getFragments()) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }

        // The toast is shown for any result code, not only RESULT_OK.
        if (requestCode == AppSettingsDialog.DEFAULT_SETTINGS_REQ_CODE)
            Toast.makeText(this, R.string.returned_from_app_settings_to_activity, Toast.LENGTH_SHORT).show();
    }

    /**
     * Call this only after onCreate has created the badge. Repeated calls overwrite the text and
     * show the badge again.
     */
    public void setBadge(int number) {
        badge.setText(String.valueOf(number));
        badge.setTextSize(10);
        badge.setBadgePosition(BadgeView.POSITION_TOP_RIGHT);
        badge.setBadgeMargin(0,0);
        badge.show();
    }
}
