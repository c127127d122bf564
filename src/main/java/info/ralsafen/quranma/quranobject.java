/*
 * Builds fixed lookup tables in memory at construction and keeps the reader's page position,
 * bookmarks, reading history and display settings, persisting them through Tools key-value calls
 * and Gson JSON. The constructor fills suratDataQuran, arrquran, arbeNum and
 * ahzabStartDescription, then derives suratList from suratDataQuran. loadStoredData is a separate
 * step, run after construction, that restores saved pages and the mark and history lists.
 * suratnumforpage, jozenumforpage and hizbnumforpage scan those tables for the first row whose
 * value reaches a given number. The mark and history methods read and write the lists of
 * Global.quran_mohammedi, and the bitmap helpers return recoloured copies for the background
 * modes.
 */
package info.ralsafen.quranma;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import info.ralsafen.quranma.audio.ayaAudio;
import info.ralsafen.quranma.enums.BgModeEnum;
import info.ralsafen.quranma.manager.AudioManager;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class quranobject {
	/**
	 * 650 rows by 5 columns, all starting at 0. loadquran sets only columns 0 to 2 of rows 1 to
	 * 644, so row 0, rows 645 to 649 and columns 3 and 4 stay 0. jozenumforpage and hizbnumforpage
	 * depend on those zero rows never matching a positive target, which makes them return -1 once
	 * the target passes every stored value.
	 */
	public int[][] arrquran = new int[650][5];
	/**
	 * Semicolon-delimited list with a separator at both ends, so a lookup of the form contains(";"
	 * + n + ";") matches only whole numbers: ";12;" cannot match inside ";112;". Any entry added
	 * must keep the leading and trailing semicolons.
	 */
	public String pagesSansMark =";2;3;4;12;19;25;29;35;43;46;50;55;60;65;69;74;83;85;91;96;101;105;111;116;121;126;128;132;135;138;149;152;156;160;163;167;171;176;184;187;191;200;206;211;214;218;222;228;233;237;240;244;247;253;258;262;266;268;272;278;282;288;291;295;297;302;307;311;314;317;320;325;330;335;341;346;350;354;357;361;365;369;374;377;381;383;388;392;397;402;406;412;414;419;421;424;429;438;444;446;450;453;458;461;465;468;471;474;478;484;488;491;497;504;508;510;513;516;519;522;525;528;531;538;542;546;550;553;555;558;562;566;569;571;574;576;580;586;588;591;593;596;599;602;604;608;611;613;615;619;622;625;627;630;632;634;635;637;638;639;";
	/**
	 * Fixed totals. suratCount and ahzabCount size the arrays declared further down. Java runs
	 * field initializers in textual order, so these lines must stay above those arrays. If they
	 * moved below, the arrays would be sized from 0 and the load methods would throw
	 * ArrayIndexOutOfBoundsException.
	 */
	public int ayatCount = 6214 ;
	public int pagesCount =640;
	public int suratCount =114;
	public int ahzabCount = 60;
	/**
	 * Boxed and null until loadStoredData or pageGoCheck assigns it. saveCurrentPage and the
	 * ListView overload of pageGoCheck read it, so one of those setters has to run first.
	 */
	public Integer CurrentPage;
	public Integer topX;
	/**
	 * Starts at 0 but is overwritten from storage by loadStoredData and pageGoCheck, using 3 as
	 * the fallback, and by saveMarkPage with the caller's value.
	 */
	public Integer pageMark=0;
	public Integer markTopX;
	/**
	 * Holds one of Android's View visibility constants and starts as View.GONE, so it can be
	 * passed straight to setVisibility.
	 */
	public int searchvisibility = View.GONE;
	public String SearchText ;
	public boolean nightMode = false;
	private Context ctx;
	public boolean audioDisplay = true;
	/**
	 * Both dimensions start at -1, a value a real measurement cannot take, so a reader can tell a
	 * size that has not been recorded yet from a measured one.
	 */
	public int screenWidth = -1;
	public int screenHeight = -1 ;
	public boolean horizontalMode = false;
	public int btnAyaHeight = 0;
	public int ratioLines=15;
	public int ratioLinesMin=12;
	public int topCornerOfImageY=0;
	public int listItemHeight=0;
	/**
	 * Starts true so the first layout pass computes dimensions; other code can clear it once
	 * values such as listItemHeight are set.
	 */
	public boolean mustRefreshDimensions =true;
	public BgModeEnum bgMode; 
	public int bgModeColor;
	public int xEvent;
	public int yEvent;
	/**
	 * Color.argb takes alpha first: 50 out of 255 makes this a translucent tint that lets the page
	 * image show through. ayaBGSelectionColor below uses an alpha of 30, so it is fainter still.
	 */
	public int ayaBGColor = Color.argb(50, 118, 203, 224);
	public int ayaBGSelectionColor = Color.argb(30, 255, 88, 28);
	public int xSelectionEvent;
	public int ySelectionEvent;
	/**
	 * These four colours share an alpha of 80 of 255, so they stay partly transparent when drawn
	 * over page images.
	 */
	public int nightSelectionBGColor=Color.argb(80, 250 , 250, 200);
	public int selectedAyaMark = Color.argb(80, 110 , 200, 250);
	public int selectedOfCurrentAyaMark = Color.argb(80, 250 , 200, 200);
	public int unSelectedAyaMark = Color.argb(80, 250 , 250, 250);

	public int testC=-1;
	public int x=0;
	public int y=0;

	
	/**
	 * Uses the same delimiter scheme as pagesSansMark, a semicolon at each end and between
	 * entries, so contains(";" + n + ";") tests membership of a whole number.
	 */
	public String sajdastr =";178;254;276;298;316;341;374;390;428;469;496;";
	/**
	 * Sized ahzabCount + 1 = 61 so it can be indexed from 1 to 60 directly. loadahzabtxt never
	 * fills index 0, which stays null.
	 */
	public String[] ahzabStartDescription = new String[ahzabCount+1];
	/**
	 * 115 rows of 4 strings each, used from row 1. Row 0 stays null, which is why loadSuratList
	 * and suratnumforpage both start at 1. Column 1 holds numeric text that suratnumforpage
	 * parses, and column 0 holds the names loadSuratList copies.
	 */
	public String[][] suratDataQuran = new String[suratCount +1][4];
	/**
	 * Indexed from 1 to 60 like ahzabStartDescription. Index 0 is never assigned and stays null.
	 */
	public String[] arbeNum = new String[ahzabCount+1];
	/**
	 * Zero-based with 114 entries, unlike suratDataQuran: entry k comes from suratDataQuran row k
	 * + 1, so it can feed a list adapter directly.
	 */
	public String[] suratList = new String[suratCount];
	/**
	 * Sized to pagesCount (640 slots) when the object is built. Its ints start at 0 and the
	 * constructor does not fill them.
	 */
	public int[] quranPages = new int[pagesCount];
	/**
	 * Both lists start empty. loadGlobalAyatMarks and loadGlobalReadingHistoryMarks replace the
	 * list objects on Global.quran_mohammedi rather than refilling them, so a reference taken
	 * before a load keeps pointing at the old list.
	 */
	public List<AyaMark> ayatMarksList = new ArrayList<AyaMark>();
	public List<AyaMark> readingHistoryList = new ArrayList<AyaMark>();

    
	/**
	 * The order matters: loadSuratList reads suratDataQuran[i][0], so loadsurat must run before
	 * it, or every suratList entry would end in the text "null". The other loaders fill separate
	 * arrays and do not depend on one another. Nothing is read from storage here; that happens in
	 * loadStoredData.
	 */
	public quranobject(Context ctx) {
	       this.ctx =ctx;
		loadsurat(); 
		loadquran();
		loadarbnum();
		loadahzabtxt();		
		loadSuratList();
	}

	/**
	 * Restores the last page and its scroll offset, and the marked page and its offset, falling
	 * back to page 3 and offset 0 when Tools has no value. It then loads both JSON lists and the
	 * audio settings. The list loaders write into Global.quran_mohammedi, so the restored lists
	 * reach this object's fields only when it is that shared instance.
	 */
	public void loadStoredData() {
		CurrentPage  = Tools.getInt("idLastPage", 3);
		topX = Tools.getInt("topx", 0);
		pageMark  = Tools.getInt("IdpageMark", 3);
		markTopX = Tools.getInt("marktopx", 0);
		loadGlobalAyatMarks();
		loadGlobalReadingHistoryMarks();
		AudioManager.loadAudioSettings();
	}

	
/**
 * Adds the first aya of pageNum to the reading history and persists the list. The aya id is the
 * one getAyaXYFirstAyaForPageNum leaves in sAyaStart.
 */
public void addHistoryMarkPageNum(int pageNum,String title) {
	ayaAudio sAyaStart = new ayaAudio();
	sAyaStart.getAyaXYFirstAyaForPageNum(pageNum);
	
	// The mark is stamped with the current time from Calendar, so a repeated visit to the same aya
	// refreshes the timestamp of the entry it replaces.
	AyaMark mark = new AyaMark(sAyaStart.ayaID,title,Calendar.getInstance().getTime());
	// Consecutive duplicates collapse: when the newest history entry already points at the same
	// aya id, it is replaced instead of appended. For example, visiting the page whose first aya
	// is 250 twice in a row leaves one entry with the newer title and time. A visit to aya 250,
	// then 300, then 250 still adds three entries, because only the last entry is compared.
	if (this.readingHistoryList.size() != 0 && this.readingHistoryList.get(this.readingHistoryList.size()-1).SavedAya != null && this.readingHistoryList.get(this.readingHistoryList.size()-1).SavedAya.ayaID == mark.SavedAya.ayaID)
		this.readingHistoryList.set(this.readingHistoryList.size()-1,mark);
	else 
		this.readingHistoryList.add(mark);
	// The cap is checked after adding and drops only the oldest entry, so a full list holds
	// maxReadingHistoryLines entries. With a limit of 20, the add that brings the size to 21
	// trims it back to 20. A list loaded with more entries than the limit shrinks by just one per
	// call.
	if (this.readingHistoryList.size()>ctx.getResources().getInteger(R.integer.maxReadingHistoryLines)) 
		this.readingHistoryList.remove(0);
	// Serializes Global.quran_mohammedi.readingHistoryList, not this.readingHistoryList. The
	// change made above is written out only when this object is that global instance.
	this.saveGlobalReadingHistoryMarks();	
	
}
	
/**
 * Same update as addHistoryMarkPageNum, but the caller supplies the aya id directly, so no
 * ayaAudio lookup is made.
 */
public void addHistoryMarkAyaId(int ayaID,String title) {
	
	AyaMark mark = new AyaMark(ayaID,title,Calendar.getInstance().getTime());
	// Replaces the newest entry when it has the same aya id, so adding aya 42 twice in a row
	// yields one entry carrying the second title and time.
	if (this.readingHistoryList.size() != 0 && this.readingHistoryList.get(this.readingHistoryList.size()-1).SavedAya != null && this.readingHistoryList.get(this.readingHistoryList.size()-1).SavedAya.ayaID == mark.SavedAya.ayaID)
		this.readingHistoryList.set(this.readingHistoryList.size()-1,mark);
	else 
		this.readingHistoryList.add(mark);
	// Same cap as addHistoryMarkPageNum: checked after the add and dropping only index 0, so an
	// over-long loaded list shrinks by one entry per call. The limit is read from the app's
	// integer resources on each call.
	if (this.readingHistoryList.size()>ctx.getResources().getInteger(R.integer.maxReadingHistoryLines)) 
		this.readingHistoryList.remove(0);
	this.saveGlobalReadingHistoryMarks();	
	
}
	
	
	/**
	 * Writes the CurrentPage field, not an argument, under the key idLastPage, together with the
	 * scroll offset passed in. Callers must set CurrentPage first. loadStoredData and the
	 * pageGoCheck overloads read these two keys back.
	 */
	public void saveCurrentPage(int _topx)
	{
		Tools.putInt("idLastPage",CurrentPage);
		Tools.putInt("topx",_topx);
	}


	
	/**
	 * Updates the in-memory mark fields and their stored keys together, then rewrites the whole
	 * ayat-mark JSON. Saving a page mark therefore also persists any edits made to
	 * Global.quran_mohammedi.ayatMarksList since its last save.
	 */
	public void saveMarkPage(int markPage,int topX)
	{
		pageMark = markPage;
		markTopX = topX;
		Tools.putInt("IdpageMark",markPage);
		Tools.putInt("marktopx", topX);
		saveGlobalAyatMarks();
	}
	
	
	/**
	 * Linear scan of the shared ayatMarksList that keeps every mark whose saved aya lies on
	 * pageNum. Marks with a null SavedAya are skipped instead of dereferenced. Several marks on
	 * the same aya are all returned.
	 */
	public List<AyaMark> getAllMarkedAyatForPage(int pageNum) {
		List<AyaMark> matchMarks = new ArrayList<AyaMark>();
		// Both a missing list and a page without marks give null rather than an empty list, so
		// callers must check for null before iterating.
		if (Global.quran_mohammedi.ayatMarksList==null) return null;
		for (int i=0;i<Global.quran_mohammedi.ayatMarksList.size(); i++) 
		{
			if ((Global.quran_mohammedi.ayatMarksList.get(i).SavedAya!=null) && Global.quran_mohammedi.ayatMarksList.get(i).SavedAya.pageNum == pageNum) 
				matchMarks.add(Global.quran_mohammedi.ayatMarksList.get(i));
		}
		// An empty result is turned into null here, matching the null returned for a missing list
		// above.
		if (matchMarks.size()==0) return null;
		return matchMarks;
	}
	
	
	/**
	 * Like getAllMarkedAyatForPage, but it returns the ayaAudio objects themselves and keeps only
	 * the first mark for each aya id. Order follows the first appearance of each id in
	 * ayatMarksList.
	 */
	public List<ayaAudio> getAllAyatMarkedForPage(int pageNum) {
		List<ayaAudio> matchMarks = new ArrayList<ayaAudio>();
		if (Global.quran_mohammedi.ayatMarksList==null) return null;
		// Acts as a set of the aya ids already taken, written as ";id;id;". Starting with ";" and
		// appending id + ";" keeps a delimiter on both sides of every id, so checking for 5 finds
		// ";5;" but not the 5 inside ";15;".
		String matchMarksAyaIds = ";";
		for (int i=0;i<Global.quran_mohammedi.ayatMarksList.size(); i++) 
		{
			if ((Global.quran_mohammedi.ayatMarksList.get(i).SavedAya!=null) && Global.quran_mohammedi.ayatMarksList.get(i).SavedAya.pageNum == pageNum) {
				// With marks on ids 7, 7 and 17, the first 7 is added and the string becomes
				// ";7;". The second 7 is then skipped, and 17 is added because ";17;" is not yet
				// present.
				if (!matchMarksAyaIds.contains(";"+Global.quran_mohammedi.ayatMarksList.get(i).SavedAya.ayaID+";")) {
					matchMarksAyaIds += Global.quran_mohammedi.ayatMarksList.get(i).SavedAya.ayaID + ";";
					matchMarks.add(Global.quran_mohammedi.ayatMarksList.get(i).SavedAya);
				}
			}
		}
		if (matchMarks.size()==0) return null;
		return matchMarks;
	}
	
	
	/**
	 * Collects every mark on one aya id, so two titled marks on the same aya come back as two
	 * entries. Unlike the page lookups, it does not check whether ayatMarksList is null before
	 * looping. It still returns null when nothing matches.
	 */
	public List<AyaMark> getAllMarkedAyatForAyaId(int ayaId) {
		List<AyaMark> matchMarks = new ArrayList<AyaMark>();
		// Uses the shared Global instance's list, so the result reflects that list even when this
		// method is called on another quranobject.
		for (int i=0;i<Global.quran_mohammedi.ayatMarksList.size(); i++) 
		{
			if ((Global.quran_mohammedi.ayatMarksList.get(i).SavedAya!=null) && (Global.quran_mohammedi.ayatMarksList.get(i).SavedAya.ayaID == ayaId)) 
				matchMarks.add(Global.quran_mohammedi.ayatMarksList.get(i));
		}
		if (matchMarks.size()==0) return null;
		return matchMarks;
	}
	
	
	/**
	 * Joins the titles of all marks on one aya with ", " after each title, so marks titled A and B
	 * give "A, B, " with the separator left on the end. No match gives an empty string rather than
	 * null.
	 */
	public String getAllMarksNameForAyaId(int ayaId) {
		String marksNames="";
		for (int i=0;i<Global.quran_mohammedi.ayatMarksList.size(); i++) 
		{
			if ((Global.quran_mohammedi.ayatMarksList.get(i).SavedAya!=null) && (Global.quran_mohammedi.ayatMarksList.get(i).SavedAya.ayaID == ayaId)) 
				marksNames+=Global.quran_mohammedi.ayatMarksList.get(i).Title + ", ";
		}
		// The trailing ", " stays in the result, so a caller that displays it has to strip the
		// last two characters itself.
		return marksNames;
	}
	
	
	
	/**
	 * Persists the chosen id under currentRecitorId; getSavedRecitorID reads the same key back.
	 */
	public void saveAsCurrentRecitorID(int recitorId) {
		Tools.putInt("currentRecitorId",recitorId);
	}
	
	/**
	 * When nothing has been saved, it falls back to the defaultRecitorID integer resource, which
	 * is resolved through ctx on each call.
	 */
	public int getSavedRecitorID() {
		return Tools.getInt("currentRecitorId",ctx.getResources().getInteger(R.integer.defaultRecitorID));
	}

	/**
	 * Writes the mode number and the custom background colour in one call, so the two stored
	 * values are always updated together. They are read back separately by the next two getters.
	 */
	public void saveCurrentNightMode(int nightModeState,int cstmBgColor) {
		Tools.putInt("currentNightMode",nightModeState);
		Tools.putInt("currentCustomColorBG",cstmBgColor);
	}
	
	/**
	 * Returns 0 when nothing is stored. The mapping from these ints to BgModeEnum values is made
	 * by the caller.
	 */
	public int getSavedNightMode() {
		return Tools.getInt("currentNightMode",0);
	}

	/**
	 * Color.parseColor turns the six-digit hex string into an opaque ARGB int, and that int is the
	 * fallback when no custom colour has been saved.
	 */
	public int getSavedCustomColorBG() {
		return Tools.getInt("currentCustomColorBG",Color.parseColor("#FFCB9C"));
	}

	
	/**
	 * Stores both auto-scroll values together under the keys timerRefreshPeriod and heighToScroll;
	 * the two getters below read them back with their own fallbacks.
	 */
	public void saveCurrentAutoScrollSpeed(int timerRefreshPeriod,int autoscrollPeriodHeight) {
		Tools.putInt("timerRefreshPeriod",timerRefreshPeriod);
		Tools.putInt("heighToScroll",autoscrollPeriodHeight);
		
	}
	
	/**
	 * The key keeps the spelling heighToScroll. Renaming it would lose values saved under the old
	 * key, and the fallback of 2 would be returned instead.
	 */
	public int getSavedHeighToScroll() {
		return Tools.getInt("heighToScroll",2);
	}

	/**
	 * Falls back to 100 when no period has been stored.
	 */
	public int getSavedTimerRefreshPeriod() {
		return Tools.getInt("timerRefreshPeriod",100);
	}
	
	/**
	 * Serializes the whole Global.quran_mohammedi.ayatMarksList to JSON and overwrites the
	 * ayatMarks key, so each call rewrites the full list rather than appending.
	 */
	public void saveGlobalAyatMarks() {
		Tools.putString("ayatMarks", new Gson().toJson(Global.quran_mohammedi.ayatMarksList));
	}

	/**
	 * Same full-rewrite scheme as saveGlobalAyatMarks, under the key ReadingHistoryMarks, which
	 * loadGlobalReadingHistoryMarks reads back.
	 */
	public void saveGlobalReadingHistoryMarks() {
		Tools.putString("ReadingHistoryMarks", new Gson().toJson(Global.quran_mohammedi.readingHistoryList));
	}

	
	/**
	 * Reads the JSON written by saveGlobalReadingHistoryMarks. When the key is absent, getString
	 * returns the null default, Gson's fromJson returns null for null input, and the existing list
	 * is kept instead of being set to null.
	 */
	public void loadGlobalReadingHistoryMarks() {
		String stringAyatMArks = Tools.prefs.getString("ReadingHistoryMarks", null);
	    // The TypeToken subclass carries the generic type ArrayList<AyaMark> at run time, so Gson
	    // builds AyaMark objects rather than untyped maps.
	    Type typeMyAyasArray = new TypeToken<ArrayList<AyaMark>>(){}.getType();
	    List<AyaMark> loadedH = new Gson().fromJson(stringAyatMArks, typeMyAyasArray);
	    // The assignment replaces the list object on the global instance. Any adapter or reference
	    // holding the previous list will not see the loaded entries.
	    if (loadedH!=null) 
	    	Global.quran_mohammedi.readingHistoryList =	loadedH;
	}

	
	/**
	 * Same load scheme as loadGlobalReadingHistoryMarks, for the ayatMarks key. A missing key
	 * leaves Global.quran_mohammedi.ayatMarksList unchanged, which is the empty list from field
	 * initialization at first start.
	 */
	public void loadGlobalAyatMarks() {
		String stringAyatMArks = Tools.prefs.getString("ayatMarks", null);
	    Type typeMyAyasArray = new TypeToken<ArrayList<AyaMark>>(){}.getType();
	    List<AyaMark> loadedList = new Gson().fromJson(stringAyatMArks, typeMyAyasArray);
	    // Only a non-null result is assigned, so the list stays non-null for the page and aya
	    // lookups.
	    if (loadedList!=null) 
	    	Global.quran_mohammedi.ayatMarksList =	loadedList;
	}
		
	/**
	 * Returns a mutable ARGB_8888 copy in which every pixel close to white becomes fully
	 * transparent; src itself is not changed. The result can be drawn over a background colour so
	 * that the colour shows where the page was near white.
	 */
	public Bitmap getTransparentBGImage(Bitmap src) {
		// The copy is requested as mutable because setPixels below writes into it. ARGB_8888 gives
		// every pixel an alpha channel, which the transparent pixels need.
		Bitmap result =src.copy(Bitmap.Config.ARGB_8888, true);
		int width = result.getWidth();
		int height = result.getHeight();
		int size = width * height;
		int targetColor = Color.WHITE;
		// Threshold on Distance, whose range runs from 0 to 765. A pixel of (240, 240, 240) scores
		// 15 + 15 + 15 = 45 and is cleared. A pixel of (200, 220, 230) scores 55 + 35 + 25 = 115
		// and is kept.
		int distance=100;
		int[] pData = new int[size];

		result.getPixels(pData, 0, width, 0, 0, width, height);
		for (int i = 0; i < size; i++) {
			
			// Strictly less than: a pixel scoring exactly 100 keeps its colour.
			if (Distance(pData[i],targetColor)<distance){
				pData[i] = Color.TRANSPARENT;
			}
		}

		result.setPixels(pData, 0, width, 0, 0, width, height);

		return result;
	}

	/**
	 * Sum of the absolute red, green and blue differences; alpha is ignored. Black against white
	 * gives 255 * 3 = 765, the largest possible value, and identical colours give 0.
	 */
	public int Distance(int colorA,int colorB) {
		return Math.abs(Color.red(colorA)-Color.red(colorB))+Math.abs(Color.green(colorA)-Color.green(colorB))+Math.abs(Color.blue(colorA)-Color.blue(colorB));
	}

	
	/**
	 * Picks the transform from the background mode. Night returns an inverted copy and CustomColor
	 * returns a copy with near-white pixels cleared. Any other enum value falls through the
	 * switch.
	 */
	public Bitmap getBGImage(Bitmap src,BgModeEnum mode) {
		switch (mode) {
		case Night: 
			return  invertNightMode(src);
		case CustomColor: 
			return getTransparentBGImage(src);
			
		}
		// Reached for every mode not handled in the switch, so callers must treat null as "no
		// processed image" and draw src or nothing.
		return null;

	}
	
	/**
	 * Returns a copy with red, green and blue inverted and alpha left as it was, leaving src
	 * untouched. Dark text on a light page comes out light on dark.
	 */
	public Bitmap invertNightMode(Bitmap src)
	{
		// Made mutable so setPixels can write the inverted pixels back into the copy.
		Bitmap result =src.copy(Bitmap.Config.ARGB_8888, true);
		int width = result.getWidth();
		int height = result.getHeight();
		int size = width*height;
		int[] pData = new int[size];
		result.getPixels(pData, 0, width, 0, 0, width, height);
		for (int i=0; i<size; i++)
		{
			// The mask leaves the top alpha byte alone. For example, 0xFF102030 becomes 0xFFEFDFCF
			// and opaque white 0xFFFFFFFF becomes opaque black 0xFF000000. Applying the XOR twice
			// restores the original pixel.
			pData[i] ^= 0x00FFFFFF;  // RGB invert
		}

		result.setPixels(pData, 0, width, 0, 0, width, height);
		
		return result;
	}
	
	/**
	 * Builds the zero-based suratList from rows 1 to 114 of suratDataQuran, putting a fixed Arabic
	 * prefix before each name. It depends on loadsurat having filled column 0 first.
	 */
	public void loadSuratList(){		
		for (int i=1;i<suratCount+1;i++)
		{
			// Shifts by one: suratDataQuran row 1 becomes suratList[0], and row 114 becomes
			// suratList[113], the last slot of the 114-entry array.
			suratList[i-1]="سورة  "+suratDataQuran[i][0];	
		}
	}
	
	
/**
 * Fills rows 1 to 114 of suratDataQuran: column 3 in the first block, then columns 0, 1 and 2 row
 * by row. Every value is stored as a string. suratnumforpage parses column 1 with Integer.valueOf,
 * so column 1 must stay numeric text.
 */
public void loadsurat ()
{
// Column 3 is assigned for all 114 rows before the other columns. Only columns 0 and 1 are read by
// the methods shown here.
suratDataQuran[1][3]="7";
suratDataQuran[2][3]="285";
suratDataQuran[3][3]="200";
suratDataQuran[4][3]="175";
suratDataQuran[5][3]="122";
suratDataQuran[6][3]="167";
suratDataQuran[7][3]="206";
suratDataQuran[8][3]="76";
suratDataQuran[9][3]="130";
suratDataQuran[10][3]="109";
suratDataQuran[11][3]="121";
suratDataQuran[12][3]="111";
suratDataQuran[13][3]="44";
suratDataQuran[14][3]="54";
suratDataQuran[15][3]="99";
suratDataQuran[16][3]="128";
suratDataQuran[17][3]="110";
suratDataQuran[18][3]="106";
suratDataQuran[19][3]="99";
suratDataQuran[20][3]="134";
suratDataQuran[21][3]="111";
suratDataQuran[22][3]="76";
suratDataQuran[23][3]="119";
suratDataQuran[24][3]="62";
suratDataQuran[25][3]="77";
suratDataQuran[26][3]="226";
suratDataQuran[27][3]="95";
suratDataQuran[28][3]="88";
suratDataQuran[29][3]="69";
suratDataQuran[30][3]="59";
suratDataQuran[31][3]="33";
suratDataQuran[32][3]="30";
suratDataQuran[33][3]="73";
suratDataQuran[34][3]="54";
suratDataQuran[35][3]="46";
suratDataQuran[36][3]="82";
suratDataQuran[37][3]="182";
suratDataQuran[38][3]="86";
suratDataQuran[39][3]="72";
suratDataQuran[40][3]="84";
suratDataQuran[41][3]="53";
suratDataQuran[42][3]="50";
suratDataQuran[43][3]="89";
suratDataQuran[44][3]="56";
suratDataQuran[45][3]="36";
suratDataQuran[46][3]="34";
suratDataQuran[47][3]="39";
suratDataQuran[48][3]="29";
suratDataQuran[49][3]="18";
suratDataQuran[50][3]="45";
suratDataQuran[51][3]="60";
suratDataQuran[52][3]="47";
suratDataQuran[53][3]="61";
suratDataQuran[54][3]="55";
suratDataQuran[55][3]="77";
suratDataQuran[56][3]="99";
suratDataQuran[57][3]="28";
suratDataQuran[58][3]="21";
suratDataQuran[59][3]="24";
suratDataQuran[60][3]="13";
suratDataQuran[61][3]="14";
suratDataQuran[62][3]="11";
suratDataQuran[63][3]="11";
suratDataQuran[64][3]="18";
suratDataQuran[65][3]="12";
suratDataQuran[66][3]="12";
suratDataQuran[67][3]="31";
suratDataQuran[68][3]="52";
suratDataQuran[69][3]="52";
suratDataQuran[70][3]="44";
suratDataQuran[71][3]="30";
suratDataQuran[72][3]="28";
suratDataQuran[73][3]="18";
suratDataQuran[74][3]="55";
suratDataQuran[75][3]="39";
suratDataQuran[76][3]="31";
suratDataQuran[77][3]="50";
suratDataQuran[78][3]="40";
suratDataQuran[79][3]="45";
suratDataQuran[80][3]="42";
suratDataQuran[81][3]="29";
suratDataQuran[82][3]="19";
suratDataQuran[83][3]="36";
suratDataQuran[84][3]="25";
suratDataQuran[85][3]="22";
suratDataQuran[86][3]="17";
suratDataQuran[87][3]="19";
suratDataQuran[88][3]="26";
suratDataQuran[89][3]="32";
suratDataQuran[90][3]="20";
suratDataQuran[91][3]="15";
suratDataQuran[92][3]="21";
suratDataQuran[93][3]="11";
suratDataQuran[94][3]="8";
suratDataQuran[95][3]="8";
suratDataQuran[96][3]="20";
suratDataQuran[97][3]="5";
suratDataQuran[98][3]="8";
suratDataQuran[99][3]="9";
suratDataQuran[100][3]="11";
suratDataQuran[101][3]="10";
suratDataQuran[102][3]="8";
suratDataQuran[103][3]="3";
suratDataQuran[104][3]="9";
suratDataQuran[105][3]="5";
suratDataQuran[106][3]="5";
suratDataQuran[107][3]="6";
suratDataQuran[108][3]="3";
suratDataQuran[109][3]="6";
suratDataQuran[110][3]="3";
suratDataQuran[111][3]="5";
suratDataQuran[112][3]="4";
suratDataQuran[113][3]="5";
suratDataQuran[114][3]="6";




// Each row gets its name in column 0, numeric text in column 1 and a label in column 2. From row
// to row, column 1 never decreases. suratnumforpage returns on the first row that reaches its
// argument, so it needs that order.
suratDataQuran[1][0]="الفاتحة";
// Column 1 of row 1 is "2". suratnumforpage therefore gives 0 for arguments 1 and 2, and 1 for
// argument 3, because row 2 holds "3".
suratDataQuran[1][1]="2";
suratDataQuran[1][2]="مكية";
suratDataQuran[2][0]="البقرة";
suratDataQuran[2][1]="3";
suratDataQuran[2][2]="مدنية";
suratDataQuran[3][0]="آل عمران";
suratDataQuran[3][1]="49";
suratDataQuran[3][2]="مدنية";
suratDataQuran[4][0]="النساء";
suratDataQuran[4][1]="75";
suratDataQuran[4][2]="مدنية";
suratDataQuran[5][0]="المائدة";
suratDataQuran[5][1]="105";
suratDataQuran[5][2]="مدنية";
suratDataQuran[6][0]="الأنعام";
suratDataQuran[6][1]="127";
suratDataQuran[6][2]="مكية";
suratDataQuran[7][0]="الأعراف";
suratDataQuran[7][1]="151";
suratDataQuran[7][2]="مكية";
suratDataQuran[8][0]="الأنفال";
suratDataQuran[8][1]="177";
suratDataQuran[8][2]="مدنية";
suratDataQuran[9][0]="التوبة";
suratDataQuran[9][1]="188";
suratDataQuran[9][2]="مدنية";
suratDataQuran[10][0]="يونس";
suratDataQuran[10][1]="208";
suratDataQuran[10][2]="مكية";
suratDataQuran[11][0]="هود";
suratDataQuran[11][1]="222";
suratDataQuran[11][2]="مكية";
suratDataQuran[12][0]="يوسف";
suratDataQuran[12][1]="237";
suratDataQuran[12][2]="مكية";
suratDataQuran[13][0]="الرعد";
suratDataQuran[13][1]="251";
suratDataQuran[13][2]="مدنية";
suratDataQuran[14][0]="إبراهيم";
suratDataQuran[14][1]="257";
suratDataQuran[14][2]="مكية";
suratDataQuran[15][0]="الحجر";
suratDataQuran[15][1]="264";
suratDataQuran[15][2]="مكية";
suratDataQuran[16][0]="النحل";
suratDataQuran[16][1]="270";
suratDataQuran[16][2]="مكية";
suratDataQuran[17][0]="الإسراء";
suratDataQuran[17][1]="285";
suratDataQuran[17][2]="مكية";
suratDataQuran[18][0]="الكهف";
suratDataQuran[18][1]="298";
suratDataQuran[18][2]="مكية";
suratDataQuran[19][0]="مريم";
suratDataQuran[19][1]="310";
suratDataQuran[19][2]="مكية";
suratDataQuran[20][0]="طه";
suratDataQuran[20][1]="318";
suratDataQuran[20][2]="مكية";
suratDataQuran[21][0]="الأنبياء";
suratDataQuran[21][1]="328";
suratDataQuran[21][2]="مكية";
suratDataQuran[22][0]="الحج";
suratDataQuran[22][1]="338";
suratDataQuran[22][2]="مدنية";
suratDataQuran[23][0]="المؤمنون";
suratDataQuran[23][1]="348";
suratDataQuran[23][2]="مكية";
suratDataQuran[24][0]="النور";
suratDataQuran[24][1]="357";
suratDataQuran[24][2]="مدنية";
suratDataQuran[25][0]="الفرقان";
suratDataQuran[25][1]="367";
suratDataQuran[25][2]="مكية";
suratDataQuran[26][0]="الشعراء";
suratDataQuran[26][1]="375";
suratDataQuran[26][2]="مكية";
suratDataQuran[27][0]="النمل";
suratDataQuran[27][1]="386";
suratDataQuran[27][2]="مكية";
suratDataQuran[28][0]="القصص";
suratDataQuran[28][1]="395";
suratDataQuran[28][2]="مكية";
suratDataQuran[29][0]="العنكبوت";
suratDataQuran[29][1]="406";
suratDataQuran[29][2]="مكية";
suratDataQuran[30][0]="الروم";
suratDataQuran[30][1]="414";
suratDataQuran[30][2]="مكية";
suratDataQuran[31][0]="لقمان";
suratDataQuran[31][1]="421";
suratDataQuran[31][2]="مكية";
suratDataQuran[32][0]="السجدة";
suratDataQuran[32][1]="425";
suratDataQuran[32][2]="مكية";
suratDataQuran[33][0]="الأحزاب";
suratDataQuran[33][1]="428";
suratDataQuran[33][2]="مدنية";
suratDataQuran[34][0]="سبأ";
suratDataQuran[34][1]="439";
suratDataQuran[34][2]="مكية";
suratDataQuran[35][0]="فاطر";
suratDataQuran[35][1]="446";
suratDataQuran[35][2]="مكية";
suratDataQuran[36][0]="يس";
suratDataQuran[36][1]="452";
suratDataQuran[36][2]="مكية";
suratDataQuran[37][0]="الصافات";
suratDataQuran[37][1]="458";
suratDataQuran[37][2]="مكية";
suratDataQuran[38][0]="ص";
suratDataQuran[38][1]="466";
suratDataQuran[38][2]="مكية";
suratDataQuran[39][0]="الزمر";
suratDataQuran[39][1]="472";
suratDataQuran[39][2]="مكية";
suratDataQuran[40][0]="غافر";
suratDataQuran[40][1]="481";
suratDataQuran[40][2]="مكية";
suratDataQuran[41][0]="فصلت";
suratDataQuran[41][1]="491";
suratDataQuran[41][2]="مكية";
suratDataQuran[42][0]="الشورى";
suratDataQuran[42][1]="497";
suratDataQuran[42][2]="مكية";
suratDataQuran[43][0]="الزخرف";
suratDataQuran[43][1]="504";
suratDataQuran[43][2]="مكية";
suratDataQuran[44][0]="الدخان";
suratDataQuran[44][1]="511";
suratDataQuran[44][2]="مكية";
suratDataQuran[45][0]="الجاثية";
suratDataQuran[45][1]="514";
suratDataQuran[45][2]="مكية";
suratDataQuran[46][0]="الأحقاف";
suratDataQuran[46][1]="518";
suratDataQuran[46][2]="مكية";
suratDataQuran[47][0]="محمد";
suratDataQuran[47][1]="523";
suratDataQuran[47][2]="مدنية";
suratDataQuran[48][0]="الفتح";
suratDataQuran[48][1]="528";
suratDataQuran[48][2]="مدنية";
suratDataQuran[49][0]="الحجرات";
suratDataQuran[49][1]="533";
suratDataQuran[49][2]="مدنية";
suratDataQuran[50][0]="ق";
suratDataQuran[50][1]="536";
suratDataQuran[50][2]="مكية";
suratDataQuran[51][0]="الذاريات";
suratDataQuran[51][1]="539";
suratDataQuran[51][2]="مكية";
suratDataQuran[52][0]="الطور";
suratDataQuran[52][1]="542";
suratDataQuran[52][2]="مكية";
suratDataQuran[53][0]="النجم";
suratDataQuran[53][1]="544";
suratDataQuran[53][2]="مكية";
suratDataQuran[54][0]="القمر";
suratDataQuran[54][1]="547";
suratDataQuran[54][2]="مكية";
suratDataQuran[55][0]="الرحمن";
suratDataQuran[55][1]="551";
suratDataQuran[55][2]="مدنية";
suratDataQuran[56][0]="الواقعة";
suratDataQuran[56][1]="554";
suratDataQuran[56][2]="مكية";
suratDataQuran[57][0]="الحديد";
suratDataQuran[57][1]="558";
suratDataQuran[57][2]="مدنية";
suratDataQuran[58][0]="المجادلة";
suratDataQuran[58][1]="563";
suratDataQuran[58][2]="مدنية";
suratDataQuran[59][0]="الحشر";
suratDataQuran[59][1]="567";
suratDataQuran[59][2]="مدنية";
suratDataQuran[60][0]="الممتحنة";
suratDataQuran[60][1]="570";
suratDataQuran[60][2]="مدنية";
suratDataQuran[61][0]="الصف";
suratDataQuran[61][1]="573";
suratDataQuran[61][2]="مدنية";
suratDataQuran[62][0]="الجمعة";
suratDataQuran[62][1]="575";
suratDataQuran[62][2]="مدنية";
suratDataQuran[63][0]="المنافقون";
suratDataQuran[63][1]="577";
suratDataQuran[63][2]="مدنية";
suratDataQuran[64][0]="التغابن";
suratDataQuran[64][1]="578";
suratDataQuran[64][2]="مدنية";
suratDataQuran[65][0]="الطلاق";
suratDataQuran[65][1]="581";
suratDataQuran[65][2]="مدنية";
suratDataQuran[66][0]="التحريم";
suratDataQuran[66][1]="583";
suratDataQuran[66][2]="مدنية";
suratDataQuran[67][0]="الملك";
suratDataQuran[67][1]="585";
suratDataQuran[67][2]="مكية";
suratDataQuran[68][0]="القلم";
suratDataQuran[68][1]="588";
suratDataQuran[68][2]="مكية";
suratDataQuran[69][0]="الحاقة";
suratDataQuran[69][1]="591";
suratDataQuran[69][2]="مكية";
suratDataQuran[70][0]="المعارج";
suratDataQuran[70][1]="594";
suratDataQuran[70][2]="مكية";
suratDataQuran[71][0]="نوح";
suratDataQuran[71][1]="596";
suratDataQuran[71][2]="مكية";
suratDataQuran[72][0]="الجن";
suratDataQuran[72][1]="598";
suratDataQuran[72][2]="مكية";
suratDataQuran[73][0]="المزمل";
suratDataQuran[73][1]="600";
suratDataQuran[73][2]="مكية";
suratDataQuran[74][0]="المدثر";
suratDataQuran[74][1]="602";
suratDataQuran[74][2]="مكية";
suratDataQuran[75][0]="القيامة";
suratDataQuran[75][1]="605";
suratDataQuran[75][2]="مكية";
suratDataQuran[76][0]="الإنسان";
suratDataQuran[76][1]="606";
suratDataQuran[76][2]="مدنية";
suratDataQuran[77][0]="المرسلات";
suratDataQuran[77][1]="608";
suratDataQuran[77][2]="مكية";
suratDataQuran[78][0]="النبأ";
suratDataQuran[78][1]="610";
suratDataQuran[78][2]="مكية";
suratDataQuran[79][0]="النازعات";
suratDataQuran[79][1]="612";
suratDataQuran[79][2]="مكية";
suratDataQuran[80][0]="عبس";
suratDataQuran[80][1]="614";
suratDataQuran[80][2]="مكية";
suratDataQuran[81][0]="التكوير";
suratDataQuran[81][1]="616";
suratDataQuran[81][2]="مكية";
suratDataQuran[82][0]="الإنفطار";
suratDataQuran[82][1]="617";
suratDataQuran[82][2]="مكية";
suratDataQuran[83][0]="المطففين";
suratDataQuran[83][1]="618";
suratDataQuran[83][2]="مكية";
suratDataQuran[84][0]="الإنشقاق";
suratDataQuran[84][1]="619";
suratDataQuran[84][2]="مكية";
suratDataQuran[85][0]="البروج";
suratDataQuran[85][1]="621";
suratDataQuran[85][2]="مكية";
suratDataQuran[86][0]="الطارق";
suratDataQuran[86][1]="622";
suratDataQuran[86][2]="مكية";
suratDataQuran[87][0]="الأعلى";
suratDataQuran[87][1]="623";
suratDataQuran[87][2]="مكية";
suratDataQuran[88][0]="الغاشية";
suratDataQuran[88][1]="624";
suratDataQuran[88][2]="مكية";
suratDataQuran[89][0]="الفجر";
suratDataQuran[89][1]="625";
suratDataQuran[89][2]="مكية";
suratDataQuran[90][0]="البلد";
suratDataQuran[90][1]="626";
suratDataQuran[90][2]="مكية";
suratDataQuran[91][0]="الشمس";
suratDataQuran[91][1]="627";
suratDataQuran[91][2]="مكية";
suratDataQuran[92][0]="الليل";
suratDataQuran[92][1]="628";
suratDataQuran[92][2]="مكية";
suratDataQuran[93][0]="الضحى";
suratDataQuran[93][1]="629";
suratDataQuran[93][2]="مكية";
suratDataQuran[94][0]="الشرح";
suratDataQuran[94][1]="629";
suratDataQuran[94][2]="مكية";
suratDataQuran[95][0]="التين";
suratDataQuran[95][1]="630";
suratDataQuran[95][2]="مكية";
suratDataQuran[96][0]="العلق";
suratDataQuran[96][1]="630";
suratDataQuran[96][2]="مكية";
suratDataQuran[97][0]="القدر";
suratDataQuran[97][1]="631";
suratDataQuran[97][2]="مكية";
suratDataQuran[98][0]="البينة";
suratDataQuran[98][1]="631";
suratDataQuran[98][2]="مدنية";
suratDataQuran[99][0]="الزلزلة";
suratDataQuran[99][1]="633";
suratDataQuran[99][2]="مدنية";
suratDataQuran[100][0]="العاديات";
suratDataQuran[100][1]="633";
suratDataQuran[100][2]="مكية";
suratDataQuran[101][0]="القارعة";
suratDataQuran[101][1]="634";
suratDataQuran[101][2]="مكية";
suratDataQuran[102][0]="التكاثر";
suratDataQuran[102][1]="634";
suratDataQuran[102][2]="مكية";
suratDataQuran[103][0]="العصر";
suratDataQuran[103][1]="635";
suratDataQuran[103][2]="مكية";
suratDataQuran[104][0]="الهمزة";
suratDataQuran[104][1]="635";
suratDataQuran[104][2]="مكية";
suratDataQuran[105][0]="الفيل";
suratDataQuran[105][1]="636";
suratDataQuran[105][2]="مكية";
suratDataQuran[106][0]="قريش";
suratDataQuran[106][1]="636";
suratDataQuran[106][2]="مكية";
suratDataQuran[107][0]="الماعون";
suratDataQuran[107][1]="637";
suratDataQuran[107][2]="مكية";
suratDataQuran[108][0]="الكوثر";
suratDataQuran[108][1]="637";
suratDataQuran[108][2]="مكية";
suratDataQuran[109][0]="الكافرون";
suratDataQuran[109][1]="638";
suratDataQuran[109][2]="مكية";
suratDataQuran[110][0]="النصر";
suratDataQuran[110][1]="638";
suratDataQuran[110][2]="مدنية";
suratDataQuran[111][0]="المسد";
suratDataQuran[111][1]="638";
suratDataQuran[111][2]="مكية";
suratDataQuran[112][0]="الإخلاص";
suratDataQuran[112][1]="639";
suratDataQuran[112][2]="مكية";
suratDataQuran[113][0]="الفلق";
suratDataQuran[113][1]="639";
suratDataQuran[113][2]="مكية";
suratDataQuran[114][0]="الناس";
suratDataQuran[114][1]="639";
suratDataQuran[114][2]="مكية";

}

/**
 * Fills rows 1 to 644 of arrquran. Column 1 never decreases from one row to the next, running from
 * 1 up to 60, which lets jozenumforpage and hizbnumforpage stop at the first row that reaches
 * their target. Columns 0 and 2 are also set here and are not read by the methods shown.
 */
public void loadquran ()
{
// Rows 1 to 13 hold 1 in column 1, so hizbnumforpage(1) stops at row 1, which it then turns into
// 2.
arrquran[1][0]=0;
arrquran[1][1]=1;
arrquran[1][2]=0;
arrquran[2][0]=0;
arrquran[2][1]=1;
arrquran[2][2]=0;
arrquran[3][0]=0;
arrquran[3][1]=1;
arrquran[3][2]=0;
arrquran[4][0]=0;
arrquran[4][1]=1;
arrquran[4][2]=0;
arrquran[5][0]=0;
arrquran[5][1]=1;
arrquran[5][2]=0;
arrquran[6][0]=1;
arrquran[6][1]=1;
arrquran[6][2]=0;
arrquran[7][0]=2;
arrquran[7][1]=1;
arrquran[7][2]=0;
arrquran[8][0]=3;
arrquran[8][1]=1;
arrquran[8][2]=0;
arrquran[9][0]=4;
arrquran[9][1]=1;
arrquran[9][2]=0;
arrquran[10][0]=5;
arrquran[10][1]=1;
arrquran[10][2]=0;
arrquran[11][0]=6;
arrquran[11][1]=1;
arrquran[11][2]=0;
arrquran[12][0]=7;
arrquran[12][1]=1;
arrquran[12][2]=0;
arrquran[13][0]=7;
arrquran[13][1]=1;
arrquran[13][2]=0;
arrquran[14][0]=0;
arrquran[14][1]=2;
arrquran[14][2]=0;
arrquran[15][0]=1;
arrquran[15][1]=2;
arrquran[15][2]=0;
arrquran[16][0]=2;
arrquran[16][1]=2;
arrquran[16][2]=0;
arrquran[17][0]=3;
arrquran[17][1]=2;
arrquran[17][2]=0;
arrquran[18][0]=4;
arrquran[18][1]=2;
arrquran[18][2]=0;
arrquran[19][0]=5;
arrquran[19][1]=2;
arrquran[19][2]=0;
arrquran[20][0]=5;
arrquran[20][1]=2;
arrquran[20][2]=0;
arrquran[21][0]=6;
arrquran[21][1]=2;
arrquran[21][2]=0;
arrquran[22][0]=7;
arrquran[22][1]=2;
arrquran[22][2]=0;
arrquran[23][0]=0;
arrquran[23][1]=3;
arrquran[23][2]=0;
arrquran[24][0]=1;
arrquran[24][1]=3;
arrquran[24][2]=0;
arrquran[25][0]=2;
arrquran[25][1]=3;
arrquran[25][2]=0;
arrquran[26][0]=2;
arrquran[26][1]=3;
arrquran[26][2]=0;
arrquran[27][0]=3;
arrquran[27][1]=3;
arrquran[27][2]=0;
arrquran[28][0]=4;
arrquran[28][1]=3;
arrquran[28][2]=0;
arrquran[29][0]=5;
arrquran[29][1]=3;
arrquran[29][2]=0;
arrquran[30][0]=5;
arrquran[30][1]=3;
arrquran[30][2]=0;
arrquran[31][0]=6;
arrquran[31][1]=3;
arrquran[31][2]=0;
arrquran[32][0]=7;
arrquran[32][1]=3;
arrquran[32][2]=0;
arrquran[33][0]=0;
arrquran[33][1]=4;
arrquran[33][2]=0;
arrquran[34][0]=1;
arrquran[34][1]=4;
arrquran[34][2]=0;
arrquran[35][0]=2;
arrquran[35][1]=4;
arrquran[35][2]=0;
arrquran[36][0]=2;
arrquran[36][1]=4;
arrquran[36][2]=0;
arrquran[37][0]=3;
arrquran[37][1]=4;
arrquran[37][2]=0;
arrquran[38][0]=4;
arrquran[38][1]=4;
arrquran[38][2]=0;
arrquran[39][0]=5;
arrquran[39][1]=4;
arrquran[39][2]=0;
arrquran[40][0]=6;
arrquran[40][1]=4;
arrquran[40][2]=0;
arrquran[41][0]=7;
arrquran[41][1]=4;
arrquran[41][2]=0;
arrquran[42][0]=0;
arrquran[42][1]=5;
arrquran[42][2]=0;
arrquran[43][0]=1;
arrquran[43][1]=5;
arrquran[43][2]=0;
arrquran[44][0]=1;
arrquran[44][1]=5;
arrquran[44][2]=0;
arrquran[45][0]=2;
arrquran[45][1]=5;
arrquran[45][2]=0;
arrquran[46][0]=4;
arrquran[46][1]=5;
arrquran[46][2]=0;
arrquran[47][0]=4;
arrquran[47][1]=5;
arrquran[47][2]=0;
arrquran[48][0]=5;
arrquran[48][1]=5;
arrquran[48][2]=0;
arrquran[49][0]=6;
arrquran[49][1]=5;
arrquran[49][2]=0;
arrquran[50][0]=7;
arrquran[50][1]=5;
arrquran[50][2]=0;
arrquran[51][0]=7;
arrquran[51][1]=5;
arrquran[51][2]=0;
arrquran[52][0]=0;
arrquran[52][1]=6;
arrquran[52][2]=0;
arrquran[53][0]=1;
arrquran[53][1]=6;
arrquran[53][2]=0;
arrquran[54][0]=2;
arrquran[54][1]=6;
arrquran[54][2]=0;
arrquran[55][0]=3;
arrquran[55][1]=6;
arrquran[55][2]=0;
arrquran[56][0]=3;
arrquran[56][1]=6;
arrquran[56][2]=0;
arrquran[57][0]=4;
arrquran[57][1]=6;
arrquran[57][2]=0;
arrquran[58][0]=5;
arrquran[58][1]=6;
arrquran[58][2]=0;
arrquran[59][0]=6;
arrquran[59][1]=6;
arrquran[59][2]=0;
arrquran[60][0]=7;
arrquran[60][1]=6;
arrquran[60][2]=0;
arrquran[61][0]=7;
arrquran[61][1]=6;
arrquran[61][2]=0;
arrquran[62][0]=0;
arrquran[62][1]=7;
arrquran[62][2]=0;
arrquran[63][0]=1;
arrquran[63][1]=7;
arrquran[63][2]=0;
arrquran[64][0]=2;
arrquran[64][1]=7;
arrquran[64][2]=0;
arrquran[65][0]=3;
arrquran[65][1]=7;
arrquran[65][2]=0;
arrquran[66][0]=3;
arrquran[66][1]=7;
arrquran[66][2]=0;
arrquran[67][0]=4;
arrquran[67][1]=7;
arrquran[67][2]=0;
arrquran[68][0]=5;
arrquran[68][1]=7;
arrquran[68][2]=0;
arrquran[69][0]=6;
arrquran[69][1]=7;
arrquran[69][2]=0;
arrquran[70][0]=6;
arrquran[70][1]=7;
arrquran[70][2]=0;
arrquran[71][0]=7;
arrquran[71][1]=7;
arrquran[71][2]=0;
arrquran[72][0]=0;
arrquran[72][1]=8;
arrquran[72][2]=0;
arrquran[73][0]=1;
arrquran[73][1]=8;
arrquran[73][2]=0;
arrquran[74][0]=2;
arrquran[74][1]=8;
arrquran[74][2]=0;
arrquran[75][0]=2;
arrquran[75][1]=8;
arrquran[75][2]=0;
arrquran[76][0]=3;
arrquran[76][1]=8;
arrquran[76][2]=0;
arrquran[77][0]=4;
arrquran[77][1]=8;
arrquran[77][2]=0;
arrquran[78][0]=5;
arrquran[78][1]=8;
arrquran[78][2]=0;
arrquran[79][0]=6;
arrquran[79][1]=8;
arrquran[79][2]=0;
arrquran[80][0]=7;
arrquran[80][1]=8;
arrquran[80][2]=0;
arrquran[81][0]=0;
arrquran[81][1]=9;
arrquran[81][2]=0;
arrquran[82][0]=1;
arrquran[82][1]=9;
arrquran[82][2]=0;
arrquran[83][0]=2;
arrquran[83][1]=9;
arrquran[83][2]=0;
arrquran[84][0]=2;
arrquran[84][1]=9;
arrquran[84][2]=0;
arrquran[85][0]=3;
arrquran[85][1]=9;
arrquran[85][2]=0;
arrquran[86][0]=3;
arrquran[86][1]=9;
arrquran[86][2]=0;
arrquran[87][0]=4;
arrquran[87][1]=9;
arrquran[87][2]=0;
arrquran[88][0]=5;
arrquran[88][1]=9;
arrquran[88][2]=0;
arrquran[89][0]=6;
arrquran[89][1]=9;
arrquran[89][2]=0;
arrquran[90][0]=7;
arrquran[90][1]=9;
arrquran[90][2]=0;
arrquran[91][0]=0;
arrquran[91][1]=10;
arrquran[91][2]=0;
arrquran[92][0]=0;
arrquran[92][1]=10;
arrquran[92][2]=0;
arrquran[93][0]=1;
arrquran[93][1]=10;
arrquran[93][2]=0;
arrquran[94][0]=2;
arrquran[94][1]=10;
arrquran[94][2]=0;
arrquran[95][0]=3;
arrquran[95][1]=10;
arrquran[95][2]=0;
arrquran[96][0]=4;
arrquran[96][1]=10;
arrquran[96][2]=0;
arrquran[97][0]=4;
arrquran[97][1]=10;
arrquran[97][2]=0;
arrquran[98][0]=5;
arrquran[98][1]=10;
arrquran[98][2]=0;
arrquran[99][0]=6;
arrquran[99][1]=10;
arrquran[99][2]=0;
arrquran[100][0]=7;
arrquran[100][1]=10;
arrquran[100][2]=0;
arrquran[101][0]=0;
arrquran[101][1]=11;
arrquran[101][2]=0;
arrquran[102][0]=0;
arrquran[102][1]=11;
arrquran[102][2]=0;
arrquran[103][0]=1;
arrquran[103][1]=11;
arrquran[103][2]=0;
arrquran[104][0]=2;
arrquran[104][1]=11;
arrquran[104][2]=0;
arrquran[105][0]=3;
arrquran[105][1]=11;
arrquran[105][2]=0;
arrquran[106][0]=3;
arrquran[106][1]=11;
arrquran[106][2]=0;
arrquran[107][0]=4;
arrquran[107][1]=11;
arrquran[107][2]=0;
arrquran[108][0]=5;
arrquran[108][1]=11;
arrquran[108][2]=0;
arrquran[109][0]=6;
arrquran[109][1]=11;
arrquran[109][2]=0;
arrquran[110][0]=7;
arrquran[110][1]=11;
arrquran[110][2]=0;
arrquran[111][0]=0;
arrquran[111][1]=12;
arrquran[111][2]=0;
arrquran[112][0]=0;
arrquran[112][1]=12;
arrquran[112][2]=0;
arrquran[113][0]=1;
arrquran[113][1]=12;
arrquran[113][2]=0;
arrquran[114][0]=2;
arrquran[114][1]=12;
arrquran[114][2]=0;
arrquran[115][0]=3;
arrquran[115][1]=12;
arrquran[115][2]=0;
arrquran[116][0]=4;
arrquran[116][1]=12;
arrquran[116][2]=0;
arrquran[117][0]=4;
arrquran[117][1]=12;
arrquran[117][2]=0;
arrquran[118][0]=5;
arrquran[118][1]=12;
arrquran[118][2]=0;
arrquran[119][0]=6;
arrquran[119][1]=12;
arrquran[119][2]=0;
arrquran[120][0]=7;
arrquran[120][1]=12;
arrquran[120][2]=0;
arrquran[121][0]=0;
arrquran[121][1]=13;
arrquran[121][2]=0;
arrquran[122][0]=0;
arrquran[122][1]=13;
arrquran[122][2]=0;
arrquran[123][0]=1;
arrquran[123][1]=13;
arrquran[123][2]=0;
arrquran[124][0]=2;
arrquran[124][1]=13;
arrquran[124][2]=0;
arrquran[125][0]=3;
arrquran[125][1]=13;
arrquran[125][2]=0;
arrquran[126][0]=4;
arrquran[126][1]=13;
arrquran[126][2]=0;
arrquran[127][0]=4;
arrquran[127][1]=13;
arrquran[127][2]=0;
arrquran[128][0]=5;
arrquran[128][1]=13;
arrquran[128][2]=0;
arrquran[129][0]=5;
arrquran[129][1]=13;
arrquran[129][2]=0;
arrquran[130][0]=6;
arrquran[130][1]=13;
arrquran[130][2]=0;
arrquran[131][0]=7;
arrquran[131][1]=13;
arrquran[131][2]=0;
arrquran[132][0]=0;
arrquran[132][1]=14;
arrquran[132][2]=0;
arrquran[133][0]=0;
arrquran[133][1]=14;
arrquran[133][2]=0;
arrquran[134][0]=1;
arrquran[134][1]=14;
arrquran[134][2]=0;
arrquran[135][0]=2;
arrquran[135][1]=14;
arrquran[135][2]=0;
arrquran[136][0]=2;
arrquran[136][1]=14;
arrquran[136][2]=0;
arrquran[137][0]=3;
arrquran[137][1]=14;
arrquran[137][2]=0;
arrquran[138][0]=4;
arrquran[138][1]=14;
arrquran[138][2]=0;
arrquran[139][0]=4;
arrquran[139][1]=14;
arrquran[139][2]=0;
arrquran[140][0]=5;
arrquran[140][1]=14;
arrquran[140][2]=0;
arrquran[141][0]=6;
arrquran[141][1]=14;
arrquran[141][2]=0;
arrquran[142][0]=7;
arrquran[142][1]=14;
arrquran[142][2]=0;
arrquran[143][0]=0;
arrquran[143][1]=15;
arrquran[143][2]=0;
arrquran[144][0]=1;
arrquran[144][1]=15;
arrquran[144][2]=0;
arrquran[145][0]=2;
arrquran[145][1]=15;
arrquran[145][2]=0;
arrquran[146][0]=3;
arrquran[146][1]=15;
arrquran[146][2]=0;
arrquran[147][0]=4;
arrquran[147][1]=15;
arrquran[147][2]=0;
arrquran[148][0]=5;
arrquran[148][1]=15;
arrquran[148][2]=0;
arrquran[149][0]=6;
arrquran[149][1]=15;
arrquran[149][2]=0;
arrquran[150][0]=6;
arrquran[150][1]=15;
arrquran[150][2]=0;
arrquran[151][0]=7;
arrquran[151][1]=15;
arrquran[151][2]=0;
arrquran[152][0]=0;
arrquran[152][1]=16;
arrquran[152][2]=0;
arrquran[153][0]=0;
arrquran[153][1]=16;
arrquran[153][2]=0;
arrquran[154][0]=1;
arrquran[154][1]=16;
arrquran[154][2]=0;
arrquran[155][0]=2;
arrquran[155][1]=16;
arrquran[155][2]=0;
arrquran[156][0]=3;
arrquran[156][1]=16;
arrquran[156][2]=0;
arrquran[157][0]=3;
arrquran[157][1]=16;
arrquran[157][2]=0;
arrquran[158][0]=4;
arrquran[158][1]=16;
arrquran[158][2]=0;
arrquran[159][0]=5;
arrquran[159][1]=16;
arrquran[159][2]=0;
arrquran[160][0]=6;
arrquran[160][1]=16;
arrquran[160][2]=0;
arrquran[161][0]=6;
arrquran[161][1]=16;
arrquran[161][2]=0;
arrquran[162][0]=7;
arrquran[162][1]=16;
arrquran[162][2]=0;
arrquran[163][0]=0;
arrquran[163][1]=17;
arrquran[163][2]=0;
arrquran[164][0]=0;
arrquran[164][1]=17;
arrquran[164][2]=0;
arrquran[165][0]=1;
arrquran[165][1]=17;
arrquran[165][2]=0;
arrquran[166][0]=2;
arrquran[166][1]=17;
arrquran[166][2]=0;
arrquran[167][0]=3;
arrquran[167][1]=17;
arrquran[167][2]=0;
arrquran[168][0]=3;
arrquran[168][1]=17;
arrquran[168][2]=0;
arrquran[169][0]=4;
arrquran[169][1]=17;
arrquran[169][2]=0;
arrquran[170][0]=5;
arrquran[170][1]=17;
arrquran[170][2]=0;
arrquran[171][0]=6;
arrquran[171][1]=17;
arrquran[171][2]=0;
arrquran[172][0]=6;
arrquran[172][1]=17;
arrquran[172][2]=0;
arrquran[173][0]=7;
arrquran[173][1]=17;
arrquran[173][2]=0;
arrquran[174][0]=0;
arrquran[174][1]=18;
arrquran[174][2]=0;
arrquran[175][0]=1;
arrquran[175][1]=18;
arrquran[175][2]=0;
arrquran[176][0]=2;
arrquran[176][1]=18;
arrquran[176][2]=0;
arrquran[177][0]=2;
arrquran[177][1]=18;
arrquran[177][2]=0;
arrquran[178][0]=3;
arrquran[178][1]=18;
arrquran[178][2]=0;
arrquran[179][0]=4;
arrquran[179][1]=18;
arrquran[179][2]=0;
arrquran[180][0]=5;
arrquran[180][1]=18;
arrquran[180][2]=0;
arrquran[181][0]=6;
arrquran[181][1]=18;
arrquran[181][2]=0;
arrquran[182][0]=7;
arrquran[182][1]=18;
arrquran[182][2]=0;
arrquran[183][0]=0;
arrquran[183][1]=19;
arrquran[183][2]=0;
arrquran[184][0]=1;
arrquran[184][1]=19;
arrquran[184][2]=0;
arrquran[185][0]=1;
arrquran[185][1]=19;
arrquran[185][2]=0;
arrquran[186][0]=2;
arrquran[186][1]=19;
arrquran[186][2]=0;
arrquran[187][0]=3;
arrquran[187][1]=19;
arrquran[187][2]=0;
arrquran[188][0]=3;
arrquran[188][1]=19;
arrquran[188][2]=0;
arrquran[189][0]=4;
arrquran[189][1]=19;
arrquran[189][2]=0;
arrquran[190][0]=5;
arrquran[190][1]=19;
arrquran[190][2]=0;
arrquran[191][0]=6;
arrquran[191][1]=19;
arrquran[191][2]=0;
arrquran[192][0]=6;
arrquran[192][1]=19;
arrquran[192][2]=0;
arrquran[193][0]=7;
arrquran[193][1]=19;
arrquran[193][2]=0;
arrquran[194][0]=0;
arrquran[194][1]=20;
arrquran[194][2]=0;
arrquran[195][0]=1;
arrquran[195][1]=20;
arrquran[195][2]=0;
arrquran[196][0]=2;
arrquran[196][1]=20;
arrquran[196][2]=0;
arrquran[197][0]=3;
arrquran[197][1]=20;
arrquran[197][2]=0;
arrquran[198][0]=4;
arrquran[198][1]=20;
arrquran[198][2]=0;
arrquran[199][0]=5;
arrquran[199][1]=20;
arrquran[199][2]=0;
arrquran[200][0]=6;
arrquran[200][1]=20;
arrquran[200][2]=0;
arrquran[201][0]=7;
arrquran[201][1]=20;
arrquran[201][2]=0;
arrquran[202][0]=7;
arrquran[202][1]=20;
arrquran[202][2]=0;
arrquran[203][0]=0;
arrquran[203][1]=21;
arrquran[203][2]=0;
arrquran[204][0]=1;
arrquran[204][1]=21;
arrquran[204][2]=0;
arrquran[205][0]=2;
arrquran[205][1]=21;
arrquran[205][2]=0;
arrquran[206][0]=3;
arrquran[206][1]=21;
arrquran[206][2]=0;
arrquran[207][0]=3;
arrquran[207][1]=21;
arrquran[207][2]=0;
arrquran[208][0]=4;
arrquran[208][1]=21;
arrquran[208][2]=0;
arrquran[209][0]=5;
arrquran[209][1]=21;
arrquran[209][2]=0;
arrquran[210][0]=6;
arrquran[210][1]=21;
arrquran[210][2]=0;
arrquran[211][0]=7;
arrquran[211][1]=21;
arrquran[211][2]=0;
arrquran[212][0]=7;
arrquran[212][1]=21;
arrquran[212][2]=0;
arrquran[213][0]=0;
arrquran[213][1]=22;
arrquran[213][2]=0;
arrquran[214][0]=1;
arrquran[214][1]=22;
arrquran[214][2]=0;
arrquran[215][0]=1;
arrquran[215][1]=22;
arrquran[215][2]=0;
arrquran[216][0]=2;
arrquran[216][1]=22;
arrquran[216][2]=0;
arrquran[217][0]=3;
arrquran[217][1]=22;
arrquran[217][2]=0;
arrquran[218][0]=4;
arrquran[218][1]=22;
arrquran[218][2]=0;
arrquran[219][0]=4;
arrquran[219][1]=22;
arrquran[219][2]=0;
arrquran[220][0]=5;
arrquran[220][1]=22;
arrquran[220][2]=0;
arrquran[221][0]=6;
arrquran[221][1]=22;
arrquran[221][2]=0;
arrquran[222][0]=7;
arrquran[222][1]=22;
arrquran[222][2]=0;
arrquran[223][0]=7;
arrquran[223][1]=22;
arrquran[223][2]=0;
arrquran[224][0]=0;
arrquran[224][1]=23;
arrquran[224][2]=0;
arrquran[225][0]=1;
arrquran[225][1]=23;
arrquran[225][2]=0;
arrquran[226][0]=2;
arrquran[226][1]=23;
arrquran[226][2]=0;
arrquran[227][0]=3;
arrquran[227][1]=23;
arrquran[227][2]=0;
arrquran[228][0]=4;
arrquran[228][1]=23;
arrquran[228][2]=0;
arrquran[229][0]=4;
arrquran[229][1]=23;
arrquran[229][2]=0;
arrquran[230][0]=5;
arrquran[230][1]=23;
arrquran[230][2]=0;
arrquran[231][0]=6;
arrquran[231][1]=23;
arrquran[231][2]=0;
arrquran[232][0]=7;
arrquran[232][1]=23;
arrquran[232][2]=0;
arrquran[233][0]=0;
arrquran[233][1]=24;
arrquran[233][2]=0;
arrquran[234][0]=0;
arrquran[234][1]=24;
arrquran[234][2]=0;
arrquran[235][0]=1;
arrquran[235][1]=24;
arrquran[235][2]=0;
arrquran[236][0]=2;
arrquran[236][1]=24;
arrquran[236][2]=0;
arrquran[237][0]=3;
arrquran[237][1]=24;
arrquran[237][2]=0;
arrquran[238][0]=3;
arrquran[238][1]=24;
arrquran[238][2]=0;
arrquran[239][0]=4;
arrquran[239][1]=24;
arrquran[239][2]=0;
arrquran[240][0]=5;
arrquran[240][1]=24;
arrquran[240][2]=0;
arrquran[241][0]=5;
arrquran[241][1]=24;
arrquran[241][2]=0;
arrquran[242][0]=6;
arrquran[242][1]=24;
arrquran[242][2]=0;
arrquran[243][0]=7;
arrquran[243][1]=24;
arrquran[243][2]=0;
arrquran[244][0]=0;
arrquran[244][1]=25;
arrquran[244][2]=0;
arrquran[245][0]=0;
arrquran[245][1]=25;
arrquran[245][2]=0;
arrquran[246][0]=1;
arrquran[246][1]=25;
arrquran[246][2]=0;
arrquran[247][0]=2;
arrquran[247][1]=25;
arrquran[247][2]=0;
arrquran[248][0]=2;
arrquran[248][1]=25;
arrquran[248][2]=0;
arrquran[249][0]=3;
arrquran[249][1]=25;
arrquran[249][2]=0;
arrquran[250][0]=4;
arrquran[250][1]=25;
arrquran[250][2]=0;
arrquran[251][0]=5;
arrquran[251][1]=25;
arrquran[251][2]=0;
arrquran[252][0]=6;
arrquran[252][1]=25;
arrquran[252][2]=0;
arrquran[253][0]=7;
arrquran[253][1]=25;
arrquran[253][2]=0;
arrquran[254][0]=8;
arrquran[254][1]=25;
arrquran[254][2]=1;
arrquran[255][0]=0;
arrquran[255][1]=26;
arrquran[255][2]=0;
arrquran[256][0]=1;
arrquran[256][1]=26;
arrquran[256][2]=0;
arrquran[257][0]=2;
arrquran[257][1]=26;
arrquran[257][2]=0;
arrquran[258][0]=3;
arrquran[258][1]=26;
arrquran[258][2]=0;
arrquran[259][0]=3;
arrquran[259][1]=26;
arrquran[259][2]=0;
arrquran[260][0]=4;
arrquran[260][1]=26;
arrquran[260][2]=0;
arrquran[261][0]=5;
arrquran[261][1]=26;
arrquran[261][2]=0;
arrquran[262][0]=6;
arrquran[262][1]=26;
arrquran[262][2]=0;
arrquran[263][0]=6;
arrquran[263][1]=26;
arrquran[263][2]=0;
arrquran[264][0]=7;
arrquran[264][1]=26;
arrquran[264][2]=0;
arrquran[265][0]=0;
arrquran[265][1]=27;
arrquran[265][2]=0;
arrquran[266][0]=1;
arrquran[266][1]=27;
arrquran[266][2]=0;
arrquran[267][0]=1;
arrquran[267][1]=27;
arrquran[267][2]=0;
arrquran[268][0]=2;
arrquran[268][1]=27;
arrquran[268][2]=0;
arrquran[269][0]=2;
arrquran[269][1]=27;
arrquran[269][2]=0;
arrquran[270][0]=3;
arrquran[270][1]=27;
arrquran[270][2]=0;
arrquran[271][0]=4;
arrquran[271][1]=27;
arrquran[271][2]=0;
arrquran[272][0]=5;
arrquran[272][1]=27;
arrquran[272][2]=0;
arrquran[273][0]=5;
arrquran[273][1]=27;
arrquran[273][2]=0;
arrquran[274][0]=6;
arrquran[274][1]=27;
arrquran[274][2]=0;
arrquran[275][0]=7;
arrquran[275][1]=27;
arrquran[275][2]=0;
arrquran[276][0]=0;
arrquran[276][1]=28;
arrquran[276][2]=1;
arrquran[277][0]=1;
arrquran[277][1]=28;
arrquran[277][2]=0;
arrquran[278][0]=2;
arrquran[278][1]=28;
arrquran[278][2]=0;
arrquran[279][0]=2;
arrquran[279][1]=28;
arrquran[279][2]=0;
arrquran[280][0]=3;
arrquran[280][1]=28;
arrquran[280][2]=0;
arrquran[281][0]=4;
arrquran[281][1]=28;
arrquran[281][2]=0;
arrquran[282][0]=5;
arrquran[282][1]=28;
arrquran[282][2]=0;
arrquran[283][0]=5;
arrquran[283][1]=28;
arrquran[283][2]=0;
arrquran[284][0]=6;
arrquran[284][1]=28;
arrquran[284][2]=0;
arrquran[285][0]=7;
arrquran[285][1]=28;
arrquran[285][2]=0;
arrquran[286][0]=0;
arrquran[286][1]=29;
arrquran[286][2]=0;
arrquran[287][0]=1;
arrquran[287][1]=29;
arrquran[287][2]=0;
arrquran[288][0]=2;
arrquran[288][1]=29;
arrquran[288][2]=0;
arrquran[289][0]=2;
arrquran[289][1]=29;
arrquran[289][2]=0;
arrquran[290][0]=3;
arrquran[290][1]=29;
arrquran[290][2]=0;
arrquran[291][0]=4;
arrquran[291][1]=29;
arrquran[291][2]=0;
arrquran[292][0]=4;
arrquran[292][1]=29;
arrquran[292][2]=0;
arrquran[293][0]=5;
arrquran[293][1]=29;
arrquran[293][2]=0;
arrquran[294][0]=6;
arrquran[294][1]=29;
arrquran[294][2]=0;
arrquran[295][0]=7;
arrquran[295][1]=29;
arrquran[295][2]=0;
arrquran[296][0]=7;
arrquran[296][1]=29;
arrquran[296][2]=0;
arrquran[297][0]=0;
arrquran[297][1]=30;
arrquran[297][2]=0;
arrquran[298][0]=0;
arrquran[298][1]=30;
arrquran[298][2]=1;
arrquran[299][0]=1;
arrquran[299][1]=30;
arrquran[299][2]=0;
arrquran[300][0]=2;
arrquran[300][1]=30;
arrquran[300][2]=0;
arrquran[301][0]=3;
arrquran[301][1]=30;
arrquran[301][2]=0;
arrquran[302][0]=4;
arrquran[302][1]=30;
arrquran[302][2]=0;
arrquran[303][0]=4;
arrquran[303][1]=30;
arrquran[303][2]=0;
arrquran[304][0]=5;
arrquran[304][1]=30;
arrquran[304][2]=0;
arrquran[305][0]=6;
arrquran[305][1]=30;
arrquran[305][2]=0;
arrquran[306][0]=7;
arrquran[306][1]=30;
arrquran[306][2]=0;
arrquran[307][0]=0;
arrquran[307][1]=31;
arrquran[307][2]=0;
arrquran[308][0]=0;
arrquran[308][1]=31;
arrquran[308][2]=0;
arrquran[309][0]=1;
arrquran[309][1]=31;
arrquran[309][2]=0;
arrquran[310][0]=2;
arrquran[310][1]=31;
arrquran[310][2]=0;
arrquran[311][0]=3;
arrquran[311][1]=31;
arrquran[311][2]=0;
arrquran[312][0]=3;
arrquran[312][1]=31;
arrquran[312][2]=0;
arrquran[313][0]=4;
arrquran[313][1]=31;
arrquran[313][2]=0;
arrquran[314][0]=5;
arrquran[314][1]=31;
arrquran[314][2]=0;
arrquran[315][0]=5;
arrquran[315][1]=31;
arrquran[315][2]=0;
arrquran[316][0]=6;
arrquran[316][1]=31;
arrquran[316][2]=1;
arrquran[317][0]=7;
arrquran[317][1]=31;
arrquran[317][2]=0;
arrquran[318][0]=7;
arrquran[318][1]=31;
arrquran[318][2]=0;
arrquran[319][0]=0;
arrquran[319][1]=32;
arrquran[319][2]=0;
arrquran[320][0]=1;
arrquran[320][1]=32;
arrquran[320][2]=0;
arrquran[321][0]=1;
arrquran[321][1]=32;
arrquran[321][2]=0;
arrquran[322][0]=2;
arrquran[322][1]=32;
arrquran[322][2]=0;
arrquran[323][0]=3;
arrquran[323][1]=32;
arrquran[323][2]=0;
arrquran[324][0]=4;
arrquran[324][1]=32;
arrquran[324][2]=0;
arrquran[325][0]=5;
arrquran[325][1]=32;
arrquran[325][2]=0;
arrquran[326][0]=5;
arrquran[326][1]=32;
arrquran[326][2]=0;
arrquran[327][0]=6;
arrquran[327][1]=32;
arrquran[327][2]=0;
arrquran[328][0]=7;
arrquran[328][1]=32;
arrquran[328][2]=0;
arrquran[329][0]=0;
arrquran[329][1]=33;
arrquran[329][2]=0;
arrquran[330][0]=1;
arrquran[330][1]=33;
arrquran[330][2]=0;
arrquran[331][0]=1;
arrquran[331][1]=33;
arrquran[331][2]=0;
arrquran[332][0]=2;
arrquran[332][1]=33;
arrquran[332][2]=0;
arrquran[333][0]=3;
arrquran[333][1]=33;
arrquran[333][2]=0;
arrquran[334][0]=4;
arrquran[334][1]=33;
arrquran[334][2]=0;
arrquran[335][0]=5;
arrquran[335][1]=33;
arrquran[335][2]=0;
arrquran[336][0]=5;
arrquran[336][1]=33;
arrquran[336][2]=0;
arrquran[337][0]=6;
arrquran[337][1]=33;
arrquran[337][2]=0;
arrquran[338][0]=7;
arrquran[338][1]=33;
arrquran[338][2]=0;
arrquran[339][0]=0;
arrquran[339][1]=34;
arrquran[339][2]=0;
arrquran[340][0]=1;
arrquran[340][1]=34;
arrquran[340][2]=0;
arrquran[341][0]=2;
arrquran[341][1]=34;
arrquran[341][2]=1;
arrquran[342][0]=2;
arrquran[342][1]=34;
arrquran[342][2]=1;
arrquran[343][0]=3;
arrquran[343][1]=34;
arrquran[343][2]=0;
arrquran[344][0]=4;
arrquran[344][1]=34;
arrquran[344][2]=0;
arrquran[345][0]=5;
arrquran[345][1]=34;
arrquran[345][2]=0;
arrquran[346][0]=6;
arrquran[346][1]=34;
arrquran[346][2]=0;
arrquran[347][0]=6;
arrquran[347][1]=34;
arrquran[347][2]=0;
arrquran[348][0]=7;
arrquran[348][1]=34;
arrquran[348][2]=0;
arrquran[349][0]=0;
arrquran[349][1]=35;
arrquran[349][2]=0;
arrquran[350][0]=1;
arrquran[350][1]=35;
arrquran[350][2]=0;
arrquran[351][0]=1;
arrquran[351][1]=35;
arrquran[351][2]=0;
arrquran[352][0]=2;
arrquran[352][1]=35;
arrquran[352][2]=0;
arrquran[353][0]=3;
arrquran[353][1]=35;
arrquran[353][2]=0;
arrquran[354][0]=4;
arrquran[354][1]=35;
arrquran[354][2]=0;
arrquran[355][0]=4;
arrquran[355][1]=35;
arrquran[355][2]=0;
arrquran[356][0]=5;
arrquran[356][1]=35;
arrquran[356][2]=0;
arrquran[357][0]=6;
arrquran[357][1]=35;
arrquran[357][2]=0;
arrquran[358][0]=6;
arrquran[358][1]=35;
arrquran[358][2]=0;
arrquran[359][0]=7;
arrquran[359][1]=35;
arrquran[359][2]=0;
arrquran[360][0]=0;
arrquran[360][1]=36;
arrquran[360][2]=0;
arrquran[361][0]=1;
arrquran[361][1]=36;
arrquran[361][2]=0;
arrquran[362][0]=1;
arrquran[362][1]=36;
arrquran[362][2]=0;
arrquran[363][0]=2;
arrquran[363][1]=36;
arrquran[363][2]=0;
arrquran[364][0]=3;
arrquran[364][1]=36;
arrquran[364][2]=0;
arrquran[365][0]=4;
arrquran[365][1]=36;
arrquran[365][2]=0;
arrquran[366][0]=4;
arrquran[366][1]=36;
arrquran[366][2]=0;
arrquran[367][0]=5;
arrquran[367][1]=36;
arrquran[367][2]=0;
arrquran[368][0]=6;
arrquran[368][1]=36;
arrquran[368][2]=0;
arrquran[369][0]=7;
arrquran[369][1]=36;
arrquran[369][2]=0;
arrquran[370][0]=7;
arrquran[370][1]=36;
arrquran[370][2]=0;
arrquran[371][0]=0;
arrquran[371][1]=37;
arrquran[371][2]=0;
arrquran[372][0]=1;
arrquran[372][1]=37;
arrquran[372][2]=0;
arrquran[373][0]=2;
arrquran[373][1]=37;
arrquran[373][2]=0;
arrquran[374][0]=3;
arrquran[374][1]=37;
arrquran[374][2]=1;
arrquran[375][0]=3;
arrquran[375][1]=37;
arrquran[375][2]=1;
arrquran[376][0]=4;
arrquran[376][1]=37;
arrquran[376][2]=0;
arrquran[377][0]=5;
arrquran[377][1]=37;
arrquran[377][2]=0;
arrquran[378][0]=5;
arrquran[378][1]=37;
arrquran[378][2]=0;
arrquran[379][0]=6;
arrquran[379][1]=37;
arrquran[379][2]=0;
arrquran[380][0]=7;
arrquran[380][1]=37;
arrquran[380][2]=0;
arrquran[381][0]=0;
arrquran[381][1]=38;
arrquran[381][2]=0;
arrquran[382][0]=0;
arrquran[382][1]=38;
arrquran[382][2]=0;
arrquran[383][0]=1;
arrquran[383][1]=38;
arrquran[383][2]=0;
arrquran[384][0]=1;
arrquran[384][1]=38;
arrquran[384][2]=0;
arrquran[385][0]=2;
arrquran[385][1]=38;
arrquran[385][2]=0;
arrquran[386][0]=3;
arrquran[386][1]=38;
arrquran[386][2]=0;
arrquran[387][0]=4;
arrquran[387][1]=38;
arrquran[387][2]=0;
arrquran[388][0]=5;
arrquran[388][1]=38;
arrquran[388][2]=0;
arrquran[389][0]=5;
arrquran[389][1]=38;
arrquran[389][2]=0;
arrquran[390][0]=6;
arrquran[390][1]=38;
arrquran[390][2]=1;
arrquran[391][0]=7;
arrquran[391][1]=38;
arrquran[391][2]=0;
arrquran[392][0]=0;
arrquran[392][1]=39;
arrquran[392][2]=0;
arrquran[393][0]=0;
arrquran[393][1]=39;
arrquran[393][2]=0;
arrquran[394][0]=1;
arrquran[394][1]=39;
arrquran[394][2]=0;
arrquran[395][0]=2;
arrquran[395][1]=39;
arrquran[395][2]=0;
arrquran[396][0]=3;
arrquran[396][1]=39;
arrquran[396][2]=0;
arrquran[397][0]=4;
arrquran[397][1]=39;
arrquran[397][2]=0;
arrquran[398][0]=4;
arrquran[398][1]=39;
arrquran[398][2]=0;
arrquran[399][0]=5;
arrquran[399][1]=39;
arrquran[399][2]=0;
arrquran[400][0]=6;
arrquran[400][1]=39;
arrquran[400][2]=0;
arrquran[401][0]=7;
arrquran[401][1]=39;
arrquran[401][2]=0;
arrquran[402][0]=0;
arrquran[402][1]=40;
arrquran[402][2]=0;
arrquran[403][0]=0;
arrquran[403][1]=40;
arrquran[403][2]=0;
arrquran[404][0]=1;
arrquran[404][1]=40;
arrquran[404][2]=0;
arrquran[405][0]=2;
arrquran[405][1]=40;
arrquran[405][2]=0;
arrquran[406][0]=3;
arrquran[406][1]=40;
arrquran[406][2]=0;
arrquran[407][0]=3;
arrquran[407][1]=40;
arrquran[407][2]=0;
arrquran[408][0]=4;
arrquran[408][1]=40;
arrquran[408][2]=0;
arrquran[409][0]=5;
arrquran[409][1]=40;
arrquran[409][2]=0;
arrquran[410][0]=6;
arrquran[410][1]=40;
arrquran[410][2]=0;
arrquran[411][0]=7;
arrquran[411][1]=40;
arrquran[411][2]=0;
arrquran[412][0]=0;
arrquran[412][1]=41;
arrquran[412][2]=0;
arrquran[413][0]=0;
arrquran[413][1]=41;
arrquran[413][2]=0;
arrquran[414][0]=1;
arrquran[414][1]=41;
arrquran[414][2]=0;
arrquran[415][0]=1;
arrquran[415][1]=41;
arrquran[415][2]=0;
arrquran[416][0]=2;
arrquran[416][1]=41;
arrquran[416][2]=0;
arrquran[417][0]=3;
arrquran[417][1]=41;
arrquran[417][2]=0;
arrquran[418][0]=4;
arrquran[418][1]=41;
arrquran[418][2]=0;
arrquran[419][0]=5;
arrquran[419][1]=41;
arrquran[419][2]=0;
arrquran[420][0]=5;
arrquran[420][1]=41;
arrquran[420][2]=0;
arrquran[421][0]=6;
arrquran[421][1]=41;
arrquran[421][2]=0;
arrquran[422][0]=6;
arrquran[422][1]=41;
arrquran[422][2]=0;
arrquran[423][0]=7;
arrquran[423][1]=41;
arrquran[423][2]=0;
arrquran[424][0]=0;
arrquran[424][1]=42;
arrquran[424][2]=0;
arrquran[425][0]=0;
arrquran[425][1]=42;
arrquran[425][2]=0;
arrquran[426][0]=1;
arrquran[426][1]=42;
arrquran[426][2]=0;
arrquran[427][0]=2;
arrquran[427][1]=42;
arrquran[427][2]=0;
arrquran[428][0]=3;
arrquran[428][1]=42;
arrquran[428][2]=1;
arrquran[429][0]=4;
arrquran[429][1]=42;
arrquran[429][2]=0;
arrquran[430][0]=4;
arrquran[430][1]=42;
arrquran[430][2]=0;
arrquran[431][0]=5;
arrquran[431][1]=42;
arrquran[431][2]=0;
arrquran[432][0]=6;
arrquran[432][1]=42;
arrquran[432][2]=0;
arrquran[433][0]=7;
arrquran[433][1]=42;
arrquran[433][2]=0;
arrquran[434][0]=0;
arrquran[434][1]=43;
arrquran[434][2]=0;
arrquran[435][0]=1;
arrquran[435][1]=43;
arrquran[435][2]=0;
arrquran[436][0]=2;
arrquran[436][1]=43;
arrquran[436][2]=0;
arrquran[437][0]=3;
arrquran[437][1]=43;
arrquran[437][2]=0;
arrquran[438][0]=4;
arrquran[438][1]=43;
arrquran[438][2]=0;
arrquran[439][0]=4;
arrquran[439][1]=43;
arrquran[439][2]=0;
arrquran[440][0]=5;
arrquran[440][1]=43;
arrquran[440][2]=0;
arrquran[441][0]=6;
arrquran[441][1]=43;
arrquran[441][2]=0;
arrquran[442][0]=7;
arrquran[442][1]=43;
arrquran[442][2]=0;
arrquran[443][0]=0;
arrquran[443][1]=44;
arrquran[443][2]=0;
arrquran[444][0]=1;
arrquran[444][1]=44;
arrquran[444][2]=0;
arrquran[445][0]=1;
arrquran[445][1]=44;
arrquran[445][2]=0;
arrquran[446][0]=2;
arrquran[446][1]=44;
arrquran[446][2]=0;
arrquran[447][0]=2;
arrquran[447][1]=44;
arrquran[447][2]=0;
arrquran[448][0]=3;
arrquran[448][1]=44;
arrquran[448][2]=0;
arrquran[449][0]=4;
arrquran[449][1]=44;
arrquran[449][2]=0;
arrquran[450][0]=5;
arrquran[450][1]=44;
arrquran[450][2]=0;
arrquran[451][0]=5;
arrquran[451][1]=44;
arrquran[451][2]=0;
arrquran[452][0]=6;
arrquran[452][1]=44;
arrquran[452][2]=0;
arrquran[453][0]=7;
arrquran[453][1]=44;
arrquran[453][2]=0;
arrquran[454][0]=7;
arrquran[454][1]=44;
arrquran[454][2]=0;
arrquran[455][0]=0;
arrquran[455][1]=45;
arrquran[455][2]=0;
arrquran[456][0]=1;
arrquran[456][1]=45;
arrquran[456][2]=0;
arrquran[457][0]=2;
arrquran[457][1]=45;
arrquran[457][2]=0;
arrquran[458][0]=3;
arrquran[458][1]=45;
arrquran[458][2]=0;
arrquran[459][0]=3;
arrquran[459][1]=45;
arrquran[459][2]=0;
arrquran[460][0]=4;
arrquran[460][1]=45;
arrquran[460][2]=0;
arrquran[461][0]=5;
arrquran[461][1]=45;
arrquran[461][2]=0;
arrquran[462][0]=5;
arrquran[462][1]=45;
arrquran[462][2]=0;
arrquran[463][0]=6;
arrquran[463][1]=45;
arrquran[463][2]=0;
arrquran[464][0]=7;
arrquran[464][1]=45;
arrquran[464][2]=0;
arrquran[465][0]=0;
arrquran[465][1]=46;
arrquran[465][2]=0;
arrquran[466][0]=0;
arrquran[466][1]=46;
arrquran[466][2]=0;
arrquran[467][0]=1;
arrquran[467][1]=46;
arrquran[467][2]=0;
arrquran[468][0]=2;
arrquran[468][1]=46;
arrquran[468][2]=0;
arrquran[469][0]=2;
arrquran[469][1]=46;
arrquran[469][2]=1;
arrquran[470][0]=3;
arrquran[470][1]=46;
arrquran[470][2]=0;
arrquran[471][0]=4;
arrquran[471][1]=46;
arrquran[471][2]=0;
arrquran[472][0]=4;
arrquran[472][1]=46;
arrquran[472][2]=0;
arrquran[473][0]=5;
arrquran[473][1]=46;
arrquran[473][2]=0;
arrquran[474][0]=6;
arrquran[474][1]=46;
arrquran[474][2]=0;
arrquran[475][0]=6;
arrquran[475][1]=46;
arrquran[475][2]=0;
arrquran[476][0]=7;
arrquran[476][1]=46;
arrquran[476][2]=0;
arrquran[477][0]=0;
arrquran[477][1]=47;
arrquran[477][2]=0;
arrquran[478][0]=1;
arrquran[478][1]=47;
arrquran[478][2]=0;
arrquran[479][0]=1;
arrquran[479][1]=47;
arrquran[479][2]=0;
arrquran[480][0]=2;
arrquran[480][1]=47;
arrquran[480][2]=0;
arrquran[481][0]=3;
arrquran[481][1]=47;
arrquran[481][2]=0;
arrquran[482][0]=4;
arrquran[482][1]=47;
arrquran[482][2]=0;
arrquran[483][0]=5;
arrquran[483][1]=47;
arrquran[483][2]=0;
arrquran[484][0]=6;
arrquran[484][1]=47;
arrquran[484][2]=0;
arrquran[485][0]=7;
arrquran[485][1]=47;
arrquran[485][2]=0;
arrquran[486][0]=7;
arrquran[486][1]=47;
arrquran[486][2]=0;
arrquran[487][0]=0;
arrquran[487][1]=48;
arrquran[487][2]=0;
arrquran[488][0]=1;
arrquran[488][1]=48;
arrquran[488][2]=0;
arrquran[489][0]=1;
arrquran[489][1]=48;
arrquran[489][2]=0;
arrquran[490][0]=2;
arrquran[490][1]=48;
arrquran[490][2]=0;
arrquran[491][0]=3;
arrquran[491][1]=48;
arrquran[491][2]=0;
arrquran[492][0]=3;
arrquran[492][1]=48;
arrquran[492][2]=0;
arrquran[493][0]=4;
arrquran[493][1]=48;
arrquran[493][2]=0;
arrquran[494][0]=5;
arrquran[494][1]=48;
arrquran[494][2]=0;
arrquran[495][0]=6;
arrquran[495][1]=48;
arrquran[495][2]=0;
arrquran[496][0]=7;
arrquran[496][1]=48;
arrquran[496][2]=1;
arrquran[497][0]=0;
arrquran[497][1]=49;
arrquran[497][2]=0;
arrquran[498][0]=0;
arrquran[498][1]=49;
arrquran[498][2]=0;
arrquran[499][0]=1;
arrquran[499][1]=49;
arrquran[499][2]=0;
arrquran[500][0]=2;
arrquran[500][1]=49;
arrquran[500][2]=0;
arrquran[501][0]=3;
arrquran[501][1]=49;
arrquran[501][2]=0;
arrquran[502][0]=4;
arrquran[502][1]=49;
arrquran[502][2]=0;
arrquran[503][0]=5;
arrquran[503][1]=49;
arrquran[503][2]=0;
arrquran[504][0]=6;
arrquran[504][1]=49;
arrquran[504][2]=0;
arrquran[505][0]=6;
arrquran[505][1]=49;
arrquran[505][2]=0;
arrquran[506][0]=7;
arrquran[506][1]=49;
arrquran[506][2]=0;
arrquran[507][0]=0;
arrquran[507][1]=50;
arrquran[507][2]=0;
arrquran[508][0]=1;
arrquran[508][1]=50;
arrquran[508][2]=0;
arrquran[509][0]=1;
arrquran[509][1]=50;
arrquran[509][2]=0;
arrquran[510][0]=2;
arrquran[510][1]=50;
arrquran[510][2]=0;
arrquran[511][0]=2;
arrquran[511][1]=50;
arrquran[511][2]=0;
arrquran[512][0]=3;
arrquran[512][1]=50;
arrquran[512][2]=0;
arrquran[513][0]=4;
arrquran[513][1]=50;
arrquran[513][2]=0;
arrquran[514][0]=4;
arrquran[514][1]=50;
arrquran[514][2]=0;
arrquran[515][0]=5;
arrquran[515][1]=50;
arrquran[515][2]=0;
arrquran[516][0]=6;
arrquran[516][1]=50;
arrquran[516][2]=0;
arrquran[517][0]=6;
arrquran[517][1]=50;
arrquran[517][2]=0;
arrquran[518][0]=7;
arrquran[518][1]=50;
arrquran[518][2]=0;
arrquran[519][0]=0;
arrquran[519][1]=51;
arrquran[519][2]=0;
arrquran[520][0]=0;
arrquran[520][1]=51;
arrquran[520][2]=0;
arrquran[521][0]=1;
arrquran[521][1]=51;
arrquran[521][2]=0;
arrquran[522][0]=2;
arrquran[522][1]=51;
arrquran[522][2]=0;
arrquran[523][0]=2;
arrquran[523][1]=51;
arrquran[523][2]=0;
arrquran[524][0]=3;
arrquran[524][1]=51;
arrquran[524][2]=0;
arrquran[525][0]=4;
arrquran[525][1]=51;
arrquran[525][2]=0;
arrquran[526][0]=4;
arrquran[526][1]=51;
arrquran[526][2]=0;
arrquran[527][0]=5;
arrquran[527][1]=51;
arrquran[527][2]=0;
arrquran[528][0]=6;
arrquran[528][1]=51;
arrquran[528][2]=0;
arrquran[529][0]=6;
arrquran[529][1]=51;
arrquran[529][2]=0;
arrquran[530][0]=7;
arrquran[530][1]=51;
arrquran[530][2]=0;
arrquran[531][0]=0;
arrquran[531][1]=52;
arrquran[531][2]=0;
arrquran[532][0]=0;
arrquran[532][1]=52;
arrquran[532][2]=0;
arrquran[533][0]=1;
arrquran[533][1]=52;
arrquran[533][2]=0;
arrquran[534][0]=2;
arrquran[534][1]=52;
arrquran[534][2]=0;
arrquran[535][0]=3;
arrquran[535][1]=52;
arrquran[535][2]=0;
arrquran[536][0]=4;
arrquran[536][1]=52;
arrquran[536][2]=0;
arrquran[537][0]=5;
arrquran[537][1]=52;
arrquran[537][2]=0;
arrquran[538][0]=6;
arrquran[538][1]=52;
arrquran[538][2]=0;
arrquran[539][0]=6;
arrquran[539][1]=52;
arrquran[539][2]=0;
arrquran[540][0]=7;
arrquran[540][1]=52;
arrquran[540][2]=0;
arrquran[541][0]=0;
arrquran[541][1]=53;
arrquran[541][2]=0;
arrquran[542][0]=1;
arrquran[542][1]=53;
arrquran[542][2]=0;
arrquran[543][0]=1;
arrquran[543][1]=53;
arrquran[543][2]=0;
arrquran[544][0]=2;
arrquran[544][1]=53;
arrquran[544][2]=0;
arrquran[545][0]=3;
arrquran[545][1]=53;
arrquran[545][2]=0;
arrquran[546][0]=4;
arrquran[546][1]=53;
arrquran[546][2]=0;
arrquran[547][0]=4;
arrquran[547][1]=53;
arrquran[547][2]=0;
arrquran[548][0]=5;
arrquran[548][1]=53;
arrquran[548][2]=0;
arrquran[549][0]=6;
arrquran[549][1]=53;
arrquran[549][2]=0;
arrquran[550][0]=7;
arrquran[550][1]=53;
arrquran[550][2]=0;
arrquran[551][0]=7;
arrquran[551][1]=53;
arrquran[551][2]=0;
arrquran[552][0]=0;
arrquran[552][1]=54;
arrquran[552][2]=0;
arrquran[553][0]=1;
arrquran[553][1]=54;
arrquran[553][2]=0;
arrquran[554][0]=1;
arrquran[554][1]=54;
arrquran[554][2]=0;
arrquran[555][0]=2;
arrquran[555][1]=54;
arrquran[555][2]=0;
arrquran[556][0]=2;
arrquran[556][1]=54;
arrquran[556][2]=0;
arrquran[557][0]=3;
arrquran[557][1]=54;
arrquran[557][2]=0;
arrquran[558][0]=4;
arrquran[558][1]=54;
arrquran[558][2]=0;
arrquran[559][0]=4;
arrquran[559][1]=54;
arrquran[559][2]=0;
arrquran[560][0]=5;
arrquran[560][1]=54;
arrquran[560][2]=0;
arrquran[561][0]=6;
arrquran[561][1]=54;
arrquran[561][2]=0;
arrquran[562][0]=7;
arrquran[562][1]=54;
arrquran[562][2]=0;
arrquran[563][0]=7;
arrquran[563][1]=54;
arrquran[563][2]=0;
arrquran[564][0]=0;
arrquran[564][1]=55;
arrquran[564][2]=0;
arrquran[565][0]=1;
arrquran[565][1]=55;
arrquran[565][2]=0;
arrquran[566][0]=2;
arrquran[566][1]=55;
arrquran[566][2]=0;
arrquran[567][0]=2;
arrquran[567][1]=55;
arrquran[567][2]=0;
arrquran[568][0]=3;
arrquran[568][1]=55;
arrquran[568][2]=0;
arrquran[569][0]=4;
arrquran[569][1]=55;
arrquran[569][2]=0;
arrquran[570][0]=4;
arrquran[570][1]=55;
arrquran[570][2]=0;
arrquran[571][0]=5;
arrquran[571][1]=55;
arrquran[571][2]=0;
arrquran[572][0]=5;
arrquran[572][1]=55;
arrquran[572][2]=0;
arrquran[573][0]=6;
arrquran[573][1]=55;
arrquran[573][2]=0;
arrquran[574][0]=7;
arrquran[574][1]=55;
arrquran[574][2]=0;
arrquran[575][0]=7;
arrquran[575][1]=55;
arrquran[575][2]=0;
arrquran[576][0]=0;
arrquran[576][1]=56;
arrquran[576][2]=0;
arrquran[577][0]=0;
arrquran[577][1]=56;
arrquran[577][2]=0;
arrquran[578][0]=1;
arrquran[578][1]=56;
arrquran[578][2]=0;
arrquran[579][0]=2;
arrquran[579][1]=56;
arrquran[579][2]=0;
arrquran[580][0]=3;
arrquran[580][1]=56;
arrquran[580][2]=0;
arrquran[581][0]=3;
arrquran[581][1]=56;
arrquran[581][2]=0;
arrquran[582][0]=4;
arrquran[582][1]=56;
arrquran[582][2]=0;
arrquran[583][0]=5;
arrquran[583][1]=56;
arrquran[583][2]=0;
arrquran[584][0]=6;
arrquran[584][1]=56;
arrquran[584][2]=0;
arrquran[585][0]=7;
arrquran[585][1]=56;
arrquran[585][2]=0;
arrquran[586][0]=0;
arrquran[586][1]=57;
arrquran[586][2]=0;
arrquran[587][0]=0;
arrquran[587][1]=57;
arrquran[587][2]=0;
arrquran[588][0]=1;
arrquran[588][1]=57;
arrquran[588][2]=0;
arrquran[589][0]=1;
arrquran[589][1]=57;
arrquran[589][2]=0;
arrquran[590][0]=2;
arrquran[590][1]=57;
arrquran[590][2]=0;
arrquran[591][0]=3;
arrquran[591][1]=57;
arrquran[591][2]=0;
arrquran[592][0]=3;
arrquran[592][1]=57;
arrquran[592][2]=0;
arrquran[593][0]=4;
arrquran[593][1]=57;
arrquran[593][2]=0;
arrquran[594][0]=4;
arrquran[594][1]=57;
arrquran[594][2]=0;
arrquran[595][0]=5;
arrquran[595][1]=57;
arrquran[595][2]=0;
arrquran[596][0]=6;
arrquran[596][1]=57;
arrquran[596][2]=0;
arrquran[597][0]=6;
arrquran[597][1]=57;
arrquran[597][2]=0;
arrquran[598][0]=7;
arrquran[598][1]=57;
arrquran[598][2]=0;
arrquran[599][0]=0;
arrquran[599][1]=58;
arrquran[599][2]=0;
arrquran[600][0]=0;
arrquran[600][1]=58;
arrquran[600][2]=0;
arrquran[601][0]=1;
arrquran[601][1]=58;
arrquran[601][2]=0;
arrquran[602][0]=2;
arrquran[602][1]=58;
arrquran[602][2]=0;
arrquran[603][0]=2;
arrquran[603][1]=58;
arrquran[603][2]=0;
arrquran[604][0]=3;
arrquran[604][1]=58;
arrquran[604][2]=0;
arrquran[605][0]=3;
arrquran[605][1]=58;
arrquran[605][2]=0;
arrquran[606][0]=4;
arrquran[606][1]=58;
arrquran[606][2]=0;
arrquran[607][0]=5;
arrquran[607][1]=58;
arrquran[607][2]=0;
arrquran[608][0]=6;
arrquran[608][1]=58;
arrquran[608][2]=0;
arrquran[609][0]=6;
arrquran[609][1]=58;
arrquran[609][2]=0;
arrquran[610][0]=7;
arrquran[610][1]=58;
arrquran[610][2]=0;
arrquran[611][0]=0;
arrquran[611][1]=59;
arrquran[611][2]=0;
arrquran[612][0]=0;
arrquran[612][1]=59;
arrquran[612][2]=0;
arrquran[613][0]=1;
arrquran[613][1]=59;
arrquran[613][2]=0;
arrquran[614][0]=1;
arrquran[614][1]=59;
arrquran[614][2]=0;
arrquran[615][0]=2;
arrquran[615][1]=59;
arrquran[615][2]=0;
arrquran[616][0]=2;
arrquran[616][1]=59;
arrquran[616][2]=0;
arrquran[617][0]=3;
arrquran[617][1]=59;
arrquran[617][2]=0;
arrquran[618][0]=4;
arrquran[618][1]=59;
arrquran[618][2]=0;
arrquran[619][0]=5;
arrquran[619][1]=59;
arrquran[619][2]=0;
arrquran[620][0]=5;
arrquran[620][1]=59;
arrquran[620][2]=0;
arrquran[621][0]=6;
arrquran[621][1]=59;
arrquran[621][2]=0;
arrquran[622][0]=7;
arrquran[622][1]=59;
arrquran[622][2]=0;
arrquran[623][0]=7;
arrquran[623][1]=59;
arrquran[623][2]=0;
arrquran[624][0]=0;
arrquran[624][1]=60;
arrquran[624][2]=0;
arrquran[625][0]=1;
arrquran[625][1]=60;
arrquran[625][2]=0;
arrquran[626][0]=1;
arrquran[626][1]=60;
arrquran[626][2]=0;
arrquran[627][0]=2;
arrquran[627][1]=60;
arrquran[627][2]=0;
arrquran[628][0]=2;
arrquran[628][1]=60;
arrquran[628][2]=0;
arrquran[629][0]=3;
arrquran[629][1]=60;
arrquran[629][2]=0;
arrquran[630][0]=4;
arrquran[630][1]=60;
arrquran[630][2]=0;
arrquran[631][0]=4;
arrquran[631][1]=60;
arrquran[631][2]=0;
arrquran[632][0]=5;
arrquran[632][1]=60;
arrquran[632][2]=0;
arrquran[633][0]=5;
arrquran[633][1]=60;
arrquran[633][2]=0;
arrquran[634][0]=6;
arrquran[634][1]=60;
arrquran[634][2]=0;
arrquran[635][0]=6;
arrquran[635][1]=60;
arrquran[635][2]=0;
arrquran[636][0]=6;
arrquran[636][1]=60;
arrquran[636][2]=0;
arrquran[637][0]=7;
arrquran[637][1]=60;
arrquran[637][2]=0;
arrquran[638][0]=7;
arrquran[638][1]=60;
arrquran[638][2]=0;
arrquran[639][0]=7;
arrquran[639][1]=60;
arrquran[639][2]=0;
arrquran[640][0]=7;
arrquran[640][1]=60;
arrquran[640][2]=0;
// Rows 640 to 644 repeat the values of row 639. A scan for the first row whose column 1 reaches 60
// stops at row 624, so these trailing rows are never what the page lookups return.
arrquran[641][0]=7;
arrquran[641][1]=60;
arrquran[641][2]=0;
arrquran[642][0]=7;
arrquran[642][1]=60;
arrquran[642][2]=0;
arrquran[643][0]=7;
arrquran[643][1]=60;
arrquran[643][2]=0;
arrquran[644][0]=7;
arrquran[644][1]=60;
arrquran[644][2]=0;

}

	/**
	 * Fills arbeNum[1] to arbeNum[60] with Arabic ordinal words so they can be indexed by number
	 * directly. Slot 0 is left null. The strings are stored exactly as written, including their
	 * spacing.
	 */
	public void loadarbnum()
	{
		// Entries 1 to 60 are set one by one with no loop, so each index must be kept in step with
		// the size ahzabCount + 1.
		arbeNum[1]="الأول";
		arbeNum[2]="الثاني";
		arbeNum[3]="الثالث";
		arbeNum[4]="الرابع";
		arbeNum[5]="الخامس";
		arbeNum[6]="السادس";
		arbeNum[7]="السابع";
		arbeNum[8]="الثامن";
		arbeNum[9]="التاسع";
		arbeNum[10]="العاشر";
		arbeNum[11]="الحادي عشر";
		arbeNum[12]="الثاني  عشر";
		arbeNum[13]="الثالث  عشر";
		arbeNum[14]="الرابع  عشر";
		arbeNum[15]="الخامس  عشر";
		arbeNum[16]="السادس  عشر";
		arbeNum[17]="السابع  عشر";
		arbeNum[18]="الثامن  عشر";
		arbeNum[19]="التاسع  عشر";
		arbeNum[20] = "العشرون";
		arbeNum[21]="الواحد و العشرون";
		arbeNum[22]="الثاني و العشرون";
		arbeNum[23]="الثالث و العشرون";
		arbeNum[24]="الرابع و العشرون";
		arbeNum[25]="الخامس و العشرون";
		arbeNum[26]="السادس و العشرون";
		arbeNum[27]="السابع و العشرون";
		arbeNum[28]="الثامن و العشرون";
		arbeNum[29]="التاسع و العشرون";
		arbeNum[30]="الثلاثون";
		arbeNum[31]="الواحد و الثلاثون";
		arbeNum[32]="الثاني و الثلاثون";
		arbeNum[33]="الثالث و الثلاثون";
		arbeNum[34]="الرابع و الثلاثون";
		arbeNum[35]="الخامس و الثلاثون";
		arbeNum[36]="السادس و الثلاثون";
		arbeNum[37]="السابع و الثلاثون";
		arbeNum[38]="الثامن و الثلاثون";
		arbeNum[39]="التاسع و الثلاثون";
		arbeNum[40]="الأربعون";
		arbeNum[41]="الواحد و الأربعون";
		arbeNum[42]="الثاني و الأربعون";
		arbeNum[43]="الثالث و الأربعون";
		arbeNum[44]="الرابع و الأربعون";
		arbeNum[45]="الخامس و الأربعون";
		arbeNum[46]="السادس و الأربعون";
		arbeNum[47]="السابع و الأربعون";
		arbeNum[48]="الثامن و الأربعون";
		arbeNum[49]="التاسع و الأربعون";
		arbeNum[50]=" الخمسون";
		arbeNum[51]="الواحد و الخمسون";
		arbeNum[52]="الثاني و الخمسون";
		arbeNum[53]="الثالث و الخمسون";
		arbeNum[54]="الرابع و الخمسون";
		arbeNum[55]="الخامس و الخمسون";
		arbeNum[56]="السادس و الخمسون";
		arbeNum[57]="السابع و الخمسون";
		arbeNum[58]="الثامن و الخمسون";
		arbeNum[59]="التاسع و الخمسون";
		arbeNum[60]="الستون ";
		
	}

	
	/**
	 * Returns i - 1 for the first row i, scanned from 1, whose column 1 is at least nb. It returns
	 * -1 when nb is larger than every value. For example, nb = 3 stops at row 2 ("3") and gives 1,
	 * and nb = 640 passes row 114 ("639") and gives -1. Each call parses the strings again.
	 */
	public int suratnumforpage(int nb) {
		int res = -1;
		for (int i=1;i<suratDataQuran.length;i++) {
			// Integer.valueOf parses the string, so row 0, which is null, must never be reached.
			// The loop starting at 1 makes sure of that.
			if (nb<=Integer.valueOf(suratDataQuran[i][1])) {
				res=i-1;
				// Setting i to the array length makes the loop condition fail, so the scan stops
				// at the first match, like a break.
				i=suratDataQuran.length;
			}
		}
		return res;
	}

/**
 * Doubles the argument and subtracts one, then finds the first arrquran row from 1 whose column 1
 * is at least that value. nb = 2 looks for 3 and stops at row 23, where column 1 first becomes 3.
 * nb = 30 looks for 59 and gives row 611, and nb = 31 looks for 61, which no row holds, so the
 * result is -1.
 */
public int jozenumforpage(int nb) {
	int res = -1;
	for (int i=1;i<arrquran.length;i++) {
		// Integer.valueOf only boxes the int here and the comparison unboxes it again, so it
		// behaves as a plain int comparison. A target of 0 or less matches row 1 at once, which
		// the next step turns into 2.
		if (nb*2-1<=Integer.valueOf(arrquran[i][1])) {
			res=i;
			i=arrquran.length;
		}
	}
	// Row 1 is never returned: a first match there is reported as 2. So nb = 1 gives 2, the same
	// result the row-1 rule gives for any target of 1 or less.
	if (res==1) res=2;
	
	return res;
}

/**
 * Same scan as jozenumforpage, but nb itself is the target. nb = 2 stops at row 14, the first row
 * holding 2. nb = 61 matches no row, because the rows after 644 are 0, and returns -1.
 */
public int hizbnumforpage(int nb) {
	int res = -1;
	for (int i=1;i<arrquran.length;i++) {
		// The first matching row wins, so the rows with equal column-1 values that follow it are
		// never returned; for 60 that means row 624.
		if (nb<=Integer.valueOf(arrquran[i][1])) {
			res=i;
			i=arrquran.length;
		}
	}
	// As in jozenumforpage, a match on row 1 becomes 2, so nb = 1, 0 or a negative value all give
	// 2.
	if (res==1) res=2;
	
	return res;
}

	/**
	 * Fills ahzabStartDescription[1] to [60] with Arabic opening text. Index 0 stays null.
	 */
	public void loadahzabtxt() {
		ahzabStartDescription[1]="الحمد لله رب العالمين";
		ahzabStartDescription[2]="\u00a0واذا لقوا الذين امنوا";
		ahzabStartDescription[3]="سيقول السفهاء من الناس";
		ahzabStartDescription[4]="واذكروا الله في ايام";
		ahzabStartDescription[5]="تلك الرسل فضلنا بعضهم";
		ahzabStartDescription[6]="قل اؤنبئكم بخير من ذٰلكم";
		ahzabStartDescription[7]="\u00a0لن تنالوا البر حتىٰ تنفقوا";
		ahzabStartDescription[8]="يستبشرون بنعمة من الله";
		ahzabStartDescription[9]="والمحصنات من النساء\u00a0";
		ahzabStartDescription[10]="الله لا الٰه إلا هو ليجمعنكم";
		ahzabStartDescription[11]="\u00a0لا يحب الله الجهر بالسوء";
		ahzabStartDescription[12]="قال رجلان من الذين";
		ahzabStartDescription[13]="لتجدن اشد الناس عداوة";
		ahzabStartDescription[14]="\u00a0انما يستجيب الذين يسمعون";
		ahzabStartDescription[15]="\u00a0ولو اننا نزلنا اليهم الملائكة";
		ahzabStartDescription[16]="فما كان دعواهم اذ جاءهم";
		ahzabStartDescription[17]="قال الملا الذين استكبروا";
		ahzabStartDescription[18]="واذ نتقنا الجبل فوقهم";
		ahzabStartDescription[19]="واعلموا انما غنمتم";
		ahzabStartDescription[20]="يا ايها الذين امنوا ان كثيرا\u00a0";
		ahzabStartDescription[21]="انما السبيل على الذين";
		ahzabStartDescription[22]="للذين احسنوا الحسنىٰ وزيادة";
		ahzabStartDescription[23]="وما من دابة في الارض";
		ahzabStartDescription[24]="\u00a0والىٰ مدين اخاهم شعيبا";
		ahzabStartDescription[25]="وما ابرئ نفسي  ان النفس";
		ahzabStartDescription[26]="\u00a0افمن يعلم انما انزل";
		ahzabStartDescription[27]="\u00a0الر تلك ايات الكتاب";
		ahzabStartDescription[28]="وقال الله لا تتخذوا الٰهين";
		ahzabStartDescription[29]="سبحان الذي اسرىٰ بعبده";
		ahzabStartDescription[30]="\u00a0اولم يروا ان الله";
		ahzabStartDescription[31]="\u00a0قال الم اقل لك\u00a0";
		ahzabStartDescription[32]="طه ما انزلنا عليك";
		ahzabStartDescription[33]="\u00a0اقترب للناس حسابهم";
		ahzabStartDescription[34]="يا ايها الناس اتقوا ربكم";
		ahzabStartDescription[35]="\u00a0قد افلح المؤمنون";
		ahzabStartDescription[36]="\u00a0يا ايها الذين امنوا لا تتبعوا";
		ahzabStartDescription[37]="وقال الذين لا يرجون لقاءنا";
		ahzabStartDescription[38]="\u00a0قالوا انؤمن لك واتبعك";
		ahzabStartDescription[39]="\u00a0فما كان جواب قومه";
		ahzabStartDescription[40]="\u00a0ولقد وصلنا لهم القول\u00a0";
		ahzabStartDescription[41]="\u00a0ولا تجادلوا اهل الكتاب";
		ahzabStartDescription[42]="\u00a0ومن يسلم وجهه\u00a0";
		ahzabStartDescription[43]="ومن يقنت منكن لله";
		ahzabStartDescription[44]="قل من يرزقكم من السماوات";
		ahzabStartDescription[45]="وما انزلنا علىٰ قومه\u00a0";
		ahzabStartDescription[46]="فنبذناه بالعراء وهو سقيم";
		ahzabStartDescription[47]="فمن اظلم ممن كذب";
		ahzabStartDescription[48]="\u00a0ويا قوم ما لي ادعوكم\u00a0";
		ahzabStartDescription[49]="اليه يرد علم الساعة";
		ahzabStartDescription[50]="قل اولو جئتكم باهدىٰ";
		ahzabStartDescription[51]="حم تنزيل الكتاب من الله";
		ahzabStartDescription[52]="لقد رضي الله عن المؤمنين";
		ahzabStartDescription[53]="قال فما خطبكم ";
		ahzabStartDescription[54]="الرحمٰن علم القران";
		ahzabStartDescription[55]="قد سمع الله قول التي";
		ahzabStartDescription[56]="يسبح لله ما في السماوات";
		ahzabStartDescription[57]="\u00a0تبارك الذي بيده الملك";
		ahzabStartDescription[58]="قل اوحي الي";
		ahzabStartDescription[59]="\u00a0عم يتساءلون";
		ahzabStartDescription[60]="سبح اسم ربك";

		
		
		
	}

	/**
	 * Chooses the page to open from one-shot requests left in storage. A pending mark request
	 * (pageMarkGo not -1) wins and opens pageMark. A pending pageGo opens that page and saves it
	 * as the last page. Otherwise the last stored page is reopened. Both request keys are reset to
	 * -1 in every branch, so a request is used once.
	 */
	public void pageGoCheck()
	{
		int lastPage  = Tools.getInt("idLastPage", 3);
		pageMark  = Tools.getInt("IdpageMark", 3);
		int pageMarkGo  = Tools.getInt("pageMarkGo", -1);
		int pageGo  = Tools.getInt("pageGo", -1);
		// The value of pageMarkGo only matters as a flag. With pageMarkGo = 1 and pageGo = 100,
		// the marked page opens and the request for page 100 is cleared without being used.
		if (pageMarkGo!=-1) {
			CurrentPage = pageMark;
			Tools.putInt("pageMarkGo", -1);
			Tools.putInt("pageGo", -1);
		} else {
			// pageGo carries the target page number itself, not just a flag.
			if (pageGo!=-1) {
				CurrentPage = pageGo;
				Tools.putInt("pageMarkGo", -1);
				// Only this branch rewrites idLastPage. A jump to a marked page leaves the stored
				// last page as it was until saveCurrentPage runs.
				Tools.putInt("idLastPage",CurrentPage);
				Tools.putInt("pageGo", -1);

			} else {
				// When no request is pending, the stored last page is used, or page 3 if none was
				// ever saved.
				CurrentPage = lastPage;
				Tools.putInt("pageMarkGo", -1);
				Tools.putInt("pageGo", -1);
			}
		}
	}

	/**
	 * Same page choice and key clearing as pageGoCheck(), and it also scrolls the given ListView.
	 * It restores the stored mark offset for a mark jump, the top of the page for a pageGo, and
	 * the stored offset for the last page.
	 */
	public void pageGoCheck(ListView lvQuran)
	{
		int lastPage  = Tools.getInt("idLastPage", 3);
		// Both offsets are read up front because the branch is not known yet. Only one of them
		// ends up being used.
		int lastTopX = Tools.getInt("topx", 0);
		int lastMarkTopX = Tools.getInt("marktopx", 0);
		pageMark  = Tools.getInt("IdpageMark", 3);
		int pageMarkGo  = Tools.getInt("pageMarkGo", -1);
		int pageGo  = Tools.getInt("pageGo", -1);
		if (pageMarkGo!=-1) {
			CurrentPage = pageMark;
			Tools.putInt("pageMarkGo", -1);
			Tools.putInt("pageGo", -1);
			// List positions run two lower than page numbers here: page 3 maps to position 1. The
			// second argument is the pixel offset from the top of the list, taken from marktopx.
			lvQuran.setSelectionFromTop(CurrentPage-2, lastMarkTopX);
		} else {
			if (pageGo!=-1) {
				CurrentPage = pageGo;
				Tools.putInt("pageMarkGo", -1);
				Tools.putInt("idLastPage",CurrentPage);
				Tools.putInt("pageGo", -1);
				// A direct page request always opens at offset 0, the top of the row, since no
				// offset was stored for it.
				lvQuran.setSelectionFromTop(CurrentPage-2, 0);
				
			} else {
				CurrentPage = lastPage;
				Tools.putInt("pageMarkGo", -1);
				Tools.putInt("pageGo", -1);
				// Restores the offset that saveCurrentPage stored under topx, so reopening the
				// last page puts the row back where the reader left it.
				lvQuran.setSelectionFromTop(CurrentPage-2, lastTopX);
			}
		}
	}

	
}
