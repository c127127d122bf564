/*
 * Drives automatic scrolling with a repeating task on a main-thread Handler. Each tick queues the
 * next one after timerRefreshPeriode milliseconds and asks the activity to scroll by
 * heightToScroll. All state is static: the constructor creates the handler and loads the saved
 * speed, and setViewToScroll must supply the activity before startScrolling runs. Every instance
 * shares these fields. speedUp and speedDown change the period or step and persist both values
 * through Global.quran_mohammedi.
 */
package info.ralsafen.quranma.manager;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import info.ralsafen.quranma.Global;
import info.ralsafen.quranma.quranAbstractActivity;

public class AutoScrollManager {

    public static boolean isScrollingActivated;
    public static View viewToScroll;
    public static boolean isVerticalMode;
    protected static quranAbstractActivity activity;
    public static Handler mScrollingHandler;
    private static int heightToScroll;
    /**
     * Reposting before scrolling keeps the loop alive; stopScrolling ends it by removing the
     * queued copy.
     */
    public static Runnable mUpdateTimeTask = new Runnable() {
        public void run() {
            // Scheduling the next execution
            mScrollingHandler.postDelayed(this, timerRefreshPeriode);
            // Scrolling the listView vertically by a given virtual height
            activity.scrollListView(heightToScroll,timerRefreshPeriode);
        }
    };

    public static  int timerRefreshPeriode;
    public  AutoScrollManager(){
        mScrollingHandler = new Handler(Looper.getMainLooper());
        heightToScroll=Global.quran_mohammedi.getSavedHeighToScroll();
        timerRefreshPeriode=Global.quran_mohammedi.getSavedTimerRefreshPeriod();
    }

    /**
     * Writes the shared static fields, so the last caller's activity receives every scroll tick.
     */
    public void setViewToScroll(View viewToScroll, boolean isVerticalMode, quranAbstractActivity activity) {
        this.viewToScroll = viewToScroll;
        this.isVerticalMode = isVerticalMode;
        this.activity= activity;
    }

    public void stopScrolling() {
        isScrollingActivated = false;
        // Removing the pending callback breaks the chain, because each run is what schedules the
        // next one.
        mScrollingHandler.removeCallbacks(mUpdateTimeTask);
    }

    public boolean getIsScrollingActivated() {
        return isScrollingActivated;
    }

    public void startScrolling() {
        isScrollingActivated = true;
        // The first scroll happens only after one full period.
        mScrollingHandler.postDelayed(mUpdateTimeTask, timerRefreshPeriode);
    }

    public void switchScrollingState() {
        if (isScrollingActivated){
            stopScrolling();
        }
        else {
            startScrolling();
        }
    }

    /**
     * Shortens the period by 10 ms per call, after clamping anything above 100 to 100, for example
     * 100, 90, and so on down to 10. Once the period is 10 or less but above 5, each call instead
     * adds 2 to the scroll step.
     */
    public void speedUp() {
        if(timerRefreshPeriode>100)
            timerRefreshPeriode=100;
        else if(timerRefreshPeriode<=10 && timerRefreshPeriode>5)
            heightToScroll+=2;
        else if(timerRefreshPeriode>5)
            timerRefreshPeriode-=10;
        Global.quran_mohammedi.saveCurrentAutoScrollSpeed(timerRefreshPeriode,heightToScroll);

    }

    /**
     * Resets the step to 2 first, so any step gained at top speed is lost at once. The period then
     * rises by 10 per call until it reaches 200, for example 190 to 200, after which it stays; a
     * period below 10 is raised to 10.
     */
    public void speedDown() {
        heightToScroll=2;
        if(timerRefreshPeriode<10)
            timerRefreshPeriode=10;
        else if(timerRefreshPeriode< 200)
            timerRefreshPeriode+=10;
        Global.quran_mohammedi.saveCurrentAutoScrollSpeed(timerRefreshPeriode,heightToScroll);
    }

}
