package secure.storage;

import java.util.Map;

import model.EncryptedValue;

/**
 * The store's two entry maps: values written as strings and values written as bytes, each held
 * encrypted under the store's master key.
 */
public final class EntryMaps {

    public Map<String, EncryptedValue> primaryEntries;
    public Map<String, EncryptedValue> secondaryEntries;

    public EntryMaps(Map<String, EncryptedValue> primaryEntries, Map<String, EncryptedValue> secondaryEntries) {
        this.primaryEntries = primaryEntries;
        this.secondaryEntries = secondaryEntries;
    }
}
