/*
 * Stores and recovers encrypted name/value records, and gathers many unrelated static helpers on
 * one class that also serves as an OkHttp CookieJar and a Gson ObjectConstructor. loadStorage
 * reads the saved record and hands it, with a key derived from the secret, to a record loader.
 * unwrapData compares a record against its trailing 64-character check value, decrypts it and
 * passes the plaintext to parseEntries, which splits it into name, value and type fields and
 * re-encrypts each value through encryptEntry; decryptBlob undoes that last step. Twelve lookup
 * tables are decoded from hex text on first use into static fields that every instance shares, and
 * are exposed again through the getTable accessors. The remaining helpers cover hex conversion,
 * null checks whose stack traces skip this class, Kotlin Result handling, okio segment search,
 * colour luminance, Material theme lookups and code derivation for tokens.
 */
package securestorage;

import com.google.gson.JsonElement;
import com.google.gson.internal.ObjectConstructor;
import com.google.gson.internal.Streams;
import com.google.gson.stream.JsonReader;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.core.graphics.ColorUtils;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteQuery;

import com.google.android.material.resources.MaterialAttributes;
import com.google.gson.JsonParseException;
import com.cyvevex.digipass.sdk.utils.devicebinding.DeviceBindingSDKException;
import com.cyvevex.digipass.sdk.utils.securestorage.SecureStorageSDKException;

import strings.Bootstrap;
import strings.StringTable;

import app.util.CryptoHelper;

import app.crypto.Profile;
import app.crypto.Slot;
import app.crypto.ProfileOptions;
import app.crypto.Token2;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.charset.Charset;
import java.security.Key;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.SecretKey;

import k2.ResumeHandler;

import kotlin.Result;
import kotlin.UninitializedPropertyAccessException;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import kotlin.collections.builders.ListBuilder;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.SafeContinuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.io.CloseableKt;
import kotlin.text.Charsets;
import kotlin.text.StringsKt;

import kotlinx.coroutines.internal.Symbol;

import model.EncryptedValue;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

import okio.SegmentedByteString;

import secure.storage.AliasValidator;
import secure.storage.CurrentRecordLoader;
import secure.storage.EntryMaps;
import secure.storage.KeyAliasChecker;
import secure.storage.KeystoreCipher;
import secure.storage.LegacyLoadCallback;
import secure.storage.LegacyRecordLoader;
import secure.storage.LoadCallback;
import secure.storage.NoBackupFiles;
import secure.storage.RecordSink;
import secure.storage.SecureStorageImpl;
import secure.storage.StorageConstants;

import crypto.CryptoResult;

import security.SecurityUtils;

import whitebox.BitMatrix;

/**
 * One shared object, instance, can serve both interfaces. The static helpers need no instance. The
 * table getters are instance methods but cache into static fields, so every instance sees the same
 * decoded tables.
 */
public class SecureStorage implements CookieJar, ObjectConstructor<Object> {
    /**
     * Lazily decoded lookup tables. Each stays null until its getter first runs, and from then on
     * it keeps that array for the life of the class.
     */
    public static byte[][][][][] secondaryXorTables;
    public static byte[][][][] secondaryMaskedTables;
    public static String cachedString;
    public static boolean cachedFlag;
    public static BitMatrix secondaryKeyState;
    public static BitMatrix primaryKeyState;
    public static byte[][][][] primaryMaskedTables;
    public static byte[][][][] primaryByteTables;
    public static byte[][][][][] primaryXorTables;
    public static byte[][][][][] secondaryRoundTables;
    public static byte[][][][][][] secondaryRoundXorTables;
    public static byte[][][][][] primaryRoundTables;
    public static byte[][][][][][] primaryRoundXorTables;
    public static byte[][][][] secondaryByteTables;
    /**
     * Built once in the static initializer from an 11-character string that is assembled at run
     * time and interned.
     */
    public static final Symbol stringKey;
    public static final SecureStorage instance;
    /**
     * Four distinct zero-length arrays, created in the static initializer after instance.
     */
    public static final int[] EMPTY_INTS;
    public static final int[] EMPTY_INDICES;
    public static final int[] EMPTY_OFFSETS;
    public static final int[] EMPTY_SIZES;
    /**
     * Per-thread scratch space of three doubles for isLightColor. Calls on different threads never
     * share the buffer, and each thread allocates it only once.
     */
    private static final ThreadLocal<double[]> TEMP_ARRAY = new ThreadLocal<>();

    static {
        // Runs before any field below is set, so whatever it prepares is in place when stringKey
        // and instance are created.
        Bootstrap.init();
        char[] cs = new char[11];
        // Each character comes from a constant or from an element set earlier, combined by XOR, so
        // the assignments must keep this order. cs[0] comes first because cs[10], cs[1], cs[6] and
        // others are derived from it.
        cs[0] = (char) (0xffffefd0 ^ 0xffffef9e);
        cs[10] = (char) (cs[0] ^ 0);
        cs[1] = (char) (cs[0] ^ 1);
        cs[9] = (char) (cs[10] ^ 1);
        cs[5] = (char) (cs[10] ^ 0xd);
        cs[2] = (char) (cs[1] ^ 0x10);
        cs[6] = (char) (cs[0] ^ 7);
        cs[7] = (char) (cs[2] ^ 0xc);
        cs[3] = (char) (cs[7] ^ 0x17);
        cs[8] = (char) (cs[10] ^ 7);
        cs[4] = (char) (cs[0] ^ 0xb);
        // intern() returns the canonical pooled copy, so the Symbol always wraps the same String
        // object.
        String s = new String(cs).intern();
        stringKey = new Symbol(s);
        instance = new SecureStorage();
        EMPTY_INTS = new int[0];
        EMPTY_INDICES = new int[0];
        EMPTY_OFFSETS = new int[0];
        EMPTY_SIZES = new int[0];
    }

    /**
     * Encrypts input with SecurityUtils mode 3 and returns prefix followed by the Base64 text of
     * the ciphertext. prefix must be non-null. input is not checked, so a null input fails at
     * getBytes with a NullPointerException.
     */
    public String encryptWithPrefix(String input, String prefix) throws DeviceBindingSDKException {
        requireNotNull(prefix, StringTable.get(9513));
        
        // The charset is looked up by name on every call. An unknown name throws
        // UnsupportedCharsetException before any encryption takes place.
        Charset utf8 = Charset.forName(StringTable.get(9514));
        checkNotNullWithTrace(utf8, StringTable.get(9515));
        byte[] bytes = input.getBytes(utf8);
        checkNotNullWithTrace(bytes, StringTable.get(9516));

        CryptoResult result = SecurityUtils.encryptWithMode((byte) 3, bytes);
        // Any nonzero result code from the crypto layer is reported as DeviceBindingSDKException
        // -4400, and the specific code is not carried along.
        if (result.code != 0) {
            throw new DeviceBindingSDKException(-4400);
        }

        StringBuilder sb = new StringBuilder(prefix);
        // Base64.DEFAULT wraps lines at 76 characters and ends the output with a newline, so the
        // text after the prefix contains line breaks, even for short input.
        byte[] encoded = Base64.encode(result.data, Base64.DEFAULT);
        checkNotNullWithTrace(encoded, StringTable.get(9517));
        return sb.append(new String(encoded, Charsets.UTF_8)).toString();
    }

    /**
     * Appends the StringTable 9409 suffix to input, encrypts the UTF-8 bytes in mode 3 and returns
     * the ciphertext as hex from SecurityUtils.bytesToHex. loadStorage calls it on the alias to
     * get the value it passes to KeyAliasChecker and KeystoreCipher.deriveKey.
     */
    public static final String encryptString(String input) {
        requireNotNull(input, StringTable.get(9408));

        byte[] bytes = (input + StringTable.get(9409)).getBytes(Charsets.UTF_8);
        checkNotNullWithTrace(bytes, StringTable.get(9410));

        CryptoResult result = SecurityUtils.encryptWithMode((byte) 3, bytes);
        if (result.code != 0) {
            // The error code goes to SecureStorageSDKException.a. If that call returns, throw null
            // raises a NullPointerException, so a failed result never reaches the hex step.
            SecureStorageSDKException.a(result.code);
            throw null;
        }

        String hex = SecurityUtils.bytesToHex(result.data);
        checkNotNullWithTrace(hex, StringTable.get(9411));
        return hex;
    }

    // The table getters below decode their hex blobs once and cache the result.

    public BitMatrix getPrimaryKeyState() {
        // The buffer holds 131104 + 16 bytes. Seven hex chunks are decoded back to back, each
        // starting where the byte count of the previous one left off, and the whole buffer then
        // goes to CryptoHelper.native2Info. Bytes that no chunk reaches stay zero.
        if (primaryKeyState == null) {
            byte[] buf = new byte[131104 + 16];
            int offset = 0;
            offset += hexDecodeInto(StringTable.get(9451), buf, offset);
            offset += hexDecodeInto(StringTable.get(9452), buf, offset);
            offset += hexDecodeInto(StringTable.get(9453), buf, offset);
            offset += hexDecodeInto(StringTable.get(9454), buf, offset);
            offset += hexDecodeInto(StringTable.get(9455), buf, offset);
            offset += hexDecodeInto(StringTable.get(9456), buf, offset);
            // The count of the last chunk is not added because no chunk follows it.
            hexDecodeInto(StringTable.get(9457), buf, offset);
            primaryKeyState = CryptoHelper.native2Info(buf);
        }
        return primaryKeyState;
    }

    /**
     * Same layout as getPrimaryKeyState, built from StringTable 9458 to 9464 instead.
     */
    public BitMatrix getSecondaryKeyState() {
        if (secondaryKeyState == null) {
            byte[] buf = new byte[131104 + 16];
            int offset = 0;
            offset += hexDecodeInto(StringTable.get(9458), buf, offset);
            offset += hexDecodeInto(StringTable.get(9459), buf, offset);
            offset += hexDecodeInto(StringTable.get(9460), buf, offset);
            offset += hexDecodeInto(StringTable.get(9461), buf, offset);
            offset += hexDecodeInto(StringTable.get(9462), buf, offset);
            offset += hexDecodeInto(StringTable.get(9463), buf, offset);
            hexDecodeInto(StringTable.get(9464), buf, offset);
            secondaryKeyState = CryptoHelper.native2Info(buf);
        }
        return secondaryKeyState;
    }

    public byte[][][][] getPrimaryMaskedTables() {
        if (primaryMaskedTables == null) {
            // 512 bytes = 4 × 4 × 2 × 16, one for each cell the loop fills. s and d advance
            // together, so byte n of the blob is XORed with CryptoHelper.byteTableA[n]. For
            // instance, cell [0][0][1][0] takes blob byte 16 and table byte 16.
            byte[] buf = new byte[512];
            hexDecodeInto(StringTable.get(9465), buf, 0);
            primaryMaskedTables = SecurityUtils.newByteArray4d(2);
            int s = 0, d = 0;
            for (int i = 0; i < 4; i++)
                for (int j = 0; j < 4; j++)
                    for (int k = 0; k < 2; k++)
                        for (int m = 0; m < 16; m++, s++, d++)
                            primaryMaskedTables[i][j][k][m] = (byte) (buf[s] ^ CryptoHelper.byteTableA[d]);
        }
        return primaryMaskedTables;
    }

    public byte[][][][] getPrimaryByteTables() {
        if (primaryByteTables == null) {
            // 65536 bytes = 4 × 4 × 256 × 16, copied in row-major order. Cell [i][j][k][m] takes
            // blob byte ((i·4 + j)·256 + k)·16 + m, so [0][1][0][0] is byte 4096.
            byte[] buf = new byte[65536];
            int offset = 0;
            offset += hexDecodeInto(StringTable.get(9466), buf, offset);
            offset += hexDecodeInto(StringTable.get(9467), buf, offset);
            offset += hexDecodeInto(StringTable.get(9468), buf, offset);
            hexDecodeInto(StringTable.get(9469), buf, offset);
            primaryByteTables = SecurityUtils.newByteArray4d(256);
            int s = 0;
            for (int i = 0; i < 4; i++)
                for (int j = 0; j < 4; j++)
                    for (int k = 0; k < 256; k++)
                        for (int m = 0; m < 16; m++, s++)
                            primaryByteTables[i][j][k][m] = buf[s];
        }
        return primaryByteTables;
    }

    public byte[][][][] getSecondaryMaskedTables() {
        if (secondaryMaskedTables == null) {
            // Same as getPrimaryMaskedTables, but from StringTable 9470 and unmasked with
            // CryptoHelper.byteTableB.
            byte[] buf = new byte[512];
            hexDecodeInto(StringTable.get(9470), buf, 0);
            secondaryMaskedTables = SecurityUtils.newByteArray4d(2);
            int s = 0, d = 0;
            for (int i = 0; i < 4; i++)
                for (int j = 0; j < 4; j++)
                    for (int k = 0; k < 2; k++)
                        for (int m = 0; m < 16; m++, s++, d++)
                            secondaryMaskedTables[i][j][k][m] = (byte) (buf[s] ^ CryptoHelper.byteTableB[d]);
        }
        return secondaryMaskedTables;
    }

    public byte[][][][] getSecondaryByteTables() {
        if (secondaryByteTables == null) {
            // Same layout and copy order as getPrimaryByteTables, from StringTable 9471 to 9474.
            byte[] buf = new byte[65536];
            int offset = 0;
            offset += hexDecodeInto(StringTable.get(9471), buf, offset);
            offset += hexDecodeInto(StringTable.get(9472), buf, offset);
            offset += hexDecodeInto(StringTable.get(9473), buf, offset);
            hexDecodeInto(StringTable.get(9474), buf, offset);
            secondaryByteTables = SecurityUtils.newByteArray4d(256);
            int s = 0;
            for (int i = 0; i < 4; i++)
                for (int j = 0; j < 4; j++)
                    for (int k = 0; k < 256; k++)
                        for (int m = 0; m < 16; m++, s++)
                            secondaryByteTables[i][j][k][m] = buf[s];
        }
        return secondaryByteTables;
    }

    public byte[][][][][] getPrimaryRoundTables() {
        if (primaryRoundTables == null) {
            // 147456 bytes = 9 × 4 × 4 × 256 × 4. The copy walks five levels of those sizes in
            // row-major order, so [1][0][0][0][0] is blob byte 16384.
            byte[] buf = new byte[147456];
            int offset = 0;
            offset += hexDecodeInto(StringTable.get(9475), buf, offset);
            offset += hexDecodeInto(StringTable.get(9476), buf, offset);
            offset += hexDecodeInto(StringTable.get(9477), buf, offset);
            offset += hexDecodeInto(StringTable.get(9478), buf, offset);
            offset += hexDecodeInto(StringTable.get(9479), buf, offset);
            offset += hexDecodeInto(StringTable.get(9480), buf, offset);
            offset += hexDecodeInto(StringTable.get(9481), buf, offset);
            hexDecodeInto(StringTable.get(9482), buf, offset);
            primaryRoundTables = SecurityUtils.newByteArray5d(9, 4, 256, 4);
            int s = 0;
            for (int i = 0; i < 9; i++)
                for (int j = 0; j < 4; j++)
                    for (int k = 0; k < 4; k++)
                        for (int m = 0; m < 256; m++)
                            for (int n = 0; n < 4; n++, s++)
                                primaryRoundTables[i][j][k][m][n] = buf[s];
        }
        return primaryRoundTables;
    }

    public byte[][][][][] getSecondaryRoundTables() {
        if (secondaryRoundTables == null) {
            // Same layout and copy order as getPrimaryRoundTables, from StringTable 9483 to 9490.
            byte[] buf = new byte[147456];
            int offset = 0;
            offset += hexDecodeInto(StringTable.get(9483), buf, offset);
            offset += hexDecodeInto(StringTable.get(9484), buf, offset);
            offset += hexDecodeInto(StringTable.get(9485), buf, offset);
            offset += hexDecodeInto(StringTable.get(9486), buf, offset);
            offset += hexDecodeInto(StringTable.get(9487), buf, offset);
            offset += hexDecodeInto(StringTable.get(9488), buf, offset);
            offset += hexDecodeInto(StringTable.get(9489), buf, offset);
            hexDecodeInto(StringTable.get(9490), buf, offset);
            secondaryRoundTables = SecurityUtils.newByteArray5d(9, 4, 256, 4);
            int s = 0;
            for (int i = 0; i < 9; i++)
                for (int j = 0; j < 4; j++)
                    for (int k = 0; k < 4; k++)
                        for (int m = 0; m < 256; m++)
                            for (int n = 0; n < 4; n++, s++)
                                secondaryRoundTables[i][j][k][m][n] = buf[s];
        }
        return secondaryRoundTables;
    }

    public byte[][][][][] getPrimaryXorTables() {
        if (primaryXorTables == null) {
            // 61440 bytes = 4 × 4 × 15 × 2 × 128, copied in row-major order. Each [i][j] block
            // spans 3840 bytes, so [0][1][0][0][0] is blob byte 3840.
            byte[] buf = new byte[61440];
            int offset = 0;
            offset += hexDecodeInto(StringTable.get(9491), buf, offset);
            offset += hexDecodeInto(StringTable.get(9492), buf, offset);
            offset += hexDecodeInto(StringTable.get(9493), buf, offset);
            hexDecodeInto(StringTable.get(9494), buf, offset);
            primaryXorTables = SecurityUtils.newByteArray5d(4, 15, 2, 128);
            int s = 0;
            for (int i = 0; i < 4; i++)
                for (int j = 0; j < 4; j++)
                    for (int k = 0; k < 15; k++)
                        for (int m = 0; m < 2; m++)
                            for (int n = 0; n < 128; n++, s++)
                                primaryXorTables[i][j][k][m][n] = buf[s];
        }
        return primaryXorTables;
    }

    public byte[][][][][] getSecondaryXorTables() {
        if (secondaryXorTables == null) {
            // Same layout and copy order as getPrimaryXorTables, from StringTable 9495 to 9498.
            byte[] buf = new byte[61440];
            int offset = 0;
            offset += hexDecodeInto(StringTable.get(9495), buf, offset);
            offset += hexDecodeInto(StringTable.get(9496), buf, offset);
            offset += hexDecodeInto(StringTable.get(9497), buf, offset);
            hexDecodeInto(StringTable.get(9498), buf, offset);
            secondaryXorTables = SecurityUtils.newByteArray5d(4, 15, 2, 128);
            int s = 0;
            for (int i = 0; i < 4; i++)
                for (int j = 0; j < 4; j++)
                    for (int k = 0; k < 15; k++)
                        for (int m = 0; m < 2; m++)
                            for (int n = 0; n < 128; n++, s++)
                                secondaryXorTables[i][j][k][m][n] = buf[s];
        }
        return secondaryXorTables;
    }

    public byte[][][][][][] getPrimaryRoundXorTables() {
        if (primaryRoundXorTables == null) {
            // 110592 bytes = 9 × 4 × 4 × 3 × 2 × 128. One value of the first index covers 12288
            // bytes, so [1][0][0][0][0][0] is blob byte 12288.
            byte[] buf = new byte[110592];
            int offset = 0;
            offset += hexDecodeInto(StringTable.get(9499), buf, offset);
            offset += hexDecodeInto(StringTable.get(9500), buf, offset);
            offset += hexDecodeInto(StringTable.get(9501), buf, offset);
            offset += hexDecodeInto(StringTable.get(9502), buf, offset);
            offset += hexDecodeInto(StringTable.get(9503), buf, offset);
            hexDecodeInto(StringTable.get(9504), buf, offset);
            primaryRoundXorTables = SecurityUtils.newByteArray6d();
            int s = 0;
            for (int i = 0; i < 9; i++)
                for (int j = 0; j < 4; j++)
                    for (int k = 0; k < 4; k++)
                        for (int m = 0; m < 3; m++)
                            for (int n = 0; n < 2; n++)
                                for (int p = 0; p < 128; p++, s++)
                                    primaryRoundXorTables[i][j][k][m][n][p] = buf[s];
        }
        return primaryRoundXorTables;
    }

    public byte[][][][][][] getSecondaryRoundXorTables() {
        if (secondaryRoundXorTables == null) {
            // Same layout and copy order as getPrimaryRoundXorTables, from StringTable 9505 to
            // 9510.
            byte[] buf = new byte[110592];
            int offset = 0;
            offset += hexDecodeInto(StringTable.get(9505), buf, offset);
            offset += hexDecodeInto(StringTable.get(9506), buf, offset);
            offset += hexDecodeInto(StringTable.get(9507), buf, offset);
            offset += hexDecodeInto(StringTable.get(9508), buf, offset);
            offset += hexDecodeInto(StringTable.get(9509), buf, offset);
            hexDecodeInto(StringTable.get(9510), buf, offset);
            secondaryRoundXorTables = SecurityUtils.newByteArray6d();
            int s = 0;
            for (int i = 0; i < 9; i++)
                for (int j = 0; j < 4; j++)
                    for (int k = 0; k < 4; k++)
                        for (int m = 0; m < 3; m++)
                            for (int n = 0; n < 2; n++)
                                for (int p = 0; p < 128; p++, s++)
                                    secondaryRoundXorTables[i][j][k][m][n][p] = buf[s];
        }
        return secondaryRoundXorTables;
    }

    // The white-box engine's names for the twelve tables (SecurityUtils.processWbc), in the order
    // it uses them: the primary set for the input half of the rounds, the secondary set for the
    // output half.
    public BitMatrix getTableO() { return getPrimaryKeyState(); }
    public byte[][][][] getTableQ() { return getPrimaryMaskedTables(); }
    public byte[][][][] getTableR() { return getPrimaryByteTables(); }
    public byte[][][][][] getTableW() { return getPrimaryXorTables(); }
    public byte[][][][][] getTableV() { return getPrimaryRoundTables(); }
    public byte[][][][][][] getTableZ() { return getPrimaryRoundXorTables(); }
    public byte[][][][][] getTableU() { return getSecondaryRoundTables(); }
    public byte[][][][][][] getTableY() { return getSecondaryRoundXorTables(); }
    public byte[][][][] getTableT() { return getSecondaryByteTables(); }
    public byte[][][][][] getTableX() { return getSecondaryXorTables(); }
    public BitMatrix getTableN() { return getSecondaryKeyState(); }
    public byte[][][][] getTableS() { return getSecondaryMaskedTables(); }

    @Override
    public void saveFromResponse(HttpUrl descriptor, List<Cookie> list) {
        requireNotNull(descriptor, StringTable.get(9511));
    }

    @Override
    public List<Cookie> loadForRequest(HttpUrl descriptor) {
        requireNotNull(descriptor, StringTable.get(9512));
        return EmptyList.INSTANCE;
    }

    @Override
    public Object construct() {
        return new ConcurrentHashMap<>();
    }

    /**
     * Decodes hex.length() / 2 bytes, so an odd trailing character is ignored: "1aF" gives the
     * single byte 0x1A. Characters are not validated here; see hexCharToByte.
     */
    public static byte[] hexToBytes(String hex) {
        byte[] result = new byte[hex.length() / 2];
        for (int i = 0; i < hex.length() / 2; i++)
            result[i] = (byte) ((((byte) hexCharToByte(hex.charAt(2 * i))) << 4) + ((byte) hexCharToByte(hex.charAt(2 * i + 1)) & 0xff));
        return result;
    }

    /**
     * Writes the decoded bytes into out starting at offset and returns how many it wrote. The
     * table getters use that count to chain chunks: a 200-character chunk writes 100 bytes and
     * moves the next offset on by 100. out needs room for offset + hex.length() / 2 bytes,
     * otherwise an ArrayIndexOutOfBoundsException is thrown.
     */
    public static int hexDecodeInto(String hex, byte[] out, int offset) {
        int i, j, k, n = hex.length() / 2;
        for (i = 0; i < n; i++) {
            j = 2 * i;
            k = (byte) hexCharToByte(hex.charAt(j));
            k = k << 4;

            byte l = (byte) hexCharToByte(hex.charAt(j + 1));

            // For valid hex the low digit fills only the bottom four bits, so adding it gives the
            // same byte as OR would.
            byte b = (byte) (k + (l & 0xff));
            out[i + offset] = b;
        }
        return n;
    }

    /**
     * Maps characters by range alone. Codes 97 and above count as a–f ('b' → 11), codes below 65
     * as digits ('7' → 7), and 65 to 96 as A–F ('C' → 12). Any other character still yields a
     * number outside 0–15, so check the input with isHex first when it may not be hex.
     */
    private static int hexCharToByte(char c) {
        int b;
        if (c >= 97) b = c - 97 + 10;
        else if (c < 65) b = c - 48;
        else b = c - 65 + 10;
        return b;
    }

    /**
     * Returns true for null or empty input, and for any string made only of 0–9, a–f and A–F.
     * "0aF" passes, while "0x1" fails at 'x'. Odd length is not checked.
     */
    public static boolean isHex(String mystring) {
        boolean ret = true;
        String validChars = "abcdef0123456789ABCDEF";
        int i;
        int i_strlen;

        if (isNullOrEmpty(mystring)) {
            ret = true;
        } else {
            i_strlen = mystring.length();

            for (i = 0; i < i_strlen; i++) {
                if (validChars.indexOf(mystring.charAt(i)) < 0) {
                    ret = false;

                    break;
                }
            }

        }
        return ret;
    }

    public static boolean isNullOrEmpty(String s) {
        return s == null || s.length() == 0;
    }

    /**
     * Copies element by element. A null source throws NullPointerException, unlike copyBytes.
     */
    public static int[] copyIntArray(int[] source) {
        int i, n = source.length;
        int[] target = new int[n];
        for (i = 0; i < source.length; i++) target[i] = source[i];
        return target;
    }

    /**
     * Null in gives null out. Otherwise it returns a new array of the same length holding the same
     * bytes.
     */
    public static byte[] copyBytes(byte[] source) {
        if (source == null) return null;
        int i, n = source.length;
        byte[] target = new byte[n];
        for (i = 0; i < source.length; i++) target[i] = source[i];
        return target;
    }

    /**
     * Produces upper-case hex with two digits per byte: {0x0A, (byte) 0xFF} gives "0AFF". Null or
     * empty input returns null, not an empty string.
     */
    public static String toHexString(byte[] data) {
        if (data != null && data.length != 0) {
            StringBuilder builder = new StringBuilder();
            for (byte b : data) {
                // Masking with 0xff stops negative bytes from sign-extending, so (byte) -1 becomes
                // "ff", not "ffffffff". A single-digit result then gets a leading zero.
                String hex = Integer.toHexString(b & 0xff);
                if (hex.length() == 1) {
                    builder.append('0');
                }
                builder.append(hex);
            }
            return builder.toString().toUpperCase();
        }
        return null;
    }

    /**
     * Grows a value that is absent, a single element, or an ArrayList of elements.
     * accumulate(null, "a") returns "a". Adding "b" returns a new list [a, b], and adding "c"
     * appends to that same list and returns it. A single element that is itself an ArrayList is
     * treated as the list and appended to.
     */
    public static final Object accumulate(Object current, Object element) {
        if (current == null) {
            current = element;
        } else if (current instanceof ArrayList) {
            ((ArrayList) current).add(element);
        } else {
            // Capacity 4 holds the two elements plus two more before the list has to grow.
            ArrayList list = new ArrayList<>(4);
            list.add(current);
            list.add(element);
            current = list;
        }
        return current;
    }

    /**
     * Runs the query from StringTable 9401 and collects column 0 of every row. For each collected
     * name that starts with the StringTable 9403 text (case-sensitive), it executes the
     * StringTable 9404 statement with the name appended.
     */
    public static final void processMatchingNames(SupportSQLiteDatabase db) {
        requireNotNull(db, StringTable.get(9400));
        ListBuilder builder = new ListBuilder<>();
        Cursor cursor = db.query(StringTable.get(9401));
        try {
            while (cursor.moveToNext()) {
                builder.add(cursor.getString(0));
            }
        } catch (Throwable e) {
            try {
                throw e;
            } finally {
                CloseableKt.closeFinally(cursor, e);
            }
        }
        // Reached only on success. All names are read and the cursor is closed before any
        // statement runs, so no execSQL happens while the cursor is open.
        CloseableKt.closeFinally(cursor, null);
        for (String name : (List<String>) CollectionsKt.build(builder)) {
            // cursor.getString returns null for a SQL NULL, and such a value is rejected here
            // before the prefix test.
            checkNotNullWithTrace(name, StringTable.get(9402));
            if (StringsKt.startsWith(name, StringTable.get(9403), false)) {
                db.execSQL(StringTable.get(9404) + name);
            }
        }
    }

    /**
     * Parses one JSON value with the reader forced into lenient mode. The caller's setting is
     * restored in finally, even when parsing throws.
     */
    public static JsonElement parseLenient(JsonReader input) {
        String suffix = StringTable.get(9406);
        String prefix = StringTable.get(9407);
        boolean lenient = input.isLenient();
        input.setLenient(true);
        try {
            return Streams.parse(input);
        } catch (StackOverflowError e) {
            throw new JsonParseException(prefix + input + suffix, e);
        } catch (OutOfMemoryError e) {
            throw new JsonParseException(prefix + input + suffix, e);
        } finally {
            input.setLenient(lenient);
        }
    }

    // === File Utilities === //

    public static final int readHeaderInt(File file) {
        // Reads the big-endian int stored in bytes 60–63 of the file; bytes 00 00 01 02, for
        // example, give 258. A single read must return all four bytes, otherwise an IOException
        // with the StringTable 9414 text is raised. Every exception reaches the caller unchecked
        // through rethrow.
        try {
            FileChannel channel = new FileInputStream(file).getChannel();
            int value;
            try {
                ByteBuffer buf = ByteBuffer.allocate(4);
                // tryLock asks for a shared lock on just those four bytes and does not wait. Its
                // result is not checked, so the read goes ahead whether or not the lock was
                // granted.
                channel.tryLock(60L, 4L, true);
                channel.position(60L);
                if (channel.read(buf) != 4) {
                    throw new IOException(StringTable.get(9414));
                }
                ((Buffer) buf).rewind();
                value = buf.getInt();
            } catch (Throwable e) {
                try {
                    throw e;
                } finally {
                    // Closes the channel with the failure attached, and the original exception
                    // then continues outward.
                    CloseableKt.closeFinally(channel, e);
                }
            }
            CloseableKt.closeFinally(channel, null);
            return value;
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    // === SecureStorage Core Methods === //

    public static SecretKey getOrCreateSecretKey(Context context, String alias) throws DeviceBindingSDKException {
        // Returns the SecretKey stored under alias in the KeyStore type named by StringTable 9417.
        // When the alias is absent or holds a key that is not secret, a new one is created through
        // SecurityUtils.createKeystoreKey. Every listed failure, including a
        // DeviceBindingSDKException from key creation, is wrapped as DeviceBindingSDKException
        // -4409 with the cause attached.
        requireNotNull(context, StringTable.get(9415));
        requireNotNull(alias, StringTable.get(9416));
        try {
            KeyStore keyStore = KeyStore.getInstance(StringTable.get(9417));
            SecretKey secretKey = null;
            // load(null) initialises a keystore that has no stream to read from, which must happen
            // before getKey.
            keyStore.load(null);
            Key key = keyStore.getKey(alias, null);
            // Anything other than a SecretKey, null included, leaves secretKey null and triggers
            // creation.
            if (key instanceof SecretKey) secretKey = (SecretKey) key;
            if (secretKey == null) secretKey = SecurityUtils.createKeystoreKey(alias, context, false);
            return secretKey;
        } catch (KeyStoreException e) {
            throw new DeviceBindingSDKException(-4409, e);
        } catch (IOException e) {
            throw new DeviceBindingSDKException(-4409, e);
        } catch (CertificateException e) {
            throw new DeviceBindingSDKException(-4409, e);
        } catch (NoSuchAlgorithmException e) {
            throw new DeviceBindingSDKException(-4409, e);
        } catch (UnrecoverableKeyException e) {
            throw new DeviceBindingSDKException(-4409, e);
        } catch (DeviceBindingSDKException e) {
            throw new DeviceBindingSDKException(-4409, e);
        }
    }

    /**
     * Overwrites every byte with zero in place. A null array throws NullPointerException.
     */
    public static void wipeBytes(byte[] data) {
        int i, n = data.length;
        for (i = 0; i < n; i++) {
            data[i] = 0;
        }
    }

    /**
     * Checks and decrypts a stored record string. Its first four characters are the version and
     * its last 64 are the check value. Everything before the check value is hex-decoded and run
     * through KeystoreCipher, and the text that comes back must equal those trailing 64
     * characters. The record is then decrypted with publicKey, and parseEntries re-encrypts its
     * entries under secretKey. Any exception, checked or not, is rethrown unchanged.
     */
    public static final EntryMaps unwrapData(String data, byte[] publicKey, byte[] secretKey) {
        try {
            requireNotNull(data, StringTable.get(9419));
            requireNotNull(secretKey, StringTable.get(9420));
            // A data string shorter than four characters throws StringIndexOutOfBoundsException
            // here, before any version check.
            String version = data.substring(0, 4);
            String substringMessage = StringTable.get(9421);
            checkNotNullWithTrace(version, substringMessage);
            // These two versions are refused outright with -4318.
            if (equalsNullable(version, StorageConstants.TEXT_1) || equalsNullable(version, StorageConstants.TEXT_2)) {
                throw new SecureStorageSDKException(-4318, null);
            }

            // Whatever the variable's name, this first holds the record minus its trailing 64
            // characters, the part the check value is computed from. For a 164-character record
            // that is characters 0–99.
            String hmacExpected = data.substring(0, data.length() - 64);
            checkNotNullWithTrace(hmacExpected, substringMessage);
            byte[] cipherDataBytes = SecurityUtils.hexToBytes(hmacExpected);
            String hmac;
            // TEXT_3 and TEXT_4 records use the primary seed from KeystoreCipher, which is wiped
            // in finally even if decryptText throws. Every other version goes through
            // decryptWithSeed with publicKey.
            if (!equalsNullable(version, StorageConstants.TEXT_3) && !equalsNullable(version, StorageConstants.TEXT_4)) {
                checkNotNullWithTrace(cipherDataBytes, StringTable.get(9422));
                hmac = KeystoreCipher.decryptWithSeed(cipherDataBytes, publicKey);
            } else {
                byte[] key;
                key = KeystoreCipher.INSTANCE.getPrimarySeed();
                try {
                    hmac = KeystoreCipher.decryptText(cipherDataBytes, key);
                } finally {
                    SecurityUtils.wipe(key);
                }
            }

            // hmacExpected is reused here for the last 64 characters. The comparison is an exact
            // string match, so a difference in letter case alone counts as a mismatch and gives
            // -4316.
            hmacExpected = data.substring(data.length() - 64, data.length());
            checkNotNullWithTrace(hmacExpected, substringMessage);
            if (!equalsNullable(hmac, hmacExpected))
                throw new SecureStorageSDKException(-4316, null);

            CryptoResult decrypted;
            // TEXT_5 records keep the IV at characters 5–36 (32 hex characters, 16 bytes) and the
            // payload from 37 up to the check value. Other versions go through decryptPayload,
            // which reads the IV from character 4.
            if (equalsNullable(version, StorageConstants.TEXT_5)) {
                String iv = data.substring(5, 37);
                checkNotNullWithTrace(iv, substringMessage);
                // hmac is reused here for the hex payload, not a check value.
                hmac = data.substring(37, data.length() - 64);
                checkNotNullWithTrace(hmac, substringMessage);
                decrypted = SecurityUtils.encryptOrReturnError((byte) 3, (byte) 3, publicKey, SecurityUtils.hexToBytes(iv), SecurityUtils.hexToBytes(hmac));
            } else {
                decrypted = decryptPayload(data, publicKey);
            }

            if (decrypted.code != 0) {
                SecureStorageSDKException.a(decrypted.code);
                throw null;
            }

            // secretKey is used for the per-entry encryption in parseEntries, and decrypted.data
            // is wiped there when parsing ends.
            return parseEntries(decrypted.data, secretKey);
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Splits decrypted plaintext into entries of three fields each (name, value, type) and stores
     * every value, encrypted with secretKey, in one of two maps chosen by type. A plaintext of
     * zero bytes returns null, not empty maps. Any Exception during parsing becomes
     * SecureStorageSDKException -4305 without the cause. decrypted is zeroed in finally, so the
     * caller's array holds only zeros afterwards.
     */
    public static final EntryMaps parseEntries(byte[] decrypted, byte[] secretKey) {
        try {
            String bytesMessage = StringTable.get(9424);
            try {
                HashMap<String, EncryptedValue> primaryMap = new HashMap<>();
                HashMap<String, EncryptedValue> fallbackMap = new HashMap<>();

                String b = SecurityUtils.bytesToHex(decrypted);
                checkNotNullWithTrace(b, StringTable.get(9425));
                byte[] entrySeparatorBytes = StorageConstants.TEXT_6.getBytes(Charsets.UTF_8);
                checkNotNullWithTrace(entrySeparatorBytes, bytesMessage);
                String entrySeparator = SecurityUtils.bytesToHex(entrySeparatorBytes);
                checkNotNullWithTrace(entrySeparator, StringTable.get(9426));
                // Both the data and the separators are compared as hex text. The split therefore
                // works on hex strings, and each segment must be hex-decoded again before use.
                // A separator counts only where it starts on a byte boundary.
                String[] parts = splitAtBytes(b, entrySeparator);

                // An empty byte array gives the hex "", and splitting that yields one empty part;
                // this is the only way to reach the null.
                if (parts.length == 1 && parts[0].length() == 0) return null;

                for (String part : parts) {
                    Charset charset = Charsets.UTF_8;
                    byte[] fieldSeparatorBytes = StorageConstants.TEXT_7.getBytes(charset);
                    checkNotNullWithTrace(fieldSeparatorBytes, bytesMessage);
                    String fieldSeparator = SecurityUtils.bytesToHex(fieldSeparatorBytes);
                    checkNotNullWithTrace(fieldSeparator, StringTable.get(9427));
                    // Each entry must split into exactly three fields. A trailing entry separator
                    // leaves an empty last part, which splits into one field and so fails with
                    // -4305.
                    String[] segments = splitAtBytes(part, fieldSeparator);
                    if (segments.length != 3) throw new SecureStorageSDKException(-4305, null);

                    byte[] aBytes = SecurityUtils.hexToBytes(segments[0]);
                    byte[] bBytes = SecurityUtils.hexToBytes(segments[1]);
                    byte[] bTypeBytes = SecurityUtils.hexToBytes(segments[2]);
                    checkNotNullWithTrace(bTypeBytes, StringTable.get(9428));
                    // b is reused to hold the type text, decoded as UTF-8.
                    b = new String(bTypeBytes, charset);

                    // Only the type equal to StringTable 7454 stores the value bytes as they are.
                    // Every other type treats the value as hex text and decodes it once more
                    // before storing it.
                    boolean isPrimary = equalsNullable(StringTable.get(7454), b);

                    String keyMessage = StringTable.get(9430);
                    String valueMessage = StringTable.get(9431);
                    String key;
                    if (isPrimary) {
                        checkNotNullWithTrace(aBytes, keyMessage);
                        key = new String(aBytes, charset);
                        checkNotNullWithTrace(bBytes, valueMessage);
                        // Names are HashMap keys, so when a name repeats only its last value is
                        // kept.
                        primaryMap.put(key, encryptEntry(bBytes, secretKey));
                    } else {
                        checkNotNullWithTrace(bBytes, valueMessage);
                        // For example, a value field whose bytes spell the text "0a0b" becomes the
                        // two bytes 0x0A 0x0B before encryption.
                        byte[] wrapped = SecurityUtils.hexToBytes(new String(bBytes, charset));
                        checkNotNullWithTrace(aBytes, keyMessage);
                        key = new String(aBytes, charset);
                        checkNotNullWithTrace(wrapped, StringTable.get(9432));
                        fallbackMap.put(key, encryptEntry(wrapped, secretKey));
                    }

                    // Name and value bytes are zeroed as soon as the entry has been stored.
                    SecurityUtils.wipe(aBytes);
                    SecurityUtils.wipe(bBytes);
                }

                return new EntryMaps(primaryMap, fallbackMap);
            } catch (Exception e) {
                // This also catches the -4305 thrown above for a wrong field count, so every parse
                // failure looks the same to the caller.
                throw new SecureStorageSDKException(-4305, null);
            } finally {
                SecurityUtils.wipe(decrypted);
            }
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Decrypts one stored value with secretKey through SecurityUtils.encryptOrReturnError, using
     * the same mode pair 3, 4 that encryptEntry passes. A null value gives -4312, and a nonzero
     * result code goes to SecureStorageSDKException.a. A null result becomes an empty array, so
     * callers never receive null.
     */
    public static final byte[] decryptBlob(EncryptedValue encryptedValue, byte[] secretKey) {
        try {
            if (encryptedValue == null) throw new SecureStorageSDKException(-4312, null);

            CryptoResult cr = SecurityUtils.encryptOrReturnError((byte) 3, (byte) 4, secretKey, encryptedValue.iv, encryptedValue.ciphertext);
            if (cr.code != 0) {
                SecureStorageSDKException.a(cr.code);
                throw null;
            }

            byte[] data = cr.data;
            if (data == null) data = new byte[0];
            return data;
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Encrypts plainData with secretKey under a fresh 16-byte IV from KeystoreCipher.randomBytes,
     * so two calls with the same bytes give different ciphertexts. The IV is kept in the returned
     * EncryptedValue for decryptBlob. plainData itself is left as it is, and parseEntries wipes
     * its own copies.
     */
    public static final EncryptedValue encryptEntry(byte[] plainData, byte[] secretKey) {
        requireNotNull(plainData, StringTable.get(9448));
        requireNotNull(secretKey, StringTable.get(9449));

        byte[] iv = KeystoreCipher.randomBytes(16);
        CryptoResult res = SecurityUtils.decryptOrReturnError((byte) 3, (byte) 4, secretKey, iv, plainData);
        if (res.code != 0) {
            SecureStorageSDKException.a(res.code);
            throw null;
        }

        byte[] cipherText = res.data;
        checkNotNullWithTrace(cipherText, StringTable.get(9450));
        return new EncryptedValue(iv, cipherText);
    }

    /**
     * Splits a record that has no separator after the version: the IV is at characters 4–35 and
     * the payload runs from 36 up to the last 64. For a 164-character record the payload is
     * characters 36–99, which is 64 hex characters or 32 bytes. Both parts are hex-decoded and
     * passed with secretKey to SecurityUtils.encryptOrReturnError with mode pair 3, 3. The caller
     * checks the result code.
     */
    public static final CryptoResult decryptPayload(String data, byte[] secretKey) {
        String iv = data.substring(4, 36);
        String substringMessage = StringTable.get(9433);
        checkNotNullWithTrace(iv, substringMessage);
        String payload = data.substring(36, data.length() - 64);
        checkNotNullWithTrace(payload, substringMessage);
        return SecurityUtils.encryptOrReturnError((byte) 3, (byte) 3, secretKey, SecurityUtils.hexToBytes(iv), SecurityUtils.hexToBytes(payload));
    }

    /**
     * Opens the store for alias and delivers either a SecureStorageImpl or a
     * SecureStorageSDKException through handler, which wraps safeContinuation. With no stored file
     * the empty store is delivered at once. Otherwise the record is read, a 32-byte key is derived
     * from secret, and a loader chosen by version takes over. An Exception from the setup becomes
     * -4300 unless it already is a SecureStorageSDKException.
     */
    public static final Object loadStorage(String alias, String secret, Context context, Continuation continuation) {
        SafeContinuation safeContinuation = new SafeContinuation<>(IntrinsicsKt.intercepted(continuation));
        ResumeHandler handler = new ResumeHandler(safeContinuation);
        requireNotNull(alias, StringTable.get(9439));
        requireNotNull(context, StringTable.get(9440));
        SecureStorageImpl storage = new SecureStorageImpl();
        try {
            // lets the checked exception be caught below
            if (false) {
                throw (SecureStorageSDKException) null;
            }
            AliasValidator.validate(alias);
            // SecurityUtils.moveFileToNoBackup runs before the NoBackupFiles lookup below, so that
            // lookup sees its outcome.
            SecurityUtils.moveFileToNoBackup(context, alias);
            String packageName = context.getPackageName();
            checkNotNullWithTrace(packageName, StringTable.get(9441));
            storage.keyLabel = packageName;
            storage.alias = alias;
            // A new random 32-byte master key is created on every load and passed on to the
            // loader.
            storage.masterKey = KeystoreCipher.randomBytes(32);
            if (NoBackupFiles.hasNonEmptyFile(alias, context)) {
                String record = NoBackupFiles.readString(alias, context);
                String version = record.substring(0, 4);
                checkNotNullWithTrace(version, StringTable.get(9442));
                byte[] keyBuffer = new byte[32];
                // Only TEXT_3 sets this flag; every other version passes false to KeyAliasChecker.
                boolean usesPrimarySeed = equalsNullable(version, StorageConstants.TEXT_3);
                String hashedAlias = encryptString(alias);
                String packageName1 = context.getPackageName();
                checkNotNullWithTrace(packageName1, StringTable.get(9443));
                boolean checked = KeyAliasChecker.check(usesPrimarySeed, hashedAlias, packageName1);
                byte[] salt = KeystoreCipher.createSalt();
                String hashedAlias1 = encryptString(alias);
                String packageName2 = context.getPackageName();
                checkNotNullWithTrace(packageName2, StringTable.get(9444));
                // Fills keyBuffer from secret, salt and the checked flag, with 8000 passed as the
                // count argument. The returned flag goes on to the loader.
                boolean derived = KeystoreCipher.deriveKey(secret, 8000, salt, checked, keyBuffer, hashedAlias1, packageName2);
                RecordSink loader;
                // The version equal to StringTable 9445 goes to the legacy loader. Every other
                // version goes to CurrentRecordLoader. Both loaders receive a callback that resumes
                // the same handler.
                if (equalsNullable(version, StringTable.get(9445))) {
                    LegacyRecordLoader legacyLoader = new LegacyRecordLoader(null);
                    loader = legacyLoader;
                    legacyLoader.callback = new LegacyLoadCallback(handler, storage, alias, secret, context);
                } else {
                    CurrentRecordLoader recordLoader = new CurrentRecordLoader(version, context);
                    loader = recordLoader;
                    recordLoader.callback = new LoadCallback(handler, storage, alias, secret, context);
                }
                Object result;
                try {
                    byte[] key = storage.masterKey;
                    // When masterKey is null this raises UninitializedPropertyAccessException
                    // naming the StringTable 9446 property. The throw null after it is never
                    // reached, because throwUninitialized always throws.
                    if (key == null) {
                        throwUninitialized(StringTable.get(9446));
                        throw null;
                    }
                    loader.write(record, key, alias, keyBuffer, derived, secret);
                    result = Unit.INSTANCE;
                } catch (Throwable e) {
                    // A failure is captured as a Result.Failure and inspected just below, instead
                    // of escaping to the outer catch.
                    result = createFailure(e);
                }
                Throwable failure = result instanceof Result.Failure ? ((Result.Failure) result).exception : null;
                // Only a failure resumes handler here. On success this method does not resume it;
                // the callback set on the loader holds the same handler.
                if (failure != null) {
                    if (!(failure instanceof SecureStorageSDKException)) {
                        handler.resumeWithError(new SecureStorageSDKException(-4300, failure));
                    } else {
                        handler.resumeWithError((SecureStorageSDKException) failure);
                    }
                }
            } else {
                // With no stored file the store starts with two empty maps, set under the storage
                // lock, and the caller is resumed at once.
                EntryMaps entries = new EntryMaps(new HashMap(), new HashMap());
                synchronized (storage) {
                    storage.cache = entries;
                }
                handler.resume(storage);
            }
        } catch (SecureStorageSDKException e) {
            // Errors, as opposed to Exceptions, are not caught here and leave this method
            // directly.
            handler.resumeWithError(e);
        } catch (Exception e) {
            handler.resumeWithError(new SecureStorageSDKException(-4300, e));
        }
        // If handler has already resumed safeContinuation, getOrThrow returns that value or throws
        // that exception. Otherwise it returns the suspension marker and the caller is resumed
        // later.
        return safeContinuation.getOrThrow();
    }

    /**
     * Splits hex text at each occurrence of separator that starts on a byte boundary (an even
     * index), so a match that straddles two bytes does not split. Empty parts are kept.
     */
    public static String[] splitAtBytes(String hex, String separator) {
        ArrayList<String> parts = new ArrayList<>();
        int start = 0;
        int at = hex.indexOf(separator);
        while (at >= 0) {
            if (at % 2 == 0) {
                parts.add(hex.substring(start, at));
                start = at + separator.length();
                at = hex.indexOf(separator, start);
            } else {
                // A match at an odd index straddles two bytes, so the search retries one character
                // further on. In "1234" with separator "23", the match at index 1 is skipped and
                // the text stays whole.
                at = hex.indexOf(separator, at + 1);
            }
        }
        // The tail after the last separator used is always added, so a separator at the very end
        // gives a trailing empty part.
        parts.add(hex.substring(start));
        return parts.toArray(new String[0]);
    }

    /**
     * Null equals only null; otherwise the equals method of a decides.
     */
    public static boolean equalsNullable(Object a, Object b) {
        return (a == null) ? (b == null) : a.equals(b);
    }

    /**
     * Throws a NullPointerException whose message names the calling method through describeCaller,
     * with a stack trace that starts outside this class.
     */
    public static void requireNotNull(Object value, String name) {
        if (value == null) {
            NullPointerException e = new NullPointerException(describeCaller(name));
            throw (NullPointerException) trimStackTrace(e, SecureStorage.class.getName());
        }
    }

    /**
     * Like requireNotNull, but the exception carries no message.
     */
    public static void checkNotNull(Object value) {
        if (value == null) {
            NullPointerException e = new NullPointerException();
            throw (NullPointerException) trimStackTrace(e, SecureStorage.class.getName());
        }
    }

    /**
     * Uses msg unchanged as the message.
     */
    public static void checkNotNullMessage(Object value, String msg) {
        if (value == null) {
            NullPointerException e = new NullPointerException(msg);
            throw (NullPointerException) trimStackTrace(e, SecureStorage.class.getName());
        }
    }

    /**
     * Appends the StringTable 9396 text to msg before throwing.
     */
    public static void checkNotNullWithTrace(Object value, String msg) {
        if (value == null) {
            NullPointerException e = new NullPointerException(msg + StringTable.get(9396));
            throw (NullPointerException) trimStackTrace(e, SecureStorage.class.getName());
        }
    }

    /**
     * Builds prefix + class name + separator + method name + suffix + original, taking the class
     * and method from the frame at index 4 of the current stack trace. The index is fixed, so
     * which frame it names depends on how many calls lie between the caller and getStackTrace;
     * called from another depth, it names a different frame.
     */
    public static String describeCaller(String original) {
        StackTraceElement element = Thread.currentThread().getStackTrace()[4];
        String className = element.getClassName();
        String methodName = element.getMethodName();
        char[] cs = new char[48];
        // The three text pieces are assembled at run time by chained XOR, each character derived
        // from one set earlier, so the assignment order must be kept.
        cs[32] = (char) (0xffffaee3 ^ 0xffffae8a);
        cs[45] = (char) (cs[32] ^ 6);
        cs[15] = (char) (cs[32] ^ 0xf);
        cs[10] = (char) (cs[45] ^ 0x1c);
        cs[7] = (char) (cs[32] ^ 0xc);
        cs[40] = (char) (cs[7] ^ 0x45);
        cs[43] = (char) (cs[45] ^ 0x1b);
        cs[31] = (char) (cs[10] ^ 0x53);
        cs[2] = (char) (cs[45] ^ 0x1d);
        cs[18] = (char) (cs[31] ^ 0x44);
        cs[47] = (char) (cs[10] ^ 0x53);
        cs[16] = (char) (cs[32] ^ 0);
        cs[30] = (char) (cs[18] ^ 8);
        cs[14] = (char) (cs[15] ^ 0xf);
        cs[37] = (char) (cs[32] ^ 5);
        cs[42] = (char) (cs[16] ^ 0xc);
        cs[36] = (char) (cs[2] ^ 7);
        cs[5] = (char) (cs[14] ^ 0xc);
        cs[28] = (char) (cs[10] ^ 6);
        cs[20] = (char) (cs[15] ^ 7);
        cs[24] = (char) (cs[37] ^ 3);
        cs[3] = (char) (cs[47] ^ 0x41);
        cs[34] = (char) (cs[16] ^ 0x49);
        cs[11] = (char) (cs[43] ^ 4);
        cs[1] = (char) (cs[30] ^ 0xd);
        cs[6] = (char) (cs[40] ^ 0x54);
        cs[9] = (char) (cs[18] ^ 0x44);
        cs[25] = (char) (cs[7] ^ 0xb);
        cs[0] = (char) (cs[18] ^ 0x34);
        cs[38] = (char) (cs[40] ^ 0x4c);
        cs[21] = (char) (cs[42] ^ 0x16);
        cs[23] = (char) (cs[40] ^ 0x4e);
        cs[46] = (char) (cs[36] ^ 0x11);
        cs[33] = (char) (cs[18] ^ 0x17);
        cs[29] = (char) (cs[32] ^ 5);
        cs[12] = (char) (cs[0] ^ 0x35);
        cs[26] = (char) (cs[10] ^ 0x5e);
        cs[27] = (char) (cs[7] ^ 0xb);
        cs[44] = (char) (cs[36] ^ 0x1d);
        cs[19] = (char) (cs[18] ^ 0x44);
        cs[39] = (char) (cs[43] ^ 0x4e);
        cs[22] = (char) (cs[39] ^ 0x1a);
        cs[41] = (char) (cs[16] ^ 4);
        cs[8] = (char) (cs[3] ^ 0x13);
        cs[13] = (char) (cs[7] ^ 6);
        cs[35] = (char) (cs[27] ^ 0);
        cs[4] = (char) (cs[24] ^ 2);
        cs[17] = (char) (cs[46] ^ 1);
        String prefix = new String(cs).intern();
        char[] cs1 = {(char) (0xffffbb06 ^ 0xffffbb28)};
        String separator = new String(cs1).intern();
        char[] cs2 = new char[12];
        cs2[3] = (char) (0x5957 ^ 0x5936);
        cs2[9] = (char) (cs2[3] ^ 4);
        cs2[2] = (char) (cs2[9] ^ 0x15);
        cs2[1] = (char) (cs2[2] ^ 0x50);
        cs2[7] = (char) (cs2[9] ^ 0);
        cs2[5] = (char) (cs2[7] ^ 4);
        cs2[4] = (char) (cs2[7] ^ 0x17);
        cs2[8] = (char) (cs2[4] ^ 6);
        cs2[10] = (char) (cs2[5] ^ 0x13);
        cs2[6] = (char) (cs2[5] ^ 0xc);
        cs2[11] = (char) (cs2[7] ^ 0x45);
        cs2[0] = (char) (cs2[10] ^ 0x5e);
        return prefix + className + separator + methodName + new String(cs2).intern() + original;
    }

    /**
     * Drops every frame up to and including the last one whose class is classFullName, so the
     * trace starts at the frame after it. For example, [SecureStorage.requireNotNull,
     * SecureStorage.unwrapData, Caller.load] becomes [Caller.load]. With no matching frame,
     * lastIndex stays -1 and the whole trace is kept.
     */
    public static Throwable trimStackTrace(Throwable throwable, String classFullName) {
        StackTraceElement[] elements = throwable.getStackTrace();
        int len = elements.length;
        int lastIndex = -1;
        for (int i = 0; i < len; i++) {
            if (classFullName.equals(elements[i].getClassName())) {
                lastIndex = i;
            }
        }
        StackTraceElement[] trimmedElements = Arrays.copyOfRange(elements, lastIndex + 1, len);
        throwable.setStackTrace(trimmedElements);
        return throwable;
    }

    public static void throwUninitialized(String propertyName) {
        // Always throws. The message is the property name placed between the StringTable 9437 and
        // 9438 texts, and the trace is trimmed as in requireNotNull.
        String msg = StringTable.get(9437) + propertyName + StringTable.get(9438);
        UninitializedPropertyAccessException e = new UninitializedPropertyAccessException(msg);
        throw (UninitializedPropertyAccessException) trimStackTrace(e, SecureStorage.class.getName());
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable th) throws T {
        // The unchecked cast lets T be inferred as RuntimeException at each call, so the original
        // exception is thrown as it is. The declared RuntimeException return type lets callers
        // write throw rethrow(t) to end the branch, even though nothing is ever returned.
        throw (T) th;
    }

    public static final Cursor queryCursor(RoomDatabase db, SupportSQLiteQuery query) {
        requireNotNull(db, StringTable.get(9412));
        requireNotNull(query, StringTable.get(9413));
        // Passes no cancellation signal. The caller owns the returned cursor and must close it.
        return db.query(query, null);
    }

    public static final Object[] newObjectArray(int size) {
        // A negative size throws IllegalArgumentException with the StringTable 9447 text; zero
        // gives an empty array.
        if (!(size >= 0)) {
            String message = StringTable.get(9447).toString();
            throw new IllegalArgumentException(message);
        }
        return new Object[size];
    }

    public static final Object[] copyOfArray(Object[] array, int size) {
        requireNotNull(array, StringTable.get(9397));
        // Arrays.copyOf truncates or pads with null, so a 3-element array copied to size 5 ends
        // with two nulls. A negative size throws NegativeArraySizeException.
        Object[] copy = Arrays.copyOf(array, size);
        checkNotNullWithTrace(copy, StringTable.get(9398));
        return copy;
    }

    /**
     * Wraps exception in Kotlin's Result.Failure, the form that throwOnFailure and loadStorage
     * test for with instanceof.
     */
    public static final Object createFailure(Throwable exception) {
        requireNotNull(exception, StringTable.get(9399));
        return new Result.Failure(exception);
    }

    /**
     * Throws the exception held by a Result.Failure unchanged. Any other value, such as Unit,
     * returns quietly.
     */
    public static final void throwOnFailure(Object result) {
        try {
            if (result instanceof Result.Failure) {
                throw ((Result.Failure) result).exception;
            }
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    public static final CancellationException newCancellation(String message, Throwable cause) {
        CancellationException exception = new CancellationException(message);
        // initCause may be called only once per exception, which holds here because the exception
        // is new. cause may be null.
        exception.initCause(cause);
        return exception;
    }

    // Same as arrayEquals.
    public static boolean bytesEqual(byte[] a, byte[] b) {
        return arrayEquals(a, b);
    }

    /**
     * The same reference, including both null, counts as equal; one null or different lengths do
     * not. Otherwise the bytes are compared in order, and the first difference returns false.
     */
    public static boolean arrayEquals(byte[] a, byte[] b) {
        if (a == b) return true;
        if (a == null || b == null) return false;
        if (a.length != b.length) return false;
        for (int i = 0; i != a.length; i++) if (a[i] != b[i]) return false;
        return true;
    }

    /**
     * Three-way comparison: compareInts(3, 5) is -1, (5, 5) is 0 and (7, 5) is 1.
     */
    public static int compareInts(int v, int n) {
        return (v < n) ? -1 : ((v == n) ? 0 : 1);
    }

    /**
     * After the length check, every element pair is compared and the results are folded with &=
     * instead of stopping at the first difference. Null arrays throw NullPointerException.
     */
    public static boolean intArraysEqual(int[] a, int[] b) {
        if (a.length != b.length) return false;
        boolean ret = true;
        int i = a.length - 1;
        for (; i >= 0; i--) ret &= a[i] == b[i];
        return ret;
    }

    /**
     * A null on either side is written as "null".
     */
    public static String concat(String s, Object o) {
        return s + o;
    }

    /**
     * An index out of range throws ArrayIndexOutOfBoundsException.
     */
    public static final void clearElement(Object[] array, int index) {
        requireNotNull(array, StringTable.get(9418));
        array[index] = null;
    }

    /**
     * Clears from inclusive to until exclusive; when from ≥ until, nothing is cleared.
     */
    public static final void clearRange(Object[] array, int from, int until) {
        requireNotNull(array, StringTable.get(9423));
        for (; from < until; from++) array[from] = null;
    }

    /**
     * Finds the segment holding byte position by binary search over the first segments-length
     * entries of the directory, which okio fills with each segment's cumulative end offset. It
     * searches for position + 1: an exact hit is that segment, and a miss returns the insertion
     * point. With segments of 3 and 4 bytes the ends are [3, 7], so position 2 finds 3 at index 0,
     * while position 4 misses and lands on index 1.
     */
    public static final int segmentIndex(SegmentedByteString segmentedByteString, int position) {
        requireNotNull(segmentedByteString, StringTable.get(9434));
        int[] directory = segmentedByteString.getDirectory$okio();
        int i = position + 1;
        int a = 0;
        int b = segmentedByteString.getSegments$okio().length - 1;
        requireNotNull(directory, StringTable.get(9435));
        int ret;
        while (true) {
            if (a > b) {
                ret = -a - 1;
                break;
            }
            // The unsigned shift halves a + b without an overflow turning the midpoint negative.
            ret = (a + b) >>> 1;
            int temp = directory[ret];
            if (temp < i) {
                a = ret + 1;
            } else if (temp > i) {
                b = ret - 1;
            } else {
                break;
            }
        }
        // ~(-a - 1) equals a, the first index whose end exceeds position + 1.
        return ret < 0 ? ~ret : ret;
    }

    /**
     * Treats a colour as light when its relative luminance Y exceeds 50 on a 0–100 scale. Alpha is
     * ignored, and colour 0 returns false straight away. White gives Y = 100 and is light. Mid
     * grey 0x808080 linearises to about 0.216 per channel, giving Y ≈ 21.6, so it is not light.
     */
    public static boolean isLightColor(int color) {
        if (color != 0) {
            ThreadLocal<double[]> threadLocal = TEMP_ARRAY;
            double[] result = threadLocal.get();
            if (result == null) {
                threadLocal.set(result = new double[3]);
            }
            int r = Color.red(color);
            int g = Color.green(color);
            int b = Color.blue(color);
            if (result.length != 3) {
                throw new IllegalArgumentException(StringTable.get(9405));
            }
            double rr = r / 255.0;
            // sRGB transfer curve: values below 0.04045 are scaled linearly and the rest raised to
            // the power 2.4, giving linear light before the XYZ step.
            rr = (rr < 0.04045) ? (rr / 12.92) : Math.pow((rr + 0.055) / (1 + 0.055), 2.4);
            double gg = g / 255.0;
            gg = (gg < 0.04045) ? (gg / 12.92) : Math.pow((gg + 0.055) / (1 + 0.055), 2.4);
            double bb = b / 255.0;
            bb = (bb < 0.04045) ? (bb / 12.92) : Math.pow((bb + 0.055) / (1 + 0.055), 2.4);
            // Rows of the sRGB-to-XYZ matrix. Only Y, in result[1], decides the answer.
            result[0] = 100 * ((rr * 0.4124) + (gg * 0.3576) + (bb * 0.1805));
            result[1] = 100 * ((rr * 0.2126) + (gg * 0.7152) + (bb * 0.0722));
            result[2] = 100 * ((rr * 0.0193) + (gg * 0.1192) + (bb * 0.9505));
            return result[1] / 100.0 > 0.5;
        }
        return false;
    }

    // === Utility Functions === //

    public static int getThemeAttrValue(Context context, int attrId) {
        // Returns the resolved attribute's data, or 0 when the theme lacks the attribute, so a
        // resolved value of 0 looks the same as a missing one.
        TypedValue typedValue = MaterialAttributes.resolve(context, attrId);
        return (typedValue != null) ? typedValue.data : 0;
    }

    public static int getViewThemeAttr(View view, int resId) {
        Context context = view.getContext();
        // Throws when the attribute cannot be resolved. The view's canonical class name identifies
        // the component in that error.
        return MaterialAttributes.resolveOrThrow(context, resId, view.getClass().getCanonicalName());
    }

    public static TextView findTextViewWithText(Toolbar toolbar, CharSequence title) {
        // Checks only the toolbar's direct children and returns the first TextView whose text
        // equals title by content, or null if none matches.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            View child = toolbar.getChildAt(i);
            if (child instanceof TextView) {
                TextView textView = (TextView) child;
                if (TextUtils.equals(textView.getText(), title)) {
                    return textView;
                }
            }
        }

        return null;
    }

    public static int setColorAlpha(int dest, int src, float alphaScale) {
        // Scales the alpha of src by alphaScale with rounding, then composites that src over dest.
        // An opaque src with 0.5 gets alpha round(127.5) = 128. ColorUtils.setAlphaComponent
        // accepts only 0–255, so the scale must keep the product in that range.
        int srcAlpha = Math.round(Color.alpha(src) * alphaScale);
        int overColor = ColorUtils.compositeColors(ColorUtils.setAlphaComponent(src, srcAlpha), dest);
        return overColor;
    }

    public static final void deliverResult(Fragment targetFragment, Bundle result) {
        // getParentFragmentManager throws IllegalStateException when targetFragment is not
        // attached to a FragmentManager.
        final String key = StringTable.get(9436);
        // The result is delivered now only when a record exists under the key and its lifecycle
        // state is at least STARTED. Otherwise the bundle is stored under the same key.
        targetFragment.getParentFragmentManager().setFragmentResult(key, result);
    }

    public static boolean hasUsableCode(Token2 token, boolean isShared) {
        // True only when the profile has time set, at least one of the first slotCount slots has
        // locked equal to isShared, and every such slot has a code type from 1 to 4 and a policy
        // that is verified, not hidden and not unlocked. The first failing slot returns false, and
        // with no matching slot usable stays false.
        if (!token.profile.time) return false;
        Slot[] slots = token.slots;
        boolean usable = false;
        for (int i = 0; i < token.slotCount; i++) {
            Slot slot = slots[i];
            // Same as slot.locked == isShared: a shared check looks at locked slots, otherwise at
            // unlocked ones.
            if (isShared && slot.locked || !isShared && !slot.locked) {
                Slot code = slot;
                byte codeType = getCodeType(code);
                boolean f = false;
                f |= codeType == 1;
                f |= codeType == 2;
                f |= codeType == 3;
                f |= codeType == 4;
                f &= !code.policy.hidden;
                f &= !code.policy.unlocked;
                f &= code.policy.verified;
                usable = f;
                if (!usable) return usable;
            }
        }
        return usable;
    }

    public static byte[] computeBytes(Token2 token, Slot slot, String inputValue, boolean isAdvanced) {
        // Derives a code from inputValue, or returns null for empty input or when the profile
        // neither syncs nor qualifies. Otherwise the input is encrypted in mode 3, the first four
        // result bytes become a number, and the profile's mode decides whether that number is cut
        // to a bit width or to a count of decimal digits.
        boolean hasUsableCode = hasUsableCode(token, slot.locked);
        // isAdvanced alone qualifies. Otherwise the token must require a PIN and have usable codes
        // among the slots whose locked state matches slot.
        boolean eligible = isAdvanced || (token.state.pinRequired && hasUsableCode);

        if (!isNullOrEmpty(inputValue) && (token.profile.sync || eligible)) {
            // getBytes() without a charset uses the platform default.
            CryptoResult inputBytes = SecurityUtils.encryptWithMode((byte) 3, inputValue.getBytes());

            // First four bytes of the result, read as a number
            long result = SecurityUtils.bytesToLong(CryptoHelper.copyRange(inputBytes.data, 0, 4));

            Profile profile = token.profile;
            byte mode = profile.mode;

            if (mode == 0) {
                // Shifts right by 32 − rounds, plus 5 more when syncing, leaving rounds bits
                // (rounds − 5 with sync). With rounds 20 and no sync the shift is 12, so
                // 0xABCDE123 becomes 0xABCDE.
                result >>= 32 - profile.rounds + (profile.sync ? 5 : 0);
            }

            if (profile.sync) {
                // Shifts left by 5 and adds the low byte of state.suffix, a value from 0 to 255.
                result = (result << 5) + (token.state.suffix & 0xFF);
            }

            // Keep only the configured number of decimal digits
            if (mode != 0) {
                // Builds 10 to the power mode: mode 6 gives 1,000,000, so 305419896 becomes
                // 419896.
                long divisor = 1;
                for (int i = 0; i < token.profile.mode; i++) {
                    divisor *= 10;
                }
                result = result % divisor;
            }

            return SecurityUtils.longToBytes(result);
        } else {
            return null;
        }
    }

    public static byte getCodeType(Slot slot) {
        // Returns 5 for a bypass policy. Otherwise the policy flags, with bit 0x2000000 cleared so
        // it never affects the match, are compared against fixed sets for types 1, 2 and 3, and
        // anything else goes to getFallbackType. For example, flags 0x2005200 clear to 0x5200 and
        // give 1.
        ProfileOptions policy = slot.policy;
        if (policy.bypass) return 5;

        long flags = SecurityUtils.bytesToLong(policy.flags);
        flags &= ~0x2000000L;

        if (flags == 0x5200L || flags == 0xE801L)
            return 1;
        else if (flags == 0xFFL || flags == 0xB00D0L)
            return 2;
        else if (flags == 0xFD300L || flags == 0x70000L || flags == 0x75000L || flags == 0x30000L || flags == 0x35000L || flags == 0x530000L || flags == 0x605000L)
            return 3;
        else return getFallbackType(slot);
    }

    public static byte getFallbackType(Slot slot) {
        // Kind 0 gives 1. Kind 1 whose first salt and key bytes match, or any trusted policy,
        // gives 2. A positive kind with salt[0] = 0 and reserved = 0 gives 4, for example kind 2
        // with both zero. Everything else, negative kinds included, gives 3. salt needs at least
        // one byte whenever kind is positive.
        if (slot.kind == 0) return 1;
        if ((slot.kind == 1 && slot.salt[0] == slot.key[0]) || slot.policy.trusted) return 2;

        if (slot.kind > 0 && slot.salt[0] == 0x00 && slot.policy.reserved == 0x00) return 4;
        else return 3;
    }

    // The same checks under the names AppUtils calls them by.

    public static Object failureResult(Throwable exception) {
        return createFailure(exception);
    }

    public static void checkExpressionNotNull(Object value, String msg) {
        // Unlike checkNotNull(value, msg), this appends the StringTable 9396 text to msg.
        checkNotNullWithTrace(value, msg);
    }

    public static void checkNotNull(Object value, String msg) {
        // Uses msg unchanged as the message, with no text appended.
        checkNotNullMessage(value, msg);
    }

    public static CancellationException newCancellationException(String message, Throwable cause) {
        return newCancellation(message, cause);
    }

    public static boolean areEqual(Object a, Object b) {
        return equalsNullable(a, b);
    }
}
