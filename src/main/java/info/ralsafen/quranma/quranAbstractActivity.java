/*
 * Base activity for the reading screens: it binds the audio player bar, the memorisation form, the
 * background-color menu and the side menu, and wires all their listeners. Subclasses call
 * onCreateCommunBaseInit once their layout is set, because every widget comes from findViewById.
 * State is shared through Global statics: checkAndStartServiceQuranPlayer creates Global.mPlayer
 * on demand and stopPlayer sets it back to null. The setSuratAfterScroll flag chooses whether the
 * from/to form follows the reading position or keeps a range the user fixed. setAyaFromToSucceed
 * checks that range and setupObjMemorising turns it into a repeat plan, while subclasses supply
 * aya movement, list refresh and context through the abstract methods.
 */
package info.ralsafen.quranma;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import info.ralsafen.quranma.audio.audioBLL;
import info.ralsafen.quranma.audio.ayaAudio;
import info.ralsafen.quranma.audio.quranPlayerAudio;
import info.ralsafen.quranma.enums.BgModeEnum;
import info.ralsafen.quranma.manager.AutoScrollManager;
import info.ralsafen.quranma.manager.UtilManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public abstract class quranAbstractActivity extends Activity {
    /**
     * Static, so every instance of this class shares the one right-menu reference; the last
     * onCreateCommunBaseInit to run sets it.
     */
    protected static RelativeLayout menuRight;

    /**
     * Right-menu state kept by setVisiblemenu (1) and setinVisblemenu (-1); changeMenuVisibility
     * reads it to toggle.
     */
    public int indexpage = -1;

    protected QuranCustomListAdapter adapter;

    ///variables communes
    protected boolean isAutoScrollPaused = false;
    /**
     * Hue (0 to 360), saturation (0 to 1) and value of the background color;
     * setProgessHSVColorValues fills it and setColorFromHSVColor edits the first two while keeping
     * the value.
     */
    protected float[] hsvColor = new float[3];
    protected EditText txtAudioFile;
    protected RelativeLayout playLayout;
    protected RelativeLayout mLayout;
    protected ImageView btnPause;
    protected ImageView btnStop;
    protected ImageView btnPlay;
    protected ImageView btnLeft;
    protected ImageView btnRight;
    protected ImageView btnRepeatCurrent;
    protected ImageView btnCancelDonwload;
    /**
     * Download handle; -1 means none is running, and btnStop cancels through btnCancelDonwload
     * only when it is not -1.
     */
    protected long enqueue = -1;
    protected TextView txtInfoCurrent;
    protected TextView txtInfoAudio;
    protected ProgressBar waitingProgress;
    /**
     * Set to 0 by stop and by opening the player bar, and to the aya's start time by
     * repeat-current.
     */
    protected int lastSavedPlayerPosition = 0;
    protected EditText txtIdrecitor;
    protected Button btnAyaNext;
    protected Button btnMemoriseStart;
    protected Button btnRepeatDown;
    protected Button btnRepeatUp;
    protected CheckBox checkValidate;
    protected CheckBox CheckAudioEnd;
    protected ImageView btnAudioPlayMenu;
    protected LinearLayout menuAudioRepeat;

    protected ImageView btnValidateSurat;
    protected Spinner spinnerSuratFrom;
    protected Spinner spinnerSuratTo;
    protected TextView txtSuratlbl;
    protected EditText txtSuratNumFrom;
    protected EditText txtSuratNumTo;
    protected EditText txtAyaNumFrom;
    protected EditText txtAyaNumTo;
    protected EditText txtAyaRepeatNb;
    protected ImageView btnPlayPrevious;
    protected ImageView btnPlayNext;

    /**
     * Surat numbers are 1-based (spinner position plus one) and stay null until the first spinner
     * callback or form fill.
     */
    protected Integer suratnumFrom;
    protected Integer suratnumTo;
    protected Integer ayatnumFrom;
    protected Integer ayatnumTo;
    /**
     * True while the from/to form follows the reading position; false once the user starts or
     * fixes a range. setAyaFromToSucceed and setAyaToPlayInAudioForm both return early while it
     * has the blocking value.
     */
    protected Boolean setSuratAfterScroll = true;
    /**
     * Built from the aya text fields; an ayaID of -1 marks a number that does not exist in the
     * surat.
     */
    protected ayaAudio ayaFrom;
    protected ayaAudio ayaTo;

    protected ArrayAdapter<String> spinnerAdapterSuratFrom;
    protected ArrayAdapter<String> spinnerAdapterSuratTo;
    protected Spinner spinnerRecitors;
    protected ArrayAdapter<String> spinnerRecitorsAdapter;
    /**
     * Step used by the seek buttons: 2000 ms moves playback two seconds.
     */
    protected int seekForwardTime = 2000; // milliseconds
    protected int seekBackwardTime = 2000; // milliseconds

    protected Button btnPaperMode ;
    protected Button btnDarkerGreyMode;
    protected SeekBar hueColorSeekbar;
    protected SeekBar saturationColorSeekbar;

    protected  Button btnWhiteMode;

    protected  ImageView btnShareApp;

    protected RelativeLayout menuCustomBGColorMenu ;
    protected ImageView btnCustomMode;

    protected ImageView btnAutoScrollingStart;
    protected ImageView btnUpSpeedAutoScrolling;
    protected ImageView btnDownSpeedAutoScrolling;
    protected  int touchActionDownMovingY;
    protected RelativeLayout draftLayout;
    protected ListView lv2;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN)
        {
            View view = getCurrentFocus();
            if (view instanceof EditText)
            {
                // The bounds and the raw touch point are both in screen coordinates, so the
                // contains test compares like with like.
                Rect r = new Rect();
                view.getGlobalVisibleRect(r);
                int rawX = (int)ev.getRawX();
                int rawY = (int)ev.getRawY();
                if (!r.contains(rawX, rawY))
                {
                    view.clearFocus();
                    InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(),0);
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Must run after the layout is set, because each widget comes from findViewById. Saved night
     * mode and color are loaded before initSpinners, setProgessHSVColorValues and
     * updateBackgroundColor, which read them. The seek bar listeners are attached later, so the
     * first setProgress calls do not go through setColorFromHSVColor.
     */
    protected void onCreateCommunBaseInit(){
        btnAudioPlayMenu = findViewById(R.id.btnAudioPlay);
        menuAudioRepeat = findViewById(R.id.menuAudioRepeat);
        btnPlay = findViewById(R.id.btnplay);
        btnPause = findViewById(R.id.btnpause);
        btnStop = findViewById(R.id.btnStop);
        btnLeft = findViewById(R.id.btnplaynext);
        btnRight = findViewById(R.id.btnplayBack);
        btnCancelDonwload = findViewById(R.id.btncancelButton);
        txtInfoAudio = findViewById(R.id.txtlblinfo);
        waitingProgress = findViewById(R.id.progress_loader);
        btnRepeatCurrent = findViewById(R.id.btnRepeatCurrentp);
        checkValidate = findViewById(R.id.CheckValidate);
        CheckAudioEnd = findViewById(R.id.CheckAudioEnd);
        txtInfoCurrent = findViewById(R.id.txtPlayerTime);
        txtAudioFile = findViewById(R.id.txtCurrentAudiofile);
        txtIdrecitor = findViewById(R.id.txtIDRecitor);
        btnValidateSurat = findViewById(R.id.btnSuratValidate);
        btnPlayPrevious = findViewById(R.id.btnmouveRight);
        btnPlayNext = findViewById(R.id.btnmouveLeft);
        btnAyaNext = findViewById(R.id.btnAyaNext);
        txtSuratlbl = findViewById(R.id.txtSuraLbl);
        txtSuratNumFrom = findViewById(R.id.txtSuraEdit);
        txtSuratNumTo = findViewById(R.id.txtSuraEditTo);
        txtAyaNumFrom = findViewById(R.id.txtAya);
        txtAyaNumTo = findViewById(R.id.txtAyaTo);
        txtAyaRepeatNb = findViewById(R.id.txtAyaRepeatNb);
        playLayout = findViewById(R.id.audioLayout);

        spinnerSuratFrom = findViewById(R.id.spinnerSuratFrom);
        spinnerSuratTo = findViewById(R.id.spinnerSuratTo);
        spinnerRecitors = findViewById(R.id.spinnerRecitors);
        btnMemoriseStart= findViewById(R.id.btnMemorise);

        btnRepeatDown = findViewById(R.id.btnRepeatDown);
        btnRepeatUp = findViewById(R.id.btnRepeatUp);
        menuRight = findViewById(R.id.mainmenuright);


        menuCustomBGColorMenu = findViewById(R.id.bgModeLayout);
        btnCustomMode = findViewById(R.id.btnCustomMode) ;
        btnPaperMode = findViewById(R.id.btnPaperColor);
        btnDarkerGreyMode = findViewById(R.id.btnDarkerGreyColor);
        hueColorSeekbar = findViewById(R.id.hueColorSeekBar);
        saturationColorSeekbar = findViewById(R.id.saturationColorSeekBar);

        btnWhiteMode = findViewById(R.id.btnWhiteMode) ;

        btnShareApp = findViewById(R.id.btnShareApp);

        mLayout = findViewById(R.id.main_Layout);




        // A saved value of 1 means night mode; any other value means day mode.
        Global.quran_mohammedi.nightMode =  Global.quran_mohammedi.getSavedNightMode() == 1;
        Global.quran_mohammedi.bgModeColor =  Global.quran_mohammedi.getSavedCustomColorBG();
        // Turning memorising mode on here makes the player bar show the repeat menu when it opens.
        Global.memorisingMode=true;

        initSpinners();
        setProgessHSVColorValues();
        updateBackgroundColor();

        btnPlay.setOnClickListener(new View.OnClickListener() {
            // Starts playing from the current aya. The service check comes first because the later
            // lines dereference Global.mPlayer. Setting setSuratAfterScroll to false at the end
            // freezes the form so scrolling no longer overwrites the range.
            @Override
            public void onClick(View v) {
                // Play Audio from Start
                Global.quran_mohammedi.mustRefreshDimensions = true;
                checkAndStartServiceQuranPlayer();
                quranPlayerAudio.mHandlerAudio.postDelayed(Global.mPlayer.mUpdateTimeTask, quranPlayerAudio.timerRefreshPeriode);
                Global.mPlayer.memorisingObj.startPlaying();
                setCurrentAya(Global.currentAya.ayaID, true);
                setupObjMemorising();
                Global.mPlayer.seekToAyaStart();
                setSuratAfterScroll = false;
            }
        });
        //set event Handler of btnStop
        btnStop.setOnClickListener(new View.OnClickListener() {
            // Stops playback and resets the bar. stopPlayer sets Global.mPlayer to null, so each
            // later handler calls checkAndStartServiceQuranPlayer before using it again. The
            // update task is removed so the timer no longer refreshes the bar.
            @Override
            public void onClick(View v) {
                playLayout.setVisibility(View.INVISIBLE);
                quranPlayerAudio.mPlayer.setPlayWhenReady(false);
                Global.mPlayer.seekToAyaStart();
                quranPlayerAudio.mHandlerAudio.removeCallbacks(Global.mPlayer.mUpdateTimeTask);
                // cancel a running download
                if (enqueue != -1) {
                    btnCancelDonwload.callOnClick();
                }
                btnPlay.setVisibility(View.VISIBLE);
                btnPause.setVisibility(View.GONE);
                playLayout.setVisibility(View.GONE);
                setinVisblemenu();
                lastSavedPlayerPosition = 0;
                Global.mPlayer.activated = false;
                notifyDataSetChanged();
                stopPlayer();
                setSuratAfterScroll = true;
            }
        });
        //set event Handler of btnRepeatCurrent
        btnRepeatCurrent.setOnClickListener(new View.OnClickListener() {
            // Replays the current aya. Playback is paused first so the seek and the plan change
            // happen while stopped. manualAction marks the move as user-driven for the player.
            @Override
            public void onClick(View v) {
                // Play current aya from its start
                quranPlayerAudio.mPlayer.setPlayWhenReady(false);
                checkAndStartServiceQuranPlayer();
                // The aya ID is captured before setCurrentAya is called with it.
                Integer actualAyaID = Global.currentAya.ayaID;
                quranPlayerAudio.mHandlerAudio.postDelayed(Global.mPlayer.mUpdateTimeTask, quranPlayerAudio.timerRefreshPeriode);
                Global.mPlayer.memorisingObj.startPlaying();

                setCurrentAya(actualAyaID, true);

                Global.mPlayer.seekToAyaStart();
                lastSavedPlayerPosition = Global.currentAya.ayaDataAudio.timeStart;
                Global.mPlayer.manualAction = true;
            }
        });

        //set event Handler of btnRepeatCurrent long click
        btnRepeatCurrent.setOnLongClickListener(new View.OnLongClickListener() {
            // Deletes the audio file of the current aya from the current recitor's folder under
            // the app files directory, and shows a toast for success or failure. Returning true
            // consumes the long press, so the normal click does not also replay.
            @Override
            public boolean onLongClick(View v) {
                String fileName= Global.currentAya.ayaDataAudio.fileName;
                File fileDir= new File(getFilesDir(), Global.currentRecitor.folder);
                File fileToDelete= new File(fileDir, fileName);

                try{
                    if (fileToDelete.delete())
                        Toast.makeText(getBaseContext(),"تم حدف الملف بنجاح",Toast.LENGTH_SHORT).show();
                    else
                        Toast.makeText(getBaseContext()," لم يتم حدف الملف! حدث خطأ ما.", Toast.LENGTH_SHORT).show();

                }catch(Exception ex)
                {
                    Toast.makeText(getBaseContext()," لم يتم حدف الملف! حدث خطأ ما.", Toast.LENGTH_SHORT).show();
                }
                return true;
            }
        });
        //set event Handler of btnLeft
        btnLeft.setOnClickListener(new View.OnClickListener() {
            /*
             * Seek forward by seekForwardTime milliseconds
             */
            @Override
            public void onClick(View v) {
                // get current song position
                int currentPosition = (int) quranPlayerAudio.mPlayer.getCurrentPosition();
                // check if seekForward time is lesser than song duration
                if(currentPosition + seekForwardTime <= quranPlayerAudio.mPlayer.getDuration()){
                    // forward song
                    quranPlayerAudio.mPlayer.seekTo(currentPosition + seekForwardTime);
                }else{
                    // forward to end position
                    quranPlayerAudio.mPlayer.seekTo(quranPlayerAudio.mPlayer.getDuration());
                }
            }
        });

        //set event Handler of btnRight
        btnRight.setOnClickListener(new View.OnClickListener() {
            /*
             * Seek backward by seekBackwardTime milliseconds
             */
            @Override
            public void onClick(View v) {

                // get current song position
                int currentPosition = (int) quranPlayerAudio.mPlayer.getCurrentPosition();
                // check if seekBackward time is greater than 0 sec
                if(currentPosition - seekBackwardTime >= 0){
                    // backward song
                    quranPlayerAudio.mPlayer.seekTo(currentPosition - seekBackwardTime);
                }else{
                    // backward to starting position
                    quranPlayerAudio.mPlayer.seekTo(0);
                }
            }
        });

        //set event Handler of btnAudioPlayMenu
        btnAudioPlayMenu.setOnClickListener(new View.OnClickListener() {
            // Opens the player bar. While audio plays, setSuratAfterScroll becomes false so the
            // form keeps the playing range. The form is then filled in priority order: the
            // selected aya, else the current aya when its ID is not 0, else the first aya of the
            // current page.
            @Override
            public void onClick(View v) {
                checkAndStartServiceQuranPlayer();
                setSuratAfterScroll = !quranPlayerAudio.isPlaying();
                playLayout.setVisibility(View.VISIBLE);
                if(Global.memorisingMode)
                    menuAudioRepeat.setVisibility(View.VISIBLE);
                else
                    menuAudioRepeat.setVisibility(View.GONE);
                // Aya highlight set to a translucent fixed color (alpha 50 of 255).
                Global.quran_mohammedi.ayaBGColor = Color.argb(50,118,203,224);

                audioBLL.checkAndRequestPermissions(getBaseContext(), getThisActivity());
                setinVisblemenu();
                lastSavedPlayerPosition = 0;
                if (txtIdrecitor.getVisibility() == View.VISIBLE) {
                    // When the recitor ID field is visible, continuous playing is turned off.
                    Global.mPlayer.continuousPlaying = false;
                }
                if (Global.selectedAya) {
                    setAyaToPlayInAudioForm(Global.currentSelectedAya);
                } else if (Global.currentAya.ayaID != 0) {
                    setAyaToPlayInAudioForm(Global.currentAya);
                } else setAudioTxtSuratAndAyaForPageNum(Global.quran_mohammedi.CurrentPage);
            }
        });

        //set event Handler of btnPlayNext
        btnPlayNext.setOnClickListener(new View.OnClickListener() {
            // Moves playback to the next aya. The target ID is clamped to ayatCount, so at the
            // last aya it stays there. Example: ayaID 10 gives 11; ayaID equal to ayatCount stays
            // at ayatCount. When no aya is chosen (ID 0) only a toast is shown.
            @Override
            public void onClick(View v) {
                checkAndStartServiceQuranPlayer();
                Global.mPlayer.draftMode = false;
                if (Global.currentAya.ayaID != 0) {
                    quranPlayerAudio.mHandlerAudio.postDelayed(Global.mPlayer.mUpdateTimeTask, quranPlayerAudio.timerRefreshPeriode);
                    Global.mPlayer.memorisingObj.startPlaying();

                    Integer actualAyaID = Global.currentAya.ayaID + 1;
                    // The clamp also catches an ID past the end, mapping it to the last valid ID.
                    actualAyaID = (actualAyaID >= Global.quran_mohammedi.ayatCount) ? Global.quran_mohammedi.ayatCount : actualAyaID;
                    Global.mPlayer.memorisingObj.setCurrentAyaID(actualAyaID);
                    setCurrentAya(actualAyaID, true);

                    Global.mPlayer.seekToAyaStart();
                    Global.mPlayer.manualAction = true;
                } else
                    Toast.makeText(getApplicationContext(), "المرجو تفعيل اختيار الآية.", Toast.LENGTH_LONG).show();
            }
        });

        //set event Handler of btnPlayPrevious
        btnPlayPrevious.setOnClickListener(new View.OnClickListener() {
            // Moves playback to the previous aya. Nothing happens at aya 1. Example: ayaID 5 gives
            // 4. The clamp maps a result of 0 back to 1. setCurrentAya gets movetoDown false for
            // the backward move.
            @Override
            public void onClick(View v) {
                checkAndStartServiceQuranPlayer();
                Global.mPlayer.draftMode= false;
                if (Global.currentAya.ayaID != 1) {
                    quranPlayerAudio.mHandlerAudio.postDelayed(Global.mPlayer.mUpdateTimeTask, quranPlayerAudio.timerRefreshPeriode);
                    Global.mPlayer.memorisingObj.startPlaying();

                    Integer actualAyaID = Global.currentAya.ayaID - 1;
                    actualAyaID = (actualAyaID == 0) ? 1 : actualAyaID;
                    Global.mPlayer.memorisingObj.setCurrentAyaID(actualAyaID);
                    setCurrentAya(actualAyaID, false);

                    Global.mPlayer.seekToAyaStart();

                   Global.mPlayer.manualAction = true;
                }
            }
        });
        //set event Handler of btnPause
        btnPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Button visibility changes only while the app is in the foreground; the pause
                // itself always runs.
                if(!Global.appInBackGround) {
                    btnPlay.setVisibility(View.VISIBLE);
                    btnPause.setVisibility(View.GONE);
                }
                // Runs first so a pause issued after stopPlayer still finds a player.
                checkAndStartServiceQuranPlayer();
                quranPlayerAudio.mPlayer.setPlayWhenReady(false);
                quranPlayerAudio.mHandlerAudio.removeCallbacks(Global.mPlayer.mUpdateTimeTask);
                Global.mPlayer.memorisingObj.stopPlaying();
                setSuratAfterScroll = true;
            }
        });
        // The fromUser flag is not checked, so progress set from code also goes through
        // setColorFromHSVColor. The saturation is taken from hsvColor, scaled back to 0 to 100.
        hueColorSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean paramBoolean) {

                setColorFromHSVColor(progress, Math.round(hsvColor[1]*100));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        // Same pattern: only saturation comes from the bar, and the hue is read from hsvColor.
        saturationColorSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean paramBoolean) {

                setColorFromHSVColor(  Math.round(hsvColor[0]), progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        btnCustomMode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setVisbleBgCustomColorMenu();

            }
        });

        // The white, grey-green and paper buttons share one pattern: leave night mode, set the
        // mode and a fixed color, save both, move the seek bars to match, then redraw the list.
        // colorToSave is always 0 here, because nightMode was set to false just before.
        btnWhiteMode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Global.quran_mohammedi.nightMode = false;
                Global.quran_mohammedi.bgMode= BgModeEnum.White;
                Global.quran_mohammedi.bgModeColor = Color.WHITE;
                int colorToSave= Global.quran_mohammedi.nightMode? 1:0 ;
                Global.quran_mohammedi.saveCurrentNightMode(colorToSave, Global.quran_mohammedi.bgModeColor);
                // Syncs the bars to the new color. These preset handlers call notifyDataSetChanged
                // but not updateBackgroundColor.
                setProgessHSVColorValues();
                notifyDataSetChanged();
            }
        });
        btnShareApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UtilManager.shareThisApp(quranAbstractActivity.this);
            }
        });
        btnDarkerGreyMode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Global.quran_mohammedi.nightMode = false;
                Global.quran_mohammedi.bgMode= BgModeEnum.CustomColor;
                Global.quran_mohammedi.bgModeColor = Color.parseColor("#C2DAC5");
                int colorToSave= Global.quran_mohammedi.nightMode? 1:0 ;
                Global.quran_mohammedi.saveCurrentNightMode(colorToSave, Global.quran_mohammedi.bgModeColor);
                setProgessHSVColorValues();
                notifyDataSetChanged();
            }
        });
        btnPaperMode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Global.quran_mohammedi.nightMode = false;
                Global.quran_mohammedi.bgMode= BgModeEnum.CustomColor;
                String paperColor = "#FFCB9C";
                Global.quran_mohammedi.bgModeColor = Color.parseColor(paperColor);
                int colorToSave= Global.quran_mohammedi.nightMode? 1:0 ;
                Global.quran_mohammedi.saveCurrentNightMode(colorToSave, Global.quran_mohammedi.bgModeColor);
                setProgessHSVColorValues();
                notifyDataSetChanged();
            }
        });
        //set event Handler of Button
        btnRepeatDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Lowers the repeat count with a floor of 1. Example: 3 gives 2, and both 1 and 0
                // give 1 (first raised to 2, then minus 1).
                Integer intxt = Integer.parseInt(txtAyaRepeatNb.getText().toString());
                intxt = (intxt <= 1) ? 2  : intxt;
                intxt = intxt - 1;
                // Setting the text fires the repeat-count TextWatcher, which rebuilds the plan.
                txtAyaRepeatNb.setText(intxt.toString());
            }
        });
        //set event Handler of Button
        btnMemoriseStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles memorising: stop it and color the button green, or rebuild the plan from
                // the form.
                if (Global.mPlayer.memorisingObj.getPlayingState()){
                    Global.mPlayer.memorisingObj.stopPlaying();
                    btnMemoriseStart.setBackgroundColor(Color.GREEN);
                }
                else{
                    setupObjMemorising();
                }

            }
        });
        //set event Handler of Button
        btnRepeatUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Raises the repeat count by 1 with no upper bound; the TextWatcher rebuilds the
                // plan.
                Integer intxt = Integer.parseInt(txtAyaRepeatNb.getText().toString());
                intxt = intxt + 1;
                txtAyaRepeatNb.setText(intxt.toString());
            }
        });

        btnValidateSurat.setOnClickListener(new View.OnClickListener() {
            // Starts playing the range typed in the form.
            @Override
            public void onClick(View v) {
                // Must come before validation, because setAyaFromToSucceed returns false while
                // setSuratAfterScroll is true.
                setSuratAfterScroll = false;
                //read and validate the from/to text boxes
                if (!setAyaFromToSucceed()) return;
                setCurrentAya(ayaFrom.ayaID, true);

                checkAndStartServiceQuranPlayer();
                quranPlayerAudio.mHandlerAudio.postDelayed(Global.mPlayer.mUpdateTimeTask, quranPlayerAudio.timerRefreshPeriode);
                setupObjMemorising();
                Global.mPlayer.memorisingObj.startPlaying();
                Global.mPlayer.seekToAyaStart();
                setSelectionFromTop();
            }
        });

        // An empty count or "0" is replaced by "1". That change fires this watcher a second time,
        // and the second pass rebuilds the plan with count 1.
        txtAyaRepeatNb.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String val = txtAyaRepeatNb.getText().toString();
                if (val.equals("") || val.equals("0")) {
                    txtAyaRepeatNb.setText("1");
                } else
                    setupObjMemorising();
            }
        });

        // On focus loss, an empty value or "0" becomes "1" and nothing is checked on that pass.
        // Any other value is resolved in the "from" surat and, when valid, copied to the "to"
        // field if the end checkbox is checked. The whole range is then checked and the plan
        // rebuilt.
        txtAyaNumFrom.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus) {
                // code to execute when EditText loses focus
                String val = txtAyaNumFrom.getText().toString();
                if (val.equals("") || val.equals("0"))
                    txtAyaNumFrom.setText("1");
                else {
                    ayaFrom = new ayaAudio(Integer.parseInt(txtAyaNumFrom.getText().toString()), suratnumFrom);
                    if (ayaFrom.ayaID == -1) {
                        Toast.makeText(getApplicationContext(), "المرجو تصحيح رقم الآية: من", Toast.LENGTH_LONG).show();
                    } else {
                        if (CheckAudioEnd.isChecked()) {
                            txtAyaNumTo.setText(val);
                        }
                        if (setAyaFromToSucceed())
                            setupObjMemorising();
                    }
                }
            }
        });
        txtAyaNumTo.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // There is no else after the reset to "1", so the parse below always finds a
                // number in an emptied field. Both errors go into one toast; any error stops the
                // handler before the plan is touched.
                if (!hasFocus) {
                    // code to execute when EditText loses focus
                    String val = txtAyaNumTo.getText().toString();

                    if (val.equals("") || val.equals("0"))
                        txtAyaNumTo.setText("1");
                    String msg = "";
                    if (suratnumTo < suratnumFrom) {
                        msg += " المرجو تصحيح السورة: إلى";
                    }
                    // ayaFrom may still be null if the "from" field never lost focus, so it is
                    // built here.
                    if (ayaFrom == null) {
                        ayaFrom = new ayaAudio(Integer.parseInt(txtAyaNumFrom.getText().toString()), suratnumFrom);
                    }
                    ayaTo = new ayaAudio(Integer.parseInt(txtAyaNumTo.getText().toString()), suratnumTo);
                    // Comparing IDs rather than aya numbers lets a range cross surats. Example: a
                    // surat-2 aya ends a range that starts in surat 1, because its ID is larger.
                    if ((ayaTo.ayaID == -1) || (ayaTo.ayaID < ayaFrom.ayaID)) {
                        msg += "المرجو تصحيح رقم الآية: إلى ";
                    }

                    if (!msg.equals("")) {
                        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG).show();
                        return;
                    }
                    if (setAyaFromToSucceed())
                        setupObjMemorising();
                }
            }
        });
        txtAyaNumTo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {

            }

            public void afterTextChanged(Editable s) {

            }
        });
        // Flipping the checkbox switches the plan between an open run and a bounded range, as
        // setupObjMemorising describes.
        CheckAudioEnd.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                setupObjMemorising();
            }
        });

    }

    /**
     * These public entry points reuse the button handlers through callOnClick, so outside callers
     * go through exactly the steps a tap does.
     */
    public void pauseHifd() {
        btnPause.callOnClick();
    }

    public void rePlayHifd() {
        btnValidateSurat.callOnClick();
    }

    /**
     * Passes straight to the subclass's setCurrentAya and returns its string.
     */
    public String playNextHifd(int actualAyaID, boolean movetoDown) {
        return setCurrentAya(actualAyaID, movetoDown);
    }

    /**
     * Pauses only while the checkValidate checkbox is ticked.
     */
    public void callPauseHifd() {
        if (checkValidate.isChecked())
            btnPause.callOnClick();
    }

    /**
     * Sets up the auto-scrolling buttons.
     */
    protected void onCreateListQABaseInit(final QuranCustomListAdapter adapter, final quranAbstractActivity mActivity) {
        // The speed buttons call Global.autoScrollManager directly; it is created in the start
        // handler below.
        btnAutoScrollingStart = findViewById(R.id.btnAutoScrollingStart);
        btnUpSpeedAutoScrolling = findViewById(R.id.btnUpSpeedAutoScrolling);
        btnDownSpeedAutoScrolling = findViewById(R.id.btnDownSpeedAutoScrolling);

        btnAutoScrollingStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The manager is created on first use and then shared through Global. lv2 is
                // attached only in vertical mode. After the state switch, the speed buttons and
                // the play or pause icon follow the new scrolling state.
                if(Global.autoScrollManager==null)
                    Global.autoScrollManager= new AutoScrollManager();
                if(Global.isVertical)  Global.autoScrollManager.setViewToScroll(lv2,Global.isVertical, mActivity);

                Global.autoScrollManager.switchScrollingState();
                boolean scrollingActivated =   Global.autoScrollManager.getIsScrollingActivated();
                if(scrollingActivated) {
                    btnUpSpeedAutoScrolling.setVisibility(View.VISIBLE);
                    btnDownSpeedAutoScrolling.setVisibility(View.VISIBLE);
                    btnAutoScrollingStart.setImageResource(R.drawable.autoscrollpause);
                }
                else{
                    btnUpSpeedAutoScrolling.setVisibility(View.GONE);
                    btnDownSpeedAutoScrolling.setVisibility(View.GONE);
                    btnAutoScrollingStart.setImageResource(R.drawable.autoscrollplay);
                }
            }
        });
        btnUpSpeedAutoScrolling.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Global.autoScrollManager.speedUp();
            }
        });
        btnDownSpeedAutoScrolling.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Global.autoScrollManager.speedDown();
            }
        });
    }

    /**
     * Checks the form and, as a side effect, stores ayaFrom and ayaTo for setupObjMemorising. The
     * first two checks fail silently; later ones show a toast. The "to" side is checked only when
     * CheckAudioEnd is ticked; otherwise an open-ended start is enough.
     */
    protected boolean setAyaFromToSucceed() {

        if(setSuratAfterScroll) return false;
        if (suratnumFrom==null) return false;

        // An empty field is caught here because Integer.parseInt below cannot read it.
        if(txtAyaNumFrom.getText().toString().equals("")) {
            Toast.makeText(getApplicationContext(), "المرجو تصحيح رقم الآية: من", Toast.LENGTH_LONG).show();
            return false;
        }

        ayaFrom = new ayaAudio(Integer.parseInt(txtAyaNumFrom.getText().toString()), suratnumFrom);
        if (ayaFrom.ayaID == -1) {
            Toast.makeText(getApplicationContext(), "المرجو تصحيح رقم الآية: من", Toast.LENGTH_LONG).show();
            return false;
        }
        // The surat order is checked before building ayaTo. The ID test then rejects an end that
        // is before the start or does not exist.
        if (CheckAudioEnd.isChecked()) {
            if (suratnumTo < suratnumFrom) {
                Toast.makeText(getApplicationContext(), " المرجو تصحيح السورة: إلى", Toast.LENGTH_LONG).show();
                return false;
            }

            ayaTo = new ayaAudio(Integer.parseInt(txtAyaNumTo.getText().toString()), suratnumTo);
            if ((ayaTo.ayaID == -1) || (ayaTo.ayaID < ayaFrom.ayaID)){
                Toast.makeText(getApplicationContext(), "المرجو تصحيح رقم الآية: إلى", Toast.LENGTH_LONG).show();
                return false;
            }
        }
        return true;
    }

    /**
     * Builds the repeat plan from the form. Direction is 1 with end ID -1 unless the end checkbox
     * is checked and ayaTo exists; then direction is -1 and the end is ayaTo.ayaID. The start is
     * ayaFrom, or the current aya while the form was never read. Any exception makes this a silent
     * no-op, such as a non-numeric repeat count or a null Global.mPlayer.
     */
    protected void setupObjMemorising() {
        int direction = 1;
        int endAyaId = -1;
        try {
            if (CheckAudioEnd.isChecked()&& (ayaTo != null)) {
                direction = -1;
                endAyaId = ayaTo.ayaID;
            }
            Global.mPlayer.memorisingObj.setupPlaying(Integer.parseInt(txtAyaRepeatNb.getText().toString()), direction,0, 0,
                    ayaFrom != null ? ayaFrom.ayaID : Global.currentAya.ayaID, endAyaId, Global.currentAya.ayaID);
        } catch (Exception ex) {

        }
    }

    /**
     * setCurrentAya returns a string that playNextHifd passes on to its caller; movetoDown is true
     * for forward moves in the handlers here.
     */
    protected abstract String setCurrentAya(int actualAyaID, boolean movetoDown);
    protected abstract void drawCurrentAya();
    protected abstract void setSelectionFromTop();
    protected abstract Activity getThisActivity();
    protected abstract Context getCurrentActivity();
    protected abstract void notifyDataSetChanged();



    /**
     * Scrolls lv2 by the given offsets with smoothScrollBy, but does nothing while
     * isAutoScrollPaused is set.
     */
    public void scrollListView(int x, int y) {
        if (!isAutoScrollPaused)
            lv2.smoothScrollBy(x,y);
    }

    //region custom background color
    protected void setVisbleBgCustomColorMenu() {
        // setinVisblemenu also resets indexpage to -1, so the next menu toggle shows the right
        // menu again.
        setinVisblemenu();
        menuCustomBGColorMenu.setVisibility(View.VISIBLE);
    }

    protected void setinVisbleBgCustomColorMenu() {
        indexpage = -1;
        menuCustomBGColorMenu.setVisibility(View.GONE);
    }

    /**
     * Moves both seek bars to match the stored background color. Alpha is forced to 255 before the
     * HSV conversion, and saturation is scaled to 0 to 100 to fit the bar. Example: hue 29.6 and
     * saturation 0.39 give progress 30 and 39.
     */
    private void setProgessHSVColorValues() {

        Color.colorToHSV(Color.argb(255, Color.red(Global.quran_mohammedi.bgModeColor), Color.green(Global.quran_mohammedi.bgModeColor), Color.blue(Global.quran_mohammedi.bgModeColor)), hsvColor);
        hueColorSeekbar.setProgress(Math.round(hsvColor[0]));
        saturationColorSeekbar.setProgress(Math.round(hsvColor[1]*100));
    }


    /**
     * Builds a new color from the two bar values and the value part left in hsvColor[2]. Example:
     * hue 30 and saturation 50 store 30 and 0.5. HSVToColor is given alpha 1, so Color.rgb
     * rebuilds the color fully opaque from its channels. The result is saved as a custom day-mode
     * color and drawn at once.
     */
    private void setColorFromHSVColor(int hueProgress, int saturationProgress){
        hsvColor[0]= hueProgress;
        hsvColor[1]= saturationProgress/100f;

        int newgColor = Color.HSVToColor(1, hsvColor);

        Global.quran_mohammedi.bgModeColor= Color.rgb(Color.red(newgColor),Color.green(newgColor), Color.blue(newgColor));

        Log.d("ContentValues", "setColorFromHSVColor: "+Color.red(newgColor) + ","+Color.green(newgColor)+ "," +Color.blue(newgColor));

        Global.quran_mohammedi.nightMode = false;
        Global.quran_mohammedi.bgMode= BgModeEnum.CustomColor;
        int colorToSave= Global.quran_mohammedi.nightMode? 1:0 ;
        Global.quran_mohammedi.saveCurrentNightMode(colorToSave, Global.quran_mohammedi.bgModeColor);
        updateBackgroundColor();
        notifyDataSetChanged();

    }

    /**
     * The mode is derived from the color: exactly Color.WHITE means White, anything else
     * CustomColor. Night mode overrides the color with black on the main layout.
     */
    protected void updateBackgroundColor(){
        if(Global.quran_mohammedi.bgModeColor==Color.WHITE) Global.quran_mohammedi.bgMode= BgModeEnum.White;
        else Global.quran_mohammedi.bgMode= BgModeEnum.CustomColor;
        if(Global.quran_mohammedi.nightMode) mLayout.setBackgroundColor(Color.BLACK);
        else mLayout.setBackgroundColor(Global.quran_mohammedi.bgModeColor);
    }

    //endregion
    protected  void initSpinners(){
        // Adapters are built only when the lists exist, but the listeners are always attached.
        if (Global.quran_mohammedi.suratList != null) {
            spinnerAdapterSuratFrom = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, Global.quran_mohammedi.suratList);
            spinnerSuratFrom.setAdapter(spinnerAdapterSuratFrom);
            spinnerAdapterSuratTo = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, Global.quran_mohammedi.suratList);
            spinnerSuratTo.setAdapter(spinnerAdapterSuratTo);
        }
        spinnerSuratFrom.setOnItemSelectedListener(onSuratFromItemSelected());
        spinnerSuratTo.setOnItemSelectedListener(onSuratToItemSelected());

        List<String> list= getRecitorsDescriptionsList();
        if (list != null) {
            spinnerRecitorsAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, list);
            spinnerRecitors.setAdapter(spinnerRecitorsAdapter);
        }
        spinnerRecitors.setOnItemSelectedListener(onRecitorsItemSelected());
        // Selecting the saved recitor fires onRecitorsItemSelected, which sets
        // Global.currentRecitor and saves the ID again. An unknown ID falls back to index 0.
        spinnerRecitors.setSelection(getRecitorsIndexInDescriptionsList(Global.quran_mohammedi.getSavedRecitorID()));
    }
    /**
     * The surat number is the spinner position plus one: position 0 gives surat 1. The first
     * callback, with suratnumFrom null, only records the value. A later change also moves the "to"
     * spinner to the same surat. The aya fields are reset to 1 only while the form follows
     * scrolling. The form fillers record the surat before selecting it, so their own selection
     * is no change here.
     */
    protected AdapterView.OnItemSelectedListener onSuratFromItemSelected(){
        return new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                int selectedSuratnum = parentView.getSelectedItemPosition() + 1;
                if ((suratnumFrom!=null) && (suratnumFrom != selectedSuratnum)) {
                    if(setSuratAfterScroll) {
                        txtAyaNumFrom.setText("1");
                    }
                    // suratnumTo is set before moving the "to" spinner, so that spinner's own
                    // callback sees no change and does not clear the "to" aya a second time.
                    suratnumTo = selectedSuratnum;
                    spinnerSuratTo.setSelection(selectedSuratnum - 1);
                    if(setSuratAfterScroll) {
                        txtAyaNumTo.setText("1");
                    }
                }
                suratnumFrom = selectedSuratnum;
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        };
    }

    /**
     * Keeps suratnumTo in step with the "to" spinner. The first callback only records the value. A
     * real change resets the "to" aya to 1, but only while the form follows scrolling.
     */
    protected AdapterView.OnItemSelectedListener onSuratToItemSelected(){
        return new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                int selectedSuratnum = parentView.getSelectedItemPosition() + 1;
                if (suratnumTo == null) {
                    suratnumTo = selectedSuratnum;
                } else if (suratnumTo!= selectedSuratnum) {
                    suratnumTo = selectedSuratnum;
                    if(setSuratAfterScroll) {
                        txtAyaNumTo.setText("1");
                    }
                }
            }

            public void onNothingSelected(AdapterView<?> arg0) {
            }
        };
    }

    /**
     * The spinner position indexes Global.recitorsList directly; this works because
     * getRecitorsDescriptionsList builds the labels in the same order. The chosen recitor is shown
     * in the ID field, loaded as current and saved.
     */
    protected AdapterView.OnItemSelectedListener onRecitorsItemSelected(){
        return new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                int selected = parentView.getSelectedItemPosition();

                Integer recitorID = Global.recitorsList.get(selected).recitorID;
                txtIdrecitor.setText(recitorID.toString());
                Global.currentRecitor = Global.audioDal.getRecitorbyID(recitorID);
                Global.quran_mohammedi.saveAsCurrentRecitorID(recitorID);
            }

            public void onNothingSelected(AdapterView<?> arg0) {
            }
        };
    }

    /**
     * Loads the recitor list once into Global when it is missing and shows a toast if loading
     * gives null. An empty list is returned then, so the spinner keeps working.
     */
    protected List<String> getRecitorsDescriptionsList(){
        List<String> list = new ArrayList<String>();
        if(Global.recitorsList==null){
            Global.recitorsList = Global.audioDal.getAllRecitors();
            if(Global.recitorsList==null){
                Toast.makeText(getBaseContext(),"حدث خطأ قائمة المقرئين فارغة.", Toast.LENGTH_SHORT).show();
            }
        }
        for (int i = 0; Global.recitorsList != null && i < Global.recitorsList.size(); i++) {
            list.add(Global.recitorsList.get(i).description);
        }
        return list;
    }

    /**
     * Same lazy load as above. Returns the position of the matching recitor ID, or 0 when there is
     * no match or no list.
     */
    protected int getRecitorsIndexInDescriptionsList(int actualrecitorID){
        if(Global.recitorsList==null){
            Global.recitorsList = Global.audioDal.getAllRecitors();
            if(Global.recitorsList==null){
                Toast.makeText(getBaseContext(),"حدث خطأ قائمة المقرئين فارغة.", Toast.LENGTH_SHORT).show();
            }
        }
        for (int i = 0; Global.recitorsList != null && i < Global.recitorsList.size(); i++) {
            if(Global.recitorsList.get(i).recitorID == actualrecitorID )
            return i;
        }
        return 0;
    }

    //region Services

    protected void checkAndStartServiceQuranPlayer() {
        // Creates the player object and starts the foreground-audio service only when none exists,
        // so repeated calls are harmless. The extra carries the notification text.
        if(Global.mPlayer == null) {
            Global.mPlayer = new quranPlayerAudio();
            Intent serviceIntent = new Intent(getCurrentActivity(), quranPlayerAudio.class);
            serviceIntent.putExtra("inputExtra", " القرآن الكريم برواية ورش.");
            startService(serviceIntent);
        }
    }

    protected void stopPlayer() {
        // Setting Global.mPlayer to null makes the next checkAndStartServiceQuranPlayer create a
        // new player and start the service again.
        stopService(new Intent(getCurrentActivity(), quranPlayerAudio.class));
        Global.mPlayer= null;
    }

    //endregion

    public void changeMenuVisibility(){
        // The player bar is always hidden. An open color menu is only closed, and indexpage is
        // left unchanged. Otherwise indexpage chooses between opening the right menu and closing
        // both menus.
        if (playLayout.getVisibility() == View.VISIBLE){
            playLayout.setVisibility(View.GONE);
        }
        if(menuCustomBGColorMenu.getVisibility() == View.VISIBLE){
            menuCustomBGColorMenu.setVisibility(View.GONE);
            return;
        }

        if (indexpage == -1) {
            setVisiblemenu();
            indexpage = 1;
        } else {
            setinVisblemenu();
            setinVisbleBgCustomColorMenu();
            indexpage = -1;
        }
    }
    /**
     * Showing the right menu hides the player bar so the two never overlap.
     */
    protected void setVisiblemenu() {
        indexpage = 1;
        playLayout.setVisibility(View.GONE);
        menuRight.setVisibility(View.VISIBLE);
    }

    protected void setinVisblemenu() {
        indexpage = -1;
        menuRight.setVisibility(View.GONE);
    }

    /**
     * Fills the form with the first aya of a page, but only when the player bar is open and the
     * form follows scrolling. Both suratnum fields are set before setSelection, so the surat
     * listeners keep the aya text set here.
     */
    protected void setAudioTxtSuratAndAyaForPageNum(int pageNum) {
        if (playLayout.getVisibility() == View.VISIBLE) {
            if (setSuratAfterScroll) {
                ayaAudio aya = new ayaAudio();
                aya.getAyaXYFirstAyaForPageNum(pageNum);
                suratnumFrom = suratnumTo = aya.suraID;
                txtSuratNumFrom.setText("" + aya.suraID);
                // Spinner positions are 0-based, so surat N is position N - 1.
                spinnerSuratFrom.setSelection(aya.suraID - 1);
                txtAyaNumFrom.setText("" + aya.ayaNum);
                txtSuratNumTo.setText("" + aya.suraID);
                spinnerSuratTo.setSelection(aya.suraID - 1);
                txtAyaNumTo.setText("" + aya.ayaNum);
            }
        }
    }

    public void setAyaToPlayInAudioForm(ayaAudio aya) {
        // A fixed range (setSuratAfterScroll false) is never overwritten by scrolling or aya
        // selection.
        if (!setSuratAfterScroll) return;

        suratnumFrom = suratnumTo = aya.suraID;
        txtSuratNumFrom.setText("" + aya.suraID);
        spinnerSuratFrom.setSelection(aya.suraID - 1);
        txtAyaNumFrom.setText("" + aya.ayaNum);

        txtSuratNumTo.setText("" + aya.suraID);
        spinnerSuratTo.setSelection(aya.suraID - 1);
        txtAyaNumTo.setText("" + aya.ayaNum);
    }

    /**
     * Resolves an aya number within a surat to its global ID. -1 means not found: a toast is shown
     * and -1 is returned for the caller to handle. movetoDown is not used.
     */
    protected int getCurrentAyaID(int ayaNum, int suraNum, boolean movetoDown) {
        ayaAudio ayaObj = new ayaAudio();
        int ayaID = ayaObj.getAyaIDFromAyaNumSuraNum(ayaNum, suraNum);
        if (ayaID == -1)
            Toast.makeText(this, " المرجو تصحيح رقم الآية.", Toast.LENGTH_LONG).show();
        return ayaID;
    }


}
