/*
 * Starts the app through AppDriver and checks the chores it runs on start and on resume against a
 * local server: the daily fetch of app parameters that sets the audio base URL, the import and
 * display of a served notice, the update prompt for a differing online version, the rate prompt
 * and the share button. Dates are compared as dd-MM-yyyy strings built by day(), so each test can
 * seed SharedPreferences with yesterday or a later day and then read back what the app stored.
 * Results that arrive off the main thread are awaited with waitFor, which keeps idling the main
 * looper. Dialogs are found by title with showing and driven with click.
 */
package info.ralsafen.quranma;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;

import info.ralsafen.quranma.manager.AudioManager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.function.BooleanSupplier;

/** J23..J27: the chores the readers run against the stand-in server (stubs/), from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class RemoteAndAppChoresTest {
    /**
     * Base URL the served parameters are expected to give; the trailing slash is part of the
     * compared string.
     */
    private static final String SERVED_AUDIO = "http://localhost:18765/audio/";
    /**
     * Store listing URL that the update and rate dialogs open and that the share text must
     * contain.
     */
    private static final String STORE = "https://play.google.com/store/apps/details?id=info.ralsafen.quranma";
    /**
     * One day in milliseconds, 86,400,000; the 24L literal makes the product and every later day
     * offset long arithmetic.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;

    @Test
    public void appParamsAreFetchedOnceADayAndGiveTheAudioBaseUrl() throws Exception {
        // The parameter JSON and the date of the last check live in the same file, so dating them
        // yesterday forces the start below to fetch again.
        SharedPreferences audio = prefs("AudioPrefs");
        String yesterdays = "{\"audio_url_main\":\"http://old.host/audio/\"}";
        audio.edit().putString("appParamJsonR", yesterdays).putString("lastCheckDate", day(-1)).commit();
        AppDriver.startApp();
        // Waits up to 10 s because the fetch finishes off the main thread; the path switching from
        // the stored host to the served one shows the fetched result was applied.
        assertTrue(waitFor(() -> SERVED_AUDIO.equals(AudioManager.getAudioDistantPath())));
        assertEquals(SERVED_AUDIO, new JSONObject(audio.getString("appParamJsonR", "")).getString("audio_url_main"));
        // The check date moves to today, which is what gates the second start below.
        assertEquals(day(0), audio.getString("lastCheckDate", ""));

        String todays = "{\"audio_url_main\":\"http://other.host/audio/\"}"; // fetched earlier today
        // Only the JSON changes; lastCheckDate is already today from the fetch above.
        audio.edit().putString("appParamJsonR", todays).commit();
        AppDriver.startApp();
        // Idles 500 ms with nothing to wait for, giving any fetch room to land, so the checks
        // below can tell that none ran.
        waitFor(() -> false, 500);
        assertEquals(todays, audio.getString("appParamJsonR", ""));
        // The audio path now comes from the stored JSON, not from the server, because the check
        // already ran today.
        assertEquals("http://other.host/audio/", AudioManager.getAudioDistantPath());
    }

    @Test
    public void servedNoticeIsImportedThenShownWithItsActionSharingTheApp() throws Exception {
        ActivityController<listactivityquran> c = AppDriver.startApp();
        SharedPreferences msgs = prefs("dialogMsg");
        // The notice is first imported from the server and then shown; importedNotice explains why
        // a resume may be needed.
        Dialog notice = importedNotice(c);
        assertEquals(day(0), msgs.getString("lastCheckDate", ""));
        // views leaves Buttons out of a TextView search, so index 0 is the notice's message rather
        // than a button label.
        List<TextView> texts = views(notice.getWindow().getDecorView(), TextView.class);
        assertEquals("ساهم في نشر التطبيق بمشاركته مع أصدقائك.", texts.get(0).getText().toString());
        // The three button labels in layout order, joined by List.toString into the "[a, b, c]"
        // form.
        assertEquals("[شارك الآن, ذكرني لاحقا, لا تظهر مرة أخرى]", views(notice.getWindow().getDecorView(), Button.class).stream()
                .map(b -> b.getText().toString()).collect(java.util.stream.Collectors.toList()).toString());
        ImageView image = views(notice.getWindow().getDecorView(), ImageView.class).get(0);
        // Robolectric records the resource a drawable was created from, so the image is checked by
        // resource id rather than by pixels.
        assertEquals(R.drawable.notice_share, shadowOf(image.getDrawable()).getCreatedFromResId());

        click(notice, "شارك الآن");
        // The notice's share action opens the same chooser as the share button.
        assertShareChooser(shadowOf(c.get()).getNextStartedActivity());
        assertFalse(notice.isShowing());
        // Ids are stored comma-terminated, so excluding the single notice with id 1 gives "1,".
        assertEquals("1,", msgs.getString("idsDontShowNotifications", ""));
        assertEquals(day(0), msgs.getString("lastDisplayedNotificationDate", ""));
    }

    @Test
    public void remindMeHidesTheNoticeForDaysAndDontShowAgainForGood() throws Exception {
        ActivityController<listactivityquran> c = AppDriver.startApp();
        SharedPreferences msgs = prefs("dialogMsg");
        click(importedNotice(c), "ذكرني لاحقا");
        // Remind-later writes the notice back under its id as JSON, with its earliest day pushed
        // three days ahead and an empty end date.
        Notification saved = new Gson().fromJson(msgs.getString("1", ""), Notification.class);
        assertEquals(day(3), saved.DateMin);
        assertEquals("", saved.DateMax);
        msgs.edit().putString("lastDisplayedNotificationDate", day(-1)).commit(); // a day later
        // Pause and resume rerun the display check; with the display date moved back, only the
        // future DateMin keeps the notice hidden.
        c.pause().resume();
        assertNull(showing("شارك التطبيق"));

        saved.DateMin = day(0); // three days later
        // DateMin of today and a last display of yesterday make the notice due again on the next
        // resume.
        msgs.edit().putString("1", new Gson().toJson(saved)).putString("lastDisplayedNotificationDate", day(-1)).commit();
        c.pause().resume();
        click(showing("شارك التطبيق"), "لا تظهر مرة أخرى");
        // Don't-show-again puts the id on the exclusion list.
        assertEquals("1,", msgs.getString("idsDontShowNotifications", ""));
        // The display date is moved back again, so only the exclusion list can keep the notice
        // away on this resume.
        msgs.edit().putString("lastDisplayedNotificationDate", day(-1)).commit();
        c.pause().resume();
        assertNull(showing("شارك التطبيق"));
    }

    @Test
    public void aDifferingOnlineVersionShowsTheUpdateDialogOnTheNextResume() throws Exception {
        ActivityController<listactivityquran> c = AppDriver.startApp();
        // Waits for the online version fetched at start; the served version does not differ, so
        // the resume below shows no update dialog.
        assertTrue(waitFor(() -> "5.15".equals(Global.onLineAppVersion))); // the served version
        c.pause().resume();
        assertNull(showing("إشعار"));

        new GetVersionCode().onPostExecute("5.16"); // as stored when the host lists 5.16
        c.pause().resume();
        Dialog update = showing("إشعار");
        // The dialog's message ends with the online version it reports.
        assertTrue(views(update.getWindow().getDecorView(), TextView.class).get(0).getText().toString().endsWith("5.16"));
        click(update, "قم بالتحديث الآن");
        Intent store = shadowOf(c.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(STORE, store.getDataString());

        // The version is fed again before each resume so that each of the three buttons is met on
        // a dialog of its own.
        new GetVersionCode().onPostExecute("5.16");
        c.pause().resume();
        click(showing("إشعار"), "ذكرني لاحقا");
        new GetVersionCode().onPostExecute("5.16");
        c.pause().resume();
        click(showing("إشعار"), "لا تظهر مرة أخرى");
        // After don't-show-again, the same differing version no longer brings the dialog back.
        new GetVersionCode().onPostExecute("5.16");
        c.pause().resume();
        assertNull(showing("إشعار"));
    }

    @Test
    public void rateDialogComesOnTheLaunchReachingFiveLaunchesAndTenDays() throws Exception {
        SharedPreferences rater = prefs("apprater");
        // Three counted launches and a first launch ten days back leave only the launch count
        // short of the threshold.
        rater.edit().putLong("launch_count", 3).putLong("date_firstlaunch", System.currentTimeMillis() - 10 * DAY).commit();
        AppDriver.startApp(); // 4th launch
        // The fourth launch meets the day count but not five launches, so no dialog.
        assertNull(showing("قيم تطبيق القرآن الكريم"));

        listactivityquran reader = AppDriver.<listactivityquran>startApp().get(); // 5th
        click(showing("قيم تطبيق القرآن الكريم"), "قيم التطبيق الآن");
        Intent store = shadowOf(reader).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(STORE, store.getDataString());

        // Rating now does not end the prompts: the next launch shows the dialog again.
        AppDriver.startApp();
        click(showing("قيم تطبيق القرآن الكريم"), "ذكرني لاحقا");
        // Remind-later also lets it return on the next launch, while no-thanks stops it, as the
        // last launch checks.
        AppDriver.startApp();
        click(showing("قيم تطبيق القرآن الكريم"), "لا شكرا");
        AppDriver.startApp();
        assertNull(showing("قيم تطبيق القرآن الكريم"));
    }

    @Test
    public void shareButtonOpensTheChooserWithTheShareText() throws Exception {
        listactivityquran reader = AppDriver.<listactivityquran>startApp().get();
        reader.findViewById(R.id.btnShareApp).performClick();
        assertShareChooser(shadowOf(reader).getNextStartedActivity());
    }

    /**
     * A share is a chooser wrapping a plain-text ACTION_SEND whose text carries the store URL.
     */
    private static void assertShareChooser(Intent chooser) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(STORE));
    }

    /**
     * Waits for the import that the reader's onResume started; the notice shows on that onResume
     * if the import was already done, else on the next one.
     */
    private static Dialog importedNotice(ActivityController<?> reader) throws InterruptedException {
        // Waits until the imported notice ids are exactly "1", the single served notice.
        assertTrue(waitFor(() -> prefs("dialogMsg").getString("idsAllNotifications", "").equals("1")));
        if (showing("شارك التطبيق") == null) reader.pause().resume();
        return showing("شارك التطبيق");
    }

    private static SharedPreferences prefs(String name) {
        // Mode 0 is MODE_PRIVATE; the application context gives the same named file the app reads,
        // so seeded values reach it.
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, 0);
    }

    private static String day(int fromToday) {
        // Formats now plus fromToday whole days as dd-MM-yyyy; for example day(3) is the date
        // three days from now, and fromToday * DAY is computed as a long.
        return new SimpleDateFormat("dd-MM-yyyy").format(new Date(System.currentTimeMillis() + fromToday * DAY));
    }

    /** The showing dialog with this title, or null. */
    private static Dialog showing(String title) {
        Dialog found = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // String.valueOf turns a missing title into "null", which never matches; later matches
            // replace earlier ones, so the last showing match in Robolectric's list is returned.
            if (d.isShowing() && title.equals(String.valueOf(shadowOf(d).getTitle()))) found = d;
        }
        return found;
    }

    private static void click(Dialog dialog, String label) {
        for (Button b : views(dialog.getWindow().getDecorView(), Button.class)) {
            // Idling the main looper after the click lets the work it posted, such as dismissing
            // or starting an activity, run before the caller checks.
            if (b.getText().toString().equals(label)) { b.performClick(); shadowOf(Looper.getMainLooper()).idle(); return; }
        }
        // Fails the test when no button has exactly this label.
        throw new AssertionError("no button " + label);
    }

    private static <T extends View> List<T> views(View v, Class<T> type) {
        List<T> out = new ArrayList<>();
        // Button extends TextView, so Buttons are excluded from a TextView search to keep message
        // texts apart from labels; the walk is depth-first in child order.
        if (type.isInstance(v) && !(type == TextView.class && v instanceof Button)) out.add(type.cast(v));
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(views(((ViewGroup) v).getChildAt(i), type));
        }
        return out;
    }

    /** Polls (idling the main looper) until the condition holds or the deadline passes. */
    private static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        // Ten seconds of wall-clock time.
        return waitFor(condition, 10000);
    }

    private static boolean waitFor(BooleanSupplier condition, long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            // Background results reach the main thread as posted tasks, which only run when the
            // looper is idled here.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return true;
            // The 20 ms sleep gives background threads real time between checks; the deadline is
            // wall-clock time, not Robolectric's clock.
            Thread.sleep(20);
        }
        return false;
    }
}
