/*
 * Screen that edits two preferences, orientation and text size. Each change is written through
 * Tools, and an orientation change also updates Global.isVertical at once. A seek bar maps its
 * progress to a size in steps of ten, the three preview texts follow that size, and a checkbox
 * restores the default of 12 and is checked exactly while the size is 12.
 */
package info.ralsafen.quranma;

import android.app.ActionBar;
import android.app.Activity;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

public class Settings extends Activity {

    public static final String MY_PREFS_NAME = "MyPrefsFile";
    private ActionBar actionBar;
    int txtSize;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings);
        RadioButton rdh = (RadioButton)findViewById(R.id.radioButtonHorizontal);
        RadioButton rdv = (RadioButton)findViewById(R.id.radioButtonVertical);
        // Shows the orientation that was loaded at startup.
        if(Global.isVertical) {
            rdv.setChecked(true);
        }else{
            rdh.setChecked(true);
        }



        // A click normally leaves the clicked radio button checked, so the first branch is the
        // usual path. The stored value decides which activity Splash opens on the next launch.
        rdh.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                if (((RadioButton) v).isChecked())
                {
                    Tools.putInt( "vertical" , 0 );
                    Global.isVertical = false;
                }
                else
                {
                    Tools.putInt( "vertical" , 1 );
                    Global.isVertical = true;
                }
            }
        });

        rdv.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (((RadioButton) v).isChecked())
                {
                    Tools.putInt( "vertical" , 1 );
                    Global.isVertical = true;
                }
                else
                {
                    Tools.putInt( "vertical" , 0 );
                    Global.isVertical = false;
                }
            }
        });

        SeekBar seekbar = (SeekBar)findViewById(R.id.textSizeSeekBar);
        // The bar position is (size - 5) * 10, so the default 12 puts it at 70 and a size of 5
        // puts it at 0.
        txtSize = Tools.getInt("txtSize",12);
        seekbar.setProgress((txtSize-5)*10);

        final TextView textjoze = (TextView)findViewById(R.id.textjoze);
        final TextView textsura = (TextView)findViewById(R.id.textsura);
        final TextView texthizb = (TextView)findViewById(R.id.texthizb);

        textjoze.setTextSize(TypedValue.COMPLEX_UNIT_DIP,txtSize);
        textsura.setTextSize(TypedValue.COMPLEX_UNIT_DIP,txtSize);
        texthizb.setTextSize(TypedValue.COMPLEX_UNIT_DIP,txtSize);
        textsura.setText("سورة آل عمران");
        // Index 27 requires arbeNum to hold at least 28 entries.
        textjoze.setText(" الجزء " + Global.quran_mohammedi.arbeNum[27]);
        texthizb.setText(" الحزب " + 60 + "  " + "ثلاثة أرباع الحزب");
        final CheckBox cb = (CheckBox)findViewById(R.id.checkBoxDefault);
        // Checking the box stores 12 and moves the bar to 70, which runs onProgressChanged and
        // refreshes the previews. Unchecking it changes nothing.
        cb.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (((CheckBox) v).isChecked()) {
                    Tools.putInt("txtSize",12);
                    txtSize = Tools.getInt("txtSize",12);
                    seekbar.setProgress((txtSize-5)*10);
                }
            }
        });
        // Sets the initial box state before the seek bar listener exists, so it does not trigger a
        // save.
        if(txtSize==12){cb.setChecked(true);}else{cb.setChecked(false);}

        ImageView btnBack = (ImageView) findViewById(R.id.btnBack);

        btnBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Settings.this.finish();
            }
        });

        // seekbar listener
        seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            // Runs for user drags and for programmatic setProgress calls alike, saving on every
            // step. Integer division maps progress 70 to 79 to size 12, so the box stays checked
            // across that whole range.
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                txtSize = progress/10+5;
                Tools.putInt("txtSize",txtSize);

                textjoze.setTextSize(TypedValue.COMPLEX_UNIT_DIP,txtSize);
                textsura.setTextSize(TypedValue.COMPLEX_UNIT_DIP,txtSize);
                texthizb.setTextSize(TypedValue.COMPLEX_UNIT_DIP,txtSize);
                if(txtSize==12){
                    cb.setChecked(true);
                }
                else{
                    cb.setChecked(false);
                }
            }
        });



    }
}
