/*
 * A pager with swiping turned off: swipeEnabled is never changed here, so both touch overrides
 * return false and pages change only through setCurrentItem.
 */
package words.mindgames.ui.gameplay;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class WordSearchViewPager extends ViewPager {

    private boolean swipeEnabled = false;

    public WordSearchViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return swipeEnabled && super.onInterceptTouchEvent(event);

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return swipeEnabled && super.onTouchEvent(event);
    }
}
