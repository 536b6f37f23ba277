/*
 * Maps integer theme indexes to the app's style resources and applies them to an activity.
 * changeToTheme stores the index in the activity's own intent under "themeColor" and recreates it.
 * On recreation, BaseCompatActivity reads that extra back and passes it to
 * onActivityCreateSetTheme, which has to run before the activity inflates its layout.
 */
package com.pelrivex.waktusolat.plugins.surahyaasin;

import android.support.v7.app.AppCompatActivity;

public class ThemeManager {

    /**
     * Holds the index from the latest call to either method, and -1 before any call; only the
     * switch below reads it.
     */
    private static int sTheme = -1;
    public final static int THEME_DEFAULT = 0;
    public final static int THEME_BLUE = 1;
    public final static int THEME_YELLOW = 2;
    public final static int THEME_GREY = 3;
    public final static int THEME_ORANGE = 4;
    public final static int THEME_PURPLE = 5;
    public final static int THEME_PINK = 6;
    public final static int THEME_RED = 7;

    public static void changeToTheme(AppCompatActivity activity, int theme)
    {
        sTheme = theme;
        // Writing into the current intent is what carries the choice across recreate, because the
        // new instance sees the same intent.
        activity.getIntent().putExtra("themeColor", theme);
        activity.recreate();
    }

    public static void onActivityCreateSetTheme(AppCompatActivity activity, int theme)
    {
        sTheme = theme;
        switch (sTheme)
        {

            case THEME_BLUE:
                activity.setTheme(R.style.AppThemeBlue);
                break;
            case THEME_ORANGE:
                activity.setTheme(R.style.AppThemeOrange);
                break;
            case THEME_YELLOW:
                activity.setTheme(R.style.AppThemeYellow);
                break;
            case THEME_PURPLE:
                activity.setTheme(R.style.AppThemePurple);
                break;
            case THEME_GREY:
                activity.setTheme(R.style.AppThemeGrey);
                break;
            case THEME_PINK:
                activity.setTheme(R.style.AppThemePink);
                break;
            case THEME_RED:
                activity.setTheme(R.style.AppThemeRed);
                break;
            // Any index outside 1 to 7 lands here and gets the green style, including
            // THEME_DEFAULT 0, negatives and values such as 8.
            default:
                activity.setTheme(R.style.AppThemeGreen);
                break;
        }
    }

}
