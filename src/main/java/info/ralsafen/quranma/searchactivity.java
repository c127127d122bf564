/*
 * Runs a delayed text search over the Quran database and lists the matching verses; tapping a
 * result stores that verse in shared Global state and opens the reading screen. Typed text goes
 * from the SearchView to afterTextChanged, which waits 500 ms and then calls searchText.
 * searchText checks the characters, normalizes the text and runs searchForString once, or twice
 * when alef variants can be folded, then merges the results and removes duplicates by sura and
 * aya. It fills three parallel lists: MyAdapter reads two of them by index, and gotoPosition reads
 * the third, which holds "sura:aya:page" keys. Global.db is opened around each query and closed
 * after it, and Global.quran_mohammedi.SearchText keeps the query so onResume can restore it.
 */
package info.ralsafen.quranma;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import info.ralsafen.quranma.audio.ayaAudio;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class searchactivity extends Activity {
	
	private ImageView btnBack ;
	private CheckBox chkBExactWords ;
	public TextView resTxtCount ;
	public TextView txtView ;
	private MyAdapter myAdapter;
	private ListView myList;
	private ActionBar actionBar;

	
    
    /**
     * Set by init from the intent extra "type", or "search" when there are no extras;
     * prepareTypeView prepares the list only for "search".
     */
    public String typeS="";
	public String frommain="";
	/**
	 * The last normalized query and checkbox state, which searchText compares against so it can
	 * skip repeated work; lastSearchText is stored after convertEquiv and may then lose one
	 * separator at each end.
	 */
	public String lastSearchText="";
	public boolean lastCheckBoxValue=false;
	
	/**
	 * Keys of the form "sura:aya:page", filled in the same loop as searchResults, so list row i
	 * maps to entry i here.
	 */
	public List<String> searchResultsTxt  = new ArrayList<String>();
    public List<String> values  = new ArrayList<String>();

	
    /**
     * Bound to the main looper so the delayed search runs on the UI thread, where it updates
     * views.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * The pending delayed search, replaced on every text change so that only the newest one runs.
     */
    Runnable workRunnable;
    public List<String> searchResults  = new ArrayList<String>();
    public List<String> searchResults_positions  = new ArrayList<String>();

    ListView listView;
    
	@Override
    protected void onCreate(Bundle savedInstanceState) {
		
		
    	super.onCreate(savedInstanceState);
	    	setContentView(R.layout.searchactivity);

		    Global.selectedAya=false;
		  	Global.currentSelectedAya=null;
		  	
		    btnBack  = (ImageView) findViewById(R.id.btnBack);
		    myList = (ListView)findViewById(R.id.MyList);
		    sv= (SearchView) findViewById(R.id.searchView1);
		    resTxtCount =(TextView) findViewById(R.id.txtResCount);
		    
	        chkBExactWords = (CheckBox) findViewById(R.id.checkboxExactWords);
	        
	        // Toggling the checkbox reruns the search at once; searchText does not skip it because
	        // lastCheckBoxValue no longer matches.
	        chkBExactWords.setOnClickListener(new View.OnClickListener() {

				public void onClick(View args0) {
					String s = sv.getQuery().toString();
					searchText(s);
				}
	        });
	      
		    
		    // Runs before the adapter is built because prepareTypeView clears the result lists
		    // that the adapter constructor copies.
		    init();
		    
	        myAdapter = new MyAdapter();
	        myList.setAdapter(myAdapter);
		       
	        listView = (ListView) findViewById(R.id.MyList);
	        

		
    	btnBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

    	sv.setOnQueryTextListener(new SearchView.OnQueryTextListener() {


			// Returning false keeps SearchView's default handling; the search itself is delayed
			// through afterTextChanged.
			@Override
			public boolean onQueryTextChange(String s) {
				afterTextChanged(s);
				return false;
			}
			@Override
			public boolean onQueryTextSubmit(String arg0) {
				return false;
			}
	    });
	    
	    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	        @Override
	        public void onItemClick(AdapterView<?> adapter, View v, int position, long id) {
	        	// position indexes searchResultsTxt, which has the same order as the displayed
	        	// rows; finish() removes this screen once the reader is launched.
	        	gotoPosition(searchResultsTxt.get(position));
	        	finish();

	        }
	    });
    } 

    
    /**
     * Delays the search. For example, if three letters are typed less than 500 ms apart, each
     * change cancels the earlier runnable, and only one search runs, with the final text.
     */
    private void afterTextChanged(final String s) {
	    // cancel previous runnable
	    handler.removeCallbacks(workRunnable);
	    // create new runnable and keep reference
	    workRunnable = new Runnable() {
	        @Override
	        public void run() {
	        	searchText(s);
	        }
	    };
	    handler.postDelayed(workRunnable, 500 /*delay*/);
	}
	
	
	
	/**
	 * Returns true only when deconvertEquiv leaves the text unchanged; any character it would map
	 * counts as unsupported, and searchText then shows a message instead of searching.
	 */
	private boolean checkInvalidCar(String s){
		String extractword = Global.db.deconvertEquiv(s);	
		if(!s.equals(extractword)){
			return false;
		}
		return true;
	}

	public void searchText(String s){
		
		if(checkInvalidCar(s)){
			String truncesp = Global.db.whiteSpace;
			String newString = Global.db.convertEquiv(s);

			String s2 = s.trim();
			Global.quran_mohammedi.SearchText = s2;

			// Does nothing when both the normalized text and the exact-words setting match the
			// previous run.
			if(!lastSearchText.equals(newString) || lastCheckBoxValue!= chkBExactWords.isChecked()){
				lastSearchText = newString;
				lastCheckBoxValue = chkBExactWords.isChecked();
				// Text of two or fewer characters that contains the separator, such as one letter
				// followed by a separator, clears the results and the count.
				if(newString.length()<=2 && newString.contains(truncesp)){
					searchResults_positions.clear();
					searchResults.clear();
					
					searchResultsTxt.clear();
					
					resTxtCount.setText(" ");
				}
				else{
					// A single-character query falls to the else branch and clears the lists
					// without querying.
					if(newString.length()>1){
						// Strips at most one separator from each end, so the LIKE-style patterns
						// below are not built around a stray edge separator.
						if(lastSearchText.contains(truncesp)){
							if(lastSearchText.startsWith(truncesp)){
								lastSearchText = lastSearchText.substring(1);
							}
							
	
							if(lastSearchText.endsWith(truncesp)){
								lastSearchText = lastSearchText.substring(0,lastSearchText.length()-1);
							}
						}
						
						List<quranobjectquery> resf = new ArrayList<quranobjectquery>();
						
                        // Each searchForString call is wrapped in open/close because its queries
                        // need an open database.
                        Global.db.open();

						List<quranobjectquery> all=searchForString(lastSearchText, chkBExactWords.isChecked());
						
                        Global.db.close();

						if(all.size()!=0){
							resf.addAll(all);
						}
	
						// A second pass runs with alef variants folded, but only when folding
						// actually changes the text.
						String s3 = transformSearchWords(lastSearchText);
						if(!s3.equals(lastSearchText)){
                            Global.db.open();

							List<quranobjectquery> all2 = searchForString(s3, chkBExactWords.isChecked());
                                    Global.db.close();

							if(all2.size()!=0){
								resf.addAll(all2);
							}
						}

						// Duplicates are removed after both passes, so for a verse found by both,
						// the hit from the original text is kept.
						List<quranobjectquery> resres = selectDistinct(resf);
							
						searchResults_positions.clear();
						searchResults.clear();
						
						searchResultsTxt.clear();
						
						for(int i=0;i<resres.size();i++){
							searchResults.add(Global.db.deconvertEquiv(resres.get(i).wordRes));
							// The row label combines the sura name from suratDataQuran, the aya
							// number decoded by quranNumUncript, and the page number.
							searchResults_positions.add("سورة: " +Global.quran_mohammedi.suratDataQuran[resres.get(i).suratNum][0]   + "، " + " آية رقم: "+ Global.db.quranNumUncript(resres.get(i).ayatNum)  + "، " + " صفحة رقم: "+  resres.get(i).PageNum);
							// Stores ayatNum still encoded; gotoPosition decodes it when the row
							// is tapped.
							searchResultsTxt.add(resres.get(i).suratNum+":"+resres.get(i).ayatNum+":"+resres.get(i).PageNum);
						}
						resTxtCount.setText(" عدد نتائج البحث: "+resres.size());
								

					}
					else{
						searchResults_positions.clear();
						searchResults.clear();
						resTxtCount.setText(" ");
					}
				}
                listView.invalidateViews();
				// The adapter is rebuilt because MyAdapter copies the lists into myItems only in
				// its constructor, and getCount reads that copy.
				myAdapter = new MyAdapter();
		        myList.setAdapter(myAdapter);
		        myAdapter.notifyDataSetChanged();
                Global.db.close();

			}
		}
		else{
			resTxtCount.setText("كلمات البحث تحتوي على حروف غير متوافقة مع نص المصحف :"+s);
		}
	}
	
	
	/**
	 * Builds '%' wildcard patterns around the separator and collects every match, which can
	 * include duplicates that the caller removes. For a one-word query w, the first three patterns
	 * match w as the first word, the last word, or a middle word.
	 */
	public List<quranobjectquery> searchForString(String txt, boolean exact){
		String truncesp = Global.db.whiteSpace;
		List<quranobjectquery> resf = new ArrayList<quranobjectquery>();
		
		List<quranobjectquery> res_one_space_words = new ArrayList<quranobjectquery>();

		List<quranobjectquery> all = Global.db.SearchOneWordInQuran(txt+truncesp+"%");
		if(all.size()!=0){
			resf.addAll(all);
		}
		
		List<quranobjectquery> all2 = Global.db.SearchOneWordInQuran("%"+truncesp+txt);
		if(all2.size()!=0){
			resf.addAll(all2);
		}
		List<quranobjectquery> all3 = Global.db.SearchOneWordInQuran("%"+truncesp+txt+truncesp+"%");
		if(all3.size()!=0){
			resf.addAll(all3);
		}
		
		// Without exact matching, partial-word matches are added: prefixes, suffixes and text next
		// to a separator.
		if(!exact){
							
			List<quranobjectquery> all4 = Global.db.SearchOneWordInQuran(txt+"%");
			if(all4.size()!=0){
				resf.addAll(all4);
			}
			
			
			List<quranobjectquery> all5 = Global.db.SearchOneWordInQuran("%"+txt);
			if(all5.size()!=0){
				resf.addAll(all5);
			}
			
			List<quranobjectquery> all6 = Global.db.SearchOneWordInQuran("%"+truncesp+txt+"%");
			if(all6.size()!=0){
				resf.addAll(all6);
			}

			List<quranobjectquery> all7 = Global.db.SearchOneWordInQuran("%"+txt+truncesp+"%");
			if(all7.size()!=0){
				resf.addAll(all7);
			}
			

			
		}
		// For multi-word text such as "a sep b", s1 becomes "a sep%sep b", which matches the words
		// in order as whole words with any text between them.
		if(txt.contains(truncesp)){
			String s1 = txt.replace(truncesp, truncesp+"%"+truncesp);
			
			List<quranobjectquery> all8 = Global.db.SearchOneWordInQuran("%"+truncesp+s1+truncesp+"%");
			if(all8.size()!=0){
				resf.addAll(all8);
			}

			
			// s2 puts a bare '%' between the words, so they only need to appear in order, even
			// inside longer words.
			String s2 = txt.replace(truncesp, "%");

			List<quranobjectquery> all9 = Global.db.SearchOneWordInQuran("%"+s2+"%");
			if(all9.size()!=0){
				if(!exact){
					resf.addAll(all9);
				}
				else{
					// In exact mode, each query word wrapped in ", " must occur in ", " plus
					// wordRes; the prepended ", " lets the first entry of wordRes match too.
					String[] arra = txt.split(truncesp);
					List list = Arrays.asList(arra);

					for(int i=0;i<all9.size();i++){
											
						boolean res=true;
						String s5 = ", "+all9.get(i).wordRes ;
						for(int j=0;j<list.size();j++){
							String s4 = ", "+ (String)list.get(j)+", ";

							if(!s5.contains(s4)){
								res=false;
							}
						}

						if(res){
							resf.add(all9.get(i));
						}
					}
					
				}
			}			
			
		}
		else{
			
			// A single word in non-exact mode also matches anywhere in the text.
			if(!exact){
								
				List<quranobjectquery> all9 = Global.db.SearchOneWordInQuran("%"+txt+"%");
				if(all9.size()!=0){
					resf.addAll(all9);
				}
			}
		}
		
		return resf;
	}
	

	
	/**
	 * A tap outside the focused EditText clears its focus and hides the keyboard; the event is
	 * still passed on to super, so the tap takes effect as usual.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
	    if (event.getAction() == MotionEvent.ACTION_DOWN) {
	        View v = getCurrentFocus();
	        if (v instanceof EditText) {
	            Rect outRect = new Rect();
	            v.getGlobalVisibleRect(outRect);
	            if (!outRect.contains((int)event.getRawX(), (int)event.getRawY())) {
	                v.clearFocus();
	                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
	                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
	            }
	        }
	    }
	    return super.dispatchTouchEvent( event );
	}


	

	@Override
    protected void onResume() {
        super.onResume();
        // Calling setQuery with submit true triggers onQueryTextChange, so the saved query is
        // searched again after the usual delay.
        if (Global.quran_mohammedi.SearchText != null) {
	        sv.setQuery(Global.quran_mohammedi.SearchText, true);
		}
    	Global.selectedAya=false;
    	Global.currentSelectedAya=null;
    	        
    }
    

    @Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_pushsms_actionbar, menu);
		getActionBar().setDisplayShowHomeEnabled(true);
		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setDisplayShowTitleEnabled(true);
		
		return super.onCreateOptionsMenu(menu);
	}

	

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		return super.onPrepareOptionsMenu(menu);
	}

    
    /**
     * Finishes on a back key event whose action is ACTION_UP; other events get the default
     * handling.
     */
    @Override  
    public boolean onKeyDown(int keyCode, KeyEvent event) 
    {
    	if (event.getAction() == KeyEvent.ACTION_UP) {
	        switch (keyCode) {
		    	case KeyEvent.KEYCODE_BACK:
		    		finish();
		    		return true;
		    	default:
		    		break;
	        }
    	}
        return super.onKeyDown(keyCode, event);
    }
    
	/**
	 * Keeps the first entry for each sura:aya pair, tracked in one string. The leading '-' stops
	 * partial matches: with alreadyIn "-11:5-", the key "1:5-" is looked up as "-1:5-", which is
	 * absent, so aya 1:5 is still added.
	 */
	public List<quranobjectquery> selectDistinct(List<quranobjectquery> all){
		List<quranobjectquery> finalList = new ArrayList<quranobjectquery>();
		String alreadyIn="-";
		for (int i = 0;i<all.size();i++){
			
			String ss = all.get(i).suratNum +":" + all.get(i).ayatNum +"-";
			if(!alreadyIn.contains("-"+ss)){
				alreadyIn = alreadyIn + ss;
				finalList.add(all.get(i));
			}
		}
		return finalList;
	}
	
	
	/**
	 * Replaces the three hamza and madda alef forms with a bare alef, then applies the same
	 * convertEquiv mapping as searchText.
	 */
	public String transformSearchWords(String text){
		text = text.replace("أ", "ا");
		text = text.replace("إ", "ا");
		text = text.replace("آ", "ا");
		text = Global.db.convertEquiv(text);
		return text;
	}
	
	class ViewHolder {
	    TextView caption;
	    TextView caption_position_search;

	}

	/**
	 * getCount uses the snapshot taken in the constructor, while getView reads searchResults
	 * directly, so the two must stay the same length until the next rebuild.
	 */
	public class MyAdapter extends BaseAdapter {
	    
	    private LayoutInflater mInflater;
	    public ArrayList myItems = new ArrayList();

	    public MyAdapter() {
	        mInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        	myItems.clear();
        	
        	for(int i =0 ; i< searchResults.size();i++){
        		ListItem newItem = new ListItem();
                newItem.caption = searchResults.get(i).toString();
                newItem.position_search =searchResults_positions.get(i).toString();
                myItems.add(newItem);

        	}
        	notifyDataSetChanged();

	    }

	    public int getCount() {
	        return myItems.size();
	    }

	    /**
	     * Returns the position itself, not a data object; the click handler looks rows up by
	     * position.
	     */
	    public Object getItem(int position) {
	        return position;
	    }

	    public long getItemId(int position) {
	        return position;
	    }

	    public View getView(int position, View convertView, ViewGroup arg2) {
	        ViewHolder holder;
	        
	        //First let's verify the convertView is not null
	        if (convertView == null) {
	            //This a new view we inflate the new layout
	            convertView = mInflater.inflate(R.layout.itemqshjp, null);
	            //Now we can fill the layout with the right values
	            holder = new ViewHolder();
	            holder.caption = (TextView) convertView.findViewById(R.id.ItemCaption);
	            holder.caption_position_search = (TextView) convertView.findViewById(R.id.positioncaption);

	            convertView.setTag(holder);
	        } else {
	            holder = (ViewHolder) convertView.getTag();
	        }

	        holder.caption.setText(searchResults.get(position));
	        holder.caption.setId(position);

	        holder.caption_position_search.setText(searchResults_positions.get(position));
	        holder.caption_position_search.setId(position);

	        
	        return convertView;
	    }
	}
	
	
	class ListItem {
	    String caption;
	    String position_search ;

	}

	
	/**
	 * Uses "search" when the intent has no extras, then prepares the view for that type.
	 */
	public void init(){
		Bundle extras = getIntent().getExtras();
		if(extras!=null) {
			typeS = (String)extras.get("type");
			
		}
		else
			typeS="search";
	 
		prepareTypeView();
				
      }


	
	/**
	 * Parses a "sura:aya:page" key, decodes the aya number, and resolves the global aya id. It
	 * then publishes the selection in Global, sets and saves the current page with scroll reset to
	 * 0, and sets actionGo to 1 before opening the reader.
	 */
	public void gotoPosition(String onePositionTxt){
		List<String> one=  Arrays.asList(onePositionTxt.split(":"));
		ayaAudio oneAya = new ayaAudio();
		int positionAya = oneAya.getAyaIDFromAyaNumSuraNum(Global.db.quranNumUncript(Integer.parseInt(one.get(1))), Integer.parseInt(one.get(0)));
	
		Global.currentSelectedAya=new ayaAudio(positionAya);

		Global.currentSelectedAya.getAyaXY(positionAya);
    	Global.selectedAya=true;
    	
    	Global.currentSelectedAya.calculateAyaBefore();
				
		
		Global.quran_mohammedi.CurrentPage=Global.currentSelectedAya.pageNum;
    	Global.quran_mohammedi.topX=0;
    	Global.quran_mohammedi.saveCurrentPage(0);

		Global.actionGo =1;
		launchQuranActivity();
    }
	
	
	/**
	 * Picks the list reader or the page reader from Global.isVertical;
	 * FLAG_ACTIVITY_REORDER_TO_FRONT brings an existing instance forward instead of stacking a new
	 * one.
	 */
	private void launchQuranActivity(){
		if(Global.isVertical){
	    	Intent Explicite01 = new Intent (searchactivity.this, listactivityquran.class);
			Explicite01.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			Explicite01.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			startActivity(Explicite01);
		}
		else{
	    	Intent Explicite01 = new Intent (searchactivity.this, quranmain.class);
			Explicite01.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			Explicite01.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			startActivity(Explicite01);
		}
		
	}

	/**
	 * For the "search" type, empties both display lists, labels the text view, and shows the
	 * result count.
	 */
	public void prepareTypeView(){
  		txtView =(TextView) findViewById(R.id.textDialog40);		
  		
		if(typeS.equals("search")){
			searchResults.clear();
			searchResults_positions.clear();
			values.add("");
			txtView.setText("search");
			resTxtCount.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Assigned in onCreate before any listener that reads it is registered.
	 */
	SearchView sv;

}
