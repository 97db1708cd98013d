/*
 * Serves two unrelated jobs, picked by the constructor. Given raw key bytes, it computes
 * CMAC-style tags with a key that passes Tink's AES size check, plus two derived subkeys. Given an
 * Android context, it makes sure a keystore master key exists and opens encrypted shared
 * preferences under it. The public fields change type with the constructor: holder is the
 * SecretKey or the Context, keyRef is the first subkey or the keystore alias, and prefsOrSubkey is
 * the second subkey or the opened preferences. So computeMac works only on a key-built instance
 * and the preference helpers only on a context-built one; the other pairing fails with
 * ClassCastException.
 */
package app.bridge;

import android.content.Context;
import android.content.SharedPreferences;
import android.security.keystore.KeyGenParameterSpec;

import androidx.security.crypto.EncryptedSharedPreferences;
import androidx.security.crypto.MasterKeys;

import com.google.crypto.tink.mac.internal.AesUtil;
import com.google.crypto.tink.subtle.Validators;

import strings.StringTable;

import java.io.File;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyStore;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Objects;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

import securestorage.SecureStorage;

import security.SecurityUtils;

public final class SecureStore {
    public final Object holder;
    public Object prefsOrSubkey;
    public Object keyRef;

    /**
     * A key of the wrong length is rejected before anything else runs. The two subkeys come from
     * encrypting one all-zero block with the key, then doubling the result in GF(2^128) once for
     * keyRef and once more for prefsOrSubkey.
     */
    public SecureStore(byte[] keyBytes) throws InvalidAlgorithmParameterException, InvalidKeyException,
           NoSuchAlgorithmException, BadPaddingException,
           IllegalBlockSizeException, NoSuchPaddingException {
      Validators.validateAesKeySize(keyBytes.length);
      this.holder = new SecretKeySpec(keyBytes, StringTable.a(5134));
      Cipher cipher = Cipher.getInstance(StringTable.a(5135));
      // Mode 1 is Cipher.ENCRYPT_MODE.
      cipher.init(1, (SecretKey)this.holder);
      byte[] zeros = new byte[16];
      byte[] dbl = AesUtil.dbl(cipher.doFinal(zeros));
      this.keyRef = dbl;
      this.prefsOrSubkey = AesUtil.dbl(dbl);
   }

    /**
     * Checks that the library's default master-key spec still has the expected shape, creates the
     * keystore key if it is absent, then opens the preferences. Any failure, checked or not, is
     * rethrown unchanged through sneakyThrow.
     */
    public SecureStore(Context appContext) {
      try {
         SecureStorage.requireNotNull(appContext, StringTable.a(5120));
         this.holder = appContext;
         KeyGenParameterSpec spec = MasterKeys.AES256_GCM_SPEC;
         int keySize = spec.getKeySize();
         // Each check rejects the spec with an IllegalArgumentException carrying the offending
         // value, before any keystore work is done.
         if(keySize != 256) {
            throw new IllegalArgumentException(new StringBuilder(StringTable.a(5132)).append(keySize).append(StringTable.a(5133)).toString());
         } else if(!Arrays.equals(spec.getBlockModes(), new String[]{StringTable.a(5121)})) {
            throw new IllegalArgumentException(new StringBuilder(StringTable.a(5131)).append(Arrays.toString(spec.getBlockModes())).toString());
         } else {
            int purposes = spec.getPurposes();
            // 3 is the OR of KeyProperties.PURPOSE_ENCRYPT (1) and PURPOSE_DECRYPT (2), so the key
            // must serve exactly those two purposes.
            if(purposes != 3) {
               throw new IllegalArgumentException(new StringBuilder(StringTable.a(5130)).append(purposes).toString());
            } else if(!Arrays.equals(spec.getEncryptionPaddings(), new String[]{StringTable.a(5122)})) {
               throw new IllegalArgumentException(new StringBuilder(StringTable.a(5129)).append(Arrays.toString(spec.getEncryptionPaddings())).toString());
            } else if(spec.isUserAuthenticationRequired() && spec.getUserAuthenticationValidityDurationSeconds() < 1) {
               throw new IllegalArgumentException(StringTable.a(5123));
            } else {
               KeyStore keyStore = KeyStore.getInstance(StringTable.a(5124));
               // The keystore must be loaded, here with null parameters, before it can be queried.
               keyStore.load(null);
               // Generating only when the alias is missing keeps an existing key, so preferences
               // encrypted under it stay readable.
               if(!keyStore.containsAlias(spec.getKeystoreAlias())) {
                  KeyGenerator generator = KeyGenerator.getInstance(StringTable.a(5125), StringTable.a(5124));
                  generator.init(spec);
                  generator.generateKey();
               }

               String keystoreAlias = spec.getKeystoreAlias();
               SecureStorage.checkNotNullWithTrace(keystoreAlias, StringTable.a(5126));
               // keyRef must hold the alias before openPrefs runs, because openPrefs reads the
               // alias from it.
               this.keyRef = keystoreAlias;

               SharedPreferences sharedPreferences;
               try {
                  sharedPreferences = this.openPrefs();
               } catch (Exception e) {
                  // The stored preferences could not be opened: clear them, delete the file and retry
                  String parent = ((Context)this.holder).getCacheDir().getParent();
                  // With no parent directory nothing is cleared, and the retry faces the same
                  // state.
                  if(parent != null) {
                     String absolutePath = SecureStorage.concat(parent, StringTable.a(5127));
                     if(absolutePath != null) {
                        ((Context)this.holder).getSharedPreferences(StringTable.a(5128), 0).edit().clear().apply();
                        (new File(absolutePath)).delete();
                     }
                  }

                  // A second failure is not caught here; it reaches the outer catch and is
                  // rethrown.
                  sharedPreferences = this.openPrefs();
               }

               this.prefsOrSubkey = sharedPreferences;
            }
         }
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   /**
    * The static helpers hand the instance's own preferences to the instance methods, which require
    * them to be non-null.
    */
   public static int readIntFrom(SecureStore securePrefs, String key) {
      return securePrefs.readInt(key, (SharedPreferences)securePrefs.prefsOrSubkey);
   }

   public static String readStringFrom(SecureStore securePrefs, String key) {
      return securePrefs.readString(key, (SharedPreferences)securePrefs.prefsOrSubkey);
   }

   /**
    * Unlike the writers, removal uses commit, so it blocks until the change is written and returns
    * whether it succeeded.
    */
   public static boolean removeEntry(SecureStore securePrefs, String key) {
      SharedPreferences prefs = (SharedPreferences)securePrefs.prefsOrSubkey;
      Objects.requireNonNull(securePrefs);
      SecureStorage.requireNotNull(prefs, StringTable.a(5136));
      return prefs.edit().remove(key).commit();
   }

   public final boolean remove(String key) {
      return removeEntry(this, key);
   }

   public static void writeStringTo(SecureStore securePrefs, String key, String value) {
      securePrefs.writeString(key, value, (SharedPreferences)securePrefs.prefsOrSubkey);
   }

   public final byte[] computeMac(byte[] input, int macLen)
           throws NoSuchAlgorithmException, NoSuchPaddingException,
           InvalidKeyException, InvalidAlgorithmParameterException,
           IllegalBlockSizeException, BadPaddingException            {
      // The tag is the first macLen bytes of the final cipher block, so a block of 16 bytes is the
      // most it can give.
      if (macLen > 16) {
         throw new InvalidAlgorithmParameterException(StringTable.a(5138));
      } else {
         Cipher cipher = Cipher.getInstance(StringTable.a(5137));
         cipher.init(1, (SecretKey)this.holder);
         // Example: 20 bytes gives ceil(1.25) = 2 blocks. Empty input still counts as one block.
         int numBlocks = Math.max(1, (int)Math.ceil(input.length / 16d));
         // A complete last block is mixed with the first subkey, a padded partial one with the second
         byte[] lastBlockX;
         // Example: 32 bytes fills both blocks exactly, so bytes 16 to 31 are XORed with keyRef.
         // With 20 bytes the last 4 are padded by cmacPad and XORed with prefsOrSubkey, and empty
         // input takes this padded path too.
         if (16 * numBlocks == input.length) {
            lastBlockX = SecurityUtils.xorRange(input, 16 * (numBlocks - 1), (byte[])this.keyRef, 0, 16);
         } else {
            lastBlockX = SecurityUtils.xor(AesUtil.cmacPad(Arrays.copyOfRange(input, 16 * (numBlocks - 1), input.length)), (byte[])this.prefsOrSubkey);
         }

         byte[] state = new byte[16];

         int i;
         // Every block but the last is chained: XOR it with the running state, which starts as
         // zeros, then encrypt.
         for (i = 0; i < numBlocks - 1; ++i) {
            state = cipher.doFinal(SecurityUtils.xorRange(state, 0, input, 16 * i, 16));
         }

         state = cipher.doFinal(SecurityUtils.xor(lastBlockX, state));
         return Arrays.copyOf(state, macLen);
      }
   }

   /**
    * Needs holder to be the Context and keyRef the keystore alias. Keys are encrypted with
    * AES256-SIV and values with AES256-GCM.
    */
   public final SharedPreferences openPrefs() {
      String fileName = StringTable.a(5139);
      String alias = (String)this.keyRef;
      Context context = (Context)this.holder;
      EncryptedSharedPreferences.PrefKeyEncryptionScheme keyScheme = EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV;
      EncryptedSharedPreferences.PrefValueEncryptionScheme valueScheme = EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM;
      try {
         return EncryptedSharedPreferences.create(fileName, alias, context, keyScheme, valueScheme);
      } catch (Exception e) {
         throw sneakyThrow(e);
      }
   }

   /**
    * The opened preferences, for callers that read them directly.
    */
   public final SharedPreferences getPrefs() {
      return (SharedPreferences) this.prefsOrSubkey;
   }

   public final void writeInt(String key, int value, SharedPreferences prefs) {
      SecureStorage.requireNotNull(prefs, StringTable.a(5150));
      SharedPreferences.Editor editor = prefs.edit();
      editor.putInt(key, value);
      // apply writes in the background and reports no failure.
      editor.apply();
   }

   public final void writeString(String key, String value, SharedPreferences prefs) {
      SecureStorage.requireNotNull(prefs, StringTable.a(5151));
      SharedPreferences.Editor editor = prefs.edit();
      editor.putString(key, value);
      editor.apply();
   }

   public final int readInt(String key, SharedPreferences prefs) {
      SecureStorage.requireNotNull(prefs, StringTable.a(5148));
      // A missing key reads as 0, the same as a stored 0.
      return prefs.getInt(key, 0);
   }

   public final String readString(String key, SharedPreferences prefs) {
      SecureStorage.requireNotNull(prefs, StringTable.a(5149));
      // A missing key reads as null.
      return prefs.getString(key, null);
   }

   // Rethrows any throwable, checked or not, without declaring it
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      // The cast to T is unchecked and erased, so the original throwable is what gets thrown. The
      // RuntimeException return type only lets callers write throw sneakyThrow(...); nothing is
      // ever returned.
      throw (T) thrown;
   }
}
