/*
 * Stand-in for the country picker library (com.mukesh.countrypicker), which no registry serves:
 * the members the app calls, written from its callers. Told which country was chosen.
 */
package com.mukesh.countrypicker;

public interface OnCountryPickerListener {

    void onSelectCountry(Country country);
}
