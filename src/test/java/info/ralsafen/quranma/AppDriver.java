package info.ralsafen.quranma;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import info.ralsafen.quranma.audio.quranPlayerAudio;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

/**
 * Starts the app as Android would: Splash from the launcher, its delay, the player service it
 * asks for and the reader it opens. Robolectric keeps the app's statics between tests, so they
 * are cleared first, as a new process would have them.
 */
final class AppDriver {
    private AppDriver() {}

    static void newProcess() throws Exception {
        for (Field f : Global.class.getDeclaredFields()) {
            if (java.lang.reflect.Modifier.isStatic(f.getModifiers()) && !f.getType().isPrimitive()) f.set(null, null);
        }
        Global.actionGo = 0;
        Global.selectedAya = false;
        quranPlayerAudio.mPlayer = null;
        quranPlayerAudio.mlistActivity = null;
        quranPlayerAudio.mquranmain = null;
        quranPlayerAudio.currentFilePlayedAyatCount = 0;
        Tools.prefs = null;
        setStatic(screen.class, "screenWidth", 0);
        setStatic(screen.class, "screenHeight", 0);
        setStatic(screen.class, "listItemHeight", 0f);
        setStatic(screen.class, "mainImageTopCorner", 0f);
        screen.mainPageImageHeight = 0;
        setStatic(info.ralsafen.quranma.manager.AudioManager.class, "audioDistantPath", null);
    }

    static void setStatic(Class<?> c, String name, Object value) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }

    /** Launches Splash, lets its delay run, and returns the intent of the screen it opens. */
    static Intent launch() {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        ActivityController<Splash> splash = Robolectric.buildActivity(Splash.class, main).setup();
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        Intent service = shadowOf(splash.get()).getNextStartedService();
        if (service != null) Robolectric.buildService(quranPlayerAudio.class, service).create().startCommand(0, 1);
        return shadowOf(splash.get()).getNextStartedActivity();
    }

    /** A fresh process started from the launcher, with the reader it opens created and shown. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> ActivityController<T> startApp() throws Exception {
        newProcess();
        Intent reader = launch();
        Class<T> cls = (Class<T>) Class.forName(reader.getComponent().getClassName());
        ActivityController<T> c = Robolectric.buildActivity(cls, reader).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return c;
    }

    /**
     * Shows the vertical reader's menu as a tap on its page does: the touch toggles the menu and
     * the item click attaches the menu buttons' listeners.
     */
    static void openReaderMenu(listactivityquran reader) {
        android.widget.ListView lv = reader.findViewById(R.id.listquran);
        long t = android.os.SystemClock.uptimeMillis();
        lv.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 50, 50, 0));
        lv.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, 50, 50, 0));
        int p = lv.getFirstVisiblePosition();
        lv.performItemClick(lv.getChildAt(0), p, p);
        shadowOf(Looper.getMainLooper()).idle();
        if (reader.findViewById(R.id.mainmenuright).getVisibility() != android.view.View.VISIBLE)
            throw new AssertionError("the tap did not show the menu");
    }

    /**
     * Taps a button of the vertical reader's menu and creates the screen it starts, as Android
     * would: the reader is paused and stopped behind it.
     */
    static <T extends Activity> ActivityController<T> openFromReaderMenu(ActivityController<listactivityquran> reader, int button, Class<T> cls) {
        openReaderMenu(reader.get());
        reader.get().findViewById(button).performClick();
        Intent i = shadowOf(reader.get()).getNextStartedActivity();
        if (i == null || !cls.getName().equals(i.getComponent().getClassName()))
            throw new AssertionError("expected " + cls.getName() + ", started " + i);
        reader.pause().stop();
        ActivityController<T> c = Robolectric.buildActivity(cls, i).setup();
        shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
        return c;
    }

    /** The reader comes back to the front once the screen above it has finished. */
    static void backToReader(ActivityController<listactivityquran> reader) {
        reader.restart().start().resume();
        shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
    }
}
