package com.rendalix.ammit.app.data.listener;

/**
 * Reports a language change as a plain int preference.
 */
public interface LanguageChangeListener {
    void onLanguageChange(int pref);
}
