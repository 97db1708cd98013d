package com.cyvevex.digipass.sdk.utils.utilities.wbc;

import app.util.CryptoHelper;

import com.cyvevex.digipass.sdk.utils.utilities.UtilitiesSDKException;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

import whitebox.BitMatrix;

/**
 * Reads a white-box table shipped as a class-path resource: the tables in WBCTable's field order,
 * each mixing matrix in CryptoHelper.native2Info's layout (a 44-byte header giving rows and
 * columns, then rows x columns 8-byte values) and each table as its raw bytes.
 */
public final class Serializer {

    // A missing or truncated resource gives -4231.
    public WBCTable deserializeResource(String name) throws UtilitiesSDKException {
        InputStream stream = Serializer.class.getClassLoader().getResourceAsStream(name);
        if (stream == null) {
            throw new UtilitiesSDKException(-4231);
        }
        try (DataInputStream in = new DataInputStream(stream)) {
            WBCTable table = new WBCTable();
            table.inputMixing = readMatrix(in);
            for (Object tables : new Object[]{table.inputEncoding, table.firstExpandTables, table.firstCombineTables,
                    table.roundExpandTables, table.roundCombineTables, table.roundMixTables,
                    table.roundMixCombineTables, table.lastExpandTables, table.lastCombineTables}) {
                readTables(in, tables);
            }
            table.outputMixing = readMatrix(in);
            readTables(in, table.outputEncoding);
            return table;
        } catch (IOException | RuntimeException e) {
            throw new UtilitiesSDKException(-4231, e);
        }
    }

    private static BitMatrix readMatrix(DataInputStream in) throws IOException {
        byte[] header = new byte[44];
        in.readFully(header);
        int rows = (header[0] & 255) | (header[1] & 255) << 8 | (header[2] & 255) << 16 | (header[3] & 255) << 24;
        int columns = (header[4] & 255) | (header[5] & 255) << 8 | (header[6] & 255) << 16 | (header[7] & 255) << 24;
        byte[] data = new byte[44 + rows * columns * 8];
        System.arraycopy(header, 0, data, 0, 44);
        in.readFully(data, 44, data.length - 44);
        return CryptoHelper.native2Info(data);
    }

    // Fills nested byte arrays in index order.
    private static void readTables(DataInputStream in, Object tables) throws IOException {
        if (tables instanceof byte[]) {
            in.readFully((byte[]) tables);
        } else {
            for (Object inner : (Object[]) tables) {
                readTables(in, inner);
            }
        }
    }
}
