/*
 * Main reading screen: it shows one page per snap in a horizontal RecyclerView and drives per-aya
 * audio playback, fetching missing audio files through the system DownloadManager. onCreate builds
 * the page items in GetSearchResults, wires the toolbar buttons to other screens and dialogs, and
 * registers receiverAudio for download completion. Playback goes setCurrentAya ->
 * Global.mPlayer.prepareAyaByID -> playThis -> prepareAndDwnlAudioFile, which either starts the
 * player or enqueues a download; the receiver then moves the finished file into internal storage
 * and resumes playback. State is shared through Global (currentAya, fileToDwName,
 * ayaToPlayAfterDw, appInBackGround, mPlayer) and the inherited enqueue id, where -1 means no
 * download is in flight. Adapter positions and page numbers are mirrored: position = pagesCount -
 * page.
 */
package info.ralsafen.quranma;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;
import androidx.viewpager.widget.ViewPager;

import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.google.android.material.snackbar.Snackbar;

import info.ralsafen.quranma.audio.ayaAudio;
import info.ralsafen.quranma.audio.quranPlayerAudio;
import info.ralsafen.quranma.manager.AudioManager;
import info.ralsafen.quranma.manager.ImportMsgDialogManager;
import info.ralsafen.quranma.manager.MsgDialogManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;

public class quranmain extends quranAbstractActivity
{
	/**
	 * Bundle key for the process id stored in onSaveInstanceState; onCreate compares it with the
	 * current pid to detect that the process was restarted.
	 */
	static final String STATE_PID = "PID"; 

	private static final int SWIPE_MIN_DISTANCE = 40;
	private static final int SWIPE_MAX_OFF_PATH = 250;
	private static final int SWIPE_THRESHOLD_VELOCITY = 100;
	private static final int SWIPE_MIN_DISTANCE_Y = 200;
	int txtSize ;
	/**
	 * -1 until onCreate reads the "vertical" preference; if reading it throws, onCreate falls back
	 * to 0.
	 */
	private int isVertical = -1 ;

	/**
	 * Amount added to Global.quran_mohammedi.xEvent on each btnPlayPrevious press while the aya
	 * selection is not yet validated.
	 */
	private int stepMove=2;
	private FragmentManager manager;

	public ImageView MarkPageGo ,btnsearch,btnssowar ,btnssfahat,btnahzab,btnjoze,hifd ,hifdlist,btnSetting ,btnActionBack ,btnNightMode,btnAboutUs,btnAyago;
	private ImageView btnReadingHistory;

	public boolean firstrun  ;
	public static String txtclip =""; 
	private Animation slideLeftIn;
	private Animation slideLeftOut;
	private Animation slideRightIn;
	private Animation slideRightOut;
	private Bitmap currentImg;
	private int lastPage; 
	private int lastSavedPlayerPosition = 0;
	private Snackbar mSnackbar, mAyaSnackbar;
	Animation.AnimationListener mAnimationListener = new Animation.AnimationListener() {
		public void onAnimationEnd(Animation animation)
		{
		}
		public void onAnimationRepeat(Animation animation) {}
		public void onAnimationStart(Animation animation) {} 
	};

	private ViewFlipper view;
	private LinearLayoutManager HorizontalLayout;
	public QuranHorizontalListAdapter adapter;
	private AyatMarks dialogMark;
	public  ViewPager pager ;
	private RecyclerView recyclerView;
	private View ChildView ;
	private int RecyclerViewItemPosition;
	private RecyclerView.LayoutManager RecyclerViewLayoutManager;
	private readingHistoryDialog dialogReadingHistory;
	private DownloadManager dm;
	private BroadcastReceiver receiverAudio;
	/**
	 * Builds the page list and toolbar, registers the download receiver and attaches every click
	 * handler; the player views used here (btnPlay, checkValidate, playLayout…) are inherited
	 * fields.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{	
		super.onCreate(savedInstanceState);
		if (Global.quranmainActivity == null)
		{
			Global.quranmainActivity =  this;
		}
		// A new process starts every static field in Global over, so a bundle saved under another
		// pid cannot be resumed in place.
		if (savedInstanceState != null) 
		{
			int pid = android.os.Process.myPid();
			String pidS = String.valueOf(pid);

			String savedPid = savedInstanceState.getString(STATE_PID);

			// process was recreated: restart from the splash screen
			if (!pidS.equals(savedPid)) 
			{
				Intent intent = new Intent(getApplicationContext(), Splash.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);		
				startActivity(intent);
				finish();
			}			
		}
		// Cleared here and in onResume, set in onPause; every UI update triggered by player or
		// download callbacks checks it before touching views.
		Global.appInBackGround = false;
		// Gives the player a reference to this activity so its callbacks and menuUpdateDisplay can
		// reach these views.
		Global.mPlayer.mquranmain	= this;
		Global.quranmainActivity =  this; 
		setContentView(R.layout.quranpage);
		onCreateCommunBaseInit();
		recyclerView = (RecyclerView) findViewById(R.id.recyclerview) ;

		RecyclerViewLayoutManager = new LinearLayoutManager(this ,LinearLayoutManager.HORIZONTAL, true);

		recyclerView.setLayoutManager(RecyclerViewLayoutManager);

		// The snap helper keeps exactly one page centred; onScrolled asks it for that view to
		// derive the current page.
		SnapHelper snapHelper = new PagerSnapHelper();
		snapHelper.attachToRecyclerView(recyclerView);

		// One ItemDetails per page, in page order, with sura, juz, hizb and page-number labels.
		ArrayList<ItemDetails> ListData = GetSearchResults();

		adapter = new QuranHorizontalListAdapter(ListData,  Global.quran_mohammedi, this);
		HorizontalLayout = new LinearLayoutManager(quranmain.this, LinearLayoutManager.HORIZONTAL, false);
		recyclerView.setLayoutManager(HorizontalLayout);
		recyclerView.setAdapter(adapter);

		slideLeftIn = AnimationUtils.loadAnimation(this, R.anim.slide_leftin);
		slideLeftOut = AnimationUtils.loadAnimation(this, R.anim.slide_leftout);
		slideRightIn = AnimationUtils.loadAnimation(this, R.anim.slide_rightin);
		slideRightOut = AnimationUtils.loadAnimation(this, R.anim.slide_rightout);
		// Tools.setup runs lazily if preferences were not yet initialised; any failure leaves
		// isVertical at 0.
		try
		{
			if (Tools.prefs == null)
			{
				Tools.setup(this);
			}		
			isVertical= Tools.getInt("vertical", 0);
		}
		catch (Exception e)
		{ 
			isVertical = 0 ;
		}
		// -1 means the toolbar menu is hidden; menuUpdateDisplay toggles it between -1 and 1.
		indexpage = -1;		
		firstrun = true ;
		dialogReadingHistory = new readingHistoryDialog();
		// Used as a double-press guard: onBackPressed exits only while this snackbar is still on
		// screen, otherwise it shows it.
		mSnackbar   = Snackbar.make(mLayout, "إضغط مرة أخرى للخروج.", Snackbar.LENGTH_SHORT);
		// Single reusable snackbar whose text SnackbarShowMsg replaces before each show.
		mAyaSnackbar   = Snackbar.make(mLayout, "", Snackbar.LENGTH_SHORT);
		btnsearch = (ImageView) findViewById(R.id.btnsearch55);
		hifd = (ImageView) findViewById(R.id.btn7ifd);
		hifdlist = (ImageView) findViewById(R.id.btn7ifdlist);

		MarkPageGo = (ImageView) findViewById(R.id.btn3lamago);
		btnssowar  = (ImageView) findViewById(R.id.btnssowar);
		btnssfahat = (ImageView) findViewById(R.id.btnssfahat);
		btnahzab  = (ImageView) findViewById(R.id.btnahzab5);
		btnjoze  = (ImageView) findViewById(R.id.btnjoze5);
		btnSetting =(ImageView) findViewById(R.id.btnsetting1);
		btnActionBack =(ImageView) findViewById(R.id.btnactionback1);
		btnNightMode = (ImageView) findViewById(R.id.btnNightMode1);
		btnReadingHistory = (ImageView) findViewById(R.id.btnReadingHistory);
		btnAboutUs = (ImageView) findViewById(R.id.btnaboutus1);
		btnAyago = (ImageView) findViewById(R.id.btnayago1);

		// On failure the download panel is hidden, the play button restored and enqueue reset; on
		// success the file is moved into files/<recitor folder>/<Global.fileToDwName> and playback
		// resumes for the pending aya or for the current one.
		receiverAudio = new BroadcastReceiver()
		{
			@Override
			public void onReceive(Context context, Intent intent)
			{
				String action = intent.getAction();
				if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(action))
				{
					long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0);
					DownloadManager.Query query = new DownloadManager.Query();
					// Filters by the enqueue id, so the row read is the one for the request this
					// activity started.
					query.setFilterById(enqueue);
					Cursor c = dm.query(query);
					if (c.moveToFirst())
					{
						int reason = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_REASON));
						if (DownloadManager.STATUS_FAILED == c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS))) 
						{
							txtInfoAudio.setVisibility(View.GONE);
							waitingProgress.setVisibility(View.GONE);
							btnCancelDonwload.setVisibility(View.GONE);
							btnPlay.setVisibility(View.VISIBLE);
							btnPause.setVisibility(View.GONE);
							enqueue = -1;
							txtInfoAudio.setText(" فشل التحميل. المرجو إعادة المحاولة.");	
							AudioManager.updateAudioJsonPrefsAsync(1);
						}
						if (DownloadManager.STATUS_SUCCESSFUL == c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS)))
						{
							String uriString = c.getString(c.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
							Uri mUri = Uri.parse(uriString);

							// The local URI points into the public Downloads directory, where the
							// request placed the file.
							File sourceFile = new File(mUri.getPath());
							File destinyFile = null;
							File destinyDir = null;
							File internalStorage = getFilesDir();
							destinyDir = new File (internalStorage , Global.currentRecitor.folder);	

							if (!destinyDir.exists()) 
							{
								if (!destinyDir.mkdirs()) 
								{
									Log.d("App", "failed to create directory");
								}
							}
							// The name comes from Global.fileToDwName, set when the request was
							// enqueued, so it must stay unchanged while a download is in flight.
							destinyFile = new File (destinyDir , Global.fileToDwName);

							try
							{
								moveFile(sourceFile, destinyFile);
							}
							catch (IOException e)
							{
								e.printStackTrace();
							}
							setInActiveDwlDisplay();	
							// Resetting to -1 lets downloadNextAudioFile and
							// prepareAndDwnlAudioFile enqueue the next request.
							enqueue = -1;		
							File file;
							try 
							{								
								// Set only by prepareAndDwnlAudioFile when the current aya's file
								// was missing; setCurrentAya clears it, so a stale aya is not
								// played after a later selection.
								if (Global.ayaToPlayAfterDw != null)
								{
									file = new File( destinyDir, Global.ayaToPlayAfterDw.ayaDataAudio.fileName);
									DataSource.Factory dataSourceFactory =
											new DefaultDataSourceFactory(getBaseContext(), Util.getUserAgent(getBaseContext(), "info.ralsafen.quranma"));
									MediaSource audioSource =
											new ProgressiveMediaSource.Factory(dataSourceFactory)
											.createMediaSource(Uri.fromFile(file));
									// The order matters: prepare the source, start on ready, seek
									// to the aya start, then schedule the periodic UI update and
									// the memorising logic.
									Global.mPlayer.mPlayer.prepare(audioSource);
									Global.mPlayer.mPlayer.setPlayWhenReady(true);
									Global.mPlayer.seekToAyaStart();
									Global.mPlayer.mHandlerAudio.postDelayed(Global.mPlayer.mUpdateTimeTask, Global.mPlayer.timerRefreshPeriode);
									Global.mPlayer.memorisingObj.startPlaying();
								}								
								else
								{
									// Reached when no aya was waiting, e.g. after a prefetch from
									// downloadNextAudioFile; if the file belongs to the current
									// aya, the player's fileName is cleared and playback restarts
									// through the repeat button's handler.
									if (Global.fileToDwName.equals(Global.currentAya.ayaDataAudio.fileName))
									{
										Global.mPlayer.fileName = null ;
										btnRepeatCurrent.callOnClick();								
									}
									else Log.d("App", "no file selected");
								}
								// Views are only switched while the activity is in the foreground.
								if (!Global.appInBackGround)
								{
									btnPlay.setVisibility(View.GONE);
									btnPause.setVisibility(View.VISIBLE);	
								}
							}
							catch (Exception e)
							{
								Log.d("App", e.getMessage());
							}	
						}
					}
					c.close();
				}
			}
		};
		dm = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
		// Registered once here; unregistered in onDestroy and in prepareandexit.
		registerReceiver(receiverAudio, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
		AppRater.app_launched(this);
		// Each scroll hides the menu and recomputes CurrentPage from the snapped view.
		recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {

			@Override
			public void onScrolled(RecyclerView view, int dx, int dy) {
				setinVisblemenu();

				RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
				View currentCenterView = snapHelper.findSnapView(layoutManager);

				// pages are laid out in reverse order
				int position = layoutManager.getPosition(currentCenterView);
				int stop = Global.quran_mohammedi.pagesCount - position  ;
				Global.quran_mohammedi.CurrentPage = stop ; 
				// The cancel-download handler sets setSuratAfterScroll to false while the
				// memorising player is playing; when false, scrolling leaves the audio panel's
				// sura and aya text unchanged.
				if (setSuratAfterScroll) 
				{
					setAudioTxtSuratAndAyaForPageNum(Global.quran_mohammedi.CurrentPage);
				}
			}
		});
		// Stores the first visible aya at index 0 of the marks list, persists the list, reports it
		// in a snackbar and redraws the pages so the mark appears.
		hifd.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				setinVisblemenu();	
				dialogMark =  new AyatMarks(getThisActivity());			
				ayaAudio a = Global.currentFirstvisibleAya; 	
				dialogMark.setAyaAtIndexOfListMarks(0, a);

				Global.quran_mohammedi.saveGlobalAyatMarks();

				int index = 0  ; 
				String Title =   Global.quran_mohammedi.ayatMarksList.get(index).Title; 
				// An empty mark title drops the saved-mark prefix, leaving only the sura name and
				// aya number.
				String message = (Title.equals("") ? "" :  "تم حفظ علامة: "+ Title)
						+ " سورة " +Global.quran_mohammedi.suratDataQuran[a.suraID][0] + " الآية " +  a.ayaNum;

				SnackbarShowMsg(message);

				adapter.notifyDataSetChanged();	
			}
		});
		hifdlist.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				setinVisblemenu();			
				showAyatDialog(false);
				Global.quran_mohammedi.saveGlobalAyatMarks();
				adapter.notifyDataSetChanged();	
			}
		});

		// showAyatDialog(true) opens the marks dialog in its "current" mode; hifdlist passes
		// false.
		MarkPageGo.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				showAyatDialog(true);
				setinVisblemenu();			
			}
		});
		// The "type" extra tells listactivity which index to show: "surat" here, and "pages",
		// "hizb" and "joze" in the next handlers.
		btnssowar.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) 
			{
				Intent myIntent = new Intent(getBaseContext(), listactivity.class);
				myIntent.putExtra("type", "surat");
				startActivity(myIntent);
			}
		});
		btnssfahat.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent myIntent = new Intent(getBaseContext(), listactivity.class);
				myIntent.putExtra("type", "pages");
				startActivity(myIntent);
			}
		});
		btnahzab.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent myIntent = new Intent(getBaseContext(), listactivity.class);
				myIntent.putExtra("type", "hizb");
				startActivity(myIntent);

			}
		});
		btnjoze.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent myIntent = new Intent(getBaseContext(), listactivity.class);
				myIntent.putExtra("type", "joze");
				startActivity(myIntent);
			}
		});

		btnReadingHistory.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				setinVisblemenu();
				dialogReadingHistory.showHistoryDialog(getThisActivity(), true);
			}
		});

		btnSetting.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Launched for a result with request code 0.
				Intent myIntent = new Intent(getBaseContext(), Settings.class);
				startActivityForResult(myIntent, 0);
			}
		});
		// Saves the page first, then exits only if the user confirms with the dialog's yes button.
		btnActionBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				setinVisblemenu();
				Global.quran_mohammedi.saveCurrentPage(0);
				final dialogMsgYesCancel dialogQuitApp = new dialogMsgYesCancel(getThisActivity(),  "هل تريد فعلا الخروج؟" , R.drawable.exit);
				dialogQuitApp.yesButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						prepareandexit();
					}
				});				
			}
		});   
		btnNightMode.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Flips the flag, persists it as 1/0 together with the current background colour,
				// and redraws every page.
				Global.quran_mohammedi.nightMode =  Global.quran_mohammedi.nightMode == false ? true : false ; 
				Global.quran_mohammedi.saveCurrentNightMode(Global.quran_mohammedi.nightMode?1:0 , Global.quran_mohammedi.bgModeColor);
				setinVisblemenu();			    
				updateBackgroundColor();
				adapter.notifyDataSetChanged();	
			}
		});
		btnsearch.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent myIntent = new Intent(getBaseContext(), searchactivity.class);
				myIntent.putExtra("type", "search");
				startActivity(myIntent);
			}
		});  
		btnAyago.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent myIntent = new Intent(getBaseContext(), ayagoactivity.class);
				myIntent.putExtra("type", "انتقال إلى الآية"); 
				startActivity(myIntent);
			}
		});
		btnAboutUs.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent myIntent = new Intent(getBaseContext(), ArticleActivity.class);
				startActivity(myIntent);
			}
		});


		// An empty listener still makes the panel clickable, so taps on it are consumed instead of
		// reaching the views beneath.
		playLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v)
			{
			}
		});

		// Cancels the in-flight download, hides its panel and stops playback if the cancelled file
		// is the current aya's; remove() errors (e.g. with enqueue at -1) are ignored.
		btnCancelDonwload.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v)
			{
				try
				{
					if (dm != null)
					{
						dm.remove(enqueue);
					}
				}
				catch(Exception e)  {}
				try 
				{
					setInActiveDwlDisplay();	
					// Resets the counter that downloadNextAudioFile requires to reach 5 before it
					// prefetches.
					Global.mPlayer.currentFilePlayedAyatCount = 0 ;
					if (Global.fileToDwName.equals(Global.currentAya.ayaDataAudio.fileName))
					{
						Global.mPlayer.mPlayer.setPlayWhenReady(false);
						if (!Global.appInBackGround)
						{
							btnPlay.setVisibility(View.VISIBLE);
							btnPause.setVisibility(View.GONE);	
						}
					}
				}
				catch (Exception e1) { }
				// Example: while the memorising object reports it is playing, this yields false,
				// so scrolling stops rewriting the audio panel.
				setSuratAfterScroll = Global.mPlayer != null && Global.mPlayer.memorisingObj.getPlayingState() ? false : true;
				enqueue = -1 ;
			}
		});

		// First press while the selection is unchecked checks it, enters draft mode and seeks to
		// 3000 ms before the current aya's end; later presses leave draft mode and step to the
		// next aya.
		btnAyaNext.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
				if (Global.mPlayer != null) Global.mPlayer.mHandlerAudio.postDelayed(Global.mPlayer.mUpdateTimeTask, Global.mPlayer.timerRefreshPeriode);
				if (!checkValidate.isChecked())
				{
					checkValidate.setChecked(true) ;
					if (Global.mPlayer != null) Global.mPlayer.draftMode = true ;
					Global.mPlayer.mPlayer.seekTo(Global.currentAya.ayaDataAudio.timeEnd - 3000);
				}
				else
				{
					Global.mPlayer.draftMode = false ;
					if (Global.currentAya.ayaID != 0)
					{
						Integer	nextAyaID = Global.currentAya.ayaID ;
						nextAyaID = nextAyaID + 1 ;
						// Example: with ayatCount N, aya N gives N + 1, clamped back to N, so the
						// last aya is replayed.
						if (nextAyaID == Global.quran_mohammedi.ayatCount  + 1 )
						{
							nextAyaID = Global.quran_mohammedi.ayatCount ;
						}
						setCurrentAya(nextAyaID , true);	
					}
					else
					{
						Toast.makeText(getApplicationContext(), "المرجو تفعيل اختيار الآية.", Toast.LENGTH_LONG).show();
					}
				}
			}
		});

		// Unchecked: nudges the marker by stepMove (2) and redraws. Checked: makes sure the player
		// service runs, stops at aya 1, otherwise steps back one aya and seeks to its start.
		btnPlayPrevious.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) 
			{
				if (!checkValidate.isChecked())
				{
					if (Global.mPlayer != null) Global.mPlayer.draftMode = true ;
					Global.quran_mohammedi.xEvent = Global.quran_mohammedi.xEvent + stepMove;
					drawCurrentAya();
				}
				else
				{
					checkAndStartServiceQuranPlayer();
					Global.mPlayer.draftMode = false ;
					if (Global.currentAya.ayaID == 1)
					{
						return ;
					}
					Global.mPlayer.mHandlerAudio.postDelayed(Global.mPlayer.mUpdateTimeTask, Global.mPlayer.timerRefreshPeriode);
					Global.mPlayer.memorisingObj.startPlaying();

					Integer	previousAyaID = Global.currentAya.ayaID ;
					previousAyaID = previousAyaID - 1 ;
					if (previousAyaID == 0)
					{
						previousAyaID = 1 ; 
					}
					// The memorising object is moved to the previous aya before setCurrentAya so
					// both follow the same aya; manualAction marks the change as user-driven.
					Global.mPlayer.memorisingObj.setCurrentAyaID(previousAyaID);
					setCurrentAya(previousAyaID , false);	
					Global.mPlayer.seekToAyaStart();
					Global.mPlayer.manualAction = true;
				}
			}
		});

		// The screen helper is given the starting orientation; onConfigurationChanged and onResume
		// update it later.
		Configuration config = getResources().getConfiguration();
		screen.setOrientation(config.orientation);
	}	

	/**
	 * Screen density picks a label style: below 1.6 is "small", 1.6 to 2.5 "medium", above 2.5
	 * "big"; only "small" changes output, showing the juz as digits.
	 */
	private ArrayList<ItemDetails> GetSearchResults()
	{
		ArrayList<ItemDetails> results = new ArrayList<ItemDetails>();
		String typescreen = "" ;
		float den = getResources().getDisplayMetrics().density ;
		if (den < 1.6)
		{
			typescreen = "small" ;
		}
		else if (den <= 2.5 && den >= 1.6)
		{
			typescreen = "medium" ;
		}
		else 
		{
			typescreen = "big" ;
		}

		for( int i =  0; i < Global.quran_mohammedi.pagesCount; i++ )
		{
			// stop is the 1-based page number for item i.
			int stop = i + 1 ;
			int suraNum = Global.quran_mohammedi.suratnumforpage(stop);
			int pageIndex;
			String suraName  = "بداية المصحف" ;
			// The last page is labelled with sura 114; page 2 gets the book-start label; every
			// other page, page 1 included, gets the sura from suratnumforpage.
			if (stop == Global.quran_mohammedi.pagesCount) {
				suraName = " سورة " +Global.quran_mohammedi.suratDataQuran[114][0];
				pageIndex = stop ;
			}
			else if  (stop == Global.quran_mohammedi.pagesCount || stop == 2)
			{
				suraName  = "بداية المصحف" ;
				pageIndex = 2 ;
			}
			else
			{
				suraName = " سورة " +Global.quran_mohammedi.suratDataQuran[suraNum][0];
				pageIndex = stop ;
			}

			// Column 1 of arrquran holds the hizb; two hizbs form one juz, e.g. hizb 3 gives (3 +
			// 1) / 2 = 2. A result of 0 gets the first-juz label.
			int joze = Math.round((Global.quran_mohammedi.arrquran[pageIndex][1] + 1 ) / 2);
			String txtjoze = "" ; 

			if (joze == 0)
			{
				txtjoze = typescreen == "small" ? "الجزء 1": "الجزء الأول";
			}
			else
			{
				txtjoze = " الجزء " + Global.quran_mohammedi.arbeNum[joze];
				txtjoze = typescreen == "small" ? " الجزء " + joze : txtjoze;
			}
			String txthizb = " الحزب " + Global.quran_mohammedi.arrquran[pageIndex][1];
			// Column 0 gives the position inside the hizb: 1 to 7 select the eighth, quarter, half
			// or three-quarter label; any other value selects the hizb-start label.
			String txthomon = Global.quran_mohammedi.arrquran[pageIndex][0] == 1 ? "الثمن الأول" : Global.quran_mohammedi.arrquran[pageIndex][0] == 2 ? "ربع الحزب" 
			: Global.quran_mohammedi.arrquran[pageIndex][0] == 3 ? "الثمن الثالث" : Global.quran_mohammedi.arrquran[pageIndex][0] == 4 ? "نصف الحزب" 
					: Global.quran_mohammedi.arrquran[pageIndex][0] == 5 ? "الثمن الخامس" : Global.quran_mohammedi.arrquran[pageIndex][0] == 6 ? "ثلاثة أرباع الحزب" 
							: Global.quran_mohammedi.arrquran[pageIndex][0] == 7 ? "الثمن السابع" :  "بداية الحزب" ;
			// The shown page number is stop - 1. The ";n;" delimiters keep, e.g., ";4;" from
			// matching ";14;" in pagesSansMark; listed pages get a blank position label.
			int sans  = stop - 1 ;
			if (Global.quran_mohammedi.pagesSansMark.indexOf(";" + sans + ";") != -1 )
			{
				txthomon = "  " ; 
			}
			txthizb = txthizb +"  " + txthomon;

			String txtssafha = String.valueOf(sans); 

			ItemDetails item = new ItemDetails();
			item.settxtjoze(txtjoze);
			item.settxtsura(suraName); 
			item.settxthizb(txthizb);	
			item.settxtssafha(txtssafha); 
			// Zero-based, so item i stands for page i + 1.
			item.setImageNumber(i);
			results.add(item);
		}

		return results;
	}

	/**
	 * Stores the current pid so onCreate can tell a recreated activity from a restarted process.
	 */
	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) 
	{
		int pid = android.os.Process.myPid();
		String pidS = String.valueOf(pid);
		savedInstanceState.putString(STATE_PID, pidS);
		super.onSaveInstanceState(savedInstanceState);
	}


	/**
	 * Passes the new orientation to the screen helper and rebinds all pages so they redraw for it.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) 
	{
		super.onConfigurationChanged(newConfig);
		screen.setOrientation(newConfig.orientation);
		adapter.notifyDataSetChanged();		
	}
	/**
	 * Copies the source into destFile (created or overwritten by FileOutputStream) through a
	 * channel transfer, then deletes the source; I/O errors propagate to the caller, which logs
	 * them.
	 */
	private void moveFile(File sourceFile, File destFile) throws IOException 
	{
		FileChannel source = null;
		FileChannel destination = null;

		try
		{
			destination = new FileOutputStream(destFile).getChannel();
			source = new FileInputStream(sourceFile).getChannel();
			source.transferTo(0, source.size(), destination);
			source.close();
			sourceFile.delete();
		}
		finally
		{
			if (source != null)
			{
				source.close();
			}
			if (destination != null)
			{
				destination.close();
			}
		}	
	}

	public void SnackbarShowMsg(String msg)
	{
		mAyaSnackbar.setText(msg);
		mAyaSnackbar.setActionTextColor(Color.BLUE);
		mAyaSnackbar.show();
	}

	/**
	 * Called for continuous playback: advances to the next aya, pauses past the last one
	 * (ayatCount + 1), then may prefetch the next audio file.
	 */
	public void refreshCurrentAyaForContinuousPlaying()
	{
		if (Global.currentAya.ayaID != 0)
		{
			Integer	nextAyaID = Global.currentAya.ayaID;
			nextAyaID = nextAyaID + 1 ;

			if (nextAyaID == Global.quran_mohammedi.ayatCount + 1)
			{
				btnPause.callOnClick() ;
				return;
			}
			setCurrentAya(nextAyaID, true);
			downloadNextAudioFile();
			Global.mPlayer.manualAction = true;
		}		
	}

	/**
	 * Prefetches the next file only when no download is in flight, at least 5 ayat of the current
	 * file were played, a next file exists and it is not already stored locally.
	 */
	private void downloadNextAudioFile()
	{
		if (enqueue != -1) //current file is downloading
		{
			return;
		}
		// Example: a count of 4 returns here without downloading.
		if (Global.mPlayer.currentFilePlayedAyatCount < 5) // file still small
		{
			return;
		}
		String webpath  = null;
		String file = null; 

		// A null or empty path marks the end of the sura, so there is nothing to prefetch.
		webpath = Global.currentAya.getFirstAyaAudioFileForNextFile(Global.currentRecitor.recitorID);
		if (webpath == null || webpath.equals(""))
		{
			return; //end of surat
		}
		String internalPath = getFilesDir() + "/" + Global.currentRecitor.folder;
		File destinyDir = new File (internalPath); 
		file = destinyDir +"/" +  webpath;		
		File f = new File(file);
		if (f.exists())
		{
			return;
		}
		if (enqueue == -1)
		{
			Global.fileToDwName   = webpath ; 
			dm = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);	 
			// Remote URL: the distant base path, then the recitor folder, "/" and the file name;
			// the file lands in public Downloads and receiverAudio moves it.
			String srcArr =AudioManager.getAudioDistantPath() + Global.currentRecitor.folder + "/" + Global.fileToDwName;
			DownloadManager.Request request = new DownloadManager.Request(Uri.parse(srcArr))
					.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, Global.fileToDwName);

			enqueue = dm.enqueue(request);
		}
		setActiveDwlDisplay();		
	}

	/**
	 * With the selection unchecked, currentAya is rebuilt from the from-aya and from-sura fields;
	 * the page before the aya is then computed and scrolled to.
	 */
	@Override
	protected void drawCurrentAya() 
	{
		if (checkValidate.isChecked() == false) 
		{
			Global.currentAya = new ayaAudio(ayatnumFrom, suratnumFrom);
		}
		Global.quran_mohammedi.mustRefreshDimensions = true;
		Global.currentAya.calculateAyaBefore();

		if (!Global.appInBackGround)
		{
			adapter.notifyDataSetChanged();	
			RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
			// Example: pagesCount 10 and page 3 give position 7.
			layoutManager.scrollToPosition(Global.quran_mohammedi.pagesCount - Global.currentAya.getPageBefore() );
		}
	}

	/**
	 * Clears any pending after-download aya, resolves the ID from the text field when no aya is
	 * selected (ID 0), prepares the player, then plays and redraws; an empty error string means
	 * success.
	 */
	@Override
	protected String setCurrentAya(int ayaID , boolean _continue) 
	{
		Global.ayaToPlayAfterDw = null ;

		if (Global.currentAya.ayaID == 0)
		{
			ayatnumFrom = Integer.parseInt(txtAyaNumFrom.getText().toString());
			ayaID = getCurrentAyaID(ayatnumFrom, suratnumFrom,true);
			if (ayaID == -1)
			{
				return "Error. Select aya num." ;
			}
		}
		// Non-empty return means the audio data for this ID could not be prepared; playThis and
		// drawCurrentAya still run afterwards.
		String error = Global.mPlayer.prepareAyaByID(ayaID, getFilesDir().toString() , _continue);
		if (!error.equals(""))
		{
			Toast.makeText(this, "Database Error incorrect audio Data for this aya ID " + Global.currentAya.ayaID , Toast.LENGTH_LONG).show();
		}
		else
		{
			String msg = " سورة " +  Global.quran_mohammedi.suratDataQuran[Global.currentAya.suraID][0] + " الآية " +  Global.currentAya.ayaNum ;
			txtInfoCurrent.setText(msg);			
		}
		playThis();
		drawCurrentAya();
		return error ; 
	}

	/**
	 * Hides the download status panel; skipped while in the background.
	 */
	private void setInActiveDwlDisplay()
	{		
		if (!Global.appInBackGround)
		{
			txtInfoAudio.setText("");
			txtInfoAudio.setVisibility(View.GONE);
			waitingProgress.setVisibility(View.GONE);
			btnCancelDonwload.setVisibility(View.GONE);
		}
	}

	/**
	 * Ensures the recitor folder exists, loads a file typed into txtAudioFile if there is one,
	 * then either starts playback or, if the file is missing, pauses and enqueues its download.
	 */
	private void prepareAndDwnlAudioFile()
	{
		File destinyDir = null;
		File internalStorage = getFilesDir();
		destinyDir = new File(internalStorage , Global.currentRecitor.folder);	

		if (!destinyDir.exists()) 
		{
			if (!destinyDir.mkdirs()) 
			{
				Log.d("App", "failed to create directory");
			}
		}

		if (!txtAudioFile.getText().toString().equals(""))
		{
			if (Global.currentAya.ayaDataAudio.fileName != txtAudioFile.getText().toString())
			{
				Global.currentAya.ayaDataAudio.fileName = txtAudioFile.getText().toString();

				// A newly typed file restarts from position 0, and the field is cleared so the
				// next call does not reload it.
				lastSavedPlayerPosition = 0;
				txtAudioFile.setText("");		
				File fn = new File (destinyDir , Global.currentAya.ayaDataAudio.fileName);	
				DataSource.Factory dataSourceFactory = new DefaultDataSourceFactory(getApplicationContext(), Util.getUserAgent(getApplicationContext(), "info.ralsafen.quranma"));
				MediaSource audioSource = new ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(Uri.fromFile(fn));
				Global.mPlayer.mPlayer.prepare(audioSource); 
			}
		}
		File f = new File(destinyDir, Global.currentAya.ayaDataAudio.fileName);

		if (!f.exists())
		{
			btnPause.callOnClick();
			// Only one request at a time; if one is already running, just the status panel is
			// shown.
			if (enqueue == -1)
			{
				// Remembers the aya and file so receiverAudio can start it once the download
				// completes.
				Global.ayaToPlayAfterDw = new ayaAudio(Global.currentAya.ayaID);
				Global.ayaToPlayAfterDw.ayaDataAudio.fileName = Global.currentAya.ayaDataAudio.fileName;
				Global.fileToDwName   = Global.currentAya.ayaDataAudio.fileName ; 
				dm = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);	 
				String srcArr =  AudioManager.getAudioDistantPath() + Global.currentRecitor.folder + "/" + Global.fileToDwName;				
				DownloadManager.Request request = new DownloadManager.Request(Uri.parse(srcArr))
						.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, Global.fileToDwName);				
				enqueue = dm.enqueue(request);
			}
			setActiveDwlDisplay();
		}
		else
		{
			Global.mPlayer.mPlayer.setPlayWhenReady(true);
		}
	}

	/**
	 * The toast only appears when the player panel is hidden, since otherwise txtInfoAudio shows
	 * the same status.
	 */
	private void setActiveDwlDisplay()
	{
		if (!Global.appInBackGround)
		{
			if (playLayout.getVisibility() == View.GONE )
			{
				Toast.makeText(this, "جار التحميل. المرجو الانتظار قليلا....", Toast.LENGTH_LONG).show();
			}
			txtInfoAudio.setText(" جار التحميل. المرجو الانتظار قليلا....");
			txtInfoAudio.setVisibility(View.VISIBLE);
			waitingProgress.setVisibility(View.VISIBLE);
			btnCancelDonwload.setVisibility(View.VISIBLE);
		}
	}	

	/**
	 * Shows the pause button even when a download was started instead of playback.
	 */
	private void playThis()
	{
		prepareAndDwnlAudioFile();

		btnPlay.setVisibility(View.GONE);
		btnPause.setVisibility(View.VISIBLE);	
	}	

	/**
	 * Cancels the in-flight download, unregisters the receiver and stops the player service;
	 * exceptions are swallowed, e.g. unregisterReceiver throws if prepareandexit already
	 * unregistered it.
	 */
	@Override
	public void onDestroy() 
	{
		try
		{
			if (dm != null)
			{
				dm.remove(enqueue);
			}
			unregisterReceiver(receiverAudio);
			stopService(new Intent(this, quranPlayerAudio.class));
		}
		catch (Exception e) {}
		finish();
		super.onDestroy();
		Log.d("App", "destroy quranmain");
		overridePendingTransition(0, 0);
	}	

	/**
	 * Saves the page and adds a history entry before flagging the app as backgrounded, so
	 * callbacks stop updating views.
	 */
	@Override
	protected void onPause() 
	{
		super.onPause();
		overridePendingTransition(0, 0);
		Global.quran_mohammedi.saveCurrentPage(0);
		Global.quran_mohammedi.addHistoryMarkPageNum(Global.quran_mohammedi.CurrentPage,"تصفج");
		Global.appInBackGround = true;
	}

	@Override
	protected void onStop() 
	{
		super.onStop();
		overridePendingTransition(0, 0);
	}

	@Override
	public void onBackPressed()
	{ 
		Global.quran_mohammedi.saveCurrentPage(0);

		if (mSnackbar.isShown())
		{
			prepareandexit();			
		}
		else
		{
			mSnackbar.show();
		}
	}

	/**
	 * Cancels the download before unregistering the receiver, stops the player service, closes
	 * every activity of the task and ends the process.
	 */
	private void prepareandexit()
	{		
		btnCancelDonwload.callOnClick();
		unregisterReceiver(receiverAudio);
		stopService(new Intent(this, quranPlayerAudio.class));
		finishAffinity();
		System.exit(0);
	}

	/**
	 * If the vertical mode flag is set, switches to listactivityquran and returns before any other
	 * resume work.
	 */
	@Override
	public void onResume() 
	{
		super.onResume();
		Global.appInBackGround = false; 	
		if (Global.isVertical)
		{
			Intent myIntent = new Intent(getApplicationContext() , listactivityquran.class);		
			myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | Intent.FLAG_ACTIVITY_NO_ANIMATION | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(myIntent);
			return ;
		}
		updateBackgroundColor();		
		Configuration config = getResources().getConfiguration();
		screen.setOrientation(config.orientation);

		checkAndStartServiceQuranPlayer();

		// When audio is already playing, the periodic UI update is rescheduled and the current aya
		// redrawn.
		if (quranPlayerAudio.isServiceCreated() && Global.mPlayer.isPlaying())
		{		
			Global.mPlayer.mHandlerAudio.postDelayed(Global.mPlayer.mUpdateTimeTask, Global.mPlayer.timerRefreshPeriode);		
			drawCurrentAya();
		}
		setinVisblemenu();

		// Stored data is reloaded before goToSelectedAya uses CurrentPage and the selected aya.
		Global.quran_mohammedi.loadStoredData();
		AudioManager.updateAudioJsonPrefsAsync(0);	
		ImportMsgDialogManager.getDistantNotificationsDataAsync(this);

		if (Global.mPlayer.mquranmain == null)
		{
			Global.mPlayer.mquranmain = this;
		}

		Global.quran_mohammedi.addHistoryMarkPageNum(Global.quran_mohammedi.CurrentPage,"تصفج");
		goToSelectedAya();
		isVertical= Tools.getInt("vertical", 1);	
		overridePendingTransition(0, 0);
		Global.checkOnLineVersion(this);
		MsgDialogManager.showNewMsgDialog(getThisActivity(), this);
	}

	/**
	 * When the dialog closes, pages are redrawn only if the dialog reports a change through
	 * mustRefresh.
	 */
	public void showAyatDialog(boolean oncurrent)
	{
		dialogMark =  new AyatMarks(getThisActivity());	
		dialogMark.dialog.setOnDismissListener(new DialogInterface.OnDismissListener()
		{
			@Override
			public void onDismiss(DialogInterface dialog) 
			{
				if (dialogMark.mustRefresh)
				{
					adapter.notifyDataSetChanged();
				}
			}
		});
		dialogMark.showAyatMarkDialog(oncurrent);
	}

	/**
	 * With actionGo 1 and an aya selected, scrolls to that aya's page; otherwise restores
	 * CurrentPage and resets actionGo to 0.
	 */
	public void goToSelectedAya()
	{
		if (Global.actionGo == 1 && Global.selectedAya)
		{
			Global.currentSelectedAya.ayaBefore.getY_toDisplayForAya();
			RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
			// stop - 1 equals pagesCount - page, e.g. 10 pages and page 3 give position 7, the
			// inverse of onScrolled.
			int stop = Global.quran_mohammedi.pagesCount - (Global.currentSelectedAya.getPageBefore() - 1 ) ;
			layoutManager.scrollToPosition(stop -1);

			Global.quran_mohammedi.addHistoryMarkAyaId(Global.currentSelectedAya.ayaID, "تصفج");
		}
		else
		{
			RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
			int stop = Global.quran_mohammedi.pagesCount - (Global.quran_mohammedi.CurrentPage - 1 )  ;
			layoutManager.scrollToPosition(stop -1);
			Global.quran_mohammedi.addHistoryMarkPageNum(Global.quran_mohammedi.CurrentPage,"تصفج");
			Global.actionGo = 0;
		}
		adapter.notifyDataSetChanged();
	}

	/**
	 * Works through the activity registered in Global.mPlayer.mquranmain. Hides the player panel;
	 * an open background-colour menu is only closed; otherwise the toolbar menu toggles on
	 * indexpage.
	 */
	public void menuUpdateDisplay()
	{
		if (Global.mPlayer.mquranmain.playLayout.getVisibility() == View.VISIBLE)
		{
			Global.mPlayer.mquranmain.playLayout.setVisibility(View.GONE);
		}
		if (Global.mPlayer.mquranmain.menuCustomBGColorMenu.getVisibility() == View.VISIBLE)
		{
			Global.mPlayer.mquranmain.menuCustomBGColorMenu.setVisibility(View.GONE);
		}
		else if (Global.mPlayer.mquranmain.indexpage == -1)
		{
			Global.mPlayer.mquranmain.setVisiblemenu();
			Global.mPlayer.mquranmain.indexpage = 1 ;
		}
		else
		{
			Global.mPlayer.mquranmain.setinVisblemenu();
			Global.mPlayer.mquranmain.setinVisbleBgCustomColorMenu();
			Global.mPlayer.mquranmain.indexpage = -1 ;
		}
	}

	/**
	 * Base-class hooks: these redraw via the adapter and return this activity; setSelectionFromTop
	 * does nothing here.
	 */
	@Override
	protected void notifyDataSetChanged() 
	{
		adapter.notifyDataSetChanged();	
	}

	@Override
	protected Context getCurrentActivity() 
	{
		return this;
	}

	@Override
	protected Activity getThisActivity() 
	{
		return this;
	}

	@Override
	protected void setSelectionFromTop() 
	{
	}

}
