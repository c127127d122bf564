/*
 * Shows a scrolling list of nine fixed page images, with a back button that closes the activity;
 * ImageListAdapter receives the names and resource IDs as parallel arrays.
 */
package info.ralsafen.quranma;

import android.app.ActionBar;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

public class quranistilah extends Activity {

  private ListView lv;
  private ActionBar actionBar;
  private Integer[] imgValues = { R.drawable.page649, R.drawable.page650, R.drawable.page651, R.drawable.page652, R.drawable.page653, R.drawable.page654, R.drawable.page655, R.drawable.page656, R.drawable.page657, };
  /**
   * Must stay the same length and order as imgValues, since entries pair by position.
   */
  private String[] imgStr = { "page649", "page650", "page651", "page652", "page653", "page654", "page655", "page656", "page657" };

  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.pageistilah);

    ImageView btnBack = (ImageView) findViewById(R.id.btnBack);
    btnBack.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        quranistilah.this.finish();
      }
    });
    ImageListAdapter imageAdapter = new ImageListAdapter(this, imgStr, imgValues);
    lv = (ListView) findViewById(R.id.image_list);
    lv.setAdapter(imageAdapter);
  }

  @Override
  public void onPause() {
    super.onPause();
    // Zero animations suppress the transition when the activity leaves the foreground.
    overridePendingTransition(0, 0);
  }

}
