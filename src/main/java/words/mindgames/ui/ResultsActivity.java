package words.mindgames.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.words.mindgames.R;

/**
 * Shows a finished round's score and skipped count, handed in as the extras "score" and "skipped".
 */
public class ResultsActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_results);

        ((TextView) findViewById(R.id.tvResultScore)).setText(getString(R.string.results_score, getIntent().getIntExtra("score", 0)));
        ((TextView) findViewById(R.id.tvResultSkipped)).setText(getString(R.string.results_skipped, getIntent().getIntExtra("skipped", 0)));
    }
}
