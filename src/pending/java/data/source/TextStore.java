package data.source;

import async.Deferred;

public interface TextStore {
	void refresh();

	/**
	 * Items arrive asynchronously as a Deferred, while getText returns at once.
	 */
	Deferred<String> getItems();
	
	String getText();
}
