/*
 * Drives the sign-in screen. It swaps a login or registration form into one panel, and turns a
 * Facebook or Twitter sign-in into a lookup of the social ID on the app server. The paths end in
 * doAppLogin or checkSocialUser, which, on a 200 status with a verified email, store the profile
 * in SessionManager and open either the main screen or profile setup. A social ID the server
 * answers with status 500 and a null payload is registered through doAppRegister and then looked
 * up again. The static USER_* fields carry the latest social identity across these asynchronous
 * callbacks, and isLogin records which form is showing.
 */
package com.rendalix.ammit.app.ui.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.rendalix.ammit.app.R;
import com.rendalix.ammit.app.data.bus.Events;
import com.rendalix.ammit.app.data.listener.LoginListener;
import com.rendalix.ammit.app.data.listener.RegisterListener;
import com.rendalix.ammit.app.data.model.Profile;
import com.rendalix.ammit.app.network.ApiService;
import com.rendalix.ammit.app.network.AppClient;
import com.rendalix.ammit.app.network.DataLoadedListener;
import com.rendalix.ammit.app.network.RequestManager;
import com.rendalix.ammit.app.network.response.BaseResponse;
import com.rendalix.ammit.app.network.response.ResponseWrapper;
import com.rendalix.ammit.app.ui.dialog.AppDialog;
import com.rendalix.ammit.app.ui.fragment.auth.LoginFragment;
import com.rendalix.ammit.app.ui.fragment.auth.RegisterFragment;
import com.rendalix.ammit.app.util.ConstantUtil;
import com.rendalix.ammit.app.util.SessionManager;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.gson.Gson;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;
import com.twitter.sdk.android.core.identity.TwitterLoginButton;
import com.twitter.sdk.android.core.models.User;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class UserAuthActivity extends AppCompatActivity {

    private static final String TAG = "UserAuthActivity";
    /**
     * These are static, so they hold the values of the most recent social sign-in for the whole
     * process rather than per activity instance. doAppRegister reads USER_IMAGE from here when it
     * re-runs the social check.
     */
    private static String USER_EMAIL = "";
    private static String USER_ID = "";
    private static String USER_IMAGE = "";
    private static String USER_NAME = "";
    @BindView(R.id.auth_mainLayout)
    RelativeLayout rlMainContainer;
    @BindView(R.id.auth_bg_back)
    ImageView authBgBack;
    @BindView(R.id.auth_bg_front)
    ImageView authBgFront;
    @BindView(R.id.auth_title)
    TextView authTitle;
    @BindView(R.id.login_button_twitter)
    TwitterLoginButton loginButtonTwitter;
    /**
     * Runs the Twitter authorization started in onTwitterLoginClick; onCreate creates a new one
     * each time.
     */
    TwitterAuthClient mTwitterAuthClient;
    /**
     * True while the login form is in the panel. onAuthTitleClick reads it to pick the form to
     * swap in next, and the two init methods set it.
     */
    private boolean isLogin = true;
    /**
     * Receives Facebook login results. It must exist before onActivityResult forwards to it, which
     * initFbLogin in onCreate ensures.
     */
    private CallbackManager callbackManager;

    private FragmentManager fm;

    private AppDialog appDialog;
    /**
     * Each request method shows a new dialog and stores it here, and both callbacks of that
     * request dismiss it.
     */
    private ProgressDialog progressDialog;
    /**
     * Each request method overwrites this field and the two below, so they refer to the latest
     * request only.
     */
    private DataLoadedListener dataLoadedListener;
    private RequestManager requestManager;
    private ApiService mApiService;
    private LoginListener loginListener;
    private RegisterListener registerListener;
    private SessionManager sessionManager;
    private Gson gson;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_auth);
        ButterKnife.bind(this);
        appDialog = new AppDialog(this);
        sessionManager = new SessionManager(this);
        gson = new Gson();
        // Ends any Facebook session left from before, so a later Facebook tap runs a new login
        // instead of reusing it.
        LoginManager.getInstance().logOut();
        mTwitterAuthClient = new TwitterAuthClient();

        fm = getSupportFragmentManager();
        initLoginFragment();
        initFbLogin();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "FB: " + requestCode);
        callbackManager.onActivityResult(requestCode, resultCode, data);
        loginButtonTwitter.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Marks the login form as current and gives it a listener that passes submitted credentials to
     * doAppLogin. It then replaces whatever fragment auth_panel holds; onLoginFail has no action.
     */
    private void initLoginFragment() {
        isLogin = true;
        loginListener = new LoginListener() {
            @Override
            public void onLoginSuccess(String email, String password) {
                doAppLogin(email, password);
            }

            @Override
            public void onLoginFail(String error) {

            }
        };
        LoginFragment fragment = new LoginFragment();
        fragment.setLoginListener(loginListener);
        fm.beginTransaction()
                .replace(R.id.auth_panel, fragment)
                .commit();
    }

    /**
     * Sign-up counterpart of initLoginFragment. The submitted name, email and password go to
     * doAppRegister with an empty social ID and isSocialLogin false, so success leads to the alert
     * screen rather than a social check.
     */
    private void initRegistrationFragment() {
        isLogin = false;
        registerListener = new RegisterListener() {
            @Override
            public void onRegisterSuccess(String name, String email, String password) {
                doAppRegister(name, email, password, "", false);
            }

            @Override
            public void onRegisterFail(String error) {

            }
        };
        RegisterFragment fragment = new RegisterFragment();
        fragment.setRegisterListener(registerListener);
        fm.beginTransaction().replace(R.id.auth_panel, fragment).commit();
    }

    /**
     * Registers the callback that turns a successful Facebook login into a Graph API profile
     * fetch; cancel and error have no action.
     */
    private void initFbLogin() {
        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        Log.d(TAG, "User ID: "
                                + loginResult.getAccessToken().getUserId());
                        callGraphApi(loginResult.getAccessToken());
                    }

                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onError(FacebookException exception) {
                    }
                });
    }

    /**
     * Asks the Graph API for the user's id, names and email, and builds a square picture address
     * from the id. It stores these in the static USER_* fields and passes them to checkSocialUser.
     * A missing id, first_name or last_name throws JSONException, which is only printed, so no
     * check runs.
     */
    private void callGraphApi(AccessToken accessToken) {
        GraphRequest request = GraphRequest.newMeRequest(accessToken,
                new GraphRequest.GraphJSONObjectCallback() {
                    @Override
                    public void onCompleted(JSONObject me, GraphResponse response) {
                        Log.d(TAG, "FbResponse: " + me.toString());
                        try {
                            USER_ID = me.getString("id");
                            String userProfilePic = "";
                            try {
                                // The picture address needs only the id, so no extra request is
                                // made. The URL object exists just for the log, and a malformed
                                // address leaves the picture null.
                                String url = "http://graph.facebook.com/" + USER_ID + "/picture?type=square";
                                userProfilePic = url;
                                URL imageURL = new URL(url);
                                Log.i("profile_pic", imageURL + "");
                            } catch (MalformedURLException e) {
                                e.printStackTrace();
                                userProfilePic = null;
                            }
                            String userFirstName = me.getString("first_name");
                            String userLastName = me.getString("last_name");
                            // A user may not share an email, so optString is used instead of
                            // getString. In that case USER_EMAIL ends up as an empty string.
                            String userEmail = me.optString("email");
                            USER_NAME = userFirstName + " " + userLastName;
                            USER_IMAGE = userProfilePic;
                            Log.d(TAG, "Profile: id: " + USER_ID + "  fName: " + userFirstName + " lName: " + userLastName + " email: " + userEmail);
                            USER_EMAIL = (userEmail != null && !userEmail.isEmpty()) ? userEmail : "";
                            checkSocialUser(USER_ID, USER_NAME, USER_EMAIL, USER_IMAGE);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
        Bundle parameters = new Bundle();
        parameters.putString("fields", "id,first_name,last_name,email");
        request.setParameters(parameters);
        request.executeAsync();
    }

    /**
     * Fetches the Twitter account for a session from onTwitterLoginClick, with the third flag
     * asking for the email. It passes the id, name, image and email to checkSocialUser, turning a
     * null email into an empty string; a failure is only logged.
     */
    private void handleTwitterSession(TwitterSession session) {
        Log.d(TAG, "handleTwitterSession:" + session);

        TwitterCore.getInstance().getApiClient().getAccountService().verifyCredentials(false, false, true).enqueue(new com.twitter.sdk.android.core.Callback<User>() {
            @Override
            public void success(Result<User> result) {
                USER_ID = String.valueOf(session.getUserId());
                USER_NAME = result.data.name;
                USER_IMAGE = result.data.profileImageUrl;
                USER_EMAIL = (result.data.email != null) ? result.data.email : "";
                checkSocialUser(USER_ID, USER_NAME, USER_EMAIL, USER_IMAGE);
            }

            @Override
            public void failure(TwitterException exception) {
                Log.d("TwitterKit", "Verify Credentials Failure", exception);
            }
        });
    }

    @OnClick(R.id.auth_bg_front)
    public void onAuthTitleClick() {
        if (isLogin) {
            authTitle.setText(getString(R.string.login));
            initRegistrationFragment();
            authBgFront.setImageDrawable(getResources().getDrawable(R.drawable.ic_bg_grey));
            authBgBack.setImageDrawable(getResources().getDrawable(R.drawable.ic_bg_yellow));
        } else {
            authTitle.setText(getString(R.string.sign_up));
            initLoginFragment();
            authBgFront.setImageDrawable(getResources().getDrawable(R.drawable.ic_bg_yellow));
            authBgBack.setImageDrawable(getResources().getDrawable(R.drawable.ic_bg_grey));

        }
    }

    @OnClick(R.id.auth_login_fb)
    public void onFbLoginClick() {
        // The result arrives through onActivityResult and then the callback set in initFbLogin.
        LoginManager.getInstance().logInWithReadPermissions(this,
                Arrays.asList("public_profile", "user_photos", "email"));
    }

    @OnClick(R.id.auth_login_twitter)
    public void onTwitterLoginClick() {
        // On success the session goes to handleTwitterSession; on failure only a stack trace is
        // printed.
        mTwitterAuthClient.authorize(this, new com.twitter.sdk.android.core.Callback<TwitterSession>() {
            @Override
            public void success(Result<TwitterSession> twitterSessionResult) {
                handleTwitterSession(twitterSessionResult.data);
            }

            @Override
            public void failure(TwitterException e) {
                e.printStackTrace();
            }
        });
    }

    @OnClick(R.id.auth_login_app)
    public void onLoginClick() {
        EventBus.getDefault().post(new Events.AuthClickEvent(isLogin));
    }

    private void initFirebaseAuth() {
    }

    /**
     * Sends email and password with the session language. On 200 with a verified email, the user
     * is logged in and sent to MainActivity, or to EditProfileActivity in register mode for APP
     * sign-up if setup is incomplete. An unverified email only shows the verify-email snackbar,
     * and any other status shows the server's message.
     */
    private void doAppLogin(String email, String password) {
        progressDialog = appDialog.showProgressDialog(getString(R.string.loading));
        mApiService = AppClient.getClient().create(ApiService.class);
        Call<BaseResponse> call = mApiService.login(
                sessionManager.getLanguage(),
                email,
                password
        );
        dataLoadedListener = new DataLoadedListener() {
            @Override
            public void onDataLoaded(Response<BaseResponse> response) {
                progressDialog.dismiss();
                BaseResponse baseResponse = response.body();
                Log.d(TAG, "appLoginResponse: " + gson.toJson(baseResponse));
                if (baseResponse.getStatusCode() == 200) {
                    // getResponse is turned back into JSON with Gson and then unwrapped into a
                    // Profile.
                    Profile profile = (new ResponseWrapper<Profile>()).unwrap(
                            gson.toJson(baseResponse.getResponse()), Profile.class);

                    if (profile.getIsEmailVerified() == 1) {
                        sessionManager.setProfile(profile);
                        sessionManager.setUserLogin(true);
                        Intent intent;
                        if (profile.getIsProfileSetupComplete() == 1) {
                            intent = new Intent(UserAuthActivity.this, MainActivity.class);

                        } else {
                            intent = new Intent(UserAuthActivity.this, EditProfileActivity.class);
                            intent.putExtra("call_profile", ConstantUtil.ProfileView.REGISTER);
                            intent.putExtra("sign_up_type", ConstantUtil.SignupType.APP);
                        }
                        // finish takes the sign-in screen off the back stack, so pressing back
                        // does not return to it.
                        startActivity(intent);
                        finish();
                    } else {
                        Snackbar.make(rlMainContainer, getResources()
                                .getString(R.string.verify_email_address), Snackbar.LENGTH_LONG).show();
                    }

                } else {
                    Snackbar.make(rlMainContainer, baseResponse.getMessage(), Snackbar.LENGTH_LONG).show();
                }
            }

            @Override
            public void onDataLoadError() {
                progressDialog.dismiss();
            }
        };
        requestManager = new RequestManager();
        requestManager.makeRequest(call, dataLoadedListener);
    }

    /**
     * Serves both form sign-up and social sign-up. A form sign-up that succeeds switches the panel
     * back to login and opens the alert screen with REGISTER_SUCCESS. A social sign-up sends
     * socialId with an empty password and, on success, re-runs checkSocialUser so the new account
     * logs in. Any non-200 status shows the server's message.
     */
    private void doAppRegister(String name, String email, String password, String socialId, final boolean isSocialLogin) {
        progressDialog = appDialog.showProgressDialog(getString(R.string.loading));
        mApiService = AppClient.getClient().create(ApiService.class);
        Call<BaseResponse> call = mApiService.register(
                sessionManager.getLanguage(),
                name, email, password, socialId
        );
        dataLoadedListener = new DataLoadedListener() {
            @Override
            public void onDataLoaded(Response<BaseResponse> response) {
                progressDialog.dismiss();
                BaseResponse baseResponse = response.body();
                Log.d(TAG, "appLoginResponse: " + gson.toJson(baseResponse));
                if (baseResponse.getStatusCode() == 200) {
                    if (!isSocialLogin) {
                        // As the title tap does: the sign-in form with its title and backgrounds.
                        onAuthTitleClick();
                        Intent intent = new Intent(UserAuthActivity.this, AlertActivity.class);
                        intent.putExtra("alert_type", ConstantUtil.AlertType.REGISTER_SUCCESS);
                        startActivity(intent);
                    } else {
                        // The image comes from the static USER_IMAGE, since this method's
                        // parameters do not carry it.
                        checkSocialUser(socialId, name, email, USER_IMAGE);
                    }
                } else {
                    Snackbar.make(rlMainContainer, baseResponse.getMessage(), Snackbar.LENGTH_LONG).show();
                }
            }

            @Override
            public void onDataLoadError() {
                progressDialog.dismiss();
            }
        };
        requestManager = new RequestManager();
        requestManager.makeRequest(call, dataLoadedListener);
    }

    /**
     * Asks the server whether socialId has an account. Example: an unseen Facebook id returns 500
     * with a null payload, which calls doAppRegister with an empty password. Its 200 calls this
     * method again, which now gets 200, stores the profile and opens the next screen.
     */
    private void checkSocialUser(final String socialId, final String socialUserName, final String socialEmail, final String socialUserImage) {
        progressDialog = appDialog.showProgressDialog(getString(R.string.loading));

        mApiService = AppClient.getClient().create(ApiService.class);
        Call<BaseResponse> call = mApiService.checkUser(
                sessionManager.getLanguage(),
                socialId
        );
        dataLoadedListener = new DataLoadedListener() {
            @Override
            public void onDataLoaded(Response<BaseResponse> response) {
                progressDialog.dismiss();
                BaseResponse baseResponse = response.body();
                Log.d(TAG, "appSocialLoginResponse: " + gson.toJson(baseResponse));
                if (baseResponse.getStatusCode() == 200) {
                    Profile profile = (new ResponseWrapper<Profile>()).unwrap(
                            gson.toJson(baseResponse.getResponse()), Profile.class);
                    // The provider's name and picture replace what the server returned in the
                    // profile that is stored and passed on.
                    profile.setUsername(socialUserName);
                    profile.setProfilePic(socialUserImage);

                    // With an unverified email, nothing happens here beyond the dismissed dialog.
                    if (profile.getIsEmailVerified() == 1) {
                        sessionManager.setProfile(profile);
                        sessionManager.setUserLogin(true);
                        Intent intent;
                        if (profile.getIsProfileSetupComplete() == 1) {
                            intent = new Intent(UserAuthActivity.this, MainActivity.class);
                        } else {
                            intent = new Intent(UserAuthActivity.this, EditProfileActivity.class);
                            // Profile setup gets the social name and image so its fields can start
                            // from them.
                            intent.putExtra("call_profile", ConstantUtil.ProfileView.REGISTER);
                            intent.putExtra("sign_up_type", ConstantUtil.SignupType.SOCIAL);
                            intent.putExtra("user_name", socialUserName);
                            intent.putExtra("user_image", socialUserImage);
                        }
                        startActivity(intent);
                        finish();
                    }

                } else if (baseResponse.getStatusCode() == 500) {
                    // Unknown social user: register it first
                    if (baseResponse.getResponse() == null) {
                        Log.e(TAG, "socialUserName: " + socialUserName);
                        Log.e(TAG, "socialEmail: " + socialEmail);
                        Log.e(TAG, "socialId: " + socialId);
                        doAppRegister(socialUserName, socialEmail, "", socialId, true);
                    }
                } else {
                    Snackbar.make(rlMainContainer, baseResponse.getMessage(), Snackbar.LENGTH_LONG).show();
                }
            }

            @Override
            public void onDataLoadError() {
                progressDialog.dismiss();
            }
        };
        requestManager = new RequestManager();
        requestManager.makeRequest(call, dataLoadedListener);
    }
}
