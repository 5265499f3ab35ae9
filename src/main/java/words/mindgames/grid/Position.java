/*
 * A grid coordinate with value equality, so two positions match whenever row and column match.
 */
package words.mindgames.grid;

public class Position {

    public int row;
    public int column;

    public Position(int row, int column) {
        this.row = row;
        this.column = column;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Position)) return false;
        Position other = (Position) o;
        return row == other.row && column == other.column;
    }

    @Override
    public int hashCode() {
        // Row 2, column 3 hashes to 65; equal positions always hash alike.
        return 31 * row + column;
    }
}
