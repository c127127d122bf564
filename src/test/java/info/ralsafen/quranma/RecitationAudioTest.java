package info.ralsafen.quranma;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioTrack;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import info.ralsafen.quranma.audio.ayaAudio;
import info.ralsafen.quranma.audio.downloadTest;
import info.ralsafen.quranma.audio.quranPlayerAudio;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * Recitation audio from the reader's audio button (J17-J22), on the bundled timings and the
 * stand-in's files (stubs/server/audio). The app starts on page 3: al-Baqara 1-4, ayat 8-11 of
 * recitor1's 002a.wav (ending at 1870, 3980, 6240, 8170 ms).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecitationAudioTest.PacedAudioTrack.class)
public class RecitationAudioTest {

    @Test
    public void j17_recitorSpinnerSetsAndSavesTheRecitorWhoseFilesArePlayed() throws Exception {
        listactivityquran reader = AppDriver.<listactivityquran>startApp().get();
        Spinner recitors = reader.findViewById(R.id.spinnerRecitors);
        assertEquals(Arrays.asList("القارئ الأول", "القارئ الثاني"), Arrays.asList(recitors.getItemAtPosition(0), recitors.getItemAtPosition(1)));
        assertEquals(1, Global.currentRecitor.recitorID);
        play(reader);
        click(reader, R.id.btnpause);

        recitors.setSelection(1);
        idle();
        assertEquals(2, Global.currentRecitor.recitorID);
        assertEquals(2, Tools.getInt("currentRecitorId", -1));
        click(reader, R.id.btnplay);
        assertEquals("http://localhost:18765/audio/recitor2/r2_002a.wav", request(reader, reader.enqueue).getUri().toString());
        completeDownload(reader, reader.enqueue);
        assertTrue(waitFor(() -> Global.currentAya.ayaID == 9));
        assertTrue(playingFile().endsWith("/recitor2/r2_002a.wav"));

        // back to recitor 1, whose file is stored: its file plays from aya 9's start in it
        click(reader, R.id.btnpause);
        recitors.setSelection(0);
        idle();
        click(reader, R.id.btnplay);
        assertEquals(-1, reader.enqueue);
        assertTrue(playingFile().endsWith("/recitor1/002a.wav"));
        assertEquals(9, Global.currentAya.ayaID);
        assertEquals(1870, Global.currentAya.ayaDataAudio.timeStart); // recitor 1's timing (recitor 2's is 1930)
        assertEquals(1870, position(), 250); // the player's own thread may already have moved on
    }

    @Test
    public void j18_playWithTheFormUntouchedFollowsEachAyaPausesResumesAndStops() throws Exception {
        listactivityquran reader = AppDriver.<listactivityquran>startApp().get();
        play(reader);
        assertEquals(8, Global.currentAya.ayaID);
        assertHighlightAt(reader, 8);
        assertTrue(waitFor(() -> Global.currentAya.ayaID == 9));
        assertEquals(1870, position(), 250);
        assertHighlightAt(reader, 9);
        assertEquals(" سورة البقرة الآية 2", text(reader, R.id.txtPlayerTime));

        click(reader, R.id.btnpause);
        assertEquals(View.VISIBLE, reader.findViewById(R.id.btnplay).getVisibility());
        waitFor(() -> false, 200);
        long paused = position();
        waitFor(() -> false, 300);
        assertEquals(paused, position());
        click(reader, R.id.btnplay);
        assertTrue(waitFor(() -> Global.currentAya.ayaID == 10));

        click(reader, R.id.btnStop);
        assertEquals(View.GONE, reader.findViewById(R.id.audioLayout).getVisibility());
        assertNull(Global.mPlayer);
        systemStopsTheService();
        // the reader goes on: the panel opens again and Play plays the stored file
        openPanel(reader);
        systemStartsTheService();
        click(reader, R.id.btnplay);
        assertEquals(-1, reader.enqueue);
        assertTrue(waitFor(() -> Global.currentAya.ayaID == 11));
    }

    @Test
    public void j19_fromALongPressedAyaNextPreviousSeekReplayAndDeleteItsFile() throws Exception {
        listactivityquran reader = AppDriver.<listactivityquran>startApp().get();
        press(reader, 150, 300, 60); // the side menu shows (the list's item click arms its long press)
        scrollToPage3(reader.findViewById(R.id.listquran)); // the menu hides
        press(reader, 100, 269, 1000); // al-Baqara 2, left of its end mark
        play(reader);
        assertEquals(9, Global.currentAya.ayaID);

        reader.findViewById(R.id.btnmouveLeft).performClick();
        assertEquals(10, Global.currentAya.ayaID);
        assertEquals(3980, position());
        reader.findViewById(R.id.btnmouveRight).performClick();
        assertEquals(9, Global.currentAya.ayaID);
        assertEquals(1870, position());
        waitFor(() -> false, 500);
        long before = position();
        reader.findViewById(R.id.btnplaynext).performClick();
        assertEquals(before + 2000, position());
        reader.findViewById(R.id.btnplayBack).performClick();
        assertEquals(before, position());
        reader.findViewById(R.id.btnRepeatCurrentp).performClick();
        assertEquals(1870, position());
        assertEquals(9, Global.currentAya.ayaID);

        File file = new File(reader.getFilesDir(), "recitor1/002a.wav");
        assertTrue(file.exists());
        int[] at = new int[2];
        View replay = reader.findViewById(R.id.btnRepeatCurrentp);
        replay.getLocationInWindow(at);
        press(reader, at[0] + replay.getWidth() / 2f, at[1] + replay.getHeight() / 2f, 1000); // a finger held on replay
        assertFalse(file.exists());
        assertEquals("تم حدف الملف بنجاح", ShadowToast.getTextOfLatestToast());
        assertEquals(-1, reader.enqueue); // the release is no click: the deleted file is not fetched to replay it
    }

    @Test
    public void j18_theAudioMenuFillsItsFormWithAnAyaSelectedInAnotherSurah() throws Exception {
        System.setProperty("robolectric.useRealSpinnerSelection", "true"); // a spinner tells its listener at its next layout, as on a device
        try {
            listactivityquran reader = AppDriver.<listactivityquran>startApp().get();
            openPanel(reader); // al-Baqara 1, page 3's first aya
            click(reader, R.id.btnStop);
            press(reader, 150, 300, 60); // the side menu shows (the list's item click arms its long press)
            ((ListView) reader.findViewById(R.id.listquran)).setSelection(1); // page 2, al-Fatiha
            idle();
            press(reader, 100, 240, 1000);
            assertEquals(3, Global.currentSelectedAya.ayaID);
            openPanel(reader);
            assertEquals("3", text(reader, R.id.txtAya));
            assertEquals("3", text(reader, R.id.txtAyaTo));
        } finally {
            System.clearProperty("robolectric.useRealSpinnerSelection");
        }
    }

    @Test
    public void j20_memoriseRepeatsEachAyaOfTheRangeLoopsItAndTheMemoriseButtonStopsIt() throws Exception {
        listactivityquran reader = AppDriver.<listactivityquran>startApp().get();
        openPanel(reader);
        assertEquals("1", text(reader, R.id.txtAya)); // from al-Baqara 1 (the page's first aya)
        ((EditText) reader.findViewById(R.id.txtAyaTo)).setText("2");
        reader.findViewById(R.id.CheckAudioEnd).performClick();
        assertTrue(((CheckBox) reader.findViewById(R.id.CheckAudioEnd)).isChecked());
        ((EditText) reader.findViewById(R.id.txtAyaRepeatNb)).setText("3");
        click(reader, R.id.btnRepeatUp);
        click(reader, R.id.btnRepeatDown);
        click(reader, R.id.btnRepeatDown);
        assertEquals("2", text(reader, R.id.txtAyaRepeatNb));

        click(reader, R.id.btnSuratValidate);
        completeDownload(reader, reader.enqueue);
        List<Integer> played = new ArrayList<>();
        Object[] last = {null};
        assertTrue(waitFor(() -> { // each start of an aya makes a new current aya
            if (Global.currentAya != last[0]) {
                last[0] = Global.currentAya;
                played.add(Global.currentAya.ayaID);
            }
            return played.size() == 5;
        }));
        assertEquals(Arrays.asList(8, 8, 9, 9, 8), played);

        click(reader, R.id.btnMemorise);
        ayaAudio stoppedAt = Global.currentAya;
        assertTrue(waitFor(() -> position() > 2500));
        assertTrue(stoppedAt == Global.currentAya);
    }

    @Test
    public void j21_missingFilesAreDownloadedMovedAndPlayedOnIntoTheNextFileAndCancelStopsADownload() throws Exception {
        listactivityquran reader = AppDriver.<listactivityquran>startApp().get();
        openPanel(reader);
        click(reader, R.id.btnplay);
        ShadowDownloadManager.ShadowRequest first = request(reader, reader.enqueue);
        assertEquals("http://localhost:18765/audio/recitor1/002a.wav", first.getUri().toString());
        assertEquals(View.VISIBLE, reader.findViewById(R.id.btncancelButton).getVisibility());
        completeDownload(reader, reader.enqueue);
        assertEquals(new File("stubs/server/audio/recitor1/002a.wav").length(), new File(reader.getFilesDir(), "recitor1/002a.wav").length());
        assertFalse(new File(first.getDestination().getPath()).exists());
        assertEquals(View.GONE, reader.findViewById(R.id.btncancelButton).getVisibility());
        assertTrue(waitFor(quranPlayerAudio::isPlaying));

        for (int aya = 9; aya <= 14; aya++) click(reader, R.id.btnmouveLeft);
        assertEquals(14, Global.currentAya.ayaID); // the last aya of 002a; 002b is not stored
        assertTrue(waitFor(() -> Global.currentAya.ayaID == 15));
        long next = reader.enqueue;
        assertEquals("http://localhost:18765/audio/recitor1/002b.wav", request(reader, next).getUri().toString());
        click(reader, R.id.btncancelButton);
        assertNull(shadowOf((DownloadManager) reader.getSystemService(Context.DOWNLOAD_SERVICE)).getRequest(next));
        assertEquals(-1, reader.enqueue);
        assertEquals(View.GONE, reader.findViewById(R.id.btncancelButton).getVisibility());
        assertFalse(quranPlayerAudio.isPlaying());

        click(reader, R.id.btnplay);
        completeDownload(reader, reader.enqueue);
        assertTrue(new File(reader.getFilesDir(), "recitor1/002b.wav").exists());
        assertTrue(waitFor(() -> Global.currentAya.ayaID == 16)); // 002b plays on from al-Baqara 8
        assertEquals(2190, position(), 250);
    }

    @Test
    public void j21_aFileEndingIntoAMissingFileStartsAtItsFirstAya() throws Exception {
        listactivityquran reader = AppDriver.<listactivityquran>startApp().get();
        play(reader);
        for (int aya = 9; aya <= 14; aya++) click(reader, R.id.btnmouveLeft);
        click(reader, R.id.btnMemorise); // the highlight stops following: 002a plays on to its end
        assertTrue(waitFor(() -> reader.enqueue != -1)); // its end moves on to al-Baqara 8, in 002b
        assertEquals("http://localhost:18765/audio/recitor1/002b.wav", request(reader, reader.enqueue).getUri().toString());
        assertEquals(15, Global.currentAya.ayaID); // the pause before the download does not end 002a again
    }

    @Test
    public void j21_theReaderAndTheDownloadScreenIgnoreDownloadsNotTheirOwn() throws Exception {
        AppDriver.startApp(); // the reader, which has no download of its own yet, hears them too
        downloadTest screen = Robolectric.buildActivity(downloadTest.class).setup().get();
        screen.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 7L));
        idle(); // a download of another app's, before its button was pressed

        screen.onClickA(null);
        Field enqueue = downloadTest.class.getDeclaredField("enqueue");
        enqueue.setAccessible(true);
        long id = enqueue.getLong(screen);
        File downloaded = new File(request(screen, id).getDestination().getPath());
        downloaded.getParentFile().mkdirs();
        Files.write(downloaded.toPath(), new byte[] {1, 2, 3});
        request(screen, id).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        screen.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        idle();
        assertEquals(3, new File(screen.getFilesDir(), "alkouchi/intro57.mp3").length());
        assertFalse(downloaded.exists());
        assertEquals(downloaded.getPath() + " تم التحميل", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void j22_foregroundNotificationOpensTheReaderShowingItPlaying() throws Exception {
        listactivityquran reader = AppDriver.<listactivityquran>startApp().get();
        NotificationManager nm = (NotificationManager) reader.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification n = shadowOf(nm).getNotification(1);
        assertTrue(n == shadowOf(service()).getLastForegroundNotification());
        assertEquals("المصحف المحمدي", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals(" القرآن الكريم برواية ورش.", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(R.drawable.ic_launcher, n.getSmallIcon().getResId());

        play(reader);
        n.contentIntent.send();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(listactivityquran.class.getName(), opened.getComponent().getClassName());
        listactivityquran again = Robolectric.buildActivity(listactivityquran.class, opened).setup().get();
        idle();
        assertEquals(View.VISIBLE, again.findViewById(R.id.btnpause).getVisibility());
        assertEquals(View.GONE, again.findViewById(R.id.btnplay).getVisibility());
    }

    @Test
    public void j22_theSystemEndingTheReaderAndThenTheServiceWhilePlayingEndsTheFollowing() throws Exception {
        ActivityController<listactivityquran> c = AppDriver.startApp();
        play(c.get());
        c.pause().stop().destroy(); // in the background, the system reclaims the reader: it stops the service
        systemStopsTheService();
        waitFor(() -> false, 200);
        assertNull(quranPlayerAudio.mPlayer);
    }

    @Test
    public void j18_j22_horizontalReaderPlaysFollowsAndItsNotificationOpensIt() throws Exception {
        RuntimeEnvironment.getApplication().getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE).edit().putInt("vertical", 0).commit();
        quranmain reader = AppDriver.<quranmain>startApp().get();
        Notification n = shadowOf((NotificationManager) reader.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
        assertEquals(quranmain.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());

        play(reader);
        assertEquals(8, Global.currentAya.ayaID);
        assertTrue(waitFor(() -> Global.currentAya.ayaID == 9));
        assertEquals(1870, position(), 250);
        assertEquals(" سورة البقرة الآية 2", text(reader, R.id.txtPlayerTime));
    }

    // --- helpers ---

    /** Opens the audio panel, presses Play, and lets the missing file come in; returns once it plays. */
    private static void play(quranAbstractActivity reader) throws Exception {
        openPanel(reader);
        click(reader, R.id.btnplay);
        completeDownload(reader, reader.enqueue);
        assertTrue(waitFor(quranPlayerAudio::isPlaying));
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        idle();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Drags the list until page 3's row (list position 2) is at the top. */
    private static void scrollToPage3(ListView list) {
        int left = (2 - list.getFirstVisiblePosition()) * list.getChildAt(0).getHeight() + list.getChildAt(0).getTop();
        for (int step; left > 0; left -= step) {
            list.scrollListBy(step = Math.min(left, 400));
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
        }
    }

    /** A finger on the page: down, held for holdMs, up. A tap shows or hides the side menu. */
    private static void press(Activity a, float x, float y, long holdMs) {
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            long t = SystemClock.uptimeMillis();
            MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
            a.dispatchTouchEvent(e);
            e.recycle();
            shadowOf(Looper.getMainLooper()).idleFor(action == MotionEvent.ACTION_DOWN ? holdMs : 300, TimeUnit.MILLISECONDS);
        }
    }

    /** A tap on the page shows the side menu, whose audio button opens the audio panel. */
    private static void openPanel(Activity a) {
        press(a, 150, 300, 60);
        click(a, R.id.btnAudioPlay);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String playingFile() {
        return quranPlayerAudio.mPlayer.getCurrentMediaItem().playbackProperties.uri.getPath();
    }

    private static long position() {
        return quranPlayerAudio.mPlayer.getCurrentPosition();
    }

    private static boolean waitFor(BooleanSupplier done) throws InterruptedException {
        return waitFor(done, 30000);
    }

    /**
     * Idles the main looper in 10 ms steps while the player's own threads run for real, until
     * done or until realMs of wall time have passed.
     */
    private static boolean waitFor(BooleanSupplier done, long realMs) throws InterruptedException {
        long deadline = System.currentTimeMillis() + realMs;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) return false;
            shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.MILLISECONDS);
            Thread.sleep(1);
        }
        return true;
    }

    /** The playing aya's mark on page 3, its centre at the aya's end as ayaXYP gives it (fractions of the width). */
    private static void assertHighlightAt(listactivityquran reader, int aya) {
        float x = new float[] {0.4714f, 0.269f, 0.15f}[aya - 8], y = new float[] {0.7f, 0.7667f, 0.8333f}[aya - 8];
        ListView list = reader.findViewById(R.id.listquran);
        View mark = list.getChildAt(2 - list.getFirstVisiblePosition()).findViewById(R.id.btnAya); // page 3's row
        assertEquals(View.VISIBLE, mark.getVisibility());
        float w = screen.getWidth(), half = mark.getLayoutParams().width / 2f;
        assertEquals(x, (mark.getX() + half) / w, 0.01f);
        assertEquals(y, (mark.getY() + half - screen.getMainImageTopCorner()) / w, 0.01f);
    }

    private static ShadowDownloadManager.ShadowRequest request(Context ctx, long id) {
        return shadowOf(shadowOf((DownloadManager) ctx.getSystemService(Context.DOWNLOAD_SERVICE)).getRequest(id));
    }

    /** The system's part of a download: fetch the request's URI into its destination, mark it done, announce it. */
    private static void completeDownload(Context ctx, long id) throws Exception {
        ShadowDownloadManager.ShadowRequest request = request(ctx, id);
        File destination = new File(request.getDestination().getPath());
        destination.getParentFile().mkdirs();
        try (InputStream in = new URL(request.getUri().toString()).openStream()) {
            Files.copy(in, destination.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        request.setStatus(DownloadManager.STATUS_SUCCESSFUL);
        ctx.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        idle();
    }

    /** The running player service, as Android created it. */
    private static quranPlayerAudio service() throws Exception {
        Field f = quranPlayerAudio.class.getDeclaredField("mInstance");
        f.setAccessible(true);
        return (quranPlayerAudio) f.get(null);
    }

    /** The system's part of stopService: the service is destroyed. */
    private static void systemStopsTheService() throws Exception {
        Intent stopped = shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService();
        assertEquals(quranPlayerAudio.class.getName(), stopped.getComponent().getClassName());
        service().onDestroy();
    }

    /** The system's part of startService: the service is created and started. */
    private static void systemStartsTheService() {
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        Robolectric.buildService(quranPlayerAudio.class, started).create().startCommand(0, 2);
        idle();
    }

    /**
     * The audio output's pace: Robolectric's AudioTrack counts each written frame as played at
     * once, so the player would race through a file; here frames play out with the clock.
     */
    @Implements(AudioTrack.class)
    public static class PacedAudioTrack extends ShadowAudioTrack {
        @RealObject AudioTrack track;
        private long playedMs;
        private long since = -1;

        private long ms() {
            return playedMs + (since < 0 ? 0 : SystemClock.uptimeMillis() - since);
        }

        @Implementation
        protected void play() {
            super.play();
            if (since < 0) since = SystemClock.uptimeMillis();
        }

        @Implementation
        protected void pause() {
            playedMs = ms();
            since = -1;
            Shadow.directlyOn(track, AudioTrack.class, "pause");
        }

        @Implementation
        protected void flush() {
            super.flush();
            playedMs = 0;
            if (since >= 0) since = SystemClock.uptimeMillis();
        }

        @Implementation
        protected int getPlaybackHeadPosition() {
            return (int) Math.min(super.getPlaybackHeadPosition(), ms() * track.getSampleRate() / 1000);
        }
    }
}
