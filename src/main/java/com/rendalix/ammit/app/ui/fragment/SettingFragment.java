/*
 * Builds a five-row settings menu once the view exists and maps each click to an action by the
 * row's index in settingMenuList. Edit profile opens an activity. Change password and contact us
 * swap in another fragment. Language opens a dialog whose callback saves the choice and restarts
 * MainActivity in a new task. Log out clears the session and the Facebook login, then starts
 * UserAuthActivity in a new task. sessionManager is created in onCreate, before any view or click
 * handler can use it.
 */
package com.rendalix.ammit.app.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rendalix.ammit.app.R;
import com.rendalix.ammit.app.data.adapter.SettingMenuAdapter;
import com.rendalix.ammit.app.data.listener.LanguageChangeListener;
import com.rendalix.ammit.app.data.model.SettingMenu;
import com.rendalix.ammit.app.ui.activity.EditProfileActivity;
import com.rendalix.ammit.app.ui.activity.MainActivity;
import com.rendalix.ammit.app.ui.activity.UserAuthActivity;
import com.rendalix.ammit.app.ui.dialog.AppDialog;
import com.rendalix.ammit.app.util.ConstantUtil;
import com.rendalix.ammit.app.util.SessionManager;
import com.rendalix.ammit.app.util.SimpleDividerItemDecoration;
import com.rendalix.ammit.app.util.language.Language;
import com.facebook.login.LoginManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Settings menu shown in UserActivity: edit profile, change password, language, contact us and
 * log out. Change password and contact us replace this screen in frameLayout on the back stack.
 */
public class SettingFragment extends Fragment {

    @BindView(R.id.rv_setting_menu)
    RecyclerView rvSettingMenu;

    private SessionManager sessionManager;
    private List<SettingMenu> settingMenuList;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here rather than in onViewCreated so it exists for the whole fragment, including
        // the dialog callback.
        sessionManager = new SessionManager(getActivity());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_setting, container, false);
        // Must run before onViewCreated uses rvSettingMenu; the field is null until binding.
        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The click handler below tells the rows apart by their position in this list.
        settingMenuList = new ArrayList<>();
        settingMenuList.add(new SettingMenu(R.drawable.ic_setting_edit_profile, getString(R.string.edit_profile)));
        settingMenuList.add(new SettingMenu(R.drawable.ic_setting_change_password, getString(R.string.setting_change_password)));
        settingMenuList.add(new SettingMenu(R.drawable.ic_setting_language, getString(R.string.setting_language)));
        settingMenuList.add(new SettingMenu(R.drawable.ic_setting_contact_us, getString(R.string.setting_contact_us)));
        settingMenuList.add(new SettingMenu(R.drawable.ic_setting_logout, getString(R.string.setting_logout)));

        // The adapter gets the same list instances that the click handler searches, so indexOf
        // finds the clicked row.
        SettingMenuAdapter settingMenuAdapter = new SettingMenuAdapter(getActivity(), settingMenuList, new SettingMenuAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(SettingMenu item) {
                // SettingMenu does not override equals, so indexOf matches the exact object.
                // Example: the logout row is added fifth, so it has index 4. An item not in the
                // list gives -1 and no case runs. Adding or reordering rows above means changing
                // these cases too.
                switch (settingMenuList.indexOf(item)) {
                    case 0:
                        onEditProfileClick();
                        break;
                    case 1:
                        showFragment(new ChangePasswordFragment());
                        break;
                    case 2:
                        onLanguageClick();
                        break;
                    case 3:
                        showFragment(new ContactUsFragment());
                        break;
                    case 4:
                        onLogoutClick();
                        break;
                }
            }
        });
        rvSettingMenu.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvSettingMenu.addItemDecoration(new SimpleDividerItemDecoration(getActivity()));
        rvSettingMenu.setAdapter(settingMenuAdapter);
    }

    private void onEditProfileClick() {
        Intent intent = new Intent(getActivity(), EditProfileActivity.class);
        // Passes ConstantUtil.ProfileView.SETTING under the key "call_profile".
        intent.putExtra("call_profile", ConstantUtil.ProfileView.SETTING);
        startActivity(intent);
    }

    /**
     * On the back stack, so that back (and ChangePasswordFragment's onBackPressed after saving)
     * returns to this menu.
     */
    private void showFragment(Fragment fragment) {
        // Uses the activity's fragment manager, so the host layout must contain frameLayout.
        // replace removes this menu's view until the transaction is popped.
        getActivity().getSupportFragmentManager().beginTransaction()
                .replace(R.id.frameLayout, fragment)
                .addToBackStack("tag")
                .commit();
    }

    private void onLanguageClick() {
        // The listener is set before showLanguageDialog, so the dialog always has a callback to
        // call.
        AppDialog appDialog = new AppDialog(getActivity());
        appDialog.setLanguageChangeListener(new LanguageChangeListener() {
            @Override
            public void onLanguageChange(int pref) {
                // 1 = English, 2 = Arabic. Both stores are updated: the session's language (sent to
                // the server) and Language's preferred locale.
                if (pref == 1) {
                    sessionManager.setLanguage(ConstantUtil.Lang.EN.name());
                    Language.setEnglish(getActivity());
                } else if (pref == 2) {
                    sessionManager.setLanguage(ConstantUtil.Lang.AR.name());
                    Language.setArabic(getActivity());
                }
                // Makes HomeFragment reload its lists in the new language once.
                sessionManager.setIsAppRestart(true);
                Intent intent = new Intent(getActivity(), MainActivity.class);
                // CLEAR_TASK with NEW_TASK finishes every activity in the task, so the app starts
                // again from a fresh MainActivity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        });
        appDialog.showLanguageDialog();
    }

    private void onLogoutClick() {
        // The session is cleared first, then the Facebook login, and only then does the auth
        // screen open. Its cleared task leaves no signed-in screen to go back to.
        sessionManager.clearSession();
        LoginManager.getInstance().logOut();
        Intent intent = new Intent(getActivity(), UserAuthActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }
}
