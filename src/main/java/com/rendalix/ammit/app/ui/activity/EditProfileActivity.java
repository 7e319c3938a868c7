/*
 * Edits the signed-in user's profile (name, country, phone, email visibility, avatar and banner)
 * and uploads it as one multipart request. onCreate fills the form from the session profile or
 * from social sign-up extras, depending on the ProfileView extra (REGISTER or SETTING). Tapping
 * the avatar or banner opens an image picker, then a cropper, and the cropped file path is kept in
 * static fields. Which image the path belongs to depends on the static isProfilePic flag. On
 * submit, Saripaar validation and a phone check lead to updateProfile. A 200 status copies the
 * returned fields into the session profile and moves on to AlertActivity.
 */
package com.rendalix.ammit.app.ui.activity;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.rendalix.ammit.app.R;
import com.rendalix.ammit.app.data.model.Profile;
import com.rendalix.ammit.app.network.ApiService;
import com.rendalix.ammit.app.network.AppClient;
import com.rendalix.ammit.app.network.DataLoadedListener;
import com.rendalix.ammit.app.network.RequestManager;
import com.rendalix.ammit.app.network.response.BaseResponse;
import com.rendalix.ammit.app.network.response.ResponseWrapper;
import com.rendalix.ammit.app.ui.dialog.AppDialog;
import com.rendalix.ammit.app.util.ConstantUtil;
import com.rendalix.ammit.app.util.SessionManager;
import com.rendalix.ammit.app.util.Util;
import com.rendalix.ammit.app.util.media.MimeUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.Gson;
import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.NotEmpty;
import com.mukesh.countrypicker.Country;
import com.mukesh.countrypicker.CountryPicker;
import com.mukesh.countrypicker.OnCountryPickerListener;
import com.theartofdev.edmodo.cropper.CropImage;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.List;

import net.alhazmy13.mediapicker.Image.ImagePicker;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Receives Saripaar validation callbacks and EasyPermissions permission callbacks, so the activity
 * itself is the listener for both.
 */
public class EditProfileActivity extends AppCompatActivity implements Validator.ValidationListener, EasyPermissions.PermissionCallbacks {

    private static final String TAG = EditProfileActivity.class.getSimpleName();

    @BindView(R.id.btn_edit_profile)
    Button btnEditProfile;
    @BindView(R.id.civ_profilePic)
    CircleImageView civProfilePic;
    @NotEmpty
    @BindView(R.id.et_name)
    EditText etName;
    /**
     * A TextView rather than an input, because its text is only set by the country picker dialog
     * opened when it is tapped.
     */
    @BindView(R.id.et_country)
    TextView etCountry;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @NotEmpty
    @BindView(R.id.et_email)
    EditText etEmail;
    @BindView(R.id.rl_email_container)
    RelativeLayout rlEmailContainer;
    @BindView(R.id.sw_email_show)
    Switch swEmailShow;
    @BindView(R.id.sw_contact_show)
    Switch swContactShow;
    @BindView(R.id.editProfile_mainContainer)
    RelativeLayout rlMainContainer;
    @BindView(R.id.ll_contact_switch_container)
    LinearLayout llContactSwitchContainer;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.toolbar_back)
    ImageView toolbarBack;
    @BindView(R.id.toolbar_options)
    RelativeLayout rlToolbarOptions;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.iv_profileBanner)
    ImageView ivBanner;
    @BindView(R.id.iv_profileBannerPicker)
    ImageView ivBannerPicker;

    private CountryPicker countryPicker;
    private AppDialog appDialog;
    private ProgressDialog progressDialog;
    private SessionManager sessionManager;
    private Profile profile;
    private Validator validator;
    /**
     * Set just before the picker opens and read twice afterwards: once to choose the crop ratio,
     * once to decide whether the cropped path goes to mediaPath or mediaBannerPath. Unlike the
     * paths, onCreate never resets it.
     */
    private static boolean isProfilePic = true;
    private ConstantUtil.ProfileView profileView;
    private Gson gson;
    private ApiService mApiService;
    private DataLoadedListener dataLoadedListener;
    private RequestManager requestManager;
    private Bitmap profileBitmap = null;
    private String userPhoto;
    private String userName;
    private ConstantUtil.SignupType signupType;
    private static final int RC_CAMERA_PERM = 123;
    private static final int RC_READ_WRITE_EXTERNAL_STORAGE_PERM = 124;
    /**
     * Static like isProfilePic, so a path picked or saved earlier survives the screen being
     * recreated; a freshly opened screen clears it in onCreate. updateProfile uploads whatever it
     * holds when the form is submitted.
     */
    private static String mediaPath;
    /**
     * The banner counterpart of mediaPath; it is sent as the profile_cover_photo part when not
     * null.
     */
    private static String mediaBannerPath;
    /**
     * Both storage permissions are checked and requested together under one request code.
     */
    private static final String READ_AND_WRITE_EXTERNAL_STORAGE[] = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_profile);
        ButterKnife.bind(this);
        // Clearing only on a fresh start means a recreated screen (non-null savedInstanceState)
        // keeps images already picked but not yet uploaded.
        if (savedInstanceState == null) {
            mediaPath = null;
            mediaBannerPath = null;
        }

        appDialog = new AppDialog(this);
        sessionManager = new SessionManager(this);
        gson = new Gson();
        validator = new Validator(this);
        validator.setValidationListener(this);
        // The mode extra drives the switch below; if it is absent, no branch runs, so the fields
        // stay empty and the button gets no click listener.
        profileView = (ConstantUtil.ProfileView) getIntent().getSerializableExtra("call_profile");
        signupType = (ConstantUtil.SignupType) getIntent().getSerializableExtra("sign_up_type");
        // This session profile object is later updated in place with the server's values and
        // written back to the session.
        profile = sessionManager.getProfile();

        setSupportActionBar(toolbar);
        // The up arrow is turned off because the custom toolbarBack view handles going back
        // through onBackClick.
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        toolbarTitle.setText(R.string.edit_profile);
        rlToolbarOptions.setVisibility(View.GONE);
        // Only social sign-ups pass a name and photo URL in the intent; for other types, userName
        // and userPhoto stay null.
        if (signupType != null && signupType == ConstantUtil.SignupType.SOCIAL) {
            userName = getIntent().getStringExtra("user_name");
            userPhoto = getIntent().getStringExtra("user_image");
        }
        if (profileView != null) {
            switch (profileView) {
                // During registration, back navigation, the email section and the contact switch
                // container are hidden. The switches are never set from the profile here, so their
                // layout state is what gets sent.
                case REGISTER:
                    toolbarBack.setVisibility(View.GONE);
                    rlEmailContainer.setVisibility(View.GONE);
                    llContactSwitchContainer.setVisibility(View.GONE);

                    if (signupType == ConstantUtil.SignupType.SOCIAL) {
                        if (userPhoto != null) {
                            // The photo is loaded as a Bitmap into a SimpleTarget instead of
                            // straight into a view, so it can be written to a local file whose
                            // path can be uploaded like a picked image.
                            Glide.with(this)
                                    .asBitmap()
                                    .load(userPhoto)
                                    .apply(new RequestOptions()
                                            .placeholder(R.drawable.default_banner)
                                            .centerCrop())
                                    .into(new SimpleTarget<Bitmap>() {
                                        @Override
                                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                            profileBitmap = resource;
                                            civProfilePic.setImageBitmap(profileBitmap);
                                            // save the bitmap and keep its file path for upload
                                            mediaPath = Util.saveToInternalStorage(getApplicationContext(), profileBitmap);
                                            Log.d(TAG, "mediaPath: " + mediaPath);
                                        }
                                    });
                        }
                        // Shows the same photo directly in the avatar view; the bitmap callback
                        // above sets the avatar again once its load finishes.
                        Glide.with(EditProfileActivity.this)
                                .load(userPhoto)
                                .into(civProfilePic);

                        if (userName != null)
                            etName.setText(userName);
                    } else {
                        // For non-social registration, the form is prefilled from the stored
                        // profile; banner and email are not loaded in this mode.
                        if (profile.getProfilePic() != null) {
                            Glide.with(EditProfileActivity.this)
                                    .load(profile.getProfilePic())
                                    .into(civProfilePic);
                        }
                        if (profile.getName() != null)
                            etName.setText(profile.getName());
                        if (profile.getCountry() != null)
                            etCountry.setText(profile.getCountry());
                        if (profile.getContactNo() != null)
                            etPhone.setText(profile.getContactNo());
                    }
                    // Validation results come back through onValidationSucceeded or
                    // onValidationFailed, not through a return value.
                    btnEditProfile.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            validator.validate();
                        }
                    });
                    break;
                // The settings mode shows every field, including banner and email. A public flag
                // equal to 1 turns its switch on; any other value leaves the switch as the layout
                // set it.
                case SETTING:
                    toolbarBack.setVisibility(View.VISIBLE);
                    if (profile.getProfilePic() != null)
                        Glide.with(EditProfileActivity.this)
                                .load(profile.getProfilePic())
                                .into(civProfilePic);
                    if (profile.getProfileBanner() != null)
                        Glide.with(EditProfileActivity.this)
                                .load(profile.getProfileBanner())
                                .apply(new RequestOptions()
                                        .placeholder(R.drawable.default_banner)
                                        .centerCrop())
                                .into(ivBanner);
                    if (profile.getName() != null)
                        etName.setText(profile.getName());
                    if (profile.getCountry() != null)
                        etCountry.setText(profile.getCountry());
                    if (profile.getContactNo() != null)
                        etPhone.setText(profile.getContactNo());
                    if (profile.getEmail() != null)
                        etEmail.setText(profile.getEmail());
                    if (profile.getIsPublicEmail() == 1)
                        swEmailShow.setChecked(true);
                    if (profile.getIsPublicPhone() == 1)
                        swContactShow.setChecked(true);

                    btnEditProfile.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            validator.validate();
                        }
                    });
            }
        }
        // event country picker
        countryPicker = new CountryPicker.Builder().with(this)
                .listener(new OnCountryPickerListener() {
                    @Override
                    public void onSelectCountry(Country country) {
                        Log.d(TAG, "country: " + country.getName());
                        etCountry.setText(country.getName());
                    }
                })
                .build();

        etCountry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                countryPicker.showDialog(getSupportFragmentManager());
            }
        });
    }

    /**
     * Handles two results in sequence. The picker result starts the cropper, and the cropper
     * result stores and shows the final file. Cancelled results fall through without changing the
     * stored paths.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // result of the image picker
        if (requestCode == ImagePicker.IMAGE_PICKER_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                // The picker returns its chosen paths under this extra. Only the first is used,
                // since both pickers disallow multiple images.
                List<String> mPaths = (List<String>) data.getSerializableExtra("EXTRA_IMAGE_PATH");

                if (mPaths.size() > 0) {
                    String imagePath = mPaths.get(0);
                    Log.d(TAG, "mPath Image: " + imagePath);

                    Uri resultUri = Uri.fromFile(new File(imagePath));
                    // The avatar is cropped 2:2, a square. The banner uses 5:3, so a
                    // 1000-pixel-wide banner crop is 600 pixels high.
                    if (isProfilePic) {
                        CropImage.activity(resultUri)
                                .setAspectRatio(2, 2)
                                .setAutoZoomEnabled(true)
                                .start(this);
                    } else {
                        CropImage.activity(resultUri)
                                .setAspectRatio(5, 3)
                                .setAutoZoomEnabled(true)
                                .start(this);
                    }
                }
            }
        }
        // Checked separately from the picker block, since the cropper started above reports back
        // under its own request code.
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == RESULT_OK) {
                Uri resultUri = result.getUri();
                Log.d(TAG, "mPath Image: " + resultUri.getPath());
                if (isProfilePic) {
                    // The cropped file replaces any earlier avatar path, including one saved from
                    // a social sign-up photo, and is what gets uploaded on submit.
                    mediaPath = resultUri.getPath();
                    Glide.with(this)
                            .load(mediaPath)
                            .into(civProfilePic);
                } else {
                    mediaBannerPath = resultUri.getPath();
                    Glide.with(this)
                            .load(mediaBannerPath)
                            .into(ivBanner);
                }
            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                Exception error = result.getError();
                Toast.makeText(this, error.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    @OnClick(R.id.toolbar_back)
    public void onBackClick() {
        onBackPressed();
    }

    @OnClick(R.id.civ_profilePic)
    public void onProfilePictureClick() {
        // Must be set before build() opens the picker, because onActivityResult reads it to route
        // the result to the avatar.
        isProfilePic = true;
        new ImagePicker.Builder(this)
                .mode(ImagePicker.Mode.CAMERA_AND_GALLERY)
                .compressLevel(ImagePicker.ComperesLevel.MEDIUM)
                .directory(ImagePicker.Directory.DEFAULT)
                .extension(ImagePicker.Extension.PNG)
                .scale(600, 600)
                .allowMultipleImages(false)
                .enableDebuggingMode(true)
                .build();
    }

    @OnClick(R.id.iv_profileBannerPicker)
    public void onProfileBannerPickerClick() {
        // Setting the flag to false routes the next picker and crop result to the banner path and
        // view.
        isProfilePic = false;
        new ImagePicker.Builder(this)
                .mode(ImagePicker.Mode.CAMERA_AND_GALLERY)
                .compressLevel(ImagePicker.ComperesLevel.MEDIUM)
                .directory(ImagePicker.Directory.DEFAULT)
                .extension(ImagePicker.Extension.PNG)
                .scale(600, 600)
                .allowMultipleImages(false)
                .enableDebuggingMode(true)
                .build();
    }

    @Override
    public void onValidationSucceeded() {
        String name = etName.getText().toString();
        String country = etCountry.getText().toString();
        String phoneNo = etPhone.getText().toString();
        if (!phoneNo.isEmpty()) {
            if (Util.isValidPhoneNumber(phoneNo)) {
                updateProfile(mediaPath, mediaBannerPath, name, country, phoneNo);
            } else {
                etPhone.setError("Invalid Phone number");
            }
        } else {
            updateProfile(mediaPath, mediaBannerPath, name, country, phoneNo);
        }

    }

    @Override
    public void onValidationFailed(List<ValidationError> errors) {
        // Each failing view gets its own message. Errors on EditTexts appear inline; errors on any
        // other view appear as a toast.
        for (ValidationError error : errors) {
            View view = error.getView();
            String message = error.getCollatedErrorMessage(this);

            // Display error messages ;)
            if (view instanceof EditText) {
                ((EditText) view).setError(message);
            } else {
                Toast.makeText(this, message, Toast.LENGTH_LONG).show();
            }
        }
    }

    private boolean hasCameraPermission() {
        return EasyPermissions.hasPermissions(this, Manifest.permission.CAMERA);
    }

    private boolean hasReadAndWriteExternalStoragePermissions() {
        return EasyPermissions.hasPermissions(this, READ_AND_WRITE_EXTERNAL_STORAGE);
    }

    /**
     * EasyPermissions calls this annotated method again once every permission for RC_CAMERA_PERM
     * is granted, so the granted branch runs on that later call.
     */
    @AfterPermissionGranted(RC_CAMERA_PERM)
    public void cameraTask() {
        if (hasCameraPermission()) {
            Toast.makeText(this, "TODO: Camera things", Toast.LENGTH_LONG).show();
        } else {
            // Ask for one permission
            EasyPermissions.requestPermissions(
                    this,
                    getString(R.string.rationale_camera),
                    RC_CAMERA_PERM,
                    Manifest.permission.CAMERA);
        }
    }

    /**
     * Re-run by EasyPermissions after both storage permissions are granted. If only one of the two
     * is granted, the request branch runs again.
     */
    @AfterPermissionGranted(RC_READ_WRITE_EXTERNAL_STORAGE_PERM)
    public void readWriteStorageTask() {
        if (hasReadAndWriteExternalStoragePermissions()) {
            Toast.makeText(this, "TODO: Location and Contacts things", Toast.LENGTH_LONG).show();
        } else {
            // Ask for both permissions
            EasyPermissions.requestPermissions(
                    this,
                    getString(R.string.rationale_read_write),
                    RC_READ_WRITE_EXTERNAL_STORAGE_PERM,
                    READ_AND_WRITE_EXTERNAL_STORAGE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Forwarding the raw result lets EasyPermissions dispatch to onPermissionsGranted,
        // onPermissionsDenied and the matching @AfterPermissionGranted method.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // Only a permanent denial ("don't ask again") opens the app settings dialog; an ordinary
        // denial just leaves the task unrun.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this).build().show();
        }
    }

    /**
     * Builds every multipart part from the form, starts the request and shows a progress dialog
     * that both outcomes of the listener dismiss. Image parts stay null when no path was picked or
     * saved.
     */
    private void updateProfile(String mediaPath, String bannerPath, String userName, String country, String phone) {
        progressDialog = appDialog.showProgressDialog(getString(R.string.updating));
        mApiService = AppClient.getClient().create(ApiService.class);
        MultipartBody.Part body = null, bannerBody = null;
        if (mediaPath != null) {
            File file = new File(mediaPath);
            // The part's content type comes from MimeUtil applied to the file path, and the
            // original file name is kept in the form-data header.
            RequestBody reqFile = RequestBody.create(MediaType.parse(MimeUtil.getMimeType(file.getAbsolutePath())), file);
            body = MultipartBody.Part.createFormData("profile_picture", file.getName(), reqFile);
        }
        if (bannerPath != null) {
            File file = new File(bannerPath);
            RequestBody reqFile = RequestBody.create(MediaType.parse(MimeUtil.getMimeType(file.getAbsolutePath())), file);
            bannerBody = MultipartBody.Part.createFormData("profile_cover_photo", file.getName(), reqFile);
        }

        // Switch states are sent as text flags: checked gives "1", unchecked gives "0", matching
        // the 1 that onCreate treats as public.
        String publicEmail = String.valueOf(swEmailShow.isChecked() ? 1 : 0);
        String publicPhone = String.valueOf(swContactShow.isChecked() ? 1 : 0);

        // Text fields go as form-typed parts. The user id comes from the session profile, not from
        // the form.
        RequestBody language = RequestBody.create(MultipartBody.FORM, sessionManager.getLanguage());
        RequestBody userId = RequestBody.create(MultipartBody.FORM, String.valueOf(profile.getUserId()));
        RequestBody name = RequestBody.create(MultipartBody.FORM, userName);
        RequestBody contact = RequestBody.create(MultipartBody.FORM, phone);
        RequestBody countryName = RequestBody.create(MultipartBody.FORM, country);
        RequestBody email = RequestBody.create(MultipartBody.FORM, etEmail.getText().toString());
        RequestBody emailShow = RequestBody.create(MultipartBody.FORM, publicEmail);
        RequestBody publicPhoneShow = RequestBody.create(MultipartBody.FORM, publicPhone);

        // The order of arguments must match the parameter order of ApiService.updateProfile.
        Call<BaseResponse> updateProfileRequest = mApiService.updateProfile(language, userId, name, body, bannerBody, contact, email, countryName, emailShow, publicPhoneShow);
        dataLoadedListener = new DataLoadedListener() {
            @Override
            public void onDataLoaded(Response<BaseResponse> response) {
                progressDialog.dismiss();
                BaseResponse updateProfileResponse = response.body();
                Log.d(TAG, "appLoginResponse: " + gson.toJson(updateProfileResponse));
                // Success is judged by the status code in the response body, not by the HTTP
                // status.
                if (updateProfileResponse.getStatusCode() == 200) {
                    ResponseWrapper<Profile> profileResponseWrapper = new ResponseWrapper<>();
                    // The untyped response payload is turned back into JSON and unwrapped as a
                    // Profile, so it can be read through typed getters.
                    Profile profile = profileResponseWrapper.unwrap(gson.toJson(updateProfileResponse.getResponse()), Profile.class);

                    // Only selected fields are copied into the existing session profile, so values
                    // the server does not return here, such as user id and email, are kept.
                    EditProfileActivity.this.profile.setName(profile.getName());
                    EditProfileActivity.this.profile.setCountry(profile.getCountry());
                    EditProfileActivity.this.profile.setContactNo(profile.getContactNo());
                    EditProfileActivity.this.profile.setProfilePic(profile.getProfilePic());
                    EditProfileActivity.this.profile.setProfileBanner(profile.getProfileBanner());
                    EditProfileActivity.this.profile.setCountryCode(profile.getCountryCode());
                    EditProfileActivity.this.profile.setIsPublicEmail(profile.getIsPublicEmail());
                    EditProfileActivity.this.profile.setIsPublicPhone(profile.getIsPublicPhone());
                    // Profile setup is marked complete after any successful update, in both
                    // registration and settings modes.
                    EditProfileActivity.this.profile.setIsProfileSetupComplete(1);
                    sessionManager.setProfile(EditProfileActivity.this.profile);

                    // AlertActivity receives the same mode as this screen plus the PROFILE_UPDATE
                    // alert type. finish() removes this screen so back does not return to the
                    // submitted form.
                    Intent alertActivity = new Intent(EditProfileActivity.this, AlertActivity.class);
                    if (profileView != null) {
                        switch (profileView) {
                            case REGISTER:
                                alertActivity.putExtra("view_type", ConstantUtil.ProfileView.REGISTER);
                                break;
                            case SETTING:
                                alertActivity.putExtra("view_type", ConstantUtil.ProfileView.SETTING);
                                break;
                        }
                    }
                    alertActivity.putExtra("alert_type", ConstantUtil.AlertType.PROFILE_UPDATE);
                    startActivity(alertActivity);
                    finish();
                } else {
                    // On a non-200 status, the server's message is shown and the screen stays
                    // open, so the user can correct the fields and resubmit.
                    Snackbar.make(rlMainContainer, updateProfileResponse.getMessage(), Snackbar.LENGTH_LONG).show();
                }
            }

            @Override
            public void onDataLoadError() {
                // A failed request only closes the progress dialog and shows no message.
                progressDialog.dismiss();
            }
        };
        // RequestManager runs the call and reports the outcome to the listener above.
        requestManager = new RequestManager();
        requestManager.makeRequest(updateProfileRequest, dataLoadedListener);
    }
}
