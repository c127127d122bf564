package info.ralsafen.quranma;

import android.app.Activity;
import android.os.Bundle;

public class ArticleActivity extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Static page that shows the pageabout layout with no further setup.
        setContentView(R.layout.pageabout);
    }
}
