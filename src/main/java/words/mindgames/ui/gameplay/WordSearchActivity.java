/*
 * Runs one timed word-search game: a pager of puzzle pages, a countdown and a score. A
 * CountDownTimer cannot be paused, so pausing cancels it and resuming builds a new one from
 * remainingTime, which every tick updates. The state string goes from s to p on the first resume,
 * p to a when the pause dialog opens, back to p on resume or restart, and to f when time runs out.
 * On timeout the current page's word is revealed, and half a second later ResultsActivity receives
 * the score and the skip count.
 */
package words.mindgames.ui.gameplay;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.words.mindgames.R;

import words.mindgames.adapter.GamePagerAdapter;
import words.mindgames.base.BaseActivity;
import words.mindgames.data.GameDataManager;
import words.mindgames.ui.ResultsActivity;

public class WordSearchActivity extends BaseActivity implements View.OnClickListener, WordSearchGridView.WordFoundListener, PauseDialogFragment.PauseDialogListener {

    /**
     * One dialog instance is reused for every pause; the state check in showPauseDialog keeps it
     * from being shown while it is already up.
     */
    private final PauseDialogFragment pauseDialog = new PauseDialogFragment();

    private TextView timerText;
    private TextView scoreText;
    private ViewPager viewPager;
    private GamePagerAdapter pagerAdapter;
    InterstitialAd interstitialAd;

    // "s" just started, "p" playing, "a" paused, "f" finished
    private String state;
    /**
     * Replaced rather than restarted on resume, because start on an existing countdown runs again
     * from the full length it was built with.
     */
    private CountDownTimer timer;
    /**
     * The time limit from settings, reused for every new game; remainingTime holds what is left of
     * the current game.
     */
    private long totalTime;
    private long remainingTime;
    private int score;
    /**
     * Counts words passed over with the skip button and is sent to the results screen.
     */
    private int skipped;

    ImageView rateButton;

    /**
     * Static so that each grid view constructor can read it and advance it past the puzzle it
     * takes, along with any null puzzles before that one.
     */
    public static int gamePageIndex;

    private void startTimer(long millisInFuture) {
        // Ticks every 50 ms so the seconds shown stay current, and each tick saves the time left
        // for pausing and for the dialog.
        timer = new CountDownTimer(millisInFuture, 50) {
            public void onTick (long millisUntilFinished){
                remainingTime = millisUntilFinished;

                // Rounds up to whole seconds: 4500 ms left gives 4 + 1 = 5, so the display shows
                // 1, not 0, in the last second.
                long sec = 1 + remainingTime / 1000;
                timerText.setText(Long.toString(sec));
                if (sec>10) {
                    timerText.setTextColor(getResources().getColor(R.color.red));
                } else {
                    timerText.setTextColor(getResources().getColor(R.color.red));
                }
            }

            public void onFinish(){
                // Marking the game finished keeps onResume from opening the pause dialog if the
                // activity comes back before the results appear.
                state = "f";
                timerText.setText("0");
                // The page on screen: gamePageIndex is already past the page built ahead of it.
                WordSearchPageFragment wordSearchPageFragment = (WordSearchPageFragment)pagerAdapter.getFragment(viewPager.getCurrentItem());
                wordSearchPageFragment.showHint();

                (new CountDownTimer(500, 50) {
                    public void onTick(long millisUntilFinished) {
                    }

                    public void onFinish() {
                        Intent intent = new Intent(getApplicationContext(), ResultsActivity.class);
                        intent.putExtra("score", score);
                        intent.putExtra("skipped", skipped);
                        startActivity(intent);
                        finish();
                    }
                }).start();
            }
        };
    }

    private void showPauseDialog() {
        // Paused means the dialog is already showing, so a second back press or pause click does
        // nothing.
        if (!state.equals("a")){
            state = "a";
            pauseTimer();
            pauseDialog.show(getFragmentManager(), "dialog");
        }

    }

    private void resetGame() {
        score = 0;
        skipped = 0;

        // A restart gets the full time limit again, not what was left of the last game.
        remainingTime = totalTime;

        // startTimer only builds the countdown; resumeTimer starts it.
        startTimer(remainingTime);
        resumeTimer();

        onGameResumed();

        scoreText.setText("0");

        // Jumps the pager to the page at gamePageIndex, the shared index that grid constructors
        // advance as pages are built.
        viewPager.setCurrentItem(gamePageIndex);
    }

    private void resumeTimer() {
        // Does nothing while no timer has been built.
        if (timer != null) timer.start();
    }

    private void pauseTimer() {
        if (timer != null) timer.cancel();
    }

    private void requestInterstitialAd() {
        AdRequest adRequest = new AdRequest.Builder().addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID").build();
        interstitialAd.loadAd(adRequest);
    }

    //PauseDialogListener Interface

    @Override
    public void quit () {
        // Closes the activity without going to the results screen.
        finish();
    }

    @Override
    public void resumeGame () {
        state = "p";
        // Builds a new countdown from the saved remainingTime, because the cancelled one would
        // start over from its original length.
        startTimer(remainingTime);
        resumeTimer();
        onGameResumed();
    }

    @Override
    public void restartGame () {
        state = "p";
        resetGame();
    }

    //WordFoundListener Interface
    @Override
    public void onWordFound() {
        // Moves to the page at gamePageIndex before counting the point; only calls like this
        // change the page, since the pager ignores swipes.
        viewPager.setCurrentItem(gamePageIndex);
        score++;
        scoreText.setText(Integer.toString(score));
    }

    public long getRemainingTime() {
        return remainingTime;
    }

    public int getScore() {
        return score;
    }

    //Activity Lifecycle

    @Override
    public void onBackPressed() {
        // Back opens the pause menu instead of leaving; the player leaves through the dialog's
        // quit button.
        showPauseDialog();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bPause:
                trackEvent(R.string.ga_click_pause);
                showPauseDialog();
                break;
            case R.id.bSkip:
                trackEvent(R.string.ga_click_skip);

                // Skip reveals the word on the page now showing, then moves on after 500 ms and
                // counts the skip, so the player sees where the word was.
                WordSearchPageFragment wordSearchPageFragment = (WordSearchPageFragment)pagerAdapter.getFragment(viewPager.getCurrentItem());
                wordSearchPageFragment.showHint();

                (new CountDownTimer(500, 50) {
                    public void onTick(long millisUntilFinished) {
                    }

                    public void onFinish() {
                        viewPager.setCurrentItem(gamePageIndex);
                        skipped++;
                    }
                }).start();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        screenNameId = R.string.ga_gameplay_screen;
        setContentView(R.layout.wordsearch_activity);

        // s means onResume has not yet run, so the first resume starts play instead of opening the
        // pause dialog.
        state = "s";

        findViewById(R.id.bSkip).setOnClickListener(this);
        findViewById(R.id.bPause).setOnClickListener(this);

        timerText = (TextView)findViewById(R.id.tvTimer);
        scoreText = (TextView)findViewById(R.id.tvScore);
        scoreText.setText("0");

        // Reset before the pager adapter builds any page, because each grid built reads this index
        // and advances it.
        gamePageIndex = 0;
        score = 0;
        skipped = 0;

        //ads
        rateButton = (ImageView) findViewById(R.id.rate);
        MobileAds.initialize(getApplicationContext(), "ca-app-pub-0000000000000000~0000000000");
        AdView mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        //adInterstitial
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // Loads a new interstitial each time one is closed, so another is ready.
                requestInterstitialAd();
            }
        });

        // start loading the ad here
        requestInterstitialAd();

        rateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Opens the store app's page for this package; if no app handles market links,
                    // the store's web page is opened instead.
                    Uri uri = Uri.parse("market://details?id=" + getPackageName());
                    Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(myAppLinkToMarket);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
                }
            }
        });

        pagerAdapter = new GamePagerAdapter(getFragmentManager(), getApplicationContext());
        viewPager = (WordSearchViewPager)findViewById(R.id.pager);
        viewPager.setAdapter(pagerAdapter);

        // Passed straight to CountDownTimer, so the setting is read as milliseconds.
        totalTime = GameDataManager.getInstance().getSettings().getTimeLimit();
        remainingTime = totalTime;

        startTimer(remainingTime);
        resumeTimer();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the countdown while the game is hidden; onResume then opens the pause dialog, and
        // resuming from it builds a new timer.
        pauseTimer();
    }

    @Override
    protected void onResume() {
        super.onResume();
        trackScreen(getString(screenNameId));
        // Only a game under way (p or a) opens the dialog on return; for s or f no dialog is
        // shown, and state is set to p.
        if ( !(state.equals("s")) && !(state.equals("f"))) {
            showPauseDialog();
        } else {
            state = "p";
        }
    }
}
