/*
 * Shows a searchable list of suras, juz, hizb or pages, picked by the "type" intent extra, and
 * jumps the reader to the chosen entry. init fills values with captions and searchResultsIndex
 * with each caption's original index. The search listener filters both lists in step and rebuilds
 * the adapter, which reads captions from searchResults. A click maps the visible row back through
 * searchResultsIndex, gotoPosition stores the target in Global state and may open the reader
 * activity, then this activity finishes.
 */
package info.ralsafen.quranma;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import info.ralsafen.quranma.audio.ayaAudio;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("deprecation")
public class listactivity extends Activity {

  public TextView txtView;
  private ListView myList;
  public String typeS = "", frommain = "";
  public List<String> values = new ArrayList<String>();
  public List<String> searchResults = new ArrayList<String>();
  public List<Integer> searchResultsIndex = new ArrayList<Integer>();
  private MyAdapter myAdapter;
  ListView listView;
  SearchView sv;
  private ActionBar actionBar;
  private ImageView btnBack;

  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.listactivity);

    // Clears any aya selection left from an earlier visit, so only a sura pick in gotoPosition
    // sets one.
    Global.selectedAya = false;
    Global.currentSelectedAya = null;
    myList = (ListView) findViewById(R.id.MyList);
    sv = (SearchView) findViewById(R.id.searchView1);
    btnBack = (ImageView) findViewById(R.id.btnBack);
    myList.setItemsCanFocus(true);

    // ***************************** buildLists
    init();
    myAdapter = new MyAdapter();
    myList.setAdapter(myAdapter);
    myAdapter.notifyDataSetChanged();
    listView = (ListView) findViewById(R.id.MyList);

    // ***************************** SearchListen
    sv.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

      @Override
      public boolean onQueryTextSubmit(String query) {
        return false;
      }

      @Override
      public boolean onQueryTextChange(String newText) {
        // Both lists are rebuilt together so position i in searchResults has its original index at
        // position i in searchResultsIndex.
        searchResults.clear();
        searchResultsIndex.clear();
        if (sv.getQuery().length() != 0) {
          for (int i = 0; i < values.size(); i++) {
            // Plain substring match on the caption, so typing 12 in the page list matches pages
            // 12, 112 and 120 among others.
            if (values.get(i).contains(newText)) {
              searchResults.add(values.get(i));
              searchResultsIndex.add(i);
            }
          }
        } else {
          // An empty query restores the full list with identity indices 0..size-1.
          searchResults.addAll(values);
          for (int i = 0; i < values.size(); i++)
            searchResultsIndex.add(i);
        }
        // A new adapter is created because MyAdapter snapshots the results only in its
        // constructor.
        myAdapter = new MyAdapter();
        myList.setAdapter(myAdapter);
        myAdapter.notifyDataSetChanged();
        myList.invalidateViews();
        myList.refreshDrawableState();
        getWindow().getDecorView().findViewById(android.R.id.content).invalidate();
        return false;
      }
    });

    // ***************************** close
    btnBack.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        listactivity.this.finish();
      }
    });

    // ***************************** find

    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row position is in the filtered list, while the stored index is the position in the
        // full list; e.g. searching "2" in pages puts page 2 at row 0 with index 1.
        int index = searchResultsIndex.get(position);

        gotoPosition(index);
        listactivity.this.finish();
      }
    });

  }

  // ------------------------------------------------OPTION

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.menu_pushsms_actionbar, menu);
    // add the custom view to the action bar
    getActionBar().setDisplayShowHomeEnabled(true);
    getActionBar().setDisplayHomeAsUpEnabled(true);
    getActionBar().setDisplayShowTitleEnabled(true);

    return super.onCreateOptionsMenu(menu);
  }

  @Override
  public boolean onPrepareOptionsMenu(Menu menu) {
    return super.onPrepareOptionsMenu(menu);
  }

  @SuppressWarnings("deprecation")
  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Back finishes the activity when the event is an up action; other keys fall through to the
    // default handling.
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

  @Override
  public boolean dispatchTouchEvent(MotionEvent ev) {
    // A touch that starts outside the focused text field, such as the search box's input, drops
    // its focus and hides the soft keyboard.
    if (ev.getAction() == MotionEvent.ACTION_DOWN) {
      View v = getCurrentFocus();
      if (v instanceof EditText) {
        Rect outRect = new Rect();
        v.getGlobalVisibleRect(outRect);
        if (!outRect.contains((int) ev.getRawX(), (int) ev.getRawY())) {
          v.clearFocus();
          InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
          imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
      }
    }
    // The event is still passed on, so the touched view handles it as usual.
    return super.dispatchTouchEvent(ev);
  }

  /**
   * Folds the three hamza and madda alef forms into plain alef.
   */
  public String transformSearchWords(String s) {
    return s.replace("أ", "ا").replace("إ", "ا").replace("آ", "ا");
  }

  public void init() {
    Bundle extras = getIntent().getExtras();
    // Without extras typeS stays empty, no branch in prepareTypeView matches and the list stays
    // empty.
    if (extras != null) {
      typeS = (String) extras.get("type");
      frommain = (String) extras.get("frommain");
    }
    prepareTypeView();
    searchResults.clear();
    // Starts unfiltered; prepareTypeView has already filled searchResultsIndex in step with
    // values.
    searchResults.addAll(values);

  }

  /**
   * Records in Global state where the reader should open, then, when the frommain extra was
   * present, starts the reader activity chosen by the vertical setting. index is zero-based, so
   * entry n of each list arrives as index n-1.
   */
  public void gotoPosition(int index) {
    String rout = "";
    int ayaNumAtCurrentSuraFirstPage = -1;
    if (typeS.equals("surat")) {
      // For suras the value comes from column 1 of row index+1 of suratDataQuran.
      rout = String.valueOf(Integer.valueOf(Global.quran_mohammedi.suratDataQuran[index + 1][1]));

    } else if (typeS.equals("joze")) {
      // Juz and hizb pass the one-based number and subtract one from the returned value.
      rout = String.valueOf(Global.quran_mohammedi.jozenumforpage(index+1) - 1);
    } else if (typeS.equals("hizb")) {
      rout = String.valueOf(Global.quran_mohammedi.hizbnumforpage(index+1) - 1);
    } else if (typeS.equals("pages")) {
      rout = String.valueOf(index + 1);
    }
    Global.actionGo = 0;
    if (typeS.equals("surat")) {
      // A sura pick looks up the aya ID of aya 1 in that sura, makes it the selected aya along
      // with its position and preceding aya, and sets actionGo to 1 rather than setting a page.
      ayaNumAtCurrentSuraFirstPage = new ayaAudio().getAyaIDFromAyaNumSuraNum(1, index+1);
      Global.currentSelectedAya = new ayaAudio(ayaNumAtCurrentSuraFirstPage);
      Global.currentSelectedAya.getAyaXY(ayaNumAtCurrentSuraFirstPage);
      Global.selectedAya = true;
      Global.currentSelectedAya.calculateAyaBefore();
      Global.actionGo =1;
    } else { // other list types jump straight to the page
      Global.selectedAya = false;
      Global.quran_mohammedi.CurrentPage = Integer.parseInt(rout);
      Global.quran_mohammedi.topX = 0;
      Global.quran_mohammedi.saveCurrentPage(0);
    }

    // The vertical preference defaults to 1, which opens listactivityquran; any other value opens
    // quranmain.
    int vert = Tools.getInt("vertical", 1);
    if (frommain != null )
      if (vert == 1) {
        Intent i = new Intent(this.getBaseContext(), listactivityquran.class);
        i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivityForResult(i, 0);
      } else {
        Intent i = new Intent(this.getBaseContext(), quranmain.class);
        i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivityForResult(i, 0);
      }
  }

  /**
   * Builds one caption per entry and records its zero-based index; every branch adds to values and
   * searchResultsIndex in the same order.
   */
  public void prepareTypeView() {
    txtView = (TextView) findViewById(R.id.textDialog40);

    if (typeS.equals("surat")) {
      sv.setQueryHint("بحث في قائمة السور....");
      // Suras run from 1 to suratCount; each caption uses columns 0 and 2 of its row.
      for (int i = 1; i < Global.quran_mohammedi.suratCount + 1; i++) {
        values.add(" " + i + " - سورة  " + Global.quran_mohammedi.suratDataQuran[i][0] + "  " + Global.quran_mohammedi.suratDataQuran[i][2]);
        searchResultsIndex.add(i - 1);
      }
    } else if (typeS.equals("joze")) {
      txtView.setText("قائمة الأجزاء");
      sv.setQueryHint("بحث في قائمة الأجزاء....");
      values.clear();
      for (int i = 1; i < 31; i++) {
        // Juz i is described by hizb 2i-1, e.g. juz 3 uses ahzabStartDescription[5].
        values.add(i + " -  الجزء " + Global.quran_mohammedi.arbeNum[i] + "  - " + Global.quran_mohammedi.ahzabStartDescription[(i * 2) - 1] + ".. ");
        searchResultsIndex.add(i - 1);
      }
    } else if (typeS.equals("hizb")) {
      sv.setQueryHint("بحث في قائمة الأحزاب....");
      txtView.setText("قائمة الأحزاب");
      for (int i = 1; i < 61; i++) {
        values.add(i + " -  الحزب " + Global.quran_mohammedi.arbeNum[i] + "  - " + Global.quran_mohammedi.ahzabStartDescription[i] + ".. ");
        searchResultsIndex.add(i - 1);
      }
    } else if (typeS.equals("pages")) {
      sv.setQueryHint("بحث في قائمة الصفحات....");
      txtView.setText("قائمة الصفحات");
      // Pages run from 1 to pagesCount-1.
      for (int j = 1; j < Global.quran_mohammedi.pagesCount; j++) {
        values.add("صفحة رقم  " + j);
        searchResultsIndex.add(j - 1);
      }
    }
  }

  class ViewHolder {
    public TextView caption;
  }

  class ListItem {
    String caption;
  }

  /**
   * The row count comes from the snapshot taken in the constructor, while getView reads the live
   * searchResults; the two match because the listener replaces the adapter every time it rewrites
   * the lists.
   */
  public class MyAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    public ArrayList myItems = new ArrayList();

    public MyAdapter() {
      myItems.clear();
      for (int index = 0; index < searchResults.size(); index++) {
        ListItem newItem = new ListItem();

        newItem.caption = searchResults.get(index).toString();

        myItems.add(newItem);
      }
      mInflater = (LayoutInflater) listactivity.this.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
    }

    public int getCount() {
      return myItems.size();
    }

    public Object getItem(int position) {
      // Returns the row position itself, not the caption.
      return position;
    }

    public long getItemId(int position) {
      return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
      ViewHolder holder;
      // Recycled rows reuse their tagged holder, which skips inflating and view lookups.
      if (convertView == null) {
        holder = new ViewHolder();
        convertView = mInflater.inflate(R.layout.itemlist, null);

        holder.caption = (TextView) convertView.findViewById(R.id.ItemCaption);

        convertView.setTag(holder);
      } else {
        holder = (ViewHolder) convertView.getTag();
      }

      holder.caption.setText(searchResults.get(position));

      holder.caption.setId(position);

      return convertView;
    }

  }

}
