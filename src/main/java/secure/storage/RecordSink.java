/*
 * Callback interface for one named record write, taking data, label, key, flag and tag.
 */
package secure.storage;

public interface RecordSink {

    void write(String name, byte[] data, String label, byte[] key, boolean flag, String tag);

}
