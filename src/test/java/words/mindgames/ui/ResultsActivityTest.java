/*
 * Starts the results screen under Robolectric with score 3 and skipped 2 as extras. It checks that
 * both labels show these numbers; the expected text depends on the app's format strings.
 */
package words.mindgames.ui;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.words.mindgames.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ResultsActivityTest {

    @Test
    public void showsScoreAndSkipped() {
        Intent intent = new Intent().putExtra("score", 3).putExtra("skipped", 2);
        // setup takes the activity through create, start and resume, so onCreate has filled the
        // labels.
        ResultsActivity activity = Robolectric.buildActivity(ResultsActivity.class, intent).setup().get();

        assertEquals("Score: 3", ((TextView) activity.findViewById(R.id.tvResultScore)).getText().toString());
        assertEquals("Skipped: 2", ((TextView) activity.findViewById(R.id.tvResultSkipped)).getText().toString());
    }
}
