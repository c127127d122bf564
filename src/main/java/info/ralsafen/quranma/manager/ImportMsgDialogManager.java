/*
 * Fetches a remote notifications JSON at most once a day on a background thread and merges new
 * entries into the "dialogMsg" preferences, the same store MsgDialogManager reads.
 * importDistantNotifications downloads into the static distantJson and records the check date.
 * updateLocalNotificationsFile then parses the "notifications" array into Notification objects. It
 * stores each new one under its Id and appends the Id to the comma-separated idsAllNotifications
 * list. The thread runs the two steps in that order, which the merge depends on.
 */
package info.ralsafen.quranma.manager;

import android.app.Activity;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import info.ralsafen.quranma.BuildConfig;
import info.ralsafen.quranma.Global;
import info.ralsafen.quranma.Notification;
import info.ralsafen.quranma.R;
import info.ralsafen.quranma.Tools;

import java.lang.reflect.Type;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class ImportMsgDialogManager {

    public  static final String PREFS_NAME = "dialogMsg";
    private static String notificationsUrl;
    /**
     * Stays empty until a download succeeds, so a run skipped by the daily gate leaves nothing to
     * merge. Within the process it then holds the last downloaded text.
     */
    private static String distantJson="";


    /**
     * Exceptions thrown while starting the thread are logged here; failures inside the thread are
     * handled by the two steps themselves.
     */
    public static void getDistantNotificationsDataAsync(Activity activity){
        try {
            getDistantNotificationsAsync();
        } catch (Exception e) {
            Log.e("ImportMsgDialogManager", "getDistantNotificationsData:", e);
        }

    }
    public static void getDistantNotificationsAsync(){

        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                importDistantNotifications();
                updateLocalNotificationsFile();
            }
        });
        thread.start();
    }

    public static void importDistantNotifications()  {
        //region check update
        notificationsUrl=
                Global.ctx.getResources().getString(R.string.distantFolderURL)
                        + Global.db.quranNumCrypt(Global.ctx.getResources().getInteger(R.integer.distantURLSubFolder)) + "/"
                        + Global.ctx.getResources().getString(R.string.distantNotificationsFileName)
        ;
        Date now = Calendar.getInstance().getTime();
        String lastCheckDate=  Tools.getString(PREFS_NAME,"lastCheckDate", "01-01-2000");
        SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy");
        Date oldDate = formatter.parse(lastCheckDate,new ParsePosition(0));
        long diff = now.getTime() - oldDate.getTime();
        // Unlike the audio config, there is no forced mode: a fetch happens only after at least
        // one whole day.
        if(TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS)>=1){
            Log.d("http_manager","diff greater than 0 ");
            try{
                // The check date is saved only after this download succeeds, so a failure is
                // retried on the next call.
                distantJson=HttpManager.getDistantJson(notificationsUrl);

                //Save the last check date
                SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
                String currentDateandTime = sdf.format(new Date());
                Tools.putString(PREFS_NAME,"lastCheckDate", currentDateandTime);
            } catch (Exception e){
                Log.d("TAG", "Error notificationsJsonR: " + e.getStackTrace());
            }
        }
    }
    public static void updateLocalNotificationsFile(){
        if(distantJson.equals("")){
            return;
        }
        JSONObject json = null;
        // Loaded first so notifications stored on earlier runs are skipped and keep any local
        // changes, such as remind-me dates.
        String idsAllNotifications=Tools.getString(PREFS_NAME,"idsAllNotifications","");

        try {
            json = new JSONObject(distantJson);
        } catch (Exception ex) {
            Log.e("updateLocalNotification", "parseJsonNotifications: ", ex);
        }
        if(json == null){
            return;
        }
        String listJsonNotifications="";
        try {
            // On a missing key the text stays empty; Gson then yields null and the merge below is
            // skipped.
            listJsonNotifications = json.getString("notifications");
        } catch (Exception ex) {
            Log.e("updateLocalNotification", "parseListJsonNotifications: ", ex);
        }

        Type listType = new TypeToken<ArrayList<Notification>>() {
        }.getType(); //This indicates to Gson that you're deserializing a ArrayList<Notification>
        Gson gson = new Gson();
        ArrayList<Notification> arrayListNotifications = gson.fromJson(listJsonNotifications, listType);
        if(arrayListNotifications!=null){
            try{
                // The id list is saved once after the loop. An exception mid-loop skips that save,
                // though entries already written stay stored.
                for (Notification currentNotification:arrayListNotifications) {
                    // The bounds are inclusive. A notification whose
                    // VersionCodeMin..VersionCodeMax range excludes the app's version code is skipped.
                    if(BuildConfig.VERSION_CODE<currentNotification.VersionCodeMin || BuildConfig.VERSION_CODE>currentNotification.VersionCodeMax)
                        continue;
                    // Padding both sides with commas makes the match exact per id: with the list
                    // "3,12", id 1 tests ",1," against ",3,12," and is not found. Because the list
                    // grows inside the loop, a repeated id in the same batch is also skipped.
                    if(("," + idsAllNotifications + ",").contains("," +currentNotification.Id + ","))
                        continue;
                    // The first id gets no leading comma, keeping the list in the "a,b,c" form.
                    if(idsAllNotifications.equals("")) {
                        idsAllNotifications=currentNotification.Id;
                    }else
                        idsAllNotifications+=","+ currentNotification.Id;
                    // Each notification is kept as its own JSON string under its Id key, which
                    // loadNotification reads back.
                    Tools.putString(PREFS_NAME,currentNotification.Id,gson.toJson(currentNotification));
                } //end for
                // save idsAllnotifications
                Tools.putString(PREFS_NAME,"idsAllNotifications",idsAllNotifications);
            }
            catch (Exception ex){
                Log.e("updateLocalNotif", "arrayListNotifications: ", ex);
            }
        } //end if arrayListNotif!=null

    } //end function
}
