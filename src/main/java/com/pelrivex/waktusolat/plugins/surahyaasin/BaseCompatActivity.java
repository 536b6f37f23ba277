/*
 * Base activity that applies a colour theme chosen from the launching intent's "themeColor" extra
 * and reports screen views and foreground/background changes to analytics. Subclasses must call
 * super.onCreate before setContentView so the theme is set before any views are inflated. The
 * Tracker comes from the application object, which has to be a YaasinApp or the cast fails.
 */
package com.pelrivex.waktusolat.plugins.surahyaasin;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.comscore.Analytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class BaseCompatActivity extends AppCompatActivity {

    protected Tracker mTracker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Obtain the shared Tracker instance.
        YaasinApp application = (YaasinApp) getApplication();
        mTracker = application.getDefaultTracker();

        //Theme (stored as theme index)
        int theme = ThemeManager.THEME_DEFAULT;
        // A missing extras bundle or "themeColor" key lands in the catch, leaving theme at
        // THEME_DEFAULT (green).
        try {
            if(getIntent()!= null) {
                theme = (int) getIntent().getExtras().get("themeColor");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Runs after the extra is read so a recreated activity (see ThemeManager.changeToTheme)
        // picks up the newly stored index.
        ThemeManager.onActivityCreateSetTheme(this, theme);

    }

    @Override
    protected void onResume() {
        super.onResume();

        try {
            // Each subclass reports under its own fully qualified class name, since getClass
            // resolves to the running subclass.
            mTracker.setScreenName(this.getClass().getName());
            mTracker.send(new HitBuilders.ScreenViewBuilder().build());
            Analytics.notifyEnterForeground();
        } catch(Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            Analytics.notifyExitForeground();
        } catch(Exception e) {
            e.printStackTrace();
        }
    }
}
