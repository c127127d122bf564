/*
 * Picks where a fling settles in a list driven by a LinearLayoutManager, using only the horizontal
 * velocity. It returns NO_POSITION when the layout manager cannot supply scroll vectors or no snap
 * view exists.
 */
package info.ralsafen.quranma;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

public class SnapHelperOneByOne extends LinearSnapHelper {

    @Override
    public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {

        if (!(layoutManager instanceof RecyclerView.SmoothScroller.ScrollVectorProvider)) {
            return RecyclerView.NO_POSITION;
        }

        final View currentView = findSnapView(layoutManager);
        if( currentView == null ){
            return RecyclerView.NO_POSITION;
        }

        final LinearLayoutManager myLayoutManager = (LinearLayoutManager) layoutManager;
        final int firstVisiblePosition = myLayoutManager.findFirstVisibleItemPosition();
        final int lastVisiblePosition = myLayoutManager.findLastVisibleItemPosition();
        final int currentPosition = layoutManager.getPosition(currentView);

        int targetPosition = RecyclerView.NO_POSITION;

        // With a velocity of 1000 the target is the last visible item. Any velocity below 400,
        // including zero or negative values, targets the first visible item, and exactly 400 keeps
        // the current snap view.
        if (velocityX > 400) {
            targetPosition = lastVisiblePosition;
        }

        if (velocityX < 400) {
            targetPosition = firstVisiblePosition;
        }

        if (velocityX == 400) {
            targetPosition = currentPosition;
        }


        if( targetPosition == RecyclerView.NO_POSITION ){
            return RecyclerView.NO_POSITION;
        }

        return targetPosition;
    }
}
