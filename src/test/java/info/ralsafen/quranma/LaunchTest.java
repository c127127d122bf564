/*
 * Checks the first start. The bundled database is copied into the app's databases directory,
 * versiondb is stored as 1, and the vertical reader opens with all 639 pages. It also checks that
 * the screen metrics saved at start come back through screen.loadConfiguration after being
 * cleared.
 */
package info.ralsafen.quranma;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    @Test
    public void firstLaunchCopiesTheDatabaseAndOpensTheVerticalReader() throws Exception {
        listactivityquran reader = AppDriver.<listactivityquran>startApp().get();

        File db = new File(reader.getApplicationInfo().dataDir, "databases/qurantxtdb.db");
        assertTrue(db.length() > 0);
        assertEquals(1, Tools.getInt("versiondb", -1));
        assertTrue(screen.getWidth() > 0);
        ListView pages = reader.findViewById(R.id.listquran);
        assertEquals(639, pages.getAdapter().getCount());
    }

    @Test
    public void theScreenMetricsSavedAtTheFirstStartAreReadBackAfterARestart() throws Exception {
        AppDriver.startApp();
        int height = screen.getMainPageImageHeight(), corner = screen.getMainImageTopCorner();
        assertTrue(height > 0);
        // what a restart would hold before reading them back (the next Splash measures and saves anew)
        AppDriver.setStatic(screen.class, "mainImageTopCorner", 0f);
        screen.mainPageImageHeight = 0;
        screen.loadConfiguration();
        assertEquals(corner, screen.getMainImageTopCorner());
        assertEquals(height, screen.getMainPageImageHeight());
    }
}
