/*
 * Shows one of several alert screens, chosen by the "alert_type" intent extra: either an email
 * form for a forgotten password, or a confirmation message with a Done button. On the form, the
 * button runs Saripaar validation on the email field. Success calls forgetPassword, which sends
 * the request through RequestManager. A status of 200 reopens this activity as
 * FORGET_PASSWORD_ALERT and finishes the form. The "view_type" extra matters only for
 * PROFILE_UPDATE, where REGISTER also opens MainActivity.
 */
package com.rendalix.ammit.app.ui.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rendalix.ammit.app.R;
import com.rendalix.ammit.app.network.ApiService;
import com.rendalix.ammit.app.network.AppClient;
import com.rendalix.ammit.app.network.DataLoadedListener;
import com.rendalix.ammit.app.network.RequestManager;
import com.rendalix.ammit.app.network.response.BaseResponse;
import com.rendalix.ammit.app.ui.dialog.AppDialog;
import com.rendalix.ammit.app.util.ConstantUtil;
import com.rendalix.ammit.app.util.SessionManager;
import com.google.gson.Gson;
import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.Email;
import com.mobsandgeeks.saripaar.annotation.NotEmpty;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class AlertActivity extends AppCompatActivity
        implements Validator.ValidationListener {

    private static final String TAG = AlertActivity.class.getSimpleName();

    @BindView(R.id.alert_forget_password)
    View vForgetPassword;
    @BindView(R.id.alert_layout)
    View vAlert;

    @BindView(R.id.alert_mainContainer)
    RelativeLayout rlMainContainer;
    @BindView(R.id.toolbar_options)
    RelativeLayout rlToolbarOptions;

    @BindView(R.id.toolbar_back)
    ImageView toolbarBack;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;

    /**
     * The sequence values make NotEmpty run before the Email format check.
     */
    @NotEmpty(sequence = 1)
    @Email(sequence = 2)
    @BindView(R.id.et_email)
    EditText etEmail;

    @BindView(R.id.tv_alert_heading)
    TextView tvAlertHeading;
    @BindView(R.id.tv_alert_desc)
    TextView tvAlertDesc;

    @BindView(R.id.btn_alert)
    TextView btnAlert;

    /**
     * Created in onCreate with this activity as its listener, so validate() reports back to
     * onValidationSucceeded or onValidationFailed.
     */
    private Validator validator;
    /**
     * Null when the "view_type" extra is absent. It is only compared in the PROFILE_UPDATE branch.
     */
    private ConstantUtil.ProfileView profileView;
    private ConstantUtil.AlertType alertType;
    /**
     * Supplies the language sent with the forget-password request.
     */
    private SessionManager sessionManager;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alert);
        // Must follow setContentView, because binding looks up views in the window. It must also
        // precede every use of the bound fields below.
        ButterKnife.bind(this);
        rlToolbarOptions.setVisibility(View.GONE);
        toolbarBack.setVisibility(View.GONE);
        sessionManager = new SessionManager(this);
        validator = new Validator(this);
        validator.setValidationListener(this);

        // Switching on a null enum throws NullPointerException, so every launch must include
        // "alert_type".
        alertType = (ConstantUtil.AlertType) getIntent().getSerializableExtra("alert_type");
        profileView = (ConstantUtil.ProfileView) getIntent().getSerializableExtra("view_type");

        // Each branch toggles between the form layout and the message layout, then sets the
        // button's label and action.
        switch (alertType) {
            case FORGET_PASSWORD:
                toolbarTitle.setText(getString(R.string.forget_password));
                vAlert.setVisibility(View.GONE);
                vForgetPassword.setVisibility(View.VISIBLE);
                btnAlert.setText(getString(R.string.reset_password));
                btnAlert.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Runs the field annotations. No request is made until validation
                        // succeeds.
                        validator.validate();
                    }
                });
                break;

            case FORGET_PASSWORD_ALERT:
                toolbarTitle.setText(getString(R.string.forget_password_alert));
                vAlert.setVisibility(View.VISIBLE);
                vForgetPassword.setVisibility(View.GONE);

                tvAlertHeading.setText(getString(R.string.submit_success));
                tvAlertDesc.setText(getString(R.string.forget_text));
                btnAlert.setText(getString(R.string.done));
                btnAlert.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                break;

            case CHANGE_PASSWORD:
                toolbarTitle.setText(getString(R.string.change_password_alert));
                vAlert.setVisibility(View.VISIBLE);
                vForgetPassword.setVisibility(View.GONE);

                tvAlertHeading.setText(getString(R.string.submit_success));
                tvAlertDesc.setText(getString(R.string.password_updated));
                btnAlert.setText(getString(R.string.done));
                btnAlert.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                break;

            case REGISTER_SUCCESS:
                toolbarTitle.setText(getString(R.string.sign_up_alert));
                vAlert.setVisibility(View.VISIBLE);
                vForgetPassword.setVisibility(View.GONE);

                tvAlertHeading.setText(getString(R.string.submit_success));
                tvAlertDesc.setText(getString(R.string.verify_email));
                btnAlert.setText(getString(R.string.done));
                btnAlert.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                break;

            case PROFILE_UPDATE:
                toolbarTitle.setText(getString(R.string.profile_update_alert));
                vAlert.setVisibility(View.VISIBLE);
                vForgetPassword.setVisibility(View.GONE);

                tvAlertHeading.setText(getString(R.string.success));
                tvAlertDesc.setText(getString(R.string.profile_update_success));
                btnAlert.setText(getString(R.string.done));
                btnAlert.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // After a profile update that is part of registration, the user is sent on
                        // to MainActivity. Otherwise the activity just closes.
                        if (profileView == ConstantUtil.ProfileView.REGISTER) {
                            Intent intent = new Intent(AlertActivity.this, MainActivity.class);
                            startActivity(intent);
                        }
                        finish();
                    }
                });
                break;

            // Unhandled types leave the layout as inflated, with no button action.
            default:
                break;
        }
    }

    private void forgetPassword(String email) {

        // The dialog is dismissed in both callbacks, so it cannot stay on screen after the request
        // ends.
        final ProgressDialog progressDialog = new AppDialog(this).showProgressDialog(getString(R.string.loading));

        final Gson gson = new Gson();

        ApiService apiService = AppClient.getClient().create(ApiService.class);

        RequestManager requestManager = new RequestManager();
        Call<BaseResponse> call = apiService.forgetPassword(sessionManager.getLanguage(), email);

        requestManager.makeRequest(call, new DataLoadedListener() {
            @Override
            public void onDataLoaded(Response<BaseResponse> response) {
                progressDialog.dismiss();
                BaseResponse baseResponse = response.body();
                Log.d(TAG, "appLoginResponse: " + gson.toJson(baseResponse));

                // Success is judged by the status code in the response body.
                if (baseResponse.getStatusCode() == 200) {
                    Intent intent = new Intent(AlertActivity.this, AlertActivity.class);
                    // Only "alert_type" is passed. The new screen gets no "view_type", which the
                    // FORGET_PASSWORD_ALERT branch does not read.
                    intent.putExtra("alert_type", ConstantUtil.AlertType.FORGET_PASSWORD_ALERT);
                    startActivity(intent);
                    // Closes the form so Back does not return to it from the confirmation.
                    finish();
                } else {
                    // Shows the server's message for any non-200 status, and the form stays open
                    // for another try.
                    Snackbar.make(rlMainContainer, baseResponse.getMessage(), Snackbar.LENGTH_LONG).show();
                }
            }

            @Override
            public void onDataLoadError() {
                // A failed request only removes the progress dialog and shows no message.
                progressDialog.dismiss();
            }
        });
    }

    @Override
    public void onValidationSucceeded() {
        // Reached only after both NotEmpty and Email checks pass on the field.
        forgetPassword(etEmail.getText().toString());
    }

    @Override
    public void onValidationFailed(List<ValidationError> errors) {
        // Each failed field gets its collated messages. EditTexts show them inline, and any other
        // view falls back to a toast.
        for (ValidationError error : errors) {
            View view = error.getView();
            String message = error.getCollatedErrorMessage(this);

            // Display error messages
            if (view instanceof EditText) {
                ((EditText) view).setError(message);
            } else {
                Toast.makeText(this, message, Toast.LENGTH_LONG).show();
            }
        }
    }
}
