/*
 * Opens the system share chooser with a plain-text subject and body promoting this app; any
 * exception while building or launching the intent is logged, not thrown.
 */
package info.ralsafen.quranma.manager;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

public class UtilManager {
    public static void shareThisApp(Activity activity){
        try {
            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            // The plain-text type limits the chooser to apps that accept text.
            sharingIntent.setType("text/plain");
            String shareBody =
                    "\nقم بتحميل ومشاركة تطبيق المصحف المحمدي المطابق للمصحف المطبوع الذي تجده في المساجد.\n " +
                            "تشرف على مراجعته لجنة علمية متخصصة يتميز بصفحات ذات جودة رهيبة كما أنه خال من الإعلانات.  \n\n" +
                            "https://play.google.com/store/apps/details?id=info.ralsafen.quranma\n\n";
            String shareSub = "تطبيق المصحف المحمدي";
            sharingIntent.putExtra(Intent.EXTRA_SUBJECT, shareSub);
            sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
            // The chooser shows the target list every time, even when a default app for this
            // intent exists.
            activity.startActivity(Intent.createChooser(sharingIntent, "شارك تطبيق المصحف المحمدي"));
        }catch (Exception ex){
            Log.e("share","shareThisApp: error",ex );
        }

    }
}
