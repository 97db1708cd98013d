/*
 * Holds static helpers for several jobs: starting and settling Kotlin coroutines, reading bounded
 * system properties, copying collections into arrays, canonicalizing host names and IPv6/IPv4
 * literals, mapping numeric codes to message text, and thin wrappers over okio, coroutine jobs and
 * Android APIs. The integer property readers all go through getSystemPropertyLong, which parses
 * the text and checks its range. Host canonicalization runs from toCanonicalHost through
 * decodeIpv6 to an InetAddress and back to text. The only shared state is the static final fields,
 * all assigned once in the static initializer after Bootstrap.init() runs. Instances carry no
 * state and serve as a Gson object constructor, a Play services task continuation and an SQLite
 * open-helper factory.
 */
package app.util3;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelper;

import kotlinx.coroutines.channels.ReceiveChannel;

import kotlinx.coroutines.internal.DispatchedContinuationKt;

import com.soltavia.apac.dpbrwd.R;
import com.google.gson.internal.LinkedTreeMap;
import com.google.gson.internal.ObjectConstructor;
import com.google.android.gms.tasks.Task;

import kotlin.coroutines.Continuation;

import cz.muni.fi.xklinex.whiteboxAES.generator.GF2MatrixEx;


import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.internal.DispatchedContinuation;
import kotlinx.coroutines.internal.Symbol;
import kotlinx.coroutines.internal.ScopeCoroutine;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Array;
import java.net.IDN;
import java.net.InetAddress;
import java.net.Socket;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.CancellationException;

import kotlin.jvm.internal.ArrayIteratorKt;
import kotlin.jvm.internal.TypeIntrinsics;

import kotlin.Result;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.text.StringsKt;

import kotlin.Unit;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelKt;

import kotlinx.coroutines.AbstractCoroutine;
import kotlinx.coroutines.CancellableContinuation;
import kotlinx.coroutines.CancellableContinuationKt;
import kotlinx.coroutines.CompletableJob;
import kotlinx.coroutines.CompletedExceptionally;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.DisposableHandle;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.JobImpl;
import kotlinx.coroutines.JobSupportKt;

import okhttp3.internal.Util;

import strings.Bootstrap;
import strings.StringTable;

import securestorage.SecureStorage;

import okio.Buffer;
import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;
import okio.RealBufferedSink;
import okio.RealBufferedSource;
import okio.Sink;
import okio.Source;

import textsupport.StringMatching;

/**
 * Has no instance fields, so defaultInstance and primary behave identically. Each instance method
 * serves one interface: construct for Gson, then for a Play services task continuation, and create
 * for the SQLite open-helper factory. Every other member is static.
 */
public final class AppUtils implements ObjectConstructor, com.google.android.gms.tasks.Continuation, SupportSQLiteOpenHelper.Factory {
    /**
     * These are attribute id arrays, each built once in the static block below. NAME_ATTRS and
     * DIALOG_NAME_ATTRS hold the same single id, but they are two distinct array objects.
     */
    public static final int[] NAME_ATTRS;
    public static final int[] DIALOG_NAME_ATTRS;
    public static final int[] NAV_HOST_ATTRS;
    public static final Symbol MARKER;
    /**
     * Zero-length shared arrays have no slots, so handing the same instance to many callers lets
     * no caller see another's writes.
     */
    public static final Continuation[] emptyContinuations;
    public static final AppUtils defaultInstance;
    public static final int[] NAV_ACTION_ATTRS;
    public static final int[] NAV_ARGUMENT_ATTRS;
    public static final int[] NAV_DEEP_LINK_ATTRS;
    public static final int[] NAV_GRAPH_ATTRS;
    public static final int[] NAVIGATOR_ATTRS;
    public static final int[] COORDINATOR_ATTRS;
    public static final int[] COORDINATOR_CHILD_ATTRS;
    public static final Object[] EMPTY_ARRAY;
    public static final AppUtils primary;

    static {
        // Runs before any field of this class is assigned, so it happens once, when the class is
        // first initialized.
        Bootstrap.init();
        NAME_ATTRS = new int[]{android.R.attr.name};
        DIALOG_NAME_ATTRS = new int[]{android.R.attr.name};
        NAV_HOST_ATTRS = new int[]{R.attr.defaultNavHost};
        // The slots are filled in a fixed dependency order. chars[6] comes from one constant, and
        // each later slot is XORed from a slot that is already set. Reordering these lines would
        // read a still-zero slot and produce different text.
        char[] chars = new char[8];
        chars[6] = (char) (0x43e7 ^ 0x43b2);
        chars[3] = (char) (chars[6] ^ 3);
        chars[5] = (char) (chars[3] ^ 0x1a);
        chars[2] = (char) (chars[5] ^ 0x13);
        chars[0] = (char) (chars[5] ^ 2);
        chars[7] = (char) (chars[0] ^ 0xb);
        chars[4] = (char) (chars[5] ^ 0xd);
        chars[1] = (char) (chars[4] ^ 0xe);
        // intern() returns the pooled canonical String for this text, so equal text built
        // elsewhere and interned is the same instance.
        String markerText = new String(chars).intern();
        MARKER = new Symbol(markerText);
        emptyContinuations = new Continuation[0];
        defaultInstance = new AppUtils();
        NAV_ACTION_ATTRS = new int[]{android.R.attr.id, R.attr.destination, R.attr.enterAnim, R.attr.exitAnim,
                R.attr.launchSingleTop, R.attr.popEnterAnim, R.attr.popExitAnim, R.attr.popUpTo,
                R.attr.popUpToInclusive};
        NAV_ARGUMENT_ATTRS = new int[]{android.R.attr.name, android.R.attr.defaultValue, R.attr.argType,
                R.attr.nullable};
        NAV_DEEP_LINK_ATTRS = new int[]{android.R.attr.autoVerify, R.attr.action, R.attr.mimeType, R.attr.uri};
        NAV_GRAPH_ATTRS = new int[]{R.attr.startDestination};
        NAVIGATOR_ATTRS = new int[]{android.R.attr.label, android.R.attr.id};
        COORDINATOR_ATTRS = new int[]{R.attr.keylines, R.attr.statusBarBackground};
        COORDINATOR_CHILD_ATTRS = new int[]{android.R.attr.layout_gravity, R.attr.layout_anchor,
                R.attr.layout_anchorGravity, R.attr.layout_behavior, R.attr.layout_dodgeInsetEdges,
                R.attr.layout_insetEdge, R.attr.layout_keyline};
        // collectionToArray returns this instance for every empty input, instead of allocating a
        // new zero-length array each time.
        EMPTY_ARRAY = new Object[0];
        primary = new AppUtils();
    }

    /**
     * Starts a continuation that already exists. intercepted wraps it with the dispatcher from its
     * context, and resumeCancellableWith delivers Unit, so the first step may run on this thread
     * or be dispatched. If that start throws, the completion receives a failure result and the
     * exception is also rethrown, so both the caller and the completion see it.
     */
    public static final void runSuspendBlock(Continuation continuation, Continuation completion) {
        try {
            DispatchedContinuationKt.resumeCancellableWith(IntrinsicsKt.intercepted(continuation), Unit.INSTANCE, null);
            return;
        } catch (Throwable e) {
            completion.resumeWith(SecureStorage.failureResult(e));
            throw e;
        }
    }

    /**
     * Creates a coroutine from block with receiver and completion, then starts it with Unit. If
     * starting fails, completion receives the failure and the exception is still rethrown.
     * completion must be an AbstractCoroutine, because the catch casts it.
     */
    public static void startCoroutineWithReceiver(Function2 block, Object receiver, Continuation completion) {
        try {
            // createCoroutineUnintercepted builds the coroutine for block(receiver) with
            // completion as its final continuation, but does not run it. intercepted and
            // resumeCancellableWith then dispatch it and start it with Unit, as runSuspendBlock
            // does.
            DispatchedContinuationKt.resumeCancellableWith(
                    IntrinsicsKt.intercepted(IntrinsicsKt.createCoroutineUnintercepted(block, receiver, completion)), Unit.INSTANCE,
                    null);
            return;
        } catch (Throwable e) {
            Object failure = SecureStorage.failureResult(e);
            ((AbstractCoroutine) completion).resumeWith(failure);
            throw e;
        }
    }

    /**
     * Runs block on the caller's thread, passing receiver and the scope coroutine as its
     * continuation, then settles the coroutine from what block returned. It returns
     * COROUTINE_SUSPENDED when block suspended or when completion must wait for children.
     * Otherwise it returns the unboxed final value, or throws the recorded cause if the coroutine
     * ended exceptionally.
     */
    public static final Object runSuspendCatching(ScopeCoroutine coroutine, Object receiver, Function2 block) {
        try {
            Object result;
            try {
                // Checks that block really is a two-argument function. The check runs inside the
                // inner try, so a mismatch ends the coroutine exceptionally, the same as any other
                // throw from block.
                TypeIntrinsics.beforeCheckcastToFunctionOfArity(block, 2);
                result = block.invoke(receiver, coroutine);
            } catch (Throwable e) {
                // Any throw from block becomes a CompletedExceptionally state passed to
                // makeCompletingOnce instead of escaping directly. The second argument marks the
                // exception as not yet handled.
                result = new CompletedExceptionally(e, false);
            }
            Object outcome = CoroutineSingletons.COROUTINE_SUSPENDED;
            if (result != outcome) {
                // makeCompletingOnce moves the job toward completion and returns the state it
                // settled in. Passing a CompletedExceptionally makes the job fail, with block's
                // exception as its cause.
                Object state = coroutine.makeCompletingOnce$kotlinx_coroutines_core(result);
                // When completing waits for children, suspension is reported as well rather than
                // a value.
                if (state != JobSupportKt.COMPLETING_WAITING_CHILDREN) {
                    if (state instanceof CompletedExceptionally) {
                        // The cause recorded in the job's final state is thrown to the caller,
                        // even though block's own exception was caught above.
                        throw ((CompletedExceptionally) state).cause;
                    }
                    outcome = JobSupportKt.unboxState(state);
                }
            }
            return outcome;
        } catch (Throwable undeclared) {
            // The coroutine calls can throw checked exceptions without declaring them.
            // rethrowUnchecked passes any Throwable on unchanged instead of wrapping it.
            throw rethrowUnchecked(undeclared);
        }
    }

    /**
     * Reads a system property as a long; fails if it is not a number or lies outside the given range.
     */
    public static final long getSystemPropertyLong(String propertyName, long defaultValue, long minValue,
            long maxValue) {
        // An unset or unreadable property skips parsing entirely, and defaultValue is returned
        // without being checked against minValue and maxValue.
        String value = getSystemPropertyOrNull(propertyName);
        if (value != null) {
            security.SecurityUtils.requireRadix(10);
            int length = value.length();
            Long parsed;
            // Breaking out of invalid falls through to parsed = null. Breaking out of result skips
            // that line and keeps the parsed value.
            result: {
                invalid: {
                    // An empty value is invalid and leads to the IllegalStateException below, not
                    // to the default.
                    if (length != 0) {
                        char firstChar = value.charAt(0);
                        int compared = SecureStorage.compareInts(firstChar, 48);
                        // limit is the lowest value the negative accumulator may reach. For a
                        // positive value it is -Long.MAX_VALUE, so the final negation cannot
                        // overflow. The '-' branch lowers it to Long.MIN_VALUE.
                        long limit = -9223372036854775807L;
                        int negative;
                        int index;
                        // A first char below '0' is allowed only when it is '-' or '+' and is
                        // followed by at least one more char; "-" or "+" alone is invalid. Any
                        // other first char starts the digits at index 0, so a letter there fails
                        // at Character.digit.
                        if (compared < 0) {
                            if (length == 1) {
                                break invalid;
                            }
                            if (firstChar != '-') {
                                if (firstChar != '+') {
                                    break invalid;
                                }
                                negative = 0;
                                index = 1;
                            } else {
                                limit = Long.MIN_VALUE;
                                index = 1;
                                negative = index;
                            }
                        } else {
                            index = 0;
                            negative = index;
                        }
                        // Digits are accumulated as a negative number, accumulator*10 - digit, so
                        // Long.MIN_VALUE can be parsed even though it has no positive counterpart.
                        // For "-12" the accumulator goes 0, -1, -12 and the sign keeps it. For
                        // "12" it also reaches -12 and is negated to 12.
                        long accumulator = 0L;
                        long limitForMultiply = -256204778801521550L;
                        while (true) {
                            if (index >= length) {
                                if (negative != 0) {
                                    parsed = accumulator;
                                    break result;
                                }
                                parsed = -accumulator;
                                break result;
                            }
                            int digit = Character.digit((int) value.charAt(index), 10);
                            if (digit < 0) {
                                break;
                            }
                            // limitForMultiply starts as a looser bound. The first time the
                            // accumulator falls below it, the bound is replaced once by limit/10
                            // and checked again. An accumulator below limit/10 would pass limit
                            // when multiplied by 10, so the value is rejected.
                            if (accumulator < limitForMultiply) {
                                if (limitForMultiply != -256204778801521550L) {
                                    break;
                                }
                                limitForMultiply = limit / 10;
                                if (accumulator < limitForMultiply) {
                                    break;
                                }
                            }
                            long shifted = accumulator * 10;
                            long digitValue = digit;
                            // Subtracting the digit from shifted would go below limit, so the
                            // value is out of range. For "9223372036854775808", shifted is
                            // -9223372036854775800 and limit+8 is -9223372036854775799, so the
                            // positive value is rejected. With a leading '-', limit+8 equals
                            // shifted, and the value parses as Long.MIN_VALUE.
                            if (shifted < limit + digitValue) {
                                break;
                            }
                            accumulator = shifted - digitValue;
                            index++;
                        }
                    }
                }
                parsed = null;
            }
            // Both error messages start with this prefix and name the property. The parse error
            // also quotes the raw value, and the range error quotes the parsed number and both
            // bounds.
            String prefix = StringTable.get(10441);
            if (parsed == null) {
                throw new IllegalStateException(
                        (prefix + propertyName + StringTable.get(10445) + value + "'").toString());
            }
            defaultValue = parsed;
            // The range is inclusive at both ends: a value equal to minValue or maxValue is
            // accepted.
            if ((minValue <= defaultValue && defaultValue <= maxValue ? 1 : 0) == 0) {
                throw new IllegalStateException((prefix + propertyName + StringTable.get(10442) + minValue
                        + StringTable.get(10443) + maxValue + StringTable.get(10444) + defaultValue + "'").toString());
            }
        }
        return defaultValue;
    }

    /**
     * Returns null both when the property is unset and when a security manager forbids reading it,
     * so callers cannot tell these cases apart.
     */
    public static final String getSystemPropertyOrNull(String propertyName) {
        String value = null;
        try {
            value = System.getProperty(propertyName);
        } catch (SecurityException e) {}
        return value;
    }

    /**
     * Copies the collection into an array, growing or trimming it if the collection's size changes while iterating.
     */
    public static final Object[] collectionToArray(Collection collection) {
        SecureStorage.requireNotNull(collection, StringTable.get(10446));
        int size = collection.size();
        Object[] array;
        // A size of zero, or an iterator that is empty from the start, leads to the shared
        // EMPTY_ARRAY below.
        if (size != 0) {
            Iterator iterator = collection.iterator();
            if (iterator.hasNext()) {
                // The starting length comes from size(), but the number of elements the iterator
                // yields decides the final length. This covers a collection that changes size
                // while it is copied.
                array = new Object[size];
                int i = 0;
                while (true) {
                    int next = i + 1;
                    array[i] = iterator.next();
                    if (next >= array.length) {
                        if (!iterator.hasNext()) {
                            return array;
                        }
                        // Grows by about half. For example, next = 4 gives (13) >>> 1 = 6. If the
                        // sum wraps to a value no larger than next, the length is capped at
                        // 2147483645, and only a collection already at that cap throws
                        // OutOfMemoryError.
                        int newSize = next * 3 + 1 >>> 1;
                        if (newSize <= next) {
                            if (next >= 2147483645) {
                                throw new OutOfMemoryError();
                            }
                            newSize = 2147483645;
                        }
                        array = Arrays.copyOf(array, newSize);
                        SecureStorage.checkExpressionNotNull(array, StringTable.get(10447));
                    } else if (!iterator.hasNext()) {
                        // The iterator ended before the array was full, so the array is trimmed to
                        // the count actually read.
                        array = Arrays.copyOf(array, next);
                        SecureStorage.checkExpressionNotNull(array, StringTable.get(10448));
                        return array;
                    }
                    i = next;
                }
            }
        }
        array = EMPTY_ARRAY;
        return array;
    }

    /**
     * Copies the collection into the given array, or into a new array of the same component type when it is too small.
     */
    public static final Object[] collectionToTypedArray(Collection collection, Object[] target) {
        SecureStorage.requireNotNull(collection, StringTable.get(10449));
        Objects.requireNonNull(target);
        int size = collection.size();
        int i = 0;
        // For an empty collection, null is written at index 0 when target has room, as
        // Collection.toArray(T[]) does, to mark where the elements end.
        if (size == 0) {
            if (target.length > 0) {
                target[0] = null;
            }
        } else {
            Iterator iterator = collection.iterator();
            if (iterator.hasNext()) {
                Object[] result;
                // If the elements fit, target is filled in place. Otherwise a new array of
                // target's runtime component type is made with size() slots, so a String[] target
                // yields a String[] result.
                if (size <= target.length) {
                    result = target;
                } else {
                    Object created = Array.newInstance(target.getClass().getComponentType(), size);
                    SecureStorage.checkNotNull(created, StringTable.get(10450));
                    result = (Object[]) created;
                }
                while (true) {
                    int next = i + 1;
                    result[i] = iterator.next();
                    if (next >= result.length) {
                        if (!iterator.hasNext()) {
                            target = result;
                            return target;
                        }
                        int newSize = next * 3 + 1 >>> 1;
                        if (newSize <= next) {
                            if (next >= 2147483645) {
                                throw new OutOfMemoryError();
                            }
                            newSize = 2147483645;
                        }
                        result = Arrays.copyOf(result, newSize);
                        SecureStorage.checkExpressionNotNull(result, StringTable.get(10451));
                    } else if (!iterator.hasNext()) {
                        // When target was filled in place and has spare room, the slot after the
                        // last element is set to null, and later slots stay as they were. For
                        // example, two elements copied into a length-5 target set target[2] to
                        // null and leave slots 3 and 4 unchanged.
                        if (result == target) {
                            target[next] = null;
                            return target;
                        }
                        // A newly allocated array that ended up too long is trimmed. In this case
                        // target itself is never written.
                        Object[] trimmed = Arrays.copyOf(result, next);
                        SecureStorage.checkExpressionNotNull(trimmed, StringTable.get(10452));
                        target = trimmed;
                        return target;
                    }
                    i = next;
                }
            }
            // size() was nonzero but the iterator yielded nothing, so this is handled like an
            // empty collection.
            if (target.length > 0) {
                target[0] = null;
            }
        }
        return target;
    }

    /**
     * Normalizes a host: address literals are printed in canonical form, names are converted to lower-case ASCII.
     * Returns null when the host is invalid.
     */
    public static final String toCanonicalHost(String host) {
        SecureStorage.requireNotNull(host, StringTable.get(10453));
        // Whether the host contains table entry 10454 decides between the address path and the
        // name path. There is no fallback between them: an address-path host that fails to parse
        // returns null.
        boolean looksLikeAddress = StringsKt.contains(host, StringTable.get(10454), false);
        int i = 0;
        String noResult = null;
        int longestRunOffset = -1;
        if (looksLikeAddress) {
            InetAddress address;
            // When the host starts with entry 10455 and ends with entry 10456, exactly one char is
            // dropped from each end before parsing.
            if (StringMatching.startsWith(host, StringTable.get(10455), false)
                    && StringMatching.endsWith(host, StringTable.get(10456))) {
                address = decodeIpv6(host, 1, host.length() - 1);
            } else {
                address = decodeIpv6(host, 0, host.length());
            }
            if (address != null) {
                byte[] addressBytes = address.getAddress();
                if (addressBytes.length == 16) {
                    int longestRunLength = 0;
                    int runEnd;
                    // Finds the longest run of all-zero 16-bit groups that spans at least two
                    // groups (4 bytes). The strict > keeps the first run on ties, and a lone zero
                    // group is printed as "0" instead of being compressed.
                    for (int runStart = 0; runStart < addressBytes.length; runStart = runEnd + 2) {
                        for (runEnd = runStart; runEnd < 16 && addressBytes[runEnd] == 0
                                && addressBytes[runEnd + 1] == 0; runEnd += 2) {}
                        int runLength = runEnd - runStart;
                        if (runLength > longestRunLength && runLength >= 4) {
                            longestRunOffset = runStart;
                            longestRunLength = runLength;
                        }
                    }
                    Buffer buffer = new Buffer();
                    // Groups are written as lower-case hex without leading zeros, separated by ':'
                    // (byte 58), and the zero run is replaced by one extra ':'. For 20 01 0d b8,
                    // ten zero bytes, then 00 01, the run starts at byte 4 with length 10, which
                    // yields "2001:db8::1".
                    while (i < addressBytes.length) {
                        if (i == longestRunOffset) {
                            buffer.writeByte(58);
                            i += longestRunLength;
                            // A run that reaches byte 16 has no group after it, so a second ':'
                            // closes it. An all-zero address therefore becomes "::".
                            if (i == 16) {
                                buffer.writeByte(58);
                            }
                            continue;
                        }
                        if (i > 0) {
                            buffer.writeByte(58);
                        }
                        byte highByte = addressBytes[i];
                        buffer.writeHexadecimalUnsignedLong((highByte & 0xff) << 8 | addressBytes[i + 1] & 0xff);
                        i += 2;
                    }
                    return buffer.readUtf8();
                }
                // InetAddress.getByAddress returns an Inet4Address for an IPv4-mapped IPv6
                // address, so such input lands here and is printed in dotted form. decodeIpv6 only
                // builds 16-byte arrays, so any other length is treated as an assertion failure.
                if (addressBytes.length != 4) {
                    throw new AssertionError(StringTable.get(10457) + host + "'");
                }
                return address.getHostAddress();
            }
            return null;
        }
        try {
            // IDN.toASCII converts non-ASCII labels to their ASCII form and throws
            // IllegalArgumentException for names it cannot convert. The catch below turns that
            // exception into a null result.
            String ascii = IDN.toASCII(host);
            SecureStorage.checkExpressionNotNull(ascii, StringTable.get(10458));
            // Locale.US makes lower-casing independent of the device locale. Some locales map 'I'
            // to a dotless i.
            Locale locale = Locale.US;
            SecureStorage.checkExpressionNotNull(locale, StringTable.get(10459));
            String lower = ascii.toLowerCase(locale);
            SecureStorage.checkExpressionNotNull(lower, StringTable.get(10460));
            if ((lower.length() == 0 ? 1 : 0) != 0) {
                return null;
            }
            int length = lower.length();
            // Rejects the name if any char is at or below 31, at or above 127, or listed in table
            // entry 10461. The counter i is reused here as the rejection flag.
            for (int charIndex = 0; charIndex < length; charIndex++) {
                char charAt = lower.charAt(charIndex);
                if (SecureStorage.compareInts(charAt, 31) <= 0 || SecureStorage.compareInts(charAt, 127) >= 0
                        || StringsKt.indexOf(StringTable.get(10461), charAt, 0, false) != -1) {
                    i = 1;
                    break;
                }
            }
            if (i != 0) {
                return noResult;
            }
            return lower;
        } catch (IllegalArgumentException e) {}
        return noResult;
    }

    /**
     * A throwing toString never makes this method fail. A DispatchedContinuation uses its own toString.
     * Any other continuation is rendered as its toString, "@" and its identity hash in hex. If
     * toString throws, the class name takes its place.
     */
    public static final String safeToString(Continuation continuation) {
        String text;
        if (continuation instanceof DispatchedContinuation) {
            // A DispatchedContinuation is rendered with its own toString alone, with no
            // identity-hash suffix.
            text = continuation.toString();
        } else {
            Object result;
            try {
                // The concatenation calls continuation.toString(), which may throw. The catch
                // turns that throw into a failure value, and the check below swaps in the class
                // name for it.
                result = continuation + "@" + getIdentityHashHex(continuation);
            } catch (Throwable e) {
                result = SecureStorage.failureResult(e);
            }
            text = (String) (result instanceof Result.Failure
                    ? continuation.getClass().getName() + "@" + getIdentityHashHex(continuation)
                    : result);
        }
        return text;
    }

    /**
     * Builds the same 64-char string on every call: each code plus 14, masked to its low 8 bits,
     * becomes one char. Nothing is cached, so each call allocates a new String.
     */
    public static final String decodeEmbeddedString() {
        StringBuilder builder = new StringBuilder();
        int[] codes = {39, 53, 34, 41, 39, 34, 52, 39, 42, 56, 35, 35, 55, 52, 40, 34, 56, 53, 54, 43, 36, 37, 43, 37,
                56, 53, 54, 54, 36, 37, 53, 35, 37, 35, 54, 42, 52, 37, 40, 52, 51, 38, 40, 40, 37, 35, 42, 54, 40, 42,
                52, 35, 51, 37, 38, 56, 51, 53, 40, 52, 52, 38, 38, 51};
        for (int i = 0; i < 64; i++) {
            builder.append((char) (codes[i] + 14 & 0xff));
        }
        String result = builder.toString();
        SecureStorage.checkExpressionNotNull(result, StringTable.get(10462));
        return result;
    }

    /**
     * Bytes written to the returned sink stay in its buffer until they are emitted, flushed or
     * closed. Closing it also closes the wrapped sink.
     */
    public static final BufferedSink bufferSink(Sink sink) {
        SecureStorage.requireNotNull(sink, StringTable.get(10463));
        return new RealBufferedSink(sink);
    }

    /**
     * A null cause cancels the channel with no exception. A CancellationException is passed
     * through as it is, and any other Throwable is wrapped in a new CancellationException with the
     * original as its cause, because cancel only accepts a CancellationException.
     */
    public static final void cancelChannel(ReceiveChannel channel, Throwable cause) {
        CancellationException cancellation = null;
        if (cause != null) {
            if (cause instanceof CancellationException) {
                cancellation = (CancellationException) cause;
            }
            if (cancellation == null) {
                cancellation = SecureStorage.newCancellationException(StringTable.get(10464), cause);
            }
        }
        channel.cancel(cancellation);
    }

    /**
     * Parses an IPv6 literal between {@code pos} and {@code limit}, including an embedded IPv4 suffix.
     * Returns null if the text is not a valid address.
     */
    public static final InetAddress decodeIpv6(String input, int pos, int limit) {
        try {
            // compress is the byte index where the zero run will be widened, or -1 if there is
            // none. groupOffset is where the current group's text starts, so that group can be
            // read again as IPv4.
            byte[] address = new byte[16];
            int compress = -1;
            int groupOffset = -1;
            int byteIndex = 0;
            while (pos < limit) {
                // All 16 bytes are filled but text remains, so the input has more than eight
                // groups.
                if (byteIndex == 16) {
                    return null;
                }
                int afterColons = pos + 2;
                // When entry 10465 starts at pos, the code steps past it as two chars. A second
                // occurrence returns null. Otherwise byteIndex skips one zero group, whose bytes
                // stay zero from allocation, and compress marks where the run will be widened. If
                // the marker ends the text, the loop stops.
                if (afterColons <= limit && StringMatching.startsWithAt(input, StringTable.get(10465), pos, false)) {
                    if (compress != -1) {
                        return null;
                    }
                    byteIndex += 2;
                    if (afterColons == limit) {
                        compress = byteIndex;
                        break;
                    }
                    compress = byteIndex;
                    groupOffset = afterColons;
                } else {
                    // Every group after the first must follow a one-char separator (entry 10466),
                    // which pos++ steps over. The first group, at byteIndex 0, has no separator.
                    if (byteIndex != 0) {
                        if (!StringMatching.startsWithAt(input, StringTable.get(10466), pos, false)) {
                            // Entry 10467 after a group means that group was really the first IPv4
                            // octet. Parsing restarts at groupOffset, and the four octets
                            // overwrite the two bytes just written plus the next two.
                            if (StringMatching.startsWithAt(input, StringTable.get(10467), pos, false)) {
                                int ipv4Start = byteIndex - 2;
                                int ipv4Index = ipv4Start;
                                int decoded;
                                while (true) {
                                    segment: {
                                        if (groupOffset < limit) {
                                            if (ipv4Index == 16) {
                                                decoded = 0;
                                                break;
                                            }
                                            if (ipv4Index != ipv4Start) {
                                                if (input.charAt(groupOffset) != '.') {
                                                    decoded = 0;
                                                    break;
                                                }
                                                groupOffset++;
                                            }
                                            // An octet is decimal digits only. A zero followed by
                                            // more digits, such as "01", is rejected, as is any
                                            // value over 255. Every octet after the first needs a
                                            // '.' before it.
                                            int octetValue = 0;
                                            int charPos;
                                            for (charPos = groupOffset; charPos < limit; charPos++) {
                                                char charAt = input.charAt(charPos);
                                                if (SecureStorage.compareInts(charAt, 48) < 0
                                                        || SecureStorage.compareInts(charAt, 57) > 0) {
                                                    break;
                                                }
                                                if (octetValue == 0 && groupOffset != charPos) {
                                                    break segment;
                                                }
                                                octetValue = octetValue * 10 + charAt - 48;
                                                if (octetValue > 255) {
                                                    break segment;
                                                }
                                            }
                                            // An octet with no digits, such as in "1..2", ends the
                                            // loop with decoded = 0.
                                            if (charPos - groupOffset != 0) {
                                                address[ipv4Index] = (byte) octetValue;
                                                ipv4Index++;
                                                groupOffset = charPos;
                                                continue;
                                            }
                                        } else if (ipv4Index == ipv4Start + 4) {
                                            decoded = 1;
                                            break;
                                        }
                                    }
                                    decoded = 0;
                                    break;
                                }
                                if (decoded == 0) {
                                    return null;
                                }
                                // byteIndex moves to ipv4Start + 4, so the IPv4 part counts as two
                                // groups. The loop then ends, because the octet parser has already
                                // read to limit.
                                byteIndex += 2;
                                break;
                            }
                            // Any other char after a group makes the text invalid.
                            return null;
                        }
                        pos++;
                    }
                    groupOffset = pos;
                }
                pos = groupOffset;
                int groupValue = 0;
                // A group is one to four hex digits. An empty group or one such as "12345" returns
                // null.
                for (; pos < limit; pos++) {
                    int hexDigit = Util.parseHexDigit(input.charAt(pos));
                    if (hexDigit == -1) {
                        break;
                    }
                    groupValue = (groupValue << 4) + hexDigit;
                }
                int groupLength = pos - groupOffset;
                if (groupLength == 0 || groupLength > 4) {
                    return null;
                }
                // Each group is stored high byte first, so "db8" becomes 0x0d then 0xb8.
                int nextIndex = byteIndex + 1;
                address[byteIndex] = (byte) (groupValue >>> 8 & 0xff);
                byteIndex = nextIndex + 1;
                address[nextIndex] = (byte) (groupValue & 0xff);
            }
            // Without compression, fewer than 16 bytes is invalid. With it, the bytes after
            // compress move to the end and the gap is zeroed. For "1::2", bytes are 00 01, then
            // compress = 4, then 00 02 at 4..5. The tail is 2 bytes, so it moves to 14..15, and
            // 4..13 are zeroed.
            if (byteIndex != 16) {
                if (compress == -1) {
                    return null;
                }
                int tailLength = byteIndex - compress;
                System.arraycopy(address, compress, address, 16 - tailLength, tailLength);
                Arrays.fill(address, compress, 16 - byteIndex + compress, (byte) 0);
            }
            // With a 16-byte array, getByAddress does no name lookup. An IPv4-mapped result comes
            // back as an Inet4Address.
            return InetAddress.getByAddress(address);
        } catch (Throwable undeclared) {
            throw rethrowUnchecked(undeclared);
        }
    }

    /**
     * A context with no Job is left alone. Any job that is not active throws its cancellation
     * exception; that includes a job that has already completed, not only a cancelled one.
     */
    public static final void ensureActive(CoroutineContext context) {
        Job job = context.get(Job.Key);
        if (job != null && !job.isActive()) {
            throw job.getCancellationException();
        }
    }

    /**
     * A null context returns table text without any resource lookup. Code 1 maps to
     * hw-not-available, 7 and 9 to lockout, 10 to user-canceled, 11 to no-fingerprints and 12 to
     * hw-not-present.
     */
    public static String getFingerprintErrorString(Context context, int i) {
        if (context == null) {
            return StringTable.get(10468);
        }
        if (i != 1) {
            if (i != 7) {
                switch (i) {
                    // Code 9 breaks out of the switch and, like 7, reaches the lockout string
                    // below.
                    case 9:
                        break;
                    case 10:
                        return context.getString(R.string.fingerprint_error_user_canceled);
                    case 11:
                        return context.getString(R.string.fingerprint_error_no_fingerprints);
                    case 12:
                        return context.getString(R.string.fingerprint_error_hw_not_present);
                    // Any other code is logged at error level with the code appended, and then the
                    // generic error string is returned.
                    default:
                        {
                            String message = StringTable.get(10469) + i;
                            Log.e(StringTable.get(10470), message);
                            return context.getString(R.string.default_error_msg);
                        }
                }
            }
            return context.getString(R.string.fingerprint_error_lockout);
        }
        return context.getString(R.string.fingerprint_error_hw_not_available);
    }

    // The message of a token error code, as getErrorMessageForCode.
    public static String forCode(int code) {
        return getErrorMessageForCode(code);
    }

    /**
     * Maps a numeric status code to its message text.
     */
    public static String getErrorMessageForCode(int i) {
        // index is one counter shared by every branch. Each branch runs exactly one loop starting
        // from 0, so it never needs resetting. The -4013 branch uses its own counter instead.
        int index = 0;
        String message;
        // The outer tests pick out -4999, -4059, 0, -4045 and -4044 first. Every other code goes
        // to the decode switch, whose default tries a second switch, whose default tries a third.
        // A code none of them lists, such as -4060 or -4050, gets the last default message.
        if (i != -4999) {
            if (i != -4059) {
                if (i != 0) {
                    if (i != -4045) {
                        if (i != -4044) {
                            decode: switch (i) {
                                case -4087:
                                    {
                                        // Every branch rebuilds its bytes from an int table on
                                        // each call, and nothing is cached. The (byte) cast keeps
                                        // only the low 8 bits, so sums above 255 wrap modulo 256.
                                        byte[] bytes = new byte[76];
                                        int[] codes = {30, 35, 45, 105, 62, 61, 35, 59, 43, 39, 37, 37, 102, 43, 33,
                                                43, 61, 47, 48, 121, 49, 57, 124, 41, 58, 54, 112, 33, 55, 36, 39, 34,
                                                5, 25, 12, 73, 25, 7, 9, 3, 66, 17, 5, 17, 20, 2, 23, 0, 20, 15, 29,
                                                29, 94, 30, 15, 93, 19, 83, 3, 5, 4, 30, 26, 18, 42, 98, 123, 41, 122,
                                                96, 99, 45, 110, 108, 110, 102};
                                        for (; index < 76; index++) {
                                            bytes[index] = (byte) (codes[index] ^ 0x4a ^ index);
                                        }
                                        // new String(bytes) decodes with the platform default
                                        // charset. Every branch builds its message this way.
                                        message = new String(bytes);
                                        break;
                                    }
                                case -4086:
                                    {
                                        byte[] bytes = new byte[77];
                                        int[] codes = {84, 105, 103, 35, 116, 119, 105, 113, 97, 109, 111, 111, 44, 97,
                                                107, 97, 119, 101, 122, 51, 123, 115, 54, 99, 112, 124, 58, 107, 125,
                                                110, 109, 104, 79, 83, 70, 3, 83, 77, 67, 73, 8, 91, 79, 91, 94, 72,
                                                93, 74, 94, 69, 87, 87, 20, 84, 69, 23, 89, 25, 73, 79, 78, 84, 80, 88,
                                                96, 40, 49, 99, 48, 42, 41, 103, 59, 33, 37, 57, 56};
                                        for (; index < 77; index++) {
                                            bytes[index] = (byte) (codes[index] ^ index);
                                        }
                                        message = new String(bytes);
                                        break;
                                    }
                                case -4085:
                                    {
                                        byte[] bytes = new byte[36];
                                        int[] codes = {16, 36, 33, 220, 44, 46, 43, 48, 33, 31, 48, 37, 43, 42, 220,
                                                48, 53, 44, 33, 220, 37, 47, 220, 42, 43, 48, 220, 47, 49, 44, 44, 43,
                                                46, 48, 33, 32};
                                        for (; index < 36; index++) {
                                            bytes[index] = (byte) (codes[index] + 68);
                                        }
                                        message = new String(bytes);
                                        break;
                                    }
                                case -4084:
                                    {
                                        byte[] bytes = new byte[51];
                                        int[] codes = {84, 104, 101, 32, 115, 101, 99, 117, 114, 101, 32, 99, 104, 97,
                                                110, 110, 101, 108, 32, 109, 101, 115, 115, 97, 103, 101, 32, 98, 111,
                                                100, 121, 32, 102, 111, 114, 109, 97, 116, 32, 105, 115, 32, 105, 110,
                                                99, 111, 114, 114, 101, 99, 116};
                                        for (; index < 51; index++) {
                                            bytes[index] = (byte) codes[index];
                                        }
                                        message = new String(bytes);
                                        break;
                                    }
                                case -4083:
                                    {
                                        byte[] bytes = new byte[51];
                                        int[] codes = {89, 101, 104, 45, 126, 104, 110, 120, 127, 104, 45, 110, 101,
                                                108, 99, 99, 104, 97, 45, 96, 104, 126, 126, 108, 106, 104, 45, 111,
                                                98, 105, 116, 45, 97, 104, 99, 106, 121, 101, 45, 100, 126, 45, 100,
                                                99, 110, 98, 127, 127, 104, 110, 121};
                                        for (; index < 51; index++) {
                                            bytes[index] = (byte) (codes[index] ^ 0xd);
                                        }
                                        message = new String(bytes);
                                        break;
                                    }
                                case -4082:
                                    {
                                        byte[] bytes = new byte[48];
                                        int[] codes = {84, 103, 99, 29, 111, 96, 93, 110, 106, 92, 22, 88, 92, 84, 96,
                                                95, 85, 91, 14, 90, 81, 94, 93, 74, 79, 76, 6, 71, 83, 71, 91, 1, 73,
                                                82, 254, 75, 81, 71, 70, 249, 71, 73, 246, 58, 65, 67, 70, 74};
                                        for (; index < 48; index++) {
                                            bytes[index] = (byte) (codes[index] + index);
                                        }
                                        message = new String(bytes);
                                        break;
                                    }
                                case -4081:
                                    {
                                        byte[] bytes = new byte[39];
                                        int[] codes = {162, 67, 43, 1, 155, 27, 123, 147, 43, 1, 179, 11, 99, 171, 43,
                                                1, 107, 171, 155, 163, 1, 19, 43, 1, 19, 43, 163, 187, 43, 43, 115, 1,
                                                129, 1, 11, 115, 35, 1, 185};
                                        for (; index < 39; index++) {
                                            int value = codes[index];
                                            bytes[index] = (byte) (((value & 0xff) >> 3 | value << 5) & 0xff);
                                        }
                                        message = new String(bytes);
                                        break;
                                    }
                                case -4080:
                                    {
                                        byte[] bytes = new byte[36];
                                        int[] codes = {84, 105, 103, 35, 71, 113, 111, 108, 118, 125, 42, 94, 111, 124,
                                                128, 116, 48, 119, 119, 116, 136, 138, 136, 124, 56, 130, 141, 59, 128,
                                                134, 145, 128, 130, 141, 135, 135};
                                        for (; index < 36; index++) {
                                            bytes[index] = (byte) (codes[index] - index);
                                        }
                                        message = new String(bytes);
                                        break;
                                    }
                                case -4079:
                                    {
                                        byte[] bytes = new byte[55];
                                        int[] codes = {108, 128, 125, 56, 139, 125, 123, 141, 138, 125, 56, 123, 128,
                                                121, 134, 134, 125, 132, 56, 129, 139, 56, 124, 129, 139, 121, 122,
                                                132, 125, 124, 56, 129, 134, 56, 140, 128, 125, 56, 92, 97, 95, 97,
                                                104, 89, 107, 107, 56, 139, 125, 140, 140, 129, 134, 127, 139};
                                        for (; index < 55; index++) {
                                            bytes[index] = (byte) (codes[index] + 232);
                                        }
                                        message = new String(bytes);
                                        break;
                                    }
                                case -4078:
                                    {
                                        byte[] bytes = new byte[63];
                                        int[] codes = {81, 165, 157, 140, 197, 233, 201, 237, 197, 216, 185, 193, 10,
                                                217, 197, 209, 192, 201, 213, 30, 245, 46, 221, 46, 6, 34, 34, 236, 22,
                                                66, 248, 18, 58, 10, 18, 62, 38, 38, 25, 66, 90, 37, 122, 78, 70, 53,
                                                201, 225, 221, 233, 10, 209, 30, 34, 89, 170, 118, 182, 186, 146, 170,
                                                146, 198};
                                        for (; index < 63; index++) {
                                            int value = codes[index];
                                            bytes[index] = (byte) ((((value & 0xff) >> 2 | value << 6) & 0xff) - index);
                                        }
                                        message = new String(bytes);
                                        break;
                                    }
                                case -4077:
                                    {
                                        byte[] bytes = new byte[67];
                                        int[] codes = {84, 104, 101, 32, 115, 101, 99, 117, 114, 101, 32, 99, 104, 97,
                                                110, 110, 101, 108, 32, 109, 101, 115, 115, 97, 103, 101, 32, 105, 115,
                                                32, 110, 111, 116, 32, 100, 101, 100, 105, 99, 97, 116, 101, 100, 32,
                                                116, 111, 32, 116, 104, 101, 32, 99, 117, 114, 114, 101, 110, 116, 32,
                                                68, 73, 71, 73, 80, 65, 83, 83};
                                        for (; index < 67; index++) {
                                            bytes[index] = (byte) codes[index];
                                        }
                                        message = new String(bytes);
                                        break;
                                    }
                                case -4076:
                                    {
                                        byte[] bytes = new byte[33];
                                        int[] codes = {84, 104, 101, 32, 68, 73, 71, 73, 80, 65, 83, 83, 32, 108, 105,
                                                99, 101, 110, 115, 101, 32, 105, 115, 32, 105, 110, 99, 111, 114, 114,
                                                101, 99, 116};
                                        for (; index < 33; index++) {
                                            bytes[index] = (byte) codes[index];
                                        }
                                        message = new String(bytes);
                                        break;
                                    }
                                case -4075:
                                    {
                                        byte[] bytes = new byte[64];
                                        int[] codes = {84, 104, 101, 32, 109, 117, 108, 116, 105, 45, 100, 101, 118,
                                                105, 99, 101, 32, 97, 99, 116, 105, 118, 97, 116, 105, 111, 110, 32,
                                                105, 115, 32, 100, 105, 115, 97, 98, 108, 101, 100, 32, 105, 110, 32,
                                                116, 104, 101, 32, 68, 73, 71, 73, 80, 65, 83, 83, 32, 115, 101, 116,
                                                116, 105, 110, 103, 115};
                                        for (; index < 64; index++) {
                                            bytes[index] = (byte) codes[index];
                                        }
                                        message = new String(bytes);
                                        break;
                                    }
                                case -4074:
                                    {
                                        byte[] bytes = new byte[90];
                                        int[] codes = {224, 221, 211, 151, 192, 221, 211, 199, 218, 210, 204, 210, 152,
                                                216, 217, 207, 205, 211, 199, 211, 201, 206, 204, 131, 199, 200, 215,
                                                143, 193, 218, 138, 194, 250, 227, 247, 251, 249, 245, 178, 241, 249,
                                                254, 255, 234, 235, 252, 186, 242, 240, 165, 229, 230, 238, 239, 237,
                                                247, 172, 239, 235, 175, 254, 232, 230, 226, 144, 148, 130, 146, 148,
                                                209, 147, 148, 157, 148, 144, 140, 140, 217, 147, 143, 151, 197, 133,
                                                143, 133, 130, 137, 144, 153, 128};
                                        for (; index < 90; index++) {
                                            bytes[index] = (byte) (codes[index] ^ index ^ 0xb4);
                                        }
                                        message = new String(bytes);
                                        break;
                                    }
                                case -4073:
                                    {
                                        byte[] bytes = new byte[103];
                                        int[] codes = {84, 104, 101, 32, 115, 116, 97, 116, 105, 99, 32, 118, 101, 99,
                                                116, 111, 114, 32, 99, 111, 110, 116, 97, 105, 110, 101, 100, 32, 105,
                                                110, 32, 116, 104, 101, 32, 115, 101, 99, 117, 114, 101, 32, 99, 104,
                                                97, 110, 110, 101, 108, 32, 109, 101, 115, 115, 97, 103, 101, 32, 105,
                                                115, 32, 110, 111, 116, 32, 101, 113, 117, 97, 108, 32, 116, 111, 32,
                                                116, 104, 101, 32, 111, 110, 101, 32, 112, 114, 111, 118, 105, 100,
                                                101, 100, 32, 97, 115, 32, 112, 97, 114, 97, 109, 101, 116, 101, 114};
                                        for (; index < 103; index++) {
                                            bytes[index] = (byte) codes[index];
                                        }
                                        message = new String(bytes);
                                        break;
                                    }
                                case -4072:
                                    {
                                        byte[] bytes = new byte[31];
                                        int[] codes = {84, 104, 101, 32, 106, 97, 105, 108, 98, 114, 101, 97, 107, 32,
                                                115, 116, 97, 116, 117, 115, 32, 105, 115, 32, 105, 110, 118, 97, 108,
                                                105, 100};
                                        for (; index < 31; index++) {
                                            bytes[index] = (byte) (codes[index] ^ index ^ index);
                                        }
                                        message = new String(bytes);
                                        break;
                                    }
                                case -4071:
                                    {
                                        byte[] bytes = new byte[54];
                                        int[] codes = {94, 114, 111, 42, 125, 115, 113, 120, 107, 126, 127, 124, 111,
                                                42, 121, 112, 42, 126, 114, 111, 42, 125, 111, 109, 127, 124, 111, 42,
                                                109, 114, 107, 120, 120, 111, 118, 42, 119, 111, 125, 125, 107, 113,
                                                111, 42, 115, 125, 42, 115, 120, 128, 107, 118, 115, 110};
                                        for (; index < 54; index++) {
                                            bytes[index] = (byte) (codes[index] + 246);
                                        }
                                        message = new String(bytes);
                                        break;
                                    }
                                case -4070:
                                    {
                                        byte[] bytes = new byte[44];
                                        int[] codes = {84, 104, 101, 32, 115, 101, 99, 117, 114, 101, 32, 99, 104, 97,
                                                110, 110, 101, 108, 32, 109, 101, 115, 115, 97, 103, 101, 32, 116, 121,
                                                112, 101, 32, 105, 115, 32, 105, 110, 99, 111, 114, 114, 101, 99, 116};
                                        for (; index < 44; index++) {
                                            bytes[index] = (byte) (codes[index] + index - index);
                                        }
                                        message = new String(bytes);
                                        break;
                                    }
                                case -4069:
                                    {
                                        byte[] bytes = new byte[46];
                                        int[] codes = {218, 27, 235, 151, 204, 235, 203, 236, 188, 235, 151, 203, 27,
                                                171, 123, 123, 235, 91, 151, 107, 235, 204, 204, 171, 11, 235, 151, 91,
                                                235, 123, 11, 220, 27, 151, 43, 204, 151, 43, 123, 203, 139, 188, 188,
                                                235, 203, 220};
                                        for (; index < 46; index++) {
                                            int value = codes[index] + 107;
                                            bytes[index] = (byte) (((value & 0xff) >> 4 | value << 4) & 0xff);
                                        }
                                        message = new String(bytes);
                                        break;
                                    }
                                case -4068:
                                    {
                                        byte[] bytes = new byte[46];
                                        int[] codes = {213, 233, 228, 161, 242, 228, 226, 244, 243, 228, 161, 226, 233,
                                                224, 239, 239, 228, 237, 161, 236, 228, 242, 242, 224, 230, 228, 161,
                                                231, 238, 243, 236, 224, 245, 161, 232, 242, 161, 232, 239, 226, 238,
                                                243, 243, 228, 226, 245};
                                        for (; index < 46; index++) {
                                            bytes[index] = (byte) (codes[index] ^ 0x81);
                                        }
                                        message = new String(bytes);
                                        break;
                                    }
                                case -4067:
                                    {
                                        byte[] bytes = new byte[34];
                                        int[] codes = {130, 150, 147, 78, 161, 147, 145, 163, 160, 147, 78, 145, 150,
                                                143, 156, 156, 147, 154, 78, 155, 147, 161, 161, 143, 149, 147, 78,
                                                151, 161, 78, 156, 163, 154, 154};
                                        for (; index < 34; index++) {
                                            bytes[index] = (byte) (codes[index] + 210);
                                        }
                                        message = new String(bytes);
                                        break;
                                    }
                                case -4066:
                                    {
                                        byte[] bytes = new byte[38];
                                        int[] codes = {84, 103, 99, 29, 64, 68, 65, 66, 72, 56, 73, 72, 20, 92, 101,
                                                17, 94, 94, 98, 13, 92, 76, 93, 92, 95, 86, 88, 73, 4, 83, 84, 80, 84,
                                                68, 65, 81, 65, 63};
                                        for (; index < 38; index++) {
                                            bytes[index] = (byte) (codes[index] + index);
                                        }
                                        message = new String(bytes);
                                        break;
                                    }
                                case -4065:
                                    {
                                        byte[] bytes = new byte[34];
                                        int[] codes = {84, 104, 101, 32, 100, 97, 116, 97, 32, 102, 105, 101, 108, 100,
                                                115, 32, 97, 114, 101, 32, 110, 111, 116, 32, 99, 111, 110, 116, 105,
                                                103, 117, 111, 117, 115};
                                        for (; index < 34; index++) {
                                            bytes[index] = (byte) codes[index];
                                        }
                                        message = new String(bytes);
                                        break;
                                    }
                                case -4064:
                                    {
                                        byte[] bytes = new byte[39];
                                        int[] codes = {84, 104, 101, 32, 112, 108, 97, 116, 102, 111, 114, 109, 32,
                                                102, 105, 110, 103, 101, 114, 112, 114, 105, 110, 116, 32, 105, 115,
                                                32, 110, 111, 116, 32, 100, 101, 102, 105, 110, 101, 100};
                                        for (; index < 39; index++) {
                                            bytes[index] = (byte) codes[index];
                                        }
                                        message = new String(bytes);
                                        break;
                                    }
                                case -4063:
                                    {
                                        byte[] bytes = new byte[37];
                                        int[] codes = {84, 105, 103, 35, 120, 116, 113, 108, 118, 41, 110, 112, 126,
                                                118, 132, 112, 132, 122, 129, 129, 52, 126, 137, 55, 134, 136, 142, 59,
                                                143, 146, 142, 143, 143, 147, 150, 136, 136};
                                        for (; index < 37; index++) {
                                            bytes[index] = (byte) (codes[index] - index);
                                        }
                                        message = new String(bytes);
                                        break;
                                    }
                                default:
                                    // Reached only when the decode switch has no case for the
                                    // code. Each case here leaves through break decode so it does
                                    // not fall into the next switch.
                                    switch (i) {
                                        case -4056:
                                            {
                                                byte[] bytes = new byte[34];
                                                int[] codes = {84, 104, 101, 32, 105, 110, 112, 117, 116, 32, 100, 97,
                                                        116, 97, 32, 108, 101, 110, 103, 116, 104, 32, 105, 115, 32,
                                                        105, 110, 99, 111, 114, 114, 101, 99, 116};
                                                for (; index < 34; index++) {
                                                    int value = codes[index];
                                                    bytes[index] = (byte) ((value & 0xff | value << 8) & 0xff);
                                                }
                                                message = new String(bytes);
                                                break decode;
                                            }
                                        case -4055:
                                            {
                                                byte[] bytes = new byte[22];
                                                int[] codes = {241, 5, 2, 189, 6, 11, 13, 18, 17, 189, 1, 254, 17, 254,
                                                        189, 6, 16, 189, 11, 18, 9, 9};
                                                for (; index < 22; index++) {
                                                    bytes[index] = (byte) (codes[index] - 157);
                                                }
                                                message = new String(bytes);
                                                break decode;
                                            }
                                        case -4054:
                                            {
                                                byte[] bytes = new byte[27];
                                                int[] codes = {84, 104, 101, 32, 107, 101, 121, 32, 108, 101, 110, 103,
                                                        116, 104, 32, 105, 115, 32, 105, 110, 99, 111, 114, 114, 101,
                                                        99, 116};
                                                for (; index < 27; index++) {
                                                    bytes[index] = (byte) codes[index];
                                                }
                                                message = new String(bytes);
                                                break decode;
                                            }
                                        case -4053:
                                            {
                                                byte[] bytes = new byte[15];
                                                int[] codes = {84, 105, 103, 35, 111, 106, 127, 39, 113, 124, 42, 121,
                                                        129, 121, 122};
                                                for (; index < 15; index++) {
                                                    bytes[index] = (byte) (codes[index] - index);
                                                }
                                                message = new String(bytes);
                                                break decode;
                                            }
                                        case -4052:
                                            {
                                                byte[] bytes = new byte[26];
                                                int[] codes = {103, 91, 86, 19, 80, 65, 74, 67, 71, 92, 19, 94, 92, 87,
                                                        86, 19, 90, 64, 19, 90, 93, 69, 82, 95, 90, 87};
                                                for (; index < 26; index++) {
                                                    bytes[index] = (byte) (codes[index] ^ 0x33);
                                                }
                                                message = new String(bytes);
                                                break decode;
                                            }
                                        case -4051:
                                            {
                                                byte[] bytes = new byte[31];
                                                int[] codes = {229, 216, 214, 146, 214, 198, 206, 198, 205, 201, 155,
                                                        201, 192, 193, 199, 193, 207, 203, 52, 49, 133, 207, 56, 134,
                                                        48, 54, 33, 205, 57, 55, 51};
                                                for (; index < 31; index++) {
                                                    bytes[index] = (byte) ((codes[index] ^ 0xb1) - index);
                                                }
                                                message = new String(bytes);
                                                break decode;
                                            }
                                        default:
                                            switch (i) {
                                                case -4039:
                                                    {
                                                        byte[] bytes = new byte[50];
                                                        int[] codes = {79, 109, 99, 29, 107, 97, 26, 109, 96, 92, 22,
                                                                89, 85, 103, 83, 17, 86, 88, 83, 89, 80, 94, 10, 93,
                                                                87, 7, 89, 78, 75, 81, 2, 77, 69, 77, 69, 81, 68, 251,
                                                                67, 76, 248, 64, 68, 56, 67, 69, 68, 54, 51, 67};
                                                        for (; index < 50; index++) {
                                                            bytes[index] = (byte) (codes[index] + index);
                                                        }
                                                        message = new String(bytes);
                                                        break decode;
                                                    }
                                                case -4038:
                                                    {
                                                        byte[] bytes = new byte[38];
                                                        int[] codes = {79, 111, 103, 35, 115, 107, 38, 123, 112, 110,
                                                                42, 111, 109, 129, 111, 47, 118, 122, 119, 127, 120,
                                                                136, 54, 139, 135, 57, 141, 132, 131, 139, 62, 136,
                                                                147, 65, 144, 152, 144, 145};
                                                        for (; index < 38; index++) {
                                                            bytes[index] = (byte) (codes[index] - index);
                                                        }
                                                        message = new String(bytes);
                                                        break decode;
                                                    }
                                                case -4037:
                                                    {
                                                        byte[] bytes = new byte[44];
                                                        int[] codes = {84, 104, 101, 32, 110, 117, 109, 98, 101, 114,
                                                                32, 111, 102, 32, 100, 97, 116, 97, 32, 102, 105, 101,
                                                                108, 100, 115, 32, 116, 111, 32, 115, 105, 103, 110,
                                                                32, 105, 115, 32, 105, 110, 118, 97, 108, 105, 100};
                                                        for (; index < 44; index++) {
                                                            bytes[index] = (byte) codes[index];
                                                        }
                                                        message = new String(bytes);
                                                        break decode;
                                                    }
                                                case -4036:
                                                    {
                                                        byte[] bytes = new byte[29];
                                                        int[] codes = {84, 104, 101, 32, 100, 97, 116, 97, 32, 102,
                                                                105, 101, 108, 100, 115, 32, 97, 114, 114, 97, 121, 32,
                                                                105, 115, 32, 110, 117, 108, 108};
                                                        for (; index < 29; index++) {
                                                            bytes[index] = (byte) codes[index];
                                                        }
                                                        message = new String(bytes);
                                                        break decode;
                                                    }
                                                case -4035:
                                                    {
                                                        byte[] bytes = new byte[33];
                                                        int[] codes = {188, 208, 205, 136, 203, 208, 201, 212, 212,
                                                                205, 214, 207, 205, 136, 212, 205, 214, 207, 220, 208,
                                                                136, 209, 219, 136, 209, 214, 203, 215, 218, 218, 205,
                                                                203, 220};
                                                        for (; index < 33; index++) {
                                                            bytes[index] = (byte) (codes[index] - 104);
                                                        }
                                                        message = new String(bytes);
                                                        break decode;
                                                    }
                                                case -4034:
                                                    {
                                                        byte[] bytes = new byte[21];
                                                        int[] codes = {84, 103, 99, 29, 95, 99, 91, 101, 100, 92, 100,
                                                                92, 89, 19, 91, 100, 16, 93, 99, 89, 88};
                                                        for (; index < 21; index++) {
                                                            bytes[index] = (byte) (codes[index] + index);
                                                        }
                                                        message = new String(bytes);
                                                        break decode;
                                                    }
                                                case -4033:
                                                    {
                                                        byte[] bytes = new byte[34];
                                                        int[] codes = {84, 103, 99, 29, 95, 109, 115, 105, 108, 102,
                                                                22, 86, 100, 99, 94, 90, 83, 80, 98, 86, 91, 89, 10,
                                                                82, 91, 7, 74, 78, 87, 68, 68, 77, 69, 67};
                                                        for (; index < 34; index++) {
                                                            bytes[index] = (byte) (codes[index] + index);
                                                        }
                                                        message = new String(bytes);
                                                        break decode;
                                                    }
                                                case -4032:
                                                    {
                                                        byte[] bytes = new byte[39];
                                                        int[] codes = {84, 105, 103, 35, 103, 119, 127, 119, 124, 120,
                                                                42, 108, 124, 125, 122, 120, 115, 114, 134, 124, 131,
                                                                131, 54, 128, 134, 125, 127, 147, 60, 134, 145, 63,
                                                                137, 143, 152, 132, 144, 142, 138};
                                                        for (; index < 39; index++) {
                                                            bytes[index] = (byte) (codes[index] - index);
                                                        }
                                                        message = new String(bytes);
                                                        break decode;
                                                    }
                                                case -4031:
                                                    {
                                                        byte[] bytes = new byte[56];
                                                        int[] codes = {84, 105, 103, 35, 72, 78, 77, 80, 88, 74, 93,
                                                                94, 44, 128, 130, 112, 132, 134, 133, 51, 125, 136, 54,
                                                                128, 134, 143, 123, 135, 133, 129, 62, 71, 142, 144,
                                                                150, 67, 133, 136, 154, 144, 158, 138, 158, 144, 144,
                                                                77, 157, 161, 80, 157, 161, 150, 159, 154, 154, 96};
                                                        for (; index < 56; index++) {
                                                            bytes[index] = (byte) (codes[index] - index);
                                                        }
                                                        message = new String(bytes);
                                                        break decode;
                                                    }
                                                case -4030:
                                                    {
                                                        byte[] bytes = new byte[68];
                                                        int[] codes = {9, 29, 26, 213, 22, 37, 37, 33, 30, 24, 22, 41,
                                                                30, 36, 35, 213, 30, 40, 213, 33, 36, 24, 32, 26, 25,
                                                                213, 22, 27, 41, 26, 39, 213, 41, 36, 36, 213, 34, 22,
                                                                35, 46, 213, 41, 39, 30, 26, 40, 213, 44, 30, 41, 29,
                                                                213, 22, 213, 44, 39, 36, 35, 28, 213, 37, 22, 40, 40,
                                                                44, 36, 39, 25};
                                                        for (; index < 68; index++) {
                                                            bytes[index] = (byte) (codes[index] - 165 - 16);
                                                        }
                                                        message = new String(bytes);
                                                        break decode;
                                                    }
                                                case -4029:
                                                    {
                                                        byte[] bytes = new byte[32];
                                                        int[] codes = {193, 213, 210, 141, 221, 206, 224, 224, 228,
                                                                220, 223, 209, 141, 208, 206, 219, 219, 220, 225, 141,
                                                                207, 210, 141, 227, 206, 217, 214, 209, 206, 225, 210,
                                                                209};
                                                        for (; index < 32; index++) {
                                                            bytes[index] = (byte) (codes[index] + 147);
                                                        }
                                                        message = new String(bytes);
                                                        break decode;
                                                    }
                                                case -4028:
                                                    {
                                                        byte[] bytes = new byte[20];
                                                        int[] codes = {84, 104, 101, 32, 112, 97, 115, 115, 119, 111,
                                                                114, 100, 32, 105, 115, 32, 119, 101, 97, 107};
                                                        for (; index < 20; index++) {
                                                            bytes[index] = (byte) codes[index];
                                                        }
                                                        message = new String(bytes);
                                                        break decode;
                                                    }
                                                case -4027:
                                                    {
                                                        byte[] bytes = new byte[24];
                                                        int[] codes = {84, 104, 101, 32, 112, 97, 115, 115, 119, 111,
                                                                114, 100, 32, 105, 115, 32, 116, 111, 111, 32, 108,
                                                                111, 110, 103};
                                                        for (; index < 24; index++) {
                                                            bytes[index] = (byte) codes[index];
                                                        }
                                                        message = new String(bytes);
                                                        break decode;
                                                    }
                                                case -4026:
                                                    {
                                                        byte[] bytes = new byte[25];
                                                        int[] codes = {202, 28, 251, 183, 204, 203, 220, 204, 124, 236,
                                                                12, 123, 71, 204, 92, 119, 205, 109, 93, 182, 253, 93,
                                                                29, 221, 77};
                                                        for (; index < 25; index++) {
                                                            int value = codes[index];
                                                            int mixed = (((value & 0xff) >> 4 | value << 4) & 0xff
                                                                    ^ index) + 168;
                                                            bytes[index] = (byte) ((mixed & 0xff | mixed << 8) & 0xff);
                                                        }
                                                        message = new String(bytes);
                                                        break decode;
                                                    }
                                                case -4025:
                                                    {
                                                        byte[] bytes = new byte[20];
                                                        int[] codes = {184, 204, 201, 132, 212, 197, 215, 215, 219,
                                                                211, 214, 200, 132, 205, 215, 132, 210, 217, 208, 208};
                                                        for (; index < 20; index++) {
                                                            int value = codes[index];
                                                            bytes[index] = (byte) (((value & 0xff | value << 8) & 0xff)
                                                                    - 84 - 16);
                                                        }
                                                        message = new String(bytes);
                                                        break decode;
                                                    }
                                                case -4024:
                                                    {
                                                        byte[] bytes = new byte[54];
                                                        int[] codes = {172, 144, 157, 216, 153, 136, 136, 148, 145,
                                                                155, 153, 140, 145, 151, 150, 216, 144, 153, 139, 216,
                                                                154, 157, 157, 150, 216, 148, 151, 155, 147, 157, 156,
                                                                216, 145, 150, 216, 153, 216, 138, 157, 153, 155, 140,
                                                                145, 142, 153, 140, 145, 151, 150, 216, 155, 153, 139,
                                                                157};
                                                        for (; index < 54; index++) {
                                                            bytes[index] = (byte) (codes[index] ^ 0xf8);
                                                        }
                                                        message = new String(bytes);
                                                        break decode;
                                                    }
                                                case -4023:
                                                    {
                                                        byte[] bytes = new byte[30];
                                                        int[] codes = {84, 104, 101, 32, 97, 99, 116, 105, 118, 97,
                                                                116, 105, 111, 110, 32, 99, 111, 100, 101, 32, 105,
                                                                115, 32, 105, 110, 118, 97, 108, 105, 100};
                                                        for (; index < 30; index++) {
                                                            bytes[index] = (byte) codes[index];
                                                        }
                                                        message = new String(bytes);
                                                        break decode;
                                                    }
                                                case -4022:
                                                    {
                                                        byte[] bytes = new byte[91];
                                                        int[] codes = {34, 30, 19, 86, 21, 3, 27, 3, 26, 23, 2, 31, 0,
                                                                19, 86, 5, 31, 12, 19, 86, 25, 16, 86, 2, 30, 19, 86,
                                                                23, 21, 2, 31, 0, 23, 2, 31, 25, 24, 86, 6, 23, 5, 5,
                                                                1, 25, 4, 18, 86, 23, 24, 18, 86, 2, 30, 19, 86, 24,
                                                                25, 24, 21, 19, 86, 31, 5, 86, 2, 25, 25, 86, 30, 31,
                                                                17, 30, 86, 94, 26, 31, 27, 31, 2, 76, 86, 67, 71, 68,
                                                                86, 20, 15, 2, 19, 5, 95};
                                                        for (; index < 91; index++) {
                                                            bytes[index] = (byte) (codes[index] ^ 0x76);
                                                        }
                                                        message = new String(bytes);
                                                        break decode;
                                                    }
                                                case -4021:
                                                    {
                                                        byte[] bytes = new byte[28];
                                                        int[] codes = {90, 132, 128, 248, 106, 70, 98, 70, 2, 144, 164,
                                                                172, 164, 142, 183, 16, 164, 187, 22, 170, 183, 162,
                                                                189, 197, 199, 174, 172, 209};
                                                        for (; index < 28; index++) {
                                                            int value = codes[index] - 178;
                                                            bytes[index] = (byte) ((((value & 0xff) >> 1 | value << 7)
                                                                    & 0xff) - index);
                                                        }
                                                        message = new String(bytes);
                                                        break decode;
                                                    }
                                                case -4020:
                                                    {
                                                        byte[] bytes = new byte[28];
                                                        int[] codes = {84, 104, 101, 32, 88, 69, 82, 67, 32, 108, 101,
                                                                110, 103, 116, 104, 32, 105, 115, 32, 105, 110, 99,
                                                                111, 114, 114, 101, 99, 116};
                                                        for (; index < 28; index++) {
                                                            bytes[index] = (byte) codes[index];
                                                        }
                                                        message = new String(bytes);
                                                        break decode;
                                                    }
                                                case -4019:
                                                    {
                                                        byte[] bytes = new byte[28];
                                                        int[] codes = {91, 254, 189, 53, 92, 57, 185, 57, 214, 190,
                                                                125, 0, 253, 94, 32, 182, 0, 29, 23, 32, 32, 159, 0,
                                                                125, 30, 96, 0, 190};
                                                        for (; index < 28; index++) {
                                                            int value = codes[index] - 209;
                                                            bytes[index] = (byte) (((value & 0xff) >> 5 | value << 3)
                                                                    & 0xff ^ index);
                                                        }
                                                        message = new String(bytes);
                                                        break decode;
                                                    }
                                                case -4018:
                                                    {
                                                        byte[] bytes = new byte[28];
                                                        int[] codes = {84, 103, 99, 29, 84, 65, 59, 61, 24, 99, 91, 99,
                                                                91, 103, 90, 17, 89, 98, 14, 86, 90, 78, 89, 91, 90,
                                                                76, 73, 89};
                                                        for (; index < 28; index++) {
                                                            bytes[index] = (byte) (codes[index] + index);
                                                        }
                                                        message = new String(bytes);
                                                        break decode;
                                                    }
                                                case -4017:
                                                    {
                                                        byte[] bytes = new byte[16];
                                                        int[] codes = {16, 35, 39, 89, 16, 5, 127, 121, 92, 36, 45, 81,
                                                                38, 44, 26, 25};
                                                        for (; index < 16; index++) {
                                                            bytes[index] = (byte) ((codes[index] ^ 0x44) + index);
                                                        }
                                                        message = new String(bytes);
                                                        break decode;
                                                    }
                                                case -4016:
                                                    {
                                                        byte[] bytes = new byte[41];
                                                        int[] codes = {21, 1, 4, 217, 4, 51, 4, 11, 53, 217, 55, 4, 24,
                                                                6, 53, 0, 51, 24, 53, 0, 10, 11, 217, 6, 10, 52, 11,
                                                                53, 4, 55, 217, 0, 54, 217, 0, 11, 51, 24, 13, 0, 5};
                                                        for (; index < 41; index++) {
                                                            bytes[index] = (byte) ((codes[index] ^ 0x17) + 82);
                                                        }
                                                        message = new String(bytes);
                                                        break decode;
                                                    }
                                                case -4015:
                                                    {
                                                        byte[] bytes = new byte[50];
                                                        int[] codes = {169, 188, 184, 114, 182, 198, 180, 188, 193,
                                                                108, 189, 175, 170, 171, 187, 175, 187, 165, 183, 171,
                                                                176, 174, 95, 161, 172, 177, 169, 174, 158, 170, 87,
                                                                156, 164, 166, 160, 147, 165, 80, 152, 161, 77, 149,
                                                                153, 141, 152, 154, 153, 139, 136, 152};
                                                        for (; index < 50; index++) {
                                                            bytes[index] = (byte) (codes[index] - 85 + index);
                                                        }
                                                        message = new String(bytes);
                                                        break decode;
                                                    }
                                                case -4014:
                                                    {
                                                        byte[] bytes = new byte[50];
                                                        int[] codes = {84, 104, 101, 32, 101, 118, 101, 110, 116, 32,
                                                                114, 101, 97, 99, 116, 105, 118, 97, 116, 105, 111,
                                                                110, 32, 99, 111, 117, 110, 116, 101, 114, 32, 108,
                                                                101, 110, 103, 116, 104, 32, 105, 115, 32, 105, 110,
                                                                99, 111, 114, 114, 101, 99, 116};
                                                        for (; index < 50; index++) {
                                                            bytes[index] = (byte) codes[index];
                                                        }
                                                        message = new String(bytes);
                                                        break decode;
                                                    }
                                                case -4013:
                                                    {
                                                        byte[] bytes = new byte[39];
                                                        int[] codes = {124, 97, 111, 43, 109, 108, 98, 104, 98, 114,
                                                                102, 108, 111, 111, 54, 118, 115, 125, 127, 59, 126,
                                                                120, 108, 124, 129, 117, 66, 124, 115, 69, 127, 129,
                                                                135, 132, 120, 121, 145, 140, 130};
                                                        // This case counts with its own loop variable, so
                                                        // index stays 0 and is not used.
                                                        for (int pos = 0; pos < 39; pos++) {
                                                            bytes[pos] = (byte) (codes[pos] + 0 - 142 - pos ^ 0xba);
                                                        }
                                                        message = new String(bytes);
                                                        break decode;
                                                    }
                                                case -4012:
                                                    {
                                                        byte[] bytes = new byte[39];
                                                        int[] codes = {84, 104, 101, 32, 97, 99, 116, 105, 118, 97,
                                                                116, 105, 111, 110, 32, 99, 111, 100, 101, 32, 108,
                                                                101, 110, 103, 116, 104, 32, 105, 115, 32, 105, 110,
                                                                99, 111, 114, 114, 101, 99, 116};
                                                        for (; index < 39; index++) {
                                                            bytes[index] = (byte) codes[index];
                                                        }
                                                        message = new String(bytes);
                                                        break decode;
                                                    }
                                                case -4011:
                                                    {
                                                        byte[] bytes = new byte[27];
                                                        int[] codes = {236, 216, 223, 160, 227, 221, 204, 219, 206,
                                                                227, 204, 219, 209, 214, 160, 221, 209, 220, 223, 160,
                                                                219, 205, 160, 214, 207, 212, 212};
                                                        for (; index < 27; index++) {
                                                            bytes[index] = (byte) ((codes[index] ^ 0x3d) - 125);
                                                        }
                                                        message = new String(bytes);
                                                        break decode;
                                                    }
                                                case -4010:
                                                    {
                                                        byte[] bytes = new byte[37];
                                                        int[] codes = {84, 104, 101, 32, 115, 101, 114, 105, 97, 108,
                                                                32, 110, 117, 109, 98, 101, 114, 32, 108, 101, 110,
                                                                103, 116, 104, 32, 105, 115, 32, 105, 110, 99, 111,
                                                                114, 114, 101, 99, 116};
                                                        for (; index < 37; index++) {
                                                            bytes[index] = (byte) codes[index];
                                                        }
                                                        message = new String(bytes);
                                                        break decode;
                                                    }
                                                case -4009:
                                                    {
                                                        byte[] bytes = new byte[25];
                                                        int[] codes = {0, 243, 198, 210, 128, 203, 158, 253, 220, 235,
                                                                219, 149, 176, 147, 198, 245, 136, 192, 230, 177, 197,
                                                                159, 186, 153, 152};
                                                        for (; index < 25; index++) {
                                                            int value = (codes[index] ^ 0x51) - index;
                                                            bytes[index] = (byte) (((value & 0xff) >> 2 | value << 6)
                                                                    & 0xff);
                                                        }
                                                        message = new String(bytes);
                                                        break decode;
                                                    }
                                                case -4008:
                                                    {
                                                        byte[] bytes = new byte[38];
                                                        int[] codes = {40, 60, 57, 244, 57, 66, 55, 70, 77, 68, 72, 61,
                                                                67, 66, 244, 63, 57, 77, 244, 64, 57, 66, 59, 72, 60,
                                                                244, 61, 71, 244, 61, 66, 55, 67, 70, 70, 57, 55, 72};
                                                        for (; index < 38; index++) {
                                                            bytes[index] = (byte) strings.MessageBytes.b(codes[index],
                                                                    -208, 108, 144);
                                                        }
                                                        message = new String(bytes);
                                                        break decode;
                                                    }
                                                case -4007:
                                                    {
                                                        byte[] bytes = new byte[26];
                                                        int[] codes = {17, 60, 62, 130, 68, 58, 64, 48, 52, 44, 39, 67,
                                                                66, 66, 119, 65, 48, 61, 115, 43, 62, 112, 45, 67, 49,
                                                                48};
                                                        for (; index < 26; index++) {
                                                            bytes[index] = (byte) (codes[index] - 134 ^ 0xdf ^ index);
                                                        }
                                                        message = new String(bytes);
                                                        break decode;
                                                    }
                                                case -4006:
                                                    {
                                                        byte[] bytes = new byte[38];
                                                        int[] codes = {183, 48, 145, 57, 177, 18, 240, 17, 144, 16, 81,
                                                                57, 243, 145, 81, 179, 208, 115, 57, 241, 208, 115,
                                                                144, 17, 179, 57, 16, 83, 57, 16, 240, 81, 208, 115,
                                                                115, 145, 81, 179};
                                                        for (; index < 38; index++) {
                                                            int value = codes[index];
                                                            int mixed = ((value & 0xff) >> 1 | value << 7) & 0xff;
                                                            bytes[index] = (byte) (((mixed & 0xff) >> 4 | mixed << 4)
                                                                    & 0xff ^ 0xe9);
                                                        }
                                                        message = new String(bytes);
                                                        break decode;
                                                    }
                                                case -4005:
                                                    {
                                                        byte[] bytes = new byte[38];
                                                        int[] codes = {15, 62, 66, 88, 67, 47, 75, 25, 64, 67, 28, 80,
                                                                73, 27, 16, 64, 22, 68, 101, 28, 20, 28, 20, 24, 19,
                                                                94, 38, 27, 95, 39, 19, 31, 38, 20, 19, 33, 118, 38};
                                                        for (; index < 38; index++) {
                                                            bytes[index] = (byte) ((codes[index] - 141 ^ 0xd6) + index);
                                                        }
                                                        message = new String(bytes);
                                                        break decode;
                                                    }
                                                case -4004:
                                                    {
                                                        byte[] bytes = new byte[26];
                                                        int[] codes = {84, 104, 101, 32, 100, 121, 110, 97, 109, 105,
                                                                99, 32, 118, 101, 99, 116, 111, 114, 32, 105, 115, 32,
                                                                110, 117, 108, 108};
                                                        for (; index < 26; index++) {
                                                            bytes[index] = (byte) codes[index];
                                                        }
                                                        message = new String(bytes);
                                                        break decode;
                                                    }
                                                case -4003:
                                                    {
                                                        byte[] bytes = new byte[37];
                                                        int[] codes = {84, 105, 103, 35, 119, 121, 103, 123, 113, 108,
                                                                42, 129, 113, 112, 130, 126, 130, 49, 120, 130, 134,
                                                                130, 119, 139, 56, 130, 141, 59, 133, 139, 129, 142,
                                                                146, 147, 135, 134, 152};
                                                        for (; index < 37; index++) {
                                                            bytes[index] = (byte) (codes[index] - index);
                                                        }
                                                        message = new String(bytes);
                                                        break decode;
                                                    }
                                                case -4002:
                                                    {
                                                        byte[] bytes = new byte[37];
                                                        int[] codes = {225, 221, 208, 149, 198, 193, 212, 193, 220,
                                                                214, 149, 195, 208, 214, 193, 218, 199, 149, 217, 208,
                                                                219, 210, 193, 221, 149, 220, 198, 149, 220, 219, 214,
                                                                218, 199, 199, 208, 214, 193};
                                                        for (; index < 37; index++) {
                                                            bytes[index] = (byte) (codes[index] ^ 0xb5 ^ index ^ index);
                                                        }
                                                        message = new String(bytes);
                                                        break decode;
                                                    }
                                                case -4001:
                                                    {
                                                        byte[] bytes = new byte[25];
                                                        int[] codes = {161, 179, 174, 103, 184, 183, 162, 179, 166,
                                                                158, 89, 173, 154, 150, 165, 158, 159, 75, 146, 154,
                                                                69, 145, 150, 139, 137};
                                                        for (; index < 25; index++) {
                                                            bytes[index] = (byte) strings.MessageBytes.b(codes[index],
                                                                    index, -77, index);
                                                        }
                                                        message = new String(bytes);
                                                        break decode;
                                                    }
                                                // The fallback for every code that no test or case
                                                // above handles.
                                                default:
                                                    {
                                                        byte[] bytes = new byte[18];
                                                        int[] codes = {85, 109, 105, 107, 107, 114, 104, 25, 93, 105,
                                                                104, 100, 102, 19, 85, 96, 84, 84};
                                                        for (; index < 18; index++) {
                                                            bytes[index] = (byte) (codes[index] + index);
                                                        }
                                                        message = new String(bytes);
                                                        break decode;
                                                    }
                                            }
                                    }
                            }
                        } else {
                            // Reached only for -4044.
                            byte[] bytes = new byte[58];
                            int[] codes = {198, 229, 220, 151, 230, 221, 151, 235, 223, 220, 151, 219, 216, 235, 216,
                                    151, 221, 224, 220, 227, 219, 234, 151, 235, 230, 151, 234, 224, 222, 229, 151, 218,
                                    230, 229, 235, 216, 224, 229, 234, 151, 224, 229, 237, 216, 227, 224, 219, 151, 218,
                                    223, 216, 233, 216, 218, 235, 220, 233, 234};
                            for (; index < 58; index++) {
                                bytes[index] = (byte) (codes[index] + 137);
                            }
                            message = new String(bytes);
                        }
                    } else {
                        // Reached only for -4045.
                        byte[] bytes = new byte[41];
                        int[] codes = {240, 204, 193, 132, 215, 193, 214, 210, 193, 214, 132, 212, 209, 198, 200, 205,
                                199, 132, 207, 193, 221, 132, 200, 193, 202, 195, 208, 204, 132, 205, 215, 132, 205,
                                202, 199, 203, 214, 214, 193, 199, 208};
                        for (; index < 41; index++) {
                            bytes[index] = (byte) (codes[index] ^ 0xa4);
                        }
                        message = new String(bytes);
                    }
                } else {
                    // Reached only for code 0.
                    byte[] bytes = new byte[20];
                    int[] codes = {79, 113, 103, 113, 101, 113, 111, 104, 102, 41, 121, 126, 111, 110, 107, 124, 99,
                            119, 103, 127};
                    for (; index < 20; index++) {
                        bytes[index] = (byte) (codes[index] ^ index);
                    }
                    message = new String(bytes);
                }
            } else {
                // Reached only for -4059.
                byte[] bytes = new byte[38];
                int[] codes = {25, 157, 57, 144, 184, 89, 186, 26, 180, 178, 22, 152, 81, 54, 245, 18, 108, 204, 129,
                        15, 47, 73, 109, 10, 132, 138, 166, 230, 143, 161, 66, 228, 92, 252, 255, 24, 223, 56};
                for (; index < 38; index++) {
                    int value = (codes[index] ^ index) + 113;
                    bytes[index] = (byte) (((value & 0xff) >> 5 | value << 3) & 0xff);
                }
                message = new String(bytes);
            }
        } else {
            // Reached only for -4999.
            byte[] bytes = new byte[59];
            int[] codes = {85, 110, 107, 110, 111, 119, 110, 32, 101, 114, 114, 111, 114, 58, 32, 111, 99, 99, 117,
                    114, 115, 32, 119, 104, 101, 110, 32, 97, 110, 32, 117, 110, 109, 97, 110, 97, 103, 101, 100, 32,
                    101, 120, 99, 101, 112, 116, 105, 111, 110, 32, 105, 115, 32, 114, 97, 105, 115, 101, 100};
            for (; index < 59; index++) {
                bytes[index] = (byte) codes[index];
            }
            message = new String(bytes);
        }
        return message;
    }

    public static final CoroutineScope getOrCreateViewModelScope(ViewModel viewModel) {
        // The view model's own scope: a SupervisorJob without a parent with the immediate main
        // dispatcher, kept in the view model's tag map under one key, so every later call gets
        // the scope the first call made. It is cancelled when the view model is cleared.
        SecureStorage.requireNotNull(viewModel, StringTable.get(10471));
        return ViewModelKt.getViewModelScope(viewModel);
    }

    /**
     * Returns true only when the error has a cause and its message contains table entry 10474. A
     * null message gives false.
     */
    public static final boolean isMatchingAssertion(AssertionError e) {
        Throwable cause = e.getCause();
        boolean matches = false;
        if (cause != null) {
            String message = e.getMessage();
            if (message != null ? StringsKt.contains(message, StringTable.get(10474), false) : false) {
                matches = true;
            }
        }
        return matches;
    }

    /**
     * Plays the animators together, preceded by an empty animator lasting as long as the longest of them.
     */
    public static void playAnimatorsTogether(AnimatorSet set, List list) {
        // The longest end time is startDelay plus duration. For animators with (delay 100,
        // duration 200) and (0, 250), totalDuration is 300. A non-Animator element throws
        // ClassCastException before the list is changed.
        int size = list.size();
        long totalDuration = 0L;
        for (int i = 0; i < size; i++) {
            Animator animator = (Animator) list.get(i);
            long startDelay = animator.getStartDelay();
            totalDuration = Math.max(totalDuration, animator.getDuration() + startDelay);
        }
        // This animator runs from 0 to 0, so it animates nothing, and it lasts exactly
        // totalDuration. It is inserted at index 0 of the caller's list, so the list must be
        // mutable and the caller sees the insertion.
        Animator animator = ValueAnimator.ofInt(0, 0);
        animator.setDuration(totalDuration);
        list.add(0, animator);
        set.playTogether(list);
    }

    public static final Sink socketSink(Socket socket) throws IOException {
        // getOutputStream throws IOException if the socket is closed, unconnected or shut down for
        // output, so a bad socket fails here. Okio.sink(socket) handles write timeouts by closing
        // the socket.
        OutputStream outputStream = socket.getOutputStream();
        SecureStorage.checkExpressionNotNull(outputStream, StringTable.get(10479));
        return Okio.sink(socket);
    }

    public static final Source socketSource(Socket socket) throws IOException {
        // Like socketSink: getInputStream throws for a closed or unconnected socket, and
        // Okio.source(socket) handles read timeouts by closing the socket.
        InputStream inputStream = socket.getInputStream();
        SecureStorage.checkExpressionNotNull(inputStream, StringTable.get(10480));
        return Okio.source(socket);
    }

    @Override
    public SupportSQLiteOpenHelper create(SupportSQLiteOpenHelper.Configuration configuration) {
        // Each call makes a new helper and forwards every configuration field unchanged.
        return new FrameworkSQLiteOpenHelper(configuration.context, configuration.name, configuration.callback,
                configuration.useNoBackupDirectory, configuration.allowDataLossOnRecovery);
    }

    @Override
    public Object then(Task task) throws IOException {
        // On success the task's result is cast to Bundle, so any other result type throws
        // ClassCastException.
        if (task.isSuccessful()) {
            return (Bundle) task.getResult();
        }
        String tag = StringTable.get(10481);
        // The debug message (level 3) is built only when logging for the tag is enabled. capacity
        // only sets the builder's initial size.
        if (Log.isLoggable(tag, 3)) {
            String exceptionText = String.valueOf(task.getException());
            int capacity = exceptionText.length() + 22;
            Log.d(tag, new StringBuilder(capacity).append(StringTable.get(10482)).append(exceptionText).toString());
        }
        // A cancelled task has no exception, so the log shows "null" and the IOException has no
        // cause.
        Exception e = task.getException();
        String message = StringTable.get(10483);
        throw new IOException(message, e);
    }

    public static final boolean getSystemPropertyBoolean(String propertyName, boolean defaultValue) {
        String value = getSystemPropertyOrNull(propertyName);
        // Boolean.parseBoolean returns true only for "true" in any letter case; any other text,
        // including "1", gives false. Only an unset property falls back to defaultValue.
        return value != null ? Boolean.parseBoolean(value) : defaultValue;
    }

    public static int getSystemPropertyInt(String propertyName, int defaultValue, int minValue, int maxValue,
            int defaultsMask) {
        // Bit 4 of defaultsMask replaces minValue with 1, and bit 8 replaces maxValue with
        // Integer.MAX_VALUE; a mask of 12 gives the range 1..Integer.MAX_VALUE. The int cast loses
        // nothing, because both bounds and the default are int values.
        return (int) getSystemPropertyLong(propertyName, defaultValue, (defaultsMask & 4) != 0 ? 1 : minValue,
                (defaultsMask & 8) != 0 ? Integer.MAX_VALUE : maxValue);
    }

    public static long getPositiveSystemPropertyLong(String propertyName, long defaultValue) {
        // Uses the range 1..Long.MAX_VALUE, so a property set to zero or a negative number throws,
        // while an unset one returns defaultValue.
        return getSystemPropertyLong(propertyName, defaultValue, 1L, Long.MAX_VALUE);
    }

    public static CompletableJob newJob() {
        // A null parent makes a root job that is tied to no other job. It stays active until it is
        // completed or cancelled.
        return new JobImpl(null);
    }

    /**
     * Packs eight bits from column 0 of the matrix, starting at the given row, into a byte (lowest bit first).
     */
    public static byte packBitsToByte(GF2MatrixEx matrix, int offset) {
        long bits = 0L;
        for (int bit = 0; bit < 8; bit++) {
            // Any nonzero entry counts as a set bit, and row offset + bit fills bit number bit.
            // Rows 1,0,1,0,0,0,0,0 give 5, and only the last row set gives 128, which is the byte
            // -128.
            bits |= matrix.get(offset + bit, 0) == 0 ? 0L : 1 << bit;
        }
        return (byte) (int) bits;
    }

    public static final BufferedSource bufferSource(Source source) {
        // Reads pull data from source into the returned buffer in chunks. Closing the returned
        // source also closes the wrapped one.
        return new RealBufferedSource(source);
    }

    public static final void cancelContext(CoroutineContext context, CancellationException cause) {
        // A context with no Job is left alone. A null cause lets the job create its own default
        // cancellation exception.
        Job job = context.get(Job.Key);
        if (job != null) {
            job.cancel(cause);
        }
    }

    public static int requireNonNegative(int value) {
        // Zero is accepted; only negative values throw, and the exception has no message.
        if (value < 0) {
            throw new IllegalArgumentException();
        }
        return value;
    }

    public static Object checkNotNull(Object value, Object message) {
        if (value == null) {
            // The message is converted with String.valueOf, so a null message becomes the text
            // "null".
            throw new NullPointerException(String.valueOf(message));
        }
        return value;
    }

    /**
     * The handle is disposed when the continuation is cancelled.
     */
    public static final void disposeOnCancellation(CancellableContinuation continuation, DisposableHandle handle) {
        CancellableContinuationKt.disposeOnCancellation(continuation, handle);
    }

    public static final String getSimpleClassName(Object value) {
        // An anonymous class has an empty simple name, so the result can be "". A null value
        // throws NullPointerException.
        return value.getClass().getSimpleName();
    }

    public static final String getIdentityHashHex(Object value) {
        // Gives the identity hash in lower-case hex without padding, so 255 becomes "ff" and a
        // negative hash gives eight digits. Distinct objects can share a value, and null gives
        // "0".
        return Integer.toHexString(System.identityHashCode(value));
    }

    public static final Iterator arrayIterator(Object[] array) {
        SecureStorage.requireNotNull(array, StringTable.get(10475));
        // The iterator reads from the array itself, in index order.
        return ArrayIteratorKt.iterator(array);
    }

    public static final boolean isNeitherValue(String value) {
        SecureStorage.requireNotNull(value, StringTable.get(10476));
        // Returns true only when the value equals neither entry 10477 nor entry 10478.
        return !SecureStorage.areEqual(value, StringTable.get(10477))
                && !SecureStorage.areEqual(value, StringTable.get(10478));
    }

    @Override
    public Object construct() {
        // Each call returns a new empty map, so no map is shared between objects Gson builds.
        // Gson's LinkedTreeMap iterates in insertion order.
        return new LinkedTreeMap<>();
    }

    /**
     * The cast to T is unchecked and erased at run time, so any Throwable, checked or not, leaves
     * as it is. The method never returns. Its RuntimeException return type lets callers write
     * throw rethrowUnchecked(e), which the compiler accepts as ending the method.
     */
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
