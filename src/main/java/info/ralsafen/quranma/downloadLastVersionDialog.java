/*
 * Shows an update notice at most until the user opts out for a given code. app_launched records
 * the message and code in static fields and reads a per-code "don't show again" flag from private
 * preferences; when the flag is unset it calls showRateDialog, which builds the dialog in code.
 * The dialog's three buttons open the app's store page, just close, or close and store the flag so
 * later calls with the same code return early. A different code uses a different preference key,
 * so the notice appears again.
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

public class downloadLastVersionDialog {
  private static final String APP_PNAME = "info.ralsafen.quranma";// Package Name
  /**
   * Shared with the third button's listener, which reads it at click time to build the preference
   * key.
   */
  private static String codeDialog = "";
  private static String message;

  public static void app_launched(Context mContext,String msg,String code) {
    message = msg;
    codeDialog = code;
    SharedPreferences prefs = mContext.getSharedPreferences("downloadLastVersionDialog", Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = prefs.edit();

    // Get dontshowagain
		Boolean dontshowagain = prefs.getBoolean("dontshowagain"+codeDialog, false);
    if (dontshowagain) {
      return;
    }
    showRateDialog(mContext, editor);
    // show() does not block, so this commit runs before any button is pressed; the third button
    // therefore commits its own change.
    editor.commit();
  }

  public static void showRateDialog(final Context mContext,final SharedPreferences.Editor editor) {
    final Dialog dialog = new Dialog(mContext);
    dialog.setTitle("إشعار");
    LinearLayout ll = new LinearLayout(mContext);
    ll.setOrientation(LinearLayout.VERTICAL);
    View margin = new View(mContext);
    margin.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 10));
    ll.addView(margin);
    ImageView imagelogo = new ImageView(mContext);
    imagelogo.setImageResource(R.drawable.downloadbutton);
    ll.addView(imagelogo);
    margin = new View(mContext);
    margin.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 10));
    ll.addView(margin);
    margin = new View(mContext);
    margin.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 10));
    margin.setBackgroundColor(Color.rgb(110, 230, 250));
    ll.addView(margin);
    TextView tv = new TextView(mContext);
    tv.setText(message);
    // Width is 80% of screen.getWidth(), the width for the current orientation, e.g. 1080 gives
    // 864.
    tv.setWidth((int) (screen.getWidth() * .8));// TODO hardcoded
    tv.setPadding(5, 5, 10, 10);
    ll.addView(tv);

    Button btn1 = new Button(mContext);
    btn1.setText("قم بالتحديث الآن");
    btn1.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Opens the store listing for this package in whichever app handles the view intent.
        mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + APP_PNAME)));
        dialog.dismiss();
      }
    });
    ll.addView(btn1);
    Button btn2 = new Button(mContext);
    btn2.setText("ذكرني لاحقا");
    btn2.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        dialog.dismiss();
      }
    });
    ll.addView(btn2);
    Button btn3 = new Button(mContext);
    btn3.setText("لا تظهر مرة أخرى");
    btn3.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // With a null editor the choice is not persisted and the dialog just closes.
        if (editor != null) {
          editor.putBoolean("dontshowagain"+codeDialog, true);
          editor.commit();
        }
        dialog.dismiss();
      }
    });
    ll.addView(btn3);
    dialog.setContentView(ll);
    dialog.show();
  }

  public static String getCodeDialog() {
    return codeDialog;
  }
}
