package aessiv;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.fail;

import com.google.crypto.tink.CleartextKeysetHandle;
import com.google.crypto.tink.KeyTemplate;
import com.google.crypto.tink.KeysetHandle;
import com.google.crypto.tink.proto.AesSivKey;
import com.google.crypto.tink.proto.AesSivKeyFormat;
import com.google.crypto.tink.shaded.protobuf.ExtensionRegistryLite;
import com.google.crypto.tink.subtle.AesSiv;

import java.security.GeneralSecurityException;
import java.util.Arrays;

import org.junit.Test;

import registry.SivPrimitive;

public class AesSivRoundTripTest {

  @Test
  public void registeredKeyManagerAndWrapperRoundTripAsTinkAesSiv() throws Exception {
    Class.forName(AesSivConfig.class.getName());
    KeyTemplate template = KeyTemplate.create(new AesSivKeyManager().getKeyType(),
        AesSivKeyFormat.newBuilder().setKeySize(64).build().toByteArray(),
        KeyTemplate.OutputPrefixType.TINK);
    KeysetHandle handle = KeysetHandle.generateNew(template);
    SivPrimitive siv = handle.getPrimitive(SivPrimitive.class);
    byte[] name = {1, 2, 3, 4};
    byte[] ad = {9};

    byte[] sealed = siv.encryptDeterministically(name, ad);
    assertArrayEquals(sealed, siv.encryptDeterministically(name, ad));
    assertArrayEquals(name, siv.decryptDeterministically(sealed, ad));

    // After the 5-byte key prefix the output is Tink's own AES-SIV of the same key.
    AesSivKey key = AesSivKey.parseFrom(
        CleartextKeysetHandle.getKeyset(handle).getKey(0).getKeyData().getValue(),
        ExtensionRegistryLite.getEmptyRegistry());
    assertArrayEquals(new AesSiv(key.getKeyValue().toByteArray()).encryptDeterministically(name, ad),
        Arrays.copyOfRange(sealed, 5, sealed.length));

    sealed[sealed.length - 1] ^= 1;
    try {
      siv.decryptDeterministically(sealed, ad);
      fail();
    } catch (GeneralSecurityException expected) {
    }
  }
}
