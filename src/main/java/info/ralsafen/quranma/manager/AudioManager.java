/*
 * Keeps the remote audio base path in a static field, filled from a JSON config that is fetched
 * from the server and cached in the "AudioPrefs" preferences. updateAudioJsonParam downloads the
 * config through HttpManager at most once per calendar-day gap, unless statut is 1. It stores the
 * raw text and the check date, then calls loadAudioSettings. loadAudioSettings reaches
 * setAudioDistantParam, which parses the cached text into audioDistantPath. getAudioDistantPath
 * fills the path lazily on first use. The async wrapper exists because the update may block on the
 * network.
 */
package info.ralsafen.quranma.manager;

import android.util.Log;

import info.ralsafen.quranma.Global;
import info.ralsafen.quranma.R;
import info.ralsafen.quranma.Tools;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class AudioManager {
    private static final String TAG = "audioManager";
    public static final String  PREFS_NAME = "AudioPrefs";

    private static String appParamUrl;
    /**
     * Volatile so a path written by the background update thread is visible to readers on other
     * threads.
     */
    private static volatile String audioDistantPath;

    public static void updateAudioJsonPrefsAsync(int statut){
        updateAudioJsonParamAsync(statut);
    }

    public static void updateAudioJsonParamAsync(final int statut){
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                updateAudioJsonParam(statut);
            }
        });
        thread.start();
    }
    /**
     * A statut of 1 bypasses the one-day gate and forces a download; any other value fetches only
     * when at least one whole day has passed.
     */
    public static void updateAudioJsonParam(int statut){
        //region check update
        appParamUrl=getAppParamUrl();
        Date now = Calendar.getInstance().getTime();
        // The old default date makes the very first run pass the one-day gate.
        String lastCheckDate=  Tools.getString(PREFS_NAME,"lastCheckDate", "01-01-2000");
        SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy");
        Date oldDate = formatter.parse(lastCheckDate,new ParsePosition(0));
        long diff = now.getTime() - oldDate.getTime();
        // The day conversion truncates, and stored dates carry no time, so a check saved at
        // midnight blocks fetching for 23 hours (0 days) and allows it after 24.
        if(TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS)>=1 || statut==1){
            Log.d("http_manager","diff greater than 0 ");
            try{
                // The download runs before the date is saved, so a failed fetch throws past the
                // date write and the check is retried on the next call.
                Tools.putString(PREFS_NAME,"appParamJsonR",HttpManager.getDistantJson(appParamUrl));
                //Save the last check date

                SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
                String currentDateandTime = sdf.format(new Date());
                Tools.putString(PREFS_NAME,"lastCheckDate", currentDateandTime);

                //Load distant app config
                loadAudioSettings();
            } catch (Exception e){
                Log.d("TAG", "Error appParamJsonR: " + e.getStackTrace());
            }
        }
        //endregion
    }

    /**
     * Builds the config URL as the folder URL, then the encoded sub-folder number, a slash and the
     * config file name.
     */
    public static String getAppParamUrl() {
        return Global.ctx.getResources().getString(R.string.distantFolderURL)
                + Global.db.quranNumCrypt(Global.ctx.getResources().getInteger(R.integer.distantURLSubFolder)) + "/"
                + Global.ctx.getResources().getString(R.string.distantFileNameAppParam);
    }

    public static void loadAudioSettings() {
        // Set distant audio path
        setAudioDistantParam();
    }

    /**
     * With nothing cached, this forces a download; on success that path calls back into this
     * method, which then finds the cache filled and parses it.
     */
    public static void setAudioDistantParam() {
        String appParamJson=Tools.getString(PREFS_NAME,"appParamJsonR","");
        if(appParamJson.equals("")){
            updateAudioJsonParam(1);
            appParamJson=Tools.getString(PREFS_NAME,"appParamJsonR","");
            if(appParamJson.equals("")){
                // The download failed or returned nothing, so the bundled resource URL is used
                // without parsing.
                audioDistantPath= Global.ctx.getResources().getString(R.string.distantAudioFolderURL);
                return;
            }
        }
        JSONObject json = null;
        try {
            json = new JSONObject(appParamJson);
            // On malformed JSON or a missing "audio_url_main" key, audioDistantPath keeps its
            // previous value, or takes the bundled resource URL when it has none.
            audioDistantPath = json.getString("audio_url_main");
        } catch (Exception ex) {
            Log.e(TAG, "getAudioDistantPath: ", ex);
            if (audioDistantPath == null)
                audioDistantPath = Global.ctx.getResources().getString(R.string.distantAudioFolderURL);
        }
    }

    /**
     * Lazily loads the path on first request, which may trigger a network fetch on the calling
     * thread.
     */
    public static String getAudioDistantPath() {
        if(audioDistantPath==null)
            setAudioDistantParam();
        return audioDistantPath;
    }
}
