package com.cyvevex.digipass.sdk.utils.utilities.wbc;

import whitebox.BitMatrix;

/**
 * One white-box AES key: the input and output mixing matrices and the encoding, expansion and
 * combination tables of app.util.CryptoHelper.encryptCtr, in its shapes.
 */
public final class WBCTable {
    public BitMatrix inputMixing;
    public final byte[][][][] inputEncoding = new byte[4][4][2][16];
    public final byte[][][][] firstExpandTables = new byte[4][4][256][16];
    public final byte[][][][][] firstCombineTables = new byte[4][4][15][2][128];
    public final byte[][][][][] roundExpandTables = new byte[9][4][4][256][4];
    public final byte[][][][][][] roundCombineTables = new byte[9][4][4][3][2][128];
    public final byte[][][][][] roundMixTables = new byte[9][4][4][256][4];
    public final byte[][][][][][] roundMixCombineTables = new byte[9][4][4][3][2][128];
    public final byte[][][][] lastExpandTables = new byte[4][4][256][16];
    public final byte[][][][][] lastCombineTables = new byte[4][4][15][2][128];
    public BitMatrix outputMixing;
    public final byte[][][][] outputEncoding = new byte[4][4][2][16];
}
