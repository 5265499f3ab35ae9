/*
 * Plays the word search screen under Robolectric as a player would: touch events on the grid's
 * letter views, button and dialog clicks, and lifecycle calls through the controller. Time passes
 * only when a test idles the main looper, so each timer value and delayed page turn follows from
 * an explicit idle. Tests read the word from the shown page's label and find its ends by scanning
 * the grid, so they hold wherever the word was placed. Reports are checked through the log under
 * the Analytics and Ads tags.
 */
package words.mindgames.ui.gameplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.words.mindgames.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import words.mindgames.adapter.GamePagerAdapter;
import words.mindgames.grid.Cell;
import words.mindgames.ui.ResultsActivity;

@RunWith(RobolectricTestRunner.class)
public class WordSearchActivityTest {

    /**
     * Kept so a test can pause and resume the same activity later.
     */
    private ActivityController<WordSearchActivity> controller;
    private WordSearchActivity activity;

    @Before
    public void startRound() {
        // Cleared first so log checks, including the count of screen reports, see only this round.
        ShadowLog.clear();
        controller = Robolectric.buildActivity(WordSearchActivity.class).setup();
        activity = controller.get();
    }

    @Test
    public void launcherStartsRoundWithGridWordScoreTimerAndAds() {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(WordSearchActivity.class.getName(), launch.getComponent().getClassName());
        // Cleared again because the round built in startRound has already logged its reports.
        ShadowLog.clear();
        activity = Robolectric.buildActivity(WordSearchActivity.class, launch).setup().get();

        assertEquals(0, pager().getCurrentItem());
        WordSearchGridView grid = grid();
        String word = label().getText().toString();
        // 8 rows by 8 columns give 64 letter views, all laid out at once.
        assertEquals(64, grid.getChildCount());
        assertNotNull(wordEnds(grid, word));
        assertEquals("0", text(R.id.tvScore));

        // After half a second the full 60 shows; one more second brings 59.
        idle(500);
        assertEquals("60", text(R.id.tvTimer));
        idle(1000);
        assertEquals("59", text(R.id.tvTimer));

        assertTrue(logged("Ads", "banner requested"));
        assertTrue(logged("Ads", "interstitial requested for ca-app-pub-0000000000000000/0000000000"));
    }

    @Test
    public void findingTheWordForwardsOrBackwardsScoresAndMovesOn() {
        WordSearchGridView grid = grid();
        int[] ends = wordEnds(grid, label().getText().toString());
        drag(grid, ends[0], ends[1], ends[2], ends[3]);
        // Both sides are sorted index lists, so the check does not depend on drag direction.
        assertEquals(line(grid, ends), selected(grid));
        assertEquals("1", text(R.id.tvScore));
        // Any later page counts, since the pager only moves forwards.
        assertTrue(pager().getCurrentItem() > 0);

        grid = grid();
        ends = wordEnds(grid, label().getText().toString());
        drag(grid, ends[2], ends[3], ends[0], ends[1]);
        assertEquals("2", text(R.id.tvScore));

        // A tap on the first letter after a drag that ended on the last one selects nothing.
        grid = grid();
        ends = wordEnds(grid, label().getText().toString());
        // A drag that starts and ends on the last letter selects one cell and does not score.
        drag(grid, ends[2], ends[3], ends[2], ends[3]);
        down(grid, ends[0], ends[1]);
        touch(grid, MotionEvent.ACTION_UP, ends[0], ends[1]);
        assertEquals("2", text(R.id.tvScore));

        // Straying off the line before release still checks the highlighted word.
        down(grid, ends[0], ends[1]);
        move(grid, ends[2], ends[3]);
        for (int[] step : new int[][] {{1, 0}, {-1, 0}, {0, 1}, {0, -1}}) {
            int row = ends[2] + step[0], column = ends[3] + step[1];
            int rowDiff = Math.abs(row - ends[0]), columnDiff = Math.abs(column - ends[1]);
            // A neighbour of the last letter is used only if it is inside the grid and on no row,
            // column or diagonal through the first letter. For a first end at (2, 2) and a last
            // end at (2, 6), (3, 6) gives differences 1 and 4, so it qualifies.
            if (!letter(grid, row, column).isEmpty() && rowDiff != 0 && columnDiff != 0 && rowDiff != columnDiff) {
                move(grid, row, column);
                touch(grid, MotionEvent.ACTION_UP, row, column);
                break;
            }
        }
        // Release still judges the straight line held before the bend, so this scores.
        assertEquals("3", text(R.id.tvScore));
    }

    @Test
    public void wrongDragClearsOnReleaseAndBentDragKeepsLastLine() {
        WordSearchGridView grid = grid();
        // Three cells can never spell a word of five letters or more.
        down(grid, 0, 0);
        move(grid, 0, 2);
        // (1, 2) is not on the row begun at (0, 0), so the selection keeps the last straight line,
        // cells 0 to 2.
        move(grid, 1, 2);
        assertEquals(List.of(0, 1, 2), selected(grid));
        touch(grid, MotionEvent.ACTION_UP, 1, 2);
        // Releasing a line that is not the word clears it without scoring or turning the page.
        assertEquals(List.of(), selected(grid));
        assertEquals("0", text(R.id.tvScore));
        assertEquals(0, pager().getCurrentItem());
    }

    @Test
    public void skipHintsTheShownWordThenMovesOn() {
        WordSearchGridView grid = grid();
        int[] ends = wordEnds(grid, label().getText().toString());
        drag(grid, ends[0], ends[1], ends[2], ends[3]);

        grid = grid();
        int page = pager().getCurrentItem();
        ends = wordEnds(grid, label().getText().toString());
        // This one-cell selection must be replaced by the hinted line.
        drag(grid, ends[2], ends[3], ends[2], ends[3]);
        activity.findViewById(R.id.bSkip).performClick();
        assertEquals(line(grid, ends), selected(grid));
        // The hint shows at once; the page turns only after a delay, seen after 500 ms of idling.
        assertEquals(page, pager().getCurrentItem());
        idle(500);
        assertTrue(pager().getCurrentItem() > page);
        assertTrue(logged("Analytics", "event Click Skip"));
    }

    @Test
    public void timeUpHintsTheWordThenOpensResults() {
        // Skipping first makes the skipped count 1 and leaves a fresh page whose word the timeout
        // must hint.
        activity.findViewById(R.id.bSkip).performClick();
        idle(500);
        WordSearchGridView grid = grid();
        int[] ends = wordEnds(grid, label().getText().toString());

        // 500 ms plus 59600 ms passes the 60 s limit, so the word is hinted while the results
        // screen waits.
        idle(59600);
        assertEquals("0", text(R.id.tvTimer));
        assertEquals(line(grid, ends), selected(grid));
        assertFalse(activity.isFinishing());

        // Another 500 ms starts ResultsActivity with the round's counts and finishes this screen.
        idle(500);
        Intent results = shadowOf(activity).getNextStartedActivity();
        assertEquals(ResultsActivity.class.getName(), results.getComponent().getClassName());
        assertEquals(0, results.getIntExtra("score", -1));
        assertEquals(1, results.getIntExtra("skipped", -1));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pauseButtonAndBackOpenDialogAndStopTimer() {
        idle(10000);
        activity.findViewById(R.id.bPause).performClick();
        // Read after the click, so it is the time frozen at pausing.
        String timeLeft = text(R.id.tvTimer);
        Dialog dialog = dialog();
        assertEquals("0", ((TextView) dialog.findViewById(R.id.tvScorePause)).getText().toString());
        assertEquals(timeLeft, ((TextView) dialog.findViewById(R.id.tvTimePause)).getText().toString());
        idle(5000);
        assertEquals(timeLeft, text(R.id.tvTimer));
        assertTrue(logged("Analytics", "event Click Pause"));

        dialog.findViewById(R.id.bResume).performClick();
        idle(500);
        // Back during play also opens the pause dialog.
        activity.onBackPressed();
        assertTrue(dialog().isShowing());
    }

    @Test
    public void resumeOrBackOnDialogGoesOnFromTimeLeft() {
        idle(500);
        activity.findViewById(R.id.bPause).performClick();
        int timeLeft = Integer.parseInt(text(R.id.tvTimer));
        Dialog dialog = dialog();
        idle(5000);
        dialog.findViewById(R.id.bResume).performClick();
        assertFalse(dialog.isShowing());
        idle(1000);
        // Play goes on from the paused time, so the 5 s spent paused does not count.
        assertEquals(timeLeft - 1, Integer.parseInt(text(R.id.tvTimer)));

        activity.onBackPressed();
        dialog = dialog();
        // Back on the dialog resumes play, as the Resume button does.
        dialog.onBackPressed();
        idle(1000);
        assertFalse(dialog.isShowing());
        assertEquals(timeLeft - 2, Integer.parseInt(text(R.id.tvTimer)));
        // One screen report from setup's resume, plus one for each of the two returns from the
        // dialog.
        assertEquals(3, ShadowLog.getLogsForTag("Analytics").stream().filter(l -> l.msg.equals("screen Gameplay")).count());
    }

    @Test
    public void restartGivesZeroScoreFullTimeAndNewPage() {
        WordSearchGridView grid = grid();
        int[] ends = wordEnds(grid, label().getText().toString());
        drag(grid, ends[0], ends[1], ends[2], ends[3]);
        int page = pager().getCurrentItem();
        // After 20 s, a timer showing 60 after restart proves it was reset.
        idle(20000);

        activity.findViewById(R.id.bPause).performClick();
        dialog().findViewById(R.id.bRestart).performClick();
        idle(500);
        assertEquals("0", text(R.id.tvScore));
        assertEquals("60", text(R.id.tvTimer));
        assertTrue(pager().getCurrentItem() > page);
    }

    @Test
    public void quitFinishesRound() {
        activity.findViewById(R.id.bPause).performClick();
        dialog().findViewById(R.id.bQuit).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void leavingStopsTimerAndComingBackOpensDialog() {
        idle(1000);
        // Runs onPause, as leaving the app would.
        controller.pause();
        String timeLeft = text(R.id.tvTimer);
        idle(5000);
        assertEquals(timeLeft, text(R.id.tvTimer));
        controller.resume();
        // Coming back does not resume play; the pause dialog waits instead.
        assertTrue(dialog().isShowing());
    }

    @Test
    public void rateOpensMarketOrElseWebPage() {
        // With this flag, startActivity fails for an intent nothing resolves, so only resolvable
        // intents are recorded as started.
        shadowOf(activity.getApplication()).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.words.mindgames"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        // At first only the web page intent resolves, so the rate button must fall back to it.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(web, browser);

        activity.findViewById(R.id.rate).performClick();
        assertEquals(web.getData(), shadowOf(activity).getNextStartedActivity().getData());

        Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.words.mindgames"));
        // Once the market intent resolves too, the button opens it instead.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(market, browser);
        activity.findViewById(R.id.rate).performClick();
        assertEquals(market.getData(), shadowOf(activity).getNextStartedActivity().getData());
    }

    private static void idle(long millis) {
        // Advances the main looper's clock and runs every task that falls due on the way.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static Dialog dialog() {
        // Idles first so a pending show has run before the latest dialog is fetched.
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    private static boolean logged(String tag, String message) {
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(l -> l.msg.equals(message));
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private ViewPager pager() {
        return (ViewPager) activity.findViewById(R.id.pager);
    }

    /** The page on screen, laid out. */
    private View shownPage() {
        // Idling lets the pager build and lay out the current page, which GamePagerAdapter commits
        // in finishUpdate.
        shadowOf(Looper.getMainLooper()).idle();
        return ((GamePagerAdapter) pager().getAdapter()).getFragment(pager().getCurrentItem()).getView();
    }

    private TextView label() {
        return (TextView) shownPage().findViewById(R.id.section_label);
    }

    private WordSearchGridView grid() {
        return (WordSearchGridView) shownPage().findViewById(R.id.gridView);
    }

    private static String letter(WordSearchGridView grid, int row, int column) {
        int columns = grid.getNumColumns();
        // Outside the grid there is no letter, so a read running past an edge comes out shorter
        // than the word.
        if (row < 0 || column < 0 || row >= grid.getCount() / columns || column >= columns) return "";
        return ((Cell) grid.getItemAtPosition(row * columns + column)).getLetter();
    }

    /** The first and last letter's row and column of the word, read off the grid's letters. */
    private static int[] wordEnds(WordSearchGridView grid, String word) {
        int last = word.length() - 1;
        for (int index = 0; index < grid.getCount(); index++) {
            int row = index / grid.getNumColumns(), column = index % grid.getNumColumns();
            for (int rowStep = -1; rowStep <= 1; rowStep++) {
                for (int columnStep = -1; columnStep <= 1; columnStep++) {
                    StringBuilder read = new StringBuilder();
                    for (int i = 0; i <= last; i++) read.append(letter(grid, row + i * rowStep, column + i * columnStep));
                    // Step (0, 0) is skipped because it repeats one letter. TIGER written
                    // leftwards from (2, 6) yields {2, 6, 2, 2}.
                    if ((rowStep != 0 || columnStep != 0) && read.toString().equals(word)) {
                        return new int[] {row, column, row + last * rowStep, column + last * columnStep};
                    }
                }
            }
        }
        return null;
    }

    private static List<Integer> line(WordSearchGridView grid, int[] ends) {
        List<Integer> cells = new ArrayList<>();
        // Length is the larger span plus one, which holds for straight and diagonal lines; {2, 6,
        // 2, 2} on 8 columns gives indexes 22 down to 18.
        int length = 1 + Math.max(Math.abs(ends[2] - ends[0]), Math.abs(ends[3] - ends[1]));
        for (int i = 0; i < length; i++) {
            cells.add((ends[0] + i * Integer.signum(ends[2] - ends[0])) * grid.getNumColumns() + ends[1] + i * Integer.signum(ends[3] - ends[1]));
        }
        // Sorted to match selected, which lists indexes in grid order.
        cells.sort(null);
        return cells;
    }

    private static List<Integer> selected(WordSearchGridView grid) {
        List<Integer> cells = new ArrayList<>();
        for (int i = 0; i < grid.getCount(); i++) {
            if (((Cell) grid.getItemAtPosition(i)).isSelected()) cells.add(i);
        }
        return cells;
    }

    private static void drag(WordSearchGridView grid, int fromRow, int fromColumn, int toRow, int toColumn) {
        down(grid, fromRow, fromColumn);
        // A single move straight to the end cell; the tests expect the whole line between the two
        // ends to be selected.
        move(grid, toRow, toColumn);
        touch(grid, MotionEvent.ACTION_UP, toRow, toColumn);
    }

    private static void down(WordSearchGridView grid, int row, int column) {
        touch(grid, MotionEvent.ACTION_DOWN, row, column);
    }

    private static void move(WordSearchGridView grid, int row, int column) {
        touch(grid, MotionEvent.ACTION_MOVE, row, column);
    }

    /** Touches the middle of the cell's view as the grid laid it out. */
    private static void touch(WordSearchGridView grid, int action, int row, int column) {
        // Children exist only for visible positions, so the index is shifted by the first visible
        // one.
        View cell = grid.getChildAt(row * grid.getNumColumns() + column - grid.getFirstVisiblePosition());
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, cell.getLeft() + cell.getWidth() / 2f, cell.getTop() + cell.getHeight() / 2f, 0);
        grid.dispatchTouchEvent(event);
        // Returned to the shared pool that obtain draws from.
        event.recycle();
    }
}
