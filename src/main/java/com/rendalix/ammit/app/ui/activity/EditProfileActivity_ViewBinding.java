/*
 * Wires an EditProfileActivity to the views in its layout. The constructor looks up each required
 * view by id and stores it in the activity's fields. It also attaches click handlers that forward
 * to the activity's methods for the profile picture, the banner picker and the back container.
 * unbind reverses this by clearing every field and listener. The layout must be in place before
 * construction, and unbind succeeds only once.
 */
package com.rendalix.ammit.app.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rendalix.ammit.app.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class EditProfileActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; a null value here means the bindings are already cleared.
     */
    private EditProfileActivity target;

    /**
     * Keeps a view that has a click listener so unbind can remove that listener; it stays set
     * until unbind runs.
     */
    private View view2131296366;

    private View view2131296646;

    private View view2131296899;

    @UiThread
    public EditProfileActivity_ViewBinding(EditProfileActivity target) {
        // Uses the window's decor view as the search root, so the activity's layout must already
        // be set when this runs, or the required lookups below fail.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public EditProfileActivity_ViewBinding(final EditProfileActivity target, View source) {
        this.target = target;

        View view;
        // Each required lookup throws, using the quoted field name in its message, when the id is
        // absent or the view has another type. A layout change therefore fails here instead of
        // leaving a null field.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.rlToolbarOptions = Utils.findRequiredViewAsType(source, R.id.toolbar_options, "field 'rlToolbarOptions'", RelativeLayout.class);
        target.rlMainContainer = Utils.findRequiredViewAsType(source, R.id.editProfile_mainContainer, "field 'rlMainContainer'", RelativeLayout.class);
        target.rlEmailContainer = Utils.findRequiredViewAsType(source, R.id.rl_email_container, "field 'rlEmailContainer'", RelativeLayout.class);
        target.llContactSwitchContainer = Utils.findRequiredViewAsType(source, R.id.ll_contact_switch_container, "field 'llContactSwitchContainer'", LinearLayout.class);
        target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", EditText.class);
        target.etCountry = Utils.findRequiredViewAsType(source, R.id.et_country, "field 'etCountry'", TextView.class);
        target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
        target.etEmail = Utils.findRequiredViewAsType(source, R.id.et_email, "field 'etEmail'", EditText.class);
        // The view is fetched untyped first because it serves both as a field and as a click
        // target. castView then checks its type, and the untyped reference is kept so unbind can
        // detach the listener.
        view = Utils.findRequiredView(source, R.id.civ_profilePic, "field 'civProfilePic' and method 'onProfilePictureClick'");
        target.civProfilePic = Utils.castView(view, R.id.civ_profilePic, "field 'civProfilePic'", CircleImageView.class);
        view2131296366 = view;
        // The debouncing listener filters rapid repeated clicks before the activity's handler is
        // called.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onProfilePictureClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_profileBannerPicker, "field 'ivBannerPicker' and method 'onProfileBannerPickerClick'");
        target.ivBannerPicker = Utils.castView(view, R.id.iv_profileBannerPicker, "field 'ivBannerPicker'", ImageView.class);
        view2131296646 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onProfileBannerPickerClick();
            }
        });
        target.ivBanner = Utils.findRequiredViewAsType(source, R.id.iv_profileBanner, "field 'ivBanner'", ImageView.class);
        target.toolbarBack = Utils.findRequiredViewAsType(source, R.id.toolbar_back, "field 'toolbarBack'", ImageView.class);
        target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
        target.swEmailShow = Utils.findRequiredViewAsType(source, R.id.sw_email_show, "field 'swEmailShow'", Switch.class);
        target.swContactShow = Utils.findRequiredViewAsType(source, R.id.sw_contact_show, "field 'swContactShow'", Switch.class);
        target.btnEditProfile = Utils.findRequiredViewAsType(source, R.id.btn_edit_profile, "field 'btnEditProfile'", Button.class);
        // This container is bound only for its click handler; no activity field receives it, so
        // its reference lives solely in this binding.
        view = Utils.findRequiredView(source, R.id.toolbar_back_container, "method 'onBackClick'");
        view2131296899 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onBackClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // A local copy lets the activity's fields be cleared after this.target is nulled. A second
        // unbind then finds null and throws.
        EditProfileActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.rlToolbarOptions = null;
        target.rlMainContainer = null;
        target.rlEmailContainer = null;
        target.llContactSwitchContainer = null;
        target.etName = null;
        target.etCountry = null;
        target.etPhone = null;
        target.etEmail = null;
        target.civProfilePic = null;
        target.ivBannerPicker = null;
        target.ivBanner = null;
        target.toolbarBack = null;
        target.toolbarTitle = null;
        target.swEmailShow = null;
        target.swContactShow = null;
        target.btnEditProfile = null;

        // The anonymous listeners capture target, so leaving them attached would keep the activity
        // reachable from its views after unbinding.
        view2131296366.setOnClickListener(null);
        view2131296366 = null;
        view2131296646.setOnClickListener(null);
        view2131296646 = null;
        view2131296899.setOnClickListener(null);
        view2131296899 = null;
    }
}
