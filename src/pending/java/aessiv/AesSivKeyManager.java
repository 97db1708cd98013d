package aessiv;

import com.google.crypto.tink.proto.AesSivKey;
import com.google.crypto.tink.proto.AesSivKeyFormat;
import com.google.crypto.tink.proto.KeyData;
import com.google.crypto.tink.shaded.protobuf.ByteString;
import com.google.crypto.tink.shaded.protobuf.ExtensionRegistryLite;
import com.google.crypto.tink.shaded.protobuf.GeneratedMessageLite;
import com.google.crypto.tink.shaded.protobuf.y_2;

import strings.StringTable;

import crypto.aead.FileNames;
import crypto.aead.RandomBytes;
import crypto.aead.VersionChecks;

import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import registry.ProviderSpec;
import registry.SivPrimitive;

/** Key manager for AES-SIV keys, which must be 64 bytes long. */
public final class AesSivKeyManager extends ProviderSpec {

  /**
   * Version is checked before size, so a key with a bad version fails there whatever its length.
   * The key value must be exactly 64 bytes, and the message carries the actual size.
   */
  @Override
  public void validateKey(y_2 message) throws GeneralSecurityException {
    AesSivKey key = (AesSivKey) message;
    int version = key.getVersion();
    VersionChecks.validateVersion(version);
    if (key.getKeyValue().size() != 64) {
      throw new InvalidKeyException(
          androidx.activity.c_2.g(StringTable.get(6225))
              .append(key.getKeyValue().size())
              .append(StringTable.get(6226))
              .toString());
    }
  }

  /**
   * Registers a factory that builds the SivPrimitive for a stored AesSivKey from its raw key
   * bytes.
   */
  public AesSivKeyManager() {
    super(
        AesSivKey.class,
        new ProviderSpec.PrimitiveFactory(SivPrimitive.class) {
          @Override
          public Object getPrimitive(Object object)
              throws InvalidAlgorithmParameterException, InvalidKeyException,
                  NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException,
                  NoSuchPaddingException {
            AesSivKey key = (AesSivKey) object;
            return new FileNames(key.getKeyValue().toByteArray());
          }
        });
  }

  @Override
  public String getKeyType() {
    return StringTable.get(6224);
  }

  @Override
  public ProviderSpec.KeyFactory<AesSivKeyFormat, AesSivKey> getKeyFormatFactory() {
    return new ProviderSpec.KeyFactory(AesSivKeyFormat.class) {
      @Override
      public void validateKeyFormat(y_2 message)
          throws InvalidAlgorithmParameterException {
        AesSivKeyFormat keyFormat = (AesSivKeyFormat) message;
        // This is the same 64-byte rule as validateKey, so a key created from an accepted format
        // always passes validateKey.
        if (keyFormat.getKeySize() != 64) {
          throw new InvalidAlgorithmParameterException(
              androidx.activity.c_2.g(StringTable.get(6859))
                  .append(keyFormat.getKeySize())
                  .append(StringTable.get(6860))
                  .toString());
        }
      }

      @Override
      public y_2 parseFormat(ByteString byteString) {
        return AesSivKeyFormat.parseFrom(byteString, ExtensionRegistryLite.b());
      }

      // Fills the key with getKeySize() random bytes, which validateKeyFormat has limited to 64.
      @Override
      public Object createKey(y_2 message) {
        AesSivKeyFormat format = (AesSivKeyFormat) message;
        GeneratedMessageLite.Builder keyBuilder = AesSivKey.newBuilder();
        byte[] keyValue = RandomBytes.randomBytes(format.getKeySize());
        keyBuilder.d();
        ((AesSivKey) keyBuilder.j).setKeyValue(ByteString.k(keyValue, 0, keyValue.length));
        // Version 0 matches AesSivConfig.defaultVersion and is the version validateKey checks.
        keyBuilder.d();
        ((AesSivKey) keyBuilder.j).setVersion(0);
        return (AesSivKey) keyBuilder.b();
      }
    };
  }

  @Override
  public KeyData.KeyMaterialType getKeyMaterialType() {
    // Every AES-SIV key here is reported as symmetric material.
    return KeyData.KeyMaterialType.SYMMETRIC;
  }

  @Override
  public y_2 parseKey(ByteString byteString) {
    return AesSivKey.parseFrom(byteString, ExtensionRegistryLite.b());
  }
}
