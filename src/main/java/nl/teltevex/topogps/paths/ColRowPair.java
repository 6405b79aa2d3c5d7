/*
 * Holds a tile's column and row and gives them value equality, so a pair can serve as a lookup
 * key, as PathManager does when it fetches path tiles.
 */
package nl.teltevex.topogps.paths;

// a value type identifying a tile by column and row
public class ColRowPair {

    int col;
    int row;

    public ColRowPair(int col, int row) {
        this.col = col;
        this.row = row;
    }

    public int getCol() {
        return col;
    }

    public int getRow() {
        return row;
    }

    @Override
    public boolean equals(Object o) {
        boolean result = false;
        if (o instanceof ColRowPair) {
            ColRowPair other = (ColRowPair) o;
            if ((other.getRow() == row) && (other.getCol() == col)) {
                result = true;
            }
        }
        return result;
    }

    @Override
    public int hashCode() {
        // For example (1, 2) hashes to 33; (0, 33) does too, and equals then tells them apart.
        return (col * 31) + row;
    }

    @Override
    public String toString() {
        return "col = " + col + " row = " + row;
    }
}
