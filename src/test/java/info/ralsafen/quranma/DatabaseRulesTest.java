/*
 * Checks the bundled database through the app's own data layer after AppDriver.startApp, which
 * each test calls first so that Global.db and Global.audioDal are ready. The tests cover the
 * globals set at start, aya lookup by surah and stored number, per-recitor audio timings and their
 * saving, and aya positions on a page with touch picking. They also check that a second start
 * keeps the database already copied. Tests that query through Global.db directly wrap the query in
 * open and close.
 */
package info.ralsafen.quranma;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import info.ralsafen.quranma.audio.ayaAudio;
import info.ralsafen.quranma.audio.ayaDataAudio;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

/** The bundled database's rules the jobs rest on, read through the app's own code after its start. */
@RunWith(RobolectricTestRunner.class)
public class DatabaseRulesTest {
    @Test
    public void startSetsUpGlobalWithoutHiddenErrors() throws Exception {
        AppDriver.startApp();
        assertTrue(Global.quran_mohammedi.screenWidth > 0);
        assertEquals("recitor1", Global.currentRecitor.folder);
        assertEquals(2, Global.recitorsList.size());
        // The start must leave no log entry whose tag begins with "Err", so an exception that
        // start-up catches and logs still fails the test even though start returns normally.
        for (ShadowLog.LogItem log : ShadowLog.getLogs()) assertTrue(log.tag + ": " + log.msg, !log.tag.startsWith("Err"));
    }

    @Test
    public void ayatAreFoundByStoredNumberAndId() throws Exception {
        AppDriver.startApp();
        Global.db.open();
        // The aya number has to go through quranNumCrypt: the same lookup with the plain number 1
        // finds nothing, so the table holds aya numbers in that encoded form.
        quranobjectquery aya = Global.db.SearchAyaInQuran(2, Global.db.quranNumCrypt(1));
        quranobjectquery none = Global.db.SearchAyaInQuran(2, 1);
        Global.db.close();
        assertEquals(1, (int) aya.ayatNum);
        assertEquals(3, (int) aya.PageNum);
        // The stored text also comes back encoded and only starts with the plain Basmala after
        // deconvertEquiv.
        assertTrue(Global.db.deconvertEquiv(aya.ayatcontent).startsWith("بسم الله الرحمن الرحيم الم ذلك الكتب"));
        assertNull(none);
        // The aya number comes before the surah number, and ids run across surahs, so al-Baqara 1
        // is id 8 and al-Nas 6 is id 6214. An aya past the surah's end gives -1 rather than
        // throwing.
        assertEquals(8, Global.audioDal.getAyaIDFromAyaNumSuraNum(1, 2));
        assertEquals(6214, Global.audioDal.getAyaIDFromAyaNumSuraNum(6, 114));
        assertEquals(-1, Global.audioDal.getAyaIDFromAyaNumSuraNum(300, 2));
    }

    @Test
    public void timingsDecodeToMillisecondsPerRecitor() throws Exception {
        AppDriver.startApp();
        // The first argument is the recitor and the second the aya id, so these two reads come
        // from different recitors. The stored times come out as plain milliseconds.
        ayaDataAudio first = Global.audioDal.getAyaAudioData(1, 15);
        ayaDataAudio second = Global.audioDal.getAyaAudioData(2, 16);
        assertEquals("002b.wav", first.fileName);
        assertEquals(0, first.timeStart);
        assertEquals(2190, first.timeEnd);
        assertEquals(2220, second.timeStart);
        assertEquals(4490, second.timeEnd);
    }

    @Test
    public void savingOneRecitorsTimingLeavesTheOtherRecitorsRows() throws Exception {
        AppDriver.startApp();
        Database db = Global.db;
        // The setters take times in the same encoded form as the lookups. After the reads, recitor
        // 2's row for aya 15 keeps its 2220 end. setAyaAudioDataStart changes only the start of
        // recitor 2's aya 16. Recitor 1's aya 16 keeps its 2190 start, so saving one row never
        // moves its neighbours.
        assertTrue(Global.audioDal.setAyaAudioData(1, 15, "002b.wav", db.quranNumCrypt(100), db.quranNumCrypt(2000)));
        assertTrue(Global.audioDal.setAyaAudioDataStart(2, 16, "r2_002b.wav", db.quranNumCrypt(2300)));
        ayaDataAudio saved = Global.audioDal.getAyaAudioData(1, 15), other = Global.audioDal.getAyaAudioData(2, 15);
        assertEquals(100, saved.timeStart);
        assertEquals(2000, saved.timeEnd);
        assertEquals("r2_002b.wav", other.fileName);
        assertEquals(2220, other.timeEnd);
        assertEquals(2300, Global.audioDal.getAyaAudioData(2, 16).timeStart);
        assertEquals(2190, Global.audioDal.getAyaAudioData(1, 16).timeStart);
    }

    @Test
    public void pageAyatComeInIdOrderAndATouchPicksTheAyaOnItsLine() throws Exception {
        AppDriver.startApp();
        // Page 4 holds ids 12 to 22 in ascending order, with X and Y stored as fractions of the
        // screen width. For page 5 the method returns null rather than an empty list.
        List<ayaAudio> page4 = Global.audioDal.getallAyatForPageNum(4);
        assertEquals(11, page4.size());
        for (int i = 0; i < 11; i++) assertEquals(12 + i, page4.get(i).ayaID);
        ayaAudio a13 = page4.get(1);
        assertEquals(0.125f, a13.Y, 1e-4f);
        assertEquals((5.9785f - 3) / 7, a13.X, 1e-4f);
        assertNull(Global.audioDal.getallAyatForPageNum(5));

        // The touch row is Y times the width, so positions scale by width on both axes. On that
        // row, the right edge picks aya 13 and the left edge aya 14, because the text runs right
        // to left and 14 follows 13 on the same line.
        int w = screen.getWidth(), line = (int) (a13.Y * w);
        assertEquals(13, Global.calculateSelectedAya(line, w - 1, 4).ayaID);
        assertEquals(14, Global.calculateSelectedAya(line, 0, 4).ayaID);
        // A touch a twelfth of the width below the row of id 22 picks id 23 (al-Baqara 16), which
        // is the aya after the page's last listed one.
        ayaAudio past = Global.calculateSelectedAya((int) (page4.get(10).Y * w) + w / 12, 0, 4);
        assertEquals(23, past.ayaID);
        assertEquals(16, past.ayaNum);
    }

    @Test
    public void aSecondLaunchKeepsTheCopiedDatabase() throws Exception {
        AppDriver.startApp();
        Global.db.open();
        // If a second start copied the bundled file again, both recitors would come back; a count
        // of one shows the existing database is kept.
        Global.db.database.execSQL("DELETE FROM recitor_audio WHERE recitorID = 2");
        Global.db.close();
        AppDriver.startApp();
        assertEquals(1, Global.audioDal.getAllRecitors().size());
    }
}
