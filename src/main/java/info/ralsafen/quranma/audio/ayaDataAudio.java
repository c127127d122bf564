/*
 * Holds one aya's audio timing for a reciter: its file name, start and end times, and whether it
 * is the last aya in that file.
 */
package info.ralsafen.quranma.audio;

import info.ralsafen.quranma.Global;

public class ayaDataAudio {
    public String fileName;
    public int timeStart;//beginning of aya
    public int timeEnd;//end of aya
    public boolean isLastAyaInFile=false;
    public ayaDataAudio getAyaAudioData(int recitor,int ayaId){
        return Global.audioDal.getAyaAudioData(recitor,ayaId);
    }
}
