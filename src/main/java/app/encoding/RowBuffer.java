/*
 * Keeps one Cell per column and expands the cells' bytes into a scaled matrix with the row order
 * reversed.
 */
package app.encoding;

public final class RowBuffer {
    public final Cell[] cells;
    public final int rowHeight;
    public final int columns;
    public int current;

    public RowBuffer(int columns, int rowSize) {
        this.cells = new Cell[columns];
        for (int idx = 0; idx < cells.length; idx++) {
            cells[idx] = new Cell(17 * (rowSize + 4) + 1);
        }
        this.rowHeight = rowSize * 17;
        this.columns = columns;
        // current starts at -1, so currentCell throws ArrayIndexOutOfBoundsException until a
        // caller sets a valid column.
        this.current = -1;
    }

    public final Cell currentCell() {
        return cells[current];
    }

    public final byte[][] scale(int hs, int vs) {
        byte[][] result;
        int width = columns * vs;
        int height = rowHeight * hs;
        result = new byte[width][height];

        // Output row idx comes from cell idx / vs, with each byte repeated hs times, and is stored
        // at width - idx - 1. For example, 2 columns with vs 3 put cell 0 in rows 5, 4 and 3.
        for (int idx = 0; idx < width; idx++) {
            byte[] source = cells[idx / vs].bytes;
            byte[] dest = new byte[source.length * hs];
            int size = dest.length;
            for (int idx2 = 0; idx2 < size; idx2++) {
                dest[idx2] = source[idx2 / hs];
            }
            result[width - idx - 1] = dest;
        }

        return result;
    }
}
