/*
 * Shows the pageabout layout and wires its btnIstilah button to start quranistilah; the activity
 * keeps no state of its own.
 */
package info.ralsafen.quranma;

import android.app.Activity;
import android.os.Bundle;

public class ArticleActivity extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pageabout);
        // The conventions pages (quranistilah) are reached from here.
        findViewById(R.id.btnIstilah).setOnClickListener(v -> startActivity(new android.content.Intent(this, quranistilah.class)));
    }
}
