/*
 * Represents one aya for audio playback and page display, combining its database id, sura
 * position, on-page X and Y, page number and audio timing. Its constructors and loaders fill these
 * fields through Global.audioDal, so that data access object must already be set before any
 * constructor other than the no-argument one runs. getY_toDisplayForAya and getPageBefore turn X
 * and Y into pixels by multiplying them by screen.getWidth() and dividing the width by the line
 * counts in Global.quran_mohammedi. The preceding aya is built on demand and cached in ayaBefore.
 */
package info.ralsafen.quranma.audio;

import info.ralsafen.quranma.Global;
import info.ralsafen.quranma.screen;

public class ayaAudio
{
    public int ayaID; //this is the actual id of the ayat in database (1,2,3...)
    public int ayaNum; //aya number inside its sura
    public int suraID; //Sura 1,2,3...
    public float X; //X position of aya on the screen
    public float Y; // position of aya on the screen
    public int pageNum; // the page where aya found
    public String content;//ayat content
    public ayaDataAudio ayaDataAudio;//getting data (file name,start,end,.....) from database about the audio timing
    public ayaAudio ayaBefore;//the aya before the one pressed or found
    public ayaAudio() {
        ayaDataAudio=new ayaDataAudio();
    }
    /**
     * Loads only ayaNum and suraID, leaving X, Y and pageNum at 0. If no aya_audio row has this
     * id, getAyaFromID returns null and this constructor throws a NullPointerException.
     */
    public ayaAudio(int ayaID_D) {
        ayaAudio audioA=Global.audioDal.getAyaFromID(ayaID_D);
        this.ayaNum=audioA.ayaNum;
        this.suraID=audioA.suraID;
        this.ayaID=ayaID_D;
        ayaDataAudio=new ayaDataAudio();

    }
    /**
     * ayaID becomes -1 when no aya_audio row matches and 1 when the lookup hits an SQLException.
     */
    public ayaAudio(int aya_Num,int sura_id) {
        this.ayaID =Global.audioDal.getAyaIDFromAyaNumSuraNum(aya_Num,sura_id);
        this.ayaNum=aya_Num;
        this.suraID=sura_id;
        ayaDataAudio=new ayaDataAudio();

    }
    public int getAyaIDFromAyaNumSuraNum(int aya,int sura){
        return Global.audioDal.getAyaIDFromAyaNumSuraNum(aya,sura);
    }
    public void getAyaAudioData(int recitor,int ayaId){
        this.ayaDataAudio=Global.audioDal.getAyaAudioData(recitor,ayaId);
    }
    public String getFirstAyaAudioFileForNextFile(int recitor){
        ayaDataAudio ayaAudioData =  Global.audioDal.getFirstAyaAudioOfNextFile(recitor,this.ayaID);
        return ayaAudioData.fileName;
    }
    public boolean setAyaAudioData(int recitor, int idAya,String filename,int timeStart,int timeEnd){
        return Global.audioDal.setAyaAudioData(recitor,idAya,filename,timeStart,timeEnd);
    }




    /**
     * Converts the stored Y into a screen pixel row. It scales Y by the screen width, moves up one
     * line height (width divided by linesNum) and adds the main image's top offset. For example,
     * with width 1080, 15 lines and Y 0.5, the line height is 72 and the result is 540 - 72 = 468
     * plus the top offset.
     */
    public int getY_toDisplayForAya(ayaAudio selectedAya)
    {
        int linesNum=Global.quran_mohammedi.ratioLinesMin;

        if (selectedAya.pageNum==2)
            linesNum=Global.quran_mohammedi.ratioLines;

        int ayaW = screen.getWidth() / linesNum;
        return (int) (( selectedAya.Y * screen.getWidth()) - ayaW) + screen.getMainImageTopCorner();
    }
    public int getY_toDisplayForAya( ){

        return getY_toDisplayForAya(this);
    }
    public ayaAudio calculateAyaBefore(ayaAudio firstAya)
    {
        // Aya 1 has no predecessor, so it is treated as its own aya before.
        int ayaID= firstAya.ayaID>1 ? (firstAya.ayaID-1):1; //the first aya id is 1,2,3......
        ayaAudio ayaBefore=new ayaAudio(ayaID);
        ayaBefore.getAyaXY(ayaID); //get X, Y , Page to display first!
        return ayaBefore;
    }
    public void calculateAyaBefore() {
        if (this.ayaBefore==null)
             this.ayaBefore=calculateAyaBefore(this);
    }
    public int getPageBefore()
    {
        if (this.ayaBefore==null)
            this.ayaBefore=calculateAyaBefore(this);
        if (this.ayaBefore.pageNum == this.pageNum)
        {
            return this.pageNum;
        }
        int linesNum = Global.quran_mohammedi.ratioLines;
        int linesNumMin=Global.quran_mohammedi.ratioLinesMin;
        //pages 2 and 3 are special cases
        if (this.ayaBefore.pageNum == 3 && this.pageNum > this.ayaBefore.pageNum)
        {
            return 4;
        }
        if (this.ayaBefore.pageNum == 2 && this.pageNum > this.ayaBefore.pageNum)
        {
              return 3;
        }
        int ayaW = screen.getWidth() / linesNumMin;
        float beforeX_controlPosition=ayaBefore.X * screen.getWidth();
        int beforeXLessHalfLine=(int) beforeX_controlPosition - screen.getWidth()/linesNum/2;
        //line index of the aya before on its page
        float beforeLinePosition=(ayaBefore.Y*screen.getWidth() + ayaW/2.0f)/ayaW;
        int  beforeLineIndex=(int) (beforeLinePosition);
        if ((beforeXLessHalfLine < screen.getWidth() / beforeLinePosition)  && (beforeLineIndex>=linesNum))
        {
            return ayaBefore.pageNum + 1;
        }
        return ayaBefore.pageNum;
    }
    /**
     * Leaves X, Y and pageNum unchanged when ayaXYP has no row for the id.
     */
    public void getAyaXY(int ayaID_D){
        ayaAudio audioA = Global.audioDal.getAyaXY(ayaID_D);
        if (audioA !=null){
            this.pageNum  = audioA.pageNum;
            this.X = audioA.X;
            this.Y = audioA.Y;
        }
    }

    public void LoadAyaXYAyaSuraPageNum(){
        ayaAudio audioA = Global.audioDal.getAyaXY(ayaID);
        if (audioA !=null){
            this.pageNum  = audioA.pageNum;
            this.X = audioA.X;
            this.Y = audioA.Y;
        }
        // ayaNum and suraID are reloaded only when the position row exists. If aya_audio then
        // lacks the id, the null result throws here.
        if (audioA !=null){
            audioA = Global.audioDal.getAyaFromID(ayaID);
            this.ayaNum = audioA.ayaNum;
            this.suraID = audioA.suraID;
        }
    }

    /**
     * Sets only ayaID, ayaNum and suraID, not X, Y or pageNum. Any exception, such as the
     * NullPointerException raised when the page has no aya (-1 id) and getAyaFromID returns null,
     * falls back to aya 1 of sura 1.
     */
    public void getAyaXYFirstAyaForPageNum(int pageNum){
        try {
            int ayaID_D = Global.audioDal.getFirstAyaIdForPageNum(pageNum);
            ayaAudio audioA = Global.audioDal.getAyaFromID(ayaID_D);
            this.ayaNum = audioA.ayaNum;
            this.suraID = audioA.suraID;

            this.ayaID =  ayaID_D;
        }catch (Exception e){
            this.ayaNum = 1;
            this.suraID = 1;
            this.ayaID =  1;
        }
    }
    /**
     * The in-memory X and Y take the new values even when the database update fails; only the
     * return value shows whether the row changed.
     */
    public boolean setAyaXY(int id,float X,float Y){
        boolean result=Global.audioDal.setAyaXY(id,X,Y);
        this.X=X;
        this.Y=Y;
        return result;
    }



}
