package app.crypto;

import model.CryptoHeader;
import util.ByteUtils;

public final class PacketParser {

    public static final class Header {
        public final byte[] serial = new byte[4];
        public final byte[] iv = new byte[16];
        public final byte[] tag = new byte[16];
        public byte version;
        public byte flags;
        public boolean encrypted;
    }

    public static final class ExtHeader {
        public final byte[] key = new byte[16];
        public final byte[] check = new byte[3];
        public byte[] payloadA;
        public byte[] payloadB;
    }

    /**
     * Layout: byte 0 is the marker, bytes 1-4 the serial, byte 5 the version and bytes 6-21 the
     * IV. The minimum is 22 bytes. Marker 0 also needs byte 22 (flags) and bytes 23-38 (tag), so
     * 39 bytes in all. Any other marker leaves encrypted false and the tag zeroed.
     */
    public static Header parseHeader(CryptoHeader form) {
        Header out = new Header();
        byte[] raw = ByteUtils.hexToBytes(form.payloadHex);
        if (raw == null || raw.length < 6 + out.iv.length) {
            throw new IllegalArgumentException();
        }

        byte marker = raw[0];
        System.arraycopy(raw, 1, out.serial, 0, out.serial.length);
        out.version = raw[5];
        System.arraycopy(raw, 6, out.iv, 0, out.iv.length);

        if (marker == 0) {
            if (raw.length < 23 + out.tag.length) {
                throw new IllegalArgumentException();
            }
            out.encrypted = true;
            out.flags = raw[22];
            System.arraycopy(raw, 23, out.tag, 0, out.tag.length);
        }
        return out;
    }

    /**
     * Needs at least 39 bytes. The key is read from bytes 17-32 and check from bytes 36-38. Marker
     * 1 or 2 copies bytes 39 onward into payloadA or payloadB; at exactly 39 bytes that array is
     * empty. Other markers leave both null.
     */
    public static ExtHeader parseExtHeader(CryptoHeader form) {
        ExtHeader out = new ExtHeader();
        byte[] raw = ByteUtils.hexToBytes(form.payloadHex);
        if (raw == null || raw.length < 39) {
            throw new IllegalArgumentException();
        }

        byte marker = raw[0];
        System.arraycopy(raw, 17, out.key, 0, out.key.length);
        System.arraycopy(raw, 36, out.check, 0, out.check.length);

        if (marker == 1) {
            out.payloadA = new byte[raw.length - 39];
            System.arraycopy(raw, 39, out.payloadA, 0, out.payloadA.length);
        } else if (marker == 2) {
            out.payloadB = new byte[raw.length - 39];
            System.arraycopy(raw, 39, out.payloadB, 0, out.payloadB.length);
        }
        return out;
    }
}
