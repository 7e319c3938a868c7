/*
 * Shows a four-field sign-up form, driven from the bus in the same way as LoginFragment. The
 * validator is built in onCreate, the fields are bound in onCreateView, and AuthClickEvents are
 * heard only between onStart and onStop. Validation checks that every field is filled, that the
 * e-mail is well formed and that the confirmation matches the password. On success the listener
 * set through setRegisterListener receives the name, the e-mail and the password; the confirmation
 * is not passed on.
 */
package com.rendalix.ammit.app.ui.fragment.auth;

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

import com.rendalix.ammit.app.R;
import com.rendalix.ammit.app.data.bus.Events;
import com.rendalix.ammit.app.data.listener.RegisterListener;
import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.ConfirmPassword;
import com.mobsandgeeks.saripaar.annotation.Email;
import com.mobsandgeeks.saripaar.annotation.NotEmpty;
import com.mobsandgeeks.saripaar.annotation.Password;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Sign-up form shown in UserAuthActivity's auth_panel. The activity's submit button posts an
 * AuthClickEvent; with isLogin false the form is validated and the listener gets the name, the
 * e-mail and the password.
 */
public class RegisterFragment extends Fragment implements Validator.ValidationListener {

    /**
     * The name only has to be non-empty.
     */
    @NotEmpty
    @BindView(R.id.et_register_name) EditText etName;
    /**
     * sequence orders the two rules on this field: emptiness first, then the e-mail format.
     */
    @NotEmpty(sequence = 1)
    @Email(sequence = 2)
    @BindView(R.id.et_register_email) EditText etEmail;
    /**
     * Saripaar matches ConfirmPassword against the field annotated with Password.
     */
    @NotEmpty
    @Password
    @BindView(R.id.et_register_password) EditText etPassword;
    /**
     * Fails when its text differs from etPassword's, for example "abc1" against "abc2", and the
     * error is then placed on this field.
     */
    @NotEmpty
    @ConfirmPassword
    @BindView(R.id.et_register_confirm_password) EditText etConfirmPassword;

    /**
     * Needed before a valid submit, because onValidationSucceeded calls it without a null check.
     */
    private RegisterListener registerListener;
    private Validator validator;

    public void setRegisterListener(RegisterListener registerListener) {
        this.registerListener = registerListener;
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
        View view = inflater.inflate(R.layout.fragment_register, container, false);
        // Binds all four fields; RegisterFragment_ViewBinding throws if the layout lacks one of
        // them.
        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Both form fragments subscribe to the same event type, and this registration is what lets
        // one button drive either form.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onMessageEvent(Events.AuthClickEvent event) {
        // Sign-in presses are for LoginFragment.
        if (!event.isLogin()) {
            validator.validate();
        }
    }

    @Override
    public void onValidationSucceeded() {
        // Arguments go in a fixed order (name, e-mail, password), so swapping them would send the
        // e-mail as the name.
        registerListener.onRegisterSuccess(etName.getText().toString(), etEmail.getText().toString(),
                etPassword.getText().toString());
    }

    @Override
    public void onValidationFailed(List<ValidationError> errors) {
        // An empty name marks etName and a mismatched confirmation marks etConfirmPassword, each
        // with the combined message of its failed rules.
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
