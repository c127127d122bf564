/*
 * Decides on each app start whether to ask the user to rate the app, and builds that prompt.
 * app_launched keeps three values in the private "apprater" preferences: a launch counter, the
 * first-launch time and a refusal flag. It calls showRateDialog once both thresholds are reached.
 * The same preferences editor is passed into the dialog so the refusal button can store the flag.
 * Since the counter keeps growing and nothing resets it, the dialog appears on every later launch
 * until that flag is set.
 */
package info.ralsafen.quranma;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class AppRater {
    private static final String APP_PNAME = "info.ralsafen.quranma";
    private static final String APP_TITLE = "القرآن الكريم";
    private static final int DAYS_UNTIL_PROMPT = 10;
    private static final int LAUNCHES_UNTIL_PROMPT = 5;

    public static void app_launched(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("apprater", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // A stored refusal ends the method before anything is counted or written.
        if (sharedPreferences.getBoolean("dontshowagain", false)) {
            return;
        }
        long launchCount = sharedPreferences.getLong("launch_count", 0L) + 1;
        editor.putLong("launch_count", launchCount);
        long firstLaunchDate = sharedPreferences.getLong("date_firstlaunch", 0L);
        // Zero means no first launch has been recorded yet, so the current time is stored once and
        // kept on every later launch.
        if (firstLaunchDate == 0) {
            firstLaunchDate = System.currentTimeMillis();
            editor.putLong("date_firstlaunch", firstLaunchDate);
        }
        // prompt after 5 launches and 10 days since the first launch
        if (launchCount >= LAUNCHES_UNTIL_PROMPT && System.currentTimeMillis() >= firstLaunchDate + DAYS_UNTIL_PROMPT * 24 * 60 * 60 * 1000L) {
            showRateDialog(context, editor);
        }
        // The commit runs after the dialog is shown, so the count and first-launch time are saved
        // whether or not the prompt appeared.
        editor.commit();
    }

    /**
     * Builds the dialog layout in code as a vertical stack: spacer, logo, spacer, colored bar,
     * message, rate image, then three buttons.
     */
    public static void showRateDialog(final Context mContext, final SharedPreferences.Editor editor) {
        final Dialog dialog = new Dialog(mContext);
        dialog.setTitle("قيم تطبيق القرآن الكريم");
        LinearLayout linearLayout = new LinearLayout(mContext);
        // The (MATCH_PARENT, 10) views below are full-width spacers 10 px tall.
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        View view = new View(mContext);
        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 10));
        linearLayout.addView(view);
        ImageView imageView = new ImageView(mContext);
        imageView.setImageResource(R.drawable.ic_logo);
        linearLayout.addView(imageView);
        View view2 = new View(mContext);
        view2.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 10));
        linearLayout.addView(view2);
        View view3 = new View(mContext);
        view3.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 10));
        view3.setBackgroundColor(Color.rgb(110, 230, 250));
        linearLayout.addView(view3);
        TextView textView = new TextView(mContext);
        textView.setText("إذا  أعجبك التطبيق  , ساهم في نشره الدال على الخير كفاعله.");
        // The message width is 80% of screen.getWidth(), so a width of 1080 gives 864.
        double width = screen.getWidth();
        textView.setWidth((int) (width * 0.8d));
        textView.setPadding(5, 5, 10, 10);
        linearLayout.addView(textView);
        ImageView imageView2 = new ImageView(mContext);
        imageView2.setImageResource(R.drawable.rateus);
        linearLayout.addView(imageView2);
        Button button = new Button(mContext);
        button.setText("قيم التطبيق الآن");
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view4) {
                // Opens the store details page for the package id through ACTION_VIEW; no flag is
                // written, so the prompt can return on the next launch.
                mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + APP_PNAME)));
                dialog.dismiss();
            }
        });
        linearLayout.addView(button);
        Button button2 = new Button(mContext);
        button2.setText("ذكرني لاحقا");
        button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view4) {
                // Only dismisses the dialog; the launch count and first-launch time stay as they
                // are, so the next launch meets the thresholds again.
                dialog.dismiss();
            }
        });
        linearLayout.addView(button2);
        Button button3 = new Button(mContext);
        button3.setText("لا شكرا");
        button3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view4) {
                // With a null editor the refusal is not stored, and the dialog can show again on
                // the next launch.
                if (editor != null) {
                    editor.putBoolean("dontshowagain", true);
                    editor.commit();
                }
                dialog.dismiss();
            }
        });
        linearLayout.addView(button3);
        dialog.setContentView(linearLayout);
        dialog.show();
    }
}
