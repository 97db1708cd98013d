package payload;

/**
 * An activation or OTP message as SecurityUtils.parseHeaderData and parseHeaderKey read it: the
 * header fields, the 8 header bytes and the payload (both as hex), and the trailing checksum.
 */
public class RawPayload {
    public String hex;
    public byte mode;
    public byte type;
    public boolean isTypeOne;
    public String serialNumber;
    public String headerData;
    public String payloadData;
    public String checksum;
    public int flags;
    public int options;
    public int status;
}
