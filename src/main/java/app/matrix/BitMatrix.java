/*
 * Fixed-size grid of byte cells addressed as (x, y) and stored row by row. Cells normally hold 0
 * or 1. toString renders 0 and 1 as digits and any other value as blanks, one text line per row.
 */
package app.matrix;

public final class BitMatrix {
    /**
     * Indexed as bits[y][x]. Out-of-range coordinates throw ArrayIndexOutOfBoundsException.
     */
    public final byte[][] bits;
    public final int width, height;

    public BitMatrix(int w, int h) {
        bits = new byte[h][w];
        this.width = w;
        this.height = h;
    }

    public final byte get(int x, int y) {
        return bits[y][x];
    }

    /**
     * Only the low 8 bits of val are kept, so 256 stores 0.
     */
    public final void set(int x, int y, int val) {
        bits[y][x] = (byte) val;
    }

    public final void setBit(int x, int y, boolean val) {
        bits[y][x] = (byte) (val ? 1 : 0);
    }

    /**
     * Each cell takes two characters. A 2×1 matrix holding 1 and 5 renders as " 1", then two
     * spaces, then a newline.
     */
    @Override
    public final String toString() {
        StringBuilder s = new StringBuilder(2 * width * height + 2);
        for (int y = 0; y < height; y++) {
            byte[] line = bits[y];
            for (int x = 0; x < width; x++) {
                switch (line[x]) {
                    case 0:
                        s.append(" 0");
                        break;
                    case 1:
                        s.append(" 1");
                        break;
                    default:
                        s.append("  ");
                        break;
                }
            }
            s.append('\n');
        }
        return s.toString();
    }
}
