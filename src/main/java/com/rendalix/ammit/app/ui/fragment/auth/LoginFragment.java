/*
 * Shows a two-field sign-in form that validates only when the bus tells it to. onCreate builds the
 * Saripaar validator and onCreateView binds the fields. The fragment listens on the default
 * EventBus only between onStart and onStop, so a submit press posted while it is stopped is not
 * seen. An AuthClickEvent starts validation: success hands both texts to the listener set through
 * setLoginListener, and failure marks each bad field. The forgot-password link opens AlertActivity
 * instead.
 */
package com.rendalix.ammit.app.ui.fragment.auth;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.rendalix.ammit.app.R;
import com.rendalix.ammit.app.data.bus.Events;
import com.rendalix.ammit.app.data.listener.LoginListener;
import com.rendalix.ammit.app.ui.activity.AlertActivity;
import com.rendalix.ammit.app.util.ConstantUtil;
import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.NotEmpty;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Sign-in form shown in UserAuthActivity's auth_panel. The activity's submit button posts an
 * AuthClickEvent; with isLogin true the form is validated and the listener gets the e-mail or
 * user name and the password.
 */
public class LoginFragment extends Fragment implements Validator.ValidationListener {

    /**
     * Both fields only need to be non-empty, and the e-mail field has no format rule, so a plain
     * user name also passes.
     */
    @NotEmpty
    @BindView(R.id.et_login_email) EditText etEmail;
    @NotEmpty
    @BindView(R.id.et_login_password) EditText etPassword;

    /**
     * Must be set before a submit press can succeed, because onValidationSucceeded calls it
     * without a null check.
     */
    private LoginListener loginListener;
    private Validator validator;

    public void setLoginListener(LoginListener loginListener) {
        this.loginListener = loginListener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // validate() may only run after ButterKnife has bound the annotated fields.
        validator = new Validator(this);
        validator.setValidationListener(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_login, container, false);
        // Fills etEmail and etPassword and wires the forgot-password click, through
        // LoginFragment_ViewBinding.
        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with unregister in onStop, so each start adds one subscription and each stop
        // removes it.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onMessageEvent(Events.AuthClickEvent event) {
        // Sign-up presses are for RegisterFragment.
        if (event.isLogin()) {
            validator.validate();
        }
    }

    @OnClick(R.id.tv_forget_password)
    public void onForgetPasswordClick() {
        Intent intent = new Intent(getActivity(), AlertActivity.class);
        // The alert_type extra tells the opened activity which alert this is, here the
        // forgot-password one.
        intent.putExtra("alert_type", ConstantUtil.AlertType.FORGET_PASSWORD);
        startActivity(intent);
    }

    @Override
    public void onValidationSucceeded() {
        // UserAuthActivity reads the first string as the e-mail or user name, the second as the
        // password.
        loginListener.onLoginSuccess(etEmail.getText().toString(), etPassword.getText().toString());
    }

    @Override
    public void onValidationFailed(List<ValidationError> errors) {
        // Each error belongs to one failing view, and getCollatedErrorMessage joins the messages
        // of every rule that failed on it. An EditText shows the message inline; any other view
        // falls back to a long toast.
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
}
