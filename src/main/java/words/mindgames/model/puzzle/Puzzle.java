package words.mindgames.model.puzzle;

import java.util.Arrays;
import java.util.List;
import java.util.Random;

import words.mindgames.grid.Cell;
import words.mindgames.grid.Position;

/**
 * A grid of letters that holds one word in a straight line, in one of the eight directions, at a
 * random place where it fits; every other cell holds a random letter. Cells are row-major.
 */
public class Puzzle {

    private static final String LETTERS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
    // Row and column steps: across, down and the diagonals, each forwards and backwards.
    private static final int[][] DIRECTIONS = {
            {0, 1}, {0, -1}, {1, 0}, {-1, 0}, {1, 1}, {-1, -1}, {1, -1}, {-1, 1}};

    private final String word;
    private final int rowCount;
    private final int columnCount;
    private final Cell[] cells;
    private final List<Position> wordPositions;

    /**
     * The word must be no longer than the grid's rows and columns.
     */
    public Puzzle(String word, int rowCount, int columnCount, Random random) {
        this.word = word;
        this.rowCount = rowCount;
        this.columnCount = columnCount;

        int[] direction = DIRECTIONS[random.nextInt(DIRECTIONS.length)];
        int row = randomStart(direction[0], word.length(), rowCount, random);
        int column = randomStart(direction[1], word.length(), columnCount, random);

        String[] letters = new String[rowCount * columnCount];
        for (int i = 0; i < word.length(); i++) {
            letters[(row + i * direction[0]) * columnCount + column + i * direction[1]] = word.substring(i, i + 1);
        }

        cells = new Cell[letters.length];
        for (int i = 0; i < letters.length; i++) {
            int randomLetter = random.nextInt(LETTERS.length());
            cells[i] = new Cell(letters[i] != null ? letters[i] : LETTERS.substring(randomLetter, randomLetter + 1));
        }

        int last = word.length() - 1;
        wordPositions = Arrays.asList(new Position(row, column),
                new Position(row + last * direction[0], column + last * direction[1]));
    }

    /**
     * A first row or column from which a word of this length, stepping by step, stays inside count.
     */
    private static int randomStart(int step, int length, int count, Random random) {
        int lowest = step < 0 ? length - 1 : 0;
        int highest = step > 0 ? count - length : count - 1;
        return lowest + random.nextInt(highest - lowest + 1);
    }

    public int getRowCount() {
        return rowCount;
    }

    public int getColumnCount() {
        return columnCount;
    }

    public String getWord() {
        return word;
    }

    public Cell[] getCells() {
        return cells;
    }

    /**
     * The word's two ends: its first letter, then its last.
     */
    public List<Position> getWordPositions() {
        return wordPositions;
    }
}
