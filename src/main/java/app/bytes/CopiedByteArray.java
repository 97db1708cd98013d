package app.bytes;

import bytesource.ByteSource;

import org.bouncycastle.crypto.params.KeyParameter;

public final class CopiedByteArray extends KeyParameter implements ByteSource {
   public byte[] bytes;

   /**
    * Takes a private copy, so later changes to source do not show here. A null source throws.
    */
   public CopiedByteArray(byte[] source) {
      super(source);
      // bytes is the key array itself, so wiping it wipes the key.
      byte[] copy = getKey();
      this.bytes = copy;
      System.arraycopy(source, 0, copy, 0, source.length);
   }
}
