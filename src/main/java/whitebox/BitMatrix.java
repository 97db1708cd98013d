package whitebox;

/**
 * A matrix over GF(2), one 0/1 entry per long, as the white-box tables store their input and output
 * mixing (CryptoHelper.native2Info reads it; SecureStorage keeps two of them).
 */
public class BitMatrix {
    public int rows;
    public int columns;
    public int format;
    public short marker;
    public long[][] values;

    public BitMatrix(int rows, int columns) {
        this.rows = rows;
        this.columns = columns;
        this.values = new long[rows][columns];
    }

    /**
     * Multiplies the matrix with the bits of input, taken lowest bit first within each byte (the
     * order in which the white-box generator packs its bit vectors), and packs the result the same
     * way. A 128 x 128 matrix maps 16 bytes to 16 bytes.
     */
    public byte[] multiply(byte[] input) {
        byte[] output = new byte[(rows + 7) / 8];
        for (int row = 0; row < rows; row++) {
            long sum = 0;
            for (int column = 0; column < columns; column++) {
                sum ^= values[row][column] & (input[column >> 3] >> (column & 7)) & 1;
            }
            output[row >> 3] |= (byte) (sum << (row & 7));
        }
        return output;
    }
}
