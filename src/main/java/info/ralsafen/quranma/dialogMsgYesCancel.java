/*
 * Builds a dialog in the constructor and shows it at once. The dialog has a fixed title, an image
 * given by resource id, a separator, the message, and a horizontal row with a confirm button and a
 * cancel button. The buttons are public fields, so a caller can attach its own behaviour after
 * construction. Cancel dismisses the dialog, while the confirm button's own listener does nothing.
 */
package info.ralsafen.quranma;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class dialogMsgYesCancel
{
    private String message = "";
    private String codeDialog = "";

    /**
     * A caller sets the confirm behaviour by calling setOnClickListener on yesButton, which
     * replaces the empty listener below. The Dialog is a local variable, so such a listener has no
     * reference through which to dismiss it.
     */
    public Button yesButton=null;
    public Button cancelButton=null;
    public dialogMsgYesCancel(Context ctx, String pMessage,int imageResId)
    {
        this.yesButton=new Button(ctx);
        this.cancelButton=new Button(ctx);

        this.message=pMessage;

        final Dialog dialog = new Dialog(ctx);

        dialog.setTitle("إشعار");

        LinearLayout layout2 = new LinearLayout(ctx);
        layout2.setOrientation(LinearLayout.VERTICAL);

        View vEmptySpace = new View(ctx);
        vEmptySpace.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 10));
        layout2.addView(vEmptySpace);
        ImageView img = new ImageView(ctx);
        img.setImageResource(imageResId);

        layout2.addView(img);

        View vEmptySpace1 = new View(ctx);
        vEmptySpace1.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 10));
        layout2.addView(vEmptySpace1);

        View v = new View(ctx);
        v.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 10));
        v.setBackgroundColor(Color.rgb(110, 230, 250));
        layout2.addView(v);
        TextView view = new TextView(ctx);
        view.setText(this.message);
        // The same 80% of screen.getWidth() as in dialogMsg, so a width of 1080 gives 864.
        view.setWidth((int)(screen.getWidth() * 0.8));
        view.setPadding(5, 5, 10, 10);

        layout2.addView(view);

        LinearLayout layout4=new LinearLayout(ctx);
        layout4.setOrientation(LinearLayout.HORIZONTAL);

        yesButton.setText("موافق");

        yesButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });

        layout4.addView(yesButton);

        cancelButton.setText("إلغاء");

        cancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Only the cancel button closes the dialog from inside this class.
                dialog.dismiss();
            }
        });

        layout4.addView(cancelButton);

        layout2.addView(layout4);

        dialog.setContentView(layout2);

        //finalising tasks
        dialog.show();
    }

    public String getCodeDialog() { return this.codeDialog; }

}
