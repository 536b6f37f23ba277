/*
 * Shows the Surah Yaasin text in a WebView loaded from bundled assets and plays one bundled audio
 * track on request from the page. The page's script calls onPlay, onPause and onStop on the object
 * exposed as "android", and these drive one MediaPlayer that the activity lifecycle also uses.
 * Leaving the screen pauses playback, returning resumes it, and destroying the screen releases it.
 * Two flags tell a pause made by the page apart from one made by leaving.
 */
package com.pelrivex.waktusolat.plugins.surahyaasin;

import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

public class YaasinActivity extends BaseCompatActivity {

    /**
     * The inner JavaScript bridge uses this as the Context for creating the player.
     */
    private YaasinActivity yaasinActivity;
    private MediaPlayer mp;
    private SharedPreferences settings;
    private WebView browser;
    private Button btnBack;
    private TextView textLogo;
    private boolean isMediaPrepared = false;
    private boolean isMediaPaused = false;
    private boolean isPausedOnLeave = false;
    private String songIndex = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_yaasin);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if(getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            getSupportActionBar().setDisplayShowHomeEnabled(false);
            getSupportActionBar().setHomeButtonEnabled(false);
        }
        if(toolbar !=null) {
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    stopMusic();
                    onBackPressed();
                }
            });
        }

        yaasinActivity = this;


        // Starts idle with no data source, so the first onPlay finds it neither playing nor paused
        // and goes to doPlay, which releases it and creates a loaded player.
        mp = new MediaPlayer();

        browser=findViewById(R.id.webViewYaasin);
        /*
        ************ WEBVIEW SETTINGS *************
         */
        WebSettings webSettings = browser.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setSupportZoom(true);

        /*
         * Keep zooming enabled but hide the on-screen zoom controls
         */
        webSettings.setDisplayZoomControls(false);

        /*
         * This interface will be used when user clicks the play button on HTML view
         */
        browser.addJavascriptInterface(new JavaScriptInterface(), "android");

        /*
         * INPORTANT!!
         * This WebView is using 'asset' folder as its resources.
         */
        browser.loadUrl("file:///android_asset/www/yaasin.htm");

        try {
            // Failures here are printed and ignored so the rest of screen setup still completes.
            setupShortCut(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setupShortCut(boolean remove) {

        // The launcher finds the shortcut to remove by this launch intent, which points at this
        // activity class, together with the app name label.
        Intent shortcutIntent = new Intent(Intent.ACTION_MAIN);
        String activity = this.getClass().getName();
        shortcutIntent.setComponent(new ComponentName(getPackageName(), activity));

        Intent uninstallIntent = new Intent();
        uninstallIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
        uninstallIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, getString(R.string.app_name));

        uninstallIntent.setComponent(new ComponentName(getPackageName(), activity));
        uninstallIntent.setAction("com.android.launcher.action.UNINSTALL_SHORTCUT");
        sendBroadcast(uninstallIntent, null);
    }

    private void stopMusic() {

        // The null checks make repeated calls harmless: after the first release mp is null and
        // both blocks are skipped.
        if (mp != null) {
            mp.stop();
        }

        if (mp != null) {
            try {
                mp.release();
                // Nulling mp keeps the other methods away from a released player; the next play
                // creates a new one.
                mp = null;
                isMediaPaused = false;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void pauseMusic() {
        // Only a running player is paused, and isPausedOnLeave marks this pause so that onResume
        // restarts it.
        if(mp != null && mp.isPlaying() && !isMediaPaused) {
            mp.pause();
            isMediaPaused = true;
            isPausedOnLeave = true;
        }
    }

    @Override
    public void onResume(){
        super.onResume();
        // Resumes only playback that leaving the screen paused; a pause from the page stays.
        if(mp != null && isMediaPaused && isPausedOnLeave) {
            mp.start();
            isMediaPaused = false;
            isPausedOnLeave = false;
        }
    }

    @Override
    public void onPause(){
        super.onPause();
        pauseMusic();
    }

    @Override
    public void onDestroy(){
        stopMusic();
        super.onDestroy();
    }

    private class JavaScriptInterface {

        @JavascriptInterface
        public void onPlay(String index) {

            // Three cases. A running track with a different index restarts through doPlay, while
            // the same index is ignored. A paused player resumes from its pause point. Anything
            // else (idle, stopped or null) starts a new player. Example: play "1", pause, then
            // play "2" resumes the same track without restarting it, because the paused branch
            // ignores the index.
            if (mp != null && mp.isPlaying()) {
                if(!index.equals(songIndex)) {
                    doPlay(index);
                }
            }
            else if(mp != null && isMediaPaused) {
                mp.start();
                isMediaPaused = false;
            } else {
                doPlay(index);
            }
        }

        @JavascriptInterface
        private void doPlay(String index){
            stopMusic();
            // MediaPlayer.create returns a player that is already prepared, so start can follow
            // directly.
            mp = MediaPlayer.create(yaasinActivity, R.raw.suray_yaasin);

            // While playing, onPlay with this index does nothing; another index restarts the track.
            songIndex = index;
            mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(final MediaPlayer mp) {
                    isMediaPrepared = true;
                }
            });
            mp.start();
        }

        @JavascriptInterface
        public void onPause(String index) {

            // Sets the paused flag, so a later onPlay continues from this point.
            if (mp != null && mp.isPlaying()) {
                mp.pause();
                isMediaPaused = true;
                isPausedOnLeave = false;
            }
        }

        @JavascriptInterface
        public void onStop(String index) {

            // Releases the player, so the next onPlay creates a fresh one and starts the track
            // from the beginning.
            stopMusic();
        }
    }

}
