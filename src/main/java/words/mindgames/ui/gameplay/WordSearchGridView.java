/*
 * Draws one puzzle's letter grid and turns touch drags into straight-line selections that are
 * checked against the puzzle's word. The constructor takes the next available puzzle through the
 * activity's static gamePageIndex and sizes the cells to fill the screen width. A touch down
 * records dragStart, each move re-highlights the cells on the line to the current cell, and
 * release compares their letters with the word and its reverse. A match sets wordFound and tells
 * the listener; the highlight then stays and the grid ignores later touches. showHint uses the
 * same selection path, from the word's stored end cells.
 */
package words.mindgames.ui.gameplay;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.widget.GridView;

import com.words.mindgames.R;

import java.util.ArrayList;
import java.util.List;

import words.mindgames.adapter.WordGridAdapter;
import words.mindgames.model.puzzle.Puzzle;
import words.mindgames.model.puzzle.WordUtils;
import words.mindgames.grid.Cell;
import words.mindgames.grid.Position;
import words.mindgames.data.GameDataManager;

public class WordSearchGridView extends GridView {

    private WordFoundListener wordFoundListener;
    private int columnCount;
    private int rowCount;
    private String word;
    private String reversedWord;
    private Position startCell;
    private Position endCell;
    private Cell[] cells;
    private List<Cell> selectedCells;
    private int gridMarginX;
    private int gridMarginY;
    private float density;
    private int cellSize;
    public boolean wordFound = false;

    private WordGridAdapter adapter;
    private Position dragStart;
    private Position currentCell;

    /**
     * Turns a pixel x into a column by removing the margin scaled by density, then dividing by the
     * cell width: x 300, margin 16, density 2 and cellSize 100 give (300 - 32) / 100 = 2.
     */
    private int columnFromX(int x) {
        return (int) (x - (gridMarginX * density)) / cellSize;
    }

    private int rowFromY(int y) {
        return (int) (y - (gridMarginY * density)) / cellSize;
    }

    /**
     * Reads the letters from dragStart to currentCell. Returns null until the drag has moved.
     */
    private String getSelectedString() {
        if (currentCell == null || dragStart == null) {
            return null;
        }
        int rowDiff = currentCell.row - dragStart.row;
        int colDiff = currentCell.column - dragStart.column;

        // The letter count is the length of the line; for a straight line both differences are the
        // same size or one is zero, so colDiff wins whenever it is nonzero. For example, rowDiff 2
        // and colDiff -2 give numToCheck 2, which is three cells.
        int numToCheck = 0;
        if (rowDiff != 0) {
            numToCheck = Math.abs(rowDiff);
        }
        if (colDiff != 0) {
            numToCheck = Math.abs(colDiff);
        }

        StringBuilder selectedString = new StringBuilder();

        // Walks from dragStart one step at a time, in the sign of each nonzero difference: for
        // rowDiff 2 and colDiff -2 the offsets are (0,0), (1,-1) and (2,-2).
        for (int i = 0; i < numToCheck + 1; i++) {
            Position checkCell = new Position(dragStart.row, dragStart.column);
            if (rowDiff != 0) {
                checkCell.row += (rowDiff > 0 ? i : -i);
            }

            if (colDiff != 0) {
                checkCell.column += (colDiff > 0 ? i : -i);
            }

            // cells is a flat array indexed as column * columnCount + row; an index outside the
            // array is skipped, not read.
            int cellIndex = (checkCell.column * columnCount) + checkCell.row;
            if (cellIndex >= 0 && cellIndex < cells.length) {
                selectedString.append(cells[cellIndex].getLetter());
            }
        }

        return selectedString.toString();
    }

    private void checkForWord() {
        String selectedString = getSelectedString();
        // Accepts the word read in either direction; a null selection, from a tap with no move,
        // fails both tests because equals(null) is false.
        if ((selectedString != null && word.equals(selectedString)) || reversedWord.equals(selectedString)) {
            wordFound = true;
            wordFoundListener.onWordFound();
        }
    }

    /**
     * Unhighlights cells without a redraw, because the caller redraws after setting the new
     * highlight.
     */
    private void clearSelection() {
        for (Cell selectedCell : selectedCells) {
            selectedCell.setSelected(false);
        }

        selectedCells.clear();
    }

    private void clearSelectionAndRefresh() {
        for (Cell selectedCell : selectedCells) {
            selectedCell.setSelected(false);
        }

        selectedCells.clear();
        adapter.notifyDataSetChanged();
    }

    private void extendSelection(Position currCell) {
        // Positions off the grid are ignored, so dragging past an edge keeps the last highlight.
        if (currCell.column < 0 || currCell.column >= rowCount || currCell.row < 0 || currCell.row >= columnCount) {
            return;
        }

        // Staying in the same cell needs no rebuild or redraw.
        if (currCell.equals(currentCell)) {
            return;
        }

        // only straight lines: horizontal, vertical or diagonal
        boolean validDrag = Math.abs(currCell.row- dragStart.row) == Math.abs(currCell.column - dragStart.column)
                || ((currCell.row- dragStart.row) == 0 || (currCell.column - dragStart.column) == 0);
        // A drag that is not straight keeps the last valid highlight, and release checks that line.
        if (!validDrag) {
            return;
        }

        currentCell = currCell;

        // The whole line is rebuilt on each move, so pulling a drag back shortens the highlight.
        clearSelection();

        int rowDiff = currentCell.row - dragStart.row;
        int colDiff = currentCell.column - dragStart.column;

        int numToCheck = 0;
        if (rowDiff != 0) {
            numToCheck = Math.abs(rowDiff);
        }
        if (colDiff != 0) {
            numToCheck = Math.abs(colDiff);
        }

        for (int i = 0; i < numToCheck + 1; i++) {
            Position checkCell = new Position(dragStart.row, dragStart.column);
            if (rowDiff != 0) {
                checkCell.row += (rowDiff > 0 ? i : -i);
            }

            if (colDiff != 0) {
                checkCell.column += (colDiff > 0 ? i : -i);
            }

            int cellIndex = (checkCell.column * columnCount) + checkCell.row;
            if (cellIndex >= 0 && cellIndex < cells.length) {
                Cell selectedCell = cells[cellIndex];
                selectedCells.add(selectedCell);
                selectedCell.setSelected(true);
            }
        }

        // Redraws the grid so the adapter shows the new selected flags.
        adapter.notifyDataSetChanged();
    }

    public WordSearchGridView(Context context, AttributeSet attrs) {
        super(context, attrs);

        GameDataManager dataManager = GameDataManager.getInstance();
        // Each grid built moves the shared index past the puzzle it takes, skipping any index
        // whose puzzle is null.
        Puzzle puzzle = dataManager.getPuzzle(WordSearchActivity.gamePageIndex++);
        while (puzzle == null) {
            puzzle = dataManager.getPuzzle(WordSearchActivity.gamePageIndex++);
        }

        columnCount = puzzle.getColumnCount();
        rowCount = puzzle.getRowCount();
        word = puzzle.getWord();
        reversedWord = WordUtils.reverse(word);

        // The first two word positions are the ends of the word's line, and showHint highlights
        // between them.
        List<Position> wordCells = puzzle.getWordPositions();
        startCell = new Position(wordCells.get(0).column, wordCells.get(0).row);
        endCell = new Position(wordCells.get(1).column, wordCells.get(1).row);

        cells = puzzle.getCells();
        selectedCells = new ArrayList<>(columnCount);

        gridMarginX = (int) getResources().getDimension(R.dimen.grid_horizontal_margin);
        gridMarginY = (int) getResources().getDimension(R.dimen.grid_horizontal_margin);

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        density = metrics.density;
        // Cells share the screen width minus both margins: width 1080, margin 16 and density 3
        // give (1080 - 96) / 8 = 123 for eight columns.
        cellSize = (int) (metrics.widthPixels - gridMarginX * 2 * density) / columnCount;
        setColumnWidth(cellSize);

        adapter = new WordGridAdapter(context, cells, cellSize, columnCount);
        setAdapter(adapter);
    }

    public void setWordFoundListener(WordFoundListener listener) {
        wordFoundListener = listener;
    }

    /**
     * Shows the word by forcing the selection from its start cell to its end cell.
     */
    public void showHint() {
        // Highlights the word's line without a touch, the same way a drag does; no word check
        // follows.
        dragStart = startCell;
        extendSelection(endCell);
    }

    public String getWord() {
        return word;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // After a match the grid stops handling touches, so the found word stays highlighted.
        if (wordFound) {
            return false;
        }

        boolean eventConsumed = false;

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                int currX = (int) event.getX();
                int currY = (int) event.getY();

                // Only records the start; nothing is highlighted until the first move.
                dragStart = new Position(columnFromX(currX), rowFromY(currY));
                eventConsumed = true;
                break;
            }
            case MotionEvent.ACTION_UP: {
                checkForWord();
                // Clearing currentCell makes the next drag start fresh, and a later tap won't
                // reread this line.
                currentCell = null;
                // Only a miss is cleared; a found word stays highlighted.
                if (!wordFound) clearSelectionAndRefresh();
                eventConsumed = true;
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                int currX = (int) event.getX();
                int currY = (int) event.getY();

                Position currCell = new Position(columnFromX(currX), rowFromY(currY));
                extendSelection(currCell);
                eventConsumed = true;
                break;
            }
        }

        if (eventConsumed) invalidate();

        return eventConsumed;
    }

    public interface WordFoundListener {
        void onWordFound();
    }
}
