/*
 * Foreground service that holds one shared ExoPlayer in a static field and drives aya-by-aya
 * recitation for the Quran screens. prepareAyaByID loads an aya's timing from Global.audioDal,
 * tracks the previous and preceding ayat in Global, and prepares the audio file again when its
 * name differs from the loaded one. In memorisation mode, mUpdateTimeTask polls the player; when
 * the current aya's end time is reached, it asks memorisingObj for the next aya and hands it to
 * whichever activity is registered in the static fields. When a whole file ends, the player
 * listener advances continuous playing through the same activity.
 */
package info.ralsafen.quranma.audio;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;

import info.ralsafen.quranma.Global;
import info.ralsafen.quranma.R;
import info.ralsafen.quranma.listactivityquran;
import info.ralsafen.quranma.quranmain;

import java.io.File;

public class quranPlayerAudio extends Service {

    /**
     * Static so activities and isPlaying can reach it without binding, since onBind returns null.
     * It is set to null in onDestroy.
     */
    public  static SimpleExoPlayer mPlayer;
    public static final String CHANNEL_ID = "MushafMohammediPlayer";
    public boolean draftMode=false;

    private static String mfilesDir;
    public static quranmain mquranmain;
    public static listactivityquran mlistActivity;

    public boolean activated = false;

    private String input;

    private Intent notificationIntent;

    private Notification notification;

    public String fileName;

    public boolean manualAction = false;
    public boolean continuousPlaying = true;

    /**
     * Raised by playNext each time the player reaches the end of a file.
     */
    public static int currentFilePlayedAyatCount = 0;

    // Define a Handler and a Runnable to sync with mediaplayer
    public static Handler mHandlerAudio = new Handler();
    /**
     * Poll period in milliseconds. It is also the lookahead used when comparing the position with
     * the aya's end time.
     */
    public static int timerRefreshPeriode = 10;

    // Memorising logic
    public quranAudioMemoObj memorisingObj = new quranAudioMemoObj();
    // The aya to play once the pause between ayat is over; a newly prepared aya drops it.
    private int[] nextAyaAfterPause = null;

    private static quranPlayerAudio mInstance = null;

    // Runnable
    public Runnable mUpdateTimeTask = new Runnable() {
        @Override
        public void run() {

            if (Global.memorisingMode) {
                if (Global.mPlayer.memorisingObj.getPlayingState()) {
                    // The runnable re-posts itself before doing any work, so polling continues
                    // while memorisation runs. It stops once memorisingMode is off or
                    // memorisingObj is stopped, because no new post is made then.
                    mHandlerAudio.postDelayed(this, timerRefreshPeriode);

                    // The aya counts as finished when its end falls within the next poll period.
                    // For example, timeEnd 12000, position 11992 and period 10 give 12000 <=
                    // 12002, so it switches now rather than overshooting. A pending pause also
                    // enters here so the saved aya is used.
                    if (nextAyaAfterPause != null || Global.currentAya.ayaDataAudio.timeEnd <= (mPlayer.getCurrentPosition() + timerRefreshPeriode)) {

                        // playNext moves memorisingObj's counters forward, so it must run only
                        // once per finished aya. An aya saved across a pause is reused without
                        // calling it again.
                        int[] nextAyaToPlay = nextAyaAfterPause != null ? nextAyaAfterPause : Global.mPlayer.memorisingObj.playNext(Global.currentAya);

                        if( nextAyaToPlay[0] == -1){
                            // the memorisation cycles are all finished
                            Global.mPlayer.memorisingObj.stopPlaying();

                            //call the button refresh for the quraanma activities
                            if (!Global.isVertical && mquranmain != null) {
                                mquranmain.pauseHifd();
                                mquranmain.rePlayHifd();
                            } else {
                                if (Global.isVertical && mlistActivity != null) {
                                    mlistActivity.pauseHifd();
                                    mlistActivity.rePlayHifd();
                                }
                            }
                            // the end of sequence
                        } else {
                            // the memorisation cycles are not all finished
                            try {

                                // Pauses under 100 ms are skipped. For a longer one, polling stops and
                                // this runnable comes back after the pause with the same next aya, so
                                // the handler's thread is not held.
                                if (nextAyaToPlay[1] >= 100 && nextAyaAfterPause == null) {
                                    nextAyaAfterPause = nextAyaToPlay;
                                    mHandlerAudio.removeCallbacks(this);
                                    mHandlerAudio.postDelayed(this, nextAyaToPlay[1]);
                                    return;
                                }
                                nextAyaAfterPause = null;

                                String strResult="";

                                if (!Global.isVertical) {
                                    if (mquranmain != null) {
                                        strResult = mquranmain.playNextHifd(nextAyaToPlay[0], true);
                                    }
                                }else{
                                    if (Global.isVertical) {
                                        if (mlistActivity != null) {
                                            strResult = mlistActivity.playNextHifd(nextAyaToPlay[0], true);
                                        }
                                    }
                                }

                                // replay the aya from its start
                                if(strResult.equals("") && (Global.mPlayer.memorisingObj.getRepeatEachAyaNb()!=1 ||  Global.mPlayer.memorisingObj.getAllAyatRepeatNb() == -1)) {
                                    // Playback is held first so seekToAyaStart's two seeks happen
                                    // while paused; seekToAyaStart resumes playback at the end.
                                    mPlayer.setPlayWhenReady(false);
                                    Global.mPlayer.seekToAyaStart();
                                }
                            }catch (Exception e){
                                String err=e.getLocalizedMessage();
                            }
                        }

                    }
                }
            }
        }
    };

    /**
     * Treats the existence of the static player as the sign that the service has been created.
     */
    public static boolean isServiceCreated() {
        try {
            if ( mPlayer != null) {
                return true;
            }
        } catch (NullPointerException e) {
            return true;
        }
        return false;
    }

    @Override
    public void onCreate() {
        // Builds the player only when no static player is present.
        if ( mPlayer == null) {
            initPlayer();
        }
    }

    /**
     * Creates the shared player and listens for STATE_ENDED, which marks the end of a whole audio
     * file rather than a single aya.
     */
    public void initPlayer() {
        mInstance = this;

        SimpleExoPlayer.Builder builder = new SimpleExoPlayer.Builder(this);
        mPlayer = builder.build();
        mPlayer.addListener(new Player.EventListener() {
            @Override
            public void onPlaybackStateChanged(int playbackState) {
                // When a file finishes, it is counted and the visible activity moves on.
                if (playbackState == Player.STATE_ENDED) {
                    playNext();
                }
            }
        });
    }

    private void playNext() {
        currentFilePlayedAyatCount++;
        // Only the activity matching the orientation flag is notified, and only if it has
        // registered itself in the static field.
        if (!Global.isVertical && mquranmain != null) {
            mquranmain.refreshCurrentAyaForContinuousPlaying();
        } else {
            if (Global.isVertical && mlistActivity != null) {
                mlistActivity.refreshCurrentAyaForContinuousPlaying();
            }
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        input = "";
        try {
            // A missing extra yields null here. The catch covers a null intent, which a
            // START_STICKY restart can deliver.
            input = intent.getStringExtra("inputExtra");
        } catch (Exception e) {
            input = " القرآن الكريم برواية ورش "; // for buildPending solve null exception if intent null
        }



        // Rebuilds the player if onDestroy released it earlier.
        if( mPlayer == null) {
            initPlayer();
        }

        setNotification();

        // START_STICKY asks the system to recreate the service after it is killed.
        return START_STICKY ;
    }

    public void setNotification(){
        createNotificationChannel();

        // Tapping the notification opens the activity for the current orientation.
        if (Global.isVertical) {
            notificationIntent = new Intent(this, listactivityquran.class);
        } else {
            notificationIntent = new Intent(this, quranmain.class);
        }

        new Intent(this, listactivityquran.class);

        PendingIntent pendingIntent;
        // From API 31 a PendingIntent must declare its mutability, so FLAG_IMMUTABLE is passed
        // there.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            pendingIntent = PendingIntent.getActivity(this,
                    0, notificationIntent, PendingIntent.FLAG_IMMUTABLE);
        }
        else {
            pendingIntent = PendingIntent.getActivity(this,
                    0, notificationIntent, PendingIntent.FLAG_ONE_SHOT);
        }

        notification =
                new NotificationCompat.Builder(this, CHANNEL_ID)
                        .setContentTitle("المصحف المحمدي")
                        .setContentText(input)
                        .setSmallIcon(R.drawable.ic_launcher)
                        .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.ic_kuran))
                        .setContentIntent(pendingIntent)
                        .build();

        // The fixed id 1 means repeated calls replace the same notification.
        startForeground(1, notification);

    }

    private void createNotificationChannel() {
        // Create the NotificationChannel, but only on API 26+ because
        // the NotificationChannel class is new and not in the support library
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            NotificationChannel serviceChannel = new NotificationChannel(
                    CHANNEL_ID,
                    "Foreground Service Channel",
                    NotificationManager.IMPORTANCE_DEFAULT
            );

            NotificationManager manager = getSystemService(NotificationManager.class);
            manager.createNotificationChannel(serviceChannel);
        }
    }	
	
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {        
		// The memorisation polling ends with the player it reads.
		mHandlerAudio.removeCallbacksAndMessages(null);
		mPlayer.pause();
		mPlayer.stop();
		mPlayer.release();
		// Clearing both static references lets isServiceCreated report false and onCreate build a
		// fresh player next time.
		mPlayer = null;
		Global.mPlayer = null;
        super.onDestroy();        
    }

    public void setPreviousAya(int ayaId) {
        // set the previous aya
        int previousVId=ayaId;
        // Id 0, meaning no current aya yet, is mapped to aya 1 so the audio data lookup gets a
        // real id.
        if (previousVId==0) previousVId=1;

        Global.previousAya = new ayaAudio(previousVId);
        Global.previousAya.getAyaXY(previousVId);
        Global.previousAya.ayaDataAudio = Global.audioDal.getAyaAudioData(Global.currentRecitor.recitorID, previousVId);
    }

    /**
     * Loads aya ayaId-1 as the one before the current aya. Without advanced, any id of 1 or less
     * gives aya 1. With advanced, only id 1 is adjusted: id 1 gives 1 and id 7 gives 6.
     */
    public void setAyaBeforeCurrentAya(int ayaId, boolean advanced) {

        // load the aya before the current one
        int ayaBeforeId;
        if (!advanced) {
            
            if (ayaId<=1) ayaId=2;
            ayaBeforeId = ayaId-1;

            Global.ayaBeforeCurrentAya = new ayaAudio(ayaBeforeId);
            Global.ayaBeforeCurrentAya.getAyaXY(ayaBeforeId);
            Global.ayaBeforeCurrentAya.ayaDataAudio = Global.audioDal.getAyaAudioData(Global.currentRecitor.recitorID, ayaBeforeId);

        } else {

            if (ayaId==1) ayaId=ayaId+1;
            ayaBeforeId = ayaId-1;

            Global.ayaBeforeCurrentAya = new ayaAudio(ayaBeforeId);
            Global.ayaBeforeCurrentAya.getAyaXY(ayaBeforeId);
            Global.ayaBeforeCurrentAya.ayaDataAudio = Global.audioDal.getAyaAudioData(Global.currentRecitor.recitorID, ayaBeforeId);
        }

        Global.currentAya.ayaBefore = Global.ayaBeforeCurrentAya;
	}

	/**
	 * Also removes the memorisation poll, so a paused player is not moved on by mUpdateTimeTask.
	 */
	public void setPause(){

        mPlayer.setPlayWhenReady(false);
        mHandlerAudio.removeCallbacks(mUpdateTimeTask);

    }

    /**
     * Returns an empty string on success, or a message on a data or preparation error. It drops
     * any pending pause, updates the previous and preceding ayat only when the aya id changes,
     * then loads the aya's timing. The file is prepared and seeked to 0 only if it exists under
     * filesDir and the recitor folder; otherwise the player keeps its earlier media.
     */
    public String prepareAyaByID(int ayaID, String filesDir, boolean advanced) {
        String strResult = "";
        activated = true;
        // Dropped so a jump to another aya does not later play the aya saved during a pause.
        nextAyaAfterPause = null;

        if (ayaID != Global. currentAya.ayaID) {
            // Id 0 means nothing has been prepared yet. Blanking the previous aya's file name
            // makes the file check below see a change, so the file gets loaded.
            if (Global. currentAya.ayaID == 0) {
                setPreviousAya(ayaID);
                Global. previousAya.ayaDataAudio.fileName = "";
            } else {
                setPreviousAya(Global. currentAya.ayaID);
            }
            setAyaBeforeCurrentAya(ayaID,advanced);
        }
        Global. currentAya = new ayaAudio(ayaID);
        Global. currentAya.ayaDataAudio = Global. audioDal.getAyaAudioData(Global. currentRecitor.recitorID, ayaID);

        if (!Global. mPlayer.draftMode ) {

            // Outside draft mode, an aya whose end equals its start has no audio span, so the
            // method returns before touching the player.
            if (Global.currentAya.ayaDataAudio.timeEnd == Global.currentAya.ayaDataAudio.timeStart) {
                return "Incorrect audio data check database.";
            }
        }

		// The file is prepared again when no file name is held yet, or when the aya's file differs
		// from the previous aya's or from the one held.
		if ( fileName == null || !Global.previousAya.ayaDataAudio.fileName.equals(Global.currentAya.ayaDataAudio.fileName)
                || !fileName.equals(Global.currentAya.ayaDataAudio.fileName) ) {
			
            // A stored file name of "null" keeps the last fileName.
            if (!Global. currentAya.ayaDataAudio.fileName.equals("null") && !Global. currentAya.ayaDataAudio.fileName.equals(null)) {
                    fileName = Global. currentAya.ayaDataAudio.fileName;
            }

            if( !fileName.equals(Global. currentAya.ayaDataAudio.fileName)) {
				currentFilePlayedAyatCount = 0;
			}

			mfilesDir = filesDir;
			final File hifziFile =  new File(mfilesDir, Global.currentRecitor.folder);
			File staticFile =  new File(hifziFile, fileName);		
			
			try {
                if (staticFile.exists()) {
                    mPlayer. setMediaItem(MediaItem.fromUri(Uri.fromFile(staticFile)));
                    mPlayer.prepare();
                    // The newly prepared file starts at its beginning.
                    mPlayer.seekTo(0);
                }
            } catch (Exception e) {
                Log.d("App", e.getMessage());
                return "Error while preparing Audio file.";
            }

        }
		
		Global. currentAya.getAyaXY(ayaID);
		
        return strResult;
    }

    /**
     * Seeks to the aya's end and pauses, sleeps 100 ms, then seeks to the aya's start and resumes.
     * The sleep blocks whichever thread calls this.
     */
    public void seekToAyaStart() {
        Global.mPlayer.mPlayer.seekTo(Global.currentAya.ayaDataAudio.timeEnd);
        Global.mPlayer.mPlayer.setPlayWhenReady(false); // the playpause button
        try {
            //release cpu (other thead, other process) to have time to make seektto
            Thread.sleep(100);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        Global.mPlayer.mPlayer.seekTo(Global.currentAya.ayaDataAudio.timeStart);
        Global.mPlayer.mPlayer.setPlayWhenReady(true); // the playpause button
    }
	
	// to know if a file currently in play (if recitation occured)
	public static boolean isPlaying(){
		// False before the player is built or after onDestroy releases it.
		if( mPlayer == null) {
			return  false;
		}
		
		return mPlayer.isPlaying() ;
	}
	
	private boolean ping() {
        return true;
    }

}
