/*
 * Declares a key-value preference store that is set up with a Context through init. It counts,
 * lists, checks and removes entries by key, and stores int, String and byte-array values.
 */
package storage;

import android.content.Context;

import java.util.Map;

public interface PreferenceStore {
	void init(Context context);

	int size();
	
	Map<String, Object> getAll();

	boolean contains(String key);
	
	void remove(String key);

	void putInt(String key, int val, Context context);

	void putString(String key, String val);

	void putBytes(String key, byte[] val);

	String getString(String key);
	
	byte[] getBytes(String key);
}
