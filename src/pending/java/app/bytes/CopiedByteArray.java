package app.bytes;

import bytesource.ByteSource;

public final class CopiedByteArray implements ByteSource {
   public byte[] bytes;

   /**
    * Takes a private copy, so later changes to source do not show here. A null source throws.
    */
   public CopiedByteArray(byte[] source) {
      byte[] copy = new byte[source.length];
      this.bytes = copy;
      System.arraycopy(source, 0, copy, 0, source.length);
   }
}
