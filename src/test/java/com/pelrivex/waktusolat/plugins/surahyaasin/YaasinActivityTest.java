/*
 * Robolectric tests that check how YaasinActivity uses the "themeColor" extra, sets up its toolbar
 * and page, reports its screen name and broadcasts removal of its launcher shortcut. They also
 * check when the activity's recitation player starts, pauses and is released. Each test starts the
 * activity through open(), which keeps the controller so later steps can pause, resume or destroy
 * that same instance. Playback is driven as the page drives it: press() calls the WebView's
 * "android" JavaScript interface by reflection, and player() reads the private mp field to see
 * which MediaPlayer the activity holds.
 */
package com.pelrivex.waktusolat.plugins.surahyaasin;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.webkit.WebView;
import android.widget.ImageButton;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class YaasinActivityTest {

    private ActivityController<YaasinActivity> controller;
    private YaasinActivity activity;

    @Before
    public void giveRecitationToHost() {
        // The host's part: Robolectric's MediaPlayer plays only media it is told of.
        String uri = "android.resource://" + RuntimeEnvironment.getApplication().getPackageName()
                + "/" + R.raw.suray_yaasin;
        // The raw recitation must be registered before any activity starts so the shadow player
        // can prepare it; MediaInfo gives a 60000 ms duration and a zero preparation delay, so it
        // prepares at once.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(uri), new ShadowMediaPlayer.MediaInfo(60000, 0));
    }

    private YaasinActivity open(Intent intent) {
        // setup() runs create, start and resume, so the page is loaded and the screen view
        // reported before any assertion.
        controller = Robolectric.buildActivity(YaasinActivity.class, intent).setup();
        return activity = controller.get();
    }

    /**
     * Returns the theme resource id set on the activity, which the tests compare against R.style
     * values.
     */
    private int themeOf(YaasinActivity a) {
        return shadowOf(a).callGetThemeResId();
    }

    private WebView page() {
        return activity.findViewById(R.id.webViewYaasin);
    }

    /** Calls the page's `android` interface as its buttons do. */
    private void press(String method, String index) throws Exception {
        // The interface object is looked up at runtime, so each method name passed in must be a
        // public method of it that takes one String.
        Object android = shadowOf(page()).getJavascriptInterface("android");
        Method m = android.getClass().getMethod(method, String.class);
        // The interface's class may not be public, and reflection then refuses the call unless
        // access is opened.
        m.setAccessible(true);
        m.invoke(android, index);
    }

    private MediaPlayer player() throws Exception {
        // The field holds null whenever the activity has no player, which the stop and close tests
        // rely on.
        Field f = YaasinActivity.class.getDeclaredField("mp");
        f.setAccessible(true);
        return (MediaPlayer) f.get(activity);
    }

    @Test
    public void opensPageInHostsTheme() {
        open(new Intent().putExtra("themeColor", ThemeManager.THEME_BLUE));
        assertEquals(R.style.AppThemeBlue, themeOf(activity));
        ActionBar bar = activity.getSupportActionBar();
        assertNotNull(bar);
        // Both flags must be clear: no up arrow and no home icon.
        assertEquals(0, bar.getDisplayOptions() & (ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_HOME));
        assertEquals("file:///android_asset/www/yaasin.htm", shadowOf(page()).getLastLoadedUrl());
        assertTrue(page().getSettings().getJavaScriptEnabled());
        assertTrue(page().getSettings().getBuiltInZoomControls());
        assertFalse(page().getSettings().getDisplayZoomControls());
        assertNotNull(shadowOf(page()).getJavascriptInterface("android"));
    }

    @Test
    public void missingOrUnknownThemeIsGreen() {
        assertEquals(R.style.AppThemeGreen, themeOf(open(null)));
        // No intent at all and an extra that the test expects to match no theme both fall back to
        // green.
        assertEquals(R.style.AppThemeGreen, themeOf(open(new Intent().putExtra("themeColor", 8))));
    }

    @Test
    public void reportsScreenViewOnResume() {
        open(null);
        YaasinApp app = (YaasinApp) activity.getApplication();
        // "&cd" is the tracker's screen-name parameter, set from the activity's class name.
        assertEquals(YaasinActivity.class.getName(), app.getDefaultTracker().get("&cd"));
    }

    @Test
    public void removesLauncherShortcut() {
        open(null);
        Intent sent = null;
        for (Intent i : shadowOf(activity.getApplication()).getBroadcastIntents()) {
            // Keeps the last matching broadcast if several were sent.
            if ("com.android.launcher.action.UNINSTALL_SHORTCUT".equals(i.getAction())) sent = i;
        }
        assertNotNull(sent);
        assertEquals(activity.getString(R.string.app_name), sent.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
        Intent shortcut = sent.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
        assertEquals(YaasinActivity.class.getName(), shortcut.getComponent().getClassName());
    }

    @Test
    public void playKeepsSameIndexAndRestartsForAnother() throws Exception {
        open(null);
        press("onPlay", "0");
        MediaPlayer first = player();
        assertTrue(first.isPlaying());
        // Pressing play again for the same index keeps the current player, while a different index
        // replaces it.
        press("onPlay", "0");
        assertSame(first, player());
        press("onPlay", "1");
        MediaPlayer second = player();
        assertNotSame(first, second);
        assertTrue(second.isPlaying());
        press("onPlay", "1");
        assertSame(second, player());
    }

    @Test
    public void pauseThenPlayResumes() throws Exception {
        open(null);
        press("onPlay", "0");
        MediaPlayer playing = player();
        press("onPause", "0");
        assertFalse(playing.isPlaying());
        press("onPlay", "0");
        assertSame(playing, player());
        assertTrue(playing.isPlaying());
    }

    @Test
    public void stopReleasesAndNextPlayStartsAfresh() throws Exception {
        open(null);
        // Pause and stop with nothing playing must not throw and must leave mp unset, so the next
        // play creates a player.
        press("onPause", "0");
        press("onStop", "0");
        press("onPlay", "0");
        MediaPlayer first = player();
        assertTrue(first.isPlaying());
        press("onStop", "0");
        assertNull(player());
        // END is the shadow state after release().
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
        press("onPlay", "0");
        assertNotSame(first, player());
        assertTrue(player().isPlaying());
    }

    @Test
    public void leavingPausesComingBackResumesClosingStops() throws Exception {
        open(null);
        press("onPlay", "0");
        MediaPlayer playing = player();
        // Leaving pauses playback and returning restarts it. After the user has paused, a pause
        // and resume cycle must leave it paused.
        controller.pause();
        assertFalse(playing.isPlaying());
        controller.resume();
        assertTrue(playing.isPlaying());
        press("onPause", "0");
        controller.pause().resume();
        assertFalse(playing.isPlaying());
        press("onPlay", "0");
        assertTrue(playing.isPlaying());

        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // Setting an icon makes the Toolbar add its navigation ImageButton, whose click must
        // release the player and finish the activity.
        toolbar.setNavigationIcon(android.R.drawable.ic_media_previous);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) toolbar.getChildAt(i).performClick();
        }
        assertNull(player());
        assertTrue(activity.isFinishing());

        press("onPlay", "0");
        // Full teardown after a new play must also release the player.
        controller.pause().stop().destroy();
        assertNull(player());
    }

    @Test
    public void changeToThemeRecreatesInNewTheme() {
        open(new Intent().putExtra("themeColor", ThemeManager.THEME_BLUE));
        ThemeManager.changeToTheme(activity, ThemeManager.THEME_RED);
        // The recreation is posted to the main looper, so the looper is drained before the new
        // instance is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotSame(activity, controller.get());
        assertEquals(R.style.AppThemeRed, themeOf(controller.get()));
    }
}
