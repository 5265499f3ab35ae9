package words.mindgames.base;

import android.app.Activity;
import android.util.Log;

/**
 * Base of the app's screens: reports screens and clicks. Analytics is not rebuilt here, so each
 * report goes to the log.
 */
public class BaseActivity extends Activity {

    private static final String TAG = "Analytics";

    /**
     * The string id of the screen's name, set by the subclass in onCreate.
     */
    protected int screenNameId;

    public void trackScreen(String screenName) {
        Log.i(TAG, "screen " + screenName);
    }

    public void trackEvent(int eventNameId) {
        Log.i(TAG, "event " + getString(eventNameId));
    }

    /**
     * Play came back from the pause dialog: reports the screen again, as onResume does.
     */
    public void onGameResumed() {
        trackScreen(getString(screenNameId));
    }
}
