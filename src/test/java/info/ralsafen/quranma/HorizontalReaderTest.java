/*
 * Drives the horizontal reader (quranmain) and Settings through real views on Robolectric. Each
 * test first sets the "vertical" preference to 0 and starts the app, then acts with touches,
 * clicks and looper idling, and checks views, preferences and started intents. The helpers find
 * the single page the pager shows, read the visible snackbar, simulate swipes and turn the app's
 * System.exit into a catchable exception. State is shared through the static Global fields and the
 * "MyPrefsFile" preferences, so a test that restarts the app sees what it saved earlier in the
 * same run.
 */
package info.ralsafen.quranma;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** The horizontal reader (quranmain) and Settings, from the app's start in horizontal mode. */
@RunWith(RobolectricTestRunner.class)
public class HorizontalReaderTest {

    private static SharedPreferences prefs() {
        // This is the preferences file the app keeps its settings in; tests write it to choose the
        // reader mode and read it to check what the app saved.
        return RuntimeEnvironment.getApplication().getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
    }

    private static ActivityController<quranmain> startHorizontal() throws Exception {
        // commit writes synchronously, so the mode is in place before startApp decides which
        // reader to open.
        prefs().edit().putInt("vertical", 0).commit();
        return AppDriver.startApp();
    }

    private static void idle() {
        // Runs every task already queued on the main looper, such as posted layout and click work,
        // without advancing the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A finger drag across the pager, as a user's swipe; the app's snap helper settles the page. */
    private static void swipe(RecyclerView rv, float fromX, float toX) {
        // The drag spans 220 ms of clock: ten moves 20 ms apart, each after the looper has
        // advanced 20 ms, so the pager sees a real pace. From x 50 to 250, each step moves 20 px.
        // The final two-second idle lets the snap settle before the caller reads the page.
        long t = SystemClock.uptimeMillis();
        float y = rv.getHeight() / 2f;
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, y, 0));
        for (int i = 1; i <= 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, fromX + (toX - fromX) * i / 10, y, 0));
        }
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 220, MotionEvent.ACTION_UP, toX, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** The one page the pager shows. */
    private static View page(quranmain r) {
        RecyclerView rv = r.findViewById(R.id.recyclerview);
        // Requiring exactly one child makes a half-settled snap fail here instead of reading a
        // neighbour page's text.
        assertEquals(1, rv.getChildCount());
        return rv.getChildAt(0);
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString().trim();
    }

    private static String snackbar(Activity a) {
        // The whole decor view is searched because the snackbar sits in a parent the test does not
        // hold; null means it is no longer shown.
        TextView t = find(a.getWindow().getDecorView(), com.google.android.material.R.id.snackbar_text);
        return t == null ? null : t.getText().toString();
    }

    private static TextView find(View v, int id) {
        // Only shown views match, so a dismissed snackbar's leftover TextView is skipped.
        if (v.getId() == id && v.isShown()) return (TextView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView t = find(((ViewGroup) v).getChildAt(i), id);
                if (t != null) return t;
            }
        }
        return null;
    }

    private static void click(Activity a, int id) {
        // performClick returns false when no click listener is set, so an unwired button fails
        // here. The idle then runs whatever the click posted.
        assertTrue(a.findViewById(id).performClick());
        idle();
    }

    @Test
    public void swipingMovesOnePageAndTheHeaderFollows() throws Exception {
        quranmain r = startHorizontal().get();
        RecyclerView rv = r.findViewById(R.id.recyclerview);
        assertEquals(View.LAYOUT_DIRECTION_LTR, rv.getLayoutDirection());
        assertEquals("3", text(page(r), R.id.textssafha));

        swipe(rv, 50, 250);     // drag rightwards: the next page, as in a printed mushaf
        View p = page(r);
        assertEquals("4", text(p, R.id.textssafha));
        assertEquals("سورة البقرة", text(p, R.id.textsura));
        assertEquals("الجزء الأول", text(p, R.id.textjoze));
        assertEquals("الحزب 1", text(p, R.id.texthizb));
        swipe(rv, 50, 250);
        assertEquals("5", text(page(r), R.id.textssafha));
        assertEquals("الحزب 1  الثمن الأول", text(page(r), R.id.texthizb));
        swipe(rv, 250, 50);
        assertEquals("4", text(page(r), R.id.textssafha));
        // Global's CurrentPage follows the page the swipes settle on, not the last page bound.
        assertEquals(4, (int) Global.quran_mohammedi.CurrentPage);
        assertEquals(View.INVISIBLE, page(r).findViewById(R.id.btnetoilesajda).getVisibility());

        // Adapter positions run backwards: printed page p sits at position itemCount - p. That is
        // why a rightward drag in this left-to-right pager moves to the next page.
        rv.scrollToPosition(rv.getAdapter().getItemCount() - 177);   // printed page 177, a sajda page
        idle();
        assertEquals("177", text(page(r), R.id.textssafha));
        assertEquals(View.VISIBLE, page(r).findViewById(R.id.btnetoilesajda).getVisibility());
    }

    @Test
    public void pagesBoundWhileSwipingLeaveNoLayoutListenersBehind() throws Exception {
        quranmain r = startHorizontal().get();
        RecyclerView rv = r.findViewById(R.id.recyclerview);
        // Twelve swipes from page 3 reach page 15. The menu tap forces a new layout pass, and
        // fewer than five global layout listeners may then remain on the pager, so each bound page
        // must remove the listener it adds.
        for (int i = 0; i < 12; i++) swipe(rv, 50, 250);
        page(r).findViewById(R.id.MainPageImage).performClick(); // the menu shows: a new layout
        idle();
        assertEquals("15", text(page(r), R.id.textssafha));
        assertTrue(VerticalReaderTest.layoutListeners(rv) < 5); // each page bound used to leave one
    }

    @Test
    public void reopensAtTheLastPageRead() throws Exception {
        ActivityController<quranmain> c = startHorizontal();
        swipe(c.get().findViewById(R.id.recyclerview), 50, 250);
        swipe(c.get().findViewById(R.id.recyclerview), 50, 250);
        // Pausing and stopping the reader saves the page read; the next start opens at page 5, two
        // swipes on from page 3.
        c.pause().stop();

        quranmain again = AppDriver.<quranmain>startApp().get();
        assertEquals("5", text(page(again), R.id.textssafha));
    }

    @Test
    public void aTapShowsTheSideMenuAndTheNextTapHidesIt() throws Exception {
        quranmain r = startHorizontal().get();
        View menu = r.findViewById(R.id.mainmenuright);
        page(r).findViewById(R.id.MainPageImage).performClick();
        assertEquals(View.VISIBLE, menu.getVisibility());
        page(r).findViewById(R.id.MainPageImage).performClick();
        assertEquals(View.GONE, menu.getVisibility());

        // This third tap reopens the menu so the swipe has something to close. The tap after the
        // swipe must show the menu again, so the swipe has reset the toggle along with the
        // visibility.
        page(r).findViewById(R.id.MainPageImage).performClick();
        swipe(r.findViewById(R.id.recyclerview), 50, 250);   // a swipe closes the menu
        assertEquals(View.GONE, menu.getVisibility());
        page(r).findViewById(R.id.MainPageImage).performClick();
        assertEquals(View.VISIBLE, menu.getVisibility());
    }

    @Test
    public void nightModeAndThePageColourPanel() throws Exception {
        quranmain r = startHorizontal().get();
        click(r, R.id.btnNightMode1);
        // Night mode blackens both the activity's layout and the page's own background, and saves
        // currentNightMode as 1.
        assertEquals(Color.BLACK, ((ColorDrawable) r.findViewById(R.id.main_Layout).getBackground()).getColor());
        assertEquals(Color.BLACK, ((ColorDrawable) page(r).findViewById(R.id.relativeLayoutListV).getBackground()).getColor());
        assertEquals(1, prefs().getInt("currentNightMode", 0));

        click(r, R.id.btnCustomMode);
        assertEquals(View.VISIBLE, r.findViewById(R.id.bgModeLayout).getVisibility());
        click(r, R.id.btnWhiteMode);
        assertEquals(Color.WHITE, ((ColorDrawable) page(r).findViewById(R.id.relativeLayoutListV).getBackground()).getColor());
        ((SeekBar) r.findViewById(R.id.hueColorSeekBar)).setProgress(120);
        ((SeekBar) r.findViewById(R.id.saturationColorSeekBar)).setProgress(50);
        idle();
        // Hue progress 120 and saturation progress 50 give the HSV colour (120, 0.5, 1), so the
        // saturation bar is read as a percentage and the value stays at 1. Picking a custom colour
        // also resets currentNightMode to 0 and saves the colour.
        int green = Color.HSVToColor(new float[] {120, 0.5f, 1});
        assertEquals(green, ((ColorDrawable) page(r).findViewById(R.id.relativeLayoutListV).getBackground()).getColor());
        assertEquals(0, prefs().getInt("currentNightMode", 1));
        assertEquals(green, prefs().getInt("currentCustomColorBG", 0));
    }

    @Test
    public void longPressSelectsAnAyaTapShowsItAgainLongPressClearsIt() throws Exception {
        quranmain r = startHorizontal().get();
        View image = page(r).findViewById(R.id.MainPageImage);
        long t = SystemClock.uptimeMillis();
        // The down event gives the page the touch point the long press is resolved at, because
        // performLongClick carries no coordinates.
        image.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 240, 0));  // al-Baqara 2's line
        assertTrue(image.performLongClick());
        idle();
        View selection = page(r).findViewById(R.id.btnAyaSelection);
        assertEquals(View.VISIBLE, selection.getVisibility());
        assertEquals(" سورة البقرة الآية 2", snackbar(r));
        // Five seconds of clock are enough for the snackbar to dismiss itself.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertNull(snackbar(r));

        selection.performClick();   // a tap on the highlight
        idle();
        assertEquals(" سورة البقرة الآية 2", snackbar(r));

        // A long press on the highlight clears Global.selectedAya and hides the highlight.
        assertTrue(page(r).findViewById(R.id.btnAyaSelection).performLongClick());
        idle();
        assertFalse(Global.selectedAya);
        assertEquals(View.INVISIBLE, page(r).findViewById(R.id.btnAyaSelection).getVisibility());
    }

    @Test
    public void quickMarkSavesTheFirstVisibleAyaAndPinsItsPage() throws Exception {
        quranmain r = startHorizontal().get();
        RecyclerView rv = r.findViewById(R.id.recyclerview);
        swipe(rv, 50, 250);   // printed page 4, which opens with al-Baqara 5
        assertEquals(View.INVISIBLE, page(r).findViewById(R.id.imagemark).getVisibility());
        page(r).findViewById(R.id.MainPageImage).performClick();   // opens the menu
        // The quick mark stores the page's first aya (id 12) as JSON under "ayatMarks" and shows
        // both mark icons on that page only; swiping back to page 3 hides them.
        click(r, R.id.btn7ifd);
        assertTrue(snackbar(r).endsWith(" سورة البقرة الآية 5"));
        assertTrue(prefs().getString("ayatMarks", "").contains("\"ayaID\":12,"));
        assertEquals(View.VISIBLE, page(r).findViewById(R.id.imagemark).getVisibility());
        assertEquals(View.VISIBLE, page(r).findViewById(R.id.imageBTNmark1).getVisibility());
        swipe(rv, 250, 50);
        assertEquals(View.INVISIBLE, page(r).findViewById(R.id.imagemark).getVisibility());
    }

    @Test
    public void menuButtonsOpenTheirScreens() throws Exception {
        quranmain r = startHorizontal().get();
        // These arrays run in parallel: the button, the screen class it starts and the "type"
        // extra it passes. About and Settings pass no type, so they expect null. Each
        // getNextStartedActivity call consumes one intent, so every loop turn sees its own.
        int[] ids = {R.id.btnssowar, R.id.btnssfahat, R.id.btnahzab5, R.id.btnjoze5, R.id.btnsearch55, R.id.btnayago1, R.id.btnaboutus1, R.id.btnsetting1};
        Class<?>[] screens = {listactivity.class, listactivity.class, listactivity.class, listactivity.class, searchactivity.class, ayagoactivity.class, ArticleActivity.class, Settings.class};
        String[] types = {"surat", "pages", "hizb", "joze", "search", "انتقال إلى الآية", null, null};
        for (int i = 0; i < ids.length; i++) {
            click(r, ids[i]);
            Intent next = shadowOf(r).getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            assertEquals(types[i], next.getStringExtra("type"));
        }
        for (int id : new int[] {R.id.btnReadingHistory, R.id.btn7ifdlist, R.id.btn3lamago}) {
            // Each of these buttons must open a new dialog, checked by identity against the latest
            // dialog before the click.
            Dialog before = ShadowDialog.getLatestDialog();
            click(r, id);
            assertNotSame(before, ShadowDialog.getLatestDialog());
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
        }
    }

    @Test
    public void aSurahChosenFromTheListOpensThereInThisMode() throws Exception {
        ActivityController<quranmain> c = startHorizontal();
        page(c.get()).findViewById(R.id.MainPageImage).performClick();
        click(c.get(), R.id.btnssowar);
        Intent toList = shadowOf(c.get()).getNextStartedActivity();
        // Robolectric does not launch started activities, so the reader is stopped as it would be
        // behind the list, and the list is built from the captured intent.
        c.pause().stop();
        listactivity list = Robolectric.buildActivity(listactivity.class, toList).setup().get();
        ListView rows = list.findViewById(R.id.MyList);
        // Position 111 is surah 112. Choosing it finishes the list, and once resumed the reader
        // shows page 639 with the surah's aya highlighted.
        rows.performItemClick(rows.getAdapter().getView(111, null, rows), 111, 111);   // surah 112
        assertTrue(list.isFinishing());
        c.restart().start().resume();
        idle();
        assertEquals("639", text(page(c.get()), R.id.textssafha));
        assertEquals(View.VISIBLE, page(c.get()).findViewById(R.id.btnAyaSelection).getVisibility());
    }

    /** Opens Settings from a reader's menu button, lets {@code choose} act on it, goes back and resumes the reader. */
    private static Intent throughSettings(ActivityController<? extends Activity> reader, java.util.function.Consumer<Settings> choose) {
        // The reader is paused and stopped while Settings runs, then restarted after Back. The
        // intent returned is what the reader started on resuming, which is the other reader when
        // the mode changed, or null when it started nothing.
        click(reader.get(), R.id.btnsetting1);
        Intent toSettings = shadowOf(reader.get()).getNextStartedActivity();
        assertEquals(Settings.class.getName(), toSettings.getComponent().getClassName());
        reader.pause().stop();
        Settings s = Robolectric.buildActivity(Settings.class, toSettings).setup().get();
        choose.accept(s);
        click(s, R.id.btnBack);
        assertTrue(s.isFinishing());
        reader.restart().start().resume();
        idle();
        return shadowOf(reader.get()).getNextStartedActivity();
    }

    @Test
    public void settingsSwitchesTheReaderAndSetsTheHeaderSizeOfBoth() throws Exception {
        ActivityController<quranmain> horizontal = startHorizontal();
        page(horizontal.get()).findViewById(R.id.MainPageImage).performClick();   // a tap opens the menu
        Intent next = throughSettings(horizontal, s -> {
            ((SeekBar) s.findViewById(R.id.textSizeSeekBar)).setProgress(130);   // size 18
            s.findViewById(R.id.radioButtonVertical).performClick();
        });
        assertEquals(listactivityquran.class.getName(), next.getComponent().getClassName());
        assertEquals(1, prefs().getInt("vertical", 0));
        assertEquals(18, prefs().getInt("txtSize", 0));
        // The header size is checked as 18 times the display density, in both readers' textsura
        // header.
        float px18 = 18 * RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().density;

        ActivityController<listactivityquran> vertical = Robolectric.buildActivity(listactivityquran.class, next).setup();
        idle();
        ListView list = vertical.get().findViewById(R.id.listquran);
        assertEquals(px18, ((TextView) list.getChildAt(0).findViewById(R.id.textsura)).getTextSize(), 0.01);

        // The vertical reader's Settings button sits in its menu, so the menu has to be opened
        // first.
        AppDriver.openReaderMenu(vertical.get());
        next = throughSettings(vertical, s -> s.findViewById(R.id.radioButtonHorizontal).performClick());
        assertEquals(quranmain.class.getName(), next.getComponent().getClassName());
        assertEquals(0, prefs().getInt("vertical", 1));
        quranmain again = Robolectric.buildActivity(quranmain.class, next).setup().get();
        idle();
        assertEquals(px18, ((TextView) page(again).findViewById(R.id.textsura)).getTextSize(), 0.01);
    }

    /** Runs an action that must end in the app's System.exit, which is intercepted. */
    private static void assertExits(Runnable action) {
        // Every permission is granted except exit, which throws a SecurityException that
        // assertThrows expects. The previous manager is restored in finally even when the
        // assertion fails.
        SecurityManager before = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override public void checkPermission(java.security.Permission p) {}
            @Override public void checkExit(int status) { throw new SecurityException("exit " + status); }
        });
        try {
            assertThrows(SecurityException.class, action::run);
        } finally {
            System.setSecurityManager(before);
        }
    }

    @Test
    public void exitButtonAsksYesOrCancel() throws Exception {
        quranmain r = startHorizontal().get();
        click(r, R.id.btnactionback1);
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        // Cancel only closes the dialog and leaves the reader running; the confirm button ends in
        // System.exit after the activity has begun finishing.
        findButton(d.getWindow().getDecorView(), "إلغاء").performClick();
        assertFalse(d.isShowing());
        assertFalse(r.isFinishing());

        click(r, R.id.btnactionback1);
        Button yes = findButton(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "موافق");
        assertExits(yes::performClick);
        assertTrue(r.isFinishing());
    }

    @Test
    public void backPressedTwiceExitsEvenAfterTheAudioWasStopped() throws Exception {
        quranmain r = startHorizontal().get();
        // Playing and then stopping audio leaves Global.mPlayer null, and the back handling must
        // still exit with no player.
        click(r, R.id.btnAudioPlay);
        click(r, R.id.btnStop);
        assertNull(Global.mPlayer);

        // The first back press only shows the press-again snackbar; the second must exit.
        r.onBackPressed();
        idle();
        assertEquals("إضغط مرة أخرى للخروج.", snackbar(r));
        assertFalse(r.isFinishing());
        assertExits(r::onBackPressed);
        assertTrue(r.isFinishing());
    }

    private static Button findButton(View v, String label) {
        // Searches depth first for a button whose text equals the label exactly and returns the
        // first match, or null when there is none.
        if (v instanceof Button && label.equals(((Button) v).getText().toString())) return (Button) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                Button b = findButton(((ViewGroup) v).getChildAt(i), label);
                if (b != null) return b;
            }
        }
        return null;
    }
}
