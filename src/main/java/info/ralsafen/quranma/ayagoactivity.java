/*
 * Lists entries built from Global.quran_mohammedi data, filters them by a search box, and in the
 * "انتقال إلى الآية" mode lets the user pick a surat, type an aya number and jump to that aya.
 * onCreate binds the views and calls init(), which reads the intent extras and fills values
 * through prepareTypeView; it then builds MyAdapter from searchResults. The search listener
 * rebuilds searchResults together with searchResultsIndex, which maps each visible row back to its
 * position in values. A row click uses that map to set SuratIndex and SuratMaxAyat, and the Go
 * button reads both to check the number, look the aya up in Global.db, fill the Global selection
 * fields and start the reading activity.
 */
package info.ralsafen.quranma;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import info.ralsafen.quranma.audio.ayaAudio;

import java.util.ArrayList;
import java.util.List;

public class ayagoactivity extends Activity {

	ListView listView; // our listview
	private MyAdapter myAdapter;
	private ListView myList;
	private SearchView sv;
	public TextView txtView;
	private ActionBar actionBar;
	public Button buttongo;
  	public EditText txtAyaInput;
	private ImageView btnBack;
	public TextView txtInfo,txtsuratname;
	public String typeS = "";
	public String frommain = "";
	public List<String> values = new ArrayList<String>();
	public List<String> searchResults = new ArrayList<String>();
	public List<Integer> searchResultsIndex = new ArrayList<Integer>();
	public Integer SuratIndex = 0,SuratMaxAyat=0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The database is created only on a fresh launch and only when the shared Global.db is
		// still null, so a recreated activity keeps the instance that already exists.
		if (savedInstanceState == null) {
			if (Global.db ==null)
				Global.db = new Database(getApplicationContext());
		}
    	
		// Clears any earlier selection, so nothing carries over until the Go button sets a new
		// one.
		Global.selectedAya =false;
		
		Global.currentSelectedAya = null;
		
		setContentView(R.layout.listactivity_ayatgo);
		btnBack = (ImageView) findViewById(R.id.btnBack);
		myList = ((ListView) findViewById(R.id.MyList));
		sv = (SearchView) findViewById(R.id.searchView1);
		txtAyaInput = (EditText) findViewById(R.id.ayatselection);
		txtInfo = (TextView) findViewById(R.id.txtInfo);
		myList.setItemsCanFocus(true);
		txtsuratname = (TextView) findViewById(R.id.txtsuratname);				
		buttongo = (Button) findViewById(R.id.buttonGo);
		// init() must run before the adapter is built, because MyAdapter copies searchResults only
		// in its constructor; building the adapter first would give an empty list.
		init();
		myAdapter = new MyAdapter();
		
		myList.setAdapter(myAdapter);
		myAdapter.notifyDataSetChanged();
		// This looks up the same id as myList, so listView and myList are the same ListView.
		listView = (ListView) findViewById(R.id.MyList);

		
		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}

		});

		sv.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

			@Override
			public boolean onQueryTextSubmit(String query) {
				return false;
			}

			@Override
			public boolean onQueryTextChange(String newText) {
				// Both lists are rebuilt from scratch on every change and stay parallel: entry k
				// of searchResultsIndex is the position in values of entry k of searchResults.
				searchResults.clear();
				searchResultsIndex.clear();
				// The query and the entries in values are both normalised before comparing.
				newText = transformSearchWords(newText);
				// A non-empty query keeps only the matching entries; for example, if entries 1 and
				// 17 of values match, searchResultsIndex becomes [1, 17]. An empty query restores
				// every entry with the indices 0 to n-1.
				if (sv.getQuery().length() != 0) {
					for (int i = 0; i < values.size(); i++) {
						if (transformSearchWords(values.get(i)).contains(newText)) {
							searchResults.add(values.get(i));
							searchResultsIndex.add(i);
						}
					}
				} else
				{
					searchResults.addAll(values);
					for (int i = 0; i < values.size(); i++) 
					{
						searchResultsIndex.add(i);
						   
					}
			
					txtsuratname.setText("اختر سورة من القائمة");
				}

					
					// A new adapter is needed because MyAdapter takes its snapshot of
					// searchResults only when it is constructed, and getCount counts that
					// snapshot.
					myAdapter = new MyAdapter();
					
				myList.setAdapter(myAdapter);
				myAdapter.notifyDataSetChanged();
				myList.invalidateViews();
				myList.refreshDrawableState();
				getWindow().getDecorView().findViewById(android.R.id.content)
						.invalidate();
				
				return false;
			}
		});

		listView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
					
						// position is a row of the filtered list; searchResultsIndex maps it back
						// into values, and +1 turns that zero-based index into the one-based
						// suratDataQuran row that prepareTypeView's loop starts from. For example,
						// row 0 mapped to values index 4 selects suratDataQuran[5]. This local
						// shadows the field, which is why it is copied over through
						// ayagoactivity.this.
						Integer SuratIndex = searchResultsIndex.get(position)+1;
						
						txtsuratname.setText(Global.quran_mohammedi.suratDataQuran[SuratIndex][0]+ 
						" - عدد آياتها "+Global.quran_mohammedi.suratDataQuran[SuratIndex][3]);
						ayagoactivity.this.SuratIndex = SuratIndex;
						// Column 3 is parsed as the surat's aya count and kept as the upper limit
						// that the Go button checks against.
						ayagoactivity.this.SuratMaxAyat = Integer.parseInt(Global.quran_mohammedi.suratDataQuran[SuratIndex][3]);
						txtInfo.setText("");
						txtAyaInput.setText("");
						txtInfo.setText("أدخل رقم الآية.");
					}
				});

		
		buttongo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				quranobjectquery Dquranobjectquery = null; 
				try{
				
					// SuratIndex and SuratMaxAyat stay 0 until a row is clicked, so before that
					// any positive number takes the first branch. Empty or non-numeric input makes
					// parseInt throw, and the catch below shows the prompt instead.
					Integer suraIndex = ayagoactivity.this.SuratIndex,
							ayaNumber = Integer.parseInt(txtAyaInput.getText().toString());
					// Example: with SuratMaxAyat 7, input 8 shows the limit message, 0 shows the
					// prompt, and 1 to 7 go on to the database lookup.
					if (ayaNumber>ayagoactivity.this.SuratMaxAyat){
						txtInfo.setText("أدخل رقم آية أصغر من "+ayagoactivity.this.SuratMaxAyat+" عدد آيات السورة .");
					}else if (ayaNumber==0) {
						txtInfo.setText("أدخل رقم آية.");
					}else{	
						// The database is opened only around this one query, and the aya number is
						// passed through quranNumCrypt before the search.
						Global.db.open();
						Dquranobjectquery = Global.db.SearchAyaInQuran(suraIndex,Global.db.quranNumCrypt(ayaNumber)); 
						Global.db.close();
						if (Dquranobjectquery!=null){
						
								ayaAudio auy = new ayaAudio();
								// Turns the surat-local aya number into the ID that ayaAudio uses;
								// from here on that ID, not the typed number, drives the
								// selection. The Global fields are all set before
								// launchQuranActivity, so the started activity finds them ready.
								ayaNumber = auy.getAyaIDFromAyaNumSuraNum(ayaNumber,suraIndex);

								Global.currentSelectedAya =  new ayaAudio(ayaNumber);	
									
								Global.currentSelectedAya.getAyaXY( ayaNumber);
								Global.selectedAya = true;
								Global.currentSelectedAya.calculateAyaBefore(); 
								Global.actionGo=1;
								launchQuranActivity();
								
						}else{
							
							txtInfo.setText("لا توجد آية موافقة للمعطيات التي تم إدخالها.");
						}
					}
				}catch (Exception e){
					// Any exception in the block, whether from parsing or from the lookup, ends
					// here with the same prompt.
					txtInfo.setText("أدخل رقم آية.");
				}	
			}
		});
		
		txtAyaInput.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Clears the previous message as soon as the user edits the aya number.
				txtInfo.setText("");
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,  int after) {
				
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
				
			}
		});
		
		
		
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		
		getMenuInflater().inflate(R.menu.menu_pushsms_actionbar,menu);

		getActionBar().setDisplayShowHomeEnabled(true);
		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setDisplayShowTitleEnabled(true);
		return super.onCreateOptionsMenu(menu);
	
		
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		
		return super.onPrepareOptionsMenu(menu);
	}
	
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// On a touch-down outside the focused EditText's visible bounds, focus is cleared and the
		// soft keyboard is hidden. The event is still passed on, so the touched view receives it
		// as well.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			View v = getCurrentFocus();
			if (v instanceof EditText) {
				Rect outRect = new Rect();
				v.getGlobalVisibleRect(outRect);
				if (!outRect.contains((int) event.getRawX(), (int) event.getRawY())) {
					v.clearFocus();
					
					InputMethodManager imm = (InputMethodManager) getSystemService(
							Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				}
			}
		}
		return super.dispatchTouchEvent(event);
	}
	
	
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back is consumed and closes the screen only when the event's action is ACTION_UP; every
		// other key goes to the default handling.
		if ((event.getAction() == KeyEvent.ACTION_UP)) {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				
				this.finish();
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Caches the caption TextView in the row's tag, so recycled rows skip findViewById.
	 */
	class ViewHolder {
		TextView caption;
	}

	class ListItem {

		String caption;

	}



	/**
	 * getCount uses the myItems copy made in the constructor, while getView reads searchResults
	 * directly. The two agree only while searchResults is unchanged since construction, which is
	 * why the query listener builds a new adapter on every change. getItem and getItemId both
	 * return the position.
	 */
	public class MyAdapter extends BaseAdapter {

		public ArrayList myItems = new ArrayList();

		private LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		public MyAdapter() {
			myItems.clear();

			for (int i = 0; i < searchResults.size(); i++) {

				ListItem el = new ListItem();
				el.caption = searchResults.get(i).toString();
				myItems.add(el);

			}
		}

		public int getCount() {
			return myItems.size();
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();

				convertView = mInflater.inflate(R.layout.itemlist, null);

				holder.caption = (TextView) convertView
						.findViewById(R.id.ItemCaption);

				convertView.setTag(holder);

			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.caption.setText(searchResults.get(position));
			holder.caption.setId(position);

			return convertView;
		}
	}

	/**
	 * Maps three alef forms to a plain alef, so a query matches whichever form it is typed with;
	 * for example "إبراهيم" becomes "ابراهيم". Both the query and each entry pass through this
	 * before comparison.
	 */
	public String transformSearchWords(String text) {
		text = text.replace("أ", "ا");
		text = text.replace("إ", "ا");
		text = text.replace("آ", "ا");
		return text;
	}
 
	/**
	 * With no extras, typeS stays "", so prepareTypeView matches no branch and adds no rows.
	 * Copying values into searchResults afterwards makes the first adapter show the full list.
	 */
	public void init() {
		Bundle extras = getIntent().getExtras(); 
		
		if (extras != null) { 
			this.typeS = (String) extras.get("type");
			this.frommain = (String) extras.get("frommain");
		} 

		prepareTypeView();
		searchResults.clear();
		searchResults.addAll(values);

	}

	/**
	 * Stores the page as the current one, resets topX to 0, then saves, so the saved state uses
	 * the new page.
	 */
	public void gotoPosition(int page) {
		Global.quran_mohammedi.CurrentPage = page;
		Global.quran_mohammedi.topX = 0;
		Global.quran_mohammedi.saveCurrentPage(0);
	}

	/**
	 * The target activity depends on Global.isVertical. REORDER_TO_FRONT brings an existing
	 * instance of it forward rather than stacking a new one, and NO_ANIMATION skips the
	 * transition.
	 */
	private void launchQuranActivity() {
		if (Global.isVertical){
			Intent intent = new Intent(this, listactivityquran.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			startActivity(intent);
		}else{
			Intent intent = new Intent(this, quranmain.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			startActivity(intent);
		}
	}

	/**
	 * Fills values according to typeS, reading the Global.quran_mohammedi arrays from index 1.
	 * Only the "joze" branch clears values first, and only the last branch also fills
	 * searchResultsIndex, with i-1 per row, matching the identity map that the empty search
	 * builds. In "joze" mode there are ahzabCount/2 rows, and row i reads the description at
	 * (i-1)*2+1: i=1 reads index 1, i=2 reads index 3.
	 */
	public void prepareTypeView() {
		txtView = (TextView) findViewById(R.id.textDialog40);
		if (typeS.equals("surat")) {
			for (int i = 1; i < Global.quran_mohammedi.suratCount + 1; i++) {
				values.add(" " + i + " - سورة  " + Global.quran_mohammedi.suratDataQuran[i][0]
						+ "  " + Global.quran_mohammedi.suratDataQuran[i][2]);

			}
		} else if (typeS.equals("joze")) {
			txtView.setText("قائمة الأجزاء");
			values.clear();
			for (int i = 1; i < Global.quran_mohammedi.ahzabCount / 2 + 1; i++) {
				values.add(i + " -  الجزء " + Global.quran_mohammedi.arbeNum[i] + "  - "
						+ Global.quran_mohammedi.ahzabStartDescription[(i - 1)*2+1] + ".. ");
			}
		} 
		
		else if (typeS.equals("hizb")) {
			txtView.setText("قائمة الأحزاب");
			for (int i = 1; i < Global.quran_mohammedi.ahzabCount + 1; i++) {
				values.add(i + " -  الحزب " + Global.quran_mohammedi.arbeNum[i] + "  - "
						+ Global.quran_mohammedi.ahzabStartDescription[i] + ".. ");
			}
		} else if (typeS.equals("pages")) {
			txtView.setText("قائمة الصفحات");
			for (int i = 1; i < Global.quran_mohammedi.pagesCount + 1; i++) {
				values.add("صفحة رقم  " + i);
			}
		} else if (typeS.equals("انتقال إلى الآية")) {
			txtView.setText("انتقال إلى الآية");
			for (int i = 1; i < Global.quran_mohammedi.suratCount + 1; i++) {
				values.add(" " + i + " - سورة  " + Global.quran_mohammedi.suratDataQuran[i][0]
						+ "  " + Global.quran_mohammedi.suratDataQuran[i][2]);
				searchResultsIndex.add(i-1);
			}
		}
		
		
	}
}
