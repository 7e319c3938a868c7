/*
 * Lets a signed-in user change their password. A click on the submit button runs the annotation
 * validator, which reports back through one of the two validation callbacks. On success, the
 * current and new passwords are sent to the server along with the session's language and user id.
 * On failure, each failing field is marked. The server reply either opens an alert screen and
 * closes this one, or shows the server's message in a snackbar. The validator is built in onCreate
 * but reads the fields bound in onCreateView, so submitting depends on the view having been
 * created first.
 */
package com.rendalix.ammit.app.ui.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.rendalix.ammit.app.R;
import com.rendalix.ammit.app.network.ApiService;
import com.rendalix.ammit.app.network.AppClient;
import com.rendalix.ammit.app.network.DataLoadedListener;
import com.rendalix.ammit.app.network.RequestManager;
import com.rendalix.ammit.app.network.response.BaseResponse;
import com.rendalix.ammit.app.ui.activity.AlertActivity;
import com.rendalix.ammit.app.ui.dialog.AppDialog;
import com.rendalix.ammit.app.util.ConstantUtil;
import com.rendalix.ammit.app.util.SessionManager;
import com.google.gson.Gson;
import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.ConfirmPassword;
import com.mobsandgeeks.saripaar.annotation.NotEmpty;
import com.mobsandgeeks.saripaar.annotation.Password;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class ChangePasswordFragment extends Fragment implements Validator.ValidationListener {

    private static final String TAG = "ChangePasswordFragment";

    @BindView(R.id.rl_main_container) RelativeLayout rlMainContainer;
    /**
     * Each annotated field is checked by the validator in its own order; NotEmpty alone applies to
     * the current password, so any non-empty text passes locally and the server decides if it is
     * right.
     */
    @NotEmpty
    @BindView(R.id.et_existing_psw) EditText etCurrentPassword;
    @NotEmpty
    @Password
    @BindView(R.id.et_new_psw) EditText etNewPassword;
    /**
     * ConfirmPassword is checked against the field carrying the Password rule, so both annotations
     * must stay in place for the match check to work.
     */
    @NotEmpty
    @ConfirmPassword
    @BindView(R.id.et_confirm_new_psw) EditText etConfirmNewPassword;

    private ApiService mApiService;
    private Gson gson;
    private SessionManager sessionManager;
    private RequestManager requestManager;
    private DataLoadedListener dataLoadedListener;
    private Validator validator;
    private AppDialog appDialog;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        appDialog = new AppDialog(getActivity());
        sessionManager = new SessionManager(getActivity());
        gson = new Gson();

        // The validator scans this fragment's annotated fields only when validate() runs, not
        // here, so building it before the views are bound is fine.
        validator = new Validator(this);
        validator.setValidationListener(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_change_password, container, false);
        ButterKnife.bind(this, view);

        return view;
    }

    @OnClick(R.id.btn_change_psw)
    public void onChangePasswordSubmit() {
        // Exactly one of onValidationSucceeded or onValidationFailed is called back with the
        // outcome.
        validator.validate();
    }

    @Override
    public void onValidationSucceeded() {
        // Only the current and new values are sent; the confirmation field exists only for the
        // local match check.
        callChangePasswordService(etCurrentPassword.getText().toString(), etNewPassword.getText().toString());
    }

    @Override
    public void onValidationFailed(List<ValidationError> errors) {
        // One error object covers one view and may hold several failed rules; the collated message
        // joins them, so a field gets a single combined error text.
        for (ValidationError error : errors) {
            View view = error.getView();
            String message = error.getCollatedErrorMessage(getActivity());
            // Display error messages
            if (view instanceof EditText) {
                ((EditText) view).setError(message);
            } else {
                Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
            }
        }
    }

    private void callChangePasswordService(String oldPassword, String newPassword) {
        // Both callbacks dismiss this dialog, so it closes whether the request succeeds or fails. A
        // response that comes after the screen was left is ignored.
        final ProgressDialog progressDialog = appDialog.showProgressDialog(getString(R.string.wait));
        mApiService = AppClient.getClient().create(ApiService.class);

        // The user id comes from the stored profile, so this call needs a saved profile in the
        // session.
        Call<BaseResponse> call = mApiService.changePassword(sessionManager.getLanguage(), oldPassword, newPassword, String.valueOf(sessionManager.getProfile().getUserId()));
        dataLoadedListener = new DataLoadedListener() {
            @Override
            public void onDataLoaded(Response<BaseResponse> response) {
                // The screen may have been left while the request ran.
                if (getActivity() == null) return;
                progressDialog.dismiss();
                BaseResponse baseResponse = response.body();
                Log.d(TAG, "getChangePasswordResponse: " + gson.toJson(baseResponse));

                // Success is judged by the status code inside the response body, not only by the
                // HTTP result; any other code leaves the user on this screen with the server's
                // message.
                if (baseResponse.getStatusCode() == 200) {
                    Intent intent = new Intent(getActivity(), AlertActivity.class);
                    intent.putExtra("alert_type", ConstantUtil.AlertType.CHANGE_PASSWORD);
                    startActivity(intent);
                    // The alert activity is started first and then this screen is popped, so going
                    // back from the alert does not return to the form.
                    getActivity().onBackPressed();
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
