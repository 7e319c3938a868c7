package com.rendalix.ammit.app.util.language;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.preference.PreferenceManager;

import java.util.Locale;

/**
 * Simple class to manage the current app language and to set it to
 * another locale. User's selection is persisted to preferences,
 * so to initialize e.g. a styled string at application startup
 * one has to invoke {@link #sync(android.content.Context)} method to
 * assign preferred locale to the current app configuration.
 * 
 */
public class Language {
    private static final String PREFERRED_LOCALE = "AppPrefLocale";
    public static final String LANG_CODE_ARABIC = "ar";
    public static final String LANG_CODE_ENGLISH = "en";
    public static Configuration config;

    /**
     * Returns a boolean specifying whether the app is in Arabic or not.
     */
    public static boolean isArabic() {
        // Locale.getDefault().toString() includes any country part, so only a bare "ar" locale
        // counts as Arabic. "ar_SA" does not.
        String loc = Locale.getDefault().toString();
        return loc.equalsIgnoreCase(LANG_CODE_ARABIC);
    }

    /**
     * Returns the current language string code.
     */
    public static String getCode() {
        // Any locale that is not bare Arabic is reported as "en".
        return (isArabic()) ? LANG_CODE_ARABIC : LANG_CODE_ENGLISH;
    }

    /**
     * Set the app local to the opposite current one.
     * i.e if default Arabic -> English and vice versa.
     */
    public static void toggle(Context context) {
        // Flips between exactly two codes. Any non-Arabic locale toggles to Arabic.
        String code = (isArabic()) ? LANG_CODE_ENGLISH : LANG_CODE_ARABIC;
        set(context, code);
    }

    /**
     * Set the app locale to Arabic.
     */
    public static void setArabic(Context context) {
        set(context, LANG_CODE_ARABIC);
    }

    /**
     * Set the app locale to English.
     */
    public static void setEnglish(Context context) {
        set(context, LANG_CODE_ENGLISH);
    }

    /**
     * Sets the app locale default and locale of the context.
     */
    public static void set(Context context, String dstLanguage) {


        // Only "ar" (any case) selects Arabic. Every other value falls back to English. A null
        // dstLanguage throws before anything changes.
        String toLang = dstLanguage.equalsIgnoreCase(LANG_CODE_ARABIC) ? LANG_CODE_ARABIC
                : LANG_CODE_ENGLISH;
        Locale locale = new Locale(toLang);
        Locale.setDefault(locale);

        // create a new configuration with the chosen locale
        config = new Configuration();
        // The static config is replaced on every call and holds only the locale chosen here.
        config.locale = locale;

        // assign preferred locale to application level context
        setPreferredLocale(context.getApplicationContext(), toLang);
        // assign locale to activity level context
        Resources resources = context.getResources();

        resources.updateConfiguration(config,
                resources.getDisplayMetrics());
    }

    /**
     * Sets the current configuration's locale to user's preferred locale.
     */
    public static void sync(Context context) {
        String loc = getPreferredLocale(context);
        // Skips the update when the stored code already equals the current one from getCode().
        if (loc.equalsIgnoreCase(Language.getCode()))
            return;

        Locale locale = new Locale(loc);
        Locale.setDefault(locale);
        // This local Configuration shadows the static field, which stays unchanged here.
        Configuration config = new Configuration();
        config.locale = locale;
        Resources resources = context.getResources();
        resources.updateConfiguration(config,
                resources.getDisplayMetrics());
    }

    /**
     * Returns user's preferred locale.
     */
    public static String getPreferredLocale(Context context) {
        // Read the preferred user's locale, default to the global locale
        SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(context.getApplicationContext());
        // When nothing is stored, this returns the default locale's language code (e.g. "en" for
        // "en_US").
        return prefs.getString(PREFERRED_LOCALE, Locale.getDefault()
                .getLanguage());
    }

    private static void setPreferredLocale(Context context, String loc) {
        // commit() writes synchronously, so the choice is on disk before set() updates the
        // resources.
        PreferenceManager
                .getDefaultSharedPreferences(context.getApplicationContext())
                .edit().putString(PREFERRED_LOCALE, loc).commit();
    }
}
