/*
 * Manages 64-byte AES-SIV keys for the registry: it checks stored keys, parses them from
 * serialized bytes and creates new ones through its key factory. The primitive factory handed to
 * the superclass turns a key's raw bytes into a SivPrimitive by passing them to FileNames. New
 * keys are stamped with version 0, the same value getVersion reports through
 * AesSivConfig.defaultVersion, so validateKey accepts the keys this factory creates.
 */
package aessiv;

import com.google.crypto.tink.proto.AesSivKey;
import com.google.crypto.tink.proto.AesSivKeyFormat;
import com.google.crypto.tink.proto.KeyData;
import com.google.crypto.tink.shaded.protobuf.ByteString;
import com.google.crypto.tink.shaded.protobuf.ExtensionRegistryLite;
import com.google.crypto.tink.shaded.protobuf.GeneratedMessageLite;
import com.google.crypto.tink.shaded.protobuf.InvalidProtocolBufferException;
import com.google.crypto.tink.internal.KeyTypeManager;
import com.google.crypto.tink.internal.PrimitiveFactory;
import com.google.crypto.tink.subtle.Random;
import com.google.crypto.tink.subtle.Validators;

import strings.StringTable;

import crypto.aead.FileNames;

import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import registry.SivPrimitive;

/** Key manager for AES-SIV keys, which must be 64 bytes long. */
public final class AesSivKeyManager extends KeyTypeManager<AesSivKey> {

  @Override
  public void validateKey(AesSivKey message) throws GeneralSecurityException {
    AesSivKey key = (AesSivKey) message;
    int version = key.getVersion();
    // Rejects a key whose version is above this manager's version, which is 0, so only version-0
    // keys pass.
    Validators.validateVersion(version, getVersion());
    // Only the exact 64-byte length is allowed; a 32-byte key, for example, fails here, and the
    // measured size is placed between the two table strings.
    if (key.getKeyValue().size() != 64) {
      throw new InvalidKeyException(
          new StringBuilder(StringTable.get(6225))
              .append(key.getKeyValue().size())
              .append(StringTable.get(6226))
              .toString());
    }
  }

  public AesSivKeyManager() {
    super(
        AesSivKey.class,
        new PrimitiveFactory<SivPrimitive, AesSivKey>(SivPrimitive.class) {
          @Override
          public SivPrimitive getPrimitive(AesSivKey object)
              throws InvalidAlgorithmParameterException, InvalidKeyException,
                  NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException,
                  NoSuchPaddingException {
            AesSivKey key = (AesSivKey) object;
            // toByteArray hands FileNames its own copy of the full key value, so the primitive
            // never shares the key's ByteString.
            return new FileNames(key.getKeyValue().toByteArray());
          }
        });
  }

  @Override
  public String getKeyType() {
    return StringTable.get(6224);
  }

  @Override
  public int getVersion() {
    // createKey writes a literal 0 as the version, so raising this constant alone would not change
    // the version of newly created keys.
    return AesSivConfig.defaultVersion;
  }

  @Override
  public KeyTypeManager.KeyFactory<AesSivKeyFormat, AesSivKey> keyFactory() {
    return new KeyTypeManager.KeyFactory<AesSivKeyFormat, AesSivKey>(AesSivKeyFormat.class) {
      @Override
      public void validateKeyFormat(AesSivKeyFormat message)
          throws InvalidAlgorithmParameterException {
        AesSivKeyFormat keyFormat = (AesSivKeyFormat) message;
        // The format check mirrors validateKey: any size other than 64 is refused, so a format
        // asking for 32 bytes throws.
        if (keyFormat.getKeySize() != 64) {
          throw new InvalidAlgorithmParameterException(
              new StringBuilder(StringTable.get(6859))
                  .append(keyFormat.getKeySize())
                  .append(StringTable.get(6860))
                  .toString());
        }
      }

      @Override
      public AesSivKeyFormat parseKeyFormat(ByteString byteString) throws InvalidProtocolBufferException {
        // Parsing uses an empty extension registry, so no protobuf extensions are recognized in
        // the format bytes.
        return AesSivKeyFormat.parseFrom(byteString, ExtensionRegistryLite.getEmptyRegistry());
      }

      @Override
      public AesSivKey createKey(AesSivKeyFormat message) {
        AesSivKeyFormat format = (AesSivKeyFormat) message;
        AesSivKey.Builder keyBuilder = AesSivKey.newBuilder();
        // The key bytes come from Tink's secure random source, with the count taken from the
        // format.
        byte[] keyValue = Random.randBytes(format.getKeySize());
        keyBuilder.setKeyValue(ByteString.copyFrom(keyValue, 0, keyValue.length));
        keyBuilder.setVersion(0);
        return keyBuilder.build();
      }
    };
  }

  @Override
  public KeyData.KeyMaterialType keyMaterialType() {
    return KeyData.KeyMaterialType.SYMMETRIC;
  }

  @Override
  public AesSivKey parseKey(ByteString byteString) throws InvalidProtocolBufferException {
    return AesSivKey.parseFrom(byteString, ExtensionRegistryLite.getEmptyRegistry());
  }
}
