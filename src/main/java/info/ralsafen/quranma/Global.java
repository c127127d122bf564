/*
 * Holds app-wide state in static fields that the activities, the player and the settings screen
 * read and write directly. setup must run first. It copies the bundled database out of assets when
 * the stored version differs from the bundled one, opens it, builds the audio data layer and the
 * Quran model, and restores the orientation preference. It also starts a version lookup, and
 * checkOnLineVersion later compares that looked-up version with the build version.
 * calculateSelectedAya maps a touch on a page image to an aya, using the screen geometry and the
 * page's aya positions from the data layer.
 */
package info.ralsafen.quranma;

import android.app.Application;
import android.content.Context;
import android.content.res.AssetManager;

import info.ralsafen.quranma.audio.audioBLL;
import info.ralsafen.quranma.audio.audioDAL;
import info.ralsafen.quranma.audio.ayaAudio;
import info.ralsafen.quranma.audio.quranPlayerAudio;
import info.ralsafen.quranma.audio.recitorAudio;
import info.ralsafen.quranma.manager.AutoScrollManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

public class Global extends Application {

    public static Database db;
    public static audioDAL audioDal;
    public static audioBLL audioBll;
    public static quranobject quran_mohammedi;
    public static boolean isVertical;
    public static boolean appInBackGround;
    public static boolean memorisingMode;
    public static int actionGo;

    /**
     * Set by setup. The Tools put methods and its named-file get methods open preferences through
     * this context, so they fail until setup has stored it.
     */
    public static Context ctx;

    public static ayaAudio currentAya, currentFirstvisibleAya, currentSelectedAya;
    public static ayaAudio ayaBeforeCurrentAya;
    public static ayaAudio ayaBeforeCurrentSelectedAya;
    public static ayaAudio previousAya, ayaToPlayAfterDw;
    public static quranPlayerAudio mPlayer;
    public static recitorAudio currentRecitor;
    public static boolean audioSaveMode;
    public static boolean selectedAya;

    public static quranmain quranmainActivity;
    public static listactivityquran listactivityquran;

    public static int listactivityquranRestartCount;
    public static List<recitorAudio> recitorsList;
    //VERSION checking
    public static String currentAppVersion, onLineAppVersion;
    public static String fileToDwName;


    public static AutoScrollManager autoScrollManager;
    /**
     * An instance field, unlike the rest of the class, so each Global object keeps its own page
     * value.
     */
    private int fragmentActivepage = 0;
    /**
     * The order matters. ctx is assigned first because preparDB and Tools.putInt use it. preparDB
     * runs before the Database is built, so the database file is already in place. Tools.getInt
     * reads Tools.prefs, so Tools.setup must have run before this method.
     */
    public void setup(Context cx) {
        ctx = cx;
        preparDB();// creates the new db from assets folder
        db = new Database(ctx);
        audioDal = new audioDAL(db);
        audioBll = new audioBLL();
        quran_mohammedi = new quranobject(ctx);
        currentRecitor = new recitorAudio();

        currentAya = new ayaAudio();
        previousAya = new ayaAudio();

        // A default of 1 means a preference that was never saved opens the vertical mode.
        isVertical = Tools.getInt("vertical", 1) == 1;

        currentAppVersion = BuildConfig.VERSION_NAME;
        new GetVersionCode().execute();

    }

    /**
     * Any difference between the two strings shows the dialog, not only a newer online version.
     * Clearing onLineAppVersion afterwards makes later calls return at the null check, so the
     * dialog is shown once per lookup.
     */
    public static void checkOnLineVersion(Context cntx) {
        if (onLineAppVersion==null) return;
        if (!currentAppVersion.equals(onLineAppVersion)) {
            downloadLastVersionDialog.app_launched(cntx, "يتوفر تحديث جديد يتضمن عدد من التحسينات .\nقم بتحميل آخر إصدار " + Global.onLineAppVersion, "Dwnl:" + Global.onLineAppVersion);
            onLineAppVersion = null;
        }
    }

    /**
     * Copies the asset database over the app's database file whenever the stored "versiondb"
     * differs from the bundled resource integer; a stored value of -1 means it was never saved.
     * The version is stored only after a complete copy, so after an IOException the copy is tried
     * again on the next setup.
     */
    public void preparDB()
    {
        int currentversionDB = Tools.getInt("versiondb", -1);
        int bundledDBVersion = ctx.getResources().getInteger( R.integer.dbversion);

        if(bundledDBVersion==currentversionDB) return;

        String dbPath = ctx.getApplicationInfo().dataDir;

        // mkdir returns false when the folder already exists; that result is ignored and the copy
        // goes on.
        new File(dbPath+"/databases").mkdir();
        File file = new File(dbPath+"/databases/qurantxtdb.db") ;
        //copy from assets to db
        AssetManager am = ctx.getAssets();
        InputStream is = null;
        try {
            is = am.open("databases/qurantxtdb.db");
            OutputStream os = new FileOutputStream(file);
            byte[] buffer = new byte[1024];
            int length;
            // read returns -1 at end of stream, which ends the loop; each pass writes up to 1024
            // bytes.
            while ((length=is.read(buffer))>0){
                os.write(buffer,0,length);
            }
            os.flush();
            os.close();
            is.close();
            Tools.putInt("versiondb", bundledDBVersion);

        } catch (IOException e) {
            //Did nothing go on

        }

    }

    /**
     * Does nothing unless selectedAya is set. isVertical chooses between the list activity and the
     * page activity, so the matching static reference must already point to a live activity.
     */
    public static void goToSelectedAya() {
        if (!selectedAya) return;
        if (isVertical) {
            Global.listactivityquran.goToSelectedAya();
        } else {
            Global.quranmainActivity.goToSelectedAya();
        }
    }


    public int get_fragmentActivepage() {
        return fragmentActivepage;
    }


    public void set_fragmentActivepage(int _fragmentActivepage) {
        fragmentActivepage = _fragmentActivepage;
    }

    /**
     * Converts a touch y into the same frame as the aya positions by adding the top offset of the
     * main image.
     */
    public static int getRelatifYfromAbsolute(int yAbsolute) {
        return yAbsolute + screen.getMainImageTopCorner();
    }

    /**
     * Walks the page's ayas in list order and keeps the first one whose line band is not above the
     * touch. When the touch falls inside that aya's band, its x must also pass the button check.
     * Page 1, page pagesCount and pages outside that range return null.
     */
    public static ayaAudio calculateSelectedAya(int y, int x, int _pageNum) {

        int ratioLinesStep = quran_mohammedi.ratioLinesMin;// page 3 uses ratioLines instead
        ayaAudio m_ayaSelected = null;
        List<ayaAudio> listAyats;

        y = getRelatifYfromAbsolute(y);
        if (_pageNum > 1 && _pageNum < quran_mohammedi.pagesCount) {
            // Only page 3 divides the width by ratioLines; every other page uses ratioLinesMin.
            if (_pageNum - 1 == 2) {
                ratioLinesStep = quran_mohammedi.ratioLines;
            }
            float widthLine = screen.getWidth() / ratioLinesStep;
            float halfSizeButton = quran_mohammedi.btnAyaHeight / 2;

            listAyats = audioDal.getallAyatForPageNum(_pageNum);
            if (listAyats == null) return null;
            for (int i = 0; i < listAyats.size(); i++) {
                m_ayaSelected = listAyats.get(i);
                // Example with width 1000, top offset 100 and widthLine 50: an aya at Y 0.3 has
                // its line centred at 400, giving the band 375 to 425. A touch at 390 is inside
                // the band, so it matches only if X*1000 minus half the button height is at most
                // x. A touch at 360 is above the band and matches without the x check.
                if ( ((m_ayaSelected.Y * screen.getWidth() ) + screen.getMainImageTopCorner()+widthLine/2) >= y &&
                        m_ayaSelected.pageNum == _pageNum &&
                        (!(((m_ayaSelected.Y * screen.getWidth() + screen.getMainImageTopCorner())  - widthLine / 2) <= y) || (m_ayaSelected.X * screen.getWidth() - halfSizeButton) <= x)
                      ){
                    break;
                }else{
                    m_ayaSelected = null;
                }
            }
            // No aya matched, so the touch lies past the last aya's line. The aya after the last
            // one is chosen, or the last one itself when it is already ayatCount.
            if(m_ayaSelected==null){
                int ayaID = listAyats.get(listAyats.size()-1).ayaID;
                if((ayaID+1)<=quran_mohammedi.ayatCount){
                    ayaID++;
                }
                m_ayaSelected = audioDal.getAyaFromID(ayaID);
            }
            // Fills in the position and the previous aya of whichever aya was picked before
            // returning it.
            m_ayaSelected.LoadAyaXYAyaSuraPageNum();
            m_ayaSelected.calculateAyaBefore();
        }
        return m_ayaSelected;
    }

}
