/*
 * Asks the game's data manager for 200 puzzles, cycling through every word in random places and
 * directions. For each, it walks from the first stored end towards the second and checks that the
 * cells spell the word. It also checks that the second end lies exactly word-length minus one
 * steps away.
 */
package words.mindgames.model.puzzle;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import words.mindgames.data.GameDataManager;
import words.mindgames.grid.Position;

public class PuzzleTest {

    @Test
    public void cellsReadTheWordFromItsFirstEndToItsSecond() {
        // Every word, in random places and directions, as the pages ask for them.
        for (int index = 0; index < 200; index++) {
            Puzzle puzzle = GameDataManager.getInstance().getPuzzle(index);
            Position first = puzzle.getWordPositions().get(0);
            Position last = puzzle.getWordPositions().get(1);
            // signum turns the end-to-end offset into a unit step; ends (3, 6) and (3, 2) give
            // steps 0 and -1.
            int rowStep = Integer.signum(last.row - first.row);
            int columnStep = Integer.signum(last.column - first.column);

            StringBuilder read = new StringBuilder();
            for (int i = 0; i < puzzle.getWord().length(); i++) {
                int row = first.row + i * rowStep;
                int column = first.column + i * columnStep;
                read.append(puzzle.getCells()[row * puzzle.getColumnCount() + column].getLetter());
            }
            assertEquals(puzzle.getWord(), read.toString());
            assertEquals(new Position(first.row + (read.length() - 1) * rowStep, first.column + (read.length() - 1) * columnStep), last);
        }
    }
}
