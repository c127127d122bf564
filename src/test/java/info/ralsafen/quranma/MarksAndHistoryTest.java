/*
 * Drives the vertical reader's marks, go-to-mark and reading-history dialogs from its menu, as a
 * user would. Each test starts a fresh process state, opens a dialog through the menu, toggles
 * rows by their checkboxes and clicks dialog buttons. It then checks the rows' shown text and the
 * JSON saved under "ayatMarks" or "ReadingHistoryMarks". A fresh start has four marks, the first
 * of which holds al-Baqara 1 on page 3.
 */
package info.ralsafen.quranma;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** J14 marks, J15 go to a mark and J16 reading history, each from the vertical reader's menu. */
@RunWith(RobolectricTestRunner.class)
public class MarksAndHistoryTest {
    /**
     * Set by each test's start and used by every helper.
     */
    private ActivityController<listactivityquran> rc;

    private static void idleFor(int ms) { shadowOf(Looper.getMainLooper()).idleFor(ms, TimeUnit.MILLISECONDS); }

    private ListView pages() { return rc.get().findViewById(R.id.listquran); }

    private Dialog openDialog(int button) {
        // The menu tap also attaches the menu buttons' listeners, so the button click below has an
        // effect.
        AppDriver.openReaderMenu(rc.get());
        rc.get().findViewById(button).performClick();
        idleFor(100);
        return ShadowDialog.getLatestDialog();
    }

    /** The dialog's rows (each: texts, its checkbox), dividers left out. */
    private static List<ViewGroup> rows(Dialog d) {
        // Rows and dividers alternate in the container, starting with a row, so only even children
        // are rows.
        ViewGroup all = (ViewGroup) ((ViewGroup) d.findViewById(R.id.llCheckBoxs)).getChildAt(0);
        List<ViewGroup> r = new ArrayList<>();
        for (int i = 0; i < all.getChildCount(); i += 2) r.add((ViewGroup) all.getChildAt(i));
        return r;
    }

    private static String text(View v) {
        // CheckBox is itself a TextView, so it is tested first and left out; each TextView's text
        // ends with "|", which the assertions match on.
        if (v instanceof CheckBox) return "";
        if (v instanceof TextView) return ((TextView) v).getText() + "|";
        StringBuilder b = new StringBuilder();
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) b.append(text(((ViewGroup) v).getChildAt(i)));
        return b.toString();
    }

    /** Goes to an aya with the go-to-aya screen, which leaves it selected in the reader. */
    private void goToAya(String surah, String aya) {
        // The surah name in the search box filters the surah list so the match is row 0; the aya
        // number is then typed and go pressed.
        ayagoactivity g = AppDriver.openFromReaderMenu(rc, R.id.btnayago, ayagoactivity.class).get();
        ((SearchView) g.findViewById(R.id.searchView1)).setQuery(surah, false);
        ((ListView) g.findViewById(R.id.MyList)).performItemClick(null, 0, 0);
        g.txtAyaInput.setText(aya);
        g.buttongo.performClick();
        AppDriver.backToReader(rc);
    }

    private static void click(Dialog d, int id) {
        d.findViewById(id).performClick();
        idleFor(50);
    }

    private static void check(Dialog d, int... rowIndexes) {
        for (int r : rowIndexes) {
            ViewGroup texts = (ViewGroup) rows(d).get(r).getChildAt(0);
            // Child 1 of a row's text group is its checkbox; a click toggles it, so a row named
            // twice ends unchecked.
            texts.getChildAt(1).performClick();
        }
    }

    /** Types a name in the open action and confirms it; returns the action's message. */
    private static String confirmName(Dialog d, String name) {
        ((EditText) d.findViewById(R.id.txtEditMarkName)).setText(name);
        click(d, R.id.btnConfirmAction);
        // The action's message, such as a refusal, is read back after the confirm.
        return ((TextView) d.findViewById(R.id.txtInfoAction)).getText().toString();
    }

    private static String info(Dialog d) { return ((TextView) d.findViewById(R.id.txtInfo)).getText().toString(); }

    private static JsonArray savedMarks() {
        // With nothing saved, this reads as an empty array.
        return new JsonParser().parse(Tools.prefs.getString("ayatMarks", "[]")).getAsJsonArray();
    }

    /** Stores the selected aya in the mark of row r with the marks dialog, then closes it. */
    private void storeSelectedAyaInMark(int r) {
        Dialog d = openDialog(R.id.btn3lamatlist);
        check(d, r);
        // Validate stores the selected aya in every checked mark; Cancel closes the dialog.
        click(d, R.id.btnValidateConfirm);
        click(d, R.id.btnCancelDialog);
    }

    @Test
    public void selectedAyaIsStoredInTheCheckedMarksAndPinnedOnItsPage() throws Exception {
        rc = AppDriver.startApp();
        goToAya("الفلق", "3");
        Dialog d = openDialog(R.id.btn3lamatlist);
        assertEquals("الآية:3 سورة  الفلق صفحة:639|", text(d.findViewById(R.id.txtInfoَAya)));
        assertEquals(4, rows(d).size());

        // Only the checked rows 1 and 3 take the aya, id 6206; row 2, left unchecked, has no
        // SavedAya in the saved JSON.
        check(d, 1, 3);
        click(d, R.id.btnValidateConfirm);
        assertTrue(text(rows(d).get(1)).startsWith("حفظ|سورة  الفلق|الآية 3| الصفحة 639|"));
        assertTrue(text(rows(d).get(3)).startsWith("ورد يومي|سورة  الفلق|الآية 3| الصفحة 639|"));
        assertEquals(6206, savedMarks().get(1).getAsJsonObject().getAsJsonObject("SavedAya").get("ayaID").getAsInt());
        assertFalse(savedMarks().get(2).getAsJsonObject().has("SavedAya"));

        click(d, R.id.btnCancelDialog);
        // List positions are page numbers less one, so page 639 is position 638, found among the
        // children by subtracting the first visible position.
        View page639 = pages().getChildAt(638 - pages().getFirstVisiblePosition());
        assertEquals(View.VISIBLE, page639.findViewById(R.id.imageBTNmark1).getVisibility());
    }

    @Test
    public void markNamesMustBeLongEnoughAndUniqueAndAtMostTwenty() throws Exception {
        rc = AppDriver.startApp();
        Dialog d = openDialog(R.id.btn3lamatlist);
        click(d, R.id.btnAddMark);
        // Spaces are not counted: " ab " has two letters and is refused; a name already in use is
        // refused too.
        assertEquals("أدخل اسم العلامة.", confirmName(d, ""));
        assertEquals("أدخل اسم علامة مكون من ثلاثة أحرف على الأقل.", confirmName(d, " ab "));
        assertEquals("توجد علامة أخرى تحمل نفس الإسم.", confirmName(d, "حفظ"));
        confirmName(d, "مراجعة");
        assertEquals(5, rows(d).size());
        assertEquals("مراجعة", savedMarks().get(4).getAsJsonObject().get("Title").getAsString());

        // Four start marks, the one added above and fifteen more make twenty, the limit; the next
        // add is refused and the rows stay at twenty.
        for (int n = 6; n <= 20; n++) {
            click(d, R.id.btnAddMark);
            confirmName(d, "علامة " + n);
        }
        assertEquals(20, savedMarks().size());
        click(d, R.id.btnAddMark);
        assertEquals("لا يمكن إضافة أكثر من عشرين علامة.", info(d));
        assertEquals(20, rows(d).size());
    }

    @Test
    public void marksAreRenamedDeletedAndErased() throws Exception {
        rc = AppDriver.startApp();
        Dialog d = openDialog(R.id.btn3lamatlist);
        check(d, 1);
        click(d, R.id.btnEditMark);
        assertEquals("حفظ", ((EditText) d.findViewById(R.id.txtEditMarkName)).getText().toString());
        assertEquals("توجد علامة أخرى تحمل نفس الإسم.", confirmName(d, "قيام"));
        confirmName(d, "حفظ القرآن");
        assertEquals("حفظ القرآن|", text(rows(d).get(1)));

        // Deleting every mark is refused; checking rows 0 and 3 again unchecks them, so only rows
        // 1 and 2 go after the confirm, leaving two.
        check(d, 0, 1, 2, 3);
        click(d, R.id.btnDeleteMark);
        assertEquals("لا يمكن حذف كل العلامات.", info(d));
        check(d, 0, 3); // unchecked: rows 1 and 2 stay checked
        click(d, R.id.btnDeleteMark);
        click(d, R.id.btnConfirmAction);
        assertEquals(2, rows(d).size());

        assertTrue(text(rows(d).get(0)).startsWith("تلاوة|سورة  البقرة|الآية 1| الصفحة 3|"));
        check(d, 0);
        // Erase keeps the mark and its name but drops its aya, so the saved entry loses SavedAya.
        click(d, R.id.btnEraseMark);
        click(d, R.id.btnConfirmAction);
        assertEquals("تلاوة|", text(rows(d).get(0)));
        JsonArray saved = savedMarks();
        assertEquals(2, saved.size());
        assertFalse(saved.get(0).getAsJsonObject().has("SavedAya"));
        assertEquals("ورد يومي", saved.get(1).getAsJsonObject().get("Title").getAsString());
    }

    @Test
    public void goingToAMarkOpensTheReaderAtItsAya() throws Exception {
        rc = AppDriver.startApp();
        goToAya("الفلق", "3");
        storeSelectedAyaInMark(2);
        // setSelection takes a position, the page less one, so 2 is page 3.
        pages().setSelection(2); // the reader scrolls back to page 3
        idleFor(100);
        assertEquals(2, pages().getFirstVisiblePosition());

        Dialog d = openDialog(R.id.btn3lamago);
        rows(d).get(1).performClick(); // a mark with no aya does nothing
        assertTrue(d.isShowing());
        rows(d).get(2).performClick();
        idleFor(100);
        assertFalse(d.isShowing());
        // Going to the mark in row 2 closes the dialog, scrolls to position 638 (page 639) and
        // selects the stored aya.
        assertEquals(638, pages().getFirstVisiblePosition());
        assertEquals(6206, Global.currentSelectedAya.ayaID);
    }

    @Test
    public void readingHistoryListsPagesNewestFirstWithDatesAndGoesToOne() throws Exception {
        startAndReadPage639();

        Dialog d = openDialog(R.id.btnReadingHistory);
        List<ViewGroup> rows = rows(d);
        assertEquals(2, rows.size());
        for (ViewGroup r : rows) // each row starts with the date it was read
            assertNotNull(DateFormat.getDateTimeInstance().parse(text(r).substring(0, text(r).indexOf('|'))));
        // Newest first: page 639, read last, comes above page 3, where the start opened.
        assertTrue(text(rows.get(0)).endsWith("|سورة  الإخلاص|الآية 1| الصفحة 639|"));
        assertTrue(text(rows.get(1)).endsWith("|سورة  البقرة|الآية 1| الصفحة 3|"));

        rows.get(1).performClick();
        idleFor(100);
        assertFalse(d.isShowing());
        // 2:1 opens page 3 below the last line of page 2, where the aya before it ends
        assertEquals(1, pages().getFirstVisiblePosition());
        assertTrue(pages().getLastVisiblePosition() >= 2);
    }

    @Test
    public void erasingTheHistoryLeavesOnlyThePageBeingRead() throws Exception {
        startAndReadPage639();
        Dialog d = openDialog(R.id.btnReadingHistory);
        assertEquals(2, rows(d).size());

        // Erasing keeps only the entry for the page on screen, 639, both in the dialog and in the
        // saved JSON.
        click(d, R.id.btnEraseMark);
        click(d, R.id.btnConfirmAction);
        assertEquals(1, rows(d).size());
        assertTrue(text(rows(d).get(0)).endsWith(" الصفحة 639|"));
        assertEquals(1, new JsonParser().parse(Tools.prefs.getString("ReadingHistoryMarks", "")).getAsJsonArray().size());
    }

    /** From the start, the page list's page 639 is opened: page 3 and page 639 are then in the history. */
    private void startAndReadPage639() throws Exception {
        // Item 638 of the page list is page 639; choosing it and returning to the reader adds that
        // page to the history after the start's page 3.
        rc = AppDriver.startApp();
        listactivity l = AppDriver.openFromReaderMenu(rc, R.id.btnssfahat, listactivity.class).get();
        ((ListView) l.findViewById(R.id.MyList)).performItemClick(null, 638, 638);
        AppDriver.backToReader(rc);
    }

}
