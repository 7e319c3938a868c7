/*
 * Stand-in for the country picker library (com.mukesh.countrypicker), which no registry serves:
 * the members the app calls, written from its callers. Shows a dialog listing the countries the
 * JDK knows (Locale.getISOCountries) by display name; choosing one calls the listener.
 */
package com.mukesh.countrypicker;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class CountryPicker {

    private static final String DIALOG_TAG = "COUNTRY_PICKER";

    private final OnCountryPickerListener listener;

    private CountryPicker(Builder builder) {
        listener = builder.listener;
    }

    public void showDialog(FragmentManager fragmentManager) {
        PickerDialog dialog = new PickerDialog();
        dialog.listener = listener;
        dialog.show(fragmentManager, DIALOG_TAG);
    }

    /** Display names of the ISO countries in the default locale, sorted. */
    static List<String> countryNames() {
        List<String> names = new ArrayList<>();
        for (String code : Locale.getISOCountries()) {
            names.add(new Locale("", code).getDisplayCountry());
        }
        Collections.sort(names, Collator.getInstance());
        return names;
    }

    public static class PickerDialog extends DialogFragment {

        OnCountryPickerListener listener;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Re-created by the system after a configuration change: there is no listener to
            // report to, so it shows nothing.
            if (listener == null) {
                setShowsDialog(false);
            }
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            final List<String> names = countryNames();
            return new AlertDialog.Builder(getActivity())
                    .setItems(names.toArray(new String[0]), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            listener.onSelectCountry(new Country(names.get(which)));
                        }
                    })
                    .create();
        }
    }

    public static class Builder {

        private OnCountryPickerListener listener;

        public Builder with(Context context) {
            return this;
        }

        public Builder listener(OnCountryPickerListener listener) {
            this.listener = listener;
            return this;
        }

        public CountryPicker build() {
            return new CountryPicker(this);
        }
    }
}
