package info.ralsafen.quranma;

import android.os.AsyncTask;

import info.ralsafen.quranma.manager.AudioManager;
import info.ralsafen.quranma.manager.HttpManager;

import org.json.JSONObject;

/**
 * Fetches the online app version ("app_version" of the app-parameter JSON) off the main thread
 * and stores it in Global.onLineAppVersion. On any failure that stays as it was.
 */
public class GetVersionCode extends AsyncTask<Void, Void, String> {
    @Override
    protected String doInBackground(Void... voids) {
        try {
            return new JSONObject(HttpManager.getDistantJson(AudioManager.getAppParamUrl())).getString("app_version");
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    protected void onPostExecute(String onLineVersion) {
        if (onLineVersion != null) Global.onLineAppVersion = onLineVersion;
    }
}
