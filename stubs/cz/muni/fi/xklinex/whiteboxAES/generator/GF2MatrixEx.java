package cz.muni.fi.xklinex.whiteboxAES.generator;

/**
 * Stand-in for the white-box AES generator library's GF(2) matrix (not served by any registry):
 * a rows x columns matrix of bits.
 */
public class GF2MatrixEx {
    private final int[][] bits;

    public GF2MatrixEx(int rows, int columns) {
        this.bits = new int[rows][columns];
    }

    /** Returns the bit at (row, column), 0 or 1. */
    public int get(int row, int column) {
        return bits[row][column];
    }

    /** Sets the bit at (row, column); any non-zero value stores 1. */
    public void set(int row, int column, int value) {
        bits[row][column] = value != 0 ? 1 : 0;
    }
}
