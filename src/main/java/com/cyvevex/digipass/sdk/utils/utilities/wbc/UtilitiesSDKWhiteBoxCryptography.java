package com.cyvevex.digipass.sdk.utils.utilities.wbc;

import app.util.CryptoHelper;

import com.cyvevex.digipass.sdk.utils.utilities.UtilitiesSDKException;

import crypto.CryptoResult;

/**
 * AES with a key that exists only inside a white-box table.
 */
public final class UtilitiesSDKWhiteBoxCryptography {

    private UtilitiesSDKWhiteBoxCryptography() {
    }

    /**
     * Encrypts one 16-byte block: the first keystream block of the table's AES-CTR with the block
     * as counter. A failing table gives the engine's code.
     */
    public static CryptoResult encryptAESBlock(WBCTable table, byte[] block) throws UtilitiesSDKException {
        CryptoResult result = CryptoHelper.encryptCtr(table.inputMixing, table.inputEncoding, table.firstExpandTables,
                table.firstCombineTables, table.roundExpandTables, table.roundCombineTables, table.roundMixTables,
                table.roundMixCombineTables, table.lastExpandTables, table.lastCombineTables, table.outputMixing,
                table.outputEncoding, block, new byte[16]);
        if (result.code != 0) {
            throw new UtilitiesSDKException(result.code);
        }
        return result;
    }
}
