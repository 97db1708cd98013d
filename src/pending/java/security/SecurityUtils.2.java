package security;

import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcelable;
import android.security.keystore.KeyGenParameterSpec;
import android.util.Base64;
import android.util.Size;
import android.util.SizeF;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.c0_2;

import codec.Base64Codec;

import com.soltavia.apac.dpb.security.onespan.VascoBridgeException;
import com.soltavia.apac.dpbrwd.R;
import com.cyvevex.digipass.sdk.obfuscated.h_2;
import com.cyvevex.digipass.sdk.utils.devicebinding.DeviceBindingSDKException;
import com.cyvevex.digipass.sdk.utils.utilities.UtilitiesSDKException;
import com.cyvevex.digipass.sdk.utils.wbc.WBCSDKException;

import component.Component;

import app.crypto.DeviceInitializer;
import app.crypto.OtpCodec;
import app.crypto.OtpEngine;
import app.crypto.PacketParser;
import app.crypto.SealCodec;
import app.crypto.Token2;
import crypto.TokenCrypto;
import app.crypto.TokenState;

import events.HttpResponse;
import events.LoadInfo;
import events.UpdateListener;

import factory.ResultSource;

import functions.ActionCallback;
import functions.Callback;

import header.CryptoHeader;

import lazy.LazyValue;

import parse.ParseOutcome;

import payload.RawPayload;

import platform.Platform;

import app.range.IntProgression;
import app.range.IntRange;

import reader.PayloadReader;

import reflect.ClassRef;

import result.ParseResult;
import result.ResponseResult;
import result.SessionResult;

import app.util3.AppUtils;
import runtime.CallbackResult;
import runtime.Failure;

import securestorage.SecureStorage;

import strings.StringTable;

import tags.ByteTag;

import text.Charsets;

import util.CryptoHelper;

import wbc.CryptoResult;

import java.io.Serializable;
import java.nio.ByteBuffer;
import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

import kotlin.KotlinNullPointerException;
import kotlin.NoWhenBranchMatchedException;
import kotlin.Pair;
import kotlin.Result;

/**
 * 安全工具类
 * 提供应用程序所需的各种安全相关功能，包括：
 * 1. 字符串处理
 * 2. 字节数组操作
 * 3. 安全随机数生成
 * 4. UI管理
 * 5. 内存安全
 * 6. 工具方法
 * 7. 安全存储
 */
public class SecurityUtils implements ResultSource, UpdateListener, Component {
    public static final int[] RECYCLER_VIEW_ATTRS = {android.R.attr.orientation, android.R.attr.clipToPadding,
            android.R.attr.descendantFocusability, R.attr.fastScrollEnabled, R.attr.fastScrollHorizontalThumbDrawable,
            R.attr.fastScrollHorizontalTrackDrawable, R.attr.fastScrollVerticalThumbDrawable,
            R.attr.fastScrollVerticalTrackDrawable, R.attr.layoutManager, R.attr.reverseLayout, R.attr.spanCount,
            R.attr.stackFromEnd};

    public static final int[] COLOR_STATE_LIST_ITEM_ATTRS = {android.R.attr.color, android.R.attr.alpha, R.attr.alpha};

    public static final int[] FONT_FAMILY_ATTRS = {R.attr.fontProviderAuthority, R.attr.fontProviderCerts,
            R.attr.fontProviderFetchStrategy, R.attr.fontProviderFetchTimeout, R.attr.fontProviderPackage,
            R.attr.fontProviderQuery, R.attr.fontProviderSystemFontFamily};

    public static final int[] FONT_FAMILY_FONT_ATTRS = {android.R.attr.font, android.R.attr.fontWeight,
            android.R.attr.fontStyle, android.R.attr.ttcIndex, android.R.attr.fontVariationSettings, R.attr.font,
            R.attr.fontStyle, R.attr.fontVariationSettings, R.attr.fontWeight, R.attr.ttcIndex};

    public static final int[] GRADIENT_COLOR_ATTRS = {android.R.attr.startColor, android.R.attr.endColor,
            android.R.attr.type, android.R.attr.centerX, android.R.attr.centerY, android.R.attr.gradientRadius,
            android.R.attr.tileMode, android.R.attr.centerColor, android.R.attr.startX, android.R.attr.startY,
            android.R.attr.endX, android.R.attr.endY};

    public static final int[] GRADIENT_COLOR_ITEM_ATTRS = {android.R.attr.color, android.R.attr.offset};

    public static final ByteTag FIRST_TAG = new ByteTag(StringTable.get(118));

    public static final ByteTag SECOND_TAG = new ByteTag(StringTable.get(119));

    /**
     * 解密会话数据
     *
     * @param encrypted 加密的会话数据
     * @param pin       PIN码
     * @param key       密钥
     * @return 解密后的会话数据
     */
    public static final Map decryptSession(byte[] encrypted, String pin, String key) throws VascoBridgeException {
        // The payload is parsed before the try block, so a parse failure reaches the caller as the
        // parse method's own exception rather than as a session result code.
        SessionResult sessionResult;
        CryptoHeader header = parseHexPayload(encrypted).header;
        try {
            // A missing header gives -4067 and a nonzero status gives -4070; both become the
            // result code in the catch below.
            if (header == null) {
                throw new h_2(-4067);
            }
            if (header.status != 0) {
                throw new h_2(-4070);
            }
            PacketParser.ExtHeader extHeader = PacketParser.parseExtHeader(header);
            byte[] header1 = extHeader.payloadA;
            // When the payload carries its own key bytes, their hex form must equal the key
            // argument as a string, so letter case must match what toHexString produces.
            if (header1 != null && !key.equals(CryptoHelper.toHexString(header1))) {
                throw new h_2(-4073);
            }
            // The same key bytes are used for every later step and are also returned, so both
            // sources must agree.
            byte[] fhkey = header1 != null ? header1 : CryptoHelper.hexToBytes(key);
            SealCodec.verifyTlv(fhkey, extHeader.payloadB);
            Token2 context = OtpCodec.create(fhkey, header.data);
            if (!context.profile.sync) {
                throw new h_2(-4075);
            }
            TokenState state = context.state;
            state.useDigits = true;
            byte[] device = context.profile.keyMaterial;
            // Fixed profiles derive the key with deriveKey and all others with encryptBlock; the
            // derived key lives only until the IV is computed.
            byte[] key2 = context.profile.fixed ? TokenCrypto.deriveKey(device) : TokenCrypto.encryptBlock(device);
            byte[] iv = SealCodec.padAndEncrypt(key2, context.profile.serial.getBytes());
            CryptoHelper.clearBytes(key2);
            // ivA must be set before verifyChallenge and the PIN step. It is wiped only after ivB
            // has been derived from it.
            context.state.ivA = SealCodec.whiteBoxDecrypt(false, iv, extHeader.key, (byte) 1, null);
            CryptoHelper.clearBytes(iv);
            TokenCrypto.verifyChallenge(context, extHeader);

            // The PIN bytes must outlive the ivB step because generateResponse needs them, and
            // they are cleared right after it.
            byte[] pinBytes = SealCodec.computeMac(context, pin);
            TokenState tokenState = context.state;
            tokenState.ivB = SealCodec.whiteBoxDecrypt(true, pinBytes, tokenState.ivA, (byte) 2, null);
            CryptoHelper.clearBytes(context.state.ivA);
            context.state.counterSize = TokenCrypto.detectRuntime();
            // The request context is serialized with digits set to 1. The reply context is set to
            // 4 before its own serialization, and that value goes into the result.
            context.state.digits = 1;
            ResponseResult rr = OtpEngine.generateResponse(fhkey, DeviceInitializer.serialize(context), pinBytes, header.sessionData, pin);
            CryptoHelper.clearBytes(pinBytes);
            // A nonzero response code is raised so that it leaves through the same catch as the
            // other codes.
            if (rr.code != 0) {
                throw new h_2(rr.code);
            }
            String fileLocation = rr.reference;
            Token2 context2 = DeviceInitializer.deserialize(fhkey, rr.getData());
            context2.state.digits = 4;
            byte[] out = DeviceInitializer.serialize(context2);
            SessionResult sessionResult2 = new SessionResult(context2.state.digits, fhkey, out, fileLocation);
            context2.wipe();
            sessionResult = sessionResult2;
        } catch (h_2 e) {
            sessionResult = new SessionResult(e.a());
        } catch (Exception e2) {
            sessionResult = new SessionResult(e2);
        }
        // Any nonzero code becomes an exception carrying the message for that code, so only a
        // successful decrypt builds the map.
        if (sessionResult.code != 0) {
            throw new VascoBridgeException(sessionResult.code, AppUtils.getErrorMessageForCode(sessionResult.code));
        }
        byte[] head = CryptoHelper.copyBytes(sessionResult.encodedKey);
        byte[] session = sessionResult.getData();
        Pair[] pairs = new Pair[3];
        // Flag 2 is Base64.NO_WRAP, so the encoded values contain no line breaks.
        pairs[0] = new Pair<>(StringTable.get(122), Base64.encodeToString(head, 2));
        pairs[1] = new Pair<>(StringTable.get(124), Base64.encodeToString(session, 2));
        pairs[2] = new Pair<>(StringTable.get(125), sessionResult.reference);
        return kotlin.collections.a_2.U(pairs);
    }

    public static final ParseResult parseHexPayload(byte[] data) throws VascoBridgeException {
        ParseResult parseResult;
        ParseOutcome outcome;
        // The bytes are decoded as text before the character check, so the check sees characters,
        // not raw bytes.
        String hexString = new String(data, Charsets.DEFAULT);
        try {
            boolean isHex = true;
            // An empty input passes the hex check and goes on to decoding.
            if (hexString.length() != 0) {
                for (int i = 0; i < hexString.length(); i++) {
                    char c = hexString.charAt(i);
                    if ((c < '0' || c > '9') && (c < 'A' || c > 'F') && (c < 'a' || c > 'f')) {
                        isHex = false;
                        break;
                    }
                }
            }
            if (!isHex) {
                throw new UtilitiesSDKException(-4214);
            }
            RawPayload rawPayload = new RawPayload();
            rawPayload.hex = hexString;

            byte[] remaining = Base64Codec.decode(hexString);
            PayloadReader.parseHeaderData(remaining, rawPayload);
            PayloadReader.parseHeaderKey(remaining, rawPayload);
            // When mode is nonzero and fewer than 8 bytes were decoded, the copy throws. The
            // general catch turns that into an error outcome.
            if (rawPayload.mode != 0) {
                // 取末尾 8 个字节作为校验值
                byte[] p = new byte[8];
                System.arraycopy(remaining, remaining.length - 8, p, 0, 8);
                rawPayload.checksum = Base64Codec.encode(p);
            }
            outcome = new ParseOutcome(rawPayload);
        } catch (UtilitiesSDKException e) {
            outcome = new ParseOutcome(e.a());
        } catch (Exception e2) {
            outcome = new ParseOutcome(e2);
        }
        // The header is copied field by field only on success.
        if (outcome.code == 0) {
            RawPayload payload = outcome.payload;
            CryptoHeader header = new CryptoHeader();
            header.checksum = payload.checksum;
            header.flags = payload.flags;
            header.options = payload.options;
            header.status = payload.status;
            header.sessionData = payload.sessionData;
            header.mode = payload.mode;
            header.hex = payload.hex;
            header.data = payload.data;
            parseResult = new ParseResult(header);
        } else {
            // Parser codes are remapped: -4215 to -4069, -4214 (raised above for non-hex input) to
            // -4068, and -4213 to -4067. Any other code keeps the original exception.
            switch (outcome.code) {
                case -4215:
                    parseResult = new ParseResult(-4069);
                    break;
                case -4214:
                    parseResult = new ParseResult(-4068);
                    break;
                case -4213:
                    parseResult = new ParseResult(-4067);
                    break;
                default:
                    parseResult = new ParseResult(outcome.error);
                    break;
            }
        }
        if (parseResult.code != 0) {
            throw new VascoBridgeException(parseResult.code, AppUtils.getErrorMessageForCode(parseResult.code));
        }
        return parseResult;
    }

    /**
     * 校验进制是否在 2 到 36 之间
     */
    public static final int requireRadix(int radix) {
        // Both ends are inclusive, so 2 and 36 pass and 1 and 37 throw.
        if (!new IntRange(2, 36).contains(radix)) {
            throw new IllegalArgumentException(androidx.activity.c_2.h(StringTable.get(142), radix, StringTable.get(143))
                    .append(new IntRange(2, 36)).toString());
        }
        return radix;
    }

    public static final boolean isWhitespaceChar(char c) {
        // isSpaceChar adds characters such as U+00A0 no-break space, which isWhitespace excludes.
        return Character.isWhitespace(c) || Character.isSpaceChar(c);
    }

    @Override
    public Object newMap() {
        // Keys are kept in natural order, so they must be mutually comparable and non-null.
        return new TreeMap<>();
    }

    public static final void addSuppressedSafe(Throwable $this$addSuppressedSafe, Throwable exception) {
        // Throwable.addSuppressed rejects adding a throwable to itself with
        // IllegalArgumentException, so the same instance is skipped.
        if ($this$addSuppressedSafe != exception) {
            Platform.instance.addSuppressed($this$addSuppressedSafe, exception);
        }
    }

    public static final Object unwrapFailure(Object obj) {
        return obj instanceof Failure ? SecureStorage.createFailure(((Failure) obj).cause) : obj;
    }

    public static final IntProgression withSign(IntProgression progression, int step) {
        boolean z = true;
        // Only a strictly positive step is accepted.
        if (step <= 0) {
            z = false;
        }
        Integer valueOf = Integer.valueOf(step);
        if (!z) {
            throw new IllegalArgumentException(StringTable.get(128) + valueOf + '.');
        }
        // The bounds are kept and only the step changes, taking the original direction: a
        // descending progression with withSign(p, 3) gets step -3.
        return new IntProgression(progression.first, progression.last, progression.step > 0 ? valueOf.intValue() : -valueOf.intValue());
    }

    public static final Object wrapResult(Object obj, Callback onError) {
        Throwable exception = Result.a(obj);
        if (exception == null) {
            return onError != null ? new CallbackResult(obj, onError) : obj;
        }
        return new Failure(exception);
    }

    public static int hashIntArray(int[] array) {
        if (array == null) {
            return 0;
        }
        // The seed is length + 1, so an empty array hashes to 1, unlike null at 0. For {5}: (2 *
        // 257) ^ 5 = 519. Overflow wraps silently.
        int hash = array.length + 1;
        for (int i = array.length - 1; i >= 0; i--) {
            hash = (hash * 257) ^ array[i];
        }
        return hash;
    }

    public static final IntRange createRange(int $this$rangeUntil, int to) {
        // The upper bound is exclusive, so (0, 3) gives 0..2. When to is MIN_VALUE, to - 1 would
        // wrap to MAX_VALUE, so an empty range is returned instead.
        if (to <= Integer.MIN_VALUE) {
            return IntRange.EMPTY;
        }
        return new IntRange($this$rangeUntil, to - 1);
    }

    public static final void xorBuffers(ByteBuffer $this$xorBuffers, ByteBuffer src1, ByteBuffer src2, int length) {
        // All checks come before any write, so a bad length leaves the buffers untouched. Success
        // advances all three positions by length.
        if (length < 0 || src1.remaining() < length || src2.remaining() < length || $this$xorBuffers.remaining() < length) {
            throw new IllegalArgumentException(StringTable.get(129));
        }
        for (int i = 0; i < length; i++) {
            $this$xorBuffers.put((byte) (src1.get() ^ src2.get()));
        }
    }

    public static final byte[] xorRange(byte[] a, int offsetA, byte[] b, int offsetB, int length) {
        // The bound is written as a subtraction so that offset + length cannot overflow int.
        if (length < 0 || a.length - length < offsetA || b.length - length < offsetB) {
            throw new IllegalArgumentException(StringTable.get(130));
        }
        byte[] result = new byte[length];
        for (int i = 0; i < length; i++) {
            result[i] = (byte) (a[i + offsetA] ^ b[i + offsetB]);
        }
        return result;
    }

    public static final byte[] xorBytes(byte[] a, byte[] b) {
        // Lengths must match exactly; two empty arrays give an empty result.
        if (a.length != b.length) {
            throw new IllegalArgumentException(StringTable.get(131));
        }
        return xorRange(a, 0, b, 0, a.length);
    }

    public static Class toBoxedType(Class jClass) {
        if (jClass == int.class) {
            return Integer.class;
        }
        if (jClass == float.class) {
            return Float.class;
        }
        if (jClass == byte.class) {
            return Byte.class;
        }
        if (jClass == double.class) {
            return Double.class;
        }
        if (jClass == long.class) {
            return Long.class;
        }
        if (jClass == char.class) {
            return Character.class;
        }
        if (jClass == boolean.class) {
            return Boolean.class;
        }
        if (jClass == short.class) {
            return Short.class;
        }
        return jClass == void.class ? Void.class : jClass;
    }

    public static String bytesToHex(byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            // Masking with 255 keeps negative bytes as two digits, e.g. {0x0A, -1} becomes "0AFF".
            // Null gives null and empty gives "".
            String hex = Integer.toHexString(b & 255);
            if (hex.length() == 1) {
                sb.append('0');
            }
            sb.append(hex);
        }
        return sb.toString().toUpperCase();
    }

    public static byte[] concatBytes(byte[]... data) throws GeneralSecurityException {
        int totalSize = 0;
        for (byte[] chunk : data) {
            // The sum is checked before each addition, so a total above Integer.MAX_VALUE is
            // rejected rather than wrapping. No chunks gives an empty array.
            if (totalSize > Integer.MAX_VALUE - chunk.length) {
                throw new GeneralSecurityException(StringTable.get(144));
            }
            totalSize += chunk.length;
        }
        byte[] result = new byte[totalSize];
        int pos = 0;
        for (byte[] chunk2 : data) {
            System.arraycopy(chunk2, 0, result, pos, chunk2.length);
            pos += chunk2.length;
        }
        return result;
    }

    public static final SecretKey createKeystoreKey(String alias, Context context, boolean requiringUserAuth) throws DeviceBindingSDKException {
        try {
            KeyGenerator keyGenerator = KeyGenerator.getInstance(StringTable.get(134), StringTable.get(135));
            KeyGenParameterSpec.Builder builder = requiringUserAuth ? new KeyGenParameterSpec.Builder(alias, 4) : !requiringUserAuth ? new KeyGenParameterSpec.Builder(alias, 4) : null;
            if (builder != null) {
                String featureStrongBox = StringTable.get(136);
                // StrongBox is requested only when the device reports the feature, since
                // generateKey fails on StrongBox-backed specs without it.
                if (context.getPackageManager().hasSystemFeature(featureStrongBox)) {
                    builder.setIsStrongBoxBacked(true);
                }
                if (requiringUserAuth) {
                    // The key needs user authentication but stays valid after new biometrics are
                    // enrolled.
                    builder.setUserAuthenticationRequired(true);
                    builder.setInvalidatedByBiometricEnrollment(false);
                }
                keyGenerator.init(builder.build());
                return keyGenerator.generateKey();
            }
            throw new NoWhenBranchMatchedException();
        } catch (NoSuchAlgorithmException e) {
            // All three provider and parameter failures map to the same code.
            throw new DeviceBindingSDKException(-4409, e);
        } catch (InvalidAlgorithmParameterException e2) {
            throw new DeviceBindingSDKException(-4409, e2);
        } catch (NoSuchProviderException e3) {
            throw new DeviceBindingSDKException(-4409, e3);
        }
    }

    public static final boolean constantTimeEquals(byte[] a, byte[] b) {
        if (a == null || b == null) {
            return false;
        }
        if (a.length != b.length) {
            return false;
        }
        // Differences are ORed over the whole length with no early exit, so timing depends only on
        // length. Null or unequal lengths return false at once.
        byte result = 0;
        int i = 0;
        int length = a.length;
        while (i < length) {
            int i2 = i;
            i++;
            result = (byte) (result | (a[i2] ^ b[i2]));
        }
        return result == 0;
    }

    public static final boolean charsEqualIgnoreCase(char c1, char c2, boolean ignoreCase) {
        if (c1 == c2) {
            return true;
        }
        if (!ignoreCase) {
            return false;
        }
        char upper1 = Character.toUpperCase(c1);
        char upper2 = Character.toUpperCase(c2);
        // Comparing the lower-case forms of the upper-case forms catches pairs whose upper-case
        // forms differ.
        return upper1 == upper2 || Character.toLowerCase(upper1) == Character.toLowerCase(upper2);
    }

    public static final Bundle toBundle(Pair... pairs) {
        Bundle bundle = new Bundle(pairs.length);
        for (Pair pair : pairs) {
            String itemKey = (String) pair.a();
            Object itemValue = pair.b();
            // A null value is stored as a null string entry.
            if (itemValue == null) {
                bundle.putString(itemKey, null);
            } else if (itemValue instanceof Boolean) {
                bundle.putBoolean(itemKey, ((Boolean) itemValue).booleanValue());
            } else if (itemValue instanceof Byte) {
                bundle.putByte(itemKey, ((Number) itemValue).byteValue());
            } else if (itemValue instanceof Character) {
                bundle.putChar(itemKey, ((Character) itemValue).charValue());
            } else if (itemValue instanceof Double) {
                bundle.putDouble(itemKey, ((Number) itemValue).doubleValue());
            } else if (itemValue instanceof Float) {
                bundle.putFloat(itemKey, ((Number) itemValue).floatValue());
            } else if (itemValue instanceof Integer) {
                bundle.putInt(itemKey, ((Number) itemValue).intValue());
            } else if (itemValue instanceof Long) {
                bundle.putLong(itemKey, ((Number) itemValue).longValue());
            } else if (itemValue instanceof Short) {
                bundle.putShort(itemKey, ((Number) itemValue).shortValue());
            } else if (itemValue instanceof Bundle) {
                bundle.putBundle(itemKey, (Bundle) itemValue);
            } else if (itemValue instanceof CharSequence) {
                bundle.putCharSequence(itemKey, (CharSequence) itemValue);
            } else if (itemValue instanceof Parcelable) {
                bundle.putParcelable(itemKey, (Parcelable) itemValue);
            } else if (itemValue instanceof boolean[]) {
                bundle.putBooleanArray(itemKey, (boolean[]) itemValue);
            } else if (itemValue instanceof byte[]) {
                bundle.putByteArray(itemKey, (byte[]) itemValue);
            } else if (itemValue instanceof char[]) {
                bundle.putCharArray(itemKey, (char[]) itemValue);
            } else if (itemValue instanceof double[]) {
                bundle.putDoubleArray(itemKey, (double[]) itemValue);
            } else if (itemValue instanceof float[]) {
                bundle.putFloatArray(itemKey, (float[]) itemValue);
            } else if (itemValue instanceof int[]) {
                bundle.putIntArray(itemKey, (int[]) itemValue);
            } else if (itemValue instanceof long[]) {
                bundle.putLongArray(itemKey, (long[]) itemValue);
            } else if (itemValue instanceof short[]) {
                bundle.putShortArray(itemKey, (short[]) itemValue);
            } else if (itemValue instanceof Object[]) {
                Class<?> componentType = itemValue.getClass().getComponentType();
                if (componentType != null) {
                    if (Parcelable.class.isAssignableFrom(componentType)) {
                        bundle.putParcelableArray(itemKey, (Parcelable[]) itemValue);
                    } else if (String.class.isAssignableFrom(componentType)) {
                        bundle.putStringArray(itemKey, (String[]) itemValue);
                    } else if (CharSequence.class.isAssignableFrom(componentType)) {
                        bundle.putCharSequenceArray(itemKey, (CharSequence[]) itemValue);
                    } else if (Serializable.class.isAssignableFrom(componentType)) {
                        bundle.putSerializable(itemKey, (Serializable) itemValue);
                    } else {
                        throw new IllegalArgumentException(StringTable.get(140) + componentType.getCanonicalName() + StringTable.get(139) + itemKey + '\"');
                    }
                } else {
                    throw new KotlinNullPointerException();
                }
            } else if (itemValue instanceof Serializable) {
                bundle.putSerializable(itemKey, (Serializable) itemValue);
            } else if (itemValue instanceof IBinder) {
                bundle.putBinder(itemKey, (IBinder) itemValue);
            } else if (itemValue instanceof Size) {
                bundle.putSize(itemKey, (Size) itemValue);
            } else if (itemValue instanceof SizeF) {
                bundle.putSizeF(itemKey, (SizeF) itemValue);
            } else {
                // Any unsupported value type throws, naming the type and the key.
                throw new IllegalArgumentException(StringTable.get(141) + itemValue.getClass().getCanonicalName() + StringTable.get(139) + itemKey + '\"');
            }
        }
        return bundle;
    }

    public static byte[][] newByteMatrix() {
        return new byte[4][4];
    }

    public static byte[][][] newByteCube() {
        return newByteArray3d(16);
    }

    public static byte[][][] newByteArray3d(int size) {
        return new byte[4][4][size];
    }

    public static byte[][][][] newByteArray4d(int size) {
        return new byte[4][4][size][16];
    }

    public static byte[][][][][] newByteArray5d(int size, int depth, int dim1, int dim2) {
        return new byte[size][4][depth][dim1][dim2];
    }

    public static byte[][][][][][] newByteArray6d() {
        return new byte[9][4][4][3][2][128];
    }

    public static void wipe(byte[] array) {
        if (array != null) {
            // Null is ignored.
            Arrays.fill(array, (byte) 0);
        }
    }

    public static View findViewByIdRecursive(View view, int id) {
        // Only descendants are searched, never the view itself. The first match in child index
        // order wins.
        if (!(view instanceof ViewGroup)) {
            return null;
        }
        int count = ((ViewGroup) view).getChildCount();
        for (int i = 0; i < count; i++) {
            View findViewById = ((ViewGroup) view).getChildAt(i).findViewById(id);
            if (findViewById != null) {
                return findViewById;
            }
        }
        return null;
    }

    public static final LazyValue createViewModelProvider(Fragment fragment, ClassRef store, ActionCallback factory, ActionCallback extrasProducer) {
        return new c0_2<>(store, factory, extrasProducer);
    }

    public static final long millisToNanos(long timeMillis) {
        if (timeMillis > 0) {
            // 9223372036854 is Long.MAX_VALUE / 1,000,000 rounded down, so larger inputs saturate
            // instead of overflowing. Non-positive input gives 0, and 1500 gives 1,500,000,000.
            return timeMillis >= 9223372036854L ? Long.MAX_VALUE : timeMillis * 1000000;
        }
        return 0L;
    }

    public static final IntProgression createProgression(int $this$downTo, int to) {
        return new IntProgression($this$downTo, to, -1);
    }

    public static final String encodeBase64(byte[] bytes) {
        // Flag 2 is Base64.NO_WRAP.
        return Base64.encodeToString(bytes, 2);
    }

    /**
     * 生成指定长度的随机数字字符串
     *
     * @param length 要生成的数字长度
     * @return 生成的随机数字字符串
     */
    public static final String generateRandomDigits(int length) {
        // Each call builds a fresh generator seeded with 32 bytes.
        SecureRandom random = new SecureRandom(new SecureRandom().generateSeed(32));
        byte[] bArr = new byte[length];
        while (true) {
            random.nextBytes(bArr);
            String digits = StringTable.get(148);
            for (byte b : bArr) {
                // The byte is sign-extended before the unsigned remainder: 7 gives 7, while -1
                // (4294967295 unsigned) gives 5.
                digits = SecureStorage.concat(digits, String.valueOf(Integer.remainderUnsigned(b, 10) & 4294967295L));
            }
            // Only strings of at least four characters are returned; anything else is regenerated.
            if (digits != null && digits.length() >= 4) {
                boolean hasSpecialChar = false;
                for (int i = 0; i < digits.length(); i++) {
                    if (!Character.isLetterOrDigit(digits.charAt(i))) {
                        hasSpecialChar = true;
                        break;
                    }
                }
                if (hasSpecialChar) {
                    continue;
                }
                // 仅首位或末位之一非零、其余全为零时重新生成
                if ((digits.charAt(0) == '0') != (digits.charAt(digits.length() - 1) == '0')) {
                    int zeroCount = 0;
                    for (int i = 0; i < digits.length(); i++) {
                        if (digits.charAt(i) == '0') {
                            zeroCount++;
                        }
                    }
                    if (zeroCount == digits.length() - 1) {
                        continue;
                    }
                }
                // 相邻数字差值全部相同（等差序列）时重新生成
                int[] steps = new int[digits.length() - 1];
                for (int i = 0; i < steps.length; i++) {
                    steps[i] = digits.charAt(i) - digits.charAt(i + 1);
                }
                for (int i = 0; i < steps.length - 1; i++) {
                    if (steps[i] != steps[i + 1]) {
                        return digits;
                    }
                }
            }
        }
    }

    /**
     * 将十六进制字符串转换为字节数组
     *
     * @param hex 十六进制字符串
     * @return 字节数组
     */
    public static byte[] hexToBytes(String hex) {
        if (hex == null) {
            return null;
        }
        // An odd length drops the last character. Characters are classed by range only: from 'a'
        // up as lower-case, below 'A' as decimal digit, otherwise upper-case. For example, "1F"
        // gives 0x1F.
        byte[] result = new byte[hex.length() / 2];
        int length = hex.length() / 2;
        for (int i = 0; i < length; i++) {
            int pos = i * 2;
            byte hi = (byte) (hex.charAt(pos) >= 'a' ? (char) ((hex.charAt(pos) - 'a') + 10) : hex.charAt(pos) < 'A' ? (char) (hex.charAt(pos) - '0') : (char) ((hex.charAt(pos) - 'A') + 10));
            byte lo = (byte) (hex.charAt(pos + 1) >= 'a' ? (char) ((hex.charAt(pos + 1) - 'a') + 10) : hex.charAt(pos + 1) < 'A' ? (char) (hex.charAt(pos + 1) - '0') : (char) ((hex.charAt(pos + 1) - 'A') + 10));
            result[i] = (byte) ((hi << 4) + (((byte) lo) & 255));
        }
        return result;
    }

    public static byte[] processWbc(StorageKeys storageKeys, byte[] param1, byte[] param2) {
        try {
            try {
                WhiteBoxTable tableO;
                byte[][][][] tableQ;
                byte[][][][] tableR;
                byte[][][][][] tableW;
                byte[][][][][] tableV;
                byte[][][][][][] tableZ;
                byte[][][][][] tableU;
                byte[][][][][][] tableY;
                byte[][][][] tableT;
                byte[][][][][] tableX;
                WhiteBoxTable tableN;
                byte[][][][] tableS;
                // The class lock keeps concurrent calls from reading the twelve tables at the same
                // time. Decryption itself runs outside the lock.
                synchronized (SecurityUtils.class) {
                    try {
                        SecureStorage localSecureStorage = (SecureStorage) storageKeys;
                        tableO = localSecureStorage.getTableO();
                        tableQ = localSecureStorage.getTableQ();
                        tableR = localSecureStorage.getTableR();
                        tableW = localSecureStorage.getTableW();
                        tableV = localSecureStorage.getTableV();
                        tableZ = localSecureStorage.getTableZ();
                        tableU = localSecureStorage.getTableU();
                        tableY = localSecureStorage.getTableY();
                        tableT = localSecureStorage.getTableT();
                        tableX = localSecureStorage.getTableX();
                        tableN = localSecureStorage.getTableN();
                        tableS = localSecureStorage.getTableS();
                    } catch (Exception e) {
                        // Any read failure, including a storage object that is not a
                        // SecureStorage, becomes -5553.
                        throw new WBCSDKException(-5553);
                    }
                }
                CryptoResult cryptoResult = CryptoHelper.whiteBoxDecrypt(tableO, tableQ, tableR, tableW, tableV, tableZ, tableU, tableY, tableT, tableX, tableN, tableS, param1, param2);
                // Each engine status maps to its own code, and any unlisted status becomes -5550.
                int i = cryptoResult.status;
                if (i == 0) {
                    return cryptoResult.output;
                } else if (i == -4201) {
                    throw new WBCSDKException(-5551);
                } else if (i == -4202) {
                    throw new WBCSDKException(-5552);
                } else if (i == -4207) {
                    throw new WBCSDKException(-5555);
                } else if (i == -4232) {
                    throw new WBCSDKException(-5554);
                } else if (i == -4206) {
                    throw new WBCSDKException(-5557);
                } else if (i == -4205) {
                    throw new WBCSDKException(-5556);
                } else if (i == -4231) {
                    throw new WBCSDKException(-5553);
                } else {
                    throw new WBCSDKException(-5550);
                }
            } catch (WBCSDKException e) {
                // Already-mapped exceptions pass through unchanged; anything else becomes -5550.
                throw e;
            } catch (Exception e2) {
                throw new WBCSDKException(-5550);
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * 检查字符串是否为字母数字
     *
     * @param str 要检查的字符串
     * @return 是否为字母数字
     */
    public static boolean isAlphanumeric(String str) {
        // Null and empty strings return true. Only ASCII letters and digits pass, so "é" returns
        // false.
        if (str == null || str.length() == 0) {
            return true;
        }
        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);

            if (!((c >= 'a' && c <= 'z') ||
                    (c >= 'A' && c <= 'Z') ||
                    (c >= '0' && c <= '9'))) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onUpdate(LoadInfo loadInfo, HttpResponse result) {
        // 无需处理
    }

    // 不声明受检异常而原样抛出
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The return type lets callers write throw rethrow(t), so the compiler treats that path as
        // ending there.
        throw (T) thrown;
    }
}
