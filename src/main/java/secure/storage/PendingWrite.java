package secure.storage;

import security.SecurityUtils;

public final class PendingWrite {

    /**
     * Where a signed write goes: the signature with the name, data and flag it was made for.
     */
    public interface Target {
        void save(String name, byte[] signature, byte[] data, boolean flag);
    }

    public final Target store;
    public final String name;
    public final byte[] data;
    public final boolean flag;
    public final byte[] key;

    public PendingWrite(Target store, String name, byte[] data, boolean flag, byte[] key) {
        this.store = store;
        this.name = name;
        this.data = data;
        this.flag = flag;
        this.key = key;
    }

    /**
     * Saves bytes under name with the held data and flag, then wipes key and bytes. Callers must
     * not rely on either array afterwards.
     */
    public void write(byte[] bytes) {
        store.save(name, bytes, data, flag);
        SecurityUtils.wipe(key);
        SecurityUtils.wipe(bytes);
    }
}
