/*
 * Robolectric tests that start the app through AppDriver and drive the vertical reader activity
 * with synthetic touches, list scrolls and button clicks, then check row headers, toasts,
 * snackbars, dialogs, started intents and values saved through Tools. Each helper that sends input
 * idles the main looper afterwards, so posted work has run before the next assertion. Saved
 * preferences outlive one activity, so a second startReader within a test reads back what the
 * first saved. runFor steps the looper by hand while auto-scroll runs, and exitStatus turns
 * System.exit into a returned status.
 */
package info.ralsafen.quranma;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Instrumentation;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.security.Permission;
import java.time.Duration;

/** The vertical reader (listactivityquran + QuranCustomListAdapter), driven from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class VerticalReaderTest {
    // Robolectric lays the window out in non-touch mode after the reader was resumed in touch mode;
    // a phone opened from its launcher stays in touch mode.
    @Before
    public void touchMode() {
        // Runs before every test, so each startReader begins in touch mode.
        new Instrumentation().setInTouchMode(true);
    }

    @Test
    public void j2_scrollingShowsHeadersAndTheHizbAndSajdaToasts() throws Exception {
        // The top row starts at page 3, so header texts come from listactivity's first bound page
        // row.
        ListView lv = startReader().get().findViewById(R.id.listquran);
        assertHeader(lv, "3", " سورة البقرة", " الجزء 1", " الحزب 1    ");

        // Each nextPage puts the following page's row at the top, so ten calls go from page 3 to
        // page 13, where the second hizb begins and its toast appears.
        for (int i = 0; i < 10; i++) nextPage(lv);
        assertHeader(lv, "13", " سورة البقرة", " الجزء 1", " الحزب 2  بداية الحزب");
        assertEquals(" الحزب الثاني", ShadowToast.getTextOfLatestToast());

        lv.setSelection(175); // a jump, as the page list makes one
        // The idle lets the list lay out at the new position; nextPage reads the bottom of the
        // laid-out top row.
        idle(100);
        nextPage(lv);
        assertEquals("177", text(row(lv), R.id.textssafha));
        assertEquals("سجدة", ShadowToast.getTextOfLatestToast());
        // The star button in a sajda page row is made visible while that row is bound.
        assertEquals(View.VISIBLE, row(lv).findViewById(R.id.btnetoilesajda).getVisibility());
    }

    @Test
    public void j2_rowsBoundWhileScrollingLeaveNoLayoutListenersBehind() throws Exception {
        listactivityquran a = startReader().get();
        ListView lv = a.findViewById(R.id.listquran);
        // Twenty pages from page 3 bind many rows, ending at page 23.
        for (int i = 0; i < 20; i++) nextPage(lv);
        tap(a, 60, 300); // the menu shows: the window is laid out again
        assertEquals("23", text(row(lv), R.id.textssafha));
        // Counts the listeners after the relayout from the menu tap; the bound stays below the
        // number of rows bound while scrolling.
        assertTrue(layoutListeners(lv) < 5); // each row bound used to leave one for good
    }

    @Test
    public void j4_reopensAtTheLastPageRead() throws Exception {
        ActivityController<listactivityquran> c = startReader();
        ListView lv = c.get().findViewById(R.id.listquran);
        nextPage(lv);
        nextPage(lv);
        // Two pages from 3 reach page 5, and 100 px more leaves its row partly scrolled off, so
        // top is a negative offset.
        scroll(lv, 100);
        assertEquals("5", text(row(lv), R.id.textssafha));
        int top = row(lv).getTop();
        // Pausing and stopping is what saves the page; idLastPage is read straight after.
        c.pause().stop();
        assertEquals(5, Tools.getInt("idLastPage", -1));

        lv = startReader().get().findViewById(R.id.listquran);
        assertEquals("5", text(row(lv), R.id.textssafha));
        // The restart restores both the page and its pixel offset.
        assertEquals(top, row(lv).getTop());
    }

    @Test
    public void j5_aTapShowsTheMenuAndAnotherHidesIt() throws Exception {
        listactivityquran a = startReader().get();
        View menu = a.findViewById(R.id.mainmenuright);
        assertEquals(View.GONE, menu.getVisibility());
        tap(a, 60, 300);
        assertEquals(View.VISIBLE, menu.getVisibility());
        // Robolectric records the started screen instead of showing it, so the reader stays in
        // front to take the second tap.
        assertTrue(a.findViewById(R.id.btnssowar).performClick());
        tap(a, 60, 300);
        assertEquals(View.GONE, menu.getVisibility());
    }

    @Test
    public void menuButtonsOpenTheirScreens() throws Exception {
        listactivityquran a = startReader().get();
        tap(a, 60, 300);
        // Each list button starts listactivity with its own "type" extra; the menu stays open
        // between these clicks.
        assertList(a, R.id.btnssowar, "surat");
        assertList(a, R.id.btnssfahat, "pages");
        assertList(a, R.id.btnahzab5, "hizb");
        assertList(a, R.id.btnjoze5, "joze");
        assertEquals(searchactivity.class.getName(), clickAndGetStarted(a, R.id.btnsearch5).getComponent().getClassName());
        assertEquals(ayagoactivity.class.getName(), clickAndGetStarted(a, R.id.btnayago).getComponent().getClassName());
        assertEquals(Settings.class.getName(), clickAndGetStarted(a, R.id.btnsetting1).getComponent().getClassName());
        assertEquals(ArticleActivity.class.getName(), clickAndGetStarted(a, R.id.btnaboutus).getComponent().getClassName());

        for (int button : new int[] {R.id.btn3lamatlist, R.id.btn3lamago, R.id.btnReadingHistory}) {
            // A dialog may close the menu, so it is reopened before each button.
            if (a.findViewById(R.id.mainmenuright).getVisibility() != View.VISIBLE) tap(a, 60, 300);
            Dialog before = ShadowDialog.getLatestDialog();
            a.findViewById(button).performClick();
            idle(100);
            Dialog d = ShadowDialog.getLatestDialog();
            // Comparing with the dialog seen before the click proves a new one opened, not a
            // leftover.
            assertTrue(d != before && d.isShowing());
            assertNotNull(d.findViewById(R.id.llCheckBoxs));
            // Dismissed so the next button finds the reader in front again.
            d.dismiss();
        }
    }

    @Test
    public void j6_autoScrollStartsSpeedsUpSlowsDownPausesAndKeepsItsSpeed() throws Exception {
        listactivityquran a = startReader().get();
        ListView lv = a.findViewById(R.id.listquran);
        View faster = a.findViewById(R.id.btnUpSpeedAutoScrolling);
        clickScrolling(a, R.id.btnAutoScrollingStart);
        assertEquals(View.VISIBLE, faster.getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.btnDownSpeedAutoScrolling).getVisibility());
        // Three seconds of auto-scroll move the top row more than 20 px up.
        runFor(3000);
        assertTrue(row(lv).getTop() < -20);
        clickScrolling(a, R.id.btnUpSpeedAutoScrolling);
        // One step faster lowers the refresh period by 10 ms: 100 becomes 90.
        assertEquals(90, Tools.getInt("timerRefreshPeriod", -1));
        clickScrolling(a, R.id.btnDownSpeedAutoScrolling);
        clickScrolling(a, R.id.btnDownSpeedAutoScrolling);
        // Two slower steps from 90 give 110; the next faster step brings it back to 100, the value
        // saved for the restart.
        assertEquals(110, Tools.getInt("timerRefreshPeriod", -1));
        clickScrolling(a, R.id.btnUpSpeedAutoScrolling);
        // The start button also stops the scroll and hides the speed buttons.
        clickScrolling(a, R.id.btnAutoScrollingStart);
        assertEquals(View.GONE, faster.getVisibility());
        // The first 300 ms let any scroll already posted finish before the top is taken.
        runFor(300);
        int top = row(lv).getTop();
        runFor(2000);
        assertEquals(top, row(lv).getTop());

        // the next start reads the saved 100 ms back: one step faster is 90
        a = startReader().get();
        clickScrolling(a, R.id.btnAutoScrollingStart);
        clickScrolling(a, R.id.btnUpSpeedAutoScrolling);
        assertEquals(90, Tools.getInt("timerRefreshPeriod", -1));
        // Stops the scroll again so no auto-scroll keeps running after the test.
        clickScrolling(a, R.id.btnAutoScrollingStart);
    }

    @Test
    public void j7_nightModeAndPageColoursAreSavedAndAppliedAfterARestart() throws Exception {
        listactivityquran a = startReader().get();
        tap(a, 60, 300);
        click(a, R.id.btnNightModeV);
        // Night mode paints the row background black, and the restart keeps it.
        assertEquals(Color.BLACK, rowColour(a));
        a = startReader().get();
        assertEquals(Color.BLACK, rowColour(a));
        tap(a, 60, 300);
        click(a, R.id.btnNightModeV);
        // A second night-mode click returns to the #FFCB9C background.
        assertEquals(Color.parseColor("#FFCB9C"), rowColour(a));

        tap(a, 60, 300);
        click(a, R.id.btnCustomMode);
        // Custom mode opens the colour panel with its hue and saturation bars.
        assertEquals(View.VISIBLE, a.findViewById(R.id.bgModeLayout).getVisibility());
        ((SeekBar) a.findViewById(R.id.hueColorSeekBar)).setProgress(200);
        ((SeekBar) a.findViewById(R.id.saturationColorSeekBar)).setProgress(50);
        idle(100);
        int chosen = rowColour(a);
        float[] hsv = new float[3];
        Color.colorToHSV(chosen, hsv);
        assertEquals(200f, hsv[0], 1f);
        // Hue 200 maps to 200 degrees and saturation 50 to 0.5, so the saturation bar runs in
        // hundredths.
        assertEquals(0.5f, hsv[1], 0.02f);
        a = startReader().get();
        assertEquals(chosen, rowColour(a));

        // a preset also moves the bars, and their whole-number steps may shift a channel by one
        tap(a, 60, 300);
        click(a, R.id.btnCustomMode);
        click(a, R.id.btnDarkerGreyColor);
        // Presets are checked within one step per channel, as the comment above explains.
        assertNear(Color.parseColor("#C2DAC5"), rowColour(a));
        click(a, R.id.btnPaperColor);
        assertNear(Color.parseColor("#FFCB9C"), rowColour(a));
        click(a, R.id.btnWhiteMode);
        // White is matched exactly, both now and after a restart.
        assertEquals(Color.WHITE, rowColour(a));
        assertEquals(Color.WHITE, rowColour(startReader().get()));
    }

    @Test
    public void j12_longPressHighlightsAnAyaNamesItAndALongPressOnTheHighlightClearsIt() throws Exception {
        listactivityquran a = startReader().get();
        ListView lv = a.findViewById(R.id.listquran);
        tap(a, 60, 300);
        // The quick mark first stores a mark, which the first snackbar then names.
        click(a, R.id.btn3lamat);
        // al-Baqara 1 ends at x 0.47, y 0.7 of the page width: the end of its line, right of that
        longPress(a, 250, 269);
        View highlight = row(lv).findViewById(R.id.btnAyaSelection);
        assertEquals(View.VISIBLE, highlight.getVisibility());
        // The snackbar names the sura, the aya and the mark set on it.
        assertEquals(" سورة البقرة الآية 1   علامة: تلاوة, ", snackbar(a));
        // left of the end mark on the same line the next aya runs on
        longPress(a, 100, 269);
        assertEquals(" سورة البقرة الآية 2", snackbar(a));

        // A long click on the highlight returns true when handled, and clears it after the frames
        // that follow.
        assertTrue(row(lv).findViewById(R.id.btnAyaSelection).performLongClick());
        idle(100);
        assertEquals(View.INVISIBLE, row(lv).findViewById(R.id.btnAyaSelection).getVisibility());
    }

    @Test
    public void j13_quickMarkStoresTheFirstVisibleAyaInSlot0() throws Exception {
        listactivityquran a = startReader().get();
        ListView lv = a.findViewById(R.id.listquran);
        // One page from 3 puts page 4 at the top, whose first visible aya is al-Baqara 5.
        nextPage(lv);
        tap(a, 60, 300);
        click(a, R.id.btn3lamat);
        assertEquals("تم حفظ علامة: تلاوة سورة البقرة الآية 5", snackbar(a));
        String saved = Tools.prefs.getString("ayatMarks", "");
        // Expects the saved list to open with a SavedAya object whose ayaID 12 appears before the
        // first closing brace, that is inside that first object.
        assertTrue(saved, saved.startsWith("[{\"SavedAya\":{") && saved.indexOf("\"ayaID\":12,") < saved.indexOf("}"));
        // The mark icon shows in the row holding the marked aya.
        assertEquals(View.VISIBLE, row(lv).findViewById(R.id.imagemark).getVisibility());
    }

    @Test
    public void j28_theExitButtonAsksAndYesEndsTheApp() throws Exception {
        listactivityquran a = startReader().get();
        tap(a, 60, 300);
        click(a, R.id.btnactionback1);
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        button(d, "إلغاء").performClick();
        assertFalse(d.isShowing());
        // Cancelling closes the dialog and leaves the reader running.
        assertFalse(a.isFinishing());

        tap(a, 60, 300);
        click(a, R.id.btnactionback1);
        Button yes = button(ShadowDialog.getLatestDialog(), "موافق");
        // The OK button finishes the activity and then ends the process with status 0.
        assertEquals(0, exitStatus(yes::performClick));
        assertTrue(a.isFinishing());
    }

    @Test
    public void j28_backTwiceExits() throws Exception {
        listactivityquran a = startReader().get();
        a.onBackPressed();
        // Gives the first back press time to show its snackbar.
        idle(300);
        assertEquals("إضغط مرة أخرى للخروج.", snackbar(a));
        assertFalse(a.isFinishing());
        // A second press while that notice is up exits with status 0.
        assertEquals(0, exitStatus(a::onBackPressed));
        assertTrue(a.isFinishing());
    }

    /** Stop clears Global.mPlayer: turning pages and exiting must go on. */
    @Test
    public void readingAndExitGoOnAfterTheRecitationIsStopped() throws Exception {
        listactivityquran a = startReader().get();
        ListView lv = a.findViewById(R.id.listquran);
        tap(a, 60, 300);
        click(a, R.id.btnAudioPlay);
        click(a, R.id.btnStop);
        // Stopping the recitation leaves Global.mPlayer null, which the page turn and exit below
        // must tolerate.
        assertNull(Global.mPlayer);
        nextPage(lv);
        assertEquals("4", text(row(lv), R.id.textssafha));
        tap(a, 60, 300);
        click(a, R.id.btnactionback1);
        assertEquals(0, exitStatus(button(ShadowDialog.getLatestDialog(), "موافق")::performClick));
        // The exit path saves page 4 itself, without the activity being paused or stopped.
        assertEquals(4, Tools.getInt("idLastPage", -1));
    }

    /** The open audio panel takes the first aya of the page scrolled to, either way. */
    @Test
    public void theAudioPanelFollowsThePageShownWhenScrollingBack() throws Exception {
        listactivityquran a = startReader().get();
        ListView lv = a.findViewById(R.id.listquran);
        nextPage(lv);
        tap(a, 60, 300);
        click(a, R.id.btnAudioPlay);
        TextView aya = a.findViewById(R.id.txtAya);
        // The panel shows the first aya of the top page: aya 5 on page 4.
        assertEquals("5", aya.getText().toString());
        // Scrolling 300 px back brings page 3 to the top, and the panel follows to aya 1.
        scroll(lv, -300);
        assertEquals("3", text(row(lv), R.id.textssafha));
        assertEquals("1", aya.getText().toString());
        nextPage(lv);
        assertEquals("5", aya.getText().toString());
    }

    // ---- helpers

    private static ActivityController<listactivityquran> startReader() throws Exception {
        return AppDriver.startApp();
    }

    /** A tap on a button, and the frames that follow it. */
    private static void click(listactivityquran a, int id) {
        // performClick returns true only when a click listener ran, so a button without one fails
        // here.
        assertTrue(a.findViewById(id).performClick());
        idle(100);
    }

    private static void clickScrolling(listactivityquran a, int id) {
        assertTrue(a.findViewById(id).performClick());
        // Uses runFor, since a plain idle would not end while the auto-scroll keeps posting
        // frames.
        runFor(100);
    }

    /**
     * Lets ms pass while the auto-scroll runs: its smooth scrolls keep frames coming, which
     * Robolectric's idle would run without end, so the looper is stepped task by task while the
     * clock moves 1 ms at a time.
     */
    private static void runFor(long ms) {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        long end = SystemClock.uptimeMillis() + ms;
        while (SystemClock.uptimeMillis() < end) {
            // A next time of 0 means nothing is queued; at most one due task runs per simulated
            // millisecond.
            long next = looper.getNextScheduledTaskTime().toMillis();
            if (next != 0 && next <= SystemClock.uptimeMillis()) looper.runOneTask();
            ShadowSystemClock.advanceBy(Duration.ofMillis(1));
        }
    }

    private static void idle(long ms) {
        // Runs every task due within ms while the clock advances by ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static void touch(listactivityquran a, int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        // Down and event time are both now, and the meta state is 0.
        MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
        a.dispatchTouchEvent(e);
        // The event goes back to its pool once dispatched.
        e.recycle();
    }

    /** A finger's tap: down, a short while, up; the list delivers its item click itself. */
    private static void tap(listactivityquran a, float x, float y) {
        touch(a, MotionEvent.ACTION_DOWN, x, y);
        // 60 ms is far below the long-press timeout, so the gesture stays a tap; the 300 ms after
        // lets the click and its frames run.
        idle(60);
        touch(a, MotionEvent.ACTION_UP, x, y);
        idle(300);
    }

    private static void longPress(listactivityquran a, float x, float y) {
        touch(a, MotionEvent.ACTION_DOWN, x, y);
        // 1000 ms exceeds the platform's default long-press timeout of 500 ms, so the press fires
        // before the finger lifts.
        idle(1000);
        touch(a, MotionEvent.ACTION_UP, x, y);
        idle(300);
    }

    private static void scroll(ListView lv, int dy) {
        // A positive dy moves the content up, towards later pages.
        lv.scrollListBy(dy);
        idle(50);
    }

    /** Scrolls until the next page's row is at the top (1 px into it). */
    private static void nextPage(ListView lv) {
        // For a row ending at 1200 px, left is 1201 and the scrolls are 400, 400, 400 and 1, each
        // followed by an idle.
        int left = row(lv).getBottom() + 1;
        while (left > 0) {
            int step = Math.min(left, 400);
            scroll(lv, step);
            left -= step;
        }
    }

    /** The global layout listeners registered with v's window. */
    static int layoutListeners(View v) throws Exception {
        // Reads ViewTreeObserver's private listener field by reflection; the field is null until a
        // listener was added, which counts as 0.
        Field f = ViewTreeObserver.class.getDeclaredField("mOnGlobalLayoutListeners");
        f.setAccessible(true);
        Object listeners = f.get(v.getViewTreeObserver());
        if (listeners == null) return 0;
        // size is looked up on the field's own runtime class, whatever list type it holds.
        Method size = listeners.getClass().getDeclaredMethod("size");
        size.setAccessible(true);
        return (int) size.invoke(listeners);
    }

    private static View row(ListView lv) {
        // Child 0 is the row at the top of the visible list.
        return lv.getChildAt(0);
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static void assertHeader(ListView lv, String page, String surah, String juz, String hizb) {
        View r = row(lv);
        assertEquals(page, text(r, R.id.textssafha));
        assertEquals(surah, text(r, R.id.textsura));
        assertEquals(juz, text(r, R.id.textjoze));
        assertEquals(hizb, text(r, R.id.texthizb));
    }

    private static int rowColour(listactivityquran a) {
        ListView lv = a.findViewById(R.id.listquran);
        // Assumes the row background is a plain ColorDrawable; any other drawable fails with a
        // cast exception.
        return ((ColorDrawable) row(lv).getBackground()).getColor();
    }

    private static void assertNear(int expected, int actual) {
        String msg = Integer.toHexString(expected) + " vs " + Integer.toHexString(actual);
        // Each of red, green and blue may differ by at most one; alpha is not compared.
        assertTrue(msg, Math.abs(Color.red(expected) - Color.red(actual)) <= 1);
        assertTrue(msg, Math.abs(Color.green(expected) - Color.green(actual)) <= 1);
        assertTrue(msg, Math.abs(Color.blue(expected) - Color.blue(actual)) <= 1);
    }

    private static String snackbar(listactivityquran a) {
        TextView t = a.getWindow().getDecorView().findViewById(com.google.android.material.R.id.snackbar_text);
        // Null when no snackbar view is in the window.
        return t == null ? null : t.getText().toString();
    }

    private static Intent clickAndGetStarted(listactivityquran a, int button) {
        a.findViewById(button).performClick();
        // Takes the oldest recorded start off the shadow's queue; null when the click started
        // nothing, so callers then fail.
        return shadowOf(a).getNextStartedActivity();
    }

    private static void assertList(listactivityquran a, int button, String type) {
        Intent i = clickAndGetStarted(a, button);
        assertEquals(listactivity.class.getName(), i.getComponent().getClassName());
        assertEquals(type, i.getStringExtra("type"));
    }

    private static Button button(Dialog d, String label) {
        return find(d.getWindow().getDecorView(), label);
    }

    private static Button find(View v, String label) {
        // Depth-first over the view tree: the first Button whose text equals the label wins, and
        // null means none.
        if (v instanceof Button && label.contentEquals(((Button) v).getText())) return (Button) v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                Button b = find(((ViewGroup) v).getChildAt(i), label);
                if (b != null) return b;
            }
        return null;
    }

    /** Runs an action that ends the app with System.exit and returns the exit status (-1 if none). */
    @SuppressWarnings("removal")
    private static int exitStatus(Runnable action) {
        // A one-element array lets the anonymous manager write the status back.
        final int[] status = {-1};
        SecurityManager previous = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            // Allowing every other permission keeps the action and the later restore from being
            // blocked.
            @Override public void checkPermission(Permission perm) {}
            @Override public void checkExit(int s) {
                status[0] = s;
                // Throwing records the status and stops the exit, so the test process keeps
                // running.
                throw new SecurityException("exit " + s);
            }
        });
        try {
            action.run();
        } catch (SecurityException expected) {
        } finally {
            // The previous manager comes back even when the action throws something else.
            System.setSecurityManager(previous);
        }
        // Stays -1 when the action never called System.exit.
        return status[0];
    }
}
