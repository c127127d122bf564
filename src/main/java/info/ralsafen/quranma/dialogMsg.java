/*
 * Builds a dialog from a Notification and shows it as soon as the object is constructed. The
 * dialog has the notification's title, an image found by name among the drawables, a coloured
 * separator, the message, and up to three buttons chosen by the notification's Action and Btns
 * fields. Each button reports to MsgDialogManager and then dismisses the dialog. The dismiss
 * listener records the last displayed date however the dialog closes.
 */
package info.ralsafen.quranma;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import info.ralsafen.quranma.manager.MsgDialogManager;

public class dialogMsg {

	private Notification notification;

    /**
     * The notification is stored before showDialog runs, because the dialog reads every field from
     * it; constructing the object is enough to show the dialog.
     */
    public dialogMsg(Context ctx, Notification mnotification)
    {
       this.notification = mnotification;
      CreatedialogMsg(ctx);
    }
    
    public void CreatedialogMsg(Context ctx)
    {
        showDialog(ctx);
    }
    
    public void showDialog(final Context ctx)
    {
        final Dialog dialog = new Dialog(ctx);
        // The listener runs on every kind of dismissal, whether by a button or otherwise, so the
        // date is saved each time the dialog closes.
        dialog.setOnDismissListener(new  DialogInterface.OnDismissListener(){
			@Override
			public void onDismiss(DialogInterface arg0) {
				MsgDialogManager.saveLastDisplayedNotificationDate();
			}
        });
        dialog.setTitle(notification.Title);

        LinearLayout layout2 = new LinearLayout(ctx);
        layout2.setOrientation(LinearLayout.VERTICAL);

        View vEmptySpace = new View(ctx);
        vEmptySpace.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 10));
        layout2.addView(vEmptySpace);
        ImageView img = new ImageView(ctx);

        // The image is chosen at runtime by name, so ImageName must equal the name of a drawable
        // resource in this package.
        int resId = ctx.getResources().getIdentifier(notification.ImageName,  ("drawable"), ctx.getPackageName());
        Drawable res = ctx.getResources().getDrawable(resId);
        img.setImageDrawable(res);

        layout2.addView(img);

        View vEmptySpace1 = new View(ctx);
        vEmptySpace1.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 10));
        layout2.addView(vEmptySpace1);

        View v = new View(ctx);
        v.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 10));
        v.setBackgroundColor(Color.rgb(110, 230, 250));
        layout2.addView(v);
        TextView view = new TextView(ctx);
        view.setText(notification.Message);
        // The text is 80% of screen.getWidth() wide; a width of 1080 gives 864.
        view.setWidth((int)(screen.getWidth() * 0.8));
        view.setPadding(5, 5, 10, 10);
        
        layout2.addView(view);

        LinearLayout layout4=new LinearLayout(ctx);
        layout4.setOrientation(LinearLayout.VERTICAL);
        
        // The action button appears only when Action is non-empty. Clicking it runs the action and
        // also marks the notification as not to be shown again.
        if(!notification.Action.equals("")){
        	Button button=new Button(ctx);
        	button.setText(notification.BtnActionTitle);
        	button.setOnClickListener(new View.OnClickListener() {
        		
        		@Override
        		public void onClick(View v) {
        			MsgDialogManager.runAction(notification);
        			MsgDialogManager.saveDontShowAgain(notification.Id);
        			dialog.dismiss();
        		}
        	});
        	layout4.addView(button);
        }
    
        // Each button flag is tested separately with contains, so one notification can show both
        // the remind and the don't-show buttons.
        if(notification.Btns.contains("remindMe")){
        	Button button=new Button(ctx);
        	button.setText("ذكرني لاحقا");
        	button.setOnClickListener(new View.OnClickListener() {
        		
        		@Override
        		public void onClick(View v) {
        			// The delay in days comes from the integer resource daysBeforeNextShow, read
        			// through Global.ctx rather than the ctx passed in.
        			MsgDialogManager.saveRemindMeInDays(notification,Global.ctx.getResources().getInteger(R.integer.daysBeforeNextShow) );
        			dialog.dismiss();
        		}
        	});
        	layout4.addView(button);
        }
        
        if(notification.Btns.contains("dontShowAgain")){
        	Button button=new Button(ctx);
        	button.setText("لا تظهر مرة أخرى");
        	button.setOnClickListener(new View.OnClickListener() {
        		
        		@Override
        		public void onClick(View v) {
        			MsgDialogManager.saveDontShowAgain(notification.Id);
        			dialog.dismiss();
        		}
        	});
        	layout4.addView(button);
        }

        layout2.addView(layout4);

        dialog.setContentView(layout2);

        //finalising tasks
        dialog.show();



    }




}
