/*
 * Backs the puzzle grid: getView builds a letter view only when the grid offers none to reuse,
 * then resets its text and colour from the cell on every call. The adapter holds the caller's Cell
 * array itself, so a changed selected flag shows once the grid binds its views again. Positions
 * are row-major array indexes and double as item ids.
 */
package words.mindgames.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.words.mindgames.R;

import words.mindgames.grid.Cell;

/**
 * One square view of cellSize pixels for each cell, showing its letter; selected cells stand out.
 */
public class WordGridAdapter extends BaseAdapter {

    private final Context context;
    private final Cell[] cells;
    private final int cellSize;

    public WordGridAdapter(Context context, Cell[] cells, int cellSize, int columnCount) {
        this.context = context;
        this.cells = cells;
        this.cellSize = cellSize;
    }

    @Override
    public int getCount() {
        return cells.length;
    }

    @Override
    public Cell getItem(int position) {
        return cells[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The cast assumes any recycled view came from this adapter; null means there is none to
        // reuse.
        TextView letterView = (TextView) convertView;
        if (letterView == null) {
            letterView = new TextView(context);
            letterView.setLayoutParams(new AbsListView.LayoutParams(cellSize, cellSize));
            letterView.setGravity(Gravity.CENTER);
            letterView.setTextColor(context.getResources().getColor(R.color.cell_text));
        }
        Cell cell = cells[position];
        letterView.setText(cell.getLetter());
        // Set on every bind, not only on creation, because a reused view may still carry the
        // previous cell's colour.
        letterView.setBackgroundColor(context.getResources().getColor(cell.isSelected() ? R.color.cell_selected : R.color.cell));
        return letterView;
    }
}
