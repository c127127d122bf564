/*
 * Chooses at most one stored notification per call and shows it as a dialog, reading the ids and
 * JSON saved in the shared "dialogMsg" preferences. showNewMsgDialog first requires one full day
 * since lastDisplayedNotificationDate. It then walks the ids in stored order and shows the first
 * one that is not marked don't-show-again, loads, and passes isReadyToShow's version and date
 * checks. The context and activity are kept in static fields so the dialog and runAction can use
 * them later. The save methods record display dates, remind-me dates and don't-show marks;
 * showNewMsgDialog calls none of them.
 */
package info.ralsafen.quranma.manager;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;

import info.ralsafen.quranma.BuildConfig;
import info.ralsafen.quranma.Notification;
import info.ralsafen.quranma.Tools;
import info.ralsafen.quranma.dialogMsg;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

public class MsgDialogManager {
    public  static final String PREFS_NAME = "dialogMsg";
    public static String[] idsAllNotifications;
    public static Context mContextDlgM;
    public static Activity mActivity;
    public static void showNewMsgDialog(Context mContext, Activity activity) {
        try {
            mContextDlgM = mContext;
            mActivity = activity;
            //check if the next notification is allowed to show
            if(!isAllowedToShow(getLastDisplayedNotificationDate(),1))
                return;

            String idsString = Tools.getString(PREFS_NAME, "idsAllNotifications", "");
            // An empty list clears the static array so no stale ids remain.
            if(idsString.compareTo("")==0){
                idsAllNotifications=null;
                return;
            }else{
                // A single id has no comma and becomes a one-element array.
                if(idsString.contains(",")){ // we have a list
                    idsAllNotifications=idsString.split(",");
                }else{ // we have just one item
                    idsAllNotifications=new String[] {idsString};
                }
            }
            for (int i = 0; i < idsAllNotifications.length; i++){
                if(idsAllNotifications[i]==null) continue; // next index
                if(isDontShowAgain(idsAllNotifications[i])) continue; // next index
                Notification notification = loadNotification(idsAllNotifications[i]);
                if (notification == null) continue; // next index
                if (!isReadyToShow(notification)) continue;
                // Only the first eligible notification is shown; returning stops the scan.
                showDialogMsg(notification);
                return;
            }

        }catch (Exception ex){
            Log.d("dialogMsg", "showNewMsgDialog: " + ex.getMessage());
        }
    }

    /**
     * Only the "shareApp" action does anything; other action values fall through with no effect.
     */
    public static void runAction(Notification notification){
        switch ( notification.Action){
            case "shareApp":
                UtilManager.shareThisApp(mActivity);
                break;
        }
    }
    public static void saveLastDisplayedNotificationDate(){
        //Save the last displayed notification date
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
        String currentDate = sdf.format(new Date());
        Tools.putString(PREFS_NAME,"lastDisplayedNotificationDate", currentDate);
    }

    /**
     * Moves DateMin to now plus the given days and clears DateMax, so isReadyToShow hides the
     * notification until then. For 3 days the offset is 3 × 86,400,000 = 259,200,000 ms. The long
     * cast keeps large day counts from overflowing int. The import step never overwrites this
     * because the id is already known.
     */
    public static void saveRemindMeInDays(Notification  notification,int days){
        Date currentDate= new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
        currentDate.setTime(currentDate.getTime()+ ((long) days *24*60*60*1000));
        // Formatting drops the time, so the notification becomes eligible from midnight of the
        // target day.
        String strDate=sdf.format(currentDate);
        notification.DateMax="";
        notification.DateMin=strDate;
        Gson gson = new Gson();
        Tools.putString(PREFS_NAME,notification.Id,gson.toJson(notification));
    }
    public static Date getLastDisplayedNotificationDate(){
        // The old default date makes the first call pass the daily gate.
        String lastCheckDate=  Tools.getString(PREFS_NAME,"lastDisplayedNotificationDate", "01-01-2000");
        SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy");
        Date oldDate = formatter.parse(lastCheckDate,new ParsePosition(0));
        return oldDate;
    }

    public static boolean isAllowedToShow(Date oldDate,int periodInDays){
        Date now = Calendar.getInstance().getTime();
        long diff = now.getTime() - oldDate.getTime();
        // Whole days are truncated: 23 hours gives 0, so a one-day period still returns false.
        if(TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS)>=periodInDays){
            return true;
        }
        else{
            return false;
        }
    }
    public static boolean isReadyToShow(Notification notification){
        /*
        It should be allowed dependently on the version-code.
        The current date should be in the range:
            From the DateMin (if set)
            To the DateMax (if set)
        * */
        // 1) check the versionCode
        if(BuildConfig.VERSION_CODE<notification.VersionCodeMin)
            return false;
        // Both version bounds are inclusive, matching the filter used during import.
        if(BuildConfig.VERSION_CODE>notification.VersionCodeMax)
            return false;

        // 2)check if the current notification we are showing is in the range allowed to show notification
        Date now = Calendar.getInstance().getTime();
        // 2-1) check DateMin
        if(!notification.DateMin.equals("")){ // we have a dateMin, this notif cannot be shown if the date min is greater then the current date
            SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy");
            // DateMin parses to midnight, so the notification is shown from the start of that day.
            Date dateMin = formatter.parse(notification.DateMin,new ParsePosition(0));
            long diffMin = now.getTime() - dateMin.getTime();
            if(diffMin<0){
                return false;
            }
        }
        // 2-2) check DateMax
        if(!notification.DateMax.equals("")) {
            SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy");
            // DateMax also parses to midnight, so the notification is hidden from just after
            // midnight on the DateMax day onward.
            Date dateMax = formatter.parse(notification.DateMax, new ParsePosition(0));
            long diff= dateMax.getTime()-  now.getTime();
            if (diff < 0) { // we have a dateMax, this notif cannot be shown if the date max is before the current date
                return false;
            }
        }
        return  true;
    }

    public static void saveDontShowAgain(String idNotification){
        String idsEncodedString= Tools.getString(PREFS_NAME,"idsDontShowNotifications", "");
        // Ids are stored with a trailing comma, as "a,b,". The comma padding in isDontShowAgain
        // still matches, and saving the same id twice only repeats it.
        idsEncodedString+=idNotification+",";
        Tools.putString(PREFS_NAME,"idsDontShowNotifications",idsEncodedString);
    }
    public static boolean isDontShowAgain(String idNotification){
        String idsEncodedString= Tools.getString(PREFS_NAME,"idsDontShowNotifications", "");
        return ("," + idsEncodedString + ",").contains("," + idNotification + ",");
    }

    public static void showDialogMsg(Notification notification){
        new dialogMsg(mContextDlgM,notification);
    }
    /**
     * An empty string means no notification is stored under this id.
     */
    public static Notification loadNotification(String id){
        String notificationJson=Tools.getString(PREFS_NAME,id,"");
        if(notificationJson.equals("")) {
            return null;
        }
        Gson gson = new Gson();
        Notification notification= gson.fromJson(notificationJson,Notification.class);
        return notification;
    }
}
