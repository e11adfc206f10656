/*
 * Reads the language code saved under "language" and applies it to both the JVM default locale and
 * the context's resources. onAttach also writes the code back, so the first default it receives is
 * kept.
 */
package com.e.NiceMatka.Utility;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

/** Keeps the app's language in preferences and applies it to a context's configuration. */
public class LocaleHelper {
    private static final String SELECTED_LANGUAGE = "language";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("LocaleHelper", Context.MODE_PRIVATE);
    }

    public static String getLanguage(Context context) {
        // With nothing saved, this falls back to the current default locale's language.
        return prefs(context).getString(SELECTED_LANGUAGE, Locale.getDefault().getLanguage());
    }

    /** Applies the saved language, or defaultLanguage when none is saved, and keeps it. */
    public static Context onAttach(Context context, String defaultLanguage) {
        String language = prefs(context).getString(SELECTED_LANGUAGE, defaultLanguage);
        // Because the fallback is saved, a later call with a different defaultLanguage still gets
        // the first one.
        prefs(context).edit().putString(SELECTED_LANGUAGE, language).apply();
        Locale locale = new Locale(language);
        Locale.setDefault(locale);
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        configuration.setLocale(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        // The same context is returned, with its resources changed in place.
        return context;
    }
}
