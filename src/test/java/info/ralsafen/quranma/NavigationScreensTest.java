/*
 * Opens each navigation screen from the vertical reader's menu through AppDriver, acts in it, and
 * checks that the reader comes back at the chosen page once the screen finishes. The reader's
 * controller is kept in rc so assertReaderAt can read its list after AppDriver.backToReader
 * resumes it. Typing idles 600 ms of clock and list taps idle 100 ms, so the work the screens post
 * runs before the checks.
 */
package info.ralsafen.quranma;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.TimeUnit;

/** J9 lists, J10 search, J11 go to aya and J29 about, each from the vertical reader's menu. */
@RunWith(RobolectricTestRunner.class)
public class NavigationScreensTest {
    private ActivityController<listactivityquran> rc;

    private static void idleFor(int ms) { shadowOf(Looper.getMainLooper()).idleFor(ms, TimeUnit.MILLISECONDS); }

    private static ListView list(Activity a) { return a.findViewById(R.id.MyList); }

    /** Text view i of row p (the adapters give the row's texts their position as id). */
    private static String row(ListView l, int p, int i) {
        // The row is built fresh from the adapter, so the check does not depend on which rows the
        // ListView has laid out.
        return ((TextView) ((ViewGroup) l.getAdapter().getView(p, null, l)).getChildAt(i)).getText().toString();
    }

    private static void tap(ListView l, int p) {
        // The position is passed as the id too, since the adapters use it as each row's id.
        l.performItemClick(l.getAdapter().getView(p, null, l), p, p);
        idleFor(100);
    }

    private static void type(Activity a, String text) {
        ((SearchView) a.findViewById(R.id.searchView1)).setQuery(text, false);
        // Gives the screen's query handling 600 ms of clock before the results are read.
        idleFor(600);
    }

    /** The reader shows the page at the top of its list. */
    private void assertReaderAt(int page) {
        ListView pages = rc.get().findViewById(R.id.listquran);
        // List positions start at page 1, so page p sits at position p - 1 (page 639 at 638), and
        // Global's CurrentPage must agree with the list.
        assertEquals(page - 1, pages.getFirstVisiblePosition());
        assertEquals(page, (int) Global.quran_mohammedi.CurrentPage);
    }

    @Test
    public void surahListOpensTheReaderAtTheSurahsFirstAya() throws Exception {
        rc = AppDriver.startApp();
        listactivity l = AppDriver.openFromReaderMenu(rc, R.id.btnssowar, listactivity.class).get();
        assertEquals(114, list(l).getAdapter().getCount());

        type(l, "الفلق");
        assertEquals(1, list(l).getAdapter().getCount());
        assertEquals(" 113 - سورة  الفلق  مكية", row(list(l), 0, 0));
        tap(list(l), 0);

        assertTrue(l.isFinishing());
        AppDriver.backToReader(rc);
        assertReaderAt(639);
    }

    @Test
    public void juzHizbAndPageListsOpenTheReaderAtTheirPage() throws Exception {
        rc = AppDriver.startApp();
        // button, rows, row tapped, page it opens
        int[][] cases = {{R.id.btnjoze5, 30, 1, 22}, {R.id.btnahzab5, 60, 1, 13}, {R.id.btnssfahat, 639, 638, 639}};
        for (int[] c : cases) {
            listactivity l = AppDriver.openFromReaderMenu(rc, c[0], listactivity.class).get();
            assertEquals(c[1], list(l).getAdapter().getCount());
            tap(list(l), c[2]);
            assertTrue(l.isFinishing());
            AppDriver.backToReader(rc);
            assertReaderAt(c[3]);
        }
    }

    @Test
    public void searchShowsTheAyatHoldingTheWordsAndOpensTheReaderAtOne() throws Exception {
        rc = AppDriver.startApp();
        searchactivity s = AppDriver.openFromReaderMenu(rc, R.id.btnsearch5, searchactivity.class).get();
        type(s, "الفلق");

        assertEquals(" عدد نتائج البحث: 1", ((TextView) s.findViewById(R.id.txtResCount)).getText().toString());
        assertEquals("سورة: الفلق،  آية رقم: 1،  صفحة رقم: 639", row(list(s), 0, 1));
        tap(list(s), 0);

        assertTrue(s.isFinishing());
        assertEquals(listactivityquran.class.getName(), shadowOf(s).getNextStartedActivity().getComponent().getClassName());
        // The search screen saves the page under idLastPage and starts the reader rather than
        // returning a result; the reader then shows that page once back.
        assertEquals(639, Tools.getInt("idLastPage", -1));
        AppDriver.backToReader(rc);
        assertReaderAt(639);
    }

    @Test
    public void searchWorksAfterItsScreenIsRecreated() throws Exception {
        rc = AppDriver.startApp();
        ActivityController<searchactivity> sc = AppDriver.openFromReaderMenu(rc, R.id.btnsearch5, searchactivity.class);
        // recreate destroys and rebuilds the screen, and search must still count and open results
        // afterwards.
        sc.recreate(); // as a rotation does
        searchactivity s = sc.get();
        type(s, "الفلق");
        assertEquals(" عدد نتائج البحث: 1", ((TextView) s.findViewById(R.id.txtResCount)).getText().toString());
        tap(list(s), 0);
        assertTrue(s.isFinishing());
    }

    @Test
    public void exactWordsNarrowTheSearchAndForeignLettersAreRefused() throws Exception {
        rc = AppDriver.startApp();
        searchactivity s = AppDriver.openFromReaderMenu(rc, R.id.btnsearch5, searchactivity.class).get();
        TextView count = s.findViewById(R.id.txtResCount);
        type(s, "الناس"); // 2:7, 2:12, 114:1-3 and 114:5 hold the word; 114:6 only in "والناس"
        assertEquals(" عدد نتائج البحث: 7", count.getText().toString());
        // Ticking exact words reruns the search at once, without retyping the query.
        s.findViewById(R.id.checkboxExactWords).performClick();
        assertEquals(" عدد نتائج البحث: 6", count.getText().toString());

        type(s, "test");
        // Letters outside the mushaf's alphabet give a message in the count view instead of
        // results.
        assertEquals("كلمات البحث تحتوي على حروف غير متوافقة مع نص المصحف :test", count.getText().toString());
    }

    @Test
    public void goToAyaOpensTheReaderAtAnAyaInRange() throws Exception {
        rc = AppDriver.startApp();
        ayagoactivity g = AppDriver.openFromReaderMenu(rc, R.id.btnayago, ayagoactivity.class).get();
        type(g, "الفلق");
        assertEquals(1, list(g).getAdapter().getCount());
        tap(list(g), 0);
        assertEquals("الفلق - عدد آياتها 5", g.txtsuratname.getText().toString());

        g.txtAyaInput.setText("6");
        g.buttongo.performClick();
        // Aya 6 of a five-aya surah is refused with a message, and no screen is started.
        assertEquals("أدخل رقم آية أصغر من 5 عدد آيات السورة .", g.txtInfo.getText().toString());
        assertNull(shadowOf(g).getNextStartedActivity());

        g.txtAyaInput.setText("3");
        g.buttongo.performClick();
        assertEquals(listactivityquran.class.getName(), shadowOf(g).getNextStartedActivity().getComponent().getClassName());
        AppDriver.backToReader(rc);
        assertReaderAt(639);
        // The reader opens at page 639 with aya 3 of al-Falaq as Global's selected aya, which has
        // id 6206.
        assertEquals(6206, Global.currentSelectedAya.ayaID);
    }

    @Test
    public void goToAyaFindsSurahsWrittenWithHamzaAndRefusesAyatMissingOrZero() throws Exception {
        rc = AppDriver.startApp();
        ayagoactivity g = AppDriver.openFromReaderMenu(rc, R.id.btnayago, ayagoactivity.class).get();
        type(g, "الانعام");
        // A surah name typed without hamza still finds the surah whose stored name carries one.
        assertEquals(1, list(g).getAdapter().getCount());
        assertTrue(row(list(g), 0, 0).contains("الأنعام"));
        type(g, "آل عمران");
        assertEquals(1, list(g).getAdapter().getCount());
        tap(list(g), 0);

        g.txtAyaInput.setText("0");
        g.buttongo.performClick();
        // Zero is refused with the same prompt as an empty entry. An aya that is in range but
        // absent from the text gets a separate not-found message.
        assertEquals("أدخل رقم آية.", g.txtInfo.getText().toString());
        g.txtAyaInput.setText("5"); // in range, but the bundled text lacks it
        g.buttongo.performClick();
        assertEquals("لا توجد آية موافقة للمعطيات التي تم إدخالها.", g.txtInfo.getText().toString());
        assertNull(shadowOf(g).getNextStartedActivity());
    }

    @Test
    public void aboutPageLeadsToTheConventionsPages() throws Exception {
        rc = AppDriver.startApp();
        // The page is noted before leaving, so returning through the conventions pages must leave
        // the reader where it was.
        int page = Global.quran_mohammedi.CurrentPage;
        ArticleActivity about = AppDriver.openFromReaderMenu(rc, R.id.btnaboutus, ArticleActivity.class).get();
        about.findViewById(R.id.btnIstilah).performClick();
        android.content.Intent i = shadowOf(about).getNextStartedActivity();
        assertEquals(quranistilah.class.getName(), i.getComponent().getClassName());

        quranistilah conv = Robolectric.buildActivity(quranistilah.class, i).setup().get();
        ListView images = conv.findViewById(R.id.image_list);
        assertEquals(9, images.getAdapter().getCount());
        for (int p : new int[] {0, 8}) {
            ImageView img = images.getAdapter().getView(p, null, images).findViewById(R.id.imgRow);
            // The list holds nine convention images; the first row shows page649 and the last
            // page657.
            assertEquals(p == 0 ? R.drawable.page649 : R.drawable.page657, shadowOf(img.getDrawable()).getCreatedFromResId());
        }
        conv.findViewById(R.id.btnBack).performClick();
        assertTrue(conv.isFinishing());
        about.finish();
        AppDriver.backToReader(rc);
        assertReaderAt(page);
    }
}
