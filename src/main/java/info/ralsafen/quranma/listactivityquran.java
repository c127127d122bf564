/*
 * Shows the Quran as a vertical ListView with one row per page, and plays recitation audio for the
 * current aya. GetSearchResults builds the row labels, then QuranCustomListAdapter draws the rows.
 * Touch, scroll and click listeners store coordinates and the page number in
 * Global.quran_mohammedi, and calculateSelectedAya turns those into an aya. Playback goes through
 * setCurrentAya, prepareAndDwnlAudioFile and Global.mPlayer. When an audio file is not in the
 * recitor's folder, it is queued with DownloadManager, and receiverAudio moves it into place and
 * starts playback. The shared `enqueue` id is -1 whenever no download is pending, and that value
 * is what allows a new download to start.
 */
package info.ralsafen.quranma;

import android.app.ActionBar;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.exoplayer2.source.ProgressiveMediaSource;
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
import java.util.List;

public class listactivityquran extends quranAbstractActivity {

	    /**
	     * Bundle key for the process id. onSaveInstanceState writes it, and onCreate compares it
	     * with the running process to tell whether saved state is being restored into a new
	     * process.
	     */
	    static final String STATE_PID = "PID";
		private ActionBar actionBar;
		protected ImageView btnSettings;
		private ImageView btnactionback,btnNightMode,btnListviewItemPositionTop, btnTopMove,
				btnDownMove, btnAyatSave, btnAyatAudioSave, btnSafahatList,btnAhzabList,btnAjzaeList, btnAyatAudioSaveStartPosition;
		private ImageView btnAyaDraw;
		private ImageView btnSowarList;
		private ImageView btnSearch;
		private ImageView hifd;
		private ImageView hifdlist;
		private ImageView btnAyaGo,btnMarkPageGo,btnAboutUs,btnReadingHistory;
		private TextView txtRecitorName;
	    /**
	     * Holds the arrquran[...][0] value of the page last reached by scrolling forward. The hizb
	     * toast uses it to fire only when that value goes from 7 to 0.
	     */
	    private int lastPage;
	    private Snackbar mSnackbar, mAyaSnackbar;
	    private BroadcastReceiver receiverAudio;
	    private DownloadManager dm;
	    /**
	     * True until the first touch on the list. The touch listener then refreshes the adapter
	     * once and clears this flag.
	     */
	    private boolean firstrun;
		/**
		 * Value of the "vertical" preference, default 1. It stays -1 only until onCreate reads it,
		 * and falls back to 1 if reading the preference throws.
		 */
		private int isVertical=-1;
		private int stepMove=2;
		private AyatMarks dialogMark;
		/**
		 * Reset to 0 whenever prepareAndDwnlAudioFile prepares a different file named in the audio
		 * form.
		 */
		private int lastSavedPlayerPosition=0;
		private readingHistoryDialog dialogReadingHistory;
		private LinearLayout menuAudioSaveMode, menuDraftSavingLayout;
		@Override
	    public void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        // state saved by another process: restart the app from the splash screen
	        if (savedInstanceState != null) {
	            // A different pid means the saved state comes from a process that has ended, so
	            // the static fields in Global that this screen relies on have been reset. The app
	            // is then restarted from Splash in a cleared task instead of being rebuilt here.
	            if (!String.valueOf(android.os.Process.myPid()).equals(savedInstanceState.getString(STATE_PID))) {
	                Intent intent = new Intent(getApplicationContext(), Splash.class);
	                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
		                    |Intent.FLAG_ACTIVITY_NEW_TASK);
			        startActivity(intent);
	                finish();
	            }
	        }

	        this.firstrun=true;
	        Global.appInBackGround=false;
	        // Registers this instance with the player and with Global, so the player and other
	        // screens can call back into it, for example refreshCurrentAyaForContinuousPlaying.
	        Global.mPlayer.mlistActivity=this;
			Global.listactivityquran=this;
			Log.d("App","listactivityquran onCreate");
			try {
				// Preferences are set up lazily. Any exception while reading "vertical" leaves the
				// layout in vertical mode (1).
				if (Tools.prefs==null)
				{
					Tools.setup(this);
				}
				isVertical= Tools.getInt("vertical",1);
			}catch(Exception ex){
				isVertical = 1;
			}
	        setContentView(R.layout.listactivityquran);
	        onCreateListQABaseInit( this.adapter,this);
	        onCreateCommunBaseInit();

			
	        // The row items are built before the views are looked up. If building them fails,
	        // GetSearchResults may finish and restart this activity.
	        ArrayList<ItemDetails> rowItems = GetSearchResults();

	        hifd = (ImageView) findViewById(R.id.btn3lamat);
			hifdlist = (ImageView) findViewById(R.id.btn3lamatlist);
			btnMarkPageGo = (ImageView) findViewById(R.id.btn3lamago);
			btnSowarList = (ImageView) findViewById(R.id.btnssowar);
	        btnSafahatList = (ImageView) findViewById(R.id.btnssfahat);
	        btnAhzabList = (ImageView) findViewById(R.id.btnahzab5);
	        btnAjzaeList = (ImageView) findViewById(R.id.btnjoze5);
	        btnSearch = (ImageView) findViewById(R.id.btnsearch5);
	        btnactionback = (ImageView) findViewById(R.id.btnactionback1);
	        btnAyaGo = (ImageView) findViewById(R.id.btnayago);
	        btnReadingHistory = (ImageView) findViewById(R.id.btnReadingHistory);
	        btnAboutUs = (ImageView) findViewById(R.id.btnaboutus);
	        btnNightMode = (ImageView) findViewById(R.id.btnNightModeV);
	        txtInfoAudio = (TextView) findViewById(R.id.txtlblinfo);
	        btnTopMove = (ImageView) findViewById(R.id.btnmouveTop);
	        btnDownMove = (ImageView) findViewById(R.id.btnmouveBottom);
	        btnAyatSave = (ImageView) findViewById(R.id.btnSave);
	        btnAyaDraw = (ImageView) findViewById(R.id.btnDrawAya);
	        btnListviewItemPositionTop = (ImageView) findViewById(R.id.btnListItemMouveTop);
	        btnAyatAudioSave = (ImageView) findViewById(R.id.btnAudioAyaSave);
	        btnAyatAudioSaveStartPosition = (ImageView) findViewById(R.id.btnAudioAyaSaveStartPostion);
			txtRecitorName=(TextView)findViewById(R.id.txtRecitorName);
	        btnSettings = (ImageView) findViewById(R.id.btnsetting1);
	        draftLayout = (RelativeLayout) findViewById(R.id.draftLayout);
	        spinnerRecitors = (Spinner) findViewById(R.id.spinnerRecitors);
			menuAudioSaveMode=(LinearLayout) findViewById(R.id.menuAudioSaveMode);
			menuDraftSavingLayout=(LinearLayout) findViewById(R.id.draftSavingLayout);

			dialogReadingHistory=new readingHistoryDialog();

			// The sura spinner gets an adapter only when the sura list is loaded, but its
			// selection listener is attached either way.
			if (Global.quran_mohammedi.suratList!=null) {
				spinnerAdapterSuratFrom = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, Global.quran_mohammedi.suratList);
				spinnerSuratFrom.setAdapter(spinnerAdapterSuratFrom);
			}
			spinnerSuratFrom.setOnItemSelectedListener(onSuratFromItemSelected());

			List<String> recitors= getRecitorsDescriptionsList();
			if (recitors!=null) {
				spinnerRecitorsAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, recitors);
				spinnerRecitors.setAdapter(spinnerRecitorsAdapter);
			}
			spinnerRecitors.setOnItemSelectedListener(onRecitorsItemSelected());
			// Preselects the recitor that was saved last, found by its position in the
			// descriptions list.
			int selectedIndex = getRecitorsIndexInDescriptionsList(Global.quran_mohammedi.getSavedRecitorID());
			spinnerRecitors.setSelection(selectedIndex);

	        // Reacts to DownloadManager completion broadcasts. On failure it resets the download
	        // UI, clears `enqueue` and refreshes the audio prefs. On success it moves the file
	        // into the recitor folder and starts playback of the aya that was waiting for it.
	        this.receiverAudio = new BroadcastReceiver() {
	            public void onReceive(Context context, Intent intent) {
	                String action = intent.getAction();
	                if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(action)) {
	                    long did = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0);

	                    DownloadManager.Query query = new DownloadManager.Query();
	                    // The filter uses the id this activity queued (`enqueue`), not the id
	                    // carried by the broadcast, so the status read here is always that of the
	                    // pending download.
	                    query.setFilterById(enqueue);
	    				Cursor c = dm.query(query);
	    		       
	                     // No row comes back when no download matches the filter, for example
	                     // after a cancel removed it. The cursor is then just closed at the end.
	                     if (c.moveToFirst()) {
							int columnIndex = c.getColumnIndex(DownloadManager.COLUMN_REASON);
							int status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));

	                         if (DownloadManager.STATUS_FAILED==status) {
	                        	 txtInfoAudio.setVisibility(View.GONE);
	                        	 waitingProgress.setVisibility(View.GONE);
	     		                 btnCancelDonwload.setVisibility(View.GONE);
	     		                btnPlay.setVisibility(View.VISIBLE);
	     		                btnPause.setVisibility(View.GONE);
	                        	 // Setting -1 marks that no download is pending, which lets
	                        	 // downloadNextAudioFile and prepareAndDwnlAudioFile queue a new
	                        	 // one.
	                        	 enqueue= -1;
	                        	 txtInfoAudio.setText(" فشل التحميل. المرجو إعادة المحاولة.");
	                        	 AudioManager.updateAudioJsonPrefsAsync(1);
	                        	 c.close();
	     		                 return;
	                         }

	                         if (DownloadManager.STATUS_SUCCESSFUL==status) {
	                       	        // COLUMN_LOCAL_URI holds a file URI string. Uri.getPath gives
	                       	        // the plain filesystem path of the file in the public
	                       	        // Downloads folder.
	                       	        String filePath = c.getString(c.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
	                       	        Uri fileUri=Uri.parse(filePath);
		                    		File file=new File(fileUri.getPath());
		                    		
	                     	        File file2= getFilesDir(); 
	                     	        
	                     	        File folder = new File(listactivityquran.this.getFilesDir(), Global.currentRecitor.folder); 

			            			
			                    	if (!folder.exists())
				            		if (!folder.mkdirs())
				            			 Log.d("App","failed to create directory");
			            		    // The file is stored under Global.fileToDwName, the name set
			            		    // when the download was queued, inside filesDir/<recitor
			            		    // folder>, which is where playback looks for it.
			            		    File destination = new File(folder, Global.fileToDwName);
			            		   
				                	// An IOException from the move is only printed. The UI is
				                	// still reset and `enqueue` is still cleared.
				                	try {
										moveFile(file,destination);		            		        
									} catch (IOException e) {
										e.printStackTrace();
									}
				                	setInActiveDwlDisplay();	            			
			            			
			                    	enqueue= -1; 

			                    	try {
			                    	// ayaToPlayAfterDw is set only when prepareAndDwnlAudioFile
			                    	// found the file missing. Playback resumes on the new local
			                    	// file: the player seeks to the aya start, the progress timer
			                    	// is posted and memorising starts.
			                    	if (Global.ayaToPlayAfterDw!=null)
			                   	    {
			                    	 File audiofile=new File(folder, Global.ayaToPlayAfterDw.ayaDataAudio.fileName);
			                    	 DefaultDataSourceFactory dataSourceFactory =new DefaultDataSourceFactory(getBaseContext(),
		          	        				Util.getUserAgent(getBaseContext(), "info.ralsafen.quranma"));
		          	        		 ProgressiveMediaSource mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory)
		          	        				.createMediaSource(Uri.fromFile(audiofile));
		        	        		Global.mPlayer.mPlayer.prepare(mediaSource);
								    Global.mPlayer.mPlayer.setPlayWhenReady(true);
				                    Global.mPlayer.seekToAyaStart();
				                    Global.mPlayer.mHandlerAudio.postDelayed(Global.mPlayer.mUpdateTimeTask,quranPlayerAudio.timerRefreshPeriode);
				                    Global.mPlayer.memorisingObj.startPlaying();
			                   	    }
			                    	else if (Global.fileToDwName.equals(Global.currentAya.ayaDataAudio.fileName))
			                    	{
			     	            		Global.mPlayer.fileName=null;
			     		            		btnRepeatCurrent.callOnClick();
			     	            	}
			                    	else
			                    	{
		                    		   Log.d("App","no file selected");
			                    	}

			                    	// While the app is in the background the views are left alone,
			                    	// and only playback state changes.
			                    	if (!Global.appInBackGround)
			                    	{
			                    		btnPlay.setVisibility(View.GONE);
			     		                btnPause.setVisibility(View.VISIBLE);
			                    	}
			                    	} catch (Exception ex)
			                    	{
			                    		Log.d("App",ex.getMessage() );
			                    	}

	                         }
	                     }
	                     c.close();
	                }
	            }
	        };
	        dm = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
	        // The receiver stays registered for the life of the activity. Both onDestroy and
	        // prepareandexit unregister it.
	        registerReceiver(receiverAudio,new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
	        AppRater.app_launched(this);
	        // Exit confirmation: onBackPressed exits only when this snackbar is still showing from
	        // an earlier back press.
	        mSnackbar = Snackbar.make(mLayout, "إضغط مرة أخرى للخروج.", Snackbar.LENGTH_SHORT);
	        mAyaSnackbar = Snackbar.make(mLayout, "", Snackbar.LENGTH_SHORT);
			this.lv2 = (ListView) findViewById(R.id.listquran);
			
			this.adapter = new QuranCustomListAdapter(listactivityquran.this, rowItems,Global.quran_mohammedi,this);

	        lv2.setAdapter(adapter);
			
				 // Each list row is one page, so firstVisibleItem + 1 is the page number shown at
				 // the top. mLastFirstVisibleItem starts at 0.
				 lv2.setOnScrollListener(new AbsListView.OnScrollListener() {
					
					private int mLastFirstVisibleItem;
					
					 @Override
				 public void onScrollStateChanged(AbsListView view, int scrollState) {
				  }

				  @Override
				  public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
					  String myExtraInfo="";
					  
					  		// Calls where the top row did not change return before any work, so
					  		// CurrentPage and the audio form are left untouched.
					  		if (mLastFirstVisibleItem==firstVisibleItem)
					  		{
					  			return;
					  		}
					  		else
					  		{
					  			setinVisblemenu();
					  			// The audio form follows scrolling only when there is no player or
					  			// the player is not playing in memorising mode.
					  			setSuratAfterScroll=Global.mPlayer==null || !Global.mPlayer.memorisingObj.getPlayingState();
					  			
					  			
					  			if (mLastFirstVisibleItem<firstVisibleItem)
								{
								  	// Sajda pages are stored as ";n;" tokens. With
								  	// firstVisibleItem 10 the lookup is ";12;".
								  	if (Global.quran_mohammedi.sajdastr.contains(";"+(firstVisibleItem+2)+";"))
								          Toast.makeText(getApplicationContext(), "سجدة",Toast.LENGTH_SHORT).show();
								  	
								  	myExtraInfo=" الحزب " + Global.quran_mohammedi.arbeNum[Global.quran_mohammedi.arrquran[firstVisibleItem+2][1]];
								  	// arrquran[p][0] is the eighth position inside a hizb, where 0
								  	// is the start, and arrquran[p][1] is the hizb number. The
								  	// toast fires only when the previous page had position 7 and
								  	// this one has 0.
								  	if (Global.quran_mohammedi.arrquran[firstVisibleItem+2][0]==0 && lastPage!=Global.quran_mohammedi.arrquran[firstVisibleItem+2][0] && lastPage==7)
								  		Toast.makeText(getApplicationContext(), myExtraInfo,Toast.LENGTH_SHORT).show();
								  	lastPage = Global.quran_mohammedi.arrquran[firstVisibleItem+2][0] ;
								  	// CurrentPage still holds the previous value here, because it
								  	// is updated at the end. Moving from row 4 (CurrentPage 5) to
								  	// row 5 therefore passes 6, the new top page.
								  	if (setSuratAfterScroll)
								  		setAudioTxtSuratAndAyaForPageNum(Global.quran_mohammedi.CurrentPage+1);

								}
								else
								{
								   if  (setSuratAfterScroll)
								   	   setAudioTxtSuratAndAyaForPageNum(firstVisibleItem+1);

								}

					  			mLastFirstVisibleItem=firstVisibleItem;
					  		}

							// CurrentPage is 1-based: top row index 0 is page 1.
							Global.quran_mohammedi.CurrentPage=firstVisibleItem+1;

				     return;
				   }
				 });
				 
				 
				 // Stores every touch position in Global.quran_mohammedi so the long-click handler
				 // can find which aya was pressed. Returning false lets the ListView still scroll
				 // and deliver clicks.
				 lv2.setOnTouchListener(new View.OnTouchListener() {
		
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						if(firstrun){
							adapter.notifyDataSetChanged();
							firstrun=false;
						}
						
						int actionMasked = event.getActionMasked();
						int xev=(int)event.getX();
						int yev=(int)event.getY();
						Global.quran_mohammedi.xEvent=xev;
						Global.quran_mohammedi.yEvent=yev;
						Global.quran_mohammedi.xSelectionEvent=xev;
						Global.quran_mohammedi.ySelectionEvent=yev;
						switch(actionMasked){
				        case MotionEvent.ACTION_DOWN:
				        	// Auto-scroll is paused while a finger is down, and the down y is kept
				        	// to measure movement on release.
				        	isAutoScrollPaused=true;
				        	touchActionDownMovingY=yev;
				            
				            break;
				        case MotionEvent.ACTION_HOVER_MOVE:
				        	break;
				        case MotionEvent.ACTION_UP:
				        	isAutoScrollPaused=false;
				        	
				        	// a tap without vertical movement toggles the menu
				        	if (Math.abs(yev-touchActionDownMovingY)<5)
							    changeMenuVisibility();

				    		break;
						}

						return false;
					}
					 
					 
					 });

				 // The long-click listener and all the button listeners below are attached only
				 // here. They take effect after the first row click and are attached again on each
				 // later click.
				 lv2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					
					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {

						 // arg2 is the 0-based row, so arg2 + 1 is the page number passed in.
						 Global.currentFirstvisibleAya=setFirstAyaOfVisibleAreaAsMark(arg2+1);
                		 
                		 lv2.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                			
                			@Override
                			public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
                					int arg2, long arg3) {
     		                      	
                				// Top of the first visible row. It is 0 or negative when that row
                				// is partly scrolled off the top.
                				int currentViewpointAbsoluteY = lv2.getChildAt(0).getTop();
                				// Uses the touch position recorded by the touch listener to find
                				// the pressed aya on page arg2 + 1.
                				Global.currentSelectedAya=calculateSelectedAya(currentViewpointAbsoluteY,Global.quran_mohammedi.ySelectionEvent,Global.quran_mohammedi.xSelectionEvent,arg2+1);
                				Global.currentFirstvisibleAya=setFirstAyaOfVisibleAreaAsMark(arg2+1);

                				// A null result, for example on page 1 or past the last page,
                				// clears the selection flag. Otherwise the list redraws the
                				// highlight, the aya goes into the audio form and its details
                				// appear in a snackbar.
                				if (Global.currentSelectedAya==null)
                					Global.selectedAya=false;
                				else
                				{
                				   Global.selectedAya=true;
                				   adapter.notifyDataSetChanged();
                				   setAyaToPlayInAudioForm(Global.currentSelectedAya);
                				   selectedAyaOnClick();
                				}
                				return true;
                			}

                		});
                		 
                		 // Saves the first visible aya as mark slot 0 and persists all marks. The
                		 // snackbar shows the mark title only when it is non-empty, followed by
                		 // the sura name and aya number.
                		 hifd.setOnClickListener(new View.OnClickListener()  {
                				
                				@Override
                				public void onClick(View v) {
                					setinVisblemenu();
                					dialogMark=new AyatMarks(getThisActivity());
                					ayaAudio thisAya = Global.currentFirstvisibleAya;
                					dialogMark.setAyaAtIndexOfListMarks(0,  thisAya);
                					Global.quran_mohammedi.saveGlobalAyatMarks();
                					
                					   String ayaMarkName=Global.quran_mohammedi.ayatMarksList.get(0).Title;

                					   String tv= "";
			                		  if (!ayaMarkName.equals(""))
			                			  tv+="تم حفظ علامة: " + ayaMarkName;
			 				         tv+=" سورة " + Global.quran_mohammedi.suratDataQuran[thisAya.suraID][0] +
			 				         " الآية " + thisAya.ayaNum ;

								   SnackbarShowMsg(tv);	
								   
					                adapter.notifyDataSetChanged();

                				}
                			});
                		 
                		 // Opens the marks dialog in mode false, then saves the marks and redraws
                		 // the rows.
                		 hifdlist.setOnClickListener(new View.OnClickListener()  {
                				
                				@Override
                				public void onClick(View v) {
                					setinVisblemenu();
                					showAyatMarksDialog(false);
                					Global.quran_mohammedi.saveGlobalAyatMarks();
                					adapter.notifyDataSetChanged();
                				}
                			});
                		 
                		// Same marks dialog in mode true, opened from the go-to-mark button.
                		btnMarkPageGo.setOnClickListener(new View.OnClickListener() {
    	                	
							@Override
							public void onClick(View v) {
								setinVisblemenu();
								showAyatMarksDialog(true);
							};
    	                	
    	                	});
                		
                		btnReadingHistory.setOnClickListener(new View.OnClickListener() {

    	                	@Override
							public void onClick(View v) {
								setinVisblemenu();
	                			dialogReadingHistory.showHistoryDialog(getThisActivity(),true);
							};
    	                	
    	                	});

				   	        // These four buttons open listactivity with a "type" extra of "surat",
				   	        // "pages", "hizb" or "joze".
				   	        btnSowarList.setOnClickListener(new View.OnClickListener() {
				        		
	   	                	
	    	                	@Override
								public void onClick(View v) {
	    	                		Intent myIntent = new Intent(getBaseContext(), listactivity.class);
	    	     	  				myIntent.putExtra("type", "surat");
	 		                		 listactivityquran.this.startActivity(myIntent);
								};
	    	                	
	    	                	});	
				   	        btnSafahatList.setOnClickListener(new View.OnClickListener() {
				        		
	    	                	@Override
								public void onClick(View v) {
	    	                		Intent myIntent = new Intent(getBaseContext(), listactivity.class);
	    	     	  				myIntent.putExtra("type", "pages");
	 		                		 listactivityquran.this.startActivity(myIntent);
	    	                }
	    	                	});
				   	        btnAhzabList.setOnClickListener(new View.OnClickListener() {
				        		
	   	                	
	    	                	@Override
								public void onClick(View v) {
	    	                		Intent myIntent = new Intent(getBaseContext(), listactivity.class);
	    	     	  				myIntent.putExtra("type", "hizb");
	 		                		 listactivityquran.this.startActivity(myIntent);
								};
	    	                	});	
				   	        btnAjzaeList.setOnClickListener(new View.OnClickListener() {
				        		
	   	                	
	    	                	@Override
								public void onClick(View v) {
	    	                		Intent myIntent = new Intent(getBaseContext(), listactivity.class);
	    	     	  				myIntent.putExtra("type", "joze");
	 		                		 listactivityquran.this.startActivity(myIntent);
	    	                }
	    	                	});
				   	        btnSearch.setOnClickListener(new View.OnClickListener() {
				        		
	    	                	@Override
								public void onClick(View v) {
	    	                		Intent myIntent = new Intent(getBaseContext(), searchactivity.class);
	    	     	  				myIntent.putExtra("type", "search");
	 		                		 listactivityquran.this.startActivity(myIntent);
	    	                }
	    	                	});
				   	        btnSettings.setOnClickListener(new View.OnClickListener() {
				        		
	                	@Override
						public void onClick(View v) {
	                		// isVertical is read again before opening Settings with request code
	                		// 0.
	                		isVertical= Tools.getInt("vertical",1);
	                		    Intent myIntent = new Intent(getBaseContext(), Settings.class);
	                		    startActivityForResult(myIntent, 0);

}
	                	});
				   	        btnNightMode.setOnClickListener(new View.OnClickListener() {
				        		
	   	                	
	    	                	@Override
								public void onClick(View v) {
			setinVisblemenu();
			// Toggles night mode and stores it as 1 or 0 together with the current background
			// colour. The rows and the background are then redrawn.
			Global.quran_mohammedi.nightMode=!Global.quran_mohammedi.nightMode;

							int i=0;
							if (Global.quran_mohammedi.nightMode) i=1;

			Global.quran_mohammedi.saveCurrentNightMode(i,Global.quran_mohammedi.bgModeColor);

				adapter.notifyDataSetChanged();
				updateBackgroundColor();
				        	    		  
	    	                }
	    	                	});
				   	        btnAyaGo.setOnClickListener(new View.OnClickListener() {
				        		
	   	                	
	    	                	@Override
								public void onClick(View v) {
	    	                		Intent myIntent = new Intent(getBaseContext(), ayagoactivity.class);
	    	     	  				myIntent.putExtra("type", "انتقال إلى الآية");
	 		                		 listactivityquran.this.startActivity(myIntent);
	    	                }
	    	                	});
				   	        btnAboutUs.setOnClickListener(new View.OnClickListener() {
				        		
	   	                	
	    	                	@Override
								public void onClick(View v) {
	    	                		Intent myIntent = new Intent(getBaseContext(), ArticleActivity.class);
	 		                		 listactivityquran.this.startActivity(myIntent);
	    	                }
	    	                	});

						// An empty listener still makes the player panel clickable, so taps on it
						// are taken by the panel itself.
						playLayout.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {

							}
						});
						// Cancels the pending download, and prepareandexit also calls this before
						// exiting. Errors from removing the download are ignored. Resetting
						// currentFilePlayedAyatCount to 0 keeps downloadNextAudioFile from
						// fetching ahead until 5 more ayas have played.
						btnCancelDonwload.setOnClickListener(new View.OnClickListener() {

							@Override
	    	                	
	                	public void onClick(View v) {
	                		
	                		try{
	    	    		         if (dm!=null)
	    	    		            dm.remove(enqueue);
	    	    		 	} catch (Exception exq) {
	    	    		 		
	    	             	}
	                		
	                		try {
	        	        		  
	  	        	    		  setInActiveDwlDisplay();	            			
	   		            			  
	   		                		quranPlayerAudio.currentFilePlayedAyatCount=0;           		   
	   		                		// If the cancelled file is the current aya's file, the player
	   		                		// is paused and the play button is shown again, because there
	   		                		// is nothing to play.
	   		                		if (Global.fileToDwName.equals(Global.currentAya.ayaDataAudio.fileName)) 
	   			                	{
	   		                		   Global.mPlayer.mPlayer.setPlayWhenReady(false);
	   			                	   if (!Global.appInBackGround)
	   			                	   {
	   			                		    btnPlay.setVisibility(View.VISIBLE);
	   			     		                btnPause.setVisibility(View.GONE);
	   			                	   }
	   			                	}
	        	              	} catch (Exception ex) {
	        	              		
	        	              	}
	                		
	                		setSuratAfterScroll=Global.mPlayer==null || !Global.mPlayer.memorisingObj.getPlayingState();

	                		// Clears the pending id last, so a new download can be queued.
	                		enqueue=-1;
	                		}
	    	                	});
				   	        btnactionback.setOnClickListener(new View.OnClickListener() {
				        		
	   	                	
	   	                	public void onClick(View v) {
								setinVisblemenu();
	   	                		// Saves the scroll position before asking for confirmation, so it
	   	                		// is kept whatever the answer.
	   	                		int currentViewpointAbsoluteY = lv2.getChildAt(0).getTop();
	   	                		Global.quran_mohammedi.saveCurrentPage(currentViewpointAbsoluteY);

	   	                		dialogMsgYesCancel dlg=new dialogMsgYesCancel(getThisActivity(),"هل تريد فعلا الخروج؟",R.drawable.exit );
	    	                	   dlg.yesButton.setOnClickListener(new View.OnClickListener(){
	    							@Override
	    							public void onClick(View v) {
	    								prepareandexit();
	    							}
	    				    		 });

	    	                }
	    	                	});
				   	        
					 }


				    });

			
			 // Passes the current orientation to `screen`, which supplies the width and row height
			 // used in the aya hit tests.
			 final int orientation = getResources().getConfiguration().orientation;
			 screen.setOrientation(orientation);


	    }

		@Override
		public void onSaveInstanceState(Bundle savedInstanceState) {
			// Saves the pid that onCreate checks when state is restored.
			savedInstanceState.putString(STATE_PID, String.valueOf(android.os.Process.myPid()));
			super.onSaveInstanceState(savedInstanceState);
		}

		/**
		 * Updates `screen` with the new orientation and redraws rows without recreating the
		 * activity.
		 */
		@Override public void onConfigurationChanged(Configuration config){
			super.onConfigurationChanged(config);
			 final int orientation = config.orientation;
			 screen.setOrientation(orientation);

			 adapter.notifyDataSetChanged();
		}   
		
		/**
		 * Copies the whole source into destFile through FileChannel.transferTo, then deletes the
		 * source. FileOutputStream truncates an existing destination. If the copy throws, the
		 * source is not deleted, and the finally block closes whatever channels were opened.
		 */
		private void moveFile(File file, File destFile) throws IOException {

		    FileChannel outputChannel = null;
		    FileChannel inputChannel = null;
		        try {
		            outputChannel = new FileOutputStream(destFile).getChannel();
		            inputChannel = new FileInputStream(file).getChannel();
		            inputChannel.transferTo(0, inputChannel.size(), outputChannel);
		            inputChannel.close();
		            file.delete();
		        } finally {
		            if (inputChannel != null) inputChannel.close();
		            if (outputChannel != null) outputChannel.close();
		        }

 		}
		
		
		/**
		 * Advances to the next aya in continuous play. An ayaID of 0 means no current aya, so
		 * nothing happens. With ayatCount N, finishing aya N computes N + 1 and presses pause
		 * instead of moving on.
		 */
		public void refreshCurrentAyaForContinuousPlaying() {

			if (Global.currentAya.ayaID==0)
				;
			else {
				Integer currentAyaId = Global.currentAya.ayaID + 1;

				if (currentAyaId == Global.quran_mohammedi.ayatCount + 1) {
					btnPause.callOnClick();
					return;
				}
				setCurrentAya(currentAyaId, true);
				downloadNextAudioFile();
				// Fetching ahead runs after setCurrentAya, so it sees the play count and the
				// current aya that call just set.
				Global.mPlayer.manualAction=true;
			}
		}
	  
		
		/**
		 * Hides the download indicator, but only when the activity is in the foreground.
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
		private void setActiveDwlDisplay()
		{
			if (!Global.appInBackGround)
            	{
				// The toast covers the case where the player panel, with its progress text, is
				// hidden.
				if (playLayout.getVisibility()==View.GONE)
					Toast.makeText(this, "جار التحميل. المرجو الانتظار قليلا....",Toast.LENGTH_LONG).show();

				txtInfoAudio.setText(" جار التحميل. المرجو الانتظار قليلا....");
				txtInfoAudio.setVisibility(View.VISIBLE);
				waitingProgress.setVisibility(View.VISIBLE);
				btnCancelDonwload.setVisibility(View.VISIBLE);
            	}
			
		}
		
	  /**
	   * Fetches the next audio file ahead of time. It returns early while a download is pending,
	   * while fewer than 5 ayas of the current file have played (a count of 4 does nothing), or
	   * when there is no next file.
	   */
	  private void downloadNextAudioFile() 
	  {
		  
		  if (enqueue!=-1)
			  return;

		  if (quranPlayerAudio.currentFilePlayedAyatCount<5)
			  return;

             String nextAudioFileToDownload=Global.currentAya.getFirstAyaAudioFileForNextFile(Global.currentRecitor.recitorID);
			 if (nextAudioFileToDownload==null || nextAudioFileToDownload.equals(""))
			 	return;

					File folder = new File(this.getFilesDir(), Global.currentRecitor.folder);
					File file=new File(folder,nextAudioFileToDownload );
					// Only a file missing from filesDir/<recitor folder> is downloaded. It goes to
					// the public Downloads folder first and is moved into place by receiverAudio.
					if ( file.exists()==false)
                   {
					   if (enqueue == -1) {
						   Global.fileToDwName = nextAudioFileToDownload;
						   dm = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
						   // Remote URL = distant base path + recitor folder + "/" + file name.
						   // The same name is kept in Global.fileToDwName so the receiver can
						   // place the file.
						   String url = AudioManager.getAudioDistantPath() + Global.currentRecitor.folder + "/" + Global.fileToDwName;
                         DownloadManager.Request r = new DownloadManager.Request(Uri.parse(url));
                         r.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, Global.fileToDwName);
                         enqueue = dm.enqueue(r);
						   
                     }
                 setActiveDwlDisplay();
                 }
                 
                
		}
	  
	  @Override
	    protected void drawCurrentAya() {

			  // When the validate box is unchecked, the current aya is rebuilt from the aya and
			  // sura numbers in the form.
			  if (checkValidate.isChecked()==false)
				  Global.currentAya=new ayaAudio(ayatnumFrom, suratnumFrom);

		  Global.quran_mohammedi.mustRefreshDimensions=true;
			// runOnUiThread runs at once on the UI thread and otherwise posts the Runnable, so
			// this can be reached from player callbacks.
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					if (!Global.appInBackGround) {
						btnPlay.setVisibility(View.GONE);
						btnPause.setVisibility(View.VISIBLE);
						adapter.notifyDataSetChanged();
					}
				}

			});
		  Global.currentAya.calculateAyaBefore();

		 if (!Global.appInBackGround)
         {
			// Scrolls so the aya before the current one sits at the top. With ayaBefore on page 12
			// at y 300, this selects row 11 with a top offset of -300.
			lv2.setSelectionFromTop(Global.currentAya.ayaBefore.pageNum-1, -Global.currentAya.ayaBefore.getY_toDisplayForAya());

		}

}

		/**
		 * Returns the selected aya when it is on pageNum. Otherwise it hit-tests y 0 at the right
		 * edge of the current top row, which gives the first aya visible at the top. The fallback
		 * uses CurrentPage, not pageNum.
		 */
		public ayaAudio setFirstAyaOfVisibleAreaAsMark(int pageNum) {
			ayaAudio firstVisibleAyaInViewport=null;
			if (Global.currentSelectedAya!=null && Global.currentSelectedAya.pageNum==pageNum)
				firstVisibleAyaInViewport=Global.currentSelectedAya;
			else {
				int currentViewpointAbsoluteY = lv2.getChildAt(0).getTop();
				firstVisibleAyaInViewport = calculateSelectedAya(currentViewpointAbsoluteY, 0, screen.getWidth(),Global.quran_mohammedi.CurrentPage);
			}

         return firstVisibleAyaInViewport;
		}
		
	
	/**
	 * Reuses one snackbar for all aya messages, so a new message replaces the text of the one
	 * showing.
	 */
	public void SnackbarShowMsg(String message)
	{
			mAyaSnackbar.setText(message);
			    mAyaSnackbar.setActionTextColor(Color.BLUE);
					
					mAyaSnackbar.show();
	}

	/**
	 * Turns an absolute touch y into the offset inside its page row: (y - rowTop) / height, minus
	 * the integer part, times height. With rowTop -500, y 300 and height 1000, this gives 0.8 and
	 * then 800. Callers pass the row height as mWidth.
	 */
	public int getRelatifYfromAbsolute(int currentViewpointAbsoluteY, int yinAbsoluteViewport,int mWidth)
	{
       float tempf=((float)yinAbsoluteViewport-(float)currentViewpointAbsoluteY)/(float)mWidth;
       tempf=tempf-(int)Math.floor(StrictMath.abs(tempf));
       float yRelative=tempf*mWidth;
       return  (int)yRelative;
	}

	 /**
	  * Requires Global.currentSelectedAya to be non-null. The message adds the names of any marks
	  * on that aya.
	  */
	 public void selectedAyaOnClick()
	  {
		    
		    changeMenuVisibility();
		    String tv="";
		    tv+=" سورة " + Global.quran_mohammedi.suratDataQuran[Global.currentSelectedAya.suraID][0]+			
		    		" الآية " + Global.currentSelectedAya.ayaNum ;
		   
		 
		    String n=Global.quran_mohammedi.getAllMarksNameForAyaId(Global.currentSelectedAya.ayaID);
		    if (!n.equals(""))
		    	tv+="   علامة: " + n;
		    
		    SnackbarShowMsg(tv);

	  }

	 /**
	  * Finds the aya at a touch point on a page, or returns null for page 1 and for pages beyond
	  * pagesCount. Ayas are checked in the order the DAO returns them, and the first that passes
	  * the test is taken.
	  */
	 public ayaAudio calculateSelectedAya(int currentViewpointAbsoluteY,int yinAbsoluteViewport,int xinAbsoluteViewport,int arg2OrcurrentPageNum)
	  {
		    int yRelativeOfViewport=getRelatifYfromAbsolute(currentViewpointAbsoluteY,yinAbsoluteViewport,screen.getListItemHeight());
		    ayaAudio selectedAya = null;
				
			if (arg2OrcurrentPageNum>1 && arg2OrcurrentPageNum<=Global.quran_mohammedi.pagesCount)
			{
		       // Sizes the tolerance from the width. With width 1000 on a page other than 3, this
		       // is (1000/12 = 83) / 2 = 41.5 px. Page 3 uses 15 instead of 12.
		       int wtemp=(arg2OrcurrentPageNum==3 ? 15 : 12);

		       float relativeXAyaW=(float)(screen.getWidth()/wtemp)/2;
		 	   float relativeXAyaH=Global.quran_mohammedi.btnAyaHeight/2;

		 	   List<ayaAudio> ayasForPage = Global.audioDal.getallAyatForPageNum(arg2OrcurrentPageNum);
		 	   if (ayasForPage==null)
		 	   {
		 		   Toast.makeText(this, "Database Error incorrect ayat selection for page " +arg2OrcurrentPageNum, Toast.LENGTH_LONG).show();
		 		   return null;
		 	   }
		 	   for (int k = 0;k<ayasForPage.size();k++)
		 	   {
		 		   ayaAudio agg=ayasForPage.get(k);
		 		    // the touched point lies on this aya's line (or above it) and not past the aya's x position
		 		    if  (	  agg.Y * screen.getWidth() + screen.getMainImageTopCorner()+relativeXAyaW>=yRelativeOfViewport &&
		 		    	   (agg.pageNum==arg2OrcurrentPageNum) && 
		 		           (!(agg.Y * screen.getWidth() + screen.getMainImageTopCorner()-relativeXAyaW<=yRelativeOfViewport) || 
		 		                agg.X*screen.getWidth()-relativeXAyaH<=xinAbsoluteViewport)
		 		       )
					{
					    	 selectedAya=agg;
		    	 		   break;
					}
		 	   }

		 	   // With no match, the aya after the page's last one is taken. At the very last aya
		 	   // the id is clamped back to ayatCount.
		 	   if (selectedAya==null) // no match on the page: take the aya following the page's last one
		 	   {
		 		   int lastAya = ayasForPage.get(ayasForPage.size()-1).ayaID;
		 		   int ID=  lastAya +1 ;
		 		   if (ID>Global.quran_mohammedi.ayatCount)
		 			   ID--;
		 		   selectedAya= Global.audioDal.getAyaFromID(ID);
		 	   }
		 	  // Loads the position and page data of the chosen aya, and the aya before it, which
		 	  // the scrolling code uses to place it.
		 	  selectedAya.LoadAyaXYAyaSuraPageNum();

		 	   selectedAya.calculateAyaBefore();
   	    }
   
   return selectedAya;
	  }



     @Override
     protected String setCurrentAya(int ayaID, boolean playThis)
     {
     	// Any aya waiting for a download is dropped, because a new current aya now takes over
     	// playback.
     	Global.ayaToPlayAfterDw=null;

		 String msg = "";
         // An ayaID of 0 marks an empty ayaAudio. The id is then worked out from the aya number
         // typed in the form and the selected sura, and -1 returns an error message. Otherwise the
         // ayaID argument is used as passed.
         if (Global.currentAya.ayaID==0) // null ayaAudio
     	 {  	
         	ayatnumFrom=Integer.parseInt(txtAyaNumFrom.getText().toString());
         	ayaID= getCurrentAyaID(ayatnumFrom, suratnumFrom,true);
         	if (ayaID==-1){
         		msg="Error. Select aya num.";
         		return msg;
			}
     	 }
         
        // prepareAyaByID returns "" on success and an error text otherwise.
        msg=Global.mPlayer.prepareAyaByID(ayaID,getFilesDir().toString(),playThis);

        if (msg.equals(""))
        {
        	String tv= "";
        	tv+= " سورة " + Global.quran_mohammedi.suratDataQuran[Global.currentAya.suraID][0]+
         	
  				" الآية " + Global.currentAya.ayaNum ;
        	
        	txtInfoCurrent.setText(tv);
        }
        else
        	Toast.makeText(this, "Database Error incorrect audio Data for this aya ID " +Global.currentAya.ayaID, Toast.LENGTH_LONG).show();
       
        // Playback and redrawing run even when preparation returned an error.
        playThis();
       drawCurrentAya();
       return msg;
     }
     
     /**
      * Makes sure the recitor folder exists. If the audio form names a file, it becomes the
      * current file, the field is cleared and the player is prepared on it. The method then either
      * plays the file or, when it is missing, queues its download.
      */
     private void prepareAndDwnlAudioFile()
     {
    	 File folder = new File(this.getFilesDir(), Global.currentRecitor.folder);
    	 if (!folder.exists())
     		if (!folder.mkdirs())
     			 Log.d("App","failed to create directory");

    	 String fileToplay=txtAudioFile.getText().toString();
			 if (!fileToplay.equals("") && Global.currentAya.ayaDataAudio.fileName!=txtAudioFile.getText().toString())
				 {
                  Global.currentAya.ayaDataAudio.fileName=txtAudioFile.getText().toString();
                  Global.mPlayer.fileName=fileToplay;
                  lastSavedPlayerPosition=0;
                  txtAudioFile.setText("");
            	Uri filetoPlayUri= Uri.fromFile(new File(folder, Global.currentAya.ayaDataAudio.fileName));
            	DefaultDataSourceFactory dataSourceFactory =new DefaultDataSourceFactory(getApplicationContext(),
            				Util.getUserAgent(getApplicationContext(), "info.ralsafen.quranma"));
            	 ProgressiveMediaSource mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory)
            				.createMediaSource(filetoPlayUri);
            	 Global.mPlayer.mPlayer.prepare(mediaSource);
				 }

			 // A current aya with no file name falls back to the file the player last used.
			 if (Global.currentAya.ayaDataAudio.fileName==null)
			 {
				 Global.currentAya.ayaDataAudio.fileName=Global.mPlayer.fileName;
			 }
			 
    	 	if( new File(folder,Global.currentAya.ayaDataAudio.fileName).exists()==false)
            {
    	 		// Playback pauses while the file is fetched. Only one download runs at a time: if
    	 		// one is already pending, only the indicator is shown.
    	 		btnPause.callOnClick();
	    	 		if (enqueue==-1)
	   	    	      {
	   		        	  // A separate copy of the aya and its file name is kept, so receiverAudio
	   		        	  // can start it once the file arrives even if the current aya changes
	   		        	  // meanwhile.
	   		        	  Global.ayaToPlayAfterDw=new ayaAudio(Global.currentAya.ayaID);
	   		        	  Global.ayaToPlayAfterDw.ayaDataAudio.fileName=Global.currentAya.ayaDataAudio.fileName;
	   		        	  Global.fileToDwName=Global.ayaToPlayAfterDw.ayaDataAudio.fileName;
	   	                  dm=(DownloadManager) getSystemService(DOWNLOAD_SERVICE);
	   	                  String url = AudioManager.getAudioDistantPath() + Global.currentRecitor.folder +"/" + Global.fileToDwName;
	   	                  DownloadManager.Request r = new DownloadManager.Request(Uri.parse(url));
	   	                  r.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, Global.fileToDwName);
	   	                  enqueue = dm.enqueue(r);
	   	              
	  		        }
	    	 		
	   	    	      setActiveDwlDisplay();
		     }
			else
      	    {
				 Global.mPlayer.mPlayer.setPlayWhenReady(true);
			}
     }
	  

	  private void playThis()
     {
			prepareAndDwnlAudioFile();

     }

	
	 /**
	  * Builds one row label set per page for rows 1 to pagesCount - 1, with labels read from the
	  * data of page pageNum + 1. The counter incremented here limits restarts after errors to two.
	  */
	 private ArrayList<ItemDetails> GetSearchResults() {
			Global.listactivityquranRestartCount++;
			int pageNum, SuratnumForThispage, juznum ;
			String juznum2 , SuratName, hizbName;
			ArrayList<ItemDetails> results = new ArrayList<ItemDetails>();
			String DensitySmall="small";
		    
		    try {
				DisplayMetrics displayMetrics = this.getResources().getDisplayMetrics();
				// Sorts the screen density into buckets: below 1.6 is small, above 2.5 is big,
				// anything else is medium. For example, 2.0 is medium and 3.0 is big. Small
				// screens get digits in the juz label, the others get number words from arbeNum.
				float scaleFactor = displayMetrics.density;
				if (scaleFactor<1.6)
					DensitySmall="small";
				else if (scaleFactor>2.5 || scaleFactor<1.6)
					DensitySmall="big";
				else
					DensitySmall="medium";
		    	
		    for (pageNum=1;pageNum<Global.quran_mohammedi.pagesCount ;pageNum++)
		  {

				  SuratnumForThispage=Global.quran_mohammedi.suratnumforpage(pageNum+1);
				
				// The last row uses sura 114. The first row (pageNum + 1 == 2) gets a fixed
				// opening label. Every other row names the sura of page pageNum + 1.
				if (pageNum+1==Global.quran_mohammedi.pagesCount)
					SuratName=" سورة " +  Global.quran_mohammedi.suratDataQuran[114][0];
				else
				{
					if (pageNum+1==Global.quran_mohammedi.pagesCount || pageNum+1==2)
						SuratName="بداية المصحف";
					else
						SuratName=" سورة " +  Global.quran_mohammedi.suratDataQuran[SuratnumForThispage][0];
				}
				
				// Indexes are capped at pagesCount. The juz is (hizb + 1) / 2: hizb 7 and hizb 8
				// both give 4, and hizb 0 gives 0, which is shown as juz 1.
				juznum= (Global.quran_mohammedi.arrquran[(pageNum+1<Global.quran_mohammedi.pagesCount? pageNum+1:Global.quran_mohammedi.pagesCount)][1]+1)/2;

				  if (juznum == 0) 
					if (DensitySmall == "small")
						juznum2 = "الجزء 1";
					else
						juznum2 = "الجزء الأول"; 
				else
				   if (DensitySmall == "small")
				      juznum2 =" الجزء " + juznum;
			      else
			    	juznum2 =" الجزء " + Global.quran_mohammedi.arbeNum[juznum];

				hizbName =" الحزب " + Global.quran_mohammedi.arrquran[(pageNum+1<Global.quran_mohammedi.pagesCount ? pageNum+1: Global.quran_mohammedi.pagesCount)][1];

				 	 // arrquran[p][0] values 1 to 7 add the matching eighth, quarter, half or
				 	 // three-quarter label. Any other value adds the start-of-hizb label.
				 	 if (Global.quran_mohammedi.arrquran[(pageNum+1<Global.quran_mohammedi.pagesCount ? pageNum+1: Global.quran_mohammedi.pagesCount)][0] == 1)
				     hizbName += "  الثمن الأول";
				else if (Global.quran_mohammedi.arrquran[(pageNum+1<Global.quran_mohammedi.pagesCount ? pageNum+1: Global.quran_mohammedi.pagesCount)][0] == 2)
				    hizbName += "  ربع الحزب";
				else if (Global.quran_mohammedi.arrquran[(pageNum+1<Global.quran_mohammedi.pagesCount ? pageNum+1: Global.quran_mohammedi.pagesCount)][0] == 3)
				    hizbName += "  الثمن الثالث";
				else if (Global.quran_mohammedi.arrquran[(pageNum+1<Global.quran_mohammedi.pagesCount ? pageNum+1: Global.quran_mohammedi.pagesCount)][0] == 4)
				    hizbName += "  نصف الحزب";
				else if (Global.quran_mohammedi.arrquran[(pageNum+1<Global.quran_mohammedi.pagesCount ? pageNum+1: Global.quran_mohammedi.pagesCount)][0] == 5)
				    hizbName += "  الثمن الخامس";
				else if (Global.quran_mohammedi.arrquran[(pageNum+1<Global.quran_mohammedi.pagesCount ? pageNum+1: Global.quran_mohammedi.pagesCount)][0] == 6)
				    hizbName += "  ثلاثة أرباع الحزب";
				else if (Global.quran_mohammedi.arrquran[(pageNum+1<Global.quran_mohammedi.pagesCount ? pageNum+1: Global.quran_mohammedi.pagesCount)][0] == 7)
				    hizbName += "  الثمن السابع";
				else
				    hizbName += "  بداية الحزب";
				
				// pages without a hizb mark show only the hizb number
				if (Global.quran_mohammedi.pagesSansMark.indexOf(";" + (pageNum)+";") != -1)
						hizbName = " الحزب " + Global.quran_mohammedi.arrquran[(pageNum+1<Global.quran_mohammedi.pagesCount ? pageNum+1: Global.quran_mohammedi.pagesCount)][1] + "    ";
				
			   // Both the page label and the image number use pageNum, while the other labels come
			   // from page pageNum + 1.
			   String ssfaha=String.valueOf(pageNum);
		
				ItemDetails item = new ItemDetails(); 
				item.settxtjoze(juznum2);
				item.settxtsura( SuratName);
				item.settxthizb(hizbName);
				item.settxtssafha(ssfaha);
				item.setImageNumber(pageNum);
			
				results.add(item);  		
		 }
		} catch (Exception ex) {
			// On any exception the rows built so far are returned. The activity finishes, and it
			// restarts only while the restart counter is 2 or less.
			Log.e("ContentValues", "GetSearchResults: ", ex);
			Intent i=getIntent();
		   	finish();
		   	
		   	if (Global.listactivityquranRestartCount<=2)
		   	   startActivity(i);

		}
			return results;
		}
	 
	 @Override
		public void onRestart() {
		   super.onRestart();
		}

		@Override
	 public void onStop()  {
		 super.onStop();
	    }
	 	  
		@Override
		public void onStart() {
		   super.onStart();
		}

		@Override
		public void onResume() {
		   super.onResume();
		   Global.appInBackGround=false;
			// When the preference has switched away from vertical mode, playback and its timer
			// stop and quranmain replaces this screen. None of the steps below run.
			if (Global.isVertical==false)
			{
				 if (quranPlayerAudio.isPlaying()==true) {
					 Global.mPlayer.mPlayer.setPlayWhenReady(false);
					 Global.mPlayer.mHandlerAudio.removeCallbacks(Global.mPlayer.mUpdateTimeTask);
				 }
				Intent i = new Intent(getApplicationContext(), quranmain.class);
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
					|Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
						|Intent.FLAG_ACTIVITY_NO_ANIMATION
						|Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(i);
				return;
			}

			updateBackgroundColor();

			 final int orientation = getResources().getConfiguration().orientation;
			 screen.setOrientation(orientation);

			// Makes sure the player service is running. If it is already playing, the progress
			// timer is posted again and the current aya is redrawn, since both stop being shown
			// while paused.
			checkAndStartServiceQuranPlayer();
		   if (quranPlayerAudio.isServiceCreated()==true)
		   {
			   if (quranPlayerAudio.isPlaying()==true)
			   {
				   Global.mPlayer.mHandlerAudio.postDelayed(Global.mPlayer.mUpdateTimeTask,quranPlayerAudio.timerRefreshPeriode);
				   drawCurrentAya();

			   }
		   }

			setinVisblemenu();

			Global.quran_mohammedi.loadStoredData();

			AudioManager.updateAudioJsonPrefsAsync(0);
			ImportMsgDialogManager.getDistantNotificationsDataAsync(this);

			if (Global.mPlayer.mlistActivity==null)
		   		Global.mPlayer.mlistActivity=this;
		   
		   // Records a history entry for the page being shown.
		   Global.quran_mohammedi.addHistoryMarkPageNum(Global.quran_mohammedi.CurrentPage,"تصفج");
		   
		   // Runs after loadStoredData, so the saved page and offset are current when the list is
		   // positioned.
		   goToSelectedAya();

		   isVertical= Tools.getInt("vertical",1);
		   overridePendingTransition(0, 0);

		   Global.checkOnLineVersion(this);

		   MsgDialogManager.showNewMsgDialog(getThisActivity(),this);
		}

		/**
		 * Positions the list once. When another screen set actionGo to 1 and an aya is selected,
		 * the aya before it is placed at the top. Otherwise the saved page and offset are
		 * restored. actionGo is reset to 0 so the jump is not repeated.
		 */
		public void goToSelectedAya()
		{
			adapter.notifyDataSetChanged();
			if (Global.actionGo==1 && Global.selectedAya)
			{
				int topX1=  Global.currentSelectedAya.ayaBefore.getY_toDisplayForAya();

				lv2.setSelectionFromTop(Global.currentSelectedAya.ayaBefore.pageNum-1, -topX1);
				Global.quran_mohammedi.addHistoryMarkAyaId(Global.currentSelectedAya.ayaID,"تصفج");
			}
			else
			{
				lv2.setSelectionFromTop(Global.quran_mohammedi.CurrentPage-1, Global.quran_mohammedi.topX);
				Global.quran_mohammedi.addHistoryMarkPageNum(Global.quran_mohammedi.CurrentPage,"تصفج");
			}

			Global.actionGo=0;
		}

		@Override
		public void onPause() {
		   super.onPause();
			// Flagging the background makes the download and playback code leave the views alone.
			Global.appInBackGround=true;
		   // The offset is saved in memory (topX) and in stored data, so goToSelectedAya can
		   // restore the same scroll spot.
		   int currentViewpointAbsoluteY = lv2.getChildAt(0).getTop();
			Global.quran_mohammedi.topX=currentViewpointAbsoluteY; 
			Global.quran_mohammedi.saveCurrentPage(currentViewpointAbsoluteY);
		   Global.quran_mohammedi.addHistoryMarkPageNum(Global.quran_mohammedi.CurrentPage,"تصفج");
		   overridePendingTransition(0, 0);
		}
	
		@Override
		public void onDestroy() {
			  // Cleans up the pending download, the receiver and the player service. Exceptions
			  // are ignored, because unregisterReceiver throws if prepareandexit has already
			  // unregistered the receiver.
			  try{	
	   		   if (dm!=null)
	              dm.remove(enqueue);	
			   unregisterReceiver(receiverAudio);

				  Intent intent = new Intent(this, quranPlayerAudio.class);
				  stopService(intent);
	   		} catch (Exception exq) {
	   		
	   		  
	        		}	
	        
			super.onDestroy();
			overridePendingTransition(0, 0);
		}
		
		@Override
		public void onBackPressed() {
			int currentViewpointAbsoluteY = lv2.getChildAt(0).getTop();
			Global.quran_mohammedi.saveCurrentPage(currentViewpointAbsoluteY);

		    // The first back press only shows the exit snackbar. A second press while it is still
		    // showing exits.
		    if (mSnackbar.isShown()) {
		    	prepareandexit();
		    } else {
		       mSnackbar.show();
		    }
		}

		/**
		 * Cancels any download through the cancel button's handler, unregisters the receiver,
		 * stops the player service, closes every activity in the task and then ends the process.
		 */
		private void prepareandexit() {
			btnCancelDonwload.callOnClick();

			unregisterReceiver(receiverAudio);
					Intent intent = new Intent(this, quranPlayerAudio.class);
					stopService(intent);
			finishAffinity();
			System.exit(0);
		}
		public int getScreenWidth() {
			int screenWidth;
		   Point size = new Point();
		   WindowManager w = getWindowManager();
		        
		   // getSize is used from API 13 on, and the older Display.getWidth below that.
		   if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
		      w.getDefaultDisplay().getSize(size);
		      screenWidth = size.x;
		   } else {
		      Display d = w.getDefaultDisplay();
		      screenWidth = d.getWidth();
		   }      
		   return screenWidth;
		}

		/**
		 * Creates a new marks dialog each time. The list is redrawn on dismissal only when the
		 * dialog set mustRefresh.
		 */
		public void showAyatMarksDialog(boolean showMarks){
		  	dialogMark=new AyatMarks(getThisActivity());
		   dialogMark.dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			   @Override
			   public void onDismiss(DialogInterface arg0) {
				   if (dialogMark.mustRefresh)
				       adapter.notifyDataSetChanged();
			   }
		   });

			   dialogMark.showAyatMarkDialog(showMarks);
		}


		@Override
		protected void notifyDataSetChanged() {
			adapter.notifyDataSetChanged();
		}

		@Override
		protected void setSelectionFromTop() {
			// Tells the scroll handler not to overwrite the audio form, then places the aya before
			// the current one at the top with a negative offset equal to its y.
			setSuratAfterScroll=false;
			lv2.setSelectionFromTop(Global.ayaBeforeCurrentAya.pageNum-1, -Global.ayaBeforeCurrentAya.getY_toDisplayForAya());
		}

		@Override
		protected Context getCurrentActivity() {
			return this;
		}

		@Override
		protected Activity getThisActivity() {
			return this;
		}

	}
