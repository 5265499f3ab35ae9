package words.mindgames.grid;

/**
 * One letter of a puzzle grid, and whether the player's drag or a hint highlights it.
 */
public class Cell {

    private final String letter;
    private boolean selected;

    public Cell(String letter) {
        this.letter = letter;
    }

    public String getLetter() {
        return letter;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
