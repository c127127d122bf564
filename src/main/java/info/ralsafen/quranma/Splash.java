/*
 * Launcher screen that waits 2000 ms, then sets up the shared state, starts the player service,
 * opens the reading activity chosen by the orientation preference, and closes itself. It saves the
 * process id so that a recreation inside a new process restarts the task from scratch. A launcher
 * intent arriving while this activity is not the task root just finishes, which leaves the
 * existing task in front.
 */
package info.ralsafen.quranma;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.LinearLayout;
import android.widget.Toast;

import info.ralsafen.quranma.audio.quranPlayerAudio;

public class Splash extends Activity {
    private final int SPLASH_DISPLAY_LENGTH = 2000;
    private ActionBar actionBar;
    private LinearLayout splashLayout;
    private Global appGlobal;

    static final String STATE_PID = "PID";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState != null) {
            // A saved state from another process id means the process was recreated and all static
            // Global state is gone, so the task is cleared and the splash starts again.
            if (!String.valueOf(android.os.Process.myPid()).equals(savedInstanceState.getString(STATE_PID))) {
                Intent i = new Intent(getApplicationContext(),Splash.class);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(i);
                finish();
                return;
            }
        }

        // When the app is already running, tapping the launcher icon ends here instead of running
        // setup a second time.
        if (!isTaskRoot()) {
            // if Main Activity is not the root.. Don't do anything and return
            if (getIntent().hasCategory(Intent.CATEGORY_LAUNCHER) && getIntent().getAction() != null
                    && getIntent().getAction().equals(Intent.ACTION_MAIN)) {
                finish();
                return;
            }
        }

        Toast.makeText(getBaseContext(),"\u0628\u0633\u0645 \u0627\u0644\u0644\u0647 \u0627\u0644\u0631\u064e\u0651\u062d\u0652\u0645\u064e\u0646\u0650 \u0627\u0644\u0631\u064e\u0651\u062d\u0650\u064a\u0645\u0650", Toast.LENGTH_LONG).show();
        setContentView(R.layout.splashscreen);
        splashLayout = (LinearLayout) findViewById(R.id.splashLayout);

        // init reads splashLayout's measured size, which stays zero until a layout pass has
        // happened, so it runs in this delayed main-thread callback rather than directly in
        // onCreate.
        new Handler().postDelayed(new Runnable(){
            @Override
            public void run() {
                Log.d("App", "SplashonCreate");
                // init must come first because launchQuranActivity reads preferences through
                // Tools.prefs, which init assigns.
                init();
                checkAndStartServiceQuranPlayer();
                launchQuranActivity();
                finish();

            }
        }, SPLASH_DISPLAY_LENGTH);

    }

    /**
     * Creates the player and starts the service only while Global.mPlayer is null, so a repeated
     * splash does not start it twice. Exceptions are only logged.
     */
    public void checkAndStartServiceQuranPlayer() {
        try {
            if (Global.mPlayer == null) {
                Global.mPlayer = new quranPlayerAudio();
                Intent serviceIntent = new Intent(this, quranPlayerAudio.class);
                serviceIntent.putExtra("inputExtra", " القرآن الكريم برواية ورش.");
                startService(serviceIntent);
            }
        }catch (Exception e){
            Log.d("Err","Splash.java checkAndStartServiceQuranPlayer():"+e.getStackTrace().toString()) ;
        }
    }

    /**
     * Assigns Tools.prefs, then runs Tools.setup, then Global.setup, which depends on both. The
     * narrower measured side is stored as the width, so 1920 by 1080 becomes width 1080 and height
     * 1920. Because this only happens while screen is empty, the first measurement is kept.
     */
    private void init() {
        try {
        Tools.prefs = getSharedPreferences(Tools.MY_PREFS_NAME, Context.MODE_PRIVATE);
        appGlobal = new Global();
        Tools.setup(this);
        appGlobal.setup(this);

        Global.quran_mohammedi.screenWidth = splashLayout.getMeasuredWidth();
        if(screen.isEmpty()){
            if ( splashLayout.getMeasuredWidth() < splashLayout.getMeasuredHeight() ) {
                screen.setScreenWidthHeight(splashLayout.getMeasuredWidth(), splashLayout.getMeasuredHeight());
            } else {
                screen.setScreenWidthHeight(splashLayout.getMeasuredHeight(), splashLayout.getMeasuredWidth());
            }
        }

        screen.setOrientation(getResources().getConfiguration().orientation);
        }catch (Exception e){
            Log.d("Err","Splash.java init():"+e.getStackTrace().toString());
        }

    }

    private void launchQuranActivity() {
        Class<?> classActivity;
        if (Tools.getInt("vertical", 1) == 1) {
            classActivity = listactivityquran.class;
            Intent mainIntent = new Intent(getApplicationContext(), classActivity);
            mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
                    | Intent.FLAG_ACTIVITY_NO_ANIMATION | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(mainIntent);
        } else {
            classActivity = quranmain.class;
            Intent mainIntent = new Intent(getApplicationContext(), classActivity);
            mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
                    | Intent.FLAG_ACTIVITY_NO_ANIMATION | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(mainIntent);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Stored so that onCreate can detect a restore into a different process.
        outState.putString(STATE_PID, String.valueOf(android.os.Process.myPid()));
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        // The zero transitions here and in the pause, stop and resume callbacks turn off the
        // activity animations.
        finish();
    super.onDestroy();
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.d("App", "SplashonPause");
        overridePendingTransition(0, 0); }

    @Override
    protected void onStop() {
        super.onStop();
        Log.d("App", "SplashonStop");
        overridePendingTransition(0, 0); }

    @Override
    public void onResume() {
        super.onResume();
        overridePendingTransition(0, 0);

    }



}
