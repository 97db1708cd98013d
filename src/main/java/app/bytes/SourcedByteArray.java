/*
 * Holds a ByteSource together with a byte array; bytes is a fresh copy of data, so later writes to
 * the caller's array do not reach it.
 */
package app.bytes;

import bytesource.ByteSource;

import org.bouncycastle.crypto.params.ParametersWithIV;

public final class SourcedByteArray extends ParametersWithIV implements ByteSource {
   public byte[] bytes;
   public ByteSource source;

   public SourcedByteArray(ByteSource source, byte[] data) {
      super(source, data);
      byte[] copy = new byte[data.length];
      this.bytes = copy;
      this.source = source;
      System.arraycopy(data, 0, copy, 0, data.length);
   }
}
