/*
 * Counter state for memorisation playback: it decides which aya plays next over a segment running
 * from a start id to an end id. setupPlaying loads the repeat plan and resets the counters. Each
 * call to playNext counts one play of the current aya and returns a pair of the next aya id and a
 * pause, with -1 as the id once every segment pass is used. startPlaying and stopPlaying only flip
 * a flag that callers poll through getPlayingState.
 */
package info.ralsafen.quranma.audio;

import android.util.Log;

public class quranAudioMemoObj {

    private int pauseBetweenAyat = 0;
    private int pauseBetweenAllAyat = 0;
    /**
     * Plays of each aya before moving on. A value of 1 or less moves on after every play.
     */
    private int repeatEachAyaNb = 3;
    /**
     * Extra passes over the segment after the first one, with -1 meaning no limit. For example, 2
     * gives three passes in all, since restarts happen at counts 0 and 1 and the count of 2 stops.
     */
    private int allAyatRepeatNb = -1;
    private int currentAyaRepeatCount = 0;
    private int allAyatRepeatCount = 0;
    private int ayaEndID; // to trace segment end aya
    private int ayaStartID; // to set currentAyaID when repeat segment
    private int currentAyaID; // to trace the current aya

    private boolean started = false;

    public int getRepeatEachAyaNb() {
        return repeatEachAyaNb;
    }
    
    public int getAllAyatRepeatNb() {
        return allAyatRepeatNb;
    }

    public boolean isLastAyaInRepeatSegment() {
        if (currentAyaID == ayaEndID) {
            return true;
        }
        return false;
    }

    public void setupPlaying(int repeatEach, int allAyatRepeat, int pauseBetweenAya, int pauseBetweenAllAyat, int ayaStartId, int ayaEndID, int currentAyaId) {
        this.repeatEachAyaNb = repeatEach;
        this.allAyatRepeatNb = allAyatRepeat;
        this.pauseBetweenAyat = pauseBetweenAya;
        this.pauseBetweenAllAyat = pauseBetweenAllAyat;
        this.ayaStartID = ayaStartId;
        this.ayaEndID = ayaEndID;
        this.currentAyaID = currentAyaId;
        // a new plan starts its repeat counts from zero
        this.currentAyaRepeatCount = 0;
        this.allAyatRepeatCount = 0;
    }

    public void startPlaying() {
        started = true;
    }

    /**
     * Jumping to another aya resets its play count, so it gets its full repeatEachAyaNb plays.
     */
    public void setCurrentAyaID(int currentAyaId) {
        this.currentAyaID = currentAyaId;
        currentAyaRepeatCount = 0;
    }

    public void stopPlaying() {
        started = false;
    }

    public boolean getPlayingState() {
        return started;
    }

    /**
     * Called once per finished play of the current aya. Example with repeatEachAyaNb 3 over ayat 5
     * to 6: the first and second calls return {5, 0}, the third returns {6, 0} and advances. After
     * aya 6's third play it returns {5, 0} to restart the segment, or {-1, 0} once allAyatRepeatNb
     * passes are used.
     */
    public int[] playNext(ayaAudio pCurrentAya) {
        int[] retour = new int[2];

        Log.d("audioPlay", "playNext ayaId:" + currentAyaID + " currentAyaRepeatCount:" + currentAyaRepeatCount);

        // The count is raised before the comparison, so it includes the play that just ended.
        currentAyaRepeatCount++;
        if (currentAyaRepeatCount >= repeatEachAyaNb) {            
            Log.d("audioPlay", "playNext ayaId:" + currentAyaID + " currentAyaRepeatCount>=repeatEachAyaNb currentAyaRepeatCount:" + currentAyaRepeatCount);
            currentAyaRepeatCount = 0;
            if (currentAyaID != ayaEndID) {
                retour[0] = currentAyaID + 1;
				// The pause is taken for the aya just finished, before currentAyaID moves forward.
				retour[1] = getPauseBetweenAyat(currentAyaID);
				Log.d("audioPlay", "playNext ayaId:" + currentAyaID + " 1");
                currentAyaID++;
            } else {
                // With -1 this branch always restarts the segment, so playNext never returns -1.
                if (allAyatRepeatNb == -1 || allAyatRepeatCount < allAyatRepeatNb) {
                    // begin new repeat circle and set current aya id to start
                    // aya id
					Log.d("audioPlay", "playNext ayaId:" + currentAyaID + " 3");
                    allAyatRepeatCount++;
                    currentAyaID = ayaStartID;
                    currentAyaRepeatCount = 0;
                    retour[0] = currentAyaID;
                    retour[1] = getPauseBetweenAllAyatAyat();
                } else {                    
					Log.d("audioPlay", "playNext ayaId:" + currentAyaID + " 2");
					retour[0] = -1;
                    retour[1] = 0;
                    // else stop playing
                }
            }
        } else {
            Log.d("audioPlay", "playNext ayaId:" + currentAyaID + " 4");
            retour[0] = currentAyaID;
            retour[1] = getPauseBetweenAyat(retour[0]);
        }

        return retour;
    }

    /**
     * Returns 0 for any aya, so playNext reports no pause between ayat.
     */
    private int getPauseBetweenAyat(int nexAYAhId) {
        return 0;
    }

    private int getPauseBetweenAllAyatAyat() {
        return 0;
    }
}
