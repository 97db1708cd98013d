/*
 * Gathers static helpers that the rest of the program calls one at a time: byte-array copying, hex
 * and little-endian conversion, bounds checks, binary search, Gson JSON reading and writing,
 * kotlinx coroutine launching and context switching, and posting a notification. The one
 * multi-step path is encryptCtr, a table-driven counter-mode cipher. It checks the table shapes,
 * then for each 16-byte counter block runs the state through sboxByte, the lookup and combine
 * helpers and shiftRows, and XORs the result into the output. Those helpers change the caller's
 * state and part arrays in place, and each combine step reads the parts its preceding lookup step
 * wrote, so their order matters. native2Info builds a BitMatrix from a little-endian byte layout
 * with bytesToInt and bytesToLong. The instance methods implement Gson's ObjectConstructor and
 * DispatcherHolder.
 */
package app.util;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.BaseBundle;
import android.util.Base64;
import android.view.View;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.room.RoomDatabase;


import bindingvariants.VariantDeviceBinding;

import okio.Buffer;

import codec.Base64Codec;

import com.soltavia.apac.dpb.ui.MainActivity;
import com.soltavia.apac.dpbrwd.R;
import com.google.crypto.tink.shaded.protobuf.ByteString;
import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;
import com.google.gson.stream.MalformedJsonException;
import com.cyvevex.digipass.sdk.utils.devicebinding.DeviceBinding;
import com.cyvevex.digipass.sdk.utils.wbc.WBCSDKException;

import contextbinding.ContextDeviceBinding;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.ContinuationInterceptor;

import app.util3.AppUtils;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Deferred;
import kotlinx.coroutines.Delay;
import kotlinx.coroutines.DefaultExecutorKt;
import kotlinx.coroutines.DispatchedCoroutine;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.UndispatchedCoroutine;

import dispatch.ByteTag;
import coroutinesupport.ScopedCoroutine;

import dispatch.DispatcherHolder;

import com.google.gson.internal.ObjectConstructor;

import functions.SuspendFunction2;


import java.io.EOFException;
import java.io.IOException;
import java.io.Reader;
import java.io.StringWriter;
import java.util.Arrays;
import java.util.TreeSet;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.TypeAdapter;

import com.google.gson.internal.bind.TypeAdapters;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import kotlin.NoWhenBranchMatchedException;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;

import kotlinx.coroutines.CoroutineContextKt;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.internal.ThreadContextKt;

import security.binding.DeviceBindingImpl;



import securestorage.SecureStorage;


import strings.StringTable;

import text.StringUtils;

import crypto.CryptoResult;

import whitebox.BitMatrix;
import whitebox.WhiteBoxTables;

public class CryptoHelper implements ObjectConstructor, DispatcherHolder {
   public static Context appContext;
   public static Boolean cachedFlag;
   /**
    * Each entry is an attribute resource id, and a TypedArray built from one of these arrays
    * reports values by position in the array, so reordering entries shifts every index.
    */
   public static final int[] Layout = new int[]{android.R.attr.name, R.attr.action, R.attr.data, R.attr.dataPattern, R.attr.targetPackage};
   public static final int[] NavGraphNavigator = new int[]{R.attr.navGraph};
   public static final int[] NavInclude = new int[]{R.attr.graph};
   public static final ByteTag keyOne = new ByteTag(StringTable.get(7242));
   public static final ByteTag keyTwo = new ByteTag(StringTable.get(7243));
   public static final ByteTag keyThree = new ByteTag(StringTable.get(7244));
   public static final ByteTag keyFour = new ByteTag(StringTable.get(7245));
   public static final ByteTag keyFive = new ByteTag(StringTable.get(7246));
   public static final ByteTag keySix = new ByteTag(StringTable.get(7247));
   /**
    * Shared zero-length arrays; being empty, they hold no state a caller could change.
    */
   public static final int[] emptyInts = new int[0];
   public static final Object[] emptyObjects = new Object[0];
   public static final byte[] byteTableA = new byte[]{
      -113,
      63,
      113,
      49,
      -23,
      -59,
      -96,
      -90,
      -70,
      -102,
      100,
      111,
      -40,
      32,
      -25,
      -102,
      -99,
      99,
      41,
      -7,
      -68,
      120,
      46,
      -56,
      98,
      -113,
      79,
      124,
      22,
      88,
      -85,
      -79,
      -31,
      33,
      -66,
      62,
      54,
      60,
      34,
      110,
      29,
      46,
      105,
      96,
      45,
      23,
      37,
      126,
      -72,
      -23,
      12,
      44,
      -52,
      -35,
      72,
      -121,
      108,
      -86,
      -31,
      90,
      -106,
      10,
      88,
      36,
      -123,
      -11,
      88,
      87,
      -67,
      45,
      -106,
      -87,
      88,
      -126,
      -49,
      -110,
      22,
      105,
      -19,
      -19,
      -73,
      70,
      76,
      -68,
      18,
      7,
      42,
      17,
      113,
      123,
      51,
      24,
      -73,
      -13,
      55,
      73,
      -62,
      -91,
      -2,
      -66,
      -104,
      78,
      76,
      -91,
      -47,
      -96,
      -10,
      -28,
      -52,
      -17,
      47,
      -43,
      36,
      -93,
      -23,
      41,
      -25,
      -18,
      103,
      -12,
      25,
      72,
      -25,
      -41,
      -15,
      43,
      119,
      80,
      97,
      -104,
      -14,
      49,
      94,
      -39,
      19,
      51,
      114,
      15,
      -66,
      -72,
      8,
      0,
      90,
      -89,
      6,
      -90,
      99,
      114,
      36,
      10,
      14,
      65,
      -116,
      -38,
      27,
      55,
      60,
      75,
      -54,
      -23,
      -88,
      -74,
      -14,
      -15,
      39,
      -124,
      61,
      -93,
      -94,
      -41,
      -122,
      -20,
      0,
      115,
      96,
      82,
      -28,
      120,
      -70,
      25,
      31,
      83,
      -82,
      -121,
      115,
      122,
      112,
      87,
      16,
      105,
      94,
      68,
      96,
      103,
      63,
      -66,
      -117,
      -119,
      -104,
      -59,
      72,
      -128,
      47,
      -31,
      110,
      -94,
      -81,
      72,
      -56,
      -62,
      110,
      28,
      -78,
      66,
      89,
      -40,
      -12,
      -18,
      5,
      -39,
      101,
      30,
      -27,
      17,
      -46,
      -109,
      -103,
      -40,
      -93,
      -97,
      117,
      -24,
      -50,
      18,
      26,
      119,
      -119,
      100,
      56,
      120,
      57,
      -85,
      126,
      -3,
      52,
      -51,
      -99,
      -61,
      -71,
      -128,
      124,
      -36,
      -76,
      -125,
      -115,
      127,
      -60,
      -94,
      64,
      -2,
      5,
      -2,
      -91,
      -35,
      27,
      21,
      37,
      14,
      9,
      17,
      107,
      81,
      63,
      -38,
      107,
      -70,
      125,
      110,
      -117,
      87,
      -24,
      -9,
      -12,
      -1,
      -13,
      46,
      7,
      63,
      -128,
      124,
      -12,
      114,
      -54,
      94,
      117,
      -11,
      -104,
      -111,
      -79,
      -122,
      38,
      -127,
      56,
      -60,
      98,
      121,
      53,
      -44,
      -27,
      27,
      -77,
      37,
      43,
      -102,
      12,
      99,
      -100,
      57,
      -126,
      -127,
      -52,
      -118,
      -12,
      -14,
      -117,
      -9,
      -72,
      -2,
      43,
      15,
      -99,
      62,
      -104,
      12,
      15,
      65,
      -85,
      47,
      92,
      74,
      68,
      78,
      36,
      61,
      -87,
      51,
      -27,
      -88,
      -91,
      59,
      -80,
      -11,
      -14,
      -78,
      2,
      -64,
      94,
      -126,
      -67,
      73,
      61,
      -107,
      75,
      24,
      -105,
      -117,
      -32,
      -72,
      -96,
      36,
      -32,
      -98,
      -14,
      -2,
      112,
      47,
      9,
      9,
      31,
      -18,
      -120,
      75,
      -64,
      -53,
      -71,
      94,
      92,
      -102,
      -35,
      53,
      83,
      -91,
      -73,
      -83,
      -103,
      114,
      -37,
      84,
      26,
      -103,
      74,
      0,
      65,
      -50,
      -57,
      -93,
      -91,
      11,
      117,
      -27,
      -38,
      -44,
      60,
      3,
      97,
      -77,
      105,
      116,
      -61,
      -64,
      31,
      -54,
      -52,
      100,
      -1,
      94,
      -23,
      45,
      -100,
      65,
      -82,
      -45,
      50,
      -21,
      126,
      92,
      28,
      53,
      84,
      96,
      -108,
      13,
      -74,
      124,
      56,
      122,
      -60,
      -36,
      -54,
      94,
      119,
      -12,
      -68,
      119,
      -10,
      85,
      -1,
      47,
      25,
      -87,
      -109,
      -88,
      12,
      -40,
      95,
      -115,
      25,
      70,
      -57,
      44,
      -115,
      63,
      -113,
      74,
      -46,
      -124,
      118,
      73,
      -103,
      -8,
      36,
      3,
      56,
      117,
      -52,
      -10,
      34,
      -57,
      29,
      42,
      -118,
      -58,
      -10,
      99,
      36,
      -106,
      88,
      15,
      16,
      13,
      34,
      -128,
      -32,
      57,
      12,
      -28,
      -48,
      13,
      110,
      -122,
      16,
      53
   };
   public static final byte[] byteTableB = new byte[]{
      -26,
      50,
      -66,
      36,
      85,
      60,
      89,
      -120,
      -119,
      112,
      110,
      -122,
      -67,
      -60,
      -60,
      -119,
      17,
      122,
      -7,
      -43,
      46,
      -14,
      -77,
      -33,
      27,
      40,
      96,
      55,
      -54,
      109,
      -118,
      10,
      -45,
      -52,
      -64,
      49,
      -19,
      -84,
      20,
      -36,
      -116,
      28,
      43,
      -54,
      69,
      92,
      -32,
      28,
      86,
      22,
      127,
      -74,
      -19,
      -55,
      -111,
      53,
      -103,
      -20,
      63,
      125,
      126,
      68,
      64,
      -40,
      -85,
      -21,
      105,
      -90,
      49,
      -113,
      -55,
      -88,
      104,
      98,
      83,
      -39,
      -20,
      64,
      44,
      -32,
      -53,
      -118,
      124,
      14,
      100,
      46,
      -32,
      -5,
      -123,
      110,
      104,
      -82,
      46,
      -44,
      46,
      94,
      -106,
      -41,
      122,
      -62,
      -38,
      -67,
      -123,
      -4,
      -27,
      43,
      -57,
      20,
      10,
      -23,
      -40,
      4,
      -42,
      94,
      -16,
      94,
      -116,
      58,
      -17,
      -126,
      -27,
      -40,
      -2,
      107,
      112,
      -44,
      -60,
      12,
      59,
      87,
      50,
      69,
      31,
      -115,
      -37,
      106,
      74,
      -34,
      -26,
      91,
      119,
      79,
      -107,
      57,
      95,
      -100,
      92,
      -91,
      -35,
      -123,
      -113,
      -103,
      65,
      -48,
      -97,
      -45,
      93,
      125,
      -12,
      -45,
      -61,
      -76,
      82,
      112,
      -70,
      -40,
      -40,
      -1,
      96,
      101,
      -112,
      12,
      -118,
      -22,
      -110,
      -82,
      -48,
      -54,
      -64,
      100,
      79,
      38,
      15,
      -111,
      -93,
      126,
      107,
      -121,
      -115,
      -121,
      43,
      35,
      -42,
      -75,
      25,
      3,
      -31,
      -10,
      15,
      77,
      110,
      38,
      38,
      10,
      28,
      -79,
      -128,
      20,
      15,
      -15,
      -101,
      -102,
      89,
      -74,
      63,
      57,
      -111,
      -116,
      3,
      -90,
      23,
      42,
      91,
      -21,
      -101,
      -93,
      72,
      61,
      76,
      -65,
      -115,
      100,
      62,
      9,
      -120,
      -77,
      -123,
      29,
      -114,
      -102,
      -123,
      -103,
      -19,
      -56,
      -11,
      77,
      112,
      -30,
      19,
      32,
      -122,
      -48,
      -108,
      29,
      -12,
      -101,
      -68,
      70,
      30,
      -34,
      53,
      -118,
      -27,
      -45,
      22,
      120,
      21,
      -25,
      -100,
      38,
      109,
      -16,
      25,
      -55,
      55,
      -19,
      -104,
      -125,
      113,
      91,
      -77,
      -29,
      -107,
      38,
      28,
      -102,
      -27,
      36,
      95,
      -26,
      91,
      39,
      82,
      48,
      36,
      -86,
      -65,
      89,
      -83,
      7,
      -70,
      67,
      76,
      71,
      53,
      10,
      120,
      -119,
      61,
      111,
      -109,
      -11,
      119,
      -4,
      79,
      72,
      70,
      86,
      -98,
      -11,
      44,
      75,
      64,
      -41,
      -36,
      9,
      -36,
      122,
      -128,
      21,
      -79,
      -14,
      -73,
      109,
      -36,
      79,
      -65,
      100,
      49,
      -99,
      90,
      -85,
      -91,
      127,
      -24,
      20,
      84,
      85,
      43,
      -116,
      16,
      -1,
      77,
      -68,
      -115,
      47,
      -117,
      -20,
      29,
      82,
      35,
      -109,
      0,
      9,
      -21,
      28,
      76,
      55,
      31,
      95,
      97,
      -87,
      -24,
      76,
      -8,
      74,
      14,
      83,
      -59,
      -19,
      99,
      -14,
      -85,
      -79,
      104,
      2,
      -127,
      -17,
      -106,
      50,
      118,
      -61,
      -18,
      61,
      -5,
      43,
      45,
      72,
      77,
      -81,
      63,
      2,
      -119,
      -84,
      95,
      -19,
      91,
      37,
      112,
      97,
      66,
      49,
      6,
      -63,
      93,
      -4,
      -90,
      100,
      -36,
      85,
      -74,
      -77,
      -9,
      -35,
      -86,
      -7,
      -126,
      -72,
      -42,
      104,
      14,
      -24,
      -123,
      -42,
      -88,
      39,
      -74,
      -92,
      31,
      96,
      23,
      101,
      -22,
      -63,
      -85,
      -79,
      -103,
      79,
      -82,
      -84,
      -33,
      36,
      35,
      -57,
      49,
      46,
      -98,
      48,
      -13,
      -111,
      -66,
      117,
      64,
      -110,
      -38,
      -29,
      62,
      24,
      103,
      10,
      19,
      -52,
      -117,
      8,
      93,
      -69,
      107,
      -7,
      77,
      -101,
      -87,
      32,
      74,
      -103,
      -108,
      69,
      52,
      -55,
      -109,
      -55,
      49,
      22,
      60,
      -25,
      18,
      -36,
      -91,
      -80,
      77,
      2,
      103,
      55,
      -120,
      -71,
      -45,
      114,
      -68,
      -62,
      -34,
      82,
      -23,
      79
   };

   /**
    * Appends the object's class name, then '{' and its identity hash in hex, for example
    * "Foo{1b6d3586"; for null it appends a fixed string from StringTable instead. The identity
    * hash is used, so an overridden hashCode does not change the text.
    */
   public static void appendTypeAndHash(Object obj, StringBuilder builder) {
      if (obj == null) {
         builder.append(StringTable.get(7248));
      } else {
         String simpleName = obj.getClass().getSimpleName();
         // Anonymous classes have an empty simple name, so the full binary name is used, cut after
         // its last '.', which gives a name such as "Outer$1".
         if (simpleName.length() <= 0) {
            simpleName = obj.getClass().getName();
            int lastDot = simpleName.lastIndexOf(46);
            if (lastDot > 0) {
               simpleName = simpleName.substring(lastDot + 1);
            }
         }

         builder.append(simpleName);
         builder.append('{');
         builder.append(Integer.toHexString(System.identityHashCode(obj)));
      }
   }

   // True for null and for an empty array.
   public static boolean isEmpty(byte[] bytes) {
      return bytes == null || bytes.length == 0;
   }

   // Same as copyBytes.
   public static byte[] copy(byte[] source) {
      return copyBytes(source);
   }

   // Same as clearBytes.
   public static void wipe(byte[] data) {
      clearBytes(data);
   }

   /**
    * Null gives null; otherwise a new array of the same length holding the same bytes, so later
    * writes to either array do not show in the other.
    */
   public static byte[] copyBytes(byte[] source) {
      if (source == null) {
         source = null;
      } else {
         byte[] copy = new byte[source.length];
         System.arraycopy(source, 0, copy, 0, source.length);
         source = copy;
      }

      return source;
   }

   /**
    * The context goes to SecureStorage.requireNotNull first; a name that StringUtils.isBlank
    * reports as blank throws IllegalArgumentException, so no builder is created for it.
    */
   public static final RoomDatabase.Builder roomBuilder(Context context, Class klass, String name) {
      SecureStorage.requireNotNull(context, StringTable.get(7255));
      RoomDatabase.Builder builder;
      if (!StringUtils.isBlank(name)) {
         builder = new RoomDatabase.Builder<>(context, klass, name);
      } else {
         throw new IllegalArgumentException(StringTable.get(7256).toString());
      }

      return builder;
   }

   @Override
   public CoroutineDispatcher defaultDispatcher() {
      return Dispatchers.getDefault();
   }

   @Override
   public CoroutineDispatcher ioDispatcher() {
      return Dispatchers.getIO();
   }

   /**
    * Gson's ObjectConstructor hook: each call returns a new empty TreeSet, so collections built
    * through it keep their elements in natural sort order, and adding an element that is not
    * Comparable throws ClassCastException.
    */
   @Override
   public Object construct() {
      return new TreeSet<>();
   }

   /**
    * The returned dispatcher is Dispatchers.getMain(), which needs a main-thread dispatcher to be
    * available, as it is on Android.
    */
   @Override
   public CoroutineDispatcher mainDispatcher() {
      CoroutineDispatcher defaultDispatcher = Dispatchers.getDefault();
      return Dispatchers.getMain();
   }

   public void bindView(View view) {
   }

   public void reset() {
   }

   /**
    * Builds an escaped text form of the bytes: quote, apostrophe and backslash, and bytes 7 to 13,
    * become fixed strings from StringTable; other bytes from 32 to 126 are copied as characters;
    * everything else becomes a backslash and three octal digits.
    */
   public static String escapeBytes(ByteString bytes) {
      StringBuilder builder = new StringBuilder(bytes.size());

      for(int i = 0; i < bytes.size(); ++i) {
         byte b = bytes.byteAt(i);
         if (b != 34) {
            if (b != 39) {
               if (b != 92) {
                  switch(b) {
                  case 7:
                     builder.append(StringTable.get(7263));
                     break;
                  case 8:
                     builder.append(StringTable.get(7262));
                     break;
                  case 9:
                     builder.append(StringTable.get(7261));
                     break;
                  case 10:
                     builder.append(StringTable.get(7260));
                     break;
                  case 11:
                     builder.append(StringTable.get(7259));
                     break;
                  case 12:
                     builder.append(StringTable.get(7258));
                     break;
                  case 13:
                     builder.append(StringTable.get(7257));
                     break;
                  default:
                     // ByteString bytes are signed, so bytes 128 to 255 arrive negative, fail this
                     // range test and fall through to the octal form.
                     if (b >= 32 && b <= 126) {
                        builder.append((char)b);
                     } else {
                        // octal escape
                        builder.append('\\');
                        // Each digit takes three bits (two for the top digit) plus 48, the code of
                        // '0'. For 27 the digits are 0, 3, 3, giving "\033"; for -1 (0xFF) the top
                        // digit is (-1 >>> 6) & 3 = 3, so the result is "\377".
                        builder.append((char)(((b >>> 6 & 3) + 48)));
                        builder.append((char)(((b >>> 3 & 7) + 48)));
                        builder.append((char)(((b & 7) + 48)));
                     }
                  }
               } else {
                  builder.append(StringTable.get(7264));
               }
            } else {
               builder.append(StringTable.get(7265));
            }
         } else {
            builder.append(StringTable.get(7266));
         }
      }

      return builder.toString();
   }

   /**
    * Null and empty arrays count as all zero; otherwise the loop returns false at the first
    * nonzero byte, so only an array of zeros reaches the final true.
    */
   public static boolean isAllZero(byte[] bytes) {
      boolean allZero;
      if (bytes != null && bytes.length != 0) {
         int length = bytes.length;

         for(int i = 0; i < length; ++i) {
            if (bytes[i] != 0) {
               allZero = false;
               return allZero;
            }
         }
      }

      allZero = true;
      return allZero;
   }

   public static final Delay dispatcherOf(CoroutineContext context) {
      CoroutineContext.Element element = context.get(ContinuationInterceptor.Key);
      Delay delay;
      // Any element under ContinuationInterceptor.Key that is not a Delay counts as absent, so the result is
      // never null.
      if (element instanceof Delay) {
         delay = (Delay)element;
      } else {
         delay = null;
      }

      Delay result = delay;
      if (delay == null) {
         result = DefaultExecutorKt.getDefaultDelay();
      }

      return result;
   }

   // Looks at up to 16 code points of the first 64 bytes and rejects control characters.
   public static final boolean isPrintableText(Buffer buffer) {
      SecureStorage.requireNotNull(buffer, StringTable.get(7267));

      try {
         // Copying the prefix into a separate Buffer leaves the caller's buffer unread, so the
         // check consumes none of the data the caller still needs.
         Buffer prefix = new Buffer();
         long size = buffer.size();
         long byteCount;
         // Example: a 10-byte buffer copies all 10 bytes; a 1,000-byte buffer copies only the
         // first 64.
         if (size > 64L) {
            byteCount = 64L;
         } else {
            byteCount = size;
         }

         buffer.copyTo(prefix, 0L, byteCount);

         for(int i = 0; i < 16 && !prefix.exhausted(); ++i) {
            int codePoint = prefix.readUtf8CodePoint();
            // Tab, newline and carriage return are ISO control characters but also whitespace, so
            // they pass; a NUL or an escape character returns false.
            if (Character.isISOControl(codePoint) && !Character.isWhitespace(codePoint)) {
               return false;
            }
         }

         return true;
      } catch (EOFException e) {
         return false;
      }
   }

   public static Job launchCoroutine$default(CoroutineScope scope, CoroutineContext context, SuspendFunction2 block, int mask) {
      // Bit 1 of mask selects the empty context; there is no start argument, so the coroutine
      // always starts as CoroutineStart.DEFAULT.
      if ((mask & 1) != 0) {
         context = EmptyCoroutineContext.INSTANCE;
      }

      // launch builds the standalone coroutine on the scope's context.
      return BuildersKt.launch(scope, context, CoroutineStart.DEFAULT, block);
   }

   // Layout: rows, columns and format as little-endian ints, a 16-bit marker at offset 24,
   // and the matrix values as little-endian longs from offset 44.
   public static BitMatrix native2Info(byte[] data) {
      // The first eight bytes give the dimensions, which go both to the BitMatrix constructor and
      // to its rows and columns fields. Example: bytes 02 00 00 00 03 00 00 00 give 2 rows and 3
      // columns.
      int rows = bytesToInt(data[0], data[1], data[2], data[3]);
      int columns = bytesToInt(data[4], data[5], data[6], data[7]);
      BitMatrix matrix = new BitMatrix(rows, columns);
      matrix.rows = rows;
      matrix.columns = columns;
      matrix.format = bytesToInt(data[8], data[9], data[10], data[11]);
      byte reserved12 = data[12];
      byte reserved13 = data[13];
      byte reserved14 = data[14];
      byte reserved15 = data[15];
      byte reserved16 = data[16];
      byte reserved17 = data[17];
      byte reserved18 = data[18];
      byte reserved19 = data[19];
      byte reserved20 = data[20];
      byte reserved21 = data[21];
      byte reserved22 = data[22];
      byte reserved23 = data[23];
      // Read little-endian: data[24] = 0x34 and data[25] = 0x12 give 0x1234. The cast to short
      // makes values from 0x8000 up negative.
      matrix.marker = (short)((short)(((short)data[24] & 0xff) + 0) + (((short)data[25] & 0xff) << 8));
      byte reserved26 = data[26];
      byte reserved27 = data[27];
      byte reserved28 = data[28];
      byte reserved29 = data[29];
      byte reserved30 = data[30];
      byte reserved31 = data[31];
      byte reserved32 = data[32];
      byte reserved33 = data[33];
      byte reserved34 = data[34];
      byte reserved35 = data[35];
      byte reserved36 = data[36];
      byte reserved37 = data[37];
      byte reserved38 = data[38];
      byte reserved39 = data[39];
      byte reserved40 = data[40];
      byte reserved41 = data[41];
      byte reserved42 = data[42];
      byte reserved43 = data[43];
      // Cells follow row by row, eight bytes each, so data must hold at least 44 + 8 × rows ×
      // columns bytes, 92 for a 2 by 3 matrix, or the loop throws ArrayIndexOutOfBoundsException.
      int offset = 44;

      for(int row = 0; row < rows; ++row) {
         for(int column = 0; column < columns; ++column) {
            matrix.values[row][column] = bytesToLong(data[offset], data[offset + 1], data[offset + 2], data[offset + 3], data[offset + 4], data[offset + 5], data[offset + 6], data[offset + 7]);
            offset += 8;
         }
      }

      return matrix;
   }

   /**
    * Reads one JSON value of any kind into a JsonElement tree and turns reader failures into
    * Gson's unchecked exceptions.
    */
   public static JsonElement parseJson(JsonReader reader) {
      boolean isEmpty = true;
      try {
         // peek makes the reader find the first token; on empty input it throws EOFException while
         // isEmpty is still true, which tells an empty document apart from one that ends partway
         // through a value.
         reader.peek();
         isEmpty = false;
         return TypeAdapters.JSON_ELEMENT.read(reader);
      } catch (EOFException e) {
         if (!isEmpty) {
            // EOF after peek succeeded means the value was cut short, for example "[1, 2", so this
            // is a syntax error rather than JsonNull.
            throw new JsonSyntaxException(e);
         }

         return JsonNull.INSTANCE;
      } catch (MalformedJsonException e) {
         throw new JsonSyntaxException(e);
      } catch (IOException e) {
         // MalformedJsonException and EOFException are both IOExceptions, so their catches must
         // come before this one; only the remaining stream failures become JsonIOException.
         throw new JsonIOException(e);
      } catch (NumberFormatException e) {
         // A number token that cannot be converted counts as a syntax error.
         throw new JsonSyntaxException(e);
      }
   }

   /**
    * Reads until the reader reports end of stream and returns everything as one string; the reader
    * is not closed here, so closing it is left to the caller.
    */
   public static final String readAll(Reader reader) throws IOException {
      StringWriter writer = new StringWriter();
      char[] buffer = new char[8192];

      // read returns -1 at end of stream and may fill fewer than 8,192 chars per call, so only the
      // first read chars of the buffer are written each time.
      for(int read = reader.read(buffer); read >= 0; read = reader.read(buffer)) {
         writer.write(buffer, 0, read);
      }

      String text = writer.toString();
      SecureStorage.checkNotNullWithTrace(text, StringTable.get(7268));
      return text;
   }

   /**
    * Posts a notification showing the title and text, with the full text in the expanded view,
    * that opens MainActivity when tapped.
    */
   public static final void showNotification(Context context, String title, String text) {
      SecureStorage.requireNotNull(context, StringTable.get(7269));
      Intent intent = new Intent(context, MainActivity.class);
      intent.setFlags(536870912);
      // Request code 0 and an equal intent on each call let the system hand back the same
      // PendingIntent instead of a separate one.
      PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, 67108864);
      SecureStorage.checkNotNullWithTrace(pendingIntent, StringTable.get(7270));
      // The channel id comes from StringTable; where notification channels exist, a notification
      // posted to a channel that was never created is not shown, so that channel must exist before
      // this call.
      NotificationCompat.Builder builder = new NotificationCompat.Builder(context, StringTable.get(7271));
      builder.setSmallIcon(R.mipmap.ic_launcher);
      builder.setContentTitle(title);
      builder.setContentText(text);
      // BigTextStyle repeats the text so the expanded view shows all of it, while the collapsed
      // view shows a single line.
      NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle();
      style.bigText(text);
      builder.setStyle(style);
      builder.setContentIntent(pendingIntent);
      // Auto-cancel removes the notification once the user taps it.
      builder.setAutoCancel(true);
      builder.setPriority(1);
      NotificationManagerCompat manager = NotificationManagerCompat.from(context);
      Notification notification = builder.build();
      BaseBundle extras = notification.extras;
      boolean useSideChannel;
      if (extras != null && extras.getBoolean(StringTable.get(7272))) {
         useSideChannel = true;
      } else {
         useSideChannel = false;
      }

      if (useSideChannel) {
         // NotificationManagerCompat.notify queues the notification to the side channel itself.
         // Id 111 is fixed, so each call replaces the previous notification. On the side-channel
         // path, any copy shown directly under that id is cancelled.
         manager.notify(null, 111, notification);
      } else {
         manager.notify(null, 111, notification);
      }
   }

   /**
    * Splits the byte into two nibbles and takes each character from Base64Codec.DIGITS. For 0xA7
    * (-89) the arithmetic shift gives 0xFFFFFFFA, and masking with 15 leaves index 10; the low
    * index is 7. The masks keep negative bytes in range.
    */
   public static final String toHexChars(byte value) {
      char[] chars = new char[2];
      char[] digits = Base64Codec.DIGITS;
      chars[0] = digits[value >> 4 & 15];
      chars[1] = digits[value & 15];
      return new String(chars);
   }

   /**
    * Runs block under a context merged from the caller's context and the given one, choosing one
    * of three ways to start it, depending on what the merge changed.
    */
   public static final Object withContextSwitch(CoroutineContext context, SuspendFunction2 block, Continuation continuation) {
      CoroutineContext oldContext = continuation.getContext();
      CoroutineContext newContext;
      // An empty context changes nothing; otherwise newCoroutineContext merges it, folding copyable elements.
      if (context == EmptyCoroutineContext.INSTANCE) {
         newContext = oldContext.plus(context);
      } else {
         newContext = CoroutineContextKt.newCoroutineContext(oldContext, context);
      }

      AppUtils.ensureActive(newContext);
      Object result;
      // Identical context: the block runs directly in a ScopedCoroutine on the caller's
      // continuation, with no dispatch and no thread-context change.
      if (newContext == oldContext) {
         ScopedCoroutine coroutine = new ScopedCoroutine<>(newContext, continuation);
         result = AppUtils.runSuspendCatching(coroutine, coroutine, block);
      } else {
         ContinuationInterceptor.Key key = ContinuationInterceptor.Key;
         // When the element under ContinuationInterceptor.Key is the same, the block runs undispatched on the
         // current thread. The thread context is switched for the call and restored in finally,
         // even when the block throws.
         if (SecureStorage.equalsNullable(newContext.get(key), oldContext.get(key))) {
            UndispatchedCoroutine coroutine = new UndispatchedCoroutine<>(newContext, continuation);
            Object oldState = ThreadContextKt.updateThreadContext(newContext, null);

            try {
               result = AppUtils.runSuspendCatching(coroutine, coroutine, block);
            } finally {
               ThreadContextKt.restoreThreadContext(newContext, oldState);
            }
         } else {
            // A different interceptor means the block starts on the new dispatcher. getResult
            // returns the value if the block already finished; otherwise it returns the suspension
            // marker, so the caller suspends until the coroutine resumes it.
            DispatchedCoroutine coroutine = new DispatchedCoroutine<>(newContext, continuation);
            AppUtils.startCoroutineWithReceiver(block, coroutine, coroutine);
            result = coroutine.getResult$kotlinx_coroutines_core();
         }
      }

      return result;
   }

   // Each table byte holds two 4-bit entries: indices below 128 use the low nibble, the others the high nibble.
   public static byte lookupNibble(byte high, byte low, byte[] table) {
      // high and low must each be 0 to 15, which combineNibbles ensures, so the index is 0 to 255.
      // Example: high 2, low 5 gives 37, read from the low nibble of table[37]; high 9, low 3
      // gives 147, read from the high nibble of table[19]. A 128-byte table thus holds 256
      // entries.
      int index = (byte)(high << 4 | low) & 0xff;
      // Table bytes are signed, so >>> 4 on a negative byte brings in sign bits; the final & 0xf
      // keeps only bits 4 to 7 of the original byte.
      return (byte)((index < 128 ? (int)table[index] : table[index - 128] >>> 4) & 0xf);
   }

   /**
    * Performs a byte-wide two-input lookup as two nibble lookups: the high nibbles of left and
    * right index tables[0], the low nibbles index tables[1], and the two results are rejoined.
    * Example: left 0x3C, right 0xA5 give high index 0x3A (58) and low index 0xC5 (197), so the low
    * result comes from the high nibble of tables[1][69].
    */
   public static byte combineNibbles(byte left, byte right, byte[][] tables) {
      byte high = lookupNibble((byte)((left & 0xff) >>> 4), (byte)((right & 0xff) >>> 4), tables[0]);
      // lookupNibble returns 0 to 15, so the shifted high result and the low result never overlap.
      return (byte)(lookupNibble((byte)(left & 0xf), (byte)(right & 0xf), tables[1]) | high << 4);
   }

   /**
    * Two uppercase hex digits per byte; null gives null and an empty array gives "". Example:
    * {0x0F, -1} gives "0FFF", because masking with 0xff turns -1 into 255 before formatting.
    */
   public static String bytesToHex(byte[] bytes) {
      if (bytes == null) {
         return null;
      }

      StringBuilder builder = new StringBuilder();
      for (byte b : bytes) {
         String hex = Integer.toHexString(b & 0xff);
         // toHexString drops leading zeros, so values below 16 get a '0' in front to keep every
         // byte two characters wide.
         if (hex.length() == 1) {
            builder.append('0');
         }

         builder.append(hex);
      }

      return builder.toString().toUpperCase();
   }

   // Counter-mode encryption through lookup tables: each counter block runs through the tables
   // and is XORed with the input. Failures are returned as error codes.
   public static CryptoResult encryptCtr(BitMatrix inputMixing, byte[][][][] inputEncoding, byte[][][][] firstExpandTables,
         byte[][][][][] firstCombineTables, byte[][][][][] roundExpandTables, byte[][][][][][] roundCombineTables,
         byte[][][][][] roundMixTables, byte[][][][][][] roundMixCombineTables, byte[][][][] lastExpandTables,
         byte[][][][][] lastCombineTables, BitMatrix outputMixing, byte[][][][] outputEncoding, byte[] iv, byte[] input) {
      try {
         // Input checks run before the table checks, in this order: empty input, missing IV, IV
         // not 16 bytes. A null input throws NullPointerException here and is reported as -4299 by
         // the last catch.
         if (input.length == 0) {
            throw new WBCSDKException(-4206);
         }

         if (iv == null) {
            throw new WBCSDKException(-4232);
         }

         if (iv.length != 16) {
            throw new WBCSDKException(-4207);
         }

         try {
            // Each check multiplies the outer length by the length of the first sub-array at every
            // level and compares the product with a total that matches how the tables are indexed.
            // Here 4 × 4 × 2 × 16 = 512: one pair of 16-entry tables per state cell, as sboxByte
            // reads them.
            if (inputEncoding.length * inputEncoding[0].length * inputEncoding[0][0].length * inputEncoding[0][0][0].length != 512) {
               throw new WBCSDKException(-4231);
            }

            // 4 × 4 × 256 × 16 = 65536 matches lookupSixteen's tables[row][column][value][k], with
            // value from 0 to 255 and k from 0 to 15.
            if (firstExpandTables.length * firstExpandTables[0].length * firstExpandTables[0][0].length * firstExpandTables[0][0][0].length != 65536) {
               throw new WBCSDKException(-4231);
            }

            // combineSixteen uses tables[row][column][k] for k from 0 to 14, each a pair of
            // 128-byte nibble tables: 4 × 4 × 15 × 2 × 128 = 61440.
            if (firstCombineTables.length * firstCombineTables[0].length * firstCombineTables[0][0].length * firstCombineTables[0][0][0].length
                  * firstCombineTables[0][0][0][0].length != 61440) {
               throw new WBCSDKException(-4231);
            }

            // Nine rounds of lookupFour tables, each 4 × 4 × 256 × 4: 9 × 16384 = 147456.
            if (roundExpandTables.length * roundExpandTables[0].length * roundExpandTables[0][0].length * roundExpandTables[0][0][0].length
                  * roundExpandTables[0][0][0][0].length != 147456) {
               throw new WBCSDKException(-4231);
            }

            // Nine rounds of combineFour tables with k from 0 to 2: 9 × 4 × 4 × 3 × 2 × 128 =
            // 110592.
            if (roundCombineTables.length * roundCombineTables[0].length * roundCombineTables[0][0].length * roundCombineTables[0][0][0].length
                  * roundCombineTables[0][0][0][0].length * roundCombineTables[0][0][0][0][0].length != 110592) {
               throw new WBCSDKException(-4231);
            }

            if (roundMixTables.length * roundMixTables[0].length * roundMixTables[0][0].length * roundMixTables[0][0][0].length
                  * roundMixTables[0][0][0][0].length != 147456) {
               throw new WBCSDKException(-4231);
            }

            if (roundMixCombineTables.length * roundMixCombineTables[0].length * roundMixCombineTables[0][0].length
                  * roundMixCombineTables[0][0][0].length * roundMixCombineTables[0][0][0][0].length
                  * roundMixCombineTables[0][0][0][0][0].length != 110592) {
               throw new WBCSDKException(-4231);
            }

            if (lastExpandTables.length * lastExpandTables[0].length * lastExpandTables[0][0].length * lastExpandTables[0][0][0].length != 65536) {
               throw new WBCSDKException(-4231);
            }

            if (lastCombineTables.length * lastCombineTables[0].length * lastCombineTables[0][0].length * lastCombineTables[0][0][0].length
                  * lastCombineTables[0][0][0][0].length != 61440) {
               throw new WBCSDKException(-4231);
            }

            if (outputEncoding.length * outputEncoding[0].length * outputEncoding[0][0].length * outputEncoding[0][0][0].length != 512) {
               throw new WBCSDKException(-4231);
            }
         } catch (Exception e) {
            // Any exception while measuring, such as a null or empty sub-array, is reported as the
            // same shape error.
            throw new WBCSDKException(-4231);
         }

         int length = iv.length;
         byte[] counter = new byte[length];
         // The counter starts as a copy of iv, so incrementing it leaves the caller's array
         // unchanged.
         System.arraycopy(iv, 0, counter, 0, length);
         byte[] keystream = new byte[length];
         // Rounds up to whole blocks: 33 input bytes give 2 + 1 = 3 blocks, and the third block
         // uses only one keystream byte.
         int blockCount = input.length / 16 + (input.length % 16 == 0 ? 0 : 1);
         byte[] output = new byte[input.length];
         int position = 0;

         for (int block = 0; block < blockCount; block++) {
            // Fresh working arrays for each block keep values from the previous counter out of
            // this one.
            byte[] encryptedCounter = new byte[length];
            byte[][] state = WhiteBoxTables.newState();
            byte[][][] narrow = WhiteBoxTables.newCube(4);
            byte[][][] wide = WhiteBoxTables.newWideCube();
            byte[] transposed = new byte[16];
            // The counter is read column by column and stored row by row: counter[1] (row 1,
            // column 0) lands at transposed[4].
            for (int row = 0; row < 4; row++) {
               for (int column = 0; column < 4; column++) {
                  transposed[(row << 2) + column] = counter[column * 4 + row];
               }
            }

            byte[] mixed = inputMixing.multiply(transposed);
            for (int row = 0; row < 4; row++) {
               for (int column = 0; column < 4; column++) {
                  // Each cell's byte is encoded nibble by nibble by sboxByte with that cell's own
                  // table pair.
                  state[row][column] = sboxByte(mixed[(row << 2) + column], inputEncoding[row][column]);
               }
            }

            // lookupSixteen spreads each of the 16 state bytes over 16 parts and combineSixteen
            // folds them back, so every output cell depends on every input cell.
            lookupSixteen(wide, state, firstExpandTables);
            combineSixteen(state, wide, firstCombineTables);
            // Each of the nine rounds shifts rows, then applies two lookup-and-combine passes with
            // that round's tables; each combine reads the parts its lookup just wrote.
            for (int round = 0; round < 9; round++) {
               shiftRows(state);
               lookupFour(narrow, state, roundExpandTables[round]);
               combineFour(state, narrow, roundCombineTables[round]);
               lookupFour(narrow, state, roundMixTables[round]);
               combineFour(state, narrow, roundMixCombineTables[round]);
            }

            // The final step has a single pass: one row shift, then the sixteen-way lookup and
            // combine with the last tables.
            shiftRows(state);
            lookupSixteen(wide, state, lastExpandTables);
            combineSixteen(state, wide, lastCombineTables);
            byte[] encoded = new byte[16];
            for (int row = 0; row < 4; row++) {
               for (int column = 0; column < 4; column++) {
                  encoded[(row << 2) + column] = sboxByte(state[row][column], outputEncoding[row][column]);
               }
            }

            // outputMixing is applied after outputEncoding, and the loop below transposes back to
            // the column-major order the counter used.
            byte[] unmixed = outputMixing.multiply(encoded);
            for (int row = 0; row < 4; row++) {
               for (int column = 0; column < 4; column++) {
                  encryptedCounter[column * 4 + row] = unmixed[(row << 2) + column];
               }
            }

            System.arraycopy(encryptedCounter, 0, keystream, 0, length);
            // The bound on position trims the last block: for 33 bytes the third block XORs one
            // byte and drops the other 15 keystream bytes.
            for (int i = 0; i < 16 && position < input.length; i++, position++) {
               output[position] = (byte)(keystream[i] ^ input[position]);
            }

            // increment the big-endian counter
            int carry = 1;
            // Adds one at the last byte and carries toward the first, so ... 00 FF becomes ... 01
            // 00, and an all-FF counter wraps to all zeros.
            for (int i = length - 1; i >= 0; i--) {
               int sum = (counter[i] & 0xff) + carry;
               carry = sum > 255 ? 1 : 0;
               counter[i] = (byte)sum;
            }
         }

         // Code 0 marks success.
         return new CryptoResult(0, output);
      } catch (WBCSDKException e) {
         // Validation errors carry their own code from e.getErrorCode(). The output is null on every failure.
         return new CryptoResult(e.getErrorCode(), null);
      } catch (Exception e) {
         // Any other exception, including an index error from a wrongly shaped inner table,
         // becomes -4299 with no output.
         return new CryptoResult(-4299, null);
      }
   }

   // Rotates a 4-byte row left by the given number of positions.
   public static void rotateRow(byte[] row, int shift) {
      // Shift 1 turns [a, b, c, d] into [b, c, d, a], shift 2 into [c, d, a, b] and shift 3 into
      // [d, a, b, c]; any other shift, including 0, leaves the row as it is.
      if (shift == 1) {
         byte first = row[0];
         row[0] = row[1];
         row[1] = row[2];
         row[2] = row[3];
         row[3] = first;
         return;
      }

      if (shift == 2) {
         byte first = row[0];
         byte second = row[1];
         row[0] = row[2];
         row[1] = row[3];
         row[2] = first;
         row[3] = second;
         return;
      }

      if (shift == 3) {
         byte last = row[3];
         row[3] = row[2];
         row[2] = row[1];
         row[1] = row[0];
         row[0] = last;
      }
   }

   /**
    * Row 0 stays and row r rotates left by r, so the byte that was at state[3][0] ends up at
    * state[3][1].
    */
   public static void shiftRows(byte[][] state) {
      rotateRow(state[1], 1);
      rotateRow(state[2], 2);
      rotateRow(state[3], 3);
   }

   /**
    * For each cell, folds its four parts from right to left: it starts with part 3, then combines
    * parts 2, 1 and 0 into the running byte, each with the table pair tables[row][column][k].
    * These three combines per cell match the three table pairs per cell that encryptCtr checks.
    */
   public static void combineFour(byte[][] state, byte[][][] parts, byte[][][][][] tables) {
      for (int row = 0; row < 4; row++) {
         for (int column = 0; column < 4; column++) {
            state[row][column] = parts[row][column][3];
            for (int k = 2; k != -1; k--) {
               state[row][column] = combineNibbles(parts[row][column][k], state[row][column], tables[row][column][k]);
            }
         }
      }
   }

   /**
    * Each state byte selects four table bytes, and byte k of cell (row, column) is written to
    * parts[k][column][row]. Output cell (k, column) thus collects one part from every row of the
    * same column: state[2][1] feeds parts[0][1][2], parts[1][1][2] and so on.
    */
   public static void lookupFour(byte[][][] parts, byte[][] state, byte[][][][] tables) {
      for (int row = 0; row < 4; row++) {
         for (int column = 0; column < 4; column++) {
            for (int k = 0; k < 4; k++) {
               int value = state[row][column] & 0xff;
               parts[k][column][row] = tables[row][column][value][k];
            }
         }
      }
   }

   /**
    * Two characters per byte, letters in either case. count is length / 2, so a trailing odd
    * character is ignored. Example: "1F" gives high 1 ('1' is 49, minus 48) and low 15 ('F' is 70,
    * minus 65, plus 10), so 0x1F.
    */
   public static byte[] hexToBytes(String hex) {
      if (hex == null) {
         return null;
      } else {
         byte[] bytes = new byte[hex.length() / 2];
         int count = hex.length() / 2;

         for(int i = 0; i < count; ++i) {
            int index = i * 2;
            int high = hex.charAt(index);
            if (high >= 97) {
               high = high - 97 + 10;
            } else if (high < 65) {
               high -= 48;
            } else {
               high = high - 65 + 10;
            }

            byte highNibble = (byte)high;
            int low = hex.charAt(index + 1);
            if (low >= 97) {
               low = low - 97 + 10;
            } else if (low < 65) {
               low -= 48;
            } else {
               low = low - 65 + 10;
            }

            // highNibble << 4 can exceed a byte, and the cast keeps the low 8 bits: high 15, low
            // 15 give 240 + 15 = 255, stored as -1.
            bytes[i] = (byte)((highNibble << 4) + ((byte)low & 0xff));
         }

         return bytes;
      }
   }

   public static byte[] copyRange(byte[] source, int offset, int length) {
      // offset must be strictly less than source.length, so even a zero-length copy fails at
      // offset == source.length. For a 4-byte array, offset 2 with length 2 passes, and offset 2
      // with length 3 throws.
      if (source != null && offset >= 0 && offset < source.length && length >= 0 && offset + length <= source.length) {
         byte[] copy = new byte[length];
         System.arraycopy(source, offset, copy, 0, length);
         return copy;
      }

      // the exception message is stored encoded
      byte[] message = new byte[18];
      int[] encoded = new int[]{74, 107, 163, 242, 67, 35, 242, 200, 67, 194, 67, 178, 11, 194, 51, 178, 19, 19};
      for (int i = 0; i < 18; i++) {
         int value = encoded[i];
         message[i] = (byte)((((value & 0xff) >> 3 | value << 5) & 0xff) + i);
      }

      String text = new String(message);
      throw new IllegalArgumentException(text);
   }

   /**
    * Starts block with async in scope, with no extra context and the default start, and returns
    * the Deferred; the result or the failure is read through await.
    */
   public static Deferred startAsync(CoroutineScope scope, SuspendFunction2 block) {
      EmptyCoroutineContext emptyContext = EmptyCoroutineContext.INSTANCE;
      CoroutineStart start = CoroutineStart.DEFAULT;
      return BuildersKt.async(scope, emptyContext, start, block);
   }

   /**
    * The same fold as combineFour over 16 parts: it starts with part 15 and combines parts 14 down
    * to 0, fifteen table pairs per cell.
    */
   public static void combineSixteen(byte[][] state, byte[][][] parts, byte[][][][][] tables) {
      for (int row = 0; row < 4; row++) {
         for (int column = 0; column < 4; column++) {
            state[row][column] = parts[row][column][15];
            for (int k = 14; k != -1; k--) {
               state[row][column] = combineNibbles(parts[row][column][k], state[row][column], tables[row][column][k]);
            }
         }
      }
   }

   /**
    * Cell (row, column) has index row × 4 + column, and its k-th table byte goes to output cell (k
    * / 4, k % 4) at that index. Example: cell (1, 2) has index 6, and its byte 5 lands in
    * parts[1][1][6], so each output cell gathers one part from all 16 cells.
    */
   public static void lookupSixteen(byte[][][] parts, byte[][] state, byte[][][][] tables) {
      for (int row = 0; row < 4; row++) {
         for (int column = 0; column < 4; column++) {
            int index = (row << 2) + column;
            for (int k = 0; k < 16; k++) {
               int value = state[row][column] & 0xff;
               parts[k / 4][k % 4][index] = tables[row][column][value][k];
            }
         }
      }
   }

   /**
    * Compares count bytes pairwise from the two offsets and stops at the first difference; count 0
    * returns true, and a range running past either array throws ArrayIndexOutOfBoundsException.
    */
   public static final boolean regionMatches(byte[] left, int leftOffset, byte[] right, int rightOffset, int count) {
      SecureStorage.requireNotNull(left, StringTable.get(7273));
      SecureStorage.requireNotNull(right, StringTable.get(7274));

      for(int i = 0; i < count; ++i) {
         if (left[i + leftOffset] != right[i + rightOffset]) {
            return false;
         }
      }

      return true;
   }

   /**
    * Encrypts payload with secret through WhiteBoxTables.encrypt, Base64-encodes the result, and
    * returns the fingerprint that one DeviceBinding implementation derives from that text.
    */
   public String createBindingToken(Context context, byte[] payload, byte[] secret) {
      SecureStorage.requireNotNull(context, StringTable.get(7275));
      SecureStorage.requireNotNull(secret, StringTable.get(7276));
      byte[] encrypted = WhiteBoxTables.encrypt(new SecureStorage(), secret, payload);
      SecureStorage.checkNotNullWithTrace(encrypted, StringTable.get(7277));
      String encoded = Base64.encodeToString(encrypted, 2);
      SecureStorage.checkNotNullWithTrace(encoded, StringTable.get(7278));
      DeviceBinding binding;
      // The index is the constant 1, so every call takes the branch that the mapping table gives
      // for that slot.
      // The cases follow the FingerprintType order, so slot 1 (ANDROID_ID) is case 2.
      switch(DeviceBinding.FingerprintType.values()[1].ordinal() + 1) {
      case 1:
         binding = new VariantDeviceBinding(context, 0);
         break;
      case 2:
         binding = new VariantDeviceBinding(context, 1);
         break;
      case 3:
         binding = new ContextDeviceBinding(context);
         break;
      case 4:
         binding = new DeviceBindingImpl(context, 6);
         break;
      default:
         throw new NoWhenBranchMatchedException();
      }

      return binding.deriveFingerprint(encoded);
   }

   /**
    * Searches the first size entries, which must be sorted ascending. A hit returns its index; a
    * miss returns ~insertion point, which is negative. Example: {10, 20, 30} with target 25: mid 1
    * (20 < 25) moves low to 2, mid 2 (30 > 25) moves high to 1, so low is 2 and the result is ~2 =
    * -3.
    */
   public static int binarySearchLong(long[] array, int size, long target) {
      int low = 0;
      int high = size - 1;

      while (low <= high) {
         // The unsigned shift keeps mid correct even when low + high overflows int.
         int mid = (low + high) >>> 1;
         long midValue = array[mid];

         if (midValue < target) {
            low = mid + 1;
         } else {
            // Reached only when midValue >= target, so this test means equality; with duplicates,
            // any matching index may be returned.
            if (midValue <= target) {
               return mid;
            }

            high = mid - 1;
         }
      }

      return ~low;
   }

   /**
    * Little-endian, with b0 as the lowest byte: (0x78, 0x56, 0x34, 0x12) gives 0x12345678. Masking
    * with 255 stops negative bytes from sign-extending over the higher bytes.
    */
   public static int bytesToInt(byte b0, byte b1, byte b2, byte b3) {
      return (b0 & 255) | 0 | ((b1 & 255) << 8) | ((b2 & 255) << 16) | ((b3 & 255) << 24);
   }

   public static long bytesToLong(
         byte b0, byte b1, byte b2, byte b3, byte b4, byte b5, byte b6, byte b7
   ) {
      // The same rule on eight bytes; the 255L masks make each shift use long arithmetic, since an
      // int shift by 32 or more would wrap.
      return (b0 & 255L) | 0L | ((b1 & 255L) << 8) | ((b2 & 255L) << 16) | ((b3 & 255L) << 24)
            | ((b4 & 255L) << 32) | ((b5 & 255L) << 40) | ((b6 & 255L) << 48) | ((b7 & 255L) << 56);
   }

   public static void checkArgument(boolean condition) {
      if (!condition) {
         throw new IllegalArgumentException();
      }
   }

   public static final void checkRange(long size, long offset, long byteCount) {
      // OR-ing offset and byteCount gives a negative value if either one is negative, so one test
      // covers both. Testing size - offset >= byteCount rather than offset + byteCount <= size
      // avoids long overflow. Example: size 10, offset 8, byteCount 3 gives 2 < 3, so it throws.
      if ((offset | byteCount) >= 0L && offset <= size && size - offset >= byteCount) {
         return;
      }

      throw new ArrayIndexOutOfBoundsException(
            StringTable.get(7249) + size + StringTable.get(7250) + offset + StringTable.get(7251) + byteCount
      );
   }

   public static final void checkOrdered(int startIndex, int endIndex) {
      // Equal indices are allowed and describe an empty range.
      if (startIndex > endIndex) {
         throw new IndexOutOfBoundsException(
               StringTable.get(7252) + startIndex + StringTable.get(7253) + endIndex + StringTable.get(7254)
         );
      }
   }

   public static boolean isNullOrEmpty(String source) {
      return source == null || source.length() == 0;
   }

   /**
    * Math.hypot avoids overflow when squaring the differences; (0, 0) to (3, 4) gives 5.
    */
   public static float distance(float x0, float y0, float x1, float y1) {
      return (float) Math.hypot(x1 - x0, y1 - y0);
   }

   public static boolean equalsNullable(Object a, Object b) {
      // Null equals null; for a non-null a the result follows a's own equals.
      return a == b || (a != null && a.equals(b));
   }

   public static void clearBytes(byte[] data) {
      // Zero-fills in place, so every reference to this array sees zeros; null is ignored.
      if (data != null) {
         Arrays.fill(data, (byte) 0);
      }
   }

   /**
    * Multiplies by 4, takes the smallest value of the form 2^e - 12 with e from 4 to 31 that is
    * not below it, then divides by 4. Example: for 10 the product 40 exceeds 32 - 12 = 20 but not
    * 64 - 12 = 52, so the result is 52 / 4 = 13. If no such value is large enough, the product is
    * divided back unchanged.
    */
   public static int roundUpWords(int maxVal) {
      maxVal *= 4;

      for (int e = 4; e < 32; e++) {
         if (maxVal <= (1 << e) - 12) {
            maxVal = (1 << e) - 12;
            break;
         }
      }

      return maxVal / 4;
   }

   /**
    * The same rounding with a factor of 8: 10 gives 80, the first fit is 128 - 12 = 116, and 116 /
    * 8 = 14 after integer division.
    */
   public static int roundUpOctets(int maxVal) {
      maxVal *= 8;

      for (int bits = 4; bits < 32; bits++) {
         if (maxVal <= (1 << bits) - 12) {
            maxVal = (1 << bits) - 12;
            break;
         }
      }

      return maxVal / 8;
   }

   /**
    * fraction 0 gives start and 1 gives end; 0.25 between 0 and 8 gives 2. Values outside 0 to 1
    * extrapolate.
    */
   public static float lerp(float start, float end, float fraction) {
      return fraction * end + (1.0f - fraction) * start;
   }

   /**
    * Writes the element tree with Gson's JsonElement adapter, the counterpart of parseJson.
    */
   public static void writeJson(JsonElement element, JsonWriter writer) throws IOException {
      ((TypeAdapter)TypeAdapters.JSON_ELEMENT).write(writer, (Object)element);
   }

   /**
    * Little-endian, the inverse of bytesToInt; target needs four bytes from offset. Example:
    * 0x12345678 writes 78 56 34 12.
    */
   public static void writeIntLe(int value, byte[] target, int offset) {
      target[offset++] = (byte)value;
      target[offset++] = (byte)(value >>> 8);
      target[offset++] = (byte)(value >>> 16);
      target[offset++] = (byte)(value >>> 24);
   }

   /**
    * Encodes the two nibbles separately: the high nibble indexes tables[0] and its result goes to
    * the high half, while the low nibble indexes tables[1]. For 0x5C the result is tables[0][5]
    * shifted left by 4, ORed with tables[1][12].
    */
   public static byte sboxByte(byte value, byte[][] tables) {
      return (byte) ((tables[1][(value) & 15] & 255) |
            (((tables[0][((value) & 255) >>> 4] & 255) << 4) & 255));
   }

   /**
    * Example: bitCount 8 gives 64 - 8 = 56, and -1 >>> 56 is 0xFF. The % 64 matches Java's use of
    * only the low six bits of a long shift count, so bitCount 64 and bitCount 0 both shift by 0
    * and return all 64 bits set.
    */
   public static long lowBitsMask(int bitCount) {
      return -1L >>> ((64 - bitCount) % 64);
   }

   /**
    * True only when every bit of required is set in flags; required 0 gives true. Example: flags
    * 0b1011 with required 0b0011 is true, and with required 0b0110 is false.
    */
   public static boolean hasFlags(long flags, long required) {
      return (flags & required) == required;
   }

   /**
    * The same algorithm as binarySearchLong on ints; fromIndex is used as the number of entries
    * searched from index 0, not as a start position.
    */
   public static int binarySearchInt(int[] array, int fromIndex, int target) {
      int low = 0;
      int high = fromIndex - 1;

      while (low <= high) {
         int mid = (low + high) >>> 1;
         int midValue = array[mid];

         if (midValue < target) {
            low = mid + 1;
         } else {
            if (midValue <= target) {
               return (mid);
            }

            high = mid - 1;
         }
      }

      return ~low;
   }
}
